/*
 * Runs a two-step payment. pay sends the amount and user id through Pay to fetch an order string,
 * then starts CallAlipayActivity with it as the "pay_details" extra. aliPay runs the payment SDK's
 * PayTask on a worker thread and reports through callPayResult to the single static PayListener.
 * initWithGameActivity must be called first, since pay uses the activity and Pay gets its activity
 * there. Each pay call replaces the stored listener.
 */
package com.game.zw.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import org.json.JSONObject;

public class PayUtils {
    /**
     * Stops aliPay from starting a second payment while one is running; it is set before the
     * worker starts and cleared after the result is reported.
     */
    private boolean isPaying = false;

    private PayUtils() {
    }

    private static Activity mGameActivity;
    private static PayListener payListener;

    /**
     * The holder class creates the single instance the first time getInstance reads it.
     */
    private static class PayUtilsHelper {
        public static PayUtils INSTANCE = new PayUtils();
    }

    public static PayUtils getInstance() {
        return PayUtilsHelper.INSTANCE;
    }

    public void initWithGameActivity(Activity gameActivity) {
        mGameActivity = gameActivity;
        Pay.getInstance().initWithGameActivity(mGameActivity);
    }

    protected void aliPay(final String orderDetail, final Handler activityHandler) {
        if (isPaying) {
            return;
        }
        isPaying = true;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mGameActivity);

                // payV2 blocks until the payment flow ends, which is why it runs on its own
                // thread.
                Map<String, String> result = alipay.payV2(orderDetail, true);

                String resultStatus = "";
                // resultStatus 9000 means the payment succeeded
                for (String key : result.keySet()) {
                    if (TextUtils.equals(key, "resultStatus")) {
                        resultStatus = result.get(key);
                        break;
                    }
                }

                // If the result map has no resultStatus key, the empty string is compared and the
                // payment is reported as failed.
                callPayResult("9000".equals(resultStatus));

                isPaying = false;
                if (activityHandler != null) {
                    // The activity handler, when given, is told after the listener, with a fixed
                    // message code.
                    activityHandler.sendEmptyMessage(16769433);
                }
            }
        };

        new Thread(payRunnable).start();
    }

    protected static void callPayResult(boolean success) {
        if (success) {
            if (payListener != null) {
                payListener.paySuccess();
            }
        } else {
            if (payListener != null) {
                payListener.payFail();
            }
        }
    }


    /**
     * An empty price or user id fails at once without a network call; otherwise the two are
     * joined, for example "6" and "u1" become "6,u1".
     */
    public static void pay(String price, String userId, PayListener listener) {
        if (TextUtils.isEmpty(price) || TextUtils.isEmpty(userId)) {
            payListener = listener;
            callPayResult(false);
        } else {
            pay(price + "," + userId, listener);
        }
    }

    public static void pay(String sendData, PayListener listener) {
        payListener = listener;
        // At least two comma-separated parts are needed: "6,u1" gives price "6" and user id "u1",
        // extra parts are ignored, and an empty string fails.
        if (sendData.length() > 0 && sendData.split(",").length >= 2) {
            mGameActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final String price = sendData.split(",")[0];
                    final String userId = sendData.split(",")[1];
                    Log.e("TAG", "price=" + price + "-- userId=" + userId);
                    Pay.getInstance().pay(price, userId, new GetPayDataLinster() {
                        @Override
                        public void getDataresult(boolean isSuccess, String object) {
                            if (isSuccess) {
                                try {
                                    // The response must look like {"data":{"body":...}}; a parse
                                    // error or a missing field is reported as a failed payment.
                                    JSONObject json = new JSONObject(object).getJSONObject("data");
                                    Log.e("Success", json.getString("body"));
                                    callPay(json.getString("body"));
                                } catch (Exception e) {
                                    callPayResult(false);
                                }
                            } else {
                                Log.e("PayUtils", "失败 = " + object);
                                callPayResult(false);
                            }
                        }
                    });
                }
            });
        } else {
            callPayResult(false);
        }
    }

    /**
     * The order body reaches the payment activity only as the "pay_details" extra.
     */
    private static void callPay(String details) {
        if (mGameActivity != null) {
            Intent intent = new Intent();
            intent.setClass(mGameActivity, CallAlipayActivity.class);
            intent.putExtra("pay_details", details);
            mGameActivity.startActivity(intent);
        }
    }

}
