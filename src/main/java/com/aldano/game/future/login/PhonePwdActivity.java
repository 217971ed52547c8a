/*
 * Shows the password login screen for the phone number passed in the Intent and signs the user in
 * with it. The finish button checks connectivity and a password of 6 to 18 characters, then calls
 * userLoginData. It first runs startYiDun for a token once an earlier attempt on the same number
 * returned status 1702. A successful login saves the user and phone number, sends event 4097 and
 * finishes. The code_login link instead runs startYiDun, requests a code of type 7 and opens
 * RegisterActivity. The listener registered through EvtRunManager in initData closes the screen on
 * events 32777 and 4097; onDestroy removes it and cancels requests tagged TAG.
 */
package com.aldano.game.future.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cheng.channel.R;
import com.aldano.game.GameVideoApplication;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.User;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.game.utils.EvtRunManager;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.YiDunHelperUtil;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.net.ResponseCallback;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.NetUtils;

import org.json.JSONObject;

public class PhonePwdActivity extends BaseActivity {
    private static final String TAG = "PhoneCodeActivity";
    private TextView title;
    private RelativeLayout login_x;
    private LinearLayout code_login;
    private EditText et_code;
    private TextView code_phone;
    private ImageView btn_finish;
    private ImageButton ib_back;
    private String userPhone;
    private LinearLayout ll_content;
    /**
     * Set to true once login returns status 1702; from then on the finish button runs startYiDun
     * before logging in.
     */
    private boolean isStratYiDun = false;
    /**
     * Phone number that received status 1702, recorded together with isStratYiDun.
     */
    private String yiDunPhone = null;

    /**
     * Only the "phone" extra is passed; initView reads it into userPhone.
     */
    public static void start(Context context, String booking_phone) {
        Intent intent = new Intent(context, PhonePwdActivity.class);
        intent.putExtra("phone", booking_phone);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return com.aldano.esports.R.layout.activity_phone_pwd;
    }

    @Override
    public void initView() {
        userPhone = getIntent().getStringExtra("phone");
        title = findViewById(R.id.title);
        title.setText("登录");
        login_x = (RelativeLayout) findViewById(com.aldano.esports.R.id.login_x);
        ll_content = (LinearLayout) findViewById(com.aldano.esports.R.id.ll_content);
        code_login = (LinearLayout) findViewById(com.aldano.esports.R.id.code_login);
        et_code = (EditText) findViewById(com.aldano.esports.R.id.et_code);
        code_phone = (TextView) findViewById(com.aldano.esports.R.id.code_phone);
        btn_finish = (ImageView) findViewById(com.aldano.esports.R.id.btn_finish);
        // Disabled from the start, so the button cannot be used until the text watcher sees input.
        btn_finish.setEnabled(false);
        ib_back = (ImageButton) findViewById(com.aldano.esports.R.id.ib_back);
        code_login.setOnClickListener(this);
        login_x.setOnClickListener(this);
        ib_back.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
        // Enables the button and switches it to login_go1 while the field has text, and reverts to
        // disabled login_go when it is emptied.
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    btn_finish.setEnabled(true);
                    btn_finish.setBackgroundResource(com.aldano.esports.R.drawable.login_go1);
                } else {
                    btn_finish.setEnabled(false);
                    btn_finish.setBackgroundResource(com.aldano.esports.R.drawable.login_go);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The number sits between fixed prefix and suffix text so setTextColors can colour it.
        String booking_title = "请输入账号 " + userPhone + " 的密码";
        code_phone.setText(booking_title);
        setTextColors(code_phone.getText().toString(), code_phone);
        GameEnvironment.setWhiteStatusBar(this);
    }


