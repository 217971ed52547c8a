/*
 * Refreshes the local cache of gift and car images from the server. onStartCommand either forces a
 * reload or first compares the stored gift version with the remote one. loadGiftList hands the
 * response to GiftParseThread, which downloads one PNG per gift and then posts
 * loadGroupResourceList to the main-thread handler. GetGroupResourceThread downloads the car list,
 * saves the remote version and stops the service. isRunning blocks overlapping runs and is reset
 * before each stopSelf. needupdate is passed to every download.
 */
package com.ixvavel.sixninexiu.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;

import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.Logger;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载礼物列表json下载图片到本地缓存中
 */
public class DownLoadService extends Service {

	public static final String GET_GIFT_LIST = "com.ixvavel.sixninexiu.service.DownLoadService.getgiftlist";
	private final String TAG = DownLoadService.class.getName();
	private File cache;
	/**
	 * Set to true when a run starts and set back to false on every path that ends it; while it is
	 * true, new start commands are ignored.
	 */
	private boolean isRunning;
	private long localGiftVersion;
	/**
	 * Stays 0 on the reload path, so that path never writes a new stored version.
	 */
	private long remoteGiftVersion;
	/**
	 * The handler is created with the service on the main thread, so posted tasks run there rather
	 * than on the parse thread.
	 */
	private Handler handler = new Handler();		
	/**
	 * Set to true whenever the cache was just wiped, and passed to Utils.downloadFile for each
	 * file.
	 */
	private boolean needupdate=false;

