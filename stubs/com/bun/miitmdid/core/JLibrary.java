/* Stand-in for the com.bun device-id SDK's library loader: a plain replacement so the library's code runs; not the real SDK. */
package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Nothing to load in the stand-in; InitEntry only checks its argument.
 */
public class JLibrary {
    public static void InitEntry(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
    }
}
