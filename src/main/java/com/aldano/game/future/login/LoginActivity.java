/*
 * Runs the login screen, which switches between a third-party panel (phone_login, login_thrid_ll,
 * login_icon) and a phone-entry panel (login_ll, login_icon_ll). Phone login checks the number
 * with API_User.isReg and then moves on to PhonePwdActivity or to the verification path that ends
 * in RegisterActivity. Third-party login goes through UMLoginUtil and then appLogin, which stores
 * the user and sends event 4097. The screen finishes itself when event 4097 or 32777 arrives. The
 * static isActive flag, true between onStart and onStop, decides whether appLogin shows its
 * loading dialog.
 */
package com.aldano.game.future.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.GameVideoApplication;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.rest.activity.GeneralWebActivity;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.User;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.game.utils.SoftKeyboardUtil;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.YiDunHelperUtil;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.game.utils.umeng.LoginCallBack;
import com.aldano.game.utils.umeng.UMLoginUtil;
import com.aldano.game.utils.views.FilterImageView;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.ClickUtil;
import com.aldano.library.util.NetUtils;
import com.aldano.library.util.SmoothSwitchScreenUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    private static final String TAG = "LoginActivity";

    private ImageButton ib_back;

    /**
     * Third-party login buttons; each click stores its login type before starting the SDK login.
     */
    private FilterImageView iv_weixin, iv_qq;

    /**
     * Created in initView and used by the iv_weixin and iv_qq clicks to run the social SDK login.
     */
    private UMLoginUtil loginUtil;
    private EditText et_phone;
    private TextView pwd_login;
    private LinearLayout phone_login;
    private ImageView btn_login;
    private TextView tv_protocol;
    private EditText pwd_edit;
    private LinearLayout login_thrid_ll, login_ll;

    /**
     * Read from the "type" extra with default 0. A value of 1 opens straight into the phone panel
     * and makes back finish the screen instead of returning to the third-party panel.
     */
    private int type;
    private AlphaAnimation alphaGone;
    private AlphaAnimation alphaVisiable;

    /**
     * Static, so it is shared by every LoginActivity instance; appLogin checks it before showing a
     * dialog that needs a visible screen.
     */
    private static boolean isActive;
    private Animation operatingAnim, animation;
    private ImageView login_icon;

    private LinearLayout login_icon_ll;

    /**
     * CLEAR_TOP brings an existing LoginActivity to the front and removes activities above it;
     * NEW_TASK allows starting from a non-Activity context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Used both as the request code in startForResult and as the Handler message id in initView;
     * the two uses do not interact.
     */
    public static final int LOGIN_CALLBACK = 1;

    /**
     * -1 means no result was requested; onActivityResult calls setResult only when a caller
     * supplied a value through the "result_code" extra.
     */
    private int resultCode = -1;

    /**
     * The context must be an Activity, since it is cast to one to call startActivityForResult; any
     * other context throws ClassCastException.
     */
    public static void startForResult(Context context, int code) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("result_code", code);
        ((Activity) context).startActivityForResult(intent, LOGIN_CALLBACK);
    }

    @Override
    protected void onBeforeSetContentLayout() {
        super.onBeforeSetContentLayout();
        SmoothSwitchScreenUtil.smoothSwitchScreen(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newlogin;
    }

    @Override
    public void initView() {
        pwd_edit = (EditText) findViewById(R.id.pwd_edit);
        pwd_login = (TextView) findViewById(R.id.pwd_login);
        login_thrid_ll = (LinearLayout) findViewById(R.id.login_thrid_ll);
        login_ll = (LinearLayout) findViewById(R.id.login_ll);
        ib_back = (ImageButton) findViewById(R.id.tv_back);
        btn_login = (ImageView) findViewById(R.id.btn_login);
        login_icon = (ImageView) findViewById(R.id.login_icon);
        login_icon_ll = (LinearLayout) findViewById(R.id.login_icon_ll);
        et_phone = (EditText) findViewById(R.id.et_phone);
        phone_login = (LinearLayout) findViewById(R.id.phone_login);
        tv_protocol = (TextView) findViewById(R.id.tv_protocol);
        tv_protocol.setOnClickListener(this);
        iv_weixin = (FilterImageView) findViewById(R.id.iv_weixin);
        iv_qq = (FilterImageView) findViewById(R.id.iv_qq);
        ib_back.setOnClickListener(this);
        phone_login.setOnClickListener(this);
        pwd_login.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        iv_weixin.setOnClickListener(this);
        iv_qq.setOnClickListener(this);
        et_phone.addTextChangedListener(new PhoneTextWatcher());
        loginUtil = new UMLoginUtil(this);

        alphaGone = (AlphaAnimation) AnimationUtils.loadAnimation(this, R.anim.alpha_gone);
        alphaVisiable = (AlphaAnimation) AnimationUtils.loadAnimation(this, R.anim.alpha_visiable);
        type = getIntent().getIntExtra("type", 0);
        // The click is posted with a 1 ms delay rather than made inline, so it runs after initView
        // returns. It goes through onClick, so with no network or a too-fast repeat click the
        // panel does not switch.
        if (1 == type) {
            handler.sendEmptyMessageDelayed(LOGIN_CALLBACK, 1);
        }
        GameEnvironment.setWhiteStatusBar(this);
    }

    @Override
    public void initData() {
        // Every listener registered here is removed with the same ids in onDestroy, so the
        // EventManager does not keep calling a destroyed screen.
        EventManager.ins().registListener(32777, listener);
        EventManager.ins().registListener(4097, listener);
        // Read here rather than in initView; onActivityResult relies on it being set before any
        // result arrives.
        resultCode = getIntent().getIntExtra("result_code", -1);
        GameEnvironment.setWhiteStatusBar(this);
    }

    /**
     * Created at field initialisation on the thread that builds the activity, so handleMessage
     * runs on that thread's Looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == LOGIN_CALLBACK) {
                phone_login.performClick();
            }
        }
    };
    /**
     * Event 4097 is also the id appLogin and onActivityResult send, so a successful login
     * elsewhere closes this screen too.
     */
    EventListener listener = new EventListener() {
        @Override
        public void handleMessage(int eventid, int result, int ext, Object obj) {
            if (eventid == 4097 || eventid == 32777) {
                finish();
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        isActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (et_phone != null) {
            SoftKeyboardUtil.hideSoftKeyboard(et_phone);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActive = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.ins().removeListener(32777, listener);
        EventManager.ins().removeListener(4097, listener);
        HttpUtils.ins().cancelTag(TAG);
    }

    /**
     * The connectivity and double-click guards run before the switch, so every button, back
     * included, does nothing while offline or when tapped twice quickly.
     */
    @Override
    public void onClick(View v) {
        if (!NetUtils.isConnection(GameEnvironment.application)) {
            ToastUtil.showBottomToast(GameEnvironment.application.getResources().getString(R.string.net_error));
            return;
        }
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_back:
                // Mirrors onKeyDown: outside type 1, the first back returns from the phone panel
                // to the third-party panel and the second back finishes.
                if (type == 1) {
                    finish();
                } else {
                    //后退
                    if (phone_login.getVisibility() == View.GONE) {
                        phone_login.setVisibility(View.VISIBLE);
                        login_thrid_ll.setVisibility(View.VISIBLE);
                        login_ll.setVisibility(View.GONE);
                        login_icon.setVisibility(View.VISIBLE);
                        login_icon_ll.setVisibility(View.GONE);
                        SoftKeyboardUtil.hideSoftKeyboard(et_phone);
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.tv_protocol:
                GeneralWebActivity.start(this, "<电竞头条用户协议>", API_User.ins().getUserUprot());
                break;
            case R.id.phone_login:
                // Switches to the phone panel only when the third-party panel is showing, then
                // focuses the phone field and raises the keyboard.
                if (phone_login.getVisibility() == View.VISIBLE) {
                    phone_login.setVisibility(View.GONE);
                    login_thrid_ll.setVisibility(View.GONE);
                    login_ll.setVisibility(View.VISIBLE);
                    login_icon.setVisibility(View.GONE);
                    login_icon_ll.setVisibility(View.VISIBLE);
                    et_phone.requestFocus();
                    SoftKeyboardUtil.showSoftKeyboard(et_phone);

                }
                break;
            case R.id.pwd_login:
                if (TextUtils.isEmpty(et_phone.getText().toString().trim()) || TextUtils.isEmpty(pwd_edit.getText().toString().trim())) {
                    return;
                }
                break;
            case R.id.btn_login:
                if (!NetUtils.isConnection(LoginActivity.this)) {
                    ToastUtil.showBottomToast(getResources().getString(R.string.no_net));
                    return;
                }
                // The length test runs on the untrimmed text, while the request below sends
                // trimmed text; exactly 11 characters are required.
                if (TextUtils.isEmpty(et_phone.getText().toString()) || (et_phone.getText().toString().length() != 11)) {
                    ToastUtil.showToastForYy(this, "请输入正确的手机号");
                    return;
                }
                // The button stays disabled until the isReg callback answers, which stops a second
                // request from being sent in the meantime.
                startAnim(btn_login, R.drawable.login_wait);
                btn_login.setEnabled(false);
                // Stores login type 1 and the phone number before the request, so they are kept
                // whatever the reply is.
                UserManager.ins().saveLoginType(1);
                UserManager.ins().savePhone(et_phone.getText().toString());
                API_User.ins().isReg(TAG, et_phone.getText().toString().trim(), new JsonResponseCallback() {
                    @Override
                    public boolean onJsonResponse(JSONObject jsonObject, int code, String message, int total, boolean hasCache) {
                        // Every reply first re-enables the button and resets it to login_go1;
                        // status 200 then replaces that with login_yes before opening
                        // PhonePwdActivity.
                        btn_login.setEnabled(true);
                        stopAnim(btn_login, R.drawable.login_go1);
                        if (code == 200) {
                            stopAnim(btn_login, R.drawable.login_yes);
                            PhonePwdActivity.start(LoginActivity.this, et_phone.getText().toString().trim());
                        } else if (code == 400) {
                            goVerify();
                        } else {
                            ToastUtil.showCenterToast("验证失败" + message);
                        }
                        return false;
                    }
                });
                break;
            case R.id.iv_weixin:
                if (!NetUtils.isConnection(LoginActivity.this)) {
                    ToastUtil.showBottomToast(getResources().getString(R.string.no_net));
                    return;
                }
                // Type 3 is the value appLogin maps to "wechat"; the QQ branch below stores 2,
                // which maps to "qq".
                UserManager.ins().saveLoginType(3);
                loginUtil.login(SHARE_MEDIA.WEIXIN, new LoginCallBack() {
                    @Override
                    public void onFailed(String tag) {
                        // hideLoadingDialog is called on failure because appLogin may already have
                        // shown the loading dialog.
                        hideLoadingDialog();
                        ToastUtil.showToast(GameEnvironment.getString(R.string.error_login_wx));
                    }

                    @Override
                    public void onSuccess(String userId, String userName, String photo, String gender, String token) {
                        DLOG.e("unionid=" + userId + ", name=" + userName + ",avatar=" + photo + ", sex=" + gender);
                        appLogin(userId, 3, token);
                    }
                });
                break;
            case R.id.iv_qq:
                if (!NetUtils.isConnection(LoginActivity.this)) {
                    ToastUtil.showBottomToast(getResources().getString(R.string.no_net));
                    return;
                }
                UserManager.ins().saveLoginType(2);
                loginUtil.login(SHARE_MEDIA.QQ, new LoginCallBack() {
                    @Override
                    public void onFailed(String tag) {
                        hideLoadingDialog();
                        ToastUtil.showToast("QQ登录失败");
                    }

                    @Override
                    public void onSuccess(String userId, String userName, String photo, String gender, String token) {
                        appLogin(userId, 2, token);
                    }
                });
                break;
        }
    }

    /**
     * On return to the screen, a non-empty phone field re-enables btn_login and restores its
     * login_go1 image, since the button may still be disabled or animating from an earlier
     * request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            btn_login.setEnabled(true);
            stopAnim(btn_login, R.drawable.login_go1);
        }
    }

    /**
     * Runs the YiDunHelperUtil check first; only its onSucceed token leads to API_User.sendCode
     * for the trimmed number with the argument 2. Every reply re-enables btn_login. Status 200
     * opens RegisterActivity with login_yes; 2102 or 2104 shows the message and still opens
     * RegisterActivity; any other status only shows the message.
     */
    private void goVerify() {
        YiDunHelperUtil.startYiDun(this, new YiDunHelperUtil.YiDunCallBack() {
            @Override
            public void onSucceed(String token) {
                API_User.ins().sendCode(TAG, token, et_phone.getText().toString().trim(), 2, new JsonResponseCallback() {
                    @Override
                    public boolean onJsonResponse(JSONObject jsonObject, int code, String message, int total, boolean hasCache) {
                        if (code == 200) {
                            RegisterActivity.start(LoginActivity.this, et_phone.getText().toString().trim(), 2);
                            btn_login.setEnabled(true);
                            stopAnim(btn_login, R.drawable.login_yes);
                        } else if (code == 2102 || code == 2104) {
                            btn_login.setEnabled(true);
                            stopAnim(btn_login, R.drawable.login_go1);
                            ToastUtil.showCenterToast(message);
                            RegisterActivity.start(LoginActivity.this, et_phone.getText().toString().trim(), 2);
                        } else {
                            btn_login.setEnabled(true);
                            stopAnim(btn_login, R.drawable.login_go1);
                            ToastUtil.showCenterToast(message);
                        }
                        return false;
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parameter resultCode shadows the field, so the field is read below as
        // this.resultCode.
        super.onActivityResult(requestCode, resultCode, data);
        //QQ or SINA 登录成功后的回调
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // UMShareAPI receives every result first, whatever the request code. Only request code 103
        // with RESULT_OK broadcasts event 4097, passes the caller's code if one was given, and
        // closes the screen.
        if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            EventManager.ins().sendEvent(4097, 0, 0, null);
            if (this.resultCode > -1) {
                setResult(this.resultCode);
            }
            finish();
        }
    }

    /**
     * Type 2 maps to "qq", type 3 to "wechat", and any other type sends an empty string as the
     * source to thirdLogin.
     */
    private void appLogin(final String userId, int type, String token) {
        if (LoginActivity.isActive)
            showLoadingDialog(R.string.loading_login);
        String from = "";
        if (type == 2) {
            from = "qq";
        } else if (type == 3) {
            from = "wechat";
        }
        API_User.ins().thirdLogin(TAG, userId, token, from, new JsonResponseCallback() {
            @Override
            public boolean onJsonResponse(JSONObject jsonObject, int statusCode, String message, int total, boolean hasCache) {
                // A non-null JSON body is parsed into a User, saved, and announced with event
                // 4097. A null body is only logged, and the dialog is hidden in both cases.
                if (jsonObject != null) {
                    DLOG.e(jsonObject.toString());
                    User user = User.formatUser(jsonObject.toString());
                    UserManager.ins().saveUserInfo(user);
                    EventManager.ins().sendEvent(4097, 0, 0, null);
                    GameVideoApplication.addAlias();

                } else {
                    DLOG.e("fuck");
                }


                hideLoadingDialog();
                return false;
            }
        });
    }

    private void phoneLogin() {
        stopAnim(btn_login, R.drawable.login_wait);
        startAnim(btn_login, R.drawable.login_wait);
    }

    private class PhoneTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both branches keep the button enabled; only its image changes. A trimmed length of
            // 11 shows login_go1, anything else shows login_go.
            if (!TextUtils.isEmpty(s) && s.toString().trim().length() == 11) {
                btn_login.setEnabled(true);
                stopAnim(btn_login, R.drawable.login_go1);
            } else {
                btn_login.setEnabled(true);
                stopAnim(btn_login, R.drawable.login_go);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, returning true, only when type is not 1 and the phone panel is
        // showing; it then restores the third-party panel instead of leaving. In every other case
        // the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && (type != 1)) {
            if (phone_login.getVisibility() == View.GONE) {
                phone_login.setVisibility(View.VISIBLE);
                login_thrid_ll.setVisibility(View.VISIBLE);
                login_ll.setVisibility(View.GONE);
                login_icon.setVisibility(View.VISIBLE);
                login_icon_ll.setVisibility(View.GONE);
                SoftKeyboardUtil.hideSoftKeyboard(et_phone);
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);

        }
    }
}
