/*
 * WebView that turns on JavaScript and file access, picks a layer type by platform level, sends
 * downloads to an external viewer, and maps the back key to page history. Only the two-argument
 * constructor, the one used when inflating from XML, also adds a thin progress bar, removes three
 * built-in JavaScript bridge names and installs the Chrome client that drives the bar. Page loads
 * are held to one host family: MyWebViewClent stops any page whose host fails isIxvaVelHost, and
 * non-web schemes open outside only from such a page.
 */
package com.ixvavel.sixninexiu.common.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.Utils;

import java.util.Locale;

@SuppressLint("SetJavaScriptEnabled")
public class NSWebView extends WebView {
    private ProgressBar mProgressBar;

    public NSWebView(Context context) {
        super(context);
        initWebView();
    }

    public NSWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebView();
    }

    public NSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
        initProgressBar(context);
        openJavaScript();
        setWebViewClient(new MyWebViewClent());
        setWebChromeClient(new NSWebChromeClient());
    }

    private void initProgressBar(Context context) {
        // Horizontal style, so setProgress values 0 to 100 fill the bar. WebView is an
        // AbsoluteLayout, so these params pin the bar at x 0, y 0, full width and 3 dp tall.
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.dip2px(context, 3.0f), 0, 0);
        mProgressBar.setLayoutParams(params);
        mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.detail_activity_player_seekbar_style));
        addView(mProgressBar);
    }

    @SuppressWarnings("deprecation")
    private void initWebView() {
        WebSettings webSetting = getSettings();
        webSetting.setAllowFileAccess(true); // 设置允许访问文件数据
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDefaultTextEncodingName("UTF-8");

        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        // API 21 and up also allows mixed http/https content in compatibility mode. Levels 19 and
        // 20 use hardware layers, 11 to 18 use software layers, and below 11 the layer type is
        // left alone.
        if (Build.VERSION.SDK_INT >= 21) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= 19) {
            setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 19) {
            setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }

        setWebViewClient(new MyWebViewClent());

        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The download URL is handed to whatever app handles ACTION_VIEW for it; the view
                // itself saves nothing.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(intent);
            }
        });

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // On key-down, back walks page history while there is any and consumes the event.
                // Otherwise false lets the host activity handle back.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (canGoBack()) {
                            goBack();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }


    @Override
    public void postUrl(String url, byte[] postData) {
        super.postUrl(url, postData);
    }

    public void openJavaScript() {
        // Removes bridge names that some older platform WebViews inject on their own;
        // removeJavascriptInterface exists from API 11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        }
        getSettings().setJavaScriptEnabled(true);
    }

    public class MyWebViewClent extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A page whose host fails the check is halted as soon as it starts, with a toast and
            // the bar hidden. mProgressBar is null when the view came from the one- or
            // three-argument constructor.
            if (!isIxvaVelHost(url)) {
                MyToast.MakeToast(NsApp.applicationContext, "onPageStarted 不加载");
                view.stopLoading();
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mProgressBar != null)
                mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Toast.makeText(NsApp.applicationContext, "Failed loading app!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A tel: or market: link, for example, skips loadUrl, and the "http" prefix also
            // admits https. Both branches return true, so the system never opens links itself. Web
            // links load here and then face the onPageStarted host check.
            if (!url.startsWith("http") && !url.startsWith("blob:") && !url.startsWith("data") && !url.startsWith("about:")) {
                try {
                    // Non-web schemes from trusted pages are handed to an external app
                    if (isIxvaVelHost(view.getUrl())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        getContext().startActivity(intent);
                    }
                } catch (Exception e) {
                    Utils.MakeToast("暂未安装相关应用");
                }
                return true;
            }
            view.loadUrl(url);
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // WebViewClient's default also returns null, so both branches let the WebView fetch
            // the resource itself.
            if (url.startsWith("http") || url.startsWith("https")) {
                return super.shouldInterceptRequest(view, url);
            } else {
                return null;
            }
        }
    }

    /**
     * Compares the last two dot-separated labels of the lowercased host exactly. "M.Live.<expected
     * label>.COM" passes, while "<expected label>.com.example.net" fails because its last labels
     * are example and net. A null URL, or one with no host such as about:blank, returns false.
     */
    private static boolean isIxvaVelHost(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        String[] labels = host.toLowerCase(Locale.US).split("\\.");
        return labels.length >= 2 && "9xiu".equals(labels[labels.length - 2]) && "com".equals(labels[labels.length - 1]);
    }

    public class NSWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            mProgressBar.setProgress(newProgress);
            if (newProgress != 100) {
                mProgressBar.setVisibility(View.VISIBLE);
            } else
                mProgressBar.setVisibility(View.GONE);
        }
    }
}
