package com.game.zw.example;

import android.content.Intent;

import com.game.zw.base.BaseLoginActivity;

/*
 * The game's login screen: a successful login opens the game with the player data.
 */
public class ExampleLoginActivity extends BaseLoginActivity {

    @Override
    public void onLoginCreate() {
    }

    @Override
    public void startToApp(Intent intent) {
        intent.setClass(this, ExampleGameActivity.class);
        startActivity(intent);
    }
}
