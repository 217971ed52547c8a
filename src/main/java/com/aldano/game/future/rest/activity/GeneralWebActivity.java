/*
 * Shows a web page inside an in-app WebView with JavaScript and DOM storage turned on; every link
 * that is followed stays in the same WebView. The intent's title is shown first and is replaced by
 * the page's own title only when the intent's title is blank. Back, from the button or the key,
 * steps back through the WebView history before the screen closes, and the WebView is destroyed
 * together with the activity.
 */
package com.aldano.game.future.rest.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.base.BaseActivity;

/**
 * 通用网页：加载 "url"，标题用 "title"，标题为空白时用网页自己的标题。返回键先在网页里后退。
 */
public class GeneralWebActivity extends BaseActivity {
    private ImageButton ib_back;
    private TextView tv_title;
    private WebView webView;
    /**
     * The intent's title, read in initData; the chrome client checks it later, each time a page
     * title arrives.
     */
    private String title;

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, GeneralWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK for startActivity to
        // launch the screen.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_general_web;
    }

    @Override
    public void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        webView = (WebView) findViewById(R.id.web_view);
        ib_back.setOnClickListener(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // Null, empty and spaces-only titles are treated alike; for example, a title of "
                // " lets the page's own title show.
                if (TextUtils.isEmpty(title) || TextUtils.isEmpty(title.trim())) {
                    tv_title.setText(pageTitle);
                }
            }
        });
    }

    @Override
    public void initData() {
        title = getIntent().getStringExtra("title");
        tv_title.setText(title);
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
