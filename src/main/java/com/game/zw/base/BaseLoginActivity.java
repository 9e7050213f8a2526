/*
 * Runs a login screen whose two text fields feed mAccountTxt and mPassWordTxt through text
 * watchers. The login button shows a loading dialog and sends the account, an MD5 hex of the
 * password and the game id as URL-encoded JSON through SendRequestHelper, passing mHandler along
 * with it. Replies arrive as Messages on mHandler: code 4353 saves the remember-me values and
 * turns the reply's user record into an Intent for the subclass's startToApp, and other codes show
 * an exit dialog. Remembered values live in the private "longin_info" preferences, read in
 * initRemember and written only by saveData. Subclasses supply onLoginCreate and startToApp.
 */
package com.game.zw.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.game.zw.ads.XuanleAdManager;
import com.game.zw.common.R;

import java.net.URLEncoder;

import org.json.JSONObject;

public abstract class BaseLoginActivity extends Activity {
    private static String TAG = "BaseLoginActivity";
    /**
     * The login endpoint can be overridden by the JVM system property zw.login.url, with a
     * built-in default otherwise; it is read once, when the class loads.
     */
    private static String urlPath = System.getProperty("zw.login.url", "http://login.example/hx/ServiceServlet");
    /**
     * Handed to SendRequestHelper beside the URL; the form body built in onLogin carries its own
     * actionName separately.
     */
    private static String action = "gameLogin";
    private EditText mAccount, mPassWord;
    private Button mLoginBtn;

    private ImageButton mClearAccountBtn, mClearPasswordBtn, mRememberBtn, mSeeBtn;
    private ImageView mRememberImg;

    /**
     * mIsSeePw tracks whether the password is shown as plain text; mIsRemember decides whether
     * saveData stores the password, and is itself stored as "1" or "0".
     */
    private boolean mIsSeePw, mIsRemember;
    /**
     * These mirror the field contents through the text watchers; onLogin, updateClearBtn and
     * saveData read them instead of the views. They start empty so updateClearBtn can run before
     * any typing.
     */
    private String mAccountTxt = "";
    private String mPassWordTxt = "";
    /**
     * Created lazily by showLoading and then reused; hideLoading does nothing while it is still
     * null.
     */
    private AlertDialog loading;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mAccount = findViewById(R.id.zhanghao_input);
        mPassWord = findViewById(R.id.mima_input);
        mLoginBtn = findViewById(R.id.login_btn);
        mRememberBtn = findViewById(R.id.jizhu_btn);
        mRememberImg = findViewById(R.id.jizhu_img);
        mClearAccountBtn = findViewById(R.id.clear_zhanghao);
        mClearPasswordBtn = findViewById(R.id.clear_mima);
        mSeeBtn = findViewById(R.id.see_mima);

