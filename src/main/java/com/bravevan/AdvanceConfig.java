package com.bravevan;

import java.util.HashMap;
import java.util.Map;

/**
 * Fixed settings of the aggregator.
 */
public class AdvanceConfig {
    public static final String SDK_TAG_GDT = "gdt";

    /**
     * Supplier id written into tracking URLs when a tag is not in the table.
     */
    public static final String DEFAULT_SUPPLIER_ID = "0";

    private static final Map<String, String> SUPPLIER_IDS = new HashMap<>();

    static {
        SUPPLIER_IDS.put(SDK_TAG_GDT, "2");
    }

    /**
     * @param sdkTag the supplier's sdk tag, e.g. "gdt"; case and surrounding spaces are ignored
     * @return the supplier id for the tag, or DEFAULT_SUPPLIER_ID for a null or unknown tag
     */
    public static String getSupplierId(String sdkTag) {
        if (sdkTag == null) {
            return DEFAULT_SUPPLIER_ID;
        }
        String id = SUPPLIER_IDS.get(sdkTag.trim().toLowerCase());
        return id == null ? DEFAULT_SUPPLIER_ID : id;
    }
}
