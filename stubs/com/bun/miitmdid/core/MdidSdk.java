/* Stand-in for the com.bun device-id SDK: a plain replacement so the library's code runs; not the real SDK. */
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

/**
 * InitSdk reads the device's ANDROID_ID and reports it as the OAID to the listener before it
 * returns (VAID and AAID are ""). No ANDROID_ID -> OnSupport(false, null) and RESULT_NO_ID.
 */
public class MdidSdk {
    public static final int RESULT_OK = 0;
    public static final int RESULT_NO_ID = 1;
    public static final int RESULT_BAD_ARGUMENT = 2;

    public int InitSdk(Context context, IIdentifierListener listener) {
        if (context == null || listener == null) {
            return RESULT_BAD_ARGUMENT;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            listener.OnSupport(false, null);
            return RESULT_NO_ID;
        }
        listener.OnSupport(true, new Supplier(androidId));
        return RESULT_OK;
    }

    private static class Supplier implements IdSupplier {
        private final String oaid;

        Supplier(String oaid) {
            this.oaid = oaid;
        }

        @Override
        public String getOAID() {
            return oaid;
        }

        @Override
        public String getVAID() {
            return "";
        }

        @Override
        public String getAAID() {
            return "";
        }
    }
}
