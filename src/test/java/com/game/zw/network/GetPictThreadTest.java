/*
 * Checks GetPictThread, a Runnable that downloads a picture URL and reports the result to a
 * Handler. A readable image arrives as a Bitmap in a message whose what is the code passed in. A
 * 404, a body cut off midway, a malformed URL and a refused connection each arrive as what 300.
 * Each fetch runs the thread to completion and then idles the main looper, so the handler's queued
 * message is delivered into got.
 */
package com.game.zw.network;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GetPictThreadTest {
    private final List<Message> got = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message.obtain(msg) keeps a copy, because the looper recycles the original after
            // handleMessage returns.
            got.add(Message.obtain(msg));
        }
    };

    private void fetch(String url) throws Exception {
        // 7 is the code the success message must carry.
        Thread thread = new Thread(new GetPictThread(handler, url, 7));
        thread.start();
        // join waits at most 10 s; the idle after it delivers whatever the thread posted.
        thread.join(10000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pictureArrivesAsBitmapWithGivenCode() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 3 by 2 PNG, so a correct decode shows in the width.
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/p.png", ex -> {
            // The length is declared, so the client reads the full body.
            ex.sendResponseHeaders(200, png.size());
            ex.getResponseBody().write(png.toByteArray());
            ex.close();
        });
        server.createContext("/cut.png", ex -> {
            // Length 0 makes the body chunked; 10 bytes are flushed and the exchange is then
            // aborted by the exception.
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(png.toByteArray(), 0, 10);
            ex.getResponseBody().flush();
            throw new IOException("connection lost"); // the server drops the connection mid-body
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            fetch(base + "/p.png");
            assertEquals(1, got.size());
            assertEquals(7, got.get(0).what);
            assertEquals(3, ((Bitmap) got.get(0).obj).getWidth());
            // No context matches /missing.png, so the server answers 404.
            fetch(base + "/missing.png"); // not 200
            fetch(base + "/cut.png"); // the read breaks off midway
            assertEquals(3, got.size());
            assertTrue(got.get(1).what == 300 && got.get(2).what == 300);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void badUrlOrNoServerGives300() throws Exception {
        fetch("not a url");
        int port;
        // Closed at once, so the port refuses the connection.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        fetch("http://127.0.0.1:" + port + "/p.png");
        assertEquals(2, got.size());
        assertTrue(got.get(0).what == 300 && got.get(1).what == 300);
    }
}
