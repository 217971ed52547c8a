/*
 * Lists followed anchors with an unfollow button on each row, and draws a single placeholder row
 * when the list is null or empty. getView either fills that placeholder, whose message depends on
 * network and login state, or binds the row's anchor and wires two click handlers. One handler
 * sends an unfollow request and, on a 200 result, drops the entry, refreshes and reports to the
 * optional SubscribeChangeListener. The other opens the anchor's profile or live room. The list is
 * shared by reference with the caller through the constructor, resetList and getDatas.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.SubscribeAnchorInfo;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.fragment.PersonalHomePageFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;

import java.util.ArrayList;
import java.util.List;

public class SubscribeListAdapter extends BaseAdapter {
	private List<SubscribeAnchorInfo> infos = new ArrayList<SubscribeAnchorInfo>();
	private Context context;
	private DisplayImageOptions mOptions;
	private View loadingView;
	private Dialog dialog;

	public SubscribeListAdapter(List<SubscribeAnchorInfo> infos, Context context,View loadingView) {
		this.infos = infos;
		this.context = context;
		this.loadingView=loadingView;
		// RGB_565 decodes avatars at two bytes per pixel instead of four; empty or failed URIs
		// show the default anchor drawable, and images are cached on disk.
		mOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.anthor_moren)
				.showImageOnFail(R.drawable.anthor_moren).cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	/**
	 * Only swaps the list reference; the caller must still call notifyDataSetChanged for the rows
	 * to redraw.
	 */
	public void resetList(List<SubscribeAnchorInfo> infos) {
		this.infos = infos;
	}

	public List<SubscribeAnchorInfo> getDatas() {
		return infos;
	}

	@Override
	public int getCount() {
		// A null or empty list still reports one row so getView runs and can draw the placeholder;
		// an empty list gives a count of 1 and getView(0) shows the no-data view.
		if (infos == null || infos.size() == 0) {
			return 1;
		}
		return infos.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ns_subscribe_item, null);
			holder.headImage = (CircularImageView) convertView
					.findViewById(R.id.ns_live_subscribe_avatar);
			holder.id = (TextView) convertView
					.findViewById(R.id.id);
			holder.anchor_name = (TextView) convertView
					.findViewById(R.id.anchor_name);
			holder.isplay = (TextView) convertView
					.findViewById(R.id.isplay);
			holder.level = (ImageView) convertView
					.findViewById(R.id.level);
			holder.noDataView = convertView.findViewById(R.id.no_data);
			holder.noDataText = (TextView) convertView.findViewById(R.id.no_data_text);
			holder.ll_ns_live_subscribe_btn = (LinearLayout) convertView.findViewById(R.id.ll_ns_live_subscribe_btn);
			holder.iv_ns_live_subscribe = (ImageView) convertView.findViewById(R.id.iv_ns_live_subscribe);
			holder.subscribe_btn = (TextView) convertView
					.findViewById(R.id.ns_live_subscribe_btn);
			holder.ll_subscribe_btn = (LinearLayout) convertView
					.findViewById(R.id.ll_ns_live_subscribe);
			holder.contextLayout=convertView.findViewById(R.id.context_layout);
			holder.mSplitLine = convertView.findViewById(R.id.ns_split_line);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The placeholder reuses the same inflated layout, hiding the content part and showing the
		// no-data part.
		if (infos == null || infos.size() == 0) {
			holder.contextLayout.setVisibility(View.GONE);
			holder.noDataView.setVisibility(View.VISIBLE);
			// A network failure text comes first; with a network, a null NsApp.mUserBase gets the
			// login prompt, and a logged-in user with no follows gets the generic empty text.
			if (!Utils.isNetwokAvailable(context)) {
				holder.noDataText.setText(context.getResources().getString(R.string.net_fail));
			} else {
				if(NsApp.mUserBase==null){
					holder.noDataText.setText("登录即可同步关注信息");
				}else {
					holder.noDataText.setText(context.getResources().getString(R.string.data_null));
				}
			}
			return convertView;
		}

		// Both visibilities are set again because a recycled view may still be in the placeholder
		// state.
		holder.contextLayout.setVisibility(View.VISIBLE);
		holder.noDataView.setVisibility(View.GONE);

		// info is final so the handlers below capture this row's anchor; they are replaced on
		// every bind, so a recycled row never keeps a former anchor's handler.
		final SubscribeAnchorInfo info = infos.get(i);
		holder.id.setText("ID:"+info.getFollowuid());
		holder.anchor_name.setText(info.getNickname());
		// Status "1" shows the live tag, and in the row click below the same status leads to the
		// live room.
		if(info.getStatus().equals("1")){
			holder.isplay.setVisibility(View.VISIBLE);
		}else{
			holder.isplay.setVisibility(View.GONE);
		}

		Utils.setHostLevel(info.getCreditlevel(), holder.level);
		// Every listed anchor is already followed, so the button is always drawn in its cancel
		// state.
		holder.subscribe_btn.setText("取消关注");
		holder.subscribe_btn.setTextColor(context.getResources().getColor(
				R.color.follow_cancel));
		holder.ll_ns_live_subscribe_btn.setBackgroundResource(R.drawable.song_status_cancel);
		holder.iv_ns_live_subscribe.setBackgroundResource(R.drawable.follow_cancel_icon);
		holder.ll_subscribe_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Utils.ClickToUnAtt(context, info.getIs_love(),
						info.getFollowuid(), NsApp.mUserBase.getToken(), true, new Utils.UnAtt() {
							@Override
							public void onSuccess(BaseResultInfo cxtBaseResultInfo) {
								// Only a non-null result with code 200 removes the anchor from the
								// shared list and redraws; the listener then gets the followed uid
								// parsed as an int, and any other result shows the server message
								// as a toast.
								if(cxtBaseResultInfo!=null&&cxtBaseResultInfo.getCode() == 200&&infos!=null){
									infos.remove(info);
									notifyDataSetChanged();
									if(subscribeChangeListener!=null) {
										subscribeChangeListener.subscribeChange(Integer.parseInt(info.getFollowuid()), false);
									}
								}else {
									String message=cxtBaseResultInfo==null?null:cxtBaseResultInfo.getMessage();
									// When the server sends no message, the toast falls back to a
									// failure text, carrying the code when there is a result.
									if(TextUtils.isEmpty(message)){
										message="操作失败！"+(cxtBaseResultInfo==null?"":" 错误码 = "+cxtBaseResultInfo.getCode());
									}
									MyToast.MakeToast(context, message);
								}
							}
						});
			}
		});
		NsApp.mImageLoader.displayImage(
				info.getHeadimage(), holder.headImage, mOptions);
		holder.contextLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A status other than 1 opens SubPageActivity with the profile fragment class and
				// the uid as extras; a live anchor opens its room by room type and rid.
				if (Integer.parseInt(info.getStatus()) != 1) {
					Intent i = new Intent(context,SubPageActivity.class);
					i.putExtra("CLASSFRAMENT", PersonalHomePageFragment.class);
					Bundle b = new Bundle();
					b.putString("uid", info.getFollowuid());
					i.putExtras(b);
					context.startActivity(i);
				} else {
					Utils.openLiveRoom(context, info.getRoomType(), info.getRid(), 1, info.getNickname());
				}
			}
		});
		// The divider is hidden on the last row only; with three anchors, i=2 gives 3<3 false, so
		// the third row has no line.
		if(i+1<infos.size()){
			holder.mSplitLine.setVisibility(View.VISIBLE);
		}else{
			holder.mSplitLine.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		public CircularImageView headImage;
		public TextView anchor_name;// 主播昵称
		public TextView id;// 用户ID
		public TextView isplay;// 主播状态
		public ImageView level;// 主播等级
		public TextView subscribe_btn;
		View noDataView;
		TextView noDataText;
		public LinearLayout ll_subscribe_btn;
		public View contextLayout;
		LinearLayout ll_ns_live_subscribe_btn;
		ImageView iv_ns_live_subscribe;
		public View mSplitLine;
	}

	/**
	 * May stay null; unfollow results then still update the list, but nothing else is told.
	 */
	private SubscribeChangeListener subscribeChangeListener;

	public void setSubscribeChangeListener(SubscribeChangeListener subscribeChangeListener) {
		this.subscribeChangeListener = subscribeChangeListener;
	}
	/**
	 * Called from this adapter with the unfollowed anchor's uid and isSubscribe false.
	 */
	public  interface SubscribeChangeListener{
		void subscribeChange(int followUid, boolean isSubscribe);
	}
}
