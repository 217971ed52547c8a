/*
 * Shows the verification-code login screen for the phone number passed in the launching Intent,
 * runs a resend countdown label and logs the user in with the typed code. initView reads the
 * extras, wires the click and text listeners and highlights the number in the prompt. It then
 * either calls sendCode or resumes timerCode, depending on the value getCode() returns. Pressing
 * the finish button sends API_User.login with the code; on success loginCallback saves the user,
 * sends event 32777 and closes the screen. That same event, registered in initData and removed in
 * onDestroy, also makes this screen finish, and onDestroy cancels requests tagged with TAG.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameVideoApplication;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.User;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.net.ResponseCallback;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.runtime.event.EventManager;

import org.json.JSONObject;

public class PhoneCodeActivity extends BaseActivity {
    private static final String TAG = "PhoneCodeActivity";
    private RelativeLayout code_clear;
    private LinearLayout code_login;
    private EditText et_code;
    private TextView code_time, code_phone;
    private ImageView btn_finish;
    private ImageButton ib_back;
    /**
     * Phone number from the "phone" extra; it is shown in the prompt and sent as the login
     * account.
     */
    private String userPhone;
    /**
     * Value of the "type" extra, 0 when absent; it is read only by sendCode, and only when isBind
     * is false.
     */
    private int phoneType;
    private LinearLayout ll_content;
    /**
     * Read from the "isBind" extra and false when absent; when true, sendCode just restarts the
     * countdown through timerCode.
     */
    private boolean isBind;

    /**
     * Starts the screen without the "isBind" extra, so initView reads isBind as false.
     */
    public static void start(Context context, String booking_phone, int phoneType) {
        Intent intent = new Intent(context, PhoneCodeActivity.class);
        intent.putExtra("phone", booking_phone);
        intent.putExtra("type", phoneType);
        context.startActivity(intent);
    }

    /**
     * Same as the three-argument start but also passes isBind, which sends sendCode straight to
     * timerCode.
     */
    public static void start(Context context, String booking_phone, int phoneType, boolean isBind) {
        Intent intent = new Intent(context, PhoneCodeActivity.class);
        intent.putExtra("phone", booking_phone);
        intent.putExtra("type", phoneType);
        intent.putExtra("isBind", isBind);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_code;
    }

    @Override
    public void initView() {
        // Extras are read before anything else because the prompt text and the sendCode or
        // timerCode choice below depend on them.
        isBind = getIntent().getBooleanExtra("isBind", false);
        userPhone = getIntent().getStringExtra("phone");
        phoneType = getIntent().getIntExtra("type", 0);
        code_clear = (RelativeLayout) findViewById(R.id.code_clear);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        code_login = (LinearLayout) findViewById(R.id.code_login);
        et_code = (EditText) findViewById(R.id.et_code);
        code_time = (TextView) findViewById(R.id.code_time);
        code_phone = (TextView) findViewById(R.id.code_phone);
        btn_finish = (ImageView) findViewById(R.id.btn_finish);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        code_clear.setOnClickListener(this);
        code_login.setOnClickListener(this);
        code_time.setOnClickListener(this);
        ib_back.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
        // Keeps the finish button enabled only while the field is non-empty, swapping its
        // background between login_go1 and login_go; deleting the last character disables it
        // again.
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    btn_finish.setEnabled(true);
                    btn_finish.setBackgroundResource(R.drawable.login_go1);
                } else {
                    btn_finish.setEnabled(false);
                    btn_finish.setBackgroundResource(R.drawable.login_go);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The number sits between fixed prefix and suffix text so setTextColors can find it; a
        // null phone extra appears as the literal text "null" through string concatenation.
        String booking_title = "请输入账号 " + userPhone + " 的验证码";
        code_phone.setText(booking_title);
        setTextColors(code_phone.getText().toString(), code_phone);
        // A getCode() value of 60 leads to sendCode; any other value only resumes the countdown
        // label updates through timerCode.
        if (getCode() == 60) {
            sendCode();
        } else {
            timerCode();
        }
        GameEnvironment.setStatusBarColorRes(PhoneCodeActivity.this, R.color.white);
    }

    /**
     * Registers a callback through sendHander that receives the remaining seconds. A value of 0 or
     * 60 shows the tappable resend prompt in #FFE691; anything else shows the count in black, so
     * 42 becomes "42s".
     */
    private void timerCode() {
        sendHander(new CallBack() {
            @Override
            public void getCode(int code) {
                DLOG.e("code=" + code);
                if (code == 0 || code == 60) {
                    code_time.setTextColor(Color.parseColor("#FFE691"));
                    // onClick compares against this exact text to allow a resend, so changing it
                    // here needs the same change there.
                    code_time.setText("点击重新发送验证码");
                } else {
                    code_time.setTextColor(Color.parseColor("#000000"));
                    code_time.setText(code + "s");
                }
            }
        });
    }

    @Override
    public void initData() {
        // The password-login link is hidden with INVISIBLE, so it still takes up its space in the
        // layout.
        code_login.setVisibility(View.INVISIBLE);
        // Listening for 32777 lets this screen close when that event is sent, including by its own
        // loginCallback.
        EventManager.ins().registListener(32777, listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so the EventManager no longer holds this
        // activity's listener.
        EventManager.ins().removeListener(32777, listener);
        // Cancels outstanding requests sent with TAG, the tag passed to API_User.login.
        HttpUtils.ins().cancelTag(TAG);
    }

    EventListener listener = new EventListener() {
        @Override
        public void handleMessage(int eventID, int intParam1, int intParam2, Object obj) {
            switch (eventID) {
                case 32777:
                    finish();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.code_clear:
                et_code.setText("");
                break;
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_finish:
                // The text is trimmed here but not in the text watcher, so a code of only spaces
                // enables the button yet is rejected with a toast.
                if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
                    ToastUtil.showToastForYy(this, "请输入验证码");
                    return;
                }
                // The button shows the login_wait animation until loginCallback calls stopAnim, on
                // success or failure.
                startAnim(btn_finish, R.drawable.login_wait);
                // Logs in with the phone number and the untrimmed code, an empty password and a
                // null second argument; the result arrives in loginCallback.
                API_User.ins().login(TAG, null, userPhone, "", et_code.getText().toString(), loginCallback);
                break;
            case R.id.code_time:
                // Resends only while the label shows the resend prompt, so taps during the
                // countdown do nothing.
                if (TextUtils.equals(code_time.getText().toString().trim(), "点击重新发送验证码")) {
                    sendCode();
                }
                break;
            case R.id.code_login:
                // removeHandler is called before leaving for the password screen.
                removeHandler();
                PhonePwdActivity.start(this, userPhone);
                break;
        }
    }

    ResponseCallback callback = new ResponseCallback() {
        @Override
        public boolean onResponse(Object result, int status, String msg, int requestTag, boolean dataFromCache) {
            String response = (String) result;
            DLOG.e(response);
            DLOG.e(status);
            if (status == 200) {
                timerCode();
                code_time.setVisibility(View.VISIBLE);
            } else if (status == 150011) {
                code_time.setVisibility(View.GONE);
                ToastUtil.showToastForYy(PhoneCodeActivity.this, response);
            } else {
                code_time.setVisibility(View.GONE);
            }
            return false;
        }
    };

    ResponseCallback bindCallback = new ResponseCallback() {
        @Override
        public boolean onResponse(Object requestID, int status, String msg, int requestTag, boolean dataFromCache) {
            DLOG.e("status=" + status);
            String response = (String) requestID;
            DLOG.e(response);
            if (status == 200) {
            } else {
                ToastUtil.showToastForYy(PhoneCodeActivity.this, response);
            }
            return false;
        }
    };


    /**
     * Success needs both a non-null body and status 200. The body is then parsed into a User and
     * saved, and event 32777 is sent before this screen finishes. Any other result restores the
     * login_go1 background and toasts the server message.
     */
    JsonResponseCallback loginCallback = new JsonResponseCallback() {
        @Override
        public boolean onJsonResponse(JSONObject jsonObject, int status, String msg, int requestTag, boolean dataFromCache) {
            DLOG.e("status=" + status);
            if (jsonObject != null && status == 200) {
                DLOG.e(jsonObject.toString());
                User user = User.formatUser(jsonObject.toString());
                UserManager.ins().saveUserInfo(user);
                GameVideoApplication.addAlias();
                stopAnim(btn_finish, R.drawable.login_go1);
                EventManager.ins().sendEvent(32777, 0, 0, null);
                PhoneCodeActivity.this.finish();
            } else {
                stopAnim(btn_finish, R.drawable.login_go1);
                ToastUtil.showToastForYy(PhoneCodeActivity.this, msg);
            }
            return false;
        }
    };

    /**
     * Colours the text between the end of the fixed prefix and the start of the suffix. For "请输入账号
     * 123 的验证码" the span runs from 5 to 10 and covers " 123 ", spaces included. Both markers must
     * appear in txt, as the prompt built in initView ensures.
     */
    private void setTextColors(String txt, TextView textview) {
        SpannableString spannableString = new SpannableString(txt);
        //spannableString的字符串需要与textview显示的字符串相同，否则虽然不会报错，但无法达到预期效果
        //第一个参数指的是颜色，第二、三个参数指的是区域
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC891")), txt.indexOf("请输入账号") + "请输入账号".length(), txt.indexOf("的验证码"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textview.setText(spannableString);
    }

    /**
     * When isBind is true this only restarts the countdown label through timerCode.
     */
    private void sendCode() {
        if (!isBind) {
            switch (phoneType) {
                case 2:
                    break;
                case 3:
                    break;
            }
        } else {
            timerCode();
        }
    }

}
