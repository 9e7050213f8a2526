/*
 * Once started, posts mData to mUrl through SendRequestHelper on its own thread and hands one
 * Message to mHandler. If post returns, the message has what 0x1101 and the returned value as obj.
 * If it throws, the error is logged and the message has what 0x1102 and an empty string as obj.
 * The handler's looper decides which thread reads the result.
 */
package com.game.zw.pay;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.game.zw.base.SendRequestHelper;

/*
 * 充值下单请求线程：HTTP 200 时 0x1101(返回内容)，否则 0x1102
 */
public class PayRequestHelper extends Thread {

    private String mUrl;
    private String mData;
    private Handler mHandler;

    public PayRequestHelper(String url, String data, Handler handler) {
        mUrl = url;
        mData = data;
        mHandler = handler;
    }

    @Override
    public void run() {
        super.run();
        Message msg = Message.obtain();
        try {
            msg.obj = SendRequestHelper.post(mUrl, mData);
            msg.what = 0x1101;
        } catch (Exception e) {
            Log.e("PayRequestHelper", "recharge request failed", e);
            msg.what = 0x1102;
            msg.obj = "";
        }
        mHandler.sendMessage(msg);
    }
}
