/*
 * Screen that finishes a phone-number account flow. The user enters a six-digit code and a
 * password, and the screen then either registers a new user (type 2) or sets a new password (type
 * 7) for the phone number passed in the launch intent. initView reads the intent extras, picks the
 * title and wires the listeners. initData fills in the prompt and registers for event 32777, which
 * closes the screen. Tapping the resend label gets a challenge from YiDunHelperUtil before calling
 * API_User.sendCode, and the submit button checks the input before calling API_User, with both
 * callbacks managing btn_register's enabled state and animation.
 */
package com.aldano.game.future.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.aldano.game.GameEnvironment;
import com.aldano.game.GameVideoApplication;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.User;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.game.utils.SoftKeyboardUtil;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.YiDunHelperUtil;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.NetUtils;
import com.aldano.library.util.SmoothSwitchScreenUtil;

import org.json.JSONObject;

/**
 * The activity is its own TextWatcher, so one onTextChanged handler serves both phone_code and
 * phone_pwd.
 */
public class RegisterActivity extends BaseActivity implements TextWatcher{
    private static final String TAG = "RegisterActivity";
    private TextView title;
    private LinearLayout ll_content;
    private RelativeLayout code_clear;
    private TextView sendcode;
    private TextView code_phone;
    private ImageButton ib_back;
    private EditText phone_code;
    private EditText phone_pwd;
    private ImageView btn_register;
    private String userPhone;
    /**
     * Only changes the title for type 7 (modify rather than recover password); the request sent is
     * modifyPwd either way.
     */
    private boolean isModify;
    /**
     * Decides the title, which request the submit button sends, and is passed unchanged to
     * sendCode.
     */
    private int phoneType;

    /**
     * Puts no extras, so initView reads a null phone and type 1: the title keeps its layout text
     * and submitting sends no request.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, RegisterActivity.class);
        context.startActivity(starter);
    }
    public static void start(Context context, String phone, int type) {
        Intent starter = new Intent(context, RegisterActivity.class);
        starter.putExtra("phone",phone);
        starter.putExtra("type",type);
        context.startActivity(starter);
    }

    /**
     * isModify only has an effect when type is 7.
     */
    public static void start(Context context, String phone, int type,boolean isModify) {
        Intent starter = new Intent(context, RegisterActivity.class);
        starter.putExtra("phone",phone);
        starter.putExtra("type",type);
        starter.putExtra("isModify",isModify);
        context.startActivity(starter);
    }

    private String password;
    private String phone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void onBeforeSetContentLayout() {
        super.onBeforeSetContentLayout();
        SmoothSwitchScreenUtil.smoothSwitchScreen(this);
    }

    @Override
    public void initView() {
        // Missing extras fall back to false, null and 1.
        isModify = getIntent().getBooleanExtra("isModify", false);
        userPhone = getIntent().getStringExtra("phone");
        phoneType = getIntent().getIntExtra("type", 1);
        title = (TextView) findViewById(com.cheng.channel.R.id.title);
        // Type 7 gives "找回密码" (recover password) or "修改密码" (modify password), and type 2 gives
        // "新用户注册" (new user registration); any other type leaves the title unchanged.
        if (phoneType==7) {
           if (!isModify) {
               title.setText("找回密码");
           } else {
               title.setText("修改密码");
           }
        } else if (phoneType==2){
            title.setText("新用户注册");
        }
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        code_clear = (RelativeLayout) findViewById(R.id.code_clear);
        sendcode = (TextView) findViewById(R.id.sendcode);
        code_phone = (TextView) findViewById(R.id.code_phone);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        phone_code = (EditText) findViewById(R.id.phone_code);
        phone_pwd = (EditText) findViewById(R.id.phone_pwd);
        btn_register = (ImageView) findViewById(R.id.btn_register);

        code_clear.setOnClickListener(this);
        sendcode.setOnClickListener(this);
        ib_back.setOnClickListener(this);
        btn_register.setOnClickListener(this);

        // Both branches call timerCode, so the countdown label is attached whatever getCode()
        // returns.
        DLOG.e("getCode()="+getCode());
        if (getCode()==60||getCode()==0) {
            timerCode();
        } else {
            timerCode();
        }
        phone_code.addTextChangedListener(this);
        phone_pwd.addTextChangedListener(this);
        GameEnvironment.setWhiteStatusBar(this);
    }

