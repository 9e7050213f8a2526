/* Stand-in for the com.bun device-id SDK's id holder: a plain replacement so the library's code runs; not the real SDK. */
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
