/*
 * Exposes Java methods to a WebView page: each method marked @JavascriptInterface can be called
 * from the page's script once an instance is registered, and Android runs such calls on the
 * WebView's bridge thread, not the main thread. Most methods hand the request straight to the
 * WebViewJsCallback given at construction, so the screen that built the callback decides what each
 * request does. Two methods return strings to the script: the user data as JSON and a signed time
 * code. playAnchorVideo starts an activity itself from the stored context.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.ixvavel.sixninexiu.activity.AnchorVideoInfoActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorVideo;
import com.ixvavel.sixninexiu.bean.HtmlUserInfo;
import com.ixvavel.sixninexiu.fragment.AnchorVideoInfoFragment;

public class WebViewInterface {
      private Context mContext;
      private WebViewJsCallback webViewJsCallback;
      /**
       * Returned to the page as JSON by getUserData; only the reference is kept, so later changes
       * to the object appear in the next call.
       */
      private HtmlUserInfo info;
	  
      public static final int REQUEST_CODE = 30;
      public static final int ZHIFU_REQUEST_CODE = 31;

      public WebViewInterface(Context c,HtmlUserInfo info,WebViewJsCallback webViewJsCallback) {
          this.mContext = c;
          this.webViewJsCallback=webViewJsCallback;
          this.info=info;
      }
      
	/**
	 * 在Javascript中 执行该注解修饰的方法
	 */
	@JavascriptInterface
	public String getUserData(){
		Gson gson=new Gson();
		// Gson writes a null info as the string "null", so the page has to handle that value.
		return gson.toJson(info);
	}
	/**
	 * 获取动态的ncode和时间
	 */
	@JavascriptInterface
	public String getNcodeAndTime(){
		String time =System.currentTimeMillis()+"";
		StringBuffer sb = new StringBuffer();
		String token = NsApp.mUserBase == null ? "" : NsApp.mUserBase.getToken();
		// The signed input is token + IMEIcode + "1" + time, with an empty token when no user is
		// logged in. The same time string is appended after a colon, so the result reads
		// code:time, e.g. code "abc" with time "1234" gives "abc:1234".
		sb.append(token + NsApp.IMEIcode + "1"+time);
		String nDynamicCode = Utils.getAuthValue(sb.toString());
		
		return nDynamicCode+":"+time;
	}
	@JavascriptInterface
	public void jsAlertShow(String str){
		MyToast.MakeToast(mContext, "提示："+str);
	}
	@JavascriptInterface
	public void jsAlertShowDialog(String str){
		if(mContext!=null){
			// Both listener methods are empty, so the dialog reports nothing back to the page; no
			// dialog is shown when no context was given.
			Utils.remindUserDialog(mContext, "确定", str, 1, new Utils.CustomDialogListenner() {
				
				@Override
				public void confirm(String content) {
				}
				
				@Override
				public void cancle() {
				}
			});
		}
		
	}
	
	@JavascriptInterface
	public void getUploadImg(String img){
		webViewJsCallback.getUploadImg(img);
	}
	
	  @JavascriptInterface
      public void openPage(String pageType, String info) {
          webViewJsCallback.openPage(pageType, info);
      }
      @JavascriptInterface
	public void resetBackground() {
		webViewJsCallback.resetWebViewBackground();
	}
      
    @JavascriptInterface
	public void closePage() {
    	NSLog.e("schtest", "closepage");
    	webViewJsCallback.closeWebViewPage();
	}
    @JavascriptInterface
	public void jump2Mv() {
    	NSLog.e("RRRRRR", "jump2Mv");
    	webViewJsCallback.jump2Mv();
	}
    
	@JavascriptInterface
	public void bindMobile() {
		NSLog.e("RRRRRR", "bindMobile");
		webViewJsCallback.bindMobile();
	}

	@JavascriptInterface
	public void jump2Main() {
		NSLog.e("RRRRRR", "jump2Main");
		webViewJsCallback.jump2Main();
	}

	@JavascriptInterface
	public void webApp(String type) {
		webViewJsCallback.webApp(type);
		
	}
	@JavascriptInterface
	   public void shareMessage(String message) {
		
		webViewJsCallback.shareMessage(message);
		
	}
	@JavascriptInterface
	   public void setNavTitle(String title) {
		
		webViewJsCallback.setNavTitle(title);
		
	}
	
	
	@JavascriptInterface
	public void playAnchorVideo(String videoId){
		NSLog.e("schtest", "videoId="+videoId);
		AnchorVideo anchorVideo = new AnchorVideo();
		// Integer.valueOf throws NumberFormatException for a null or non-numeric id, so no
		// activity is started in that case.
		anchorVideo.setId(Integer.valueOf(videoId));
		Intent intent = new Intent(mContext,AnchorVideoInfoActivity.class);
		// The activity receives the fragment class to host and, in a nested Bundle under "bundle",
		// a video that has only its id set.
		intent.putExtra("CLASSFRAMENT", AnchorVideoInfoFragment.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("videoInfo", anchorVideo);
		intent.putExtra("bundle", bundle);
		mContext.startActivity(intent);
		
	}
	
	@JavascriptInterface
	public void goPay(int tag){
		if(webViewJsCallback != null){
			webViewJsCallback.goPay(tag);
		}
	}
	
}
