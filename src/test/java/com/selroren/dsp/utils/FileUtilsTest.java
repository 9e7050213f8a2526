/*
 * Robolectric tests of FileUtils. writeErr appends one pipe-separated line per error to a file
 * named after today's date under err_req_log. uploadErrFile posts the files of earlier days to
 * AdConstant.base_url and deletes each file only on a 200 answer. The plain helpers write, read,
 * size and delete files. base_url is static and is restored after each test.
 */
package com.selroren.dsp.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.game.zw.stub.StandInServer;
import com.selroren.dsp.config.AdConstant;
import com.selroren.madsdk.util.DeviceUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String dir = app.getFilesDir() + "/err_req_log/";
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    private final String savedBase = AdConstant.base_url;

    @After
    public void restore() {
        AdConstant.base_url = savedBase;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void writeErrAppendsOnePipeLinePerError() throws Exception {
        DeviceUtil.setOaId("oaid-1");
        FileUtils.writeErr(app, "5", "pos-9", "path-3");
        FileUtils.writeErr(app, "6", "pos-9", "path-3");
        String[] lines = FileUtils.readFile(dir + today).split("\n");
        assertEquals(2, lines.length);
        // A limit of -1 keeps trailing empty fields, so the indexes stay fixed.
        String[] f = lines[0].split("\\|", -1);
        // Field 0 is 17 digits, and its first eight are today's date without dashes.
        assertTrue(f[0], f[0].matches("\\d{17}") && f[0].startsWith(today.replace("-", "")));
        // Fields 1 to 8 are the path, the code, an empty field, the OAID, the position, the
        // package name and two fixed values.
        assertEquals("path-3|5||oaid-1|pos-9|" + app.getPackageName() + "|2.41|1.0",
                String.join("|", java.util.Arrays.copyOfRange(f, 1, 9)));
        assertTrue(f[9].matches("\\d"));
        assertTrue(lines[1].contains("|path-3|6|"));
    }

    @Test
    public void uploadErrFileSendsOlderDaysAndDeletesOnlyOn200() throws Exception {
        FileUtils.writeFile("old line\n", dir + "2020-01-01", false);
        FileUtils.writeFile("today line\n", dir + today, false);
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AtomicInteger hits = new AtomicInteger();
        refusing.createContext("/", ex -> {
            // The server answers 500 with no body, which must leave the old file in place.
            ex.sendResponseHeaders(500, -1);
            ex.close();
            hits.incrementAndGet();
        });
        refusing.start();
        try {
            AdConstant.base_url = "http://127.0.0.1:" + refusing.getAddress().getPort() + "/";
            FileUtils.uploadErrFile(app);
            await(() -> hits.get() > 0);
            // The extra wait lets any further request be counted before the test asserts there was
            // a single one.
            Thread.sleep(100);
            assertEquals(1, hits.get());
            assertTrue(new File(dir + "2020-01-01").exists());
        } finally {
            refusing.stop(0);
        }
        StandInServer server = StandInServer.start("1.0");
        AdConstant.base_url = server.baseUrl() + "/";
        // StandInServer answers 200, so this time the old file is deleted and its text is logged
        // there, while today's file is neither sent nor removed.
        FileUtils.uploadErrFile(app);
        await(() -> !new File(dir + "2020-01-01").exists());
        assertFalse(new File(dir + "2020-01-01").exists());
        assertTrue(server.errorLogs.contains("old line\n"));
        assertFalse(server.errorLogs.contains("today line\n"));
        assertTrue(new File(dir + today).exists());
    }

    @Test
    public void fileHelpersWriteReadMeasureAndDelete() throws Exception {
        File root = new File(app.getFilesDir(), "helpers");
        String small = root + "/sub/small.txt";
        FileUtils.writeFile("ab", small, false);
        FileUtils.writeFile("cd", small, true);
        assertEquals("abcd", FileUtils.readFile(small));
        FileUtils.writeFile("ef", small, false);
        assertEquals("ef", FileUtils.readFile(small));
        // The 1572862 bytes here plus the 2 bytes of small.txt make 1572864 bytes, which
        // getDirSize gives as 1.5 (1572864 / 1048576).
        FileUtils.writeFile(new String(new char[1572862]).replace('\0', 'x'), root + "/big", false);
        assertEquals(1.5, FileUtils.getDirSize(root), 1e-12);
        assertTrue(FileUtils.deleteDirection(root));
        assertFalse(root.exists());
        // Once the directory is gone, deleting it again returns false and its size is 0.
        assertFalse(FileUtils.deleteDirection(root));
        assertEquals(0.0, FileUtils.getDirSize(root), 0);
    }
}