    /**
     * Static, so it can be called with any view; it hides the soft keyboard for that view's window
     * and does nothing if the input method service is unavailable.
     */
    public static void hideKeyboard(View mView) {
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) mView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
        }
    }

    @Override
    public void initData() {
        // Registers the listener through EvtRunManager; onDestroy removes it with
        // EvtRunManager.delect, so the two calls stay paired.
        EvtRunManager.Companion.startEvent(listener);
    }



    /**
     * Both 32777 and 4097 close this screen; 4097 is also the event userLoginData sends after a
     * successful password login.
     */
    EventListener listener = new EventListener() {
        @Override
        public void handleMessage(int eventID, int intParam1, int intParam2, Object obj) {
            switch (eventID) {
                case 32777:
                    finish();
                    break;
                case 4097:
                    finish();
                    break;
            }
        }
    };

    ResponseCallback loginCallback = new ResponseCallback() {
        @Override
        public boolean onResponse(Object result, int status, String msg, int requestTag, boolean dataFromCache) {
            DLOG.e("status=" + status);
            String response = (String) result;
            DLOG.e(response);
            if (status != 200) {
                ToastUtil.showToastForYy(PhonePwdActivity.this, response);
            }
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click, before the view id is examined.
        hideKeyboard(et_code);
        switch (v.getId()) {
            case com.aldano.esports.R.id.login_x:
                et_code.setText("");
                break;
            case com.aldano.esports.R.id.ib_back:
                finish();
                break;
            case com.aldano.esports.R.id.btn_finish:
                //登录
                if (!NetUtils.isConnection(this)) {
                    ToastUtil.showBottomToast(getResources().getString(com.aldano.esports.R.string.no_net));
                    return;
                }
                if (TextUtils.isEmpty(et_code.getText().toString())) {
                    ToastUtil.showCenterToast("请输入密码");
                    return;
                } else if (et_code.getText().toString().length() < 6 || et_code.getText().toString().length() > 18) {
                    ToastUtil.showCenterToast("密码长度6~18位");
                    return;
                }
                startAnim(btn_finish, com.aldano.esports.R.drawable.login_wait);
                // The challenge runs only after a 1702 response has set isStratYiDun, and only for
                // the number recorded then; otherwise login goes ahead with a null token.
                if ((isStratYiDun && TextUtils.isEmpty(yiDunPhone)) || (isStratYiDun && yiDunPhone.equals(userPhone))) {
                    // userLoginData is called only from onSucceed, with the token that step
                    // returns.
                    YiDunHelperUtil.startYiDun(this, new YiDunHelperUtil.YiDunCallBack() {
                        @Override
                        public void onSucceed(String token) {
                            userLoginData(et_code.getText().toString(), token);
                        }
                    });
                } else {
                    userLoginData(et_code.getText().toString(), null);
                }
                break;
            case com.aldano.esports.R.id.code_login:
                if (!NetUtils.isConnection(this)) {
                    ToastUtil.showBottomToast(getResources().getString(com.aldano.esports.R.string.no_net));
                    return;
                }
                // Requesting a code always goes through startYiDun first, and its token is passed
                // to sendCode with type 7.
                YiDunHelperUtil.startYiDun(this, new YiDunHelperUtil.YiDunCallBack() {
                    @Override
                    public void onSucceed(String token) {
                        API_User.ins().sendCode(TAG, token, userPhone, 7, new JsonResponseCallback() {
                            @Override
                            public boolean onJsonResponse(JSONObject jsonObject, int status, String msg, int requestTag, boolean dataFromCache) {
                                if (status == 200) {
                                    // On success the link is disabled so another tap cannot send a
                                    // second code, and RegisterActivity opens with the same number
                                    // and type 7.
                                    code_login.setEnabled(false);
                                    RegisterActivity.start(PhonePwdActivity.this, userPhone, 7);
                                }
                                return false;
                            }
                        });
                    }
                });
                break;
        }
    }

    /**
     * 用户登录
     */
    private void userLoginData(String pwd , String token) {
        // Sends the phone number and password with a null code. Status 200 logs in, 1702 sets up
        // the challenge for the next attempt, and any other status restores the button and shows
        // msg.
        API_User.ins().login(TAG, token, userPhone, pwd, null, new JsonResponseCallback() {
            @Override
            public boolean onJsonResponse(JSONObject jsonObject, int status, String msg, int requestTag, boolean dataFromCache) {
                if (status == 200) {
                    User user = User.formatUser(jsonObject.toString());
                    UserManager.ins().saveUserInfo(user);
                    GameVideoApplication.addAlias();
                    // Event 4097 is sent after the user is saved; the phone number is then stored
                    // through both setMobile and savePhone before the screen finishes.
                    EventManager.ins().sendEvent(4097, 0, 0, null);
                    stopAnim(btn_finish, com.aldano.esports.R.drawable.login_yes);
                    //保存当前登录的账号
                    UserManager.ins().setMobile(userPhone);
                    UserManager.ins().savePhone(userPhone);
                    PhonePwdActivity.this.finish();
                } else if (status == 1702) {
                    stopAnim(btn_finish, com.aldano.esports.R.drawable.login_go1);
                    // The flag and yiDunPhone are set together, so the next finish tap for this
                    // number runs startYiDun first.
                    isStratYiDun = true;
                    ToastUtil.showBottomToast(msg);
                    yiDunPhone = userPhone;
                } else {
                    stopAnim(btn_finish, com.aldano.esports.R.drawable.login_go1);
                    ToastUtil.showBottomToast(msg);
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EvtRunManager.Companion.delect(listener);
        HttpUtils.ins().cancelTag(TAG);
    }

    /**
     * Same colouring as the code screen but ending at the password suffix; for "请输入账号 123 的密码" the
     * span runs from 5 to 10 and colours " 123 ".
     */
    private void setTextColors(String txt, TextView textview) {
        SpannableString spannableString = new SpannableString(txt);
        //spannableString的字符串需要与textview显示的字符串相同，否则虽然不会报错，但无法达到预期效果
        //第一个参数指的是颜色，第二、三个参数指的是区域
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC891")), txt.indexOf("请输入账号") + "请输入账号".length(), txt.indexOf("的密码"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textview.setText(spannableString);
    }
}
