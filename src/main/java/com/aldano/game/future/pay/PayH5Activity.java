/*
 * Hosts a WebView that loads a payment page whose URL and type arrive in the launching intent;
 * initView reads the type and configures the WebView, and initData then loads the URL. The nested
 * client hands weixin, alipays and mailto links, and non-web schemes requested as resources, to
 * other apps through ACTION_VIEW intents, while other links reload in the same view. Coming back
 * to the activity after it was stopped closes it, and destroying it sends event 4370 through
 * EventManager.
 */
package com.aldano.game.future.pay;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.aldano.esports.R;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.utils.ToastUtil;
import com.aldano.library.runtime.event.EventManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝和微信H5支付
 */
public class PayH5Activity extends BaseActivity {
	private WebView pay_webview;
	/**
	 * Read from the "pay_type" extra with 12 as the default; H5Pay loads the URL only when this is
	 * 12 or 21.
	 */
	int pay_type;
	boolean isNoCallBackPay = false;

	public class MyWebViewClent extends WebViewClient {

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Toast.makeText(getApplicationContext(), "Failed loading app!", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error){
			handler.cancel();//证书无效时停止加载
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every branch returns true, so the WebView never follows a link itself: app schemes
			// go to an external activity, a missing target app gives a toast, and any other URL is
			// reloaded explicitly through loadUrl.
			if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("mailto://")) {
				Intent intent = null;
				try {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				} catch (Exception e) {
					ToastUtil.showCenterToast("没有安装该应用");
				}
			} else {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			if (url.startsWith("http") || url.startsWith("https")) {
				// 让WebView处理http或https的地址
				return super.shouldInterceptRequest(view, url);
			}

			// 如果是不需要拦截的地址直接返回null
			if (url.startsWith("blob:") || url.startsWith("data") || url.startsWith("about:")) {
				return null;
			}
			// Any remaining scheme is opened as an external intent; a failure to start it is
			// swallowed, and returning null lets the WebView go on with no substituted response.
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			} catch (Exception e) {
			}
			return null;
		}
	}

	@Override
	public void initView() {

		pay_type = getIntent().getIntExtra("pay_type",12);
		// H5Pay dereferences pay_webview, which only initWebView assigns.
		initWebView();
	}

	@Override
	public void initData() {

		String h5_url = getIntent().getStringExtra("pay_h5_url");
		// A null or empty URL shows a toast and loads nothing.
		if(TextUtils.isEmpty(h5_url)){
			ToastUtil.showCenterToast("");

		}else {

			H5Pay(h5_url, pay_type);
		}


	}

	/**
	 * 跳转h5支付界面
	 * @param url
	 * @param payType
	 */
	private void H5Pay(String url,int payType){
		// Type 12 loads the URL as it is, type 21 adds a Referer header, and any other type leaves
		// the view blank.
		if(payType == 12){
			pay_webview.loadUrl(url);
		}else if(payType == 21){
			Map<String, String> extraHeaders = new HashMap<>();
			extraHeaders.put("Referer", "http://paycenter-test.example");
			pay_webview.loadUrl(url, extraHeaders);
			// Returning false lets every key event fall through to default handling, such as back
			// navigation.
			pay_webview.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					return false;
				}
			});

		}
	}

	private void initWebView() {
		pay_webview = (WebView) findViewById(R.id.wv_pay);
		pay_webview.getSettings().setJavaScriptEnabled(true);
		pay_webview.getSettings().setSupportZoom(true);
		pay_webview.getSettings().setBuiltInZoomControls(true);
		pay_webview.getSettings().setUseWideViewPort(true);
		pay_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		pay_webview.getSettings().setLoadWithOverviewMode(true);
		// API 21 and above get compatibility mixed-content mode and a hardware layer, API 19 and
		// 20 get a hardware layer only, API 11 to 18 get a software layer, and older levels keep
		// the default.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			pay_webview.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			pay_webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			pay_webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB&&Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT){
			pay_webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		if (Build.VERSION.SDK_INT >= 21) {
			//5.0以上按兼容模式加载混合内容(只放行图片等被动内容)
			pay_webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		pay_webview.setWebViewClient(new MyWebViewClent());
		pay_webview.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				return false;
			}
		});

	}

	@Override
	protected void onRestart() {
		// onRestart runs when the user returns after the activity was stopped, for example after
		// switching to a payment app, so the page closes instead of being shown again.
		super.onRestart();
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sent with zero arguments and no payload each time the activity is destroyed, however it
		// finished.
		EventManager.ins().sendEvent(4370,0,0,null);

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_payh5;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {

	}

}
