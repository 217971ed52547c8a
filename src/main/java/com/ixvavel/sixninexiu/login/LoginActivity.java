/*
 * An account-and-password login screen that pre-fills saved credentials, sends the login request
 * and reports success to its caller with result code 20. onCreate() reads the intent extras first,
 * because findViewById() and the success callback branch on isFromLogin and fromWhere.
 * setListener() ties text watchers to the clear icons, the show-password icon and the login button
 * style. onStart() fills the fields from NsApp.mUserBase, which also fires those watchers. A
 * successful LoginRequest broadcasts the result, sets result 20 and leaves with the exit
 * animation; onActivityResult() passes a child's result 20 up the same way.
 */
package com.ixvavel.sixninexiu.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.BaseActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.broadcast.NSDataBroadcast;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AccountManager;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.db.UserDataBase;
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back ;
    private LinearLayout goMain;
    private TextView title;
    private RippleImageButton left_backBtn;
    private ImageView right_backBtn;
    private EditText mAccount_et, mPassword_et;
    private TextView mLogin_btn ;
    private Dialog mDialog;
    /**
     * Copied from NsApp.mUserBase on every onStart(). It is null when no user is cached, and the
     * login button handler checks for that.
     */
    private UserBase mUserBase;
    private boolean isFromLiveRoom = false;
    /**
     * The caller tag from the "from" extra: 1, 2 and 3 each pick a statistics event on success,
     * and 3 also skips the login-success broadcast.
     */
    private int fromWhere = 0;
    private boolean isFromLogin = false;
    private static final String TAG = "LoginActivity";

    private ImageView account_reset;
    private ImageView psw_reset;
    private ImageView psw_see;
    /**
     * True while the password shows as plain text; each psw_see click flips it.
     */
    private boolean showText = false;

    @Override
    protected String getActStatisticsTag() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before the view lookups because findViewById() hides or shows
        // controls according to isFromLogin.
        isFromLiveRoom = getIntent().getBooleanExtra("isfromliveroom", false);
        fromWhere = getIntent().getIntExtra("from", 0);
        isFromLogin = getIntent().getBooleanExtra("login", false);
        findViewById();
        setListener();
        initData();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_login);
    }

    protected void findViewById() {
        // When this screen is the login entry point, the back button is hidden and the guest entry
        // is shown; clicking the guest entry just finishes this screen.
        if (isFromLogin) {
            back = (ImageView) findViewById(R.id.left_btn);
            back.setVisibility(View.GONE);
            goMain = (LinearLayout) findViewById(R.id.id_entry_guest_layout);
            goMain.setVisibility(View.VISIBLE);
            goMain.setOnClickListener(this);
        }
        findViewById(R.id.line_shadow).setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.title);
        title.setText("账号登录");
        left_backBtn = (RippleImageButton) findViewById(R.id.left_btn);
        left_backBtn.setVisibility(isFromLogin ? View.GONE : View.VISIBLE);
        right_backBtn = (ImageView) findViewById(R.id.right_btn);
        right_backBtn.setVisibility(View.GONE);
        right_backBtn.setEnabled(false);
        // Setting this listener makes RippleImageButton wrap itself in a ripple layout.
        left_backBtn.setOnClickListener(this);
        mAccount_et = (EditText) findViewById(R.id.login_account);
        mPassword_et = (EditText) findViewById(R.id.login_password);
        mLogin_btn = (TextView) findViewById(R.id.login_login_btn);
        account_reset = (ImageView) findViewById(R.id.account_reset);
        account_reset.setVisibility(View.GONE);
        psw_reset = (ImageView) findViewById(R.id.psw_reset);
        psw_reset.setImageResource(R.drawable.login_input_del);
        psw_reset.setVisibility(View.GONE);
        psw_see = (ImageView) findViewById(R.id.psw_see);
        psw_see.setImageResource(R.drawable.login_psw_hide);
        psw_see.setVisibility(View.GONE);
    }

    protected void setListener() {
        account_reset.setOnClickListener(this);
        psw_reset.setOnClickListener(this);
        psw_see.setOnClickListener(this);
        mLogin_btn.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = mAccount_et.getText().toString().trim();
                String password = mPassword_et.getText().toString().trim();
                // A user who came through one-key registration and now types an account other than
                // the cached one gets both NsApp flags flipped: one-key use turns off and the
                // change-password flag turns on.
                if (null != mUserBase && NsApp.isUseOnekeyReister() && !account.equals(mUserBase.getUsername())) {
                    NsApp.setuseOnkeyRegist(false);
                    NsApp.setOnkeyRegisterChangePwd(true);
                }
                login(account, password);
            }
        });


        mAccount_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty account shows the clear icon and the active button style; an empty
                // one hides the icon and greys the button.
                if (!TextUtils.isEmpty(mAccount_et.getText())) {
                    account_reset.setVisibility(View.VISIBLE);
                    mLogin_btn.setBackgroundResource(R.drawable.button_shape);
                    mLogin_btn.setTextColor(getResources().getColor(R.color.white));
                } else {
                    account_reset.setVisibility(View.GONE);
                    mLogin_btn.setBackgroundResource(R.drawable.button_shape_grey);
                    mLogin_btn.setTextColor(getResources().getColor(R.color.my_text_color));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        mPassword_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The password's show and clear icons appear only while the field has text.
                if (!TextUtils.isEmpty(mPassword_et.getText())) {
                    psw_see.setVisibility(View.VISIBLE);
                    psw_reset.setVisibility(View.VISIBLE);
                } else {
                    psw_see.setVisibility(View.GONE);
                    psw_reset.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    protected void initData() {
        setTitle(getString(R.string.login_welcome));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the screen returns, so the fields are refilled from the cached user each
        // time; setting the text fires the watchers, which update the icons and the button style.
        mUserBase = NsApp.mUserBase;
        if (mUserBase != null) {
            mAccount_et.setText(mUserBase.getUsername());
            mPassword_et.setText(UserDataBase.getInstance(this).getUserPassword());
        }
        // Pauses the calling thread for 500 ms on every start.
        SystemClock.sleep(500);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_entry_guest_layout) {
            finish();
        } else if (v.getId() == R.id.left_btn) {
            Utils.exitActivityAnimation(LoginActivity.this);
        } else if (v.getId() == R.id.account_reset) {
            mAccount_et.setText("");
        } else if (v.getId() == R.id.psw_reset) {
            mPassword_et.setText("");
        } else if (v.getId() == R.id.psw_see) {
            // After the input type changes, setSelection puts the cursor back at the end of the
            // text, and then the eye icon is swapped.
            if (!showText) {
                mPassword_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                        .TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                mPassword_et.setSelection(mPassword_et.length());
                psw_see.setImageResource(R.drawable.login_psw_show);
                showText = true;
            } else {
                showText = false;
                mPassword_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                        .TYPE_TEXT_VARIATION_PASSWORD);
                mPassword_et.setSelection(mPassword_et.length());
                psw_see.setImageResource(R.drawable.login_psw_hide);
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen that finished with result 20 counts as a completed login here too: the
        // code is passed back and this screen closes.
        if (resultCode == 20 ) {
            setResult(20 , new Intent());
            finish();
        }
    }

    private void login(String account, String password) {
        // Any message from LoginUtil.checkLoginInput is shown as a toast; the progress dialog and
        // the request follow in the same call.
        ServerException.showErrorToast(this, LoginUtil.checkLoginInput(account, password));

        showProgressDialog();
        LoginRequest.loginUser(account, password, new LoginRequest.CallBack() {

            @Override
            public void success(Object result) {
                AccountManager.isLogin = true;
                // Statistics events are logged only when Utils.isUsed() is false; fromWhere picks
                // the event id, and other values log nothing.
                if (!Utils.isUsed()) {
                    switch (fromWhere) {
                        case 1:
                            StatisticsUtil.onEvent(getApplicationContext(), "94003");
                            break;
                        case 2:
                            StatisticsUtil.onEvent(getApplicationContext(), "94013");
                            break;
                        case 3:
                            StatisticsUtil.onEvent(getApplicationContext(), "94008");
                            break;
                        default:
                            break;
                    }
                }
                AppBroadcastHelper.getInstance().sendBroadcast("action_hotnew_canclereplace", NSDataBroadcast.TYPE_OPERATION_DEFAULT, null);
                dismissProgressDialog();
                MyToast.MakeToast(LoginActivity.this, "登录成功");
                // Callers tagged 3 still get the toast and the result, but no
                // "action_login_success" broadcast.
                if (fromWhere != 3) {
                    AppBroadcastHelper.getInstance().sendBroadcast("action_login_success", NSDataBroadcast.TYPE_OPERATION_DEFAULT, null);
                }
                Intent intent = new Intent();
                // Result code 20 tells the caller that the login succeeded; onActivityResult here
                // and in LoginDialogActivity test for it.
                setResult(20 , intent);
                Utils.exitActivityAnimation(LoginActivity.this);
            }

            @Override
            public void error(int code) {
                dismissProgressDialog();
                MyToast.makeToastMiddle(LoginActivity.this, "登陆失败");
            }

            @Override
            public void neterror(int errorCode, String msg) {
                dismissProgressDialog();
                MyToast.makeToastMiddle(LoginActivity.this, "登陆失败");
            }
        });
    }

    @Override
    public void onDestroy() {
        // Sets result 20 on every teardown, whatever the login outcome.
        setResult(20 , new Intent());
        super.onDestroy();
    }

    /**
     * Creates the dialog once and reuses it. Because showThirdProgressDialog() shares mDialog,
     * whichever of the two runs first fixes the boolean passed to Utils.showProgressDialog.
     */
    public void showProgressDialog() {

        if (mDialog == null) {
            mDialog = Utils.showProgressDialog(LoginActivity.this, getResources().getString(R.string.login_logining), false);
        }
        mDialog.show();

    }

    public void showThirdProgressDialog() {

        if (mDialog == null) {
            mDialog = Utils.showProgressDialog(LoginActivity.this, getResources().getString(R.string.login_logining), true);
        }
        mDialog.show();
    }

    public void dismissProgressDialog() {
        // Skips dismissing while the activity is finishing, and also when the dialog is absent or
        // already hidden.
        if (mDialog != null && mDialog.isShowing()) {
            if (!isFinishing())
                mDialog.dismiss();
        }
    }

}
