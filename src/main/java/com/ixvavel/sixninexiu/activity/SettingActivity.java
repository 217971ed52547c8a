/*
 * Runs the settings screen. onCreate looks up the rows, gives each the shared mOnClickListener,
 * tints the status bar and has the update-check singleton close mProgressDialog when a request
 * ends. onResume calls initview each time the screen comes back, which reads the current user from
 * NsApp, shows or hides the account rows, sets their labels and stores the one-key registration
 * flags. The click listener reads those stored flags, so a click always uses the values from the
 * last resume. Logout asks for confirmation, calls the server and on code 200 clears the session,
 * finishes this screen and broadcasts an action to close the other running pages.
 */
package com.ixvavel.sixninexiu.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.broadcast.NSDataBroadcast;
import com.ixvavel.sixninexiu.common.SystemBarTintManager;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.BoundDialogUtils;
import com.ixvavel.sixninexiu.common.util.CheckUpdateUtil;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.fragment.EffectSettingFragment;
import com.ixvavel.sixninexiu.sdk.NsLive;
import com.ixvavel.sixninexiu.values.Global;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity {
    private Button btLoginOut;
    private TextView title,tv_modify_pwd,mMobileOption;
    private ImageView modify_pwd_tag;
    private UserBase mUser;
    /**
     * Set in initview from the account manager; it only decides which label the mobile row shows.
     */
    private boolean isBinding;
    /**
     * Refreshed in initview on every resume; the click listener checks isUseOnekeyRegister &&
     * !isChangePwd before it opens the password, logout or mobile screens.
     */
    boolean isUseOnekeyRegister;
    boolean isChangePwd;
    /**
     * Logout progress dialog, created on the first showProgressDialog call and reused after that.
     */
    private Dialog outDialog;
    private Dialog mDialog;
    /**
     * Version-info progress dialog, built in onCreate and cancelled by the update-check callback
     * when a request finishes.
     */
    private Dialog mProgressDialog;
    private AlertDialog dialog;
    private String accountname, accountpwd;
    private String content;
    private String url;
    private int localVersion;
    private CheckUpdateUtil mCheckUpdateUtil;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById only works here if the layout from setContentView() is already in place
        // once super.onCreate returns.
        btLoginOut = (Button) this.findViewById(R.id.bt_login_out);
        title = (TextView) this.findViewById(R.id.title);
        title.setText("设置");
        findViewById(R.id.line_shadow).setVisibility(View.VISIBLE);

        tv_modify_pwd = (TextView) findViewById(R.id.tv_modify_pwd);
        modify_pwd_tag= (ImageView) findViewById(R.id.modify_pwd_tag);

        View layout_modify_pwd=findViewById(R.id.layout_modify_pwd);
        Utils.addRippleEffect(layout_modify_pwd);
        layout_modify_pwd.setOnClickListener(mOnClickListener);

        View layout_feedback=findViewById(R.id.layout_feedback);
        Utils.addRippleEffect(layout_feedback);
        layout_feedback.setOnClickListener(mOnClickListener);

        View layout_login_out=findViewById(R.id.bt_login_out);
        Utils.addRippleEffect(layout_login_out);
        layout_login_out.setOnClickListener(mOnClickListener);

        View layout_effect=findViewById(R.id.layout_effect);
        Utils.addRippleEffect(layout_effect);
        layout_effect.setOnClickListener(mOnClickListener);

        View layout_mobile_register = findViewById(R.id.layout_mobile_register);
     Utils.addRippleEffect(layout_mobile_register);
        layout_mobile_register.setOnClickListener(mOnClickListener);

        View layout_blacklist = findViewById(R.id.layout_blacklist);
        Utils.addRippleEffect(layout_blacklist);
        layout_blacklist.setOnClickListener(mOnClickListener);

        mMobileOption = (TextView) findViewById(R.id.tv_mobile_option);

        // The dialog is built once here; nothing in this method shows it.
        mProgressDialog = Utils.getSystemProgressDialog(this, "正在获取版本信息…",false);

        // setTranslucentStatus is only called on API level 19 (KitKat) and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(false);
        }
        mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintResource(R.color.status_bar_color);

        // The update checker is a shared singleton, so the callback set here points at this
        // activity's mProgressDialog. The null and isShowing checks stop cancel from running on a
        // dialog that is missing or already closed.
        mCheckUpdateUtil = CheckUpdateUtil.getInstance();
        mCheckUpdateUtil.setCheckUpdateCallBack(new CheckUpdateUtil.CheckUpdateCallBack() {
            @Override
            public void onReqFinish() {
                if (mProgressDialog != null && mProgressDialog.isShowing()){
                    mProgressDialog.cancel();
                }
            }
        });
    }

    private void init(){
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        super.setBroadcastFilter(filter);
        // onReceive only acts on the logout action. No branch here handles a binding success; the
        // mobile row label is set again in initview when the screen resumes.
        filter.addAction("com.nineshow.logout");//注销
        filter.addAction("phone_binding_success");//修改绑定手机号成功
    }

    @Override
    public void onReceive(String action, int what, Bundle extra) {
        super.onReceive(action, what, extra);
        // When another part of the app logs out, this screen closes so it does not keep showing
        // stale account rows.
        if(action.equals("com.nineshow.logout")) {
            finish();
        }
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }

    @Override
    protected String getActStatisticsTag() {
        return getClass().getSimpleName();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.setting_layout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only in onCreate, so the labels and rows show changes
        // made in screens opened from here, such as a password change or a phone binding.
        initview();
    }

    private void initview(){
        // With no logged-in user, the password and mobile rows are hidden.
        if (NsApp.mUserBase == null) {
            findViewById(R.id.modify_linear).setVisibility(View.GONE);
            findViewById(R.id.layout_mobile_register).setVisibility(View.GONE);
        } else {
            findViewById(R.id.modify_linear).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_mobile_register).setVisibility(View.VISIBLE);
        }
        // The user and both one-key flags are stored here because the click listener reads the
        // stored values and does not query NsApp again.
        mUser = NsApp.mUserBase;
        isUseOnekeyRegister =  NsApp.isUseOnekeyReister();
        isChangePwd =  NsApp.isChangeOnekeyReisterPwd();


        if ( NsApp.mUserBase != null) {
            // Example: a one-key account whose password was never changed gives true && !false, so
            // the row is labelled as account setup and the tag icon shows. Once the password has
            // been changed, the row reads as change password and the tag is hidden.
            if (isUseOnekeyRegister && !isChangePwd) {
                tv_modify_pwd.setText("设置帐号");
                modify_pwd_tag.setVisibility(View.VISIBLE);
            } else {
                tv_modify_pwd.setText("修改密码");
                modify_pwd_tag.setVisibility(View.GONE);
            }
            btLoginOut.setVisibility(View.GONE);

            isBinding =  NsApp.mAccountManager.isBindMobile();
            if(isBinding){
                mMobileOption.setText(R.string.cancle_binding_mobile);
            }else{
                mMobileOption.setText(R.string.binding_mobile);
            }
        } else {
            btLoginOut.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        // Created on first need and then shared by the password, logout and mobile branches, so
        // one instance is reused across clicks.
        private BoundDialogUtils boundDialogUtils;
        @Override
        public void onClick(View v) {
            // A click that comes too soon after an earlier one is dropped, so a double tap cannot
            // start the same screen or request twice.
            if (Utils.isLongPeriodNotClickable()){
                return;
            }
            if (v.getId() == R.id.layout_modify_pwd) {
                // Without a user, the password row starts the login callback in NsLive if one is
                // registered and otherwise shows a toast. The return stops the rest of the branch
                // from using the missing user.
                if(NsApp.mUserBase == null){
                    if(NsLive.loginListener != null){
                        NsLive.loginListener.stratLogin();
                    }else {
                        MyToast.makeToastMiddle(SettingActivity.this, "调起合作方登录");
                    }
                    return;
                }
                // One-key accounts that still have the generated password get the change-password
                // dialog first, not a screen.
                if (isUseOnekeyRegister && !isChangePwd) {
                    if (boundDialogUtils==null) {
                        boundDialogUtils = new BoundDialogUtils();
                    }
                    boundDialogUtils.showOneKeyChangePwdDialog(SettingActivity.this);
                }else{
                    // This else runs only when the one-key condition is false, so the ternary
                    // always resolves to ModifyPasswordActivity.
                    Intent intent = (isUseOnekeyRegister && !isChangePwd)?new Intent(SettingActivity.this, ChangeAccountActivity.class):new Intent(SettingActivity.this,ModifyPasswordActivity.class);
                    startActivity(intent);
                }

            } else if (v.getId() == R.id.layout_feedback) {
                // The feedback row only shows a loading toast.
                MyToast.MakeSysToast(NsApp.applicationContext, "加载中...");
            } else if (v.getId() == R.id.bt_login_out) {
                // Logout is gated by the same one-key check, so such an account sees the
                // change-password dialog before any confirmation.
                if (isUseOnekeyRegister && !isChangePwd) {
                    if (boundDialogUtils==null) {
                        boundDialogUtils = new BoundDialogUtils();
                    }
                    boundDialogUtils.showOneKeyChangePwdDialog(SettingActivity.this);
                } else {
                    Utils.remindUserDialog(SettingActivity.this, "是否确认注销?", Global.REMIND_USER_TYPE_WARN, new Utils.CustomDialogListenner() {
                        @Override
                        public void confirm(String mContent) {
                            // The user is checked again because the session may have ended while
                            // the confirmation dialog was open.
                            if ( NsApp.mUserBase == null) {
                                return;
                            }
                            NSAsyncHttpClient client = new NSAsyncHttpClient();
                            NSRequestParams params = new NSRequestParams();
                            String url = "http://api.liveshow.example/auth/loginout";
                            // onStart shows the logout progress dialog, and both onSuccess and
                            // onFailure dismiss it, so it closes whatever the outcome.
                            client.get(url, params, new TextHttpResponseHandler() {

                                @Override
                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                    Utils.MakeToast("网络连接超时");
                                    dismissProgressDialog();
                                }

                                @Override
                                public void onSuccess( int statusCode, Header[] headers, String responseString) {
                                    dismissProgressDialog();
                                    // A null body leaves the screen as it is; the progress dialog
                                    // has already been dismissed above.
                                    if (responseString != null) {
                                        Log.e("NineShow", "responseString = " + responseString);
                                        try {
                                            JSONObject obj = new JSONObject(responseString);
                                            // optString turns a numeric code into text, so both
                                            // 200 and "200" in the JSON match. A missing code
                                            // gives an empty string, which falls to the else
                                            // branch and shows the server message.
                                            if (obj.optString("code").equals("200")) {
                                                //退出登录
                                                Utils.logout();
                                                //关闭当前页面
                                                SettingActivity.this.finish();
                                                //关闭所有running 中的页面
                                                AppBroadcastHelper.getInstance().sendBroadcast("action_finish", NSDataBroadcast.TYPE_OPERATION_DEFAULT, null);
                                            } else {
                                                Utils.MakeToast(obj.optString("message"));
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Utils.MakeToast("注销失败");
                                        }
                                    }
                                }

                                @Override
                                public void onStart() {
                                    showProgressDialog();
                                }
                            });
                        }

                        @Override
                        public void cancle() {
                        }
                    });
                }

            }else if (v.getId() == R.id.layout_blacklist) {
                Intent intent = new Intent(SettingActivity.this, BlackListActivity.class);
                startActivity(intent);
                // false is passed on to the shared enter-animation helper.
                Utils.enterActivityAnimation(SettingActivity.this, false);
            }
            else if (v.getId() == R.id.layout_effect){
                Intent intent = new Intent(SettingActivity.this, SubPageActivity.class);
                // SubPageActivity gets the fragment class itself as a Serializable extra under
                // this key and builds the effect settings page from it.
                intent.putExtra("CLASSFRAMENT", EffectSettingFragment.class);
                startActivity(intent);
            } else if (v.getId() == R.id.layout_mobile_register){
                if (isUseOnekeyRegister && !isChangePwd) {
                    if (boundDialogUtils==null) {
                        boundDialogUtils = new BoundDialogUtils();
                    }
                    boundDialogUtils.showOneKeyChangePwdDialog(SettingActivity.this);
                } else {
                    Intent intent = new Intent(SettingActivity.this, RegisterActivity.class);
                    // The register screen is opened with type 3 as its mode.
                    intent.putExtra("type", 3);
                    startActivity(intent);
                }

            }
        }
    };

    public void showProgressDialog() {
        // The dialog is built once and shown again on later logout attempts.
        if (outDialog == null) {
            outDialog = Utils.showProgressDialog2(this, "正在注销中...请稍后", true);
        }
        outDialog.show();
    }

    public void dismissProgressDialog() {
        // Dismiss only runs if the dialog exists and is showing, so a failure callback that
        // arrives before onStart does no harm.
        if (outDialog != null && outDialog.isShowing()) {
            outDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    public void openMarket() {
        // Builds a market URI from this app's package name. If no installed app handles the URI,
        // startActivity throws ActivityNotFoundException, which is caught and shown as a toast.
        final Uri appUri = Uri.parse("market://details?id=" + getPackageName());
        final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, appUri);
        try {
            startActivity(rateAppIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Couldn't launch the market !", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


}
