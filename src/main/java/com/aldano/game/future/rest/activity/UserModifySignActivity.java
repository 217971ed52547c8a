/*
 * Lets the user edit their signature. initData fills the field from UserManager, and a text
 * watcher shows how many of 30 characters remain. Save sends the trimmed text to the server. On
 * success, the same trimmed text is stored in UserManager and the screen closes.
 */
package com.aldano.game.future.rest.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.SttingUserBean;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.util.NetUtils;

import org.json.JSONObject;

public class UserModifySignActivity extends BaseActivity {
    String TAG = "UserModifySignActivity";
    private EditText modify_sign;
    private TextView modify_sign_count;
    private RelativeLayout modify_sign_save;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, UserModifySignActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // The network check runs before any click is handled, so save is refused while offline.
        if (!NetUtils.isConnection(GameEnvironment.application)) {
            ToastUtil.showBottomToast(GameEnvironment.application.getResources().getString(R.string.net_error));
            return;
        }
        switch (view.getId()) {
            case R.id.modify_sign_save:
                // Empty or whitespace-only text is rejected before any request is made.
                if (TextUtils.isEmpty(modify_sign.getText().toString().trim())) {
                    ToastUtil.showBottomToast("写个签名吧~");
                    return;
                }
                SttingUserBean bean = new SttingUserBean();
                bean.setSignature(modify_sign.getText().toString().trim());
                // The loading dialog shown after sending is hidden at the start of the response
                // callback.
                API_User.ins().sttingUser(TAG, bean, callback);
                showLoadingDialog();
                break;
        }
    }

    JsonResponseCallback callback = new JsonResponseCallback() {
        @Override
        public boolean onJsonResponse(JSONObject obj, int request, String msg, int what, boolean isFromCache) {
            hideLoadingDialog();
            DLOG.e(TAG, "修改信息");
            DLOG.e(TAG, "errCode=" + request);
            DLOG.e(TAG, "errMsg=" + msg);
            // Codes 200 and -1 both count as success; any other code shows the server message if
            // one is present.
            if (request == 200 || request == -1) {
                ToastUtil.showCenterToast("修改成功");
                // Stores the text as it is in the field when the response arrives, trimmed again.
                UserManager.ins().setDes(modify_sign.getText().toString().trim());
                finish();
            } else {
                if (!TextUtils.isEmpty(msg))
                    ToastUtil.showBottomToast(msg);
            }
            return true;
        }
    };

    @Override
    public void initView() {
        modify_sign = (EditText) findViewById(R.id.modify_sign);
        modify_sign_count = (TextView) findViewById(R.id.modify_sign_count);
        modify_sign_save = (RelativeLayout) findViewById(R.id.modify_sign_save);
        modify_sign_save.setOnClickListener(this);
        modify_sign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remaining = 30 − length; for example, 12 characters shows 18. More than 30
                // characters gives a negative number.
                modify_sign_count.setText("还可以输入" + (30 - s.toString().length()) + "个字");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        // The back button has its own listener, so it skips the network check in onClick.
        findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        GameEnvironment.setWhiteStatusBar(UserModifySignActivity.this);
    }

    @Override
    public void initData() {
        // Prefills the field with the stored signature.
        modify_sign.setText(UserManager.ins().getDes());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_sign;
    }
}
