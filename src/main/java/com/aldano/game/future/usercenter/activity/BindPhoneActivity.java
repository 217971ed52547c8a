/*
 * Binds a phone number to the current user, or in amend mode first releases the existing number
 * and then binds a new one. Sending a code runs a YiDun check first, then requests a code through
 * API_User and starts a countdown on the send label. The finish button chooses between binding and
 * releasing by whether UserManager already holds a mobile number, and a successful release resets
 * the screen into bind mode so the next submit binds. Requests are tagged with TAG so onDestroy
 * can cancel them, and event 32777 closes the screen while the listener is registered.
 */
package com.aldano.game.future.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.YiDunHelperUtil;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.StringUtil;

import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity {

    private static final String TAG = "BindPhoneActivity";
    private ImageButton ib_back;
    private ImageView btn_finish;
    private EditText et_phone;
    private EditText et_phone_code;
    private String phone;
    private TextView sendcode;
    private TextView tv_title;
    /**
     * True when opened to change an existing number; read from the isAmendPhone extra and flipped
     * to false after a successful release.
     */
    private Boolean isAmendPhones;


    /**
     * b selects amend mode and is stored under the isAmendPhone extra that initView reads.
     */
    public static void start(Context context,Boolean b) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("isAmendPhone",b);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // Defaults to false, so a launch without the extra opens in bind mode.
        isAmendPhones=getIntent().getBooleanExtra("isAmendPhone",false);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        btn_finish = (ImageView) findViewById(R.id.btn_finish);
        et_phone = (EditText) findViewById(R.id.et_phone);
        sendcode = findViewById(R.id.sendcode);
        et_phone_code = (EditText) findViewById(R.id.et_phone_code);
        tv_title = findViewById(R.id.tv_title);
        sendcode.setOnClickListener(this);
        ib_back.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
        et_phone.addTextChangedListener(new PhoneInputWatcher());

        GameEnvironment.setStatusBarColorRes(this, R.color.white);

        if (isAmendPhones){
            tv_title.setText("修改手机号");
            et_phone.setHint("输入原来的手机号");
        }else {
            tv_title.setText("绑定手机号");
            et_phone.setHint("输入手机号");
        }
    }

    @Override
    public void initData() {
        // Paired with removeListener in onDestroy; until removed, the listener keeps a reference
        // to this activity.
        EventManager.ins().registListener(32777, listener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.sendcode:
                //发送验证码
                if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    ToastUtil.showCenterToast("请输入手机号");
                } else {
                    // Requests go out only while the label reads 重发 or 发送; while timerCode shows a
                    // countdown such as 42s, taps are ignored.
                    if (sendcode.getText().equals("重发") || sendcode.getText().equals("发送")) {
                        // In amend mode the typed number must equal the stored mobile before a
                        // code is sent; a different number falls through to the mismatch toast
                        // below.
                        if (isAmendPhones&&UserManager.ins().getMobile().equals(et_phone.getText().toString())){
                            getAmendPhoneCode();    //修改手机号码的验证码
                        }else if (!isAmendPhones){
                            getPhoneCode();         //绑定手机号码验证码
                        }else {
                            DLOG.a("原来手机号" + UserManager.ins().getMobile());
                            ToastUtil.showCenterToast("输入的手机号码和原手机不一致");
                        }
                    }
                }

                break;
            case R.id.btn_finish:
                phone = et_phone.getText().toString();
                // An empty stored mobile means nothing is bound yet, so submit binds; otherwise it
                // releases the current number, which is the amend flow.
                if (TextUtils.isEmpty(UserManager.ins().getMobile())) {
                    bindPhone();
                } else {
                    relievePhone();
                }
                break;

        }
    }

    private void getAmendPhoneCode(){
        YiDunHelperUtil.startYiDun(this, new YiDunHelperUtil.YiDunCallBack() {
            @Override
            public void onSucceed(String token) {
                // The loading dialog opens only after the YiDun check succeeds and is closed in
                // phoneCodecallback.
                showLoadingDialog(true);
                // Same request as getPhoneCode except it passes 4 where that method passes 3; both
                // share phoneCodecallback.
                API_User.ins().sendCode(TAG,token,et_phone.getText().toString(),4,phoneCodecallback);
            }
        });
    }
    private void getPhoneCode() {
        YiDunHelperUtil.startYiDun(this, new YiDunHelperUtil.YiDunCallBack() {
            @Override
            public void onSucceed(String token) {
                showLoadingDialog(true);
                API_User.ins().sendCode(TAG,token,et_phone.getText().toString(),3,phoneCodecallback);
            }
        });
    }

    private void timerCode() {
        sendHander(new CallBack() {
            @Override
            public void getCode(int code) {
                // Ticks of 0 or 60 restore the 发送 label, which makes the send button usable again;
                // any other value, for example 37, is shown as 37s.
                if (code == 0 || code == 60) {
                    sendcode.setText("发送");
                } else {
                    sendcode.setText(code + "s");

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.ins().removeListener(32777, listener);
        // Cancels pending requests tagged TAG so their callbacks do not run against this finished
        // screen.
        HttpUtils.ins().cancelTag(TAG);
    }

    private void bindPhone() {
        // Checks run in order: empty number, then the StringUtil.ZHENGZE_PHONE pattern, then an
        // empty code; each failure toasts a resource string and returns before any request.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(GameEnvironment.getString2(R.string.error_mobile_empty));
            return;
        }
        if (!phone.matches(StringUtil.ZHENGZE_PHONE)) {
            ToastUtil.showToast(GameEnvironment.getString2(R.string.error_mobile_error));
            return;
        }
        if (TextUtils.isEmpty(et_phone_code.getText())) {
            ToastUtil.showToast(GameEnvironment.getString2(R.string.error_mobile_vertify));
            return;
        }
        API_User.ins().bindPhone(TAG, phone, et_phone_code.getText().toString(), new StringResponseCallback() {
            @Override
            public boolean onStringResponse(String result, int ret_code, String ret_msg, int event_id, boolean isCache) {
                if (ret_code == 200) {
                    ToastUtil.showToast("绑定成功");
                    // Storing the number locally makes a later submit on a fresh screen take the
                    // release path.
                    UserManager.ins().setMobile(phone);

                    // The response may arrive after the user has already left, so finish is
                    // skipped when the activity is finishing.
                    if (!isFinishing()) {
                        finish();
                    }
                } else {
                    ToastUtil.showToast(ret_msg);
                }
                return false;
            }
        });
    }

    private void relievePhone() {

        // Unlike bindPhone, no local checks run here; on any non-200 result the server's ret_msg
        // is shown.
        API_User.ins().relievePhone(TAG, phone, et_phone_code.getText().toString(), new StringResponseCallback() {
            @Override
            public boolean onStringResponse(String result, int ret_code, String ret_msg, int event_id, boolean isCache) {
                if (ret_code == 200) {
                    ToastUtil.showToast("解绑成功，请输入现有手机号进行绑定");
                    // Clearing the stored mobile and isAmendPhones makes the next submit call
                    // bindPhone and the next send call getPhoneCode.
                    UserManager.ins().setMobile("");
                    isAmendPhones = false;
                    et_phone.setHint("输入现有手机号");
                    et_phone.setText("");
                    et_phone_code.setText("");
                    countDownFinish();
                } else {
                    ToastUtil.showToast(ret_msg);
                }
                return false;
            }
        });
    }

    private class PhoneInputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The finish button is enabled only at exactly 11 characters; 10 or 12 characters, or
            // an empty field, disable it and show the login_go background.
            if (!TextUtils.isEmpty(s.toString())) {
                if (s.toString().length() == 11) {
                    btn_finish.setEnabled(true);
                    btn_finish.setBackgroundResource(R.drawable.login_go1);
                } else {
                    btn_finish.setEnabled(false);
                    btn_finish.setBackgroundResource(R.drawable.login_go);
                }
            } else {
                btn_finish.setEnabled(false);
                btn_finish.setBackgroundResource(R.drawable.login_go);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
    JsonResponseCallback phoneCodecallback = new JsonResponseCallback() {
        @Override
        public boolean onJsonResponse(JSONObject data, int ret, String context, int requestcode, boolean iscache) {
            // The dialog opened before the request is closed first, whatever the result.
            hideLoadingDialog();
            DLOG.a("打印code"+ret);
            if (ret==200){
                ToastUtil.showCenterToast("发送验证码成功，请注意查收");
                if (getCode() == 60 || getCode() == 0) {
                    timerCode();
                } else {
                    timerCode();
                }
            }else {
                // A failure with an empty message shows no toast at all.
                if (!TextUtils.isEmpty(context)){
                    ToastUtil.showCenterToast(context);
                }
            }
            return false;
        }
    };
    EventListener listener = new EventListener() {
        @Override
        public void handleMessage(int type, int msgRetId, int ext, Object obj) {
            switch (type) {
                // Event 32777 closes the screen; other event types are ignored.
                case 32777:
                    finish();
                    break;
            }
        }
    };
    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }
}
