/*
 * Shows a list of anchors and lets the user follow one from its row. getView fills each row from
 * the item at that position. Live anchors show their start time and viewer count, and the others
 * show their public notice or a default text. The follow button is hidden once the item is
 * subscribed. Tapping the button while logged in calls doUnAttTask, which sends the follow
 * request. On a 200 code it flips the item's subscribe flag, tells the optional
 * SubscribeChangeListener and redraws the list. Tapping the row opens the live room for a live
 * anchor, or the personal home page otherwise.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.ReadAnchorInfo;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.fragment.PersonalHomePageFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;
import com.ixvavel.sixninexiu.view.SwipeView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class HistoryListAdapter extends BaseAdapter {//历史列表
	
	private Context context;
	/**
	 * The constructor and resetList assign the caller's list itself, so the caller and this
	 * adapter share one list.
	 */
	private List<ReadAnchorInfo> infos = new ArrayList<ReadAnchorInfo>();
	/**
	 * Built once and used for every avatar load; loading, empty-URI and failure states all show
	 * the same default avatar.
	 */
	private DisplayImageOptions mOptions;
	
    private SubscribeChangeListener subscribeChangeListener;
	public HistoryListAdapter(List<ReadAnchorInfo> infos,Context ctx) {
		this.infos=infos;
		this.context = ctx;
		mOptions = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showStubImage(R.drawable.anthor_moren) // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.anthor_moren) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.anthor_moren) // 设置图片加载或解码过程中发生错误显示的图片
		.showImageOnLoading(R.drawable.anthor_moren) //设置图片在下载期间显示的图片
		.cacheOnDisc()
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.build();
	}
    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void resetList(List<ReadAnchorInfo> infos){
    	this.infos=infos;
    }
    public List<ReadAnchorInfo> getDatas(){
    	return this.infos;
    }
	
	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows read straight from infos in getView; getItem gives null and getItemId gives 0 for
		// every position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Taken before the recycle check so the click listeners below capture this row's own item.
		final ReadAnchorInfo anchorInfo = infos.get(position);
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.ns_attentandrecomment_item, null);
			holder.swipeView=(SwipeView)convertView.findViewById(R.id.swipeView);
			holder.cacel_attention=(TextView) convertView.findViewById(R.id.cacel_attention);
			holder.content=(LinearLayout) convertView.findViewById(R.id.context_layout);
			holder.anthor_level=(ImageView) convertView.findViewById(R.id.anthor_level);
			holder.anchor_name=(TextView) convertView.findViewById(R.id.anchor_name);
			holder.ll_online=(LinearLayout) convertView.findViewById(R.id.ll_online);
			holder.anchor_start_time=(TextView) convertView.findViewById(R.id.anchor_start_time);
			holder.anchor_account_num=(TextView) convertView.findViewById(R.id.anchor_account_num);
			holder.tv_anthor_notice=(TextView) convertView.findViewById(R.id.tv_anthor_notice);
			holder.ll_subscribe_btn=(LinearLayout) convertView.findViewById(R.id.ll_subscribe_btn);
			holder.imageView=(CircularImageView) convertView.findViewById(R.id.ns_live_subscribe_avatar);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
			// An empty open time marks the anchor as not live; getOpentime must not return null,
			// since equals is called on it.
			if(!anchorInfo.getOpentime().equals("")){
				holder.ll_online.setVisibility(View.VISIBLE);
				holder.tv_anthor_notice.setVisibility(View.GONE);
				holder.anchor_start_time.setText("开播时间："+anchorInfo.getOpentime());
				holder.anchor_account_num.setText(anchorInfo.getUsercount());
			}else{
				holder.ll_online.setVisibility(View.GONE);
				holder.tv_anthor_notice.setVisibility(View.VISIBLE);
				if(!TextUtils.isEmpty(anchorInfo.getPublicnotice())){
					holder.tv_anthor_notice.setText(anchorInfo.getPublicnotice());
				}else{
					holder.tv_anthor_notice.setText(context.getResources().getString(R.string.anthor_describe_moren));
				}
			}
			NsApp.mImageLoader.displayImage(anchorInfo.getHeadimage(),holder.imageView,mOptions,null);
			holder.anchor_name.setText(anchorInfo.getNickname());
			// The credit level is passed as a string, e.g. 5 becomes "5".
			Utils.setHostLevel(""+anchorInfo.getCreditlevel(), holder.anthor_level);
			holder.swipeView.setCanSwipe(false);
			// Visibility is set in both branches because a recycled row may carry the other state.
			if(anchorInfo.isIssubscribe()){//已经关注，不显示
				holder.ll_subscribe_btn.setVisibility(View.GONE);
			}else{
				holder.ll_subscribe_btn.setVisibility(View.VISIBLE);
			}
			// Listeners are set again on every bind, so a recycled row acts on its current item
			// rather than the one it was first built for.
			holder.ll_subscribe_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				if(null==NsApp.mUserBase){
					MyToast.MakeToast(context, "亲，登录后才能关注主播哦~");
				}else{
					// This button always sends identify 1 together with the logged-in user's
					// token.
					doUnAttTask(anchorInfo, 1, NsApp.mUserBase.getToken());
					}
				}
			});
			holder.content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The same open-time test as in the binding above, so a row shown as live
					// opens the room.
					if(!anchorInfo.getOpentime().equals("")){
						int roomType = 0;
						if (!TextUtils.isEmpty(anchorInfo.getRoomType())) {
							// roomType stays 0 when the field is empty; otherwise the field must
							// parse as an integer.
							roomType = Integer.parseInt(anchorInfo.getRoomType());
						}
						// Inside this branch the open time is non-empty, so the live flag passed
						// here is 1.
						Utils.openLiveRoom(context, roomType, anchorInfo.getRid()+"", anchorInfo.getOpentime().equals("")?0:1, anchorInfo.getNickname());
					}else{
						Intent intent=new Intent(context,SubPageActivity.class);
						// The fragment class is passed as an extra and the anchor's uid goes into
						// the bundle as a string.
						intent.putExtra("CLASSFRAMENT", PersonalHomePageFragment.class);
						Bundle mBundle=new Bundle();
						mBundle.putString("uid", anchorInfo.getArtistuid()+"");
						intent.putExtras(mBundle);
						context.startActivity(intent);
					}	
				}
			});
		return convertView;
	}
	
	public void setSubscribeChangeListener(SubscribeChangeListener subscribeChangeListener) {
		this.subscribeChangeListener = subscribeChangeListener;
	}

	/**
	 * Sends followuid, identify and token as a GET with URL encoding turned off. Item and list
	 * state change only when the parsed result has code 200.
	 */
	private void doUnAttTask(final ReadAnchorInfo mReadAnchorInfo,final int identify,final String token){
		NSAsyncHttpClient client = new NSAsyncHttpClient();
		client.setURLEncodingEnabled(false);
		NSRequestParams params = new NSRequestParams();
		params.put("followuid",mReadAnchorInfo.getArtistuid());
		params.put("identify",identify);
		params.put("token", token);
		client.get("https://api.liveshow.example/user/subscribeFollow",params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
			
			@Override
			public void onStart() {
				super.onStart();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString,BaseResultInfo result) {
				// A null result, from a body that failed to parse, ends the callback without any
				// message.
				if(result!=null){
					if(result.getCode()==200){
						if(subscribeChangeListener != null){
							// The listener is called before the flag flips, so it receives the new
							// value (false becomes true) while the item still holds the old one.
							subscribeChangeListener.subscribeChange(mReadAnchorInfo,!mReadAnchorInfo.isIssubscribe());
						}
						mReadAnchorInfo.setIssubscribe(!mReadAnchorInfo.isIssubscribe());
						// Redrawing rebinds the row, which hides the follow button now that the
						// item is marked subscribed.
						notifyDataSetChanged();
					}else{
						String message = result.getMessage();
						if (TextUtils.isEmpty(message)) {
							// Falls back to a follow-failed text that ends with the code, e.g. a
							// code of 500 is appended as 500.
							message = "关注失败！ 错误码 = " + result.getCode();
						}
						MyToast.MakeToast(context, message);
					}						
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error,String responseString, BaseResultInfo result) {
				// Every transport failure shows the same timeout toast, whatever the status code.
				MyToast.MakeToast(context, "网络连接超时，请重试");			
			}
			
			@Override
			protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {				
				// A new Gson is built for each response. A JsonSyntaxException is printed and
				// turned into a null result, which onSuccess then skips.
				Gson gson = new GsonBuilder().create();
				BaseResultInfo result = null;
				try{
					result = gson.fromJson(rawJsonData, BaseResultInfo.class);
				}catch(JsonSyntaxException e){
					e.printStackTrace();
				}
				return result;
			}
		});
	}
	
	/**
	 * Caches the views found when the row is inflated, so recycled rows are rebound without new
	 * lookups.
	 */
	class ViewHolder {
		SwipeView swipeView;
		TextView cacel_attention;
		LinearLayout content;
		ImageView anthor_level;
		TextView anchor_name;
		LinearLayout ll_online;
		TextView anchor_start_time;
		TextView anchor_account_num;
		TextView tv_anthor_notice;
		CircularImageView imageView;
		LinearLayout ll_subscribe_btn;
    }
	
   /**
    * Lets the list's owner hear about a successful request, getting the item and its new subscribe
    * state.
    */
   public  interface SubscribeChangeListener{
		public void subscribeChange(ReadAnchorInfo readAnchorInfo,boolean isSubscribe);
	}
}
