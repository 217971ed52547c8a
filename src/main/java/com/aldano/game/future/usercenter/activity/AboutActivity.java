/*
 * Shows the app's about screen: a logo, a version line built from the installed version name, and
 * a back button. Tapping the version text five times shows a toast with the channel name.
 */
package com.aldano.game.future.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.utils.PhoneInfoUtil;
import com.aldano.game.utils.ToastUtil;
import com.aldano.library.util.ChannelUtil;

public class AboutActivity extends BaseActivity {
    private static final String TAG = "AboutActivity";
    private ImageButton ib_back;
    private TextView tv_version;
    private ImageView iv_logo;

    /**
     * Launches this screen from any Context; no extras are passed.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        tv_version = (TextView) findViewById(R.id.tv_version);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);

        tv_version.setOnClickListener(this);
        ib_back.setOnClickListener(this);
        GameEnvironment.setWhiteStatusBar(this);
    }

    @Override
    public void initData() {
        // The version name is formatted into the about_version string resource, so the surrounding
        // wording lives in resources.
        tv_version.setText(getString(R.string.about_version,
                PhoneInfoUtil.getAppVersionName(this)));
        iv_logo.setImageResource(R.drawable.show_img);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_version:
                // Tapping the version five times shows the channel name
                num++;
                // Resetting to zero makes the toast fire on the fifth, tenth, fifteenth tap and so
                // on; nothing clears the count over time, so the taps need not be quick.
                if (num==5){
                    num = 0;
                    // The empty-string concatenation turns the returned name into a String for the
                    // toast, printing "null" if the call returns null.
                    ToastUtil.showBottomToast(""+ ChannelUtil.getChannelName(AboutActivity.this,"unchannel"));
                }
                break;
        }
    }
    /**
     * Tap counter for the version text; as an instance field it starts at 0 on each new screen.
     */
    int num;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }
}
