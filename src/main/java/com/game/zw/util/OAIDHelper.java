/*
 * Process setup run from onCreate: it starts the identifier SDK, storing the OAID in DeviceUtil
 * when the callback brings a supplier. On API 28 and above it also gives WebView a data-directory
 * suffix in any process other than the main one. SDK errors are caught and printed, so the WebView
 * step runs either way. The helper is a lazily created singleton.
 */
package com.game.zw.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.selroren.madsdk.util.DeviceUtil;

public class OAIDHelper {
    private static String TAG="OAIDHelper";
    private static OAIDHelper instance;

    public static OAIDHelper getInstance(){
        if (instance==null){
            instance=new OAIDHelper();
        }
        return instance;
    }

    public void onCreate(Context context) {
        try {
            JLibrary.InitEntry(context);
            int result=MdidSdkHelper.InitSdk(context.getApplicationContext(), true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                    if (idSupplier!=null){
                        String oaid=idSupplier.getOAID();
                        Log.e(TAG,"oaid="+oaid);
                        // The OAID is stored as delivered, even if null or empty.
                        DeviceUtil.setOaId(oaid);
                    }
                }
            });
            Log.e(TAG,"初始化"+result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 非主进程使用进程名作为WebView数据目录的后缀
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            String processName = getProcessName(context);
            if (!context.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }
    /**
     * Finds this process's name by matching its pid among the running app processes; it returns
     * null when the context is null or no entry matches.
     */
    private String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }
}
