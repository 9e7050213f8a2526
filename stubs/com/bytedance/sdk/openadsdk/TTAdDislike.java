/* Stand-in for the headline ad SDK's "not interested" dialog: a plain replacement so the library's code runs; not the real SDK. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * showDislikeDialog opens a plain list of reasons: picking one reports onSelected(index, reason),
 * cancelling reports onCancel.
 */
public class TTAdDislike {

    private static final String[] REASONS = {"不感兴趣", "内容重复", "看过了"};

    public interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }

    private final Activity mActivity;
    private DislikeInteractionCallback mCallback;

    TTAdDislike(Activity activity) {
        mActivity = activity;
    }

    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
        mCallback = callback;
    }

    public void showDislikeDialog() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(mActivity)
                .setItems(REASONS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCallback != null) {
                            mCallback.onSelected(which, REASONS[which]);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (mCallback != null) {
                            mCallback.onCancel();
                        }
                    }
                })
                .show();
    }
}
