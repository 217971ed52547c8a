/*
 * Lists users with avatar, level, live title, fan count and a follow toggle. Every entry in data
 * must be an AttentionAnchorBean.AnchorInfo, despite the wildcard type. Tapping the row opens a
 * personal page, chosen by whether the user is an anchor. Tapping the button calls doAttention,
 * which sends a follow or unfollow request. On a result code of 200, doAttention flips the entry's
 * isfollow flag in place and calls notifyDataSetChanged, so getView redraws the button.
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

public class AttentionUserAdapter extends BaseAdapter {

	private List<?> data;

	private Context context;

	public ImageLoader mImageLoader = null;

	private boolean isFansList = false;

	private boolean isUserList = false;

	public DisplayImageOptions mOptions;

	/**
	 * The list reference is kept as given, so the item objects mutated by doAttention are the
	 * caller's own.
	 */
	public AttentionUserAdapter(Context context, List<?> data,
			boolean isFansList, boolean isUserList) {
		super();
		this.context = context;
		this.data = data;
		this.isFansList = isFansList;
		this.isUserList = isUserList;

		mImageLoader = NsApp.getImageLoaderConfig();
		// The image loader options are built once here; avatars in getView are drawn through
		// Glide.
		mOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).showStubImage(R.drawable.anthor_moren)
				.showImageForEmptyUri(R.drawable.anthor_moren)
				.showImageOnFail(R.drawable.anthor_moren)
				.showImageOnLoading(R.drawable.anthor_moren).cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	@Override
	public int getCount() {
		// A null list shows zero rows.
		if (data == null)
			return 0;
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Always returns null, and getItemId always returns 0, so callers cannot fetch entries
		// through the adapter.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast throws ClassCastException if the list holds any other type.
		final AttentionAnchorBean.AnchorInfo info = (AttentionAnchorBean.AnchorInfo) data.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.ns_attention_user_item,
					null);
			holder.noDataText = ((TextView) convertView
					.findViewById(R.id.no_data_text));
			holder.anthor_poster = (ImageView) convertView
					.findViewById(R.id.anthor_poster);
			holder.host_level = (ImageView) convertView
					.findViewById(R.id.host_level);
			holder.anthor_name = (TextView) convertView
					.findViewById(R.id.anthor_name);
			holder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
			holder.subscribe_btn = (TextView) convertView.findViewById(R.id.subscribe_btn);
			holder.line = convertView.findViewById(R.id.line);
			holder.tv_fans_num = (TextView) convertView.findViewById(R.id.tv_fans_num);
			holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);//整体部分相应
			holder.iv_loveAnchor = (ImageView) convertView.findViewById(R.id.iv_loveAnchor);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.ll_content.setVisibility(View.VISIBLE); //ll_content框默认处于显示状体，便于复用

		holder.line.setVisibility(View.VISIBLE);
		// An empty or null live title falls back to the default description string.
		if (!TextUtils.isEmpty(info.getMobilelivetitle()))
			holder.tv_id.setText(info.getMobilelivetitle());
		else
			holder.tv_id.setText(context.getResources().getString(R.string.anthor_describe_moren));
		holder.anthor_name.setText(info.getNickname());
		// The numeric wealth level is turned into text because the level helper takes a string.
		Utils.setUserLevelByInt(info.getWealthlevel()+"", holder.host_level);
		RequestOptions options =new RequestOptions()
				.priority(Priority.NORMAL)
				.placeholder(R.drawable.anthor_moren)//加载成功之前占位图
				.error(R.drawable.anthor_moren);//加载错误之后的错误图
		// The same default drawable serves as both the loading placeholder and the error image.
		Glide.with(context).load(info.getHeadimage())
				.apply(options)
				.into(holder.anthor_poster);

		// Only the value 1 counts as followed; any other value shows the follow button.
		if (info.getIsfollow() == 1)
		// 当前已是粉丝
		{
			holder.subscribe_btn.setText("已关注");
			holder.subscribe_btn.setTextColor(context.getResources().getColor(R.color.chat_input_hint));
			holder.subscribe_btn.setBackground(context.getResources().getDrawable(R.drawable.shape_livehall_unattention));
		} else {
			holder.subscribe_btn.setText("关注");
			holder.subscribe_btn.setTextColor(context.getResources().getColor(R.color.white));
			holder.subscribe_btn.setBackground(context.getResources().getDrawable(R.drawable.shape_livehall_addattention));
		}

		holder.tv_fans_num.setText("粉丝数: "+info.getFansnum());

		// isfollow is read at click time, so after a successful toggle the next tap sends the
		// opposite request.
		holder.subscribe_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (info.getIsfollow() == 1) {
					doAttention(false, info);
				} else {
					doAttention(true, info);
				}
			}
		});

		holder.ll_content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// An anchor flag of 1 opens PersonalHomePageFragment and any other value opens
				// UserPageFragment. Both get the uid as a string extra.
				if (info.getAnchor() == 1)
				{
					Intent intent = new Intent(context,
							TranslucentSubPageActivity.class);
					intent.putExtra("CLASSFRAMENT", PersonalHomePageFragment.class);
					Bundle bundle = new Bundle();
					bundle.putString("uid", "" + info.getUid());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(context,
							TranslucentSubPageActivity.class);
					intent.putExtra("CLASSFRAMENT", UserPageFragment.class);
					Bundle bundle = new Bundle();
					bundle.putString("uid", "" + info.getUid());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			}
		});

		return convertView;
	}


	public class ViewHolder {
		TextView noDataText;
		ImageView anthor_poster, host_level;

		ImageView iv_loveAnchor;
		TextView anthor_name, tv_id;
		TextView  subscribe_btn;
		TextView tv_fans_num;
		View line;
		LinearLayout ll_content;
	}

	/**
	 * Sends the target uid as followuid in a GET request to the follow or cancel endpoint, chosen
	 * by the follow flag. The response is parsed into BaseResultInfo.
	 */
	private void doAttention(final boolean follow, final AttentionAnchorBean.AnchorInfo info) {
		NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("followuid", info.getUid());
		String urlStr = follow ? "https://api.showhub.example/dynamic/videoshort/followUser"
				: "https://api.showhub.example/dynamic/videoshort/cancleFollowUser";
		client.get(urlStr, params,
				new BaseJsonHttpResponseHandler<BaseResultInfo>() {
					@Override
					public void onSuccess(int arg0, cz.msebera.android.httpclient.Header[] arg1,
										  String arg2, BaseResultInfo retModel) {
						// A null model (parse failure) or any code other than 200 leaves the flag
						// unchanged and shows no message.
						if (retModel != null && retModel.getCode() == 200) {
							if (follow)
								info.setIsfollow(1);
							else
								info.setIsfollow(0);
							// getView reads isfollow, so this redraw updates the button text,
							// colour and background.
							notifyDataSetChanged();
							// The server's message is shown only when it is non-empty.
							if (!TextUtils.isEmpty(retModel.getMessage())) {
								MyToast.MakeSysToast(NsApp.applicationContext, retModel.getMessage());
							}
						}
					}

					@Override
					protected BaseResultInfo parseResponse(
							String rawJsonData, boolean isFailure)
							throws Throwable {
						// A JsonSyntaxException is caught, reported with a toast and turned into a
						// null result, which onSuccess then ignores. Other throwables propagate to
						// the handler.
						Gson gson = new GsonBuilder().create();
						BaseResultInfo m = null;
						try {
							m = gson.fromJson(rawJsonData, BaseResultInfo.class);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							MyToast.MakeToast(NsApp.applicationContext, "数据解析异常，请重试");
						}
						return m;
					}

					@Override
					public void onFailure(int arg0, cz.msebera.android.httpclient.Header[] arg1,
										  Throwable arg2, String arg3, BaseResultInfo arg4) {
						// Any network or HTTP failure shows a generic failure toast and leaves the
						// item unchanged.
						MyToast.MakeToast(NsApp.applicationContext, "网络异常，操作失败");
					}
				});

	}

}
