/*
 * Lists followed users: each row shows an avatar, a nickname, a live title, a level icon, the live
 * status and a follow toggle. getView binds an AnchorInfo from the data list and attaches two
 * click handlers. The follow button calls doAttention, which sends a follow or unfollow GET
 * request. On a code 200 reply it changes the item's isfollow flag and calls notifyDataSetChanged,
 * which rebinds the button. Tapping the row opens TranslucentSubPageActivity with a fragment
 * chosen by the anchor flag, then finishes the current Activity.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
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

import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.TranslucentSubPageActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AttentionAnchorBean;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.fragment.PersonalHomePageFragment;
import com.ixvavel.sixninexiu.fragment.UserPageFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * @Description 显示已关注列表
 * 
 */
public class UserPageAttentionAnchorAdapter extends BaseAdapter {
	/**
	 * Each item is cast to AttentionAnchorBean.AnchorInfo in getView, so the list must hold only
	 * that type.
	 */
	private List<?> data;
	public ImageLoader mImageLoader = null;
	public DisplayImageOptions mOptions;
	private Context context;
	private boolean isFansList = false;
	private boolean isUserList = false;

	/**
	 * The context must be an Activity, because row clicks cast it to Activity in order to finish
	 * it.
	 */
	public UserPageAttentionAnchorAdapter(Context mcontext,List<?> data,boolean hasAnchorFans,boolean hasLiveInfo) {
		this.context = mcontext;
		this.data = data;
		this.isFansList = hasAnchorFans;
		this.isUserList = hasLiveInfo;
		mImageLoader = NsApp.getImageLoaderConfig();
		mOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.showStubImage(R.drawable.anthor_moren) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.anthor_moren) // 设置空图片
				.showImageOnFail(R.drawable.anthor_moren) // 设置失败图片
				.showImageOnLoading(R.drawable.anthor_moren).cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();// 构建完成
	}

	@Override
	public int getCount() {
		// A null list gives no rows.
		if(data==null){
			return 0;
		}
		return data.size();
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
	public View getView(int position, View v, ViewGroup vg) {
		ViewHolder holder = null;
		final AttentionAnchorBean.AnchorInfo info = ((AttentionAnchorBean.AnchorInfo)data.get(position));
		// A new row inflates the layout and keeps all its child views in a ViewHolder tag. A
		// recycled row reads that tag back.
		if (v == null) {
			holder = new ViewHolder();
			v = View.inflate(context, R.layout.ns_user_page_attention_anchor_item, null);
			holder.noDataText = (TextView) v.findViewById(R.id.no_data_text);
			holder.anthor_poster = (ImageView) v.findViewById(R.id.anthor_poster);
			holder.host_level = (ImageView) v.findViewById(R.id.host_level); // 主播等级
			holder.anthor_name = (TextView) v.findViewById(R.id.anthor_name);
			holder.tv_id = (TextView) v.findViewById(R.id.tv_id);
			holder.subscribe_btn = (TextView) v.findViewById(R.id.subscribe_btn);
			holder.line = v.findViewById(R.id.line);
			holder.iv_live_status_off= (ImageView) v.findViewById(R.id.iv_live_status_off);
			holder.iv_live_status_on = (ImageView) v.findViewById(R.id.iv_live_status_on);
			holder.tv_online = (TextView) v.findViewById(R.id.tv_online);
			holder.ll_content = (LinearLayout) v.findViewById(R.id.ll_content);
			holder.iv_loveAnchor = (ImageView) v.findViewById(R.id.iv_loveAnchor);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// Set again on every bind so that a recycled row always shows its content and divider.
		holder.ll_content.setVisibility(View.VISIBLE);
		holder.line.setVisibility(View.VISIBLE);
		

		// A null or empty live title falls back to the default description string resource.
		if (!TextUtils.isEmpty(info.getMobilelivetitle())) {
			holder.tv_id.setText(info.getMobilelivetitle());
		} else {
			holder.tv_id.setText(context.getResources().getString(R.string.anthor_describe_moren));
		}
		holder.anthor_name.setText(info.getNickname());
		// An is_love value of 1 shows the icon, and any other value hides it.
		if(info.getIs_love() == 1){
			holder.iv_loveAnchor.setVisibility(View.VISIBLE);
		}else {
			holder.iv_loveAnchor.setVisibility(View.GONE);
		}
		
		
		// Status is compared as the string "1", and any other string counts as not live. Each
		// branch sets the visibility of both status icons, so a recycled row never shows the on
		// and off icons together.
		if(info.getStatus().equals("1")){//1直播，否则未直播
			holder.tv_online.setText("直播中");
			holder.iv_live_status_off.setVisibility(View.GONE);
			holder.iv_live_status_on.setVisibility(View.VISIBLE);
			holder.tv_online.setTextColor(context.getResources().getColor(R.color.attention_list_live_red));
			// The live indicator is a drawable resource loaded through Glide with animation turned
			// off.
			RequestOptions opt= new RequestOptions().priority(Priority.NORMAL).dontAnimate();
			Glide.with(context)
			.load(Integer.valueOf(R.drawable.attention_list_live))
			.apply(opt)
			.into(holder.iv_live_status_on);
		}else{
			holder.tv_online.setText("未开播");
			holder.tv_online.setTextColor(context.getResources().getColor(R.color.public_normal_textcolor));
			holder.iv_live_status_off.setVisibility(View.VISIBLE);
			holder.iv_live_status_on.setVisibility(View.GONE);
		}

		Utils.setHostLevel(info.getCreditlevel()+"", holder.host_level);
		// The placeholder drawable shows while the avatar loads, and the error drawable shows if
		// loading fails.
		RequestOptions opt = new RequestOptions().priority(Priority.NORMAL).placeholder(R.drawable.anthor_moren).error(R.drawable.anthor_moren);
		Glide.with(context).load(info.getHeadimage()).apply(opt).into(holder.anthor_poster);
		// An isfollow of 1 means the user is already followed and gets the grey "已关注" style. Any
		// other value gets the white "关注" style.
		if(info.getIsfollow()==1){
			holder.subscribe_btn.setText("已关注");
			holder.subscribe_btn.setTextColor(context.getResources().getColor(R.color.chat_input_hint));
			holder.subscribe_btn.setBackground(context.getResources().getDrawable(R.drawable.shape_livehall_unattention));
			
		}else{
			holder.subscribe_btn.setText("关注");
			holder.subscribe_btn.setTextColor(context.getResources().getColor(R.color.white));
			holder.subscribe_btn.setBackground(context.getResources().getDrawable(R.drawable.shape_livehall_addattention));
		}
		// The flag is read when the button is clicked, not when the row is bound. Once a request
		// succeeds and flips the flag on the same info object, the next tap sends the opposite
		// request.
		holder.subscribe_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(info.getIsfollow()==1){
					doAttention(false, info);
				}else{
					doAttention(true, info);
				}
			}
		});
		// An anchor value of 1 opens PersonalHomePageFragment, and any other value opens
		// UserPageFragment. Both branches pass the fragment class under "CLASSFRAMENT" and the uid
		// as a string under "uid", then finish the current Activity.
		holder.ll_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(info.getAnchor() == 1){
					Intent mIntent = new Intent(context, TranslucentSubPageActivity.class);
					mIntent.putExtra("CLASSFRAMENT", PersonalHomePageFragment.class);
					Bundle mBundle=new Bundle();
					mBundle.putString("uid", info.getUid()+"");
					mIntent.putExtras(mBundle);
					context.startActivity(mIntent);
					((Activity) context).finish();
				}else{
					Intent mIntent = new Intent(context, TranslucentSubPageActivity.class);
					mIntent.putExtra("CLASSFRAMENT", UserPageFragment.class);
					Bundle mBundle=new Bundle();
					mBundle.putString("uid", info.getUid()+"");
					mIntent.putExtras(mBundle);
					context.startActivity(mIntent);
					((Activity) context).finish();
				}
			}
		});
		return v;
	}

	/**
	 * Child views of one row, kept as the row view's tag so a recycled row skips findViewById.
	 */
	public class ViewHolder {
		public TextView noDataText;
		public ImageView anthor_poster;
		public ImageView host_level; // 主播等级
		public TextView anthor_name;
		public TextView tv_id;
		public TextView subscribe_btn;
		public View line;
		ImageView iv_live_status_off,iv_live_status_on;
		TextView  tv_online;
		LinearLayout ll_content;
		ImageView iv_loveAnchor;
	}
	
	/**
	 * true sends a follow request and false an unfollow request. Either one carries the item's uid
	 * as followuid, and the row updates only after the server reply.
	 */
	private void doAttention(final boolean doAttention,final AttentionAnchorBean.AnchorInfo info){
		NSAsyncHttpClient nsAsyncHttpClient = NSAsyncHttpClient.getInstance();
		NSRequestParams nsRequestParams = new NSRequestParams();
		nsRequestParams.put("followuid", info.getUid());
		String baseurl = "";
		if(doAttention){
			baseurl = "https://api.liveapp.example/dynamic/videoshort/followUser";
		}else{
			baseurl = "https://api.liveapp.example/dynamic/videoshort/cancleFollowUser";
		}
	
		// parseResponse below turns the body into a BaseResultInfo before onSuccess or onFailure
		// receives it.
		nsAsyncHttpClient.get(baseurl, nsRequestParams, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
			@Override
			public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString,
					BaseResultInfo baseResultInfo) {
				// Only a non-null result with code 200 changes the local flag. Other codes leave
				// the flag and the list unchanged.
				if (baseResultInfo != null) {
					if(baseResultInfo.getCode() == 200){
						if(doAttention){
							info.setIsfollow(1);
						}else{
							info.setIsfollow(0);
						}
						// Rebinding the rows makes the button text and colours match the new flag.
						notifyDataSetChanged();
						// A toast appears only when the server message is non-empty.
						if(!TextUtils.isEmpty(baseResultInfo.getMessage())){
							MyToast.MakeSysToast(NsApp.applicationContext, baseResultInfo.getMessage());
						}
					}
				}
			}

			@Override
			protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
				Gson gson = new GsonBuilder().create();
				BaseResultInfo result;
				// A JSON syntax error is caught here: it shows a parse-error toast and returns
				// null, so onSuccess does nothing. Any other Throwable is not caught and leaves
				// parseResponse.
				try {
					result = gson.fromJson(rawJsonData, BaseResultInfo.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					result = null;
					MyToast.MakeToast(NsApp.applicationContext, "数据解析异常，请重试");
				}
				return result;
			}
			
			@Override
			public void onFailure(int error_code, cz.msebera.android.httpclient.Header[] headers, Throwable error,
					String responseString, BaseResultInfo baseResultInfo) {
				// Every failure shows the same network-error toast and leaves isfollow unchanged.
				MyToast.MakeToast(NsApp.applicationContext, "网络异常，操作失败");
			}
		});
	}

}
