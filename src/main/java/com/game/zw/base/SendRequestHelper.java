/*
 * Performs one form POST on its own thread and turns the outcome into a single Message for the
 * given handler. run adds the action as a query parameter, parses the reply as JSON, and sorts it
 * by whether a data object is present. Any exception, including a non-200 status from post or a
 * reply that is not JSON, takes the failure branch. post can also be called on its own and blocks
 * until the whole reply is read.
 */
package com.game.zw.base;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/*
 * 登录请求线程：POST 表单到服务器，结果通过 handler 返回
 * 4353 成功(返回内容)，4354 服务器拒绝(服务器消息)，4356 请求失败(错误信息)
 */
public class SendRequestHelper extends Thread {

    private static final String TAG = "SendRequestHelper";

    private String mUrl;
    private String mAction;
    private String mData;
    private Handler mHandler;

    public SendRequestHelper(String url, String action, String data, Handler handler) {
        mUrl = url;
        mAction = action;
        mData = data;
        mHandler = handler;
    }

    @Override
    public void run() {
        super.run();
        // Message.obtain takes a pooled message; each run sends exactly one.
        Message msg = Message.obtain();
        try {
            // The action goes into the query string and the form data into the body.
            String reply = post(mUrl + "?action=" + mAction, mData);
            JSONObject json = new JSONObject(reply);
            // Only an object-valued data field counts as success. A reply whose data is missing,
            // null or an array takes the refused branch and carries its message, or the fixed text
            // when message is absent.
            if (json.optJSONObject("data") != null) {
                msg.what = 4353;
                // The full reply text is passed on, not the parsed object.
                msg.obj = reply;
            } else {
                msg.what = 4354;
                msg.obj = json.optString("message", "登录失败");
            }
        } catch (Exception e) {
            Log.e(TAG, "request failed", e);
            msg.what = 4356;
            msg.obj = "网络连接失败，请稍后重试";
        }
        // Sent from the worker thread; the handler's looper decides where the message is handled.
        mHandler.sendMessage(msg);
    }

    /**
     * POST body to url, returns the reply text; a status other than 200 throws.
     */
    public static String post(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        // Encoded as UTF-8 and sent exactly as given; a null body throws here, and run reports it
        // as a failure.
        out.write(body.getBytes("UTF-8"));
        out.flush();
        out.close();
        // Reading the code completes the request; a non-200 status throws without reading the
        // body.
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + code);
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) != -1) {
            bos.write(buf, 0, len);
        }
        in.close();
        connection.disconnect();
        // Decoded as UTF-8 after the stream is closed and the connection released.
        return bos.toString("UTF-8");
    }
}
