/*
 * Base screen that fixes the setup order for subclasses. onCreate removes the title, clears the
 * translucent-status flag on KitKat and later, and tints the status bar. It then initialises the
 * app broadcast helper and, when registerReceiver() returns true, registers a receiver with the
 * filter a subclass fills in setBroadcastFilter. Only after that does it call the subclass's
 * setContentView() and bind the left_btn back button. Statistics page events depend on
 * getActStatisticsTag(), and onDestroy unregisters under the same registerReceiver() check.
 */
package com.ixvavel.sixninexiu.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.broadcast.NSDataBroadcast;
import com.ixvavel.sixninexiu.common.SystemBarTintManager;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.Utils;

/**
 * 基类
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public abstract class BaseActivity extends FragmentActivity implements NSDataBroadcast.DataBroadcasterListener {
    /**
     * 状态栏对象
     **/
    public SystemBarTintManager mTintManager;
    /**
     * Created only when registerReceiver() returns true, and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before any content view is set, so it comes before the subclass's
        // setContentView().
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(false);
        }
        mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintResource(R.color.ns_main_title_bg);
        AppBroadcastHelper.initialize(NsApp.applicationContext);
        if (registerReceiver()) {
            // The activity passes itself as the DataBroadcasterListener, whose onReceive hook
            // subclasses may override.
            receiver = getDataBroadcase().getReceiver(this);
            IntentFilter filter = new IntentFilter();
            setBroadcastFilter(filter);
            getDataBroadcase().registerReceiver(receiver, filter);
        }
        // The back button is bound after the content view because it looks up left_btn in that
        // layout.
        setContentView();
        setBackListener();
    }

    /**
     * 设置对应页面的内容视图
     */
    protected abstract void setContentView();

    // 绑定返回按钮监听
    public void setBackListener() {
        // Layouts without left_btn get no back handler.
        if (findViewById(R.id.left_btn) == null)
            return;
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.exitActivityAnimation(BaseActivity.this);
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private NSDataBroadcast getDataBroadcase() {
        return AppBroadcastHelper.getInstance().getBroadcast();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(getActStatisticsTag()))
            StatisticsUtil.onPageStart(this);
        StatisticsUtil.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(getActStatisticsTag()))
            StatisticsUtil.onPageEnd(this);
        StatisticsUtil.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same hook as onCreate, so a subclass must return a constant value for register
        // and unregister to pair up.
        if (registerReceiver()) {
            getDataBroadcase().unregisterReceiver(receiver);
        }
    }

    /**
     * 获取statistics 统计字符串标示 如果为空 不统计
     */
    protected String getActStatisticsTag() {
        // Empty by default, so page start and end are reported only when a subclass returns a tag;
        // resume and pause are reported either way.
        return "";
    }

    @Override
    public void onReceive(String action, int event, Bundle bundle) {

    }

    public boolean registerReceiver() {
        // A no-argument hook, separate from the Context.registerReceiver overloads. Returning true
        // makes onCreate register a receiver.
        return false;
    }

    /**
     * Called before registration with an empty filter; subclasses add the actions they want to
     * receive.
     */
    public void setBroadcastFilter(IntentFilter filter) {
    }
}
