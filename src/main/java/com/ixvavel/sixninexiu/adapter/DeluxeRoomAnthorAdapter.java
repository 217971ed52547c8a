/*
 * Fills a list with one row per anchor entry, binding nickname, mic position, credit level icon,
 * manager badge and head image, and wires each row's follow button. The click path branches on the
 * entry's isfollow flag: "1" goes through Utils.ClickToUnAtt, and any other value goes through
 * doUnAttTask's own GET request. Both paths change the shared DeluxeRoomAnchorInfo in place and
 * call notifyDataSetChanged, so getView redraws the button label from the new flag. The adapter
 * keeps the caller's list reference and one progress dialog that later requests reuse.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.DeluxeRoomAnchorInfo;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class DeluxeRoomAnthorAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this initial list with the caller's argument, which may be null;
	 * getCount reports null as zero rows.
	 */
	private List<DeluxeRoomAnchorInfo> deluxeAnthorList = new ArrayList<DeluxeRoomAnchorInfo>();
	private Context mContext;
	
	/**
	 * Created on the first request's onStart and shown again by later requests, so every request
	 * from this adapter shares one dialog.
	 */
	protected Dialog mDialog;

	public DeluxeRoomAnthorAdapter(Context mContext,
			List<DeluxeRoomAnchorInfo> deluxeAnthorList) {
		super();
		this.mContext = mContext;
		// Keeps the reference, so changes the caller makes to this list appear after
		// notifyDataSetChanged.
		this.deluxeAnthorList = deluxeAnthorList;
	}

	@Override
	public int getCount() {
		if(deluxeAnthorList != null){
			return deluxeAnthorList.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return deluxeAnthorList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		final DeluxeRoomAnchorInfo deluxeAnthor = deluxeAnthorList.get(position);
		// A new row caches its child views in a Holder tag so recycled rows skip findViewById; the
		// binding below runs for recycled rows too.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(mContext,
					R.layout.ns_live_deluxeroom_anthor_listitem, null);
			holder.headIcon = (CircularImageView) convertView
					.findViewById(R.id.iv_header);
			holder.name = (TextView) convertView
					.findViewById(R.id.anthor_nick_name);
			holder.mic_index = (TextView) convertView.findViewById(R.id.mic_index);
			holder.wealthLevel = (ImageView) convertView.findViewById(R.id.iv_anthor_level);
			holder.userManager = (ImageView) convertView.findViewById(R.id.room_anthor_manager);
			holder.follow = (Button) convertView.findViewById(R.id.ns_live_subscribe_btn);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Mic "0", "1" and "2" pick the first, second and third background; any other value leaves
		// the background unchanged.
		if ("0".equals(deluxeAnthor.getMic())) {
			holder.mic_index.setBackgroundResource(R.drawable.ns_live_anthor_mic_01);
		}else if ("1".equals(deluxeAnthor.getMic())) {
			holder.mic_index.setBackgroundResource(R.drawable.ns_live_anthor_mic_02);
		}else if ("2".equals(deluxeAnthor.getMic())) {
			holder.mic_index.setBackgroundResource(R.drawable.ns_live_anthor_mic_03);
		}
		
		holder.name.setText(deluxeAnthor.getNickname());
		Utils.setHostLevelByCredit(deluxeAnthor.getCredit(), holder.wealthLevel);
		// Flag "0" shows the follow label, and any other value shows the unfollow label.
		holder.follow.setText("0".equals(deluxeAnthor.getIsfollow()) ? "关注" : "取消关注");
		holder.follow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
						// Flag "1" unfollows through the utility. On code 200 the flag becomes "0"
						// and is_love becomes 0, so the next bind shows the follow label. Code
						// 4403 and other codes only toast, and other codes use the server message
						// when one is present.
						if("1".equals(deluxeAnthor.getIsfollow())){
							Utils.ClickToUnAtt(mContext, deluxeAnthor.getIs_love(), deluxeAnthor.getUid(), NsApp.mUserBase.getToken(), true, new Utils.UnAtt() {
								
								@Override
								public void onSuccess(BaseResultInfo info) {
									if (info != null) {
										if (info.getCode() == 200) {
											deluxeAnthor.setIsfollow("0");
											deluxeAnthor.setIs_love(0);
											notifyDataSetChanged();
											MyToast.MakeToast(mContext, "操作成功！");
										} else if (info.getCode() == 4403) {
											MyToast.MakeToast(mContext, "不是主播，无法关注！");
										} else {
											String message = info.getMessage();
											if(TextUtils.isEmpty(message)){
												message = "操作失败！ 错误码 = " + info.getCode();
											}
											MyToast.MakeToast(mContext, message);
										}
									}
								}
							});
						} else {
							// Any flag other than "1", for example "0", goes through this
							// adapter's own request.
							doUnAttTask(deluxeAnthor, NsApp.mUserBase.getToken());
						}
			}
		});
		
		// Reset to visible first because a recycled view may come from a row that hid it; the
		// level is parsed as an integer and only values above zero keep the badge shown.
		holder.userManager.setVisibility(View.VISIBLE);
		if (Integer.valueOf(deluxeAnthor.getManagerlevel()) > 0) {
		}else {
			holder.userManager.setVisibility(View.GONE);
		}
		
		NsApp.displayImage(holder.headIcon, deluxeAnthor.getHeadimage());
		return convertView;
	}

	class Holder {
		CircularImageView headIcon;
		TextView name;
		TextView mic_index;
		ImageView wealthLevel;
		ImageView userManager;
		Button follow;
	}
	
	/**
	 * Sends the target uid, the token and identify, which is 1 when the flag is "0" and 2
	 * otherwise. URL encoding is turned off on this client.
	 */
	public void doUnAttTask(final DeluxeRoomAnchorInfo deluxeAnthor, String token) {
		NSAsyncHttpClient client = new NSAsyncHttpClient();
		client.setURLEncodingEnabled(false);
		NSRequestParams param = new NSRequestParams();
		param.put("followuid", deluxeAnthor.getUid());
		param.put("identify", TextUtils.equals("0", deluxeAnthor.getIsfollow()) ? 1 : 2);
		param.put("token", token);
		client.get("https://api.liveshow.example/user/subscribeFollow", param, new BaseJsonHttpResponseHandler<BaseResultInfo>() {

			@Override
			public void onStart() {
				super.onStart();
				if (mDialog != null) {
					mDialog.show();
				} else {
					mDialog = Utils.showProgressDialog(mContext,
							"操作中……", false);
					mDialog.show();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString,
					BaseResultInfo info) {
				// Dismisses the dialog that onStart showed before the result toast appears.
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (info != null) {
					if (info.getCode() == 200) {
						// Flips the flag: "0" becomes "1", and any other value, such as "1" or
						// "2", becomes "0".
						deluxeAnthor.setIsfollow("0".equals(deluxeAnthor.getIsfollow()) ? "1" : "0");
						notifyDataSetChanged();
						MyToast.MakeToast(mContext, "操作成功！");
					} else if (info.getCode() == 4403) {
						MyToast.MakeToast(mContext, "不是主播，无法关注！");
					} else {
						MyToast.MakeToast(mContext, "操作失败！ 错误码 = "
								+ info.getCode());
					}
				} else {
					MyToast.MakeToast(mContext, "操作失败！");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String responseString, BaseResultInfo info) {
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// Every transport failure shows the same retry toast, whatever the status code.
				MyToast.MakeToast(mContext, "网络连接超时，请重试");
			}

			@Override
			protected BaseResultInfo parseResponse(String result,
					boolean isFailure) throws Throwable {
				// isFailure is not consulted, so error bodies are parsed the same way as
				// successful ones.
				Gson gson = new GsonBuilder().create();
				BaseResultInfo info = null;
				try {
					// Malformed JSON yields a null info, so onSuccess shows a failure toast.
					info = gson.fromJson(result, BaseResultInfo.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				return info;
			}
		});
	}

}
