/*
 * Builds the game screen as a RelativeLayout holding a full-width banner container, registers that
 * container with XuanleAdManager, and attaches listeners for interstitial and reward-video
 * callbacks. Each show, fail and close callback appends a fixed label to events, so the order of
 * ad outcomes can be read back afterwards. Timeout callbacks go straight back into the manager's
 * timeout flags. The lifecycle overrides call the framework first and then forward resume, pause,
 * stop and destroy to the manager.
 */
package com.game.zw.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.game.zw.ads.XuanleAdManager;
import com.game.zw.listener.FullAdListener;
import com.game.zw.listener.VideoAdListener;

import java.util.ArrayList;
import java.util.List;

/*
 * The game screen: holds the banner container, passes its lifecycle to the ad manager and
 * listens to interstitials and reward videos (each callback is kept in events).
 */
public class ExampleGameActivity extends Activity {

    /**
     * Labels are "full" or "video" followed by shown, failed or closed, appended in the order the
     * callbacks arrive.
     */
    public final List<String> events = new ArrayList<>();
    public RelativeLayout bannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout root = new RelativeLayout(this);
        bannerContainer = new RelativeLayout(this);
        // The container matches the parent's width and wraps its height, so it takes only the
        // banner's height. With no layout rule set, it sits at the top-left of root.
        root.addView(bannerContainer, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        // Called after setContentView, so the container is already attached when the manager
        // receives it; the third argument is null.
        XuanleAdManager.getInstance().initWithGameActivity(this, bannerContainer, null);
        XuanleAdManager.getInstance().setFullAdListener(new FullAdListener() {
            @Override
            public void isGameRequest(boolean isRequest) {
            }

            @Override
            public void isAdTimeOut(boolean isTimeOut) {
                // Only the timeout callbacks write manager state; the others only record a label.
                XuanleAdManager.getInstance().setIsTimeOut(isTimeOut);
            }

            @Override
            public void showSuccess() {
                events.add("full shown");
            }

            @Override
            public void showFail() {
                events.add("full failed");
            }

            @Override
            public void close() {
                events.add("full closed");
            }
        });
        XuanleAdManager.getInstance().setRewardAdListener(new VideoAdListener() {
            @Override
            public void isAdTimeOut(boolean isTimeOut) {
                // The video listener writes the separate video timeout flag, not the flag that the
                // interstitial listener sets.
                XuanleAdManager.getInstance().setIsVideoTimeOut(isTimeOut);
            }

            @Override
            public void showSuccess() {
                events.add("video shown");
            }

            @Override
            public void showFail() {
                events.add("video failed");
            }

            @Override
            public void close() {
                events.add("video closed");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle hook calls super first and then tells the manager.
        XuanleAdManager.getInstance().onGameResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        XuanleAdManager.getInstance().onGamePause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        XuanleAdManager.getInstance().onGameStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XuanleAdManager.getInstance().onGameDestroy();
    }
}