    /**
     * Shared by the register and modify-password requests. Status 200 with a non-null
     * body is treated as success: the user is saved, event 4097 is sent and the screen closes. Any
     * other result re-enables the button, shows err and resets the animation.
     */
    JsonResponseCallback callback = new JsonResponseCallback() {
        @Override
        public boolean onJsonResponse(JSONObject array, int status, String err, int userid, boolean isMySend) {
            if (status==200&&array!=null) {
                DLOG.e(array.toString());
                User user = User.formatUser(array.toString());
                UserManager.ins().saveUserInfo(user);
                GameVideoApplication.addAlias();
                EventManager.ins().sendEvent(4097, 0, 0, null);
                btn_register.setEnabled(true);
                startAnim(btn_register, R.drawable.login_yes);
                timerCode();
                finish();
            } else {
                btn_register.setEnabled(true);
                ToastUtil.showCenterToast(err);
                stopAnim(btn_register, R.drawable.login_go1);
            }
            return false;
        }
    };

    /**
     * The answer to a new code: 200 starts the countdown again, any other result shows err.
     */
    JsonResponseCallback codeCallback = new JsonResponseCallback() {
        @Override
        public boolean onJsonResponse(JSONObject array, int status, String err, int userid, boolean isMySend) {
            if (status==200) {
                timerCode();
            } else {
                ToastUtil.showCenterToast(err);
            }
            return false;
        }
    };

    private void sendCode(){
        YiDunHelperUtil.startYiDun(this, new YiDunHelperUtil.YiDunCallBack() {
            @Override
            public void onSucceed(String challenge) {
                API_User.ins().sendCode(TAG, challenge, userPhone, phoneType, codeCallback);
            }
        });
    }

    /**
     * Hands sendHander a CallBack that writes the countdown into sendcode: "重发" (resend) when i is
     * 0 or 60, otherwise i with "s", so 45 shows "45s". onClick treats the "重发" text as the sign
     * that a new code may be requested.
     */
    private void timerCode() {
        sendHander(new CallBack() {
            @Override
            public void getCode(int i) {
                if (i==0||i==60) {
                    sendcode.setText("重发");
                } else {
                    sendcode.setText(i + "s");
                }
            }
        });
    }


    @Override
    public void initData() {
        // The phone number sits between the two fixed phrases that setTextColors searches for. A
        // null userPhone is concatenated as "null".
        code_phone.setText("请输入账号 " + userPhone + " 的验证码");
        setTextColors(code_phone.getText().toString(), code_phone);
        EventManager.ins().registListener(32777, listener);
    }

