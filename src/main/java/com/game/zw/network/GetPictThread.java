/*
 * Downloads an image with a GET request and delivers the decoded Bitmap to a Handler, and is meant
 * to run on a worker thread. On HTTP 200 the whole body is read through streamToArr and decoded,
 * then a Message is sent whose what is the code given to the constructor and whose obj is the
 * bitmap. A non-200 status, a failed read or a URL or IO exception instead sends the empty message
 * 300, so the handler's thread gets exactly one reply in those cases.
 */
package com.game.zw.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class GetPictThread implements Runnable {
    private Handler handler;
    private Bitmap mBitmap;
    private String path;
    private int fileLength;
    /**
     * The default is replaced by the constructor's code, the only way to build this class.
     */
    private int successCode = 10001;

    public GetPictThread(Handler handler, String path, int code) {
        this.handler = handler;
        this.path = path;
        this.successCode=code;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Waits up to 30 seconds to connect.
            conn.setConnectTimeout(30000);
            conn.connect();
            //判断请求Url是否成功
            int code = conn.getResponseCode();
            System.out.println(code);
            if (code == 200) {
                // 建立连接的总的大小
                fileLength = conn.getContentLength();
                InputStream inStream = new BufferedInputStream(conn.getInputStream());
                byte[] data = streamToArr(inStream);
                if (data == null) {
                    //读取中断
                    handler.sendEmptyMessage(300);
                    return;
                }
                // decodeByteArray returns null for bytes that are not a decodable image, so the
                // success message can still carry a null obj.
                mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                Message msg = Message.obtain();
                msg.what = successCode;
                msg.obj = mBitmap;
                handler.sendMessage(msg);
            } else {
                //请求不成功
                Log.e("TAG", "run:error " + code);
                handler.sendEmptyMessage(300);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(300);
        } catch (IOException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(300);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Reads 1024-byte chunks until the stream reports -1, closes both streams and returns the
     * collected bytes. An empty body yields a zero-length array, not null; null is returned only
     * after an IOException, which run turns into message 300.
     */
    public byte[] streamToArr(InputStream inStream) {
        byte[] data = null;
        try {
            ByteArrayOutputStream byteArrays = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inStream.read(buffer)) != -1) {
                byteArrays.write(buffer, 0, len);
            }
            byteArrays.close();
            inStream.close();
            data = byteArrays.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }
}
