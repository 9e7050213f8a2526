/*
 * Exits the app once it has stayed in the background for more than five minutes with the screen
 * on. onStop records the pause time and starts a polling timer only when the process is no longer
 * in the foreground, and onResume cancels that timer. initWithGameActivity must run first, because
 * the foreground check, the screen check and the exit all use the stored activity.
 */
package com.game.zw.ads;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityLifeUtils {

    /**
     * Background limit in milliseconds: 5 * 60 * 1000 = 300000, which is five minutes.
     */
    private static long destroyTime = 5 * 60 * 1000; // 时间

    private static ActivityLifeUtils mInstance;

    private Activity mGameActivity;

    private Timer mTimer;

    private TimerTask mTimerTask;

    private boolean isForeground = true;

    protected static ActivityLifeUtils getInstance() {
        if (mInstance == null) {
            mInstance = new ActivityLifeUtils();
        }
        return mInstance;
    }

    protected void initWithGameActivity(Activity activity) {
        mGameActivity = activity;
    }

    protected void onResume() {
        if (!isForeground) {
            Log.e("ActivityLifeUtils","onResume");
            destroyTimer();
        }
    }

    protected void onStop() {
        isForeground = isRunningForeground();
        if (!isForeground) {
            Log.e("ActivityLifeUtils","onStop");
            mPauseTime = System.currentTimeMillis();
            createTimer();
        }
    }

    /**
     * Returns true only when a running process has foreground importance and the same process name
     * as this app. With no activity set, it reports background.
     */
    protected boolean isRunningForeground() {
        if (mGameActivity == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) mGameActivity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && info.processName.equals(mGameActivity.getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }

    private void createTimer() {
        // Cancelling any earlier timer first keeps at most one task polling.
        destroyTimer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Both conditions must hold, so while the screen is off the check keeps failing
                // and the timer keeps polling.
                if (System.currentTimeMillis() - mPauseTime > destroyTime && isScreenOn()) {
                    Log.e("ActivityLifeUtils","关闭");
                    mGameActivity.finish();
                    System.exit(0);
                }
            }
        };
        mTimer = new Timer();
        // The first check runs after 2 s and then every 10 s, so the exit can come up to 10 s past
        // the limit. For example, stopped at t=0, the checks run at 2, 12, …, 292, 302 s, and the
        // check at 302 s is the first one past 300 s.
        mTimer.schedule(mTimerTask, 2000, 10000);
    }


    private void destroyTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }


    private boolean isScreenOn() {
        return ((PowerManager) mGameActivity.getSystemService(Context.POWER_SERVICE)).isScreenOn();
    }

    private long mPauseTime = 0;
}
