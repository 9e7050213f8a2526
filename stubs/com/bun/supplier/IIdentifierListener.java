/* Stand-in for the com.bun device-id SDK's result listener: a plain replacement so the library's code runs; not the real SDK. */
package com.bun.supplier;

public interface IIdentifierListener {
    /**
     * @param isSupport whether the device gave an id
     * @param idSupplier the ids, or null when the device gave none
     */
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
