/*
 * Runs a splash screen that gathers permissions and ad data, shows an opening ad through the
 * shared ad manager and then hands off through the subclass's appJump. From API 23, missing
 * phone-state, storage and location permissions are requested first; once granted, or on older
 * versions, requestAserverAd is called once. Messages 4353, 4354 and 4355 on handler each start
 * the six-second countdown at most once, and 4353 also passes its String to initAds. Ticks request
 * the ad, the end of the countdown forces the jump, and hasJump keeps appJump to a single call
 * whether reached from the timer, the ad listener or onResume.
 */
package com.game.zw.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.zw.ads.XuanleAdManager;
import com.game.zw.common.R;
import com.game.zw.listener.OpenAdListener;

import java.util.ArrayList;
import java.util.List;

public abstract class SplashActivity extends Activity implements Handler.Callback {

    private static final String TAG = "SplashActivity";

    private RelativeLayout container;
    private TextView skipView;
    /**
     * Set just before appJump; jump and jumpWhenCanClick both check it so the hand-off happens at
     * most once.
     */
    boolean hasJump = false;


    /**
     * An ad is requested on a tick only while more than this many milliseconds of the countdown
     * remain.
     */
    private int minSplashTimeWhenNoAD = 2000;
    protected Handler handler = null;

    private CountDownTimer countDownTimer;
    /**
     * Guards countDownTimer.start() so later messages do not restart the countdown.
     */
    private boolean isTimerStart = false;
    /**
     * Stops a second showOpen while one is in progress; resetSplashAdLoad clears it so a later
     * tick can try again.
     */
    boolean isSplashAdLoading = false;
    /**
     * Keeps requestAserverAd to one call even if both the permission path and the direct path
     * reach it.
     */
    private boolean isRequestNetworkAdType = false;


