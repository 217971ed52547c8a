/*
 * Lists followed anchors with a follow toggle on each row, or a single placeholder row when the
 * list is null or empty. Tapping a row's body opens the anchor's live room. Tapping the follow
 * control goes through Utils.ClickToUnAtt when the anchor is currently followed, or sends a
 * request through doUnAttTask when it is not. On a 200 code both paths notify the
 * SubscribeChangeListener, flip the local isIssubscribe flag and call notifyDataSetChanged, so the
 * button is redrawn from the new state.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.ReadAnchorInfo;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ReadListAdapter extends BaseAdapter {

	class ViewHolder {
		public CircularImageView headImage;
		public TextView id;
		public TextView anchor_name;
		public TextView isplay;
		public ImageView level;
		public TextView subscribe_btn;
		public View contextLayout;
		public View mSplitLine;
		View noDataView;
		TextView noDataText;
		LinearLayout ll_ns_live_subscribe;
		LinearLayout ll_ns_live_subscribe_btn;
		ImageView iv_ns_live_subscribe;
		
	}
	
	//订阅状态改变的接口回调
	public interface SubscribeChangeListener{
		/**
		 * currHasSubscribe is the follow state after the change: callers pass the negated flag
		 * before they flip it on the info.
		 */
		void subscribeChange(ReadAnchorInfo info, boolean currHasSubscribe);
	}
	
	private List<ReadAnchorInfo> infos = new ArrayList<ReadAnchorInfo>();
	private Context context;
	private SubscribeChangeListener subscribeChangeListener;
	private DisplayImageOptions mOptions;
	/**
	 * Shown while the doUnAttTask request runs, and hidden again on success or failure.
	 */
	private View loadingView;
	
	public ReadListAdapter(List<ReadAnchorInfo> list, Context context, View progressBar) {
		infos = list;
		this.context = context;
		this.loadingView = progressBar;
		mOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.anthor_moren)
				.showImageOnFail(R.drawable.anthor_moren)
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();
	}
	
	public void resetList(List<ReadAnchorInfo> list) {
		infos = list;
	}
	
	public List<ReadAnchorInfo> getDatas() {
		return infos;
	}
	
	@Override
	public int getCount() {
		// An empty or null list still reports one row, so getView can show the no-data placeholder
		// instead of a blank list.
		if (infos == null || infos.size() == 0) {
			return 1;
		}
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ns_subscribe_item, null);
			viewHolder.headImage = (CircularImageView) convertView.findViewById(R.id.ns_live_subscribe_avatar);
			viewHolder.id = (TextView) convertView.findViewById(R.id.id);
			viewHolder.anchor_name = (TextView) convertView
					.findViewById(R.id.anchor_name);
			viewHolder.isplay = (TextView) convertView.findViewById(R.id.isplay);
			viewHolder.level = (ImageView) convertView.findViewById(R.id.level);
			viewHolder.noDataView = convertView.findViewById(R.id.no_data);
			viewHolder.noDataText = (TextView) convertView
					.findViewById(R.id.no_data_text);
			viewHolder.ll_ns_live_subscribe = (LinearLayout) convertView.findViewById(R.id.ll_ns_live_subscribe);
			viewHolder.ll_ns_live_subscribe_btn = (LinearLayout) convertView.findViewById(R.id.ll_ns_live_subscribe_btn);
			viewHolder.iv_ns_live_subscribe = (ImageView) convertView.findViewById(R.id.iv_ns_live_subscribe);
			viewHolder.subscribe_btn = (TextView) convertView.findViewById(R.id.ns_live_subscribe_btn);
			viewHolder.contextLayout = convertView
					.findViewById(R.id.context_layout);
			viewHolder.mSplitLine = convertView.findViewById(R.id.ns_split_line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every row uses the same layout, so each bind toggles contextLayout and noDataView
		// explicitly to undo whatever a recycled view last showed.
		if (infos != null && infos.size() != 0) {
			final ReadAnchorInfo info = infos.get(position);
			viewHolder.contextLayout.setVisibility(View.VISIBLE);
			viewHolder.noDataView.setVisibility(View.GONE);
			viewHolder.id.setText("ID:"+info.getArtistuid());
			viewHolder.anchor_name.setText(info.getNickname());

			// An empty open time hides the live marker. The room-opening click below uses the same
			// test to pass 0 or 1.
			if (info.getOpentime().equals("")) {
				viewHolder.isplay.setVisibility(View.GONE);
			} else {
				viewHolder.isplay.setVisibility(View.VISIBLE);
			}

			Utils.setHostLevel(info.getCreditlevel() + "", viewHolder.level);
			// The button text, color and both backgrounds are all set from the flag, so redrawing
			// after notifyDataSetChanged fully reflects a toggle.
			if (info.isIssubscribe()) {
				viewHolder.subscribe_btn.setText("取消关注");
				viewHolder.subscribe_btn.setTextColor(context.getResources().getColor(R.color.follow_cancel));
				viewHolder.ll_ns_live_subscribe_btn.setBackgroundResource(R.drawable.song_status_cancel);
				viewHolder.iv_ns_live_subscribe.setBackgroundResource(R.drawable.follow_cancel_icon);
			} else {
				viewHolder.subscribe_btn.setText("添加关注");
				viewHolder.subscribe_btn.setTextColor(context.getResources().getColor(R.color.public_selece_textcolor));
				viewHolder.ll_ns_live_subscribe_btn.setBackgroundResource(R.drawable.song_status_agree);
				viewHolder.iv_ns_live_subscribe.setBackgroundResource(R.drawable.follow_add_icon);
			}
			/**
			 * 订阅主播
			 */
			viewHolder.ll_ns_live_subscribe.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					
					if (info.isIssubscribe()) {
						Utils.ClickToUnAtt(context, info.getIs_love(),info.getArtistuid()+"", NsApp.mUserBase.getToken(), false, new Utils.UnAtt() {
							
							@Override
							public void onSuccess(BaseResultInfo baseInfo) {
								// The listener hears the new state before the local flag is
								// flipped, then the list is redrawn.
								if (baseInfo.getCode()==200) {
									if(subscribeChangeListener != null) {
										subscribeChangeListener.subscribeChange(info, !info.isIssubscribe());
									}
									info.setIssubscribe(!info.isIssubscribe());
									notifyDataSetChanged();
								}
							}
						});
					}else{
						doUnAttTask(info,NsApp.mUserBase.getToken(),loadingView);
					}
					
				}
			});

			
			/**
			 * 点击订阅主播进房间
			 */
			viewHolder.contextLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Utils.openLiveRoom(context, 0, info.getRid()+"", info.getOpentime().equals("")? 0 : 1, info.getNickname());
				}
			});
			
			// The divider is hidden only under the last row: with 5 anchors, rows 0 to 3 show it
			// and row 4 does not.
			if (position < infos.size() - 1) {
				viewHolder.mSplitLine.setVisibility(View.VISIBLE);
			} else {
				viewHolder.mSplitLine.setVisibility(View.GONE);
			}
			NsApp.mImageLoader.displayImage(info.getHeadimage(), viewHolder.headImage, mOptions);
			
		} else {
			viewHolder.contextLayout.setVisibility(View.GONE);
			viewHolder.noDataView.setVisibility(View.VISIBLE);
			// The placeholder text tells a missing network apart from an empty result.
			if (!Utils.isNetwokAvailable(context)) {
				viewHolder.noDataText.setText(context.getResources().getString(
						R.string.net_fail));
			} else {
				viewHolder.noDataText.setText(context.getResources().getString(
						R.string.data_null));
			}
		}

		return convertView;
	}
	
	public void setSubscribeChangeListener(SubscribeChangeListener subscribeChangeListener) {
		this.subscribeChangeListener = subscribeChangeListener;
	}
	
	private void doUnAttTask(final ReadAnchorInfo info,String token,final View loading) {
		NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
		client.setURLEncodingEnabled(false);
		NSRequestParams params = new NSRequestParams();
		params.put("followuid", info.getArtistuid());
		// The request carries the anchor uid, an identify value of 1 and the user token.
		params.put("identify", 1);
		params.put("token", token);
		client.get("https://api.liveshow.example/user/subscribeFollow", params,
				new BaseJsonHttpResponseHandler<BaseResultInfo>() {

					@Override
					public void onStart() {
						super.onStart();
						loading.setVisibility(View.VISIBLE);
					}

					// Malformed JSON is caught and gives null, and onSuccess then only hides the
					// loading view.
					@Override
					protected BaseResultInfo parseResponse(String result,
							boolean isFailure) throws Throwable {
						BaseResultInfo baseInfo = null;
						Gson gson = new GsonBuilder().create();
						try {
							baseInfo = gson.fromJson(result,
									BaseResultInfo.class);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						return baseInfo;
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String response, BaseResultInfo baseInfo) {
						loading.setVisibility(View.GONE);
						if (baseInfo != null) {
							// A 200 code flips the follow state as in the other path. Any other
							// code shows the server message only when it is non-empty.
							if (baseInfo.getCode() == 200) {
								if(subscribeChangeListener != null) {
									subscribeChangeListener.subscribeChange(info, !info.isIssubscribe());
								}
								info.setIssubscribe(!info.isIssubscribe());
								notifyDataSetChanged();
							} else if (!TextUtils.isEmpty(baseInfo.getMessage())) {
								MyToast.MakeToast(context,
										baseInfo.getMessage());
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String response, BaseResultInfo baseInfo) {
						loading.setVisibility(View.GONE);
						MyToast.MakeToast(context,
								"网络连接超时，请重试");
					}
				});
	}

}
