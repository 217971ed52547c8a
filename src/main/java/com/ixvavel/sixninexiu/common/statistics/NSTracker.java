/*
 * Reports device activation and app session events to the stats service. verifyDevice puts the
 * device ID into NsApp.IMEIcode. While no channel is stored in ConfigSpHelper, it also queries an
 * activation endpoint and saves the channel that comes back. push and onActStop share actCount,
 * the count of live activities. push sends a report with isStart true while the count is positive,
 * and onActStop sends one with isStart false when the count drops to zero. Every session report
 * goes through deviceLong, whose callbacks only log.
 */
package com.ixvavel.sixninexiu.common.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.common.ConfigSpHelper;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.NetUtils;
import com.ixvavel.sixninexiu.common.security.DeviceIdentityProvider;
import com.ixvavel.sixninexiu.common.util.NSLog;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据统计与上报
 */
public class NSTracker {

	private static NSTracker sNSTracker;
	private static String TAG = "NSTracker";
	
	private boolean isAppBackground = true;
	private int actCount =0;

	private NSTracker() {

	}

	public static synchronized NSTracker getInstance() {

		if (sNSTracker == null) {
			sNSTracker = new NSTracker();
		}
		return sNSTracker;
	}

	
	
	/**
	 * Once a non-empty channel is stored, later calls only set and log NsApp.IMEIcode and return
	 * here.
	 */
	public void verifyDevice(Context context,String channel){
		DeviceIdentityProvider deviceIdentityProvider = new DeviceIdentityProvider();
		NSLog.d("dsvsvdsvdsvsds", deviceIdentityProvider.getDeviceID(context));
		NsApp.IMEIcode = deviceIdentityProvider.getDeviceID(context);
		if (!TextUtils.isEmpty(ConfigSpHelper.getInstance().getChannel()))
			return;
		// startTime and endTime bracket the request and the parsing, so the log at the end shows
		// their total in milliseconds.
		long startTime  = System.currentTimeMillis();
		NSRequestParams params = new NSRequestParams();
		params.put("idfa", NsApp.IMEIcode);
		params.put("channel", channel);
		String response = NetUtils.sendHttpGetRequest("http://stat.liveapp.example/api/ard_activate.php", params, channel);
		/**
		 * 是否已激活
		 */
		ConfigSpHelper.getInstance().setVerify(false);
		// A channel is saved only when the body parses, code is 200 and data.channel is non-empty.
		// A missing data object throws JSONException, which is caught and printed and leaves the
		// channel unset.
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject jObj = new JSONObject(response);
				if (jObj.optInt("code") == 200) {
					JSONObject jData = jObj.getJSONObject("data");
					String channelS = jData.optString("channel", "");
					if (!TextUtils.isEmpty(channelS))
						ConfigSpHelper.getInstance().setChannel(channelS);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		long endTime = System.currentTimeMillis();
		NSLog.e("time = " + (endTime - startTime));
	}
	
	public void push(){
		if (actCount > 0) {
			NSLog.e(TAG, "--push--");
			deviceLong(NsApp.UMENG_CHANNEL,true);
		}
	}
	
	
	public void deviceLong(String channel, final boolean isStart){
		NSLog.e(TAG, "deviceLong");
		NSRequestParams params = new NSRequestParams();
		params.put("channel", channel);
		NetUtils.getInstance().sendNsHttpGet("http://api.liveapp.example/api/deviceInfo/long", params,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  String responseString, Throwable throwable) {
						NSLog.e(TAG, "onFailure---" + statusCode);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  String responseString) {
						NSLog.e(TAG, "onSuccess---" + statusCode + "responseString ==" + responseString);
					}
				});

	}
	
	
	
	
	public void onActStop(String name){
		NSLog.e(TAG, "onActStop = " + name);
		// Only a count that lands exactly on zero marks the app as backgrounded; going from 0 to
		// -1 skips this branch.
		actCount--;
		if (actCount == 0) {
			isAppBackground = true;
			deviceLong(NsApp.UMENG_CHANNEL,false);
			NSLog.e(TAG, "app end ");
		}
		
	}
	
	
	

}
