/* Stand-in for the com.bun device-id SDK's static entry: a plain replacement so the library's code runs; not the real SDK. */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {
    /**
     * Same as new MdidSdk().InitSdk(context, listener); the listener is called before this
     * returns. isLogOn has no effect in the stand-in.
     *
     * @return one of the MdidSdk.RESULT_ codes
     */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return new MdidSdk().InitSdk(context, listener);
    }
}
