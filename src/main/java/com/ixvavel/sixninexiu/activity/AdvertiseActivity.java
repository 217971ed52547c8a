/*
 * Shows a web page in a WebView for a URL taken from the intent extras, and finishes at once when
 * no URL is given. onCreate chooses the extras bundle, sets the title and orientation, keeps link
 * navigation inside the WebView, and exposes a JavaScript bridge that can close the page or change
 * the title. Back presses step through the WebView history before leaving. The WebView is
 * destroyed with the activity.
 */
package com.ixvavel.sixninexiu.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.common.util.WebViewInterface;
import com.ixvavel.sixninexiu.common.util.WebViewJsCallback;

/**
 * 活动页：加载 "url"，标题取 "advertiseMentTitle" 或 "title"。推送打开时这些值在嵌套的 "bundle" 里。
 * "isScree" 为 "true" 时横屏显示。
 */
public class AdvertiseActivity extends BaseActivity {
	private WebView webView;
	private TextView titleTv;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// Extras nested under "bundle" take precedence; without them the top-level extras are read
		// directly.
		if (extras != null && extras.getBundle("bundle") != null) {
			extras = extras.getBundle("bundle");
		}
		// titleTv and webView are assigned only in setContentView(), so that layout must be in
		// place by the time this point is reached.
		if (extras == null || TextUtils.isEmpty(extras.getString("url"))) {
			MyToast.MakeSysToast(getApplicationContext(), "页面地址错误!");
			finish();
			return;
		}
		url = extras.getString("url");
		String title = extras.getString("advertiseMentTitle");
		// An empty advertiseMentTitle falls back to "title"; if both are missing, setText(null)
		// leaves the title blank.
		titleTv.setText(TextUtils.isEmpty(title) ? extras.getString("title") : title);
		if ("true".equals(extras.getString("isScree"))) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setDomStorageEnabled(true);
		// Loading the URL here and returning true keeps every clicked link inside this WebView
		// instead of handing it to another app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// roomId defaults to an empty string when the extra is absent, and feeds both the HTML
		// info and the callback.
		String roomId = extras.getString("roomId", "");
		WebViewInterface wvi = new WebViewInterface(this, Utils.makeHtmlInfo(roomId), new WebViewJsCallback(this, roomId, 2) {
			@Override
			public void closeWebViewPage() {
				finish();
			}

			@Override
			public void setNavTitle(final String message) {
				// The title change is posted to the UI thread because the bridge callback may be
				// invoked from another thread, and views may only be touched on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						titleTv.setText(message);
					}
				});
			}
		});
		// Page scripts reach the bridge under the name myFun. It is registered before loadUrl, so
		// the first page load can already use it.
		webView.addJavascriptInterface(wvi, "myFun");
		webView.loadUrl(url);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.ns_advertise_layout);
		titleTv = (TextView) findViewById(R.id.title_tv);
		webView = (WebView) findViewById(R.id.advertise_webview);
	}

	@Override
	public void onBackPressed() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.destroy();
		}
	}
}
