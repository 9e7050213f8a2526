/*
 * Watches for newly installed packages and runs a listener when an installed package is in a
 * shared set of names of interest. getInstance creates one receiver and registers it on the
 * application context for package-added broadcasts. Callers then add names and a listener. On each
 * matching broadcast the receiver waits, invokes the listener and drops the name from the set.
 * removeListener unregisters the receiver and clears the singleton, so the next getInstance starts
 * a fresh receiver whose listener must be set again.
 */
package com.selroren.dsp.remain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.selroren.madsdk.util.Log;

import java.util.HashSet;
import java.util.Set;

public class ShellInstallReceiver extends BroadcastReceiver {
    private static final String TAG = "ShellInstallReceiver";
    private static Context applicationContext;
    public static ShellInstallReceiver installReceiver;
    /**
     * Static and shared by every instance, so names added before a removeListener and getInstance
     * cycle are still seen by the new receiver.
     */
    public static Set<String> regSet = new HashSet<>();

    InstallerListener installerListener;
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            String dataString = intent.getDataString();
            // A data string of "package:com.example.app" becomes "com.example.app".
            String packageName = dataString.replace("package:", "");
            Log.d(TAG,"---------------"+packageName);
            boolean contains = false;
            if (inPackMap(packageName))
            {
                contains = true;
            }
            // An empty entry means any installed package is of interest
            if (regSet.contains(""))
            {
                contains = true;
            }
            if (contains) {
                try {

                    // Blocks the thread running onReceive for 600 ms before the listener runs.
                    Thread.sleep(600);
                    if (installerListener!=null)
                    {
                        installerListener.callback();
                        // The wildcard entry is cleared only when a listener was called; without a
                        // listener it stays and keeps matching.
                        regSet.remove("");
                    }

                } catch (Exception e) {
                    Log.d(TAG,"open fail ",e );
                }

                // Runs even when the listener threw or was absent, so a name is consumed by the
                // first install broadcast that matches it.
                removePackMap(packageName);
            }
            else
            {
                Log.d(TAG,"Not Registed");
            }

        }
    }

    /**
     * Only the first call, or the first after removeListener, registers the receiver and keeps the
     * context. Later calls ignore their argument.
     */
    public static ShellInstallReceiver getInstance(Context context)
    {
        if (installReceiver==null)
        {
            installReceiver = new ShellInstallReceiver();
            applicationContext = context.getApplicationContext();
            registerReceiver();
        }
        return installReceiver;
    }

    private static void registerReceiver() {
        Log.d(TAG,"registerReceiver");
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addDataScheme("package");
        applicationContext.registerReceiver(installReceiver,intentFilter);
    }

    public synchronized boolean addPackMap(String packName)
    {
        Log.d(TAG,"addPackMap:packName is:",packName);
        regSet.add(packName);
        return true;
    }

    public synchronized boolean addInstallMap(String packName)
    {
        regSet.add(packName);
        return true;
    }

    protected synchronized boolean inPackMap(String packName)
    {
        return regSet.contains(packName);
    }

    protected synchronized boolean removePackMap(String packageName)
    {
        Log.d(TAG,"removePackMap:packName is:",packageName);
        regSet.remove(packageName);
        return true;
    }

    public void addListener(InstallerListener installerListener)
    {
        this.installerListener = installerListener;
    }

    public void removeListener()
    {
        if (installReceiver!=null)
        {
            applicationContext.unregisterReceiver(installReceiver);
            // The next getInstance registers a new receiver.
            installReceiver = null;
        }
        this.installerListener = null;
    }

    public interface InstallerListener
    {
        public void callback();
    }
}
