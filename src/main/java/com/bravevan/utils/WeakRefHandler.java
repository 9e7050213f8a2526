package com.bravevan.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-looper Handler that holds its callback weakly, so a pending message does not keep the
 * callback's owner alive. Messages that arrive after the callback is gone are dropped.
 */
public class WeakRefHandler extends Handler {
    private final WeakReference<Handler.Callback> mWeakReference;

    public WeakRefHandler(Handler.Callback callback) {
        super(Looper.getMainLooper());
        mWeakReference = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Handler.Callback callback = mWeakReference.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
