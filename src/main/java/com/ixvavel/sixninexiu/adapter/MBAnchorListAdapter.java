/*
 * Feeds a list widget with one row per AnchorInfo from a list the caller supplies. Each row layout
 * is inflated once, and its child views are cached in a ViewHolder stored as the row's tag.
 * getView binds each entry: a square cover sized to the screen width, an avatar, the name, an
 * optional title, the province and an online count whose number is styled. Image loads are skipped
 * when the ImageView's tag already holds the same URL, so a recycled row reloads only when the
 * address changes.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.common.util.Utils;

import java.util.List;

/**
 * 直播间主播列表适配器
 */

public class MBAnchorListAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied, and must be non-null because getCount calls size() on it
	 * directly; callers that change it must call notifyDataSetChanged.
	 */
	private List<AnchorInfo> mAnchors;
	private Context mContext;

	public MBAnchorListAdapter(Context context, List<AnchorInfo> anchorInfos) {
		this.mContext = context;
		this.mAnchors = anchorInfos;
	}

	@Override
	public int getCount() {
		return mAnchors.size();
	}

	@Override
	public Object getItem(int position) {
		return mAnchors.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an anchor when the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AnchorInfo info = mAnchors.get(position);
		ViewHolder holder;
		// A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
		// run only when a row is first inflated.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.mb_item_anchorlist,
					null);
			holder.mAnchorAvatar = (ImageView) convertView
					.findViewById(R.id.iv_player_header);
			holder.mAnchorCover = (ImageView) convertView
					.findViewById(R.id.iv_player_cover);
			holder.mAnchorName = (TextView) convertView
					.findViewById(R.id.iv_player_name);
			holder.mAnchorLocation = (TextView) convertView
					.findViewById(R.id.iv_player_location);
			holder.mAnchorViewerCount = (TextView) convertView
					.findViewById(R.id.iv_player_viewer_count);
			holder.mAnchorDesc = (TextView) convertView
					.findViewById(R.id.tv_player_content_desc);
			holder.mAnchorStatus = (ImageView) convertView.findViewById(R.id.recommend_anthor_Tag);
			convertView.setTag(holder);
		}
        //设置内容
		ViewGroup.LayoutParams params = holder.mAnchorCover.getLayoutParams();
		// The cover is forced square at full screen width: a 1080-pixel-wide screen gives a 1080 ×
		// 1080 cover, whatever the layout file declares.
		params.width = NsApp.getScreenWidth(mContext);
		params.height = params.width ;
		holder.mAnchorCover.setLayoutParams(params);
		// The mobile live image wins; the hall poster is used only when that field is null or
		// empty.
		if(TextUtils.isEmpty(info.getMobileliveimg())){
			// The tag records the URL this view last loaded, so a recycled row that already shows
			// this address skips the repeated display call.
			if(holder.mAnchorCover.getTag()==null || !holder.mAnchorCover.getTag().equals(info.getPhonehallposter())){
				NsApp.displayImage(holder.mAnchorCover, info.getPhonehallposter());
				holder.mAnchorCover.setTag(info.getPhonehallposter());
			}
		}else{//统一使用封面图地址
			if(holder.mAnchorCover.getTag()==null || !holder.mAnchorCover.getTag().equals(info.getMobileliveimg())){
				NsApp.displayImage(holder.mAnchorCover, info.getMobileliveimg());
				holder.mAnchorCover.setTag(info.getMobileliveimg());
			}
		}

		// The same tag check as the cover, applied to the 120-size head image.
		if(holder.mAnchorAvatar.getTag()==null || !holder.mAnchorAvatar.getTag().equals(info.getHeadimage120())){
			NsApp.displayImage(holder.mAnchorAvatar, info.getHeadimage120());
			holder.mAnchorAvatar.setTag(info.getHeadimage120());
		}
		holder.mAnchorName.setText(info.getNickname());
		// A null or empty title hides the description; the other branch must set VISIBLE again
		// because a recycled row may have been hidden.
		if(TextUtils.isEmpty(info.getMobilelivetitle())){
			holder.mAnchorDesc.setVisibility(View.GONE);
		}else
		{
			holder.mAnchorDesc.setVisibility(View.VISIBLE);
			holder.mAnchorDesc.setText(info.getMobilelivetitle());
		}
		holder.mAnchorLocation.setText(info.getProvince());

		// Builds text such as "1234在线" and styles only the leading count: the colour and 16dp size
		// spans cover index 0 up to the count's length (4 here), leaving the suffix in the default
		// style.
		SpannableStringBuilder builder = new SpannableStringBuilder(info.getUsercount() + "在线");
		ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.public_selece_textcolor));
		builder.setSpan(redSpan, 0, info.getUsercount().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(Utils.dip2px(mContext, 16));
		builder.setSpan(textSizeSpan,  0, info.getUsercount().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		holder.mAnchorViewerCount.setText(builder);
        // Status 0 hides the tag icon and 1 shows it; any other value leaves whatever visibility
        // the row had from its previous use.
        if (info.getStatus() == 0 ) {
            holder.mAnchorStatus.setVisibility(View.GONE);
        }else if (info.getStatus() == 1 ) {
            holder.mAnchorStatus.setVisibility(View.VISIBLE);
        }
		return convertView;
	}


	/**
	 * Child views of one inflated row, looked up once and reused for every position the row is
	 * recycled into.
	 */
	public class ViewHolder {
		ImageView mAnchorAvatar;
		ImageView mAnchorCover;
		TextView mAnchorName;
		TextView mAnchorLocation;
		TextView mAnchorViewerCount;
		TextView mAnchorDesc;
        ImageView mAnchorStatus;
	}

}
