package com.game.zw.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.game.zw.common.R;
import com.game.zw.example.ExampleLoginActivity;
import com.game.zw.example.StartExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartExample.App.class)
public class BaseLoginActivityTest {

    @Test
    public void loginScreenOpensWithItsViews() {
        ExampleLoginActivity login = Robolectric.buildActivity(ExampleLoginActivity.class).setup().get();
        assertNotNull((EditText) login.findViewById(R.id.zhanghao_input));
        assertNotNull((EditText) login.findViewById(R.id.mima_input));
        assertNotNull((Button) login.findViewById(R.id.login_btn));
        assertEquals(View.INVISIBLE, login.findViewById(R.id.clear_zhanghao).getVisibility());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.clear_mima).getVisibility());
    }
}