	@Override
	public void onCreate() {
		super.onCreate();
		cache = Utils.getCachDir(this);
		isRunning = false;

	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, for example a sticky restart, starts no work.
		if (intent == null)
			return super.onStartCommand(intent, flags, startId);
		if (isRunning)
			return super.onStartCommand(intent, flags, startId);
		// The stored version defaults to 0 when it has never been saved.
		localGiftVersion = getSharedPreferences("gift_version", MODE_PRIVATE).getLong("giftversion", 0);
		isRunning = true;		
		boolean isReload=intent.getBooleanExtra("isReload",false);
		// A reload skips the version check. The caches are cleared only if the cache directory
		// already holds a PNG, and the lists are downloaded either way.
		if(isReload){
			boolean haveCache=isHavePng(Utils.getCachDir(this).getAbsolutePath());
			if(haveCache){
				needupdate=true;
				ImageLoader.getInstance().clearMemoryCache();				
				ImageLoader.getInstance().clearDiscCache();
				if(Utils.getCachDir(this)!=null)
					delAllFile(Utils.getCachDir(this).getAbsolutePath());
				 loadGiftList();
			}else{
				needupdate=false;
				loadGiftList();
			}	
		}else{
			getRemoteGiftVersion();
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	private void getRemoteGiftVersion(){
		NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
		client.setURLEncodingEnabled(false);
		String url = "http://api.live.example/common/resourceversion";

		client.get(url, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {			
				if (response != null) {
					try {
						JSONObject resultJson = new JSONObject(response);
						// optLong yields 0 when "data" is missing or not numeric. Example: local 5
						// and remote 7 clears the caches and downloads; remote 5, or a missing
						// value against local 0, stops the service.
						remoteGiftVersion=resultJson.optLong("data");
						Logger.e("localGiftVersion", localGiftVersion+"");
						Logger.e("remoteGiftVersion", remoteGiftVersion+"");
						if (remoteGiftVersion > localGiftVersion) {
							needupdate=true;
							ImageLoader.getInstance().clearMemoryCache();
							ImageLoader.getInstance().clearDiscCache();
							if(Utils.getCachDir(DownLoadService.this)!=null)
								delAllFile(Utils.getCachDir(DownLoadService.this).getAbsolutePath());
							loadGiftList();
						}else{
							isRunning = false;
							stopSelf();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						isRunning = false;
						stopSelf();
					}

				} else {
					// A null body downloads without clearing. remoteGiftVersion keeps whatever
					// value it already had.
					needupdate=false;
					loadGiftList();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
				isRunning = false;
				stopSelf();
			}
		});

	}

	private void loadGiftList() {
		NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
		client.setURLEncodingEnabled(false);
		NSRequestParams params = new NSRequestParams();
		params.put("type", "1");
		String url = "http://api.live.example/index.php/common/getgiftlist";

		client.get(url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				if (response != null) {
					// JSON parsing and the per-gift downloads run on a new thread instead of
					// inside the HTTP callback.
					GiftParseThread parseThread = new GiftParseThread(response);
					parseThread.start();
				} else {
					isRunning = false;
					stopSelf();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
				isRunning = false;
				stopSelf();
			}
		});
	}

	private void loadGroupResourceList() {
		NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
		client.setURLEncodingEnabled(false);
		String url = "http://api.live.example/index.php/common/getresource";

		client.get(url, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				if (response != null) {
					GetGroupResourceThread resourceThread = new GetGroupResourceThread(response);
					resourceThread.start();
				} else {
					isRunning = false;
					stopSelf();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
				isRunning = false;
				stopSelf();
			}
		});

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	class GiftParseThread extends Thread {

		private int index = 0;
		private String json;

		public GiftParseThread(String json) {
			this.json = json;
		}

		public void run() {
			try {
				JSONObject jsonObject = new JSONObject(json);
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject temJSONObject = jsonArray.getJSONObject(i);
					// Only gid of the parsed GiftInfo is used here. Example: gid 12 becomes an
					// image path ending in "mgift12.png".
					GiftInfo info = parseGiftJson(temJSONObject);				
					//下载资源						
					String imgurl="http://img.live.example/resource/mobile/image/chat/mgift" + info.getGid() + ".png";
					Utils.downloadFile(cache, imgurl,needupdate);
				}
				Logger.e(TAG, "load gift json success");
				// The second request starts only after every gift download has returned, and it is
				// started from the handler's thread. A missing "data" array throws instead, so
				// this step is skipped.
				handler.post(new Runnable() {
					@Override
					public void run() {
						loadGroupResourceList();
					}
				});

			} catch (JSONException e) {
				e.printStackTrace();
				isRunning = false;
				stopSelf();
			}
		}
	}

	class GetGroupResourceThread extends Thread {

		private String json;

		public GetGroupResourceThread(String json) {
			this.json = json;
		}

		public void run() {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(json);
				int code = jsonObject.getInt("code");
				// Any code other than 200 ends the run with no car downloads and no version saved.
				if (code != 200) {
					isRunning = false;
					stopSelf();
					return;
				}
				JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("carlist");
				for (int index = 0; index < jsonArray.length(); ++index) {
					JSONObject temp = jsonArray.getJSONObject(index);
					String src = temp.getString("src");					
					Utils.downloadFile(cache, src,needupdate);
				}
				Logger.e(TAG, "load group json success");
				// The version is stored only after both lists are processed and only if it is
				// non-zero, so the reload path and the null-response path keep the old stored
				// version.
				if(remoteGiftVersion!=0){
					SharedPreferences prefs = getSharedPreferences("gift_version", MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putLong("giftversion", remoteGiftVersion);
					editor.commit();
				}
				isRunning = false;
				stopSelf();
			} catch (JSONException e) {
				e.printStackTrace();
				isRunning = false;
				stopSelf();
			}
		}
	}

	/**
	 * The opt getters turn missing fields into 0 or "". null comes back only for a null json.
	 * restype 1 sets a PNG resource, restype 2 sets a ZIP resource, and any other value leaves the
	 * resource unset.
	 */
	private GiftInfo parseGiftJson(JSONObject json) {
		GiftInfo data = null;
		if (json != null) {
			data = new GiftInfo();
			data.setGid(json.optInt("gid"));
			data.setName(json.optString("name"));
			data.setType(json.optInt("type"));
			data.setPrice(json.optInt("price"));
			data.setProfit(json.optInt("profit"));
			data.setTab(json.optInt("tab"));
			data.setNewtab(json.optInt("newtab"));
			data.setRestype(json.optInt("restype"));
			data.setIsshow(json.optInt("isshow"));
			data.setAddtime(json.optLong("addtime"));
			data.setDesc(json.optString("desc"));
			data.setStreamer_num(json.optInt("streamer_num"));
			data.setStreamer_level(json.optInt("streamer_level"));
			data.setX(json.optInt("x"));
			data.setY(json.optInt("y"));
			data.setTarget(json.optInt("target"));
			data.setUsemeans(json.optInt("usemeans"));
			data.setQuantity(json.optInt("quantity"));
			data.setPosition(json.optInt("position"));
			if (data.getRestype() == 1) {
				data.setResource("http://img.live.example/resource/mobile/image/sendgift/mgift" + data.getGid()
						+ ".png");
			} else if (data.getRestype() == 2) {
				data.setResource("http://img.live.example/resource/mobile/Package/mgift" + data.getGid() + ".zip");
			}

		}
		return data;
	}

	
	/**
	 * Deletes the files directly under path and recurses into each subdirectory, removing it too.
	 * Returns true only if at least one subdirectory was found, and false when the path is
	 * missing, is not a directory or cannot be listed.
	 */
	private boolean delAllFile(String path) {
		boolean flag = false;
		File file = new File(path);
		if (!file.exists()) {
			return flag;
		}
		if (!file.isDirectory()) {
			return flag;
		}
		String[] tempList = file.list();
		if(tempList==null){
			return flag;
		}
		File temp = null;
		for (int i = 0; i < tempList.length; i++) {
			// The separator is added only when path does not already end with one, so "/a/" and
			// "/a" both give "/a/x".
			if (path.endsWith(File.separator)) {
				temp = new File(path + tempList[i]);
			} else {
				temp = new File(path + File.separator + tempList[i]);
			}
			if (temp.isFile()) {
				temp.delete();
			}
			if (temp.isDirectory()) {
				delAllFile(path+"/"+ tempList[i]);// 先删除文件夹里面的文件
				delFolder(path + "/" + tempList[i]);// 再删除空文件夹
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * Empties the folder first, because File.delete removes only empty directories. Any exception
	 * is printed and ignored.
	 */
	private void delFolder(String folderPath) {
		try {
			delAllFile(folderPath); // 删除完里面所有内容
			String filePath = folderPath.toString();
			File myFilePath = new File(filePath);
			myFilePath.delete(); // 删除空文件夹

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Checks only the top-level entry names for the substring ".png", so "mgift3.png" matches but
	 * a PNG inside a subfolder does not.
	 */
	private boolean isHavePng(String path){
		boolean havePng = false;
		File file = new File(path);
		if (!file.exists()) {
			return havePng;
		}
		if (!file.isDirectory()) {
			return havePng;
		}
		String[] tempList = file.list();
		if(tempList==null){
			return havePng;
		}
		for (int i = 0; i < tempList.length; i++) {
			if(tempList[i].contains(".png")){
				return true;
			}			
		}
		return havePng;
	}
}
