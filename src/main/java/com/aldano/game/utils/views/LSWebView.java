package com.aldano.game.utils.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 开启 JavaScript 的 WebView：页面内点开的链接交给 OnOpenUrlListener，加载开始/结束时回调
 */
public class LSWebView extends WebView {
    public static final int LOAD_SUCCESS = 0;
    public static final int LOAD_ERROR = 1;
    private OnOpenUrlListener onOpenUrlListener;

    public interface OnOpenUrlListener {
        void onOpenUrl(String url);

        void showLoadingLayout();

        /**
         * @param type    LOAD_SUCCESS 或 LOAD_ERROR
         * @param errCode 出错时的错误码，成功为 0
         */
        void hideLoadingLayout(int type, int errCode);

        /**
         * 加载出错, 在 hideLoadingLayout(LOAD_ERROR, errCode) 之后回调
         */
        void onReceivedError();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public LSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            private boolean error;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (onOpenUrlListener != null) onOpenUrlListener.onOpenUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                error = false;
                if (onOpenUrlListener != null) onOpenUrlListener.showLoadingLayout();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                error = true;
                if (onOpenUrlListener != null) {
                    onOpenUrlListener.hideLoadingLayout(LOAD_ERROR, errorCode);
                    onOpenUrlListener.onReceivedError();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!error && onOpenUrlListener != null) onOpenUrlListener.hideLoadingLayout(LOAD_SUCCESS, 0);
            }
        });
    }

    public void setOnOpenUrlListener(OnOpenUrlListener onOpenUrlListener) {
        this.onOpenUrlListener = onOpenUrlListener;
    }
}
