package com.aldano.library.base;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.aldano.library.dialog.LoadingDialog;
import com.aldano.library.util.SystemBarHelper;

/**
 * Activity基类: 设置布局后依次调用 initView 和 initData; 提供加载弹框、左边缘右滑返回、验证码倒计时
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /** 验证码倒计时秒数, 60 表示空闲; 各页面共用 */
    private static final int CODE_SECONDS = 60;
    private static int code = CODE_SECONDS;
    private static CallBack codeCallBack;
    private static final Handler codeHandler = new Handler(Looper.getMainLooper());
    private static final Runnable codeTick = new Runnable() {
        @Override
        public void run() {
            code--;
            int current = code;
            if (code <= 0) {
                code = CODE_SECONDS;
            } else {
                codeHandler.postDelayed(this, 1000);
            }
            if (codeCallBack != null) {
                codeCallBack.getCode(current);
            }
        }
    };

    private LoadingDialog loadingDialog;
    private boolean swipeBackEnable = true;
    private float swipeDownX = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
        onBeforeSetContentLayout();
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        setStatusBar();
        initView();
        initData();
    }

    /**
     * onCreate 最先调用, bundle 为恢复时保存的状态
     */
    protected void init(Bundle bundle) {
    }

    /**
     * setContentView 之前调用
     */
    protected void onBeforeSetContentLayout() {
    }

    protected int getLayoutId() {
        return 0;
    }

    /**
     * 默认白色状态栏、深色字体
     */
    protected void setStatusBar() {
        SystemBarHelper.tintStatusBar(this, Color.WHITE, 0f);
        SystemBarHelper.setStatusBarDarkMode(this, true);
    }

    public abstract void initView();

    public abstract void initData();

    /**
     * 按钮换成 resId 图片, 帧动画则开始播放
     */
    protected void startAnim(ImageView view, int resId) {
        view.setImageResource(resId);
        Drawable drawable = view.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    /**
     * 停止按钮上的帧动画, 换成 resId 图片
     */
    protected void stopAnim(ImageView view, int resId) {
        Drawable drawable = view.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
        view.setImageResource(resId);
    }

    protected void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    protected void showLoadingDialog(boolean cancelable) {
        showLoadingDialog();
        loadingDialog.setCancelable(cancelable);
    }

    protected void showLoadingDialog(String content) {
        showLoadingDialog();
        loadingDialog.setContent(content);
    }

    protected void showLoadingDialog(int resId) {
        showLoadingDialog(getString(resId));
    }

    protected void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 从屏幕左边缘右滑超过三分之一屏宽时关闭页面
     */
    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnable) {
            int width = getWindow().getDecorView().getWidth();
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    swipeDownX = ev.getX() < 20 * getResources().getDisplayMetrics().density ? ev.getX() : -1;
                    break;
                case MotionEvent.ACTION_UP:
                    if (swipeDownX >= 0 && ev.getX() - swipeDownX > width / 3f) {
                        swipeDownX = -1;
                        finish();
                        return true;
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 验证码倒计时剩余秒数, 60 为未在倒计时
     */
    public int getCode() {
        return code;
    }

    /**
     * 开始60秒倒计时(已在倒计时则接着显示), 每秒回调剩余秒数
     */
    public void sendHander(CallBack callBack) {
        codeCallBack = callBack;
        if (code == CODE_SECONDS) {
            codeHandler.removeCallbacks(codeTick);
            codeHandler.postDelayed(codeTick, 1000);
        }
    }

    /**
     * 停止倒计时回调
     */
    public void removeHandler() {
        codeHandler.removeCallbacks(codeTick);
        codeCallBack = null;
        code = CODE_SECONDS;
    }

    /**
     * 立即结束倒计时, 回调空闲秒数60
     */
    public void countDownFinish() {
        codeHandler.removeCallbacks(codeTick);
        code = CODE_SECONDS;
        if (codeCallBack != null) {
            codeCallBack.getCode(code);
        }
    }

    public interface CallBack {
        void getCode(int code);
    }
}
