/*
 * Records failed requests as lines in per-day log files under the app's files directory and
 * uploads finished days in the background, alongside small file helpers. writeErr builds one
 * pipe-separated line and appends it through writeFile to err_req_log/<yyyy-MM-dd>. uploadErrFile
 * later sends every file in that folder except the current day's, and deletes each one the server
 * answers with 200. The remaining helpers create, read, delete and measure files and folders.
 */
package com.selroren.dsp.utils;

import android.content.Context;
import android.text.TextUtils;

import com.selroren.madsdk.util.AppUtil;
import com.selroren.madsdk.util.DeviceUtil;
import com.selroren.madsdk.util.Log;
import com.selroren.madsdk.util.NetWorkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FileUtils {

    public static void uploadErrFile(final Context context) {
        try {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
            final File errFile = new File(context.getFilesDir().toString() + "/err_req_log");
            if (!errFile.exists()) {
                return;
            }

            final File[] files = errFile.listFiles();
            // Each file gets its own upload thread, so this method returns before any upload
            // finishes, and a file whose upload fails stays for the next call.
            for (final File file : files) {
                // Today's log is still being written, upload only older ones
                if (file.getName().equals(today)) {
                    continue;
                }
                (new Thread(new Runnable() {
                    public void run() {
                        int res = HttpUtils.uploadErrReqLog(file);
                        if (res == 200) {
                            FileUtils.deleteFile(errFile.getPath(), file.getName());
                        }

                    }
                })).start();
            }
        } catch (Throwable e) {
        }

    }

    public static void writeErr(Context context, String errorCode, String posId, String path) {
        try {
            StringBuilder errLog = new StringBuilder();
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(System.currentTimeMillis());
            // The file name is the current day, the same name uploadErrFile skips.
            String errFilePath = context.getFilesDir().toString() + "/err_req_log/" + day.format(date);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            int netType = NetWorkUtils.getNetWorkConnectionType(context);
            int mills = Calendar.getInstance().get(Calendar.MILLISECOND);
            // Pad milliseconds to three digits
            String mill = String.valueOf(mills);
            if (String.valueOf(mills).length() == 1) {
                mill = "00" + mills;
            } else if (String.valueOf(mills).length() == 2) {
                mill = "0" + mills;
            }

            // For 14:03:05 with 7 ms this gives the second-precision stamp followed by "007", 17
            // digits in all.
            String curTime = sdf.format(date) + mill;
            String imei = TextUtils.isEmpty(DeviceUtil.getImei(context)) ? "" : DeviceUtil.getImei(context);
            String packageName = context.getPackageName();
            // Field order is time, path, error code, IMEI or empty, OAID, position id, package
            // name, the fixed "2.41", app version and network type, ending in a newline so each
            // call adds one line.
            errLog.append(curTime + "|");
            errLog.append(path + "|");
            errLog.append(errorCode + "|");
            errLog.append(imei + "|");
            errLog.append(DeviceUtil.oaId + "|");
            errLog.append(posId + "|");
            errLog.append(packageName + "|");
            errLog.append("2.41|");
            errLog.append(AppUtil.getVersion(context) + "|");
            errLog.append(netType + "\n");
            Log.d("doyer", errLog.toString());
            writeFile(errLog.toString(), errFilePath, true);
        } catch (Throwable e) {
        }

    }

    public static String readFile(String filePath) throws IOException {
        StringBuilder content = new StringBuilder("");
        File file = new File(filePath);
        FileInputStream in = new FileInputStream(file);
        byte[] bytes = new byte[1024];

        // read returns -1 at end of stream, which ends the loop; each chunk of up to 1024 bytes is
        // decoded with the platform default charset.
        for (int len = in.read(bytes); len > 0; len = in.read(bytes)) {
            content.append(new String(bytes, 0, len));
        }

        in.close();
        return content.toString();
    }

    public static boolean createFolder(String fullPath) {
        File folder = new File(fullPath);
        // mkdir creates only the last path element, so this returns false when the folder exists
        // or its parent is missing.
        return folder.mkdir();
    }

    public static boolean createFile(String fullPath, String fileName) {
        File file = new File(fullPath + File.separator + fileName);
        if (file.exists()) {
            // An existing file is left untouched and reported as false, so true means this call
            // created it.
            return false;
        } else {
            try {
                return file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    public static boolean deleteFile(String fullPath, String fileName) {
        File file = new File(fullPath + File.separator + fileName);
        // Returns false both when the file is missing and when deletion fails.
        return file.exists() ? file.delete() : false;
    }

    public static boolean deleteDirection(File dir) {
        if (dir != null && dir.exists() && !dir.isFile()) {
            // Deletes files directly and recurses into subfolders so the folder is empty before
            // its own delete.
            for (File file : dir.listFiles()) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    deleteDirection(file);
                }
            }

            dir.delete();
            // True means the folder existed, not that every delete succeeded; the delete results
            // are ignored.
            return true;
        } else {
            return false;
        }
    }

    public static void writeFile(String text, String filePath, boolean append) {
        FileOutputStream outputStream = null;

        try {
            File file = new File(filePath);
            // Missing parent folders are created first, since opening the stream does not create
            // them.
            File dir = file.getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }

            if (!file.exists()) {
                file.createNewFile();
            }

            // With append false the stream truncates the file; text is encoded with the platform
            // default charset, and IOExceptions are printed rather than thrown.
            outputStream = new FileOutputStream(filePath, append);
            outputStream.write(text.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    // Size in megabytes
    public static double getDirSize(File file) {
        double dirSize = 0.0D;
        if (file.exists()) {
            if (file.isDirectory()) {
                for (File f : file.listFiles()) {
                    dirSize += getDirSize(f);
                }
            } else {
                // A file of 3,145,728 bytes counts as 3.0; a path that does not exist counts as 0.
                dirSize = file.length() / 1024.0D / 1024.0D;
            }
        }

        return dirSize;
    }
}
