/*
 * Shows the comments on an anchor's video. Each row has the commenter's avatar, nickname, an
 * optional "@name" reply target, content with smiley spans and a time. Both row buttons call back
 * into the owning AnchorVideoInfoFragment. Delete first asks for confirmation through
 * Utils.remindUserDialog, then passes the comment id as a string to delComment. Reply passes a
 * UserBase with the commenter's uid and nickname to setReplyUserbase.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorViedoComment;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.util.SmileyParser;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.fragment.AnchorVideoInfoFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;

import java.util.List;

public class VideoCommentAdapter extends BaseAdapter {
	/**
	 * Kept as passed. getCount does not check for null, so the list must be non-null.
	 */
	private List<AnchorViedoComment> commmentList;
	private Context context;
	private DisplayImageOptions mOptions;
	private ImageLoader mImageLoader;
	private SmileyParser mSmileyParser;
	private AnchorVideoInfoFragment parentFragment;
	/**
	 * 0 hides the delete button on every row, and any other value shows it.
	 */
	private int isOwner;

	public VideoCommentAdapter(AnchorVideoInfoFragment parentFragment,Context context,
			List<AnchorViedoComment> hotList,int isOwner) {
		this.parentFragment = parentFragment;
		this.context = context;
		this.commmentList = hotList;
		this.isOwner = isOwner;
		mImageLoader = NsApp.getImageLoaderConfig();
		// resetViewBeforeLoading clears a recycled avatar before the new one loads. Images fade in
		// over 200 ms.
		mOptions = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(200))//显示的图片
		.showImageForEmptyUri(R.drawable.anthor_moren)//设置空图片
		.showImageOnFail(R.drawable.anthor_moren)//设置失败的图片
		.showImageOnLoading(R.drawable.anthor_moren)//设置加载过程中默认显示的图片
		.resetViewBeforeLoading(true)//设置在加载前重置view
		.cacheOnDisk(true)//设置是否存储在SD卡
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		
		mSmileyParser = SmileyParser.getInstance();
	}

	@Override
	public int getCount() {
		return commmentList.size();
	}

	@Override
	public Object getItem(int position) {
		return commmentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private class ChildViewHolder{
		public CircularImageView commentIcon;
		public TextView commentName,commentReplay,commentContent,commentTime;
		public ImageView comment_del,comment_rep;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		// A new row inflates the layout and keeps its child views in the tag. A recycled row
		// reuses that holder.
		if(convertView == null){
			holder = new ChildViewHolder();
			convertView = View.inflate(context, R.layout.ns_anchorvideocomment_item, null);
			holder.commentIcon = (CircularImageView) convertView.findViewById(R.id.comment_icon);
			holder.commentName = (TextView) convertView.findViewById(R.id.tv_commentName);
			holder.commentReplay = (TextView) convertView.findViewById(R.id.tv_comment_replay);
			holder.commentContent = (TextView) convertView.findViewById(R.id.tv_comment_content);
			holder.commentTime = (TextView) convertView.findViewById(R.id.tv_comment_time);
			holder.comment_del = (ImageView) convertView.findViewById(R.id.iv_comment_del);
			holder.comment_rep = (ImageView) convertView.findViewById(R.id.iv_comment_rep);
			convertView.setTag(holder);
		}else{
			holder = (ChildViewHolder) convertView.getTag();
		}
		final AnchorViedoComment anchorViedoComment = commmentList.get(position);
		// A null entry skips all binding, so the row view is returned as it was inflated or
		// recycled.
		if(anchorViedoComment != null){
			mImageLoader.displayImage(anchorViedoComment.getHeadimage(), holder.commentIcon,mOptions);
			holder.commentName.setText(anchorViedoComment.getNickname());
			String str = anchorViedoComment.getContent();
			// The content is wrapped in a SpannableStringBuilder so that SmileyParser can attach
			// its spans to it.
			SpannableStringBuilder sbuild= new SpannableStringBuilder(str);
			holder.commentContent.setText(mSmileyParser.addSmileySpans1(sbuild));
			holder.commentTime.setText(anchorViedoComment.getTimes());
			
			if(isOwner == 0){//是否是主播
				holder.comment_del.setVisibility(View.GONE);
			}else{
				holder.comment_del.setVisibility(View.VISIBLE);
			}
			
			// The reply target shows only when tonickname is non-empty. The trailing space
			// separates it from the content.
			if(!TextUtils.isEmpty(anchorViedoComment.getTonickname())){
				holder.commentReplay.setVisibility(View.VISIBLE);
				holder.commentReplay.setText("@"+anchorViedoComment.getTonickname()+" ");
			}else{
				holder.commentReplay.setVisibility(View.GONE);
			}
			// Listeners are set again on every bind and capture this row's comment, so a recycled
			// row acts on the comment it now shows.
			holder.comment_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Utils.remindUserDialog(context,"确定要删除此条评论？",1, new Utils.CustomDialogListenner(){
						@Override
						public void confirm(String type) {
							//删除评论
							parentFragment.delComment(anchorViedoComment.getId()+"");
						}
						
						// Cancelling the dialog does nothing.
						@Override
						public void cancle() {
							
						}
					});
				}
			});
			
			holder.comment_rep.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//回复别人的评论
					UserBase userBase = new UserBase();
					userBase.setUid(anchorViedoComment.getUid());
					userBase.setNickname(anchorViedoComment.getNickname());
					parentFragment.setReplyUserbase(userBase);
				}
			});
			
		}
		return convertView;
	}

}
