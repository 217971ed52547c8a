/*
 * Hosts an in-room web game in a WebView sized by a requested show type. onCreate reads the game
 * URL, room id, show type and name from the launching intent, and closes at once when the URL is
 * empty or the room id is 0. Otherwise it builds the page user info and then calls init, which
 * sizes, configures and loads the WebView and wires its JavaScript bridge. A progress dialog
 * opened in onStart is cancelled when a page finishes or the activity pauses. Broadcasts hide
 * another screen's close button on start and show it again on finish.
 */
package com.ixvavel.sixninexiu.game;

import android.app.Dialog;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.BaseActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.HtmlUserInfo;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.broadcast.NSDataBroadcast;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.common.util.WebViewInterface;
import com.ixvavel.sixninexiu.common.util.WebViewJsCallback;

public class LiveRoomGamesActivity extends BaseActivity{
	
	/**
	 * 全屏
	 */
	public static final int SHOW_TYPE_MATCH = 2;
	/**
	 * 包裹--（题目显示全屏，其余屏幕包裹）
	 */
	public static final int SHOW_TYPE_WRAP = 1;
	/**
	 * 半屏模式
	 */
	public static final int SHOW_TYPE_HALF_SCREEN = 4;
	
	/**
	 * Picks the statistics tag in getTag: 1 and 2 map to named games, and any other value maps to
	 * the class name.
	 */
	private int gameType;
	private int roomId;
	private Dialog dialog;
	private String url = "";
	private View exitView;
	private WebView webView;
	private HtmlUserInfo info = null;
	/**
	 * Compared with the SHOW_TYPE constants in init to choose the WebView height.
	 */
	private int mGameShowtype;
	private String gameName;

	@Override
	protected void onStart() {
		super.onStart();
		AppBroadcastHelper.getInstance().sendBroadcast("action_hide_mblive_close_btn", NSDataBroadcast.TYPE_OPERATION_DEFAULT, null);
		// The dialog is built and shown only on the first start, because cancel does not clear the
		// field; after a pause and resume it is not shown again.
		if(dialog == null){
			dialog = Utils.showProgressDialog(this, "正在加载中", true);
			dialog.show();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// getTag must give the same value here and in onPause so that page start and end pair up.
		StatisticsUtil.onPageStart(getTag());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		webView.onPause();
		StatisticsUtil.onPageEnd(getTag());
		if (dialog != null) {
			dialog.cancel();
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Replaces the default transition with the games animation, then broadcasts to restore the
		// close button hidden in onStart.
		overridePendingTransition(R.anim.activity_games_bottom_in, R.anim.activity_games_bottom_out);
		AppBroadcastHelper.getInstance().sendBroadcast("action_show_mblive_close_btn", NSDataBroadcast.TYPE_OPERATION_DEFAULT, null);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			try {
				webView.destroy();
			} catch (Exception e) {
				System.out.println("后台no kills");
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gameType = getIntent().getIntExtra("gameType", 0);
		roomId = getIntent().getIntExtra("roomId", 0);
		url = getIntent().getStringExtra("url");
		mGameShowtype = getIntent().getIntExtra("show_type", 0);
		gameName = getIntent().getStringExtra("gameName");
		if (TextUtils.isEmpty(url)) {
			MyToast.MakeSysToast(getApplicationContext(), "游戏加载出错!");
			finish();
			return;
		}
		if (roomId == 0) {
			MyToast.MakeSysToast(getApplicationContext(), "获取房间信息失败!");
			finish();
			return;
		}
		initHtmlInfo();
		init();
	}
	
	/**
	 * 设置请求参数
	 */
	private void initHtmlInfo(){
		// Builds the user info from the room id as text. It is handed to the JavaScript bridge in
		// init, so it must exist before init runs.
		info = Utils.makeHtmlInfo(roomId+"");
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_liveroom_games);
	}

	private void init(){
		exitView = findViewById(R.id.blank_exit);
		exitView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
			
		});
		Utils.hiddenKeyBoard(getBaseContext());
		webView = (WebView)findViewById(R.id.game_webview);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			  WebView.setWebContentsDebuggingEnabled(true);
		}
		// Show types other than 1, 2 and 4 keep the height from the layout file; the width is
		// always set to the full screen width.
		LayoutParams rl = webView.getLayoutParams();
		//多彩九点设置半屏模式
		if ((TextUtils.equals(gameName, "多彩九点") || mGameShowtype == SHOW_TYPE_HALF_SCREEN)) {
			// Half-screen height is half the area below the status bar, e.g. (1920 - 60) / 2 = 930
			// pixels. The named game always gets this mode, whatever its show type.
			rl.height =  (NsApp.getScreenHeight(getBaseContext()) - NsApp.getStatusBarHeight(getBaseContext())) / 2;
		} else if(mGameShowtype == SHOW_TYPE_WRAP ){
			rl.height = LayoutParams.WRAP_CONTENT;
		} else if (mGameShowtype == SHOW_TYPE_MATCH) {
			rl.height = NsApp.getScreenHeight(getBaseContext());
		}
		rl.width = NsApp.getScreenWidth(getBaseContext());
		webView.setLayoutParams(rl);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDomStorageEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.loadUrl(url);
		
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String host = Uri.parse(url).getHost();
				// A link is followed inside the WebView only when its host matches the host of the
				// intent's original URL, ignoring case. Other links and host-less URLs are
				// dropped, because true is returned without loading them. The url field changed by
				// getUrl does not affect this check.
				if (host == null || !host.equalsIgnoreCase(Uri.parse(getIntent().getStringExtra("url")).getHost())) {
					return true;
				}
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onReceivedSslError(WebView view,SslErrorHandler handler,SslError error) {
				// Any certificate error cancels that load instead of proceeding.
				handler.cancel();
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Cancels the loading dialog whenever any page finishes, including later
				// navigations inside the game.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (dialog!=null) {
							dialog.cancel();
						}
					}
				});
			}
		});
		// The bridge callbacks let page script close the activity, replace the stored url, and
		// make the WebView background fully transparent.
		WebViewInterface wvi = new WebViewInterface(this, info,new WebViewJsCallback(this,roomId+"",3){
			@Override
			public void closeWebViewPage() {
				finish();
			}
			@Override
			public void getUrl(String url) {
				LiveRoomGamesActivity.this.url = url;
			}
			@Override
			public void resetWebViewBackground() {
				super.resetWebViewBackground();
				webView.setBackgroundColor(0);
				webView.getBackground().setAlpha(0);
			}
		});
		 // Page script reaches the bridge under the name myFun.
		 webView.addJavascriptInterface(wvi, "myFun");
		 
		 // Slides the WebView in with the same animation that finish passes as its enter
		 // transition.
		 Animation ani = AnimationUtils.loadAnimation(this, R.anim.activity_games_bottom_in);
		 webView.startAnimation(ani);	
	}
	protected String getTag() {
		if (gameType == 1) {
			return "动感足球";
		}else if (gameType == 2) {
			return "砸蛋";
		}
		return getClass().getSimpleName();
	}
}
