package com.game.zw.example;

import android.content.Intent;

import com.game.zw.ads.XuanleAdManager;
import com.game.zw.base.SplashActivity;

/*
 * The game's splash: registers itself with the ad manager, hands over the ad config, opens the
 * login screen when the splash is done.
 */
public class ExampleSplashActivity extends SplashActivity {

    @Override
    protected void initSdk() {
        XuanleAdManager.getInstance().initWithAppActivity(this, "jxm-demo", null);
    }

    @Override
    protected void requestAserverAd() {
        handler.sendMessage(handler.obtainMessage(4353, "{\"OpenScreenAd\":\"SPLASH_HEADLINE,SPLASH_TENCENT\"}"));
    }

    @Override
    protected void parseUserInfo() {
    }

    @Override
    protected void appJump() {
        startActivity(new Intent(this, ExampleLoginActivity.class));
        finish();
    }
}
