/*
 * Asks for a room password before entering a deluxe live room. The "bundle" extra from the
 * launching intent is read with the layout. The enter button, if the trimmed input is not empty,
 * calls verifyRoomPwd, which sends the room id, the password and, when logged in, the token. Code
 * 200 opens LiveRoomActivity with DeluxeRoomLiveFragment and the same bundle. 412 and network
 * failures close this screen, while 419 and 5000 keep it open for another try.
 */
package com.ixvavel.sixninexiu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.fragment.DeluxeRoomLiveFragment;

import cz.msebera.android.httpclient.Header;

/**
 * 进入直播间的时候输入进房密码
 *
 */
public class EnterRoomInputPwdActivity extends BaseActivity implements View.OnClickListener {

    private TextView title;
    private EditText et_input_pwd;
    private TextView enter_room_button;
    private Dialog mDialog;

    /**
     * Room data from the launching intent, later forwarded unchanged to LiveRoomActivity; it stays
     * null if there was no intent.
     */
    Bundle extras;

    @Override
    protected void setContentView() {
        // 取出启动时传入的房间数据
        Intent intent = getIntent();
        if (intent != null) {
            extras = intent.getBundleExtra("bundle");
        }
        setContentView(R.layout.enterroom_inputpwd_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = (TextView) findViewById(R.id.title);
        title.setText("进房密码");

        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        et_input_pwd = (EditText) findViewById(R.id.et_input_pwd);
        enter_room_button = (TextView) findViewById(R.id.enter_room_button);
        enter_room_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.enter_room_button) {
            // Empty or whitespace-only input is ignored without any message.
            if (TextUtils.isEmpty(et_input_pwd.getText().toString().trim())) {
                return;
            }
            verifyRoomPwd();
        }
    }

    private void verifyRoomPwd() {
        // The progress dialog is shown before the request and dismissed in both callbacks.
        mDialog = Utils.showProgressDialog(this, "校验豪华房密码……", false);
        mDialog.show();
        NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        // The room id is read from the extras under the key "roomId".
        params.put("rid", extras.getString("roomId"));
        params.put("pass", et_input_pwd.getText().toString().trim());
        if (NsApp.mUserBase != null) {
            // The token is sent only when a user is logged in.
            params.put("token", NsApp.mUserBase.getToken());
        }
        client.get("http://api.liveshow.example/room/userInitRoomPassword", params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonData, BaseResultInfo result) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (result != null) {
                    // Codes not listed here only dismiss the dialog and leave the screen as it is.
                    switch (result.getCode()) {
                        case 200: //密码正确 进入豪华直播间
                            Intent intent = new Intent(EnterRoomInputPwdActivity.this, LiveRoomActivity.class);
                            // The fragment class is passed as an extra for LiveRoomActivity to
                            // read under "CLASSFRAMENT".
                            intent.putExtra("CLASSFRAMENT", DeluxeRoomLiveFragment.class);
                            intent.putExtra("bundle", extras);
                            startActivity(intent);

                            // Finishing here removes the password screen, so going back from the
                            // room does not return to it.
                            finish();
                            break;
                        case 412: //房间不存在
                            MyToast.MakeToast(EnterRoomInputPwdActivity.this, "房间不存在");
                            finish();
                            break;
                        case 419://密码格式有误
                            MyToast.MakeToast(EnterRoomInputPwdActivity.this, "密码格式有误");
                            break;
                        case 5000://密码错误
                            MyToast.MakeToast(EnterRoomInputPwdActivity.this, "密码错误");
                            break;
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo errorResponse) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // Any failure, including non-timeout errors, shows the timeout text and closes the
                // screen.
                MyToast.MakeToast(EnterRoomInputPwdActivity.this, "网络连接超时，请重试");
                finish();
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                // Starts as null, so malformed JSON returns null and onSuccess does nothing beyond
                // dismissing the dialog.
                BaseResultInfo result = null;
                try {
                    result = gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }
        });
    }
}
