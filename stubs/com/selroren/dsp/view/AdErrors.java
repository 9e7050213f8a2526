/* Stand-in for the MaiYou ad SDK's error codes: a plain replacement so the library's code runs; not the real SDK. */
package com.selroren.dsp.view;

final class AdErrors {
    static final int CODE_EMPTY_ID = 40001;
    static final int CODE_NOT_READY = 40002;

    static String message(int code, String msg) {
        return "code=" + code + ", msg=" + msg;
    }

    private AdErrors() {
    }
}