    private void setTextColors(String str, TextView tv) {
        SpannableString spannableString = new SpannableString(str);
        String s1 = "请输入账号";
        String s2 = "的验证码";
        int color = Color.parseColor("#FFC891");
        // The span starts just after the first phrase and ends where the second begins. "请输入账号"
        // has five characters and starts at index 0, so the colour covers index 5 up to the index
        // of "的验证码", which is the number and the spaces around it.
        spannableString.setSpan(new ForegroundColorSpan(color), str.indexOf(s1) + s1.length(), str.indexOf(s2), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.code_clear:
                phone_code.setText("");
                break;
            case R.id.sendcode:
                if (!NetUtils.isConnection(this)) {
                    ToastUtil.showBottomToast(getResources().getString(
                            R.string.no_net));
                    return;
                }
                // Requests a code only while the label reads "重发". While a countdown such as "30s"
                // is shown, taps do nothing.
                if (sendcode.getText().toString().equals("重发")) {
                    getPhoneCode();
                }
                break;
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_register:
                // Checks run in a fixed order, and each one that fails shows a toast and returns
                // before any request is sent: network, empty code, empty password, code length,
                // password length.
                if (!NetUtils.isConnection(this)) {
                    ToastUtil.showBottomToast(getResources().getString(
                            R.string.no_net));
                    return;
                }
                if (TextUtils.isEmpty(phone_code.getText().toString())) {
                    ToastUtil.showToastForYy(this,"请填写验证码");
                    return;
                }
                if (TextUtils.isEmpty(phone_pwd.getText().toString())) {
                    ToastUtil.showToastForYy(this,"请填写密码");
                    return;
                }
                if (phone_code.getText().toString().length()!=6) {
                    ToastUtil.showToastForYy(this,"请输入6位验证码");
                    return;
                }
                // Accepts 6 to 18 characters, so a 19-character password is rejected here even
                // though onTextChanged already shows the ready background for it.
                if (phone_pwd.getText().toString().length()>18||phone_pwd.getText().toString().length()<6) {
                    ToastUtil.showToastForYy(this,"密码需要为6-18位");
                    return;
                }
                //发起注册
                btn_register.setEnabled(false);
                // The button stays disabled until a callback or the else branch below enables it
                // again, so repeated taps can't queue duplicate requests.
                startAnim(btn_register, R.drawable.login_wait);
                // Type 2 submits through login with the code, and type 7 through modifyPwd. Any
                // other type sends nothing, so the button is enabled again and the animation reset.
                if (phoneType==2) {
                    API_User.ins().login(TAG, null, userPhone, phone_pwd.getText().toString(), phone_code.getText().toString(), callback);
                } else if (phoneType==7){
                    API_User.ins().modifyPwd(TAG, userPhone,phone_code.getText().toString(),phone_pwd.getText().toString(),callback);
                } else {
                    btn_register.setEnabled(true);
                    stopAnim(btn_register, R.drawable.login_go1);
                }
                break;
        }
    }

    /**
     * Requests a code only after YiDunHelperUtil reports success. Its challenge string goes to
     * sendCode together with the phone and type, and codeCallback handles the reply.
     */
    private void getPhoneCode() {
        YiDunHelperUtil.startYiDun(this, new YiDunHelperUtil.YiDunCallBack() {
            @Override
            public void onSucceed(String challenge) {
                API_User.ins().sendCode(TAG, challenge, userPhone, phoneType, codeCallback);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both fields are null-checked before their soft keyboards are hidden.
        if (phone_code!=null) {
            SoftKeyboardUtil.hideSoftKeyboard(phone_code);
        }
        if (phone_pwd!=null) {
            SoftKeyboardUtil.hideSoftKeyboard(phone_pwd);
        }
    }

    /**
     * Event 32777 closes this screen. It is registered in initData and removed in onDestroy.
     */
    EventListener listener=new EventListener() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            switch (what) {
                case 32777:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in initData and passes cancelTag the same TAG that every
        // API_User request here is sent with.
        EventManager.ins().removeListener(32777, listener);
        HttpUtils.ins().cancelTag(TAG);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows login_go1 only when the code has exactly 6 characters and the password at least 6,
        // e.g. "123456" and "abcdef". A 5-character code or an empty field shows login_go. No
        // upper limit is checked here.
        if (!TextUtils.isEmpty(phone_code.getText().toString())&&!TextUtils.isEmpty(phone_pwd.getText().toString())) {
            if (phone_code.getText().toString().length()==6&&phone_pwd.getText().toString().length()>=6) {
                btn_register.setBackgroundResource(R.drawable.login_go1);
            } else {
                btn_register.setBackgroundResource(R.drawable.login_go);
            }
        } else {
            btn_register.setBackgroundResource(R.drawable.login_go);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
