/*
 * Builds one id map per ad channel and hands all three maps, keyed by channel name, to
 * XuanleAdManager.initWithApplication together with the game id when the process starts. The ids
 * helper fills the manager's key constants from five ids and one fixed app name.
 */
package com.game.zw.example;

import android.app.Application;

import com.game.zw.ads.XuanleAdManager;

import java.util.HashMap;
import java.util.Map;

/*
 * The game's Application: hands each ad channel its ids and starts them.
 */
public class ExampleApplication extends Application {

    public static final int GAME_ID = 1001;

    @Override
    public void onCreate() {
        super.onCreate();
        // The values are raw Maps, each holding the String-to-String map built by ids; the keys
        // are the channel names given to the manager.
        Map<String, Map> channels = new HashMap<>();
        channels.put("ch_tencent", ids("gdt-1101", "gdt-open", "gdt-banner", "gdt-full", "gdt-video"));
        channels.put("ch_headline", ids("tt-5001", "tt-open", "tt-banner", "tt-full", "tt-video"));
        channels.put("ch_my", ids("media-demo", "my-open", "my-banner", "my-full", "my-video"));
        // The manager receives the maps only after all three channels are in.
        XuanleAdManager.getInstance().initWithApplication(this, GAME_ID, channels);
    }

    static Map<String, String> ids(String appId, String openId, String bannerId, String fullId, String videoId) {
        Map<String, String> map = new HashMap<>();
        map.put(XuanleAdManager.key_appId, appId);
        map.put(XuanleAdManager.key_openId, openId);
        map.put(XuanleAdManager.key_bannerId, bannerId);
        map.put(XuanleAdManager.key_fullId, fullId);
        // The full-video key gets fullId, not videoId, so full and full-video requests share one
        // id per channel.
        map.put(XuanleAdManager.key_fullVideoId, fullId);
        map.put(XuanleAdManager.key_videoId, videoId);
        map.put(XuanleAdManager.key_appName, "Example Game");
        return map;
    }
}
