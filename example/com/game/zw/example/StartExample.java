/*
 * Drives the example app end to end in one Robolectric test. The App subclass calls
 * StandInServer.start before the ad channels are set up. The test then grants permissions, runs
 * the splash, fills in and submits the login form, and opens the game screen. Between steps it
 * advances the main looper, watches for the next started activity, and builds each screen from
 * that Intent. The visible texts, hints and content descriptions of each screen are printed as it
 * is reached.
 */
package com.game.zw.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.zw.common.R;
import com.game.zw.stub.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/*
 * The start command: runs the example game under Robolectric against the stand-in server, as a
 * user would, and prints each screen it reaches: the splash ad, the login screen, the game screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartExample.App.class)
public class StartExample {

    /** The example's Application, with the stand-in server started before the channels. */
    public static class App extends ExampleApplication {
        @Override
        public void onCreate() {
            try {
                // Runs before super.onCreate, so the server is started before the channels reach
                // the ad manager; any failure, including a missing package, aborts the run.
                StandInServer.start(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    @Test
    public void start() throws Exception {
        // Granted before any activity is built, so permission checks made while the screens start
        // see them as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Activity splash = Robolectric.buildActivity(ExampleSplashActivity.class).setup().get();
        Intent next = null;
        // Runs up to 12 simulated seconds, one per step, printing the splash each time, and stops
        // as soon as the splash starts another activity.
        for (int second = 0; second < 12 && next == null; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            print("splash", splash);
            // getNextStartedActivity consumes the Intent it returns, so each started activity is
            // seen once.
            next = shadowOf(splash).getNextStartedActivity();
        }
        // If the splash opened nothing within the 12 seconds, next is still null and open throws.
        Activity login = open(next);
        print("login", login);
        ((TextView) login.findViewById(R.id.zhanghao_input)).setText("player1");
        ((TextView) login.findViewById(R.id.mima_input)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        next = null;
        // Uses real sleeps plus idle(): up to 100 rounds of 50 ms, about 5 s in total, so work
        // done off the main looper can post back and be handled.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(login).getNextStartedActivity();
        }
        Activity game = open(next);
        // Prints the extras of the Intent that opened the game screen.
        System.out.println("[game] " + game.getClass().getSimpleName() + " player " + game.getIntent().getExtras());
    }

    private static Activity open(Intent intent) throws Exception {
        if (intent == null) {
            throw new IllegalStateException("no screen was opened");
        }
        // Builds the screen from the Intent's component class and passes the Intent itself, so the
        // new activity's getIntent() returns it.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(String screen, Activity activity) {
        StringBuilder shown = new StringBuilder();
        describe(activity.getWindow().getDecorView(), shown);
        System.out.println("[" + screen + "] " + activity.getClass().getSimpleName() + ":" + shown);
    }

    // the visible texts, hints and ad views of a screen
    private static void describe(View view, StringBuilder out) {
        // Hidden subtrees, whether INVISIBLE or GONE, are skipped whole.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getContentDescription() != null) {
            out.append(" <").append(view.getContentDescription()).append('>');
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Shows the text, or the hint when the text is empty, so an unfilled input prints its
            // hint.
            CharSequence value = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (value != null && value.length() > 0) {
                out.append(" \"").append(value).append('"');
            }
        }
        // Walks depth-first, visiting children in index order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
