/*
 * Shows the SMS-code and new-password form for the phone number passed in the "phone" extra.
 * initView reads that extra and wires both EditTexts to this activity as a TextWatcher and the
 * views to its click handler. It then colours the number inside the prompt and, depending on
 * getCode(), either calls sendCode or starts the countdown display. The confirm button is enabled
 * only while both fields hold text, and onDestroy cancels HTTP requests tagged with TAG.
 */
package com.aldano.game.future.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.game.utils.SoftKeyboardUtil;
import com.aldano.game.utils.ToastUtil;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.ResponseCallback;
import com.aldano.library.util.SmoothSwitchScreenUtil;

public class FindPasswordActivity extends BaseActivity implements TextWatcher{

    /**
     * Tag attached to this screen's HTTP requests so onDestroy can cancel them together through
     * cancelTag.
     */
    private static final String TAG = "FindPasswordActivity";

    private ImageButton ib_back;
    private TextView code_phone;
    private TextView code_time;
    private EditText et_password;
    private EditText et_smscode;
    private ImageView btn_confirm;

    private String userPhone;

    private String smscode;
    private String password;

    /**
     * Handles a code-request reply: status 200 starts the countdown display via timerCode; any
     * other status with a non-null response shows that response as toast text, so the response
     * must be a String or the cast throws ClassCastException.
     */
    ResponseCallback callback = new ResponseCallback() {
        @Override
        public boolean onResponse(Object response, int code, String message, int total, boolean hasCache) {
            if (code == 200) {
                timerCode();
            } else if (response != null) {
                ToastUtil.showToastForYy(FindPasswordActivity.this, (String) response);
            }
            return false;
        }
    };

    /**
     * The number travels under the "phone" key, which initView reads back; a null phone is
     * concatenated into the prompt as the text "null".
     */
    public static void start(Context context, String phone) {
        Intent intent = new Intent(context, FindPasswordActivity.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    protected void onBeforeSetContentLayout() {
        super.onBeforeSetContentLayout();
        SmoothSwitchScreenUtil.smoothSwitchScreen(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_pwd;
    }

    @Override
    public void initView() {
        userPhone = getIntent().getStringExtra("phone");
        code_phone = (TextView) findViewById(R.id.code_phone);
        ib_back = (ImageButton) findViewById(R.id.tv_back);
        code_time = (TextView) findViewById(R.id.code_time);
        btn_confirm = (ImageView) findViewById(R.id.btn_confirm);
        // Starts disabled because both fields are empty; onTextChanged is what enables it later.
        btn_confirm.setEnabled(false);
        et_smscode = (EditText) findViewById(R.id.et_smscode);
        et_password = (EditText) findViewById(R.id.et_password);

        // Both fields share one watcher, so onTextChanged ignores its CharSequence argument and
        // rechecks both fields directly.
        et_smscode.addTextChangedListener(this);
        et_password.addTextChangedListener(this);

        code_time.setOnClickListener(this);
        ib_back.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        code_phone.setText("请输入 "+userPhone+ " 收到的验证码");
        // Reads back the text just set, so the span indices in setTextColors are computed on
        // exactly what the view shows.
        setTextColors(code_phone.getText().toString(),code_phone);

        // A value of 60 from getCode() leads to sendCode; any other value goes straight to
        // timerCode to display the countdown.
        if(getCode()==60){
            sendCode();
        }else {
           timerCode();
        }
    }

    /**
     * Colours the part between the fixed prefix and suffix of the prompt. The prompt is prefix,
     * space, number, space, suffix, so for an 11-digit number the span starts at 3 (prefix at
     * index 0, length 3) and ends at 16 where the suffix begins, covering both spaces and the
     * number. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncoloured.
     */
    private void setTextColors(String s,TextView textView){
        SpannableString spannableString = new SpannableString(s);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFC891"));
        spannableString.setSpan(colorSpan, s.indexOf("请输入") + "请输入".length(), s.indexOf("收到的验证码"), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * Registers a callback through sendHander that receives the remaining seconds. 0 or 60 shows
     * the resend prompt in the highlight colour; any other value shows the count in white, e.g. 45
     * becomes "45s".
     */
    private void timerCode() {
        sendHander(new CallBack() {
            @Override
            public void getCode(int code) {
                DLOG.e("code=" + code);
                if(code==0||code==60){
                    code_time.setTextColor(Color.parseColor("#FFE691"));
                    code_time.setText("点击重新发送验证码");
                }else {
                    code_time.setTextColor(Color.parseColor("#FFFFFF"));
                    code_time.setText(code+"s");
                }
            }
        });
    }

    @Override
    public void initData() {
    }

    /**
     * tv_back closes the screen; btn_confirm swaps the button to the login_wait animation.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                //后退
                finish();
                break;
            case R.id.code_time:
                break;
            case R.id.btn_confirm:
                startAnim(btn_confirm,R.drawable.login_wait);
                break;
            default:
                break;
        }
    }


    /**
     * Hides the keyboard for both fields when the screen loses focus; the null checks cover an
     * onPause that arrives before initView has assigned them.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(et_smscode!=null) {
            SoftKeyboardUtil.hideSoftKeyboard(et_smscode);
        }
        if(et_password!=null) {
            SoftKeyboardUtil.hideSoftKeyboard(et_password);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpUtils.ins().cancelTag(TAG);
    }

    private void getPasswordApi() {
        startAnim(btn_confirm,R.drawable.login_wait);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Example: code "1234" with an empty password disables the button and shows login_go1; typing
     * one password character makes both fields non-empty, so the button is enabled with login_go.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(!TextUtils.isEmpty(et_smscode.getText().toString())&&!TextUtils.isEmpty(et_password.getText().toString())){
            btn_confirm.setEnabled(true);
            btn_confirm.setBackgroundResource(R.drawable.login_go);
        }else{
            btn_confirm.setEnabled(false);
            btn_confirm.setBackgroundResource(R.drawable.login_go1);

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void sendCode() {
    }


}
