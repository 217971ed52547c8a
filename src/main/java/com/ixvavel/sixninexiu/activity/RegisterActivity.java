/*
 * Runs one of several phone-number flows in a single screen, chosen by the integer "type" extra: 1
 * registers an account, 2 resets a password, 3 binds a mobile or, when the account already has
 * one, unbinds it. onCreate reads the extras and captures isBinding, then findViewById shapes the
 * layout for the chosen flow, setListener wires the text watchers and buttons, and initData sets
 * the hints. The user first requests an SMS code through getVercation, which starts a 60-second
 * resend countdown when the server answers "200". Submitting reads the fields into phoneNum and
 * hands off to register, sure2FindPSW or sureOrCancleBindingMobile. Those requests share mDialog
 * for progress and close the activity when the server reports code 200.
 */
package com.ixvavel.sixninexiu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.Logger;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.login.LoginRequest;
import com.ixvavel.sixninexiu.login.LoginUtil;
import com.ixvavel.sixninexiu.login.ServerException;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick handles every view registered with this listener, branching on the clicked
 * view's id.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText mRegAccount_et, mRegPassword_et, mVerifyCode_et;

    private TextView mRegSubmit_btn, mGet_code;

    private ImageButton left_backBtn, right_backBtn;

    private TextView regist_pro_tv;

    private RelativeLayout rl_protocol;
    // 是否从登录界面过来
    private boolean isFromLogin = false;

    private Dialog mDialog;

    private TextView title;

    private ImageView back;

    /**
     * Flow selector from the "type" extra: 1, 2 or 3; any other value only gets the default
     * registration title and no submit behaviour.
     */
    private int type;

    private FrameLayout pswLayout;

    private ImageView psw_del, psw_see,mobile_num_del;

    /**
     * Whether the password field currently shows plain text; flipped by each tap on psw_see.
     */
    private boolean showText = false;

    private TextView service_center;
    /**
     * Read once in onCreate from the account manager. When true, type 3 becomes unbinding, SMS
     * codes go to the stored phone, and the verification-code watcher drives the submit button.
     */
    private boolean isBinding;
    /**
     * Written just before every request from either the stored or the typed number; read again by
     * the bind request's success callback.
     */
    private String phoneNum;

    /**
     * Runs 60000 ms with a tick every 1000 ms. It is started only by a successful code request and
     * cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds left, e.g. 42500 ms remaining displays 42.
            mGet_code.setText("重新发送(" + (millisUntilFinished / 1000) + ")");
            mGet_code.setBackgroundResource(R.drawable.button_shape_grey);
        }

        @Override
        public void onFinish() {
            // Undoes the setClickable(false) made in getVercation's success callback, so a new
            // code can be requested.
            mGet_code.setClickable(true);
            mGet_code.setBackgroundResource(R.drawable.button_shape);
            mGet_code.setText(R.string.get_vercation);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras must be read before findViewById, because the view setup branches on
        // isFromLogin and type.
        isFromLogin = getIntent().getBooleanExtra("isfromLogin", false);
        type = getIntent().getIntExtra("type", 0);
        // Must be set before findViewById, whose type-3 branch picks bind or unbind wording from
        // it.
        isBinding = NsApp.mAccountManager.isBindMobile();
        findViewById();
        setListener();
        initData();
    }

    protected void findViewById() {
        // back and left_backBtn resolve the same view id, so both end up hidden when the screen
        // was opened from login.
        if (isFromLogin) {
            back = (ImageView) findViewById(R.id.left_btn);
            back.setVisibility(View.GONE);
        }
        title = (TextView) findViewById(R.id.title);

        findViewById(R.id.line_shadow).setVisibility(View.VISIBLE);
        left_backBtn = (ImageButton) findViewById(R.id.left_btn);
        left_backBtn.setVisibility(isFromLogin ? View.GONE : View.VISIBLE);
        regist_pro_tv = (TextView) findViewById(R.id.regist_protocol_tv);
        rl_protocol = (RelativeLayout) findViewById(R.id.relativeLayout1);
        // After these calls the right button keeps the exit icon but ends up hidden and disabled.
        right_backBtn = (ImageButton) findViewById(R.id.right_btn);
        right_backBtn.setVisibility(View.VISIBLE);
        right_backBtn.setImageResource(R.drawable.login_exit);
        right_backBtn.setVisibility(View.GONE);
        right_backBtn.setEnabled(false);
        regist_pro_tv.setOnClickListener(this);
        mRegAccount_et = (EditText) findViewById(R.id.regist_account);
        mRegPassword_et = (EditText) findViewById(R.id.regist_password);
        mRegSubmit_btn = (TextView) findViewById(R.id.register_regist_btn);
        pswLayout = (FrameLayout) findViewById(R.id.fl_psw);
        pswLayout.setVisibility(View.VISIBLE);
        mVerifyCode_et = (EditText) findViewById(R.id.regist_verifyCode);
        psw_del = (ImageView) findViewById(R.id.psw_reset);
        psw_del.setVisibility(View.GONE);
        psw_see = (ImageView) findViewById(R.id.psw_see);
        mobile_num_del = (ImageView) findViewById(R.id.mobile_num_reset);
        psw_see = (ImageView) findViewById(R.id.psw_see);
        psw_see.setImageResource(R.drawable.login_psw_hide);
        psw_see.setVisibility(View.GONE);
        mobile_num_del.setVisibility(View.GONE);
        mGet_code = (TextView) findViewById(R.id.get_vercation_code);

        // Adapts title, submit label and extra views to the flow. Case 3 also hides the password
        // block, since binding and unbinding send only phone and code from this form.
        switch (type) {
            case 1:
                title.setText("注册账号");
                mRegSubmit_btn.setText("注册");
                rl_protocol.setVisibility(View.VISIBLE);
                break;
            case 2:
                title.setText("找回密码");
                mRegSubmit_btn.setText("提交");
                service_center = (TextView) findViewById(R.id.to_service_tv);
                service_center.setVisibility(View.VISIBLE);
                // Characters 22 and 23 of find_tips are underlined and coloured (span end is
                // exclusive). The string must be at least 24 characters long, or setSpan throws
                // IndexOutOfBoundsException.
                SpannableString span = new SpannableString(getResources().getString(R.string.find_tips));
                span.setSpan(new UnderlineSpan(), 22, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);    //下划线
                span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.public_selece_textcolor)), 22, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                service_center.setText(span);

                service_center.setOnClickListener(this);
                break;
            case 3:
                pswLayout.setVisibility(View.GONE);
                regist_pro_tv.setVisibility(View.GONE);
                // When unbinding, the field shows only the masked number and cannot be edited. The
                // real number is read from NsApp.mUserBase when the code is requested or the form
                // is submitted.
                if (isBinding) {
                    title.setText("解绑手机号");
                    mRegSubmit_btn.setText("确认解绑");
                    mRegAccount_et.setText(getPrivacyPhoneNum());
                    mRegAccount_et.setEnabled(false);
                } else {
                    title.setText("绑定手机号");
                    mRegSubmit_btn.setText("确认绑定");
                }
                break;
            default:
                title.setText("注册账号");
                break;
        }
    }

    protected void setListener() {
        mRegSubmit_btn.setOnClickListener(this);
        // Submit starts disabled. Only the account watcher below, or the verification watcher when
        // isBinding, enables it.
        mRegSubmit_btn.setEnabled(false);
        mGet_code.setOnClickListener(this);
        psw_see.setOnClickListener(this);
        mobile_num_del.setOnClickListener(this);
        psw_del.setOnClickListener(this);
        // On every change with non-empty text, this watcher enables submit and installs a fresh
        // anonymous click listener. From then on submit is handled by that listener rather than by
        // onClick, with the same dispatch by type.
        mRegAccount_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(mRegAccount_et.getText())) {
                    mobile_num_del.setVisibility(View.VISIBLE);
                    mRegSubmit_btn.setBackgroundResource(R.drawable.button_shape);
                    mRegSubmit_btn.setTextColor(getResources().getColor(R.color.white));
                    mRegSubmit_btn.setEnabled(true);
                    mRegSubmit_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Read at tap time rather than captured when the listener is
                            // installed, so the latest code text is used.
                            String mVercationText = mVerifyCode_et.getText().toString().trim();
                            if (type == 3) {
                                if (isBinding) {
                                    phoneNum = NsApp.mUserBase.getPhone();
                                    mRegSubmit_btn.setEnabled(true);
                                } else {
                                    phoneNum = mRegAccount_et.getText().toString().trim();

                                }
                                sureOrCancleBindingMobile(isBinding, mVercationText);
                            } else {
                                String mPasswordText = mRegPassword_et.getText().toString().trim();
                                phoneNum = mRegAccount_et.getText().toString().trim();
                                // Registration and reset need a 6-character code before any
                                // request is sent; type 3 checks the length inside
                                // sureOrCancleBindingMobile instead.
                                if (!TextUtils.isEmpty(mVercationText) && mVercationText.length() == 6) {
                                    if (type == 1) {
                                        register(phoneNum, mPasswordText, mVercationText);
                                    } else if (type == 2) {
                                        sure2FindPSW(phoneNum, mVercationText, mPasswordText, mPasswordText);
                                    }
                                } else {
                                    Utils.MakeToast("您输入的验证码长度不正确");
                                }
                            }
                        }
                    });
                } else {
                    // Emptying the account field greys out and disables submit again and hides the
                    // clear icon.
                    mobile_num_del.setVisibility(View.GONE);
                    mRegSubmit_btn.setBackgroundResource(R.drawable.button_shape_grey);
                    mRegSubmit_btn.setTextColor(getResources().getColor(R.color.my_text_color));
                    mRegSubmit_btn.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mRegPassword_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The show/hide and clear icons are visible only while the password field has
                // text.
                if (!TextUtils.isEmpty(mRegPassword_et.getText())) {
                    psw_see.setVisibility(View.VISIBLE);
                    psw_del.setVisibility(View.VISIBLE);
                } else {
                    psw_see.setVisibility(View.GONE);
                    psw_del.setVisibility(View.GONE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mVerifyCode_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only matters when unbinding. There the masked number is set in findViewById
                // before these watchers are added, so the account watcher never fires; this
                // watcher enables submit once a code is typed.
                if(isBinding){
                    if (!TextUtils.isEmpty(mVerifyCode_et.getText())) {
                        mRegSubmit_btn.setBackgroundResource(R.drawable.button_shape);
                        mRegSubmit_btn.setTextColor(getResources().getColor(R.color.white));
                        mRegSubmit_btn.setEnabled(true);
                    } else {
                        mRegSubmit_btn.setBackgroundResource(R.drawable.button_shape_grey);
                        mRegSubmit_btn.setTextColor(getResources().getColor(R.color.my_text_color));
                        mRegSubmit_btn.setEnabled(false);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    protected void initData() {
        setTitle(getString(R.string.reg_title));
        // Only written here; the live-room registration path below does not read it.
        isFromLiveRoom = getIntent().getBooleanExtra("isfromliveroom", false);
        mRegAccount_et.setHint(R.string.mobile_num);
        mRegPassword_et.setHint(R.string.login_password_hint);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.register_regist_btn) {
            String mVercationText = mVerifyCode_et.getText().toString().trim();
            // Binding uses the typed number; unbinding uses the stored one, because the field
            // holds only a masked copy.
            if (type == 3) {
                if (isBinding) {
                    phoneNum = NsApp.mUserBase.getPhone();
                } else {
                    phoneNum = mRegAccount_et.getText().toString().trim();
                }
                sureOrCancleBindingMobile(isBinding, mVercationText);
            } else {
                String mPasswordText = mRegPassword_et.getText().toString().trim();
                phoneNum = mRegAccount_et.getText().toString().trim();
                // Any code that is not exactly 6 characters, including empty, shows a toast and
                // sends nothing.
                if (!TextUtils.isEmpty(mVercationText) && mVercationText.length() == 6) {
                    if (type == 1) {
                        register(phoneNum, mPasswordText, mVercationText);
                    } else if (type == 2) {
                        sure2FindPSW(phoneNum, mVercationText, mPasswordText, mPasswordText);
                    }
                } else {
                    Utils.MakeToast("您输入的验证码长度不正确");
                }
            }
        } else if (v.getId() == R.id.regist_protocol_tv) {
            // Returns at once when Utils.isNotClickable() reports true, so no agreement page is
            // opened for that tap.
            if (Utils.isNotClickable()) {
                return;
            }
            Intent intent = new Intent(this, AdvertiseActivity.class);
            intent.putExtra("url", "http://www.liveshow.example/activity/activity_useragreement");
            intent.putExtra("title", "星光用户协议");
            intent.putExtra("advertiseMentTitle", "星光用户协议");
            startActivity(intent);

        } else if (v.getId() == R.id.get_vercation_code) {
            if (Utils.isNotClickable()) {
                return;
            }
            // The code is sent to the same number the later submit will use: stored when
            // unbinding, typed otherwise.
            if (isBinding) {
                phoneNum = NsApp.mUserBase.getPhone();
            } else {
                phoneNum = mRegAccount_et.getText().toString().trim();
            }

            // Checks run in order and short-circuit, e.g. a 10-character entry fails the length
            // test before Utils.isMobileNO is called.
            if (Utils.isNotEmptyString(phoneNum) && phoneNum.trim().length() == 11 && Utils.isMobileNO(phoneNum)) {
                getVercation(phoneNum);
            } else {
                Utils.MakeToast("手机号码输入错误,请核对后从新输入");
            }
        } else if (v.getId() == R.id.right_btn) {
            Utils.exitActivityAnimation(this);
        } else if (v.getId() == R.id.mobile_num_reset) {
            mRegAccount_et.setText("");
        } else if (v.getId() == R.id.psw_reset) {
            mRegPassword_et.setText("");
        } else if (v.getId() == R.id.psw_see) {
            // Changing the input type moves the cursor, so setSelection puts it back at the end of
            // the text in both branches.
            if (!showText) {
                mRegPassword_et.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                mRegPassword_et.setSelection(mRegPassword_et.length());
                psw_see.setImageResource(R.drawable.login_psw_show);
                showText = true;
            } else {
                showText = false;
                mRegPassword_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mRegPassword_et.setSelection(mRegPassword_et.length());
                psw_see.setImageResource(R.drawable.login_psw_hide);
            }
        } else if (v.getId() == R.id.to_service_tv) {
            // This screen is finished so that going back from the service page does not return
            // here.
            startActivity(new Intent(this, ServiceCenterActivity.class));
            finish();
        }
    }

    // 获取短信验证码
    private void getVercation(String mobileNumber) {
        // The dialog is dismissed in each of the three callbacks, so it closes whatever the
        // outcome.
        showProgressDialog(R.string.reg_get_captcha);

        // codeType stays null when type is outside 1 to 3 and is passed on unchanged.
        LoginRequest.AuthCodeType codeType = null;
        if (type == 1) {  //注册
            codeType = LoginRequest.AuthCodeType.REGISTER;
        } else if (type == 2) { //找回密码
            codeType = LoginRequest.AuthCodeType.FIND;
        } else if (type == 3) { //绑定解绑手机号
            if (isBinding) {  // 解绑
                codeType = LoginRequest.AuthCodeType.UNBINDING;
            } else {   //绑定
                codeType = LoginRequest.AuthCodeType.BINDING;
            }
        }
        LoginRequest.phoneNumberAuthInterface(codeType, mobileNumber, new LoginRequest.CallBack() {

            @Override
            public void success(Object result) {
                dismissProgressDialog();
                // The result is expected to be a String status. The countdown starts and the
                // button locks only for exactly "200"; any other value just closes the dialog.
                String mResultCode = (String) result;
                if (Utils.isNotEmptyString(mResultCode) && "200".equals(mResultCode)) {
                    Utils.MakeToast("获取手机验证码成功！");
                    countDownTimer.start();
                    mGet_code.setClickable(false);
                }
            }

            @Override
            public void error(int errorCode) {
                dismissProgressDialog();
                ServerException.showErrorToast(RegisterActivity.this, errorCode);
            }

            @Override
            public void neterror(int errorCode, String message) {
                dismissProgressDialog();
                // Network errors show a toast only when the library supplied a non-empty message.
                if (!TextUtils.isEmpty(message)) {
                    Utils.MakeToast(message);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes RESULT_REGIST through to this screen's own caller and closes, so a registration
        // finished in a child screen reaches the opener.
        if (resultCode == RESULT_REGIST) {
            setResult(RESULT_REGIST, new Intent());
            finish();
            return;
        }


    }

    private void register(String username, String password, String icode) {
        // Local validation runs first; a non-200 code is shown through
        // ServerException.showErrorToast and no request is sent.
        int checked = checkRegister(username, password, icode);
        if (checked != 200) {
            ServerException.showErrorToast(RegisterActivity.this, checkRegister(username, password, icode));
            return;
        }
        Logger.i("MobileRegisterActivity", "username" + username + "icode::" + icode);
        showProgressDialog(R.string.reg_registoring);

        LoginRequest.registerUser(username, password, icode, new LoginRequest.CallBack() {
            @Override
            public void success(Object result) {
                dismissProgressDialog();
                // Marks registration on the application object before the screen closes.
                NsApp.setOnkeyRegisterChangePwd(true);
                UserBase mUserBase = (UserBase) result;
                MyToast.MakeToast(RegisterActivity.this, "手机注册成功");

                // The statistics event is sent only when Utils.isUsed() returns false.
                if (!Utils.isUsed()) {
                    StatisticsUtil.onEvent(getApplicationContext(), "94016");
                }
                Intent data = new Intent();
                // The result must be set before leaving, so the caller's onActivityResult sees
                // RESULT_REGIST.
                setResult(RESULT_REGIST, data);
                Utils.exitActivityAnimation(RegisterActivity.this);
            }

            @Override
            public void error(int errorCode) {
                dismissProgressDialog();
                ServerException.showErrorToast(RegisterActivity.this, errorCode);
            }

            @Override
            public void neterror(int errorCode, String message) {
                dismissProgressDialog();
                if (!TextUtils.isEmpty(message)) {
                    Utils.MakeToast(message);
                }
            }
        });
    }

    private boolean isFromLiveRoom = false;

    /**
     * Registers without an SMS code (empty string), using the two-argument validation. It closes
     * with a plain finish and passes both error code and message to showErrorToast on network
     * failure.
     */
    private void registerFromLiveRoom(String username, String password) {
        int checkRegistber = checkRegister(username, password);
        if (checkRegistber != 200) {
            ServerException.showErrorToast(RegisterActivity.this, checkRegister(username, password));
            return;
        }
        showProgressDialog(R.string.reg_registoring);
        LoginRequest.registerUser(username, password, "", new LoginRequest.CallBack() {

            @Override
            public void success(Object result) {
                dismissProgressDialog();
                NsApp.setOnkeyRegisterChangePwd(true);
                UserBase mUserBase = (UserBase) result;
                MyToast.MakeToast(RegisterActivity.this, "注册成功");
                Intent data = new Intent();
                setResult(RESULT_REGIST, data);
                finish();
            }

            @Override
            public void error(int errorCode) {
                dismissProgressDialog();
                ServerException.showErrorToast(RegisterActivity.this, errorCode);
            }

            @Override
            public void neterror(int errorCode, String message) {
                dismissProgressDialog();
                ServerException.showErrorToast(RegisterActivity.this, errorCode, message);
            }
        });
    }

    /**
     * Returns 200 when valid, otherwise the first failing status. Both fields must be non-empty,
     * both 4 to 16 characters long, and the username must not start with a digit. For "1abc"
     * parseInt succeeds and STATUS_USERNAME_FIRST_WRONG is returned; for "abcd" it throws, the
     * exception is swallowed, and 200 follows.
     */
    public int checkRegister(String username, String password) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            return STATUS_EMPTY_USERNAME;
        }
        if (username.length() < 4 || username.length() > 16) {
            return STATUS_USERNAME_LENGTH_WRONG;
        }

        if (password.length() < 4 || password.length() > 16) {
            return STATUS_PASSWORD_LENGTH_WRONG;
        }

        try {
            Integer.parseInt(username.substring(0, 1));
            return STATUS_USERNAME_FIRST_WRONG;
        } catch (Exception e) {
        }

        return 200;
    }

    @Override
    protected String getActStatisticsTag() {
        return getClass().getSimpleName();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.register_new);
    }

    /**
     * Any dialog still showing is dismissed before mDialog is replaced, so dismissProgressDialog
     * always acts on the latest one.
     */
    public void showProgressDialog(int id) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = Utils.showProgressDialog(this, getResources().getString(id), false);
        mDialog.show();
    }

    /**
     * Does nothing when no dialog was created or it is already hidden.
     */
    public void dismissProgressDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Status codes handed to ServerException.showErrorToast, with 200 meaning valid.
     * STATUS_USERNAME_FIRST_WRONG and STATUS_USERNAME_LENGTH_WRONG hold the same value.
     */
    private static int STATUS_EMPTY_USERNAME = 4110;
    private static int STATUS_EMPTY_VERCATION_CODE = 4131;
    private static int STATUS_USERNAME_FIRST_WRONG = 4126;
    private static int STATUS_USERNAME_LENGTH_WRONG = 4126;
    private static int STATUS_PASSWORD_LENGTH_WRONG = 4127;
    /**
     * Result code this screen returns on success and also passes on from a child screen.
     */
    private static int RESULT_REGIST = 20;

    /**
     * Checked in order: any empty field gives STATUS_EMPTY_USERNAME, then the 4-to-16 length
     * limits, then a code length other than 6. An 11-digit phone, a 4-character password and a
     * 6-character code get past all three and reach 200.
     */
    public int checkRegister(String username, String password, String vercation_code) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || TextUtils.isEmpty(vercation_code)) {
            return STATUS_EMPTY_USERNAME;
        }
        if (username.length() < 4 || username.length() > 16) {
            return STATUS_USERNAME_LENGTH_WRONG;
        }

        if (password.length() < 4 || password.length() > 16) {
            return STATUS_PASSWORD_LENGTH_WRONG;
        }
        if (vercation_code.length() != 6) {
            return STATUS_EMPTY_VERCATION_CODE;
        }

        try {
            if (!Utils.isNotEmptyString(vercation_code)) {
                Integer.parseInt(username.substring(0, 1));
                return STATUS_USERNAME_FIRST_WRONG;
            }
        } catch (Exception e) {
        }

        return 200;
    }

    /**
     * 响应确认找回密码提交按钮
     */
    private void sure2FindPSW(String real_phone, String code, String secret, String repeat) {
        // Posts phone, code and new password. The caller passes the same password twice, filling
        // both pwd and pwd2.
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        NSRequestParams params = new NSRequestParams();
        params.put("mobile", real_phone);
        params.put("code", code);
        params.put("pwd", secret);
        params.put("pwd2", repeat);
        client.post("http://api.liveshow.example/message/resetPWD", params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {

                // No dialog is opened for this request; dismissProgressDialog is a no-op when none
                // is showing.
                dismissProgressDialog();
                try {
                    JSONObject o = new JSONObject(responseString);

                    // Replies without a "code" key produce no toast. A missing "message" makes
                    // getString throw, which the catch below only logs.
                    if (o.has("code")) {
                        int code = o.getInt("code");
                        String description = o.getString("message");

                        // On 200 the server's message is shown as a system toast and the screen
                        // closes; any other code shows the message and stays open.
                        if (code == 200) {
                            MyToast.MakeSysToast(RegisterActivity.this, description);
                            Utils.exitActivityAnimation(RegisterActivity.this);
                        } else {
                            Utils.MakeToast(description);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {

                dismissProgressDialog();
                // Any HTTP failure, whatever its status, is reported with the same timeout toast.
                Utils.MakeToast("网络连接超时");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick from updating mGet_code after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 请求确认或者取消绑定或解绑手机
     *
     * @param isCancle 为true时解绑
     */

    private void sureOrCancleBindingMobile(boolean isCancle, String vercationText) {
        // Without a logged-in user there is no uid to send, so the request is dropped silently.
        if (NsApp.mUserBase == null) {
            return;
        }
        if (TextUtils.isEmpty(vercationText) || vercationText.length() != 6) {
            Utils.MakeToast("短信验证码长度不正确");
            return;
        }

        NSAsyncHttpClient client = new NSAsyncHttpClient();
        NSRequestParams params = new NSRequestParams();
        // phoneNum must already be set by the caller: the stored number when unbinding, the typed
        // one when binding.
        params.put("mobile", phoneNum);
        params.put("code", vercationText);
        params.put("uid", NsApp.mUserBase.getUid());
        // Unbinding is a POST. Binding further down is a GET that also carries a password.
        if (isCancle) {
            client.post("http://api.liveshow.example/message/unBinding", params, new TextHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      String responseString) {
                    try {
                        JSONObject object = new JSONObject(responseString);
                        if (object.has("code")) {
                            int code = object.getInt("code");
                            String message = object.getString("message");
                            if (code == 200) {
                                Utils.MakeToast(message);
                                // On success the phone is cleared on the in-memory user, so later
                                // checks of the bound number see it as empty.
                                NsApp.mUserBase.setPhone("");
                                Utils.exitActivityAnimation(RegisterActivity.this);
                            } else {
                                Utils.MakeToast(message);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      String responseString, Throwable throwable) {
                    Utils.MakeToast("网络连接超时");
                }
            });
        } else {
            // When Utils.isThreadAccount() is true, the value read from mRegAccount_et is
            // validated with LoginUtil.checkLoginInput against phoneNum. It is then stored as the
            // user's password before being sent as pwd.
            if (Utils.isThreadAccount()) {
                String password = mRegAccount_et.getText().toString().trim();
                int checkLoginInput = LoginUtil.checkLoginInput(phoneNum, password);
                if (checkLoginInput != 200) {
                    ServerException.showErrorToast(this, checkLoginInput); //提示错误
                    return;
                }
                NsApp.mUserBase.setPassword(password);
            }

            // For other accounts the password already held on NsApp.mUserBase is sent unchanged.
            params.put("pwd", NsApp.mUserBase.getPassword());
            client.get("http://api.liveshow.example/user/bindingMobile", params, new TextHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      String responseString) {
                    try {
                        JSONObject object = new JSONObject(responseString);
                        if (object.has("code")) {
                            int code = object.getInt("code");
                            String message = object.getString("message");
                            if (code == 200) {
                                Utils.MakeToast(message);
                                Utils.exitActivityAnimation(RegisterActivity.this);
                                // phoneNum is the field, read when the reply arrives, so it holds
                                // the value set by the last submit or code request.
                                NsApp.mUserBase.setPhone(phoneNum);
                            } else {
                                Utils.MakeToast(message);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      String responseString, Throwable throwable) {
                    Utils.MakeToast("网络连接超时");
                }
            });
        }
    }

    /**
     * Masks the stored phone number by keeping the first three characters, then four asterisks,
     * then everything from index 7. E.g. "12345678901" becomes "123****8901". A null user makes
     * the first try return "", and a number shorter than 7 characters makes substring throw, which
     * returns the number unmasked.
     */
    public String getPrivacyPhoneNum() {
        String privacyPhoneNum = "";
        try {
            privacyPhoneNum = NsApp.mUserBase.getPhone();
        } catch (Exception e) {
            return privacyPhoneNum;
        }
        try {
            // 隐藏号码中间四位
            if (!TextUtils.isEmpty(privacyPhoneNum)) {
                privacyPhoneNum = privacyPhoneNum.substring(0, 3) + "****" + privacyPhoneNum.substring(7, privacyPhoneNum.length());
            }
        } catch (Exception e) {
        }
        return privacyPhoneNum;
    }

}
