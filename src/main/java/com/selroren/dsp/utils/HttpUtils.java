package com.selroren.dsp.utils;

import com.selroren.dsp.config.AdConstant;
import com.selroren.madsdk.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Blocking HTTP calls to the SDK server. Both methods do network I/O on the calling thread, so
 * callers run them on a worker thread.
 */
public class HttpUtils {
    private static final String TAG = "HttpUtils";
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 10 * 1000;

    public interface HttpCallBackListener {
        /**
         * @param response the reply body of a 2xx answer
         */
        void onFinish(String response);

        /**
         * @param e what went wrong: the HTTP status of a non-2xx answer, or the I/O failure
         */
        void onError(String e);
    }

    /**
     * Posts body as JSON to url and reports the outcome to listener on the calling thread.
     */
    public static void httpPost(String url, JSONObject body, HttpCallBackListener listener) {
        String response = null;
        String error = null;
        HttpURLConnection connection = null;
        try {
            byte[] data = (body == null ? "{}" : body.toString()).getBytes("UTF-8");
            connection = post(url, "application/json; charset=utf-8", data);
            int code = connection.getResponseCode();
            if (code >= 200 && code < 300) {
                response = readAll(connection.getInputStream());
            } else {
                error = "http code " + code;
            }
        } catch (Exception e) {
            error = String.valueOf(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // The listener runs outside the try, so an exception it throws is not turned into onError.
        if (listener != null) {
            if (error == null) {
                listener.onFinish(response);
            } else {
                listener.onError(error);
            }
        }
    }

    /**
     * Posts the content of one error log file as plain text to base_url + ERR_LOG_PATH, with the
     * file name (its day) as the fileName query parameter.
     *
     * @return the HTTP status code, or -1 when the file can't be read or the request fails
     */
    public static int uploadErrReqLog(File file) {
        if (file == null || !file.isFile()) {
            return -1;
        }
        HttpURLConnection connection = null;
        try {
            byte[] data = readAllBytes(new FileInputStream(file));
            String url = AdConstant.base_url + AdConstant.ERR_LOG_PATH + "?fileName="
                    + URLEncoder.encode(file.getName(), "UTF-8");
            connection = post(url, "text/plain; charset=utf-8", data);
            int code = connection.getResponseCode();
            Log.d(TAG, "uploadErrReqLog " + file.getName() + " -> " + code);
            return code;
        } catch (Exception e) {
            Log.e(TAG, "uploadErrReqLog failed: " + e);
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    // opens a POST to url and sends data; the caller reads the answer and disconnects
    private static HttpURLConnection post(String url, String contentType, byte[] data) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestProperty("Content-Type", contentType);
        connection.setFixedLengthStreamingMode(data.length);
        OutputStream out = connection.getOutputStream();
        out.write(data);
        out.flush();
        out.close();
        return connection;
    }

    private static String readAll(InputStream in) throws IOException {
        return new String(readAllBytes(in), "UTF-8");
    }

    private static byte[] readAllBytes(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            int len;
            while ((len = in.read(bytes)) != -1) {
                buffer.write(bytes, 0, len);
            }
            return buffer.toByteArray();
        } finally {
            in.close();
        }
    }
}