    private ImageView ivBottomIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_ad);
        // Bound to the main looper with this activity as callback, so handleMessage runs on the UI
        // thread whichever thread sends.
        handler = new Handler(Looper.getMainLooper(), this);
        container = findViewById(R.id.adsFl);
        skipView = findViewById(R.id.skip_view);
        // The skip label starts hidden, and the bottom icon appears only in showSuccess.
        skipView.setVisibility(View.INVISIBLE);

        ivBottomIcon = findViewById(R.id.iv_bottom_icon);
        ivBottomIcon.setVisibility(View.INVISIBLE);
        // Subclass hooks run in this order: parseUserInfo, then initSdk inside mInitSDK, both
        // before the timer is built.
        parseUserInfo();
        mInitSDK();
        // Six seconds with one-second ticks; with minSplashTimeWhenNoAD at 2000, ticks at roughly
        // 6000, 5000, 4000 and 3000 ms remaining may request the ad, and later ones never do.
        countDownTimer = new CountDownTimer(6000, 1000) {
            @Override
             public void onTick(long millisUntilFinished) {
                Log.e(TAG, "onTick = " + isSplashAdLoading);
                if (millisUntilFinished > minSplashTimeWhenNoAD && !isSplashAdLoading) {
                    //加载开屏广告
                    isSplashAdLoading = true;
                    XuanleAdManager.getInstance().showOpen(container, skipView);
                }
            }

            @Override
            public void onFinish() {
                //倒计时完成的时候，如果还没有跳转，直接跳主页面
                jump();
            }
        };
        // Runtime permissions apply only from API 23, so older devices go straight to the ad
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else {
            startRequestServerAd();

        }
        Log.e(TAG, "onCreate");
    }

    protected void mInitSDK() {
        initSdk();
        XuanleAdManager.getInstance().setOpenAdListener(new OpenAdListener() {
            @Override
            public void jump() {
                // The ad's jump request goes through the two-step gate in jumpWhenCanClick.
                jumpWhenCanClick();
            }

            @Override
            public void showSuccess() {
                ivBottomIcon.setVisibility(View.VISIBLE);
                // Once an ad is showing, the countdown stops, so onFinish no longer forces the
                // jump and the ad's callbacks must call jump.
                countDownTimer.cancel();
            }

            @Override
            public void cancelTimer() {
                countDownTimer.cancel();
            }

            @Override
            public void onAdTick(long millisUntilFinished) {
                // Rounds the remaining time to whole seconds, so 2600 ms shows 3.
                skipView.setText(String.format(getString(R.string.skip_txt_format), Math.round(millisUntilFinished / 1000f)));
            }

            @Override
            public void resetSplashAdLoad() {
                Log.e(TAG, "resetSplashAdLoad = " + isSplashAdLoading);
                isSplashAdLoading = false;
            }
        });
    }

    private void startRequestServerAd() {
        if (isRequestNetworkAdType) {
            return;
        }
        isRequestNetworkAdType = true;
        requestAserverAd();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.e(TAG, "onAttachedToWindow");
    }

    /**
     * 6.0权限申请
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        // Each of the three permissions not yet granted is added to the list.
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // 权限都已经有了，那么直接请求广告
        if (lackedPermission.size() == 0) {
            startRequestServerAd();
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * An empty result array counts as all granted.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On any denial the user is sent to this app's system settings page and the splash
        // finishes, so no ad request or jump follows.
        if (hasAllPermissionsGranted(grantResults)) {
            startRequestServerAd();
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }

    /**
     * Two-step gate: a call while it is false only arms it, and a call while it is true jumps.
     * onResume sets it and onPause clears it, so while resumed an ad jump acts at once, and while
     * paused it waits for resume.
     */
    public boolean canJumpImmediately = false;

    public void jumpWhenCanClick() {
        Log.d("test", "this.hasWindowFocus():" + this.hasWindowFocus());
        if (!hasJump) {
            if (canJumpImmediately) {
                hasJump = true;
                countDownTimer.cancel();
                appJump();
            } else {
                canJumpImmediately = true;
            }
        }
    }

    /**
     * Timer path: jumps at once without the gate unless a jump already happened.
     */
    private void jump() {
        if (!hasJump) {
            countDownTimer.cancel();
            hasJump = true;
            appJump();
        }
    }

    protected abstract void appJump();

    protected abstract void initSdk();

    protected abstract void requestAserverAd();

    @Override
    protected void onPause() {
        super.onPause();
        // An ad jump request arriving while paused now only arms the gate, deferring appJump until
        // onResume.
        canJumpImmediately = false;
        XuanleAdManager.getInstance().onAppPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A jump armed while paused is carried out now; afterwards the flag is set so the next ad
        // jump request acts immediately.
        if (canJumpImmediately) {
            jumpWhenCanClick();
        }
        canJumpImmediately = true;
        XuanleAdManager.getInstance().onAppResume();
    }

    @Override
    public void onBackPressed() {// back is ignored on the splash screen
    }

    protected abstract void parseUserInfo();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued messages, including a pending 4355, and stops the timer so neither
        // fires after destruction.
        handler.removeCallbacksAndMessages(null);
        countDownTimer.cancel();
        XuanleAdManager.getInstance().onAppDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        XuanleAdManager.getInstance().onAppStop();
    }


    private void parseAdJson(String json) {
        // An empty or null payload skips initAds.
        if (!TextUtils.isEmpty(json)) {
            XuanleAdManager.getInstance().initAds(json);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 4353:
                // 4353 and 4354 remove any queued 4355, since they start the timer themselves;
                // only 4353 carries JSON to initAds. Whichever message comes first starts the
                // countdown, and later ones do not restart it.
                handler.removeMessages(4355);
                parseAdJson((String) message.obj);
                if (!isTimerStart) {
                    isTimerStart = true;
                    countDownTimer.start();
                }
                break;
            case 4354:
                handler.removeMessages(4355);
                if (!isTimerStart) {
                    isTimerStart = true;
                    countDownTimer.start();
                }
                break;
            case 4355:
                if (!isTimerStart) {
                    isTimerStart = true;
                    countDownTimer.start();
                }
                break;
            default:
                break;
        }
        // Returning false also lets the Handler's default handleMessage run.
        return false;
    }
}
