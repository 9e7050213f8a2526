/*
 * Drives ExampleLoginActivity through its sign-in form under Robolectric. The helpers fill the
 * account and password fields, tick remember and press login. The answer comes back
 * asynchronously, so poll sleeps and idles the main looper until a started screen or an answer
 * dialog appears. The sign-in URL is a static field that tests point at a local socket, either
 * closed to force a network failure or never accepted to prove nothing was sent. restoreUrl puts
 * the first value back after each test.
 */
package com.game.zw.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.game.zw.common.R;
import com.game.zw.example.ExampleGameActivity;
import com.game.zw.example.ExampleLoginActivity;
import com.game.zw.example.StartExample;

import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartExample.App.class)
public class BaseLoginActivityTest {

    @Test
    public void loginScreenOpensWithItsViews() {
        ExampleLoginActivity login = Robolectric.buildActivity(ExampleLoginActivity.class).setup().get();
        assertNotNull((EditText) login.findViewById(R.id.zhanghao_input));
        assertNotNull((EditText) login.findViewById(R.id.mima_input));
        assertNotNull((Button) login.findViewById(R.id.login_btn));
        // Both clear buttons start invisible while the fields are empty.
        assertEquals(View.INVISIBLE, login.findViewById(R.id.clear_zhanghao).getVisibility());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.clear_mima).getVisibility());
    }

    /**
     * Up to 250 rounds of a 20 ms sleep and a main-looper idle, about 5 s, stopping early once
     * done holds; it never fails by itself, so the assertion after it does.
     */
    private static void poll(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static ExampleLoginActivity login(String user, String password) {
        ExampleLoginActivity login = Robolectric.buildActivity(ExampleLoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.zhanghao_input)).setText(user);
        ((TextView) login.findViewById(R.id.mima_input)).setText(password);
        // Remember is ticked, which is why the success test finds the account and password saved
        // with isRemember=1.
        login.findViewById(R.id.jizhu_btn).performClick(); // remember me
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    // the answer dialog's tip and its visible button row
    private static String dialogAfter(String user, String password) throws Exception {
        var login = login(user, password);
        // Waits until the latest dialog has its tip view; by then no screen may have been started.
        poll(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.content_tip) != null);
        var dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNull(shadowOf(login).getNextStartedActivity());
        // Example: a refused sign-in gives the tip followed by " yes/no" when only the yes/no row
        // is shown.
        return ((TextView) dialog.findViewById(R.id.content_tip)).getText()
                + (dialog.findViewById(R.id.yes_no_layout).isShown() ? " yes/no" : "")
                + (dialog.findViewById(R.id.quit_layout).isShown() ? " quit" : "");
    }

    /**
     * Read when the test instance is built, before any test changes it.
     */
    private final String url = ReflectionHelpers.getStaticField(BaseLoginActivity.class, "urlPath");

    // the sign-in URL is read once into a static field
    private static void setUrl(ServerSocket socket) {
        ReflectionHelpers.setStaticField(BaseLoginActivity.class, "urlPath", "http://127.0.0.1:" + socket.getLocalPort());
    }

    @After
    public void restoreUrl() {
        // Put back after every test, so a URL redirected to a closed or silent port does not reach
        // later tests.
        ReflectionHelpers.setStaticField(BaseLoginActivity.class, "urlPath", url);
    }

    @Test
    public void loginStartsTheGameWithPlayerDataAndRemembersIt() throws Exception {
        var login = login("player1", "123456");
        // Waits until the activity has started another screen.
        poll(() -> shadowOf(login).peekNextStartedActivity() != null);
        var game = shadowOf(login).getNextStartedActivity();
        assertEquals(ExampleGameActivity.class.getName(), game.getComponent().getClassName());
        // The intent carries id 10001 and name Hero from the sign-in answer, together with the
        // account that was typed.
        assertEquals("10001 Hero player1", game.getStringExtra("user_id") + " " + game.getStringExtra("user_name")
                + " " + game.getStringExtra("loginname"));
        // The TreeMap sorts the saved preferences, so the string compares in a fixed order.
        assertEquals("{account=player1, isRemember=1, password=123456}",
                new TreeMap<>(login.getSharedPreferences("longin_info", 0).getAll()).toString());
    }

    @Test
    public void refusalFailureAndOtherVersionShowTheirDialogs() throws Exception {
        // The first two sign-ins run against the configured URL. A wrong password gives a retry
        // dialog with yes/no buttons. The account olduser gets the upgrade message with only a
        // quit button.
        assertEquals("账号或密码错误 yes/no", dialogAfter("player1", "wrong"));
        assertEquals("请到玄乐app升级游戏 quit", dialogAfter("olduser", "123456"));
        // Closing the socket at once leaves a port that refuses connections, so the third sign-in
        // ends in the network-failure dialog.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        setUrl(closed);
        assertEquals("网络连接失败，请稍后重试 yes/no", dialogAfter("player1", "123456"));
    }

    @Test
    public void emptyFieldGivesToastAndSendsNothing() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            // accept below gives up after 500 ms.
            server.setSoTimeout(500);
            setUrl(server);
            // With an empty password the activity shows a toast and makes no request, so accept
            // times out.
            login("player1", "");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("账号或密码不能为空，请重新输入", ShadowToast.getTextOfLatestToast());
            assertThrows(SocketTimeoutException.class, server::accept); // nothing sent
        }
    }
}
