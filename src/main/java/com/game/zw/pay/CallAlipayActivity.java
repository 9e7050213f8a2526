/*
 * Passes the order text from the pay_details extra to PayUtils.aliPay, along with a Handler built
 * on this activity's thread. The activity finishes itself when that handler receives the message
 * code that handleMessage checks. Returning false there means the Handler's own handleMessage
 * still runs afterwards.
 */
package com.game.zw.pay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/*
 * 支付中转页：读取订单内容交给支付宝，支付结束(16769433)后关闭
 */
public class CallAlipayActivity extends Activity implements Handler.Callback {

    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler(this);
        String details = getIntent().getStringExtra("pay_details");
        PayUtils.getInstance().aliPay(details, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 16769433) {
            finish();
        }
        return false;
    }
}