        mIsSeePw = false;
        // Listeners are attached before initRemember so its setText calls fire the watchers and
        // fill mAccountTxt and mPassWordTxt; updateClearBtn then reflects the restored text.
        initListener();
        initRemember();
        initHandler();
        updateClearBtn();
        onLoginCreate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every pause finishes the activity, so leaving this screen for any reason ends it instead
        // of keeping it on the back stack.
        finish();
    }

    private void initRemember() {
        // Missing keys read as "", so a first run counts as not remembered and restores an empty
        // account. The account is restored whatever the flag says; the password only when the flag
        // was saved as "1".
        mIsRemember = "1".equals(getLocalValue("isRemember"));
        updateRememberBtn();
        mAccount.setText(getLocalValue("account"));
        if (mIsRemember) {
            mPassWordTxt = getLocalValue("password");
            mPassWord.setText(mPassWordTxt);
        }
    }

    private void initHandler() {
        // Built on the thread running onCreate, so the callback runs on the UI thread and can
        // touch dialogs directly.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Every reply closes the loading dialog first, whatever its code.
                hideLoading();
                String text = (String) message.obj;
                Log.e(TAG, text);
                // Only 4353 leads to the game, saving preferences before parsing the reply; 4354
                // and 4356 show the reply text itself in the exit dialog, and any other code shows
                // a generic system-error text.
                switch (message.what) {
                    case 4353:
                        saveData();
                        startGame(text);
                        break;
                    case 4354:
                    case 4356:
                        showAlertDialog(text, 0);
                        break;
                    default:
                        showAlertDialog("系统错误", 0);
                        break;
                }
                // Returning false lets the Handler's own handleMessage run too, which for a plain
                // Handler does nothing.
                return false;
            }
        });
    }

    private void initListener() {
        mAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Moving the cursor to the end after each change keeps it after the last
                // character, also after setText from initRemember or the clear button.
                mAccountTxt = editable.toString();
                mAccount.setSelection(mAccountTxt.length());
                updateClearBtn();
            }
        });
        mPassWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mPassWordTxt = editable.toString();
                mPassWord.setSelection(mPassWordTxt.length());
                updateClearBtn();
            }
        });
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// The loading dialog is shown before validation; onLogin closes it again itself
            	// when a field is empty.
            	showLoading();
                onLogin();
            }
        });
        mClearAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing through setText fires the watcher, which empties mAccountTxt and so
                // hides this button.
                mAccount.setText("");
            }
        });
        mClearPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPassWord.setText("");
            }
        });
        mRememberBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the flag and icon change here; the choice is stored by saveData after the
                // next successful login.
                mIsRemember = !mIsRemember;
                updateRememberBtn();
            }
        });
        mSeeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIsSeePw = !mIsSeePw;
                // HideReturnsTransformationMethod shows the text plainly and
                // PasswordTransformationMethod masks it; setSelection afterwards puts the cursor
                // back at the end of mPassWordTxt.
                if (mIsSeePw) {
                    mSeeBtn.setBackgroundResource(R.mipmap.login_public_password_icon);
                    mPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mSeeBtn.setBackgroundResource(R.mipmap.login_hide_password_icon);
                    mPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                mPassWord.setSelection(mPassWordTxt.length());
            }
        });
    }

    private void updateClearBtn() {
        // A clear button is visible only while its field holds at least one character; INVISIBLE
        // keeps its layout space so the row does not shift.
        if (!TextUtils.isEmpty(mPassWordTxt) && mPassWordTxt.length() > 0) {
            mClearPasswordBtn.setVisibility(View.VISIBLE);
        } else {
            mClearPasswordBtn.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(mAccountTxt) && mAccountTxt.length() > 0) {
            mClearAccountBtn.setVisibility(View.VISIBLE);
        } else {
            mClearAccountBtn.setVisibility(View.INVISIBLE);
        }
    }

    private void updateRememberBtn() {
        if (mIsRemember) {
            mRememberImg.setImageResource(R.mipmap.login_btn_selected);
        } else {
            mRememberImg.setImageResource(R.mipmap.login_is_nomal_icon);
        }
    }

    private void onLogin() {
        // Empty or null fields stop here with a toast and the loading dialog closed, so no request
        // is sent.
        if (TextUtils.isEmpty(mAccountTxt) || TextUtils.isEmpty(mPassWordTxt)) {
            showToast("账号或密码不能为空，请重新输入");
            hideLoading();
            return;
        }
        Log.e("账号", mAccountTxt);
        JSONObject reqData = new JSONObject();
        try {
            reqData.put("loginName", mAccountTxt);
            // The server gets the lowercase hex MD5 of the password's bytes rather than the typed
            // text.
            reqData.put("password", MD5Utils.md5(mPassWordTxt));
            // Appending "" makes the JSON field a string whatever type gameId has.
            reqData.put("gameId", XuanleAdManager.gameId + "");
            // actionName and parameters are each URL-encoded as UTF-8 and joined with '&',
            // parameters holding the JSON text; a space in the account, for example, is sent as
            // '+'.
            String actionStr = "actionName=" + URLEncoder.encode("com.xguanjia.client.action.zw.GameLoginAction$gameLogin", "UTF-8");
            String reqStr = "parameters=" + URLEncoder.encode(reqData.toString(), "UTF-8");
            String datas = actionStr + '&' + reqStr;
            // mHandler goes with the request so its outcome comes back as a Message handled in
            // initHandler.
            new SendRequestHelper(urlPath, action, datas, mHandler).start();
        } catch (Exception e) {
            // On this path only the stack trace is printed; hideLoading is not called.
            e.printStackTrace();
        }
    }

    /**
     * Expects a "data" object; every field read with getString must be present, since getString
     * throws otherwise, except sign and timeStamp, which default to "". Any missing field or parse
     * error is caught and printed, and nothing is launched.
     */
    private void startGame(String reply) {
        try {
            JSONObject data = new JSONObject(reply).getJSONObject("data");
            String user_id = data.getString("UserId");
            String user_name = data.getString("Name");
            String score = data.getString("Score");
            String game_id = data.getString("gameId");
            String vip_grade = data.getString("VipLevel");
            String user_icon = data.getString("Icon");
            String local = data.getString("Local");
            String local_id = data.getString("UserChannel");
            String user_sex = data.getString("Sex");
            String user_grade = data.getString("Level");
            String sign="";
            if(data.has("sign") ){
                sign = data.getString("sign");
            }
            String timeStamp="";
            if(data.has("timeStamp") ){
                timeStamp = data.getString("timeStamp") ;
            }
            String version = data.getString("version");
            // The server's version must equal this package's versionName exactly, or the type-1
            // dialog offers only an exit button; server "1.2" against installed "1.2.0" blocks the
            // launch.
            if (!getVersionName().equals(version)) {
                showAlertDialog("请到玄乐app升级游戏", 1);
            } else {
                // Extras carry the reply fields under the keys the subclass receives, including
                // the key spelled "loacl" and fixed hall and rank values; loginname is the typed
                // account, not a server value.
                Intent intent = new Intent();
                intent.putExtra("user_id", user_id);
                intent.putExtra("user_name", user_name);
                intent.putExtra("user_grade", user_grade);
                intent.putExtra("score", score);
                intent.putExtra("game_id", game_id);
                intent.putExtra("vip_grade", vip_grade);
                intent.putExtra("user_icon", user_icon);
                intent.putExtra("loacl", local);
                intent.putExtra("local_id", local_id);
                intent.putExtra("user_sex", user_sex);
                intent.putExtra("game_hall_id", "TestHallId");
                intent.putExtra("game_rank", "TestRank");
                intent.putExtra("loginname", mAccountTxt);
                intent.putExtra("sign",sign);
                intent.putExtra("timeStamp",timeStamp);
                startToApp(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showToast(final String content) {
        // runOnUiThread lets this be called from any thread.
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(BaseLoginActivity.this, content, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showAlertDialog(final String content, final int type) {
        // Not cancelable, so the dialog's own buttons are the only way out.
        final AlertDialog dialog = new AlertDialog.Builder(this).setCancelable(false).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_layout, null);
        TextView tip = view.findViewById(R.id.content_tip);
        tip.setText(content);

        // Type 0 shows a confirm/cancel pair, where confirm finishes and ends the process and
        // cancel only dismisses; any other type shows one button that ends the process.
        if (type == 0) {
            view.findViewById(R.id.quit_layout).setVisibility(View.GONE);
            view.findViewById(R.id.yes_no_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    System.exit(0);

                }
            });
            view.findViewById(R.id.cancle_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            view.findViewById(R.id.quit_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.yes_no_layout).setVisibility(View.GONE);
            view.findViewById(R.id.know_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    System.exit(0);

                }
            });
        }
        dialog.show();
        // The window's content is replaced after show(), so the dialog displays only the inflated
        // layout.
        dialog.getWindow().setContentView(view);
    }

    private void showLoading() {
        // The dialog object is reused across logins, but a fresh loading layout is inflated on
        // each call.
        if (loading == null)
            loading = new AlertDialog.Builder(this).setCancelable(false).create();
        View view = LayoutInflater.from(this).inflate(R.layout.loading_layout, null);
        loading.show();
        loading.getWindow().setContentView(view);
    }

    private void hideLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    /**
     * Throws if the package lookup fails; in startGame that lands in the catch and nothing is
     * launched.
     */
    public String getVersionName() throws Exception {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(
                getPackageName(), 0);
        return packageInfo.versionName;
    }

    private String getLocalValue(String key){
        return getSharedPreferences("longin_info", Context.MODE_PRIVATE).getString(key, "");
    }
    private void saveData(){
        // Runs only for code 4353, so a failed login never changes stored values. The account is
        // always written; the password only when remember is on, so a password saved earlier stays
        // stored but unread once the flag is "0".
        saveLocalValue("isRemember", mIsRemember ? "1" : "0");
        saveLocalValue("account", mAccountTxt);
        if (mIsRemember)
            saveLocalValue("password", mPassWordTxt);
    }
    private void saveLocalValue( String key, String value){
        // apply() writes asynchronously, so startGame does not wait on disk.
        getSharedPreferences("longin_info", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
    /**
     * Called at the end of onCreate, after the views, listeners and saved values are in place.
     */
    public abstract void onLoginCreate();
    /**
     * Receives the filled Intent; what it starts is up to the subclass.
     */
    public abstract void startToApp(Intent intent);
}
