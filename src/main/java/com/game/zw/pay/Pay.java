/*
 * Asks a server for payment order data for an amount and user while a modal loading dialog blocks
 * the screen. pay stores the listener, embeds a JSON parameter block in a form-style string and
 * starts a PayRequestHelper that reports to mHandler. The handler hides the dialog and calls the
 * listener with the response text on 0x1101, or with failure and an empty string otherwise.
 * initWithGameActivity must run before pay, because the dialog is built from that activity.
 */
package com.game.zw.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.game.zw.common.R;

import org.json.JSONObject;

public class Pay {
    private static String TAG = "PAY";
    private static String urlPath = System.getProperty("zw.pay.url", "http://203.0.113.20/hx/ServiceServlet");
    private Activity mGameActivity = null;
    private AlertDialog loading;
    private static Pay instance;
    /**
     * Only one listener is kept: a second pay before the first reply replaces it, and the first
     * reply then goes to the second listener.
     */
    private GetPayDataLinster mListener = null;

    protected static Pay getInstance() {
        if (instance == null) {
            instance = new Pay();
        }
        return instance;
    }

    protected void initWithGameActivity(Activity gameActivity) {
        mGameActivity = gameActivity;
    }

    private void showLoading() {
        if (loading == null) {
            loading = new AlertDialog.Builder(mGameActivity).setCancelable(false).create();
        }
        // The dialog object is reused, but its layout is inflated again on each show.
        View loadingLayout = LayoutInflater.from(mGameActivity).inflate(R.layout.loading_layout, null);
        loading.show();
        loading.getWindow().setContentView(loadingLayout);
    }

    private void hideLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    protected void pay(String count, String userid, GetPayDataLinster listener) {
        showLoading();
        mListener = listener;
        JSONObject json = new JSONObject();
        try {
            json.put("count", count);
            json.put("rechargeMode", "0");
            json.put("type", "0");
            json.put("userId", userid);
            // The JSON is appended after "parameters=" as plain text, without URL encoding.
            String data = "viewId=1&actionName=com.xguanjia.client.action.zw.JxbRechargeAction$recharge&parameters=" + json.toString();
            Log.e(TAG, data);
            new PayRequestHelper(urlPath, data, mHandler).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Handler binds to the Looper of the thread that constructs Pay, so getInstance must first
     * be called on a thread that has one.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            hideLoading();
            // The cast runs before the switch, so msg.obj must be a String or null for every
            // message.
            String detail = (String) msg.obj;
            switch (msg.what) {
                case 0x1101:
                    if (mListener != null) {
                        mListener.getDataresult(true, detail);
                    }
                    break;
                case 0x1102:
                default:
                    if (mListener != null) {
                        mListener.getDataresult(false, "");
                    }
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });
}
