/*
 * Collects a feedback message and optional contact details and sends both to the server. A success
 * toast closes the screen; on failure, the server message is shown and the form stays open.
 */
package com.aldano.game.future.rest.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.server.api.API_User;
import com.aldano.game.utils.ToastUtil;
import com.aldano.library.net.StringResponseCallback;

public class UserServicerActivity extends BaseActivity {
    String TAG = "UserServicerActivity";
    private ImageButton ib_back;
    private TextView user_commit;
    private EditText user_content;
    private EditText user_contract;

    public static void start(Context context) {
        Intent intent = new Intent(context, UserServicerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_uservice;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        user_commit = (TextView) findViewById(R.id.user_commit);
        user_content = (EditText) findViewById(R.id.user_content);
        user_contract = (EditText) findViewById(R.id.user_contract);
        ib_back.setOnClickListener(this);
        user_commit.setOnClickListener(this);
        GameEnvironment.setWhiteStatusBar(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.user_commit:
                // Only the content is required, and whitespace alone counts as empty; the contact
                // field may be blank.
                if (TextUtils.isEmpty(user_content.getText().toString().trim())) {
                    ToastUtil.showToastForYy(UserServicerActivity.this, "请输入内容");
                    return;
                }
                // Both fields are sent as typed, without trimming.
                API_User.ins().contactTheCustomer(TAG, user_content.getText().toString(), user_contract.getText().toString(), new StringResponseCallback() {
                    @Override
                    public boolean onStringResponse(String responseString, int errCode, String errMsg, int requestCode, boolean fromCache) {
                        if (errCode == 200) {
                            ToastUtil.showCenterToast("反馈成功");
                            // Skips finish if the screen is already closing.
                            if (!isFinishing()) finish();
                        } else {
                            // Shows the server's error message after a fixed prefix.
                            ToastUtil.showCenterToast("失败：" + errMsg);
                        }
                        return false;
                    }
                });

                break;
        }
    }
}
