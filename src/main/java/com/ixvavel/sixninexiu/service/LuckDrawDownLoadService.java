/*
 * Fetches a JSON description of three egg images, stores the parsed data in NsApp.eggImageData and
 * downloads the images into a cache directory. onStartCommand starts one fetch at a time, guarded
 * by isRunning; the HTTP callback hands the body to LuckDrawParseThread, which parses it, clears
 * the cache when any image file is missing and downloads the three URLs in order. Failure paths
 * reset the flag and stop the service.
 */
package com.ixvavel.sixninexiu.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.EggImageResultInfo;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.util.Utils;

import cz.msebera.android.httpclient.Header;

import java.io.File;

public class LuckDrawDownLoadService extends Service{
	private final String TAG = LuckDrawDownLoadService.class.getName();
	private File cache;
	/**
	 * Written from the HTTP callback and the parse thread and read in onStartCommand, hence
	 * volatile.
	 */
	private volatile boolean isRunning;
	@Override
	public void onCreate() {
		super.onCreate();
		cache= Utils.getLuckDrawCachDir(this);
		isRunning=false;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent comes from a sticky restart; nothing is fetched then.
		if(intent==null){
			return super.onStartCommand(intent, flags, startId);
		}
		// A second start during a fetch is ignored.
		if(isRunning){
			return super.onStartCommand(intent, flags, startId);
		}
		isRunning=true;
		loadLuckDraw();
		return super.onStartCommand(intent, flags, startId);
	}

	/*
	 * 下载图片
	 */
	private void loadLuckDraw(){
		//打开链接
		 NSAsyncHttpClient client =NSAsyncHttpClient.getInstance();
		 
		 // The URL is requested as written, without encoding.
		 client.setURLEncodingEnabled(false);
		 
		 client.get("http://api.example/game/dropegg/eggImage", new TextHttpResponseHandler() {
			 
			 @Override
			 public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
				 isRunning = false;
				 stopSelf();
			 }
			 
			 @Override
			 public void onSuccess(int statusCode, Header[] headers, String result) {
				 if(result!=null){
					 // Parsing and downloading run on their own thread, off the response callback.
					 new LuckDrawParseThread(result).start();
					}else{
					 isRunning = false;
					 stopSelf();
					}
			 }
			});

	}

	/*
	 *删除父路径下所有文件 
	 */
	private void delAll(){
		 // listFiles returns null when cache is not a readable directory. Only direct entries are
		 // deleted; a non-empty subfolder stays.
		 File[] files=cache.listFiles();
		 if(files==null){
			 return;
		 }
		 for(File file : files){
			 if(file!=null){
				 file.delete();
			 }
		 }
	}
	
	/*
	 * 判断UrL是否已经下载成功了
	 */
	private boolean isNotHave(String[] urlArray){
		for(String url : urlArray){
			if(url==null){
				continue;
			}
			// Cached files are named by the last path segment without extension, e.g.
			// ".../egg/a1.png" becomes "a1"; null URLs are skipped and the first missing file
			// returns true.
			String fileName=url.substring(url.lastIndexOf("/")+1, url.length());
			//去掉扩展名
			if(fileName.lastIndexOf(".")>=0){
				fileName=fileName.substring(0,fileName.lastIndexOf("."));
			}
			if(!new File(cache, fileName).exists()){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	class LuckDrawParseThread extends Thread{
		private String json;
		public LuckDrawParseThread(String json){
			this.json=json;
		}
		@Override
		public void run() {
			if(json!=null){
				Gson gson=new GsonBuilder().create();
				try {
					EggImageResultInfo mResultInfo = gson.fromJson(json, EggImageResultInfo.class);
					// Only code 200 with data proceeds; the data is published before any image is
					// downloaded.
					if(mResultInfo!=null && mResultInfo.getCode()==200 && mResultInfo.getData()!=null){
						NsApp.eggImageData = mResultInfo.getData();
						//要下载的地址
						String[] urlArray = new String[3];
						urlArray[0] = mResultInfo.getData().getEggpatha();
						urlArray[1] = mResultInfo.getData().getEggpathb();
						urlArray[2] = mResultInfo.getData().getEggpathc();
						//如果没下载完的话：
						if(isNotHave(urlArray)){
							// If any image is missing the whole cache is cleared, so all three are
							// fetched again together.
							delAll();
						}
						//逐个下载
						Utils.downloadLuckDrawFile(cache, urlArray[0]);
						Utils.downloadLuckDrawFile(cache, urlArray[1]);
						Utils.downloadLuckDrawFile(cache, urlArray[2]);
						isRunning=false;
					}else{
						isRunning=false;
						stopSelf();
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					isRunning=false;
					stopSelf();
				}
			}
		}
	}
}
