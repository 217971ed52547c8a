/*
 * Lets the user submit an invite code through API_User.fillMaster and closes on success. The
 * submit button shows a wait animation and stays disabled until the response arrives, which blocks
 * duplicate submits; its background only hints readiness once six characters are typed.
 */
package com.aldano.game.future.usercenter.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.server.api.API_User;
import com.aldano.game.utils.ToastUtil;
import com.aldano.library.net.StringResponseCallback;

public class FillInviteActivity extends BaseActivity {

    private ImageView btn_login;
    private EditText et_phone;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Only a non-empty trimmed code is sent; the six-character hint in the watcher is
                // not enforced here, so a three-character code is still submitted.
                if (!TextUtils.isEmpty(et_phone.getText().toString().trim())){
                    startAnim(btn_login, R.drawable.login_wait);
                    btn_login.setEnabled(false);
                    // The class's simple name serves as the request tag.
                    API_User.ins().fillMaster(this.getClass().getSimpleName(), et_phone.getText().toString().trim(), new StringResponseCallback() {
                        @Override
                        public boolean onStringResponse(String result, int ret_code, String ret_msg, int event_id, boolean isCache) {
                            // Re-enabled on every response so a rejected code can be corrected and
                            // sent again.
                            btn_login.setEnabled(true);
                            stopAnim(btn_login, R.drawable.login_go1);
                            if (ret_code == 200) {
                                // On success the login_yes image replaces the login_go1 image set
                                // just above.
                                stopAnim(btn_login, R.drawable.login_yes);
                                ToastUtil.showCenterToast("绑定成功");
                                if (!isFinishing()) {
                                    finish();
                                }
                            } else {
                                // The server message follows a fixed failure prefix.
                                ToastUtil.showCenterToast("绑定失败："+ret_msg);
                            }
                            return false;
                        }
                    });
                }else {
                    ToastUtil.showToastForYy(this,"请输入邀请码");
                }


                break;
            case R.id.ib_back:
                if (!isFinishing()) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void initView() {
        GameEnvironment.setWhiteStatusBar(this);
        btn_login = findViewById(R.id.btn_login);
        View ib_back = findViewById(R.id.ib_back);
        et_phone = findViewById(R.id.et_phone);
        btn_login.setOnClickListener(this);
        ib_back.setOnClickListener(this);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts raw characters, spaces included, while the click handler trims; at length
                // 6 or more the background becomes login_go1.
                if (s.toString().length()>=6){
                    btn_login.setBackgroundResource(R.drawable.login_go1);
                }else {
                    btn_login.setBackgroundResource(R.drawable.login_go);
                }
            }
        });
    }

    @Override
    public void initData() {
        
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fill_invite_activity;
    }
}
