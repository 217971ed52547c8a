/*
 * Lets the logged-in user set a new account name and password. onClick validates both trimmed
 * fields with LoginUtil.checkRegistInput and shows the returned code through ServerException
 * unless it is 200. Otherwise changeAccountTask sends a GET with the token, name and password,
 * plus signed query parameters built into the URL. On code 200 the shared NsApp.mUserBase is
 * updated and logged into the account manager again before the activity closes. mDialog is created
 * in the request's onStart and dismissed in both callbacks and in onDestroy.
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
import com.ixvavel.sixninexiu.login.LoginUtil;
import com.ixvavel.sixninexiu.login.ServerException;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class ChangeAccountActivity extends BaseActivity implements View.OnClickListener {

    private TextView title;
    private EditText etNewAgin;
    private Dialog mDialog;
    /**
     * The user captured at creation from NsApp.mUserBase; changeAccountTask reads its token, and a
     * successful change writes the new name and password into it.
     */
    private UserBase mUser;

    private String url;

    private EditText et_set_accountname, et_set_accountpwd;

    private String[] errorMsgs;
    private String accountname, accountpwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = (TextView) findViewById(R.id.title);
        title.setText("设置账号");
        et_set_accountname = (EditText) findViewById(R.id.et_set_accountname);
        et_set_accountpwd = (EditText) findViewById(R.id.et_set_accountpwd);
        errorMsgs = getResources().getStringArray(R.array.error_msg);
        mUser = NsApp.mUserBase;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_ok) {
            accountname = et_set_accountname.getText().toString().trim();
            accountpwd = et_set_accountpwd.getText().toString().trim();
            // 200 from checkRegistInput means both inputs pass; any other value is an error code
            // that is passed to the toast.
            if (LoginUtil.checkRegistInput(accountname, accountpwd) != 200) {
                ServerException.showErrorToast(ChangeAccountActivity.this, LoginUtil.checkRegistInput(accountname, accountpwd));
            } else {
                changeAccountTask();
            }
        }
    }

    private void changeAccountTask() {
        // Uses the shared client instance.
        NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        url = "http://api.liveshow.example/auth/updateUserAccountInfo";
        params.put("token", mUser.getToken());
        params.put("accountname", accountname);
        params.put("password", accountpwd);

        // 在地址上附加设备、时间和校验参数
        String reqtime = Utils.getCurrentTime();
        StringBuffer urlb = new StringBuffer(url);
        // The os value is the literal 1, and the same reqtime string is both sent in the URL and
        // hashed into ncode.
        urlb.append("?os=" + 1 + "&imei=" + NsApp.IMEIcode);
        urlb.append("&reqtime=" + reqtime);
        if (NsApp.mUserBase != null && !TextUtils.isEmpty(NsApp.mUserBase.getToken())) {
            // With a token, ncode is the auth value of token + IMEI + "1" + reqtime; the int 1 is
            // concatenated as the text "1".
            urlb.append("&token=" + NsApp.mUserBase.getToken() + "&ncode=" + Utils.getAuthValue(NsApp.mUserBase.getToken() + NsApp.IMEIcode + 1 + reqtime));
        } else {
            // Without a logged-in token, the hash input drops the token, and no token is added to
            // the URL.
            urlb.append("&ncode=" + Utils.getAuthValue(NsApp.IMEIcode + 1 + reqtime));
        }
        TextHttpResponseHandler handler = new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse) {
                // mDialog is assigned in onStart, which the handler runs before success or
                // failure.
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                System.out.println("ChangeAccountActivity" + rawJsonResponse);
                if (rawJsonResponse != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(rawJsonResponse);
                        // 200 is success, 410 means the name is already taken, and any other code
                        // is a generic failure.
                        int errorno = jsonObj.getInt("code");
                        if (errorno == 200) {
                            mUser.setPassword(accountpwd);
                            mUser.setUsername(accountname);
                            NsApp.mUserBase = mUser;//登录账户设置为当前账号
                            // The updated user is stored in the account manager so the new
                            // credentials are kept.
                            NsApp.mAccountManager.accountLogin(mUser, null, "", "nineshow");//保存到用户管理器里
                            Utils.MakeToast("修改成功");
                            NsApp.setOnkeyRegisterChangePwd(true);
                            ChangeAccountActivity.this.finish();
                        } else if (errorno == 410) {
                            Utils.MakeToast("该用户名已被占用");
                        } else {
                            Utils.MakeToast("修改失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A body that is not JSON, or has no integer "code", throws here and shows
                        // the generic failure.
                        Utils.MakeToast("修改失败");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String rawJsonData, Throwable throwable) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // Every transport failure shows the timeout text, whatever its cause.
                Utils.MakeToast("网络连接超时");
            }

            @Override
            public void onStart() {
                mDialog = Utils.showProgressDialog(ChangeAccountActivity.this, "处理中...", true);
                mDialog.show();
            }
        };

        client.get(urlb.toString(), params, handler);
    }

    @Override
    public void onDestroy() {
        // Dismisses any open progress dialog before the window goes away.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.change_account);
    }

    @Override
    protected String getActStatisticsTag() {
        return getClass().getSimpleName();
    }
}
