/*
 * Lets a logged-in user change their password. onClick validates the fields in a fixed order and
 * only then calls modifyPasswordTask. That method posts the token and both passwords; on a
 * response code of 200 it stores the new password on the shared user and hands that user back to
 * the account manager. A progress dialog covers the request from onStart until success or failure,
 * and onDestroy dismisses it if the screen closes first.
 */
package com.ixvavel.sixninexiu.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.Utils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * 修改密码：输入旧密码和两次新密码（4 到 16 位），成功后保存到账户管理器
 */
public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText etOld, etNew, etNewAgain;
    private Dialog mDialog;
    private UserBase mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText("修改密码");
        etOld = (EditText) findViewById(R.id.et_old_pwd);
        etNew = (EditText) findViewById(R.id.et_new_pwd);
        etNewAgain = (EditText) findViewById(R.id.et_new_pwd_again);
        findViewById(R.id.bt_ok).setOnClickListener(this);
        // Captured once at creation, so a later change to NsApp.mUserBase is not seen by onClick
        // or the request.
        mUser = NsApp.mUserBase;
    }

    @Override
    public void onClick(View v) {
        // Checks run in this order and stop at the first failure, so an empty old password is
        // reported before any length or match problem. The length rule applies only to the new
        // password: "abc" (3 characters) or a 17-character value is rejected, while lengths 4 and
        // 16 pass.
        if (v.getId() == R.id.bt_ok) {
            // Both new-password fields are trimmed, so surrounding spaces are neither counted in
            // the length nor sent.
            String oldPwd = etOld.getText().toString().trim();
            String newPwd = etNew.getText().toString().trim();
            if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
                Utils.MakeToast("密码不能为空");
            } else if (newPwd.length() < 4 || newPwd.length() > 16) {
                Utils.MakeToast("密码长度在4～16位之间");
            } else if (!newPwd.equals(etNewAgain.getText().toString().trim())) {
                Utils.MakeToast("两次输入的新密码不一致");
            } else if (mUser == null) {
                Utils.MakeToast("请先登录");
            } else {
                modifyPasswordTask(oldPwd, newPwd);
            }
        }
    }

    /**
     * newPwd is final because the anonymous handler writes it to mUser after success; oldPwd is
     * only sent.
     */
    private void modifyPasswordTask(String oldPwd, final String newPwd) {
        NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("token", mUser.getToken());
        params.put("oldpassword", oldPwd);
        params.put("password", newPwd);
        client.post("http://api.liveshow.example/auth/updateUserPassword", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                mDialog = Utils.showProgressDialog(ModifyPasswordActivity.this, "处理中...", true);
                mDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                try {
                    JSONObject jsonObj = new JSONObject(rawJsonResponse);
                    // Only code 200 counts as success. Any other code shows the server's message,
                    // or the default when the message key is absent. A body that is not JSON, or
                    // lacks an int code, lands in the catch.
                    if (jsonObj.getInt("code") == 200) {
                        mUser.setPassword(newPwd);
                        // The account manager receives the same user object, now carrying the new
                        // password.
                        NsApp.mAccountManager.accountLogin(mUser, null, "", "nineshow");
                        Utils.MakeToast("修改成功");
                        finish();
                    } else {
                        Utils.MakeToast(jsonObj.optString("message", "修改失败"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.MakeToast("修改失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String rawJsonData, Throwable throwable) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // Every transport failure is reported with the same timeout message, whatever the
                // status code.
                Utils.MakeToast("网络连接超时");
            }
        });
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity when the screen closes
        // while a request is still running.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.modify_password);
    }
}
