/*
 * A bottom-docked login prompt that hands the actual login to NsLive.loginListener and closes with
 * result 20 once a login result arrives. It shows the "tips" extra, or a default string when that
 * extra is absent. Its button calls stratLogin() on the listener, or shows a toast when no
 * listener is set. Both a "nslive_loginresult" broadcast and a child result of 20 lead to
 * happyEnding(), which broadcasts login success, sets result 20 and finishes with no transition.
 */
package com.ixvavel.sixninexiu.login;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.BaseActivity;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.broadcast.NSDataBroadcast;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.sdk.NsLive;

public class LoginDialogActivity extends BaseActivity {
    private String tipsStr;
    private TextView tips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        String tipsExtra = getIntent().getStringExtra("tips");
        tipsStr = tipsExtra != null ? tipsExtra : getString(R.string.live_login_more);
        tips = (TextView) findViewById(R.id.tv_login_tips);
        tips.setText(tipsStr);
        findViewById(R.id.login_nineshow_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NsLive.loginListener != null) {
                    NsLive.loginListener.stratLogin();
                } else {
                    MyToast.makeToastMiddle(LoginDialogActivity.this, "调起合作方登录");
                }
            }
        });
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_login_dialog);
        // Touching outside the window closes the prompt.
        setFinishOnTouchOutside(true);
    }

    // Show as a full-width sheet docked to the bottom of the screen
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        View view = getWindow().getDecorView();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Clearing the decor padding lets the content span the full window width.
        view.setPadding(0, 0, 0, 0);
        getWindowManager().updateViewLayout(view, lp);
    }

    @Override
    public void setBroadcastFilter(IntentFilter intentFilter) {
        super.setBroadcastFilter(intentFilter);
        // Adds the login-result action to the filter passed in, so onReceive() gets that
        // broadcast.
        intentFilter.addAction("nslive_loginresult");
    }

    @Override
    public void onReceive(String action, int MessageType, Bundle extras) {
        super.onReceive(action, MessageType, extras);
        if ("nslive_loginresult".equals(action)) {
            happyEnding();
        }
    }

    /**
     * The shared success path: other screens hear "action_login_success", the caller gets result
     * 20, and the prompt closes.
     */
    private void happyEnding() {
        AppBroadcastHelper.getInstance().sendBroadcast("action_login_success", NSDataBroadcast.TYPE_OPERATION_DEFAULT, null);
        setResult(20, new Intent());
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 20) {
            happyEnding();
        }
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the transition whenever this screen finishes,
        // whichever path closes it.
        overridePendingTransition(0, 0);
    }

    @Override
    protected String getActStatisticsTag() {
        return this.getClass().getSimpleName();
    }
}
