/*
 * Binds a list of Dynamic posts to recycled ListView rows and picks one of three bodies for each
 * post: text plus a photo grid for types 0 and 1, a system notice parsed from JSON content for
 * type 4, or plain text for any other type. getView caches each row's child views in a HolderView
 * stored as the row tag. It fills the author header, the body, up to three comment previews and
 * the like and comment counters, and attaches click handlers that open a detail page, a personal
 * page or the photo browser. setCommentData builds each preview line from a string resource with
 * level-tag placeholders, then calls getNameStartIndex and getToNameStartIndex, which turn those
 * placeholders into icons or delete them. The like button calls doPraiseTask, which updates the
 * shared Dynamic object on success and redraws the row only if it still shows that post.
 */
package com.ixvavel.sixninexiu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.AlbumBrowerActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.CommentResult;
import com.ixvavel.sixninexiu.bean.Dynamic;
import com.ixvavel.sixninexiu.bean.DynamicCommentSimple;
import com.ixvavel.sixninexiu.bean.DynamicPhotoInfo;
import com.ixvavel.sixninexiu.bean.DynamicSystemMsg;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.SmileyParser;
import com.ixvavel.sixninexiu.common.util.TimeUtil;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.fragment.AnchorDynamicDetailFragment;
import com.ixvavel.sixninexiu.fragment.PersonalHomePageFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;
import com.ixvavel.sixninexiu.view.AutoSplitGraidView;
import com.ixvavel.sixninexiu.view.VerticalImageSpan;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态资讯列表
 */
@SuppressLint("NewApi")
public class DynamicListAdapter extends BaseAdapter
{
    /**
     * Used for inflating rows, reading resources and starting activities; the like handler and the
     * photo click cast it to Activity, so the adapter must be built with an Activity for those
     * paths.
     */
    private Context mContext;
    private List<Dynamic> dynamicList;
    /**
     * Shared across getView calls and replaced for each row that shows smiley text, so it only
     * holds the body text built most recently.
     */
    private SpannableStringBuilder builder;
    private SmileyParser mSmileyParser;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    private boolean isEnterAnchorPagehome;
    private PersonalHomePageFragment personalHomePageFragment;
    /**
     * Height cap in dp for a single photo, and the base that a landscape photo's height is scaled
     * from; a 400x300 thumbnail gives 300*200/400 = 150 dp.
     */
    private int MAXWIDTH_HEIGH = 200;
    /**
     * mdynamic holds the post whose detail page was last opened from a click in this adapter;
     * getData returns it and it is null until the first such click.
     */
    private Dynamic mdynamic , dynamicData;
    private List<DynamicCommentSimple> dynamicCommentSimples;
    /**
     * Placeholders expected inside the comment string resources; one marks the author's level icon
     * and the other marks the reply target's level icon.
     */
    private String mLevelTag = "[managelevel]", mToLevelTag = "[tomanagelevel]";
    /**
     * Lengths are 13 and 15 characters; the span arithmetic in setCommentData and the index
     * helpers depends on these exact values.
     */
    private int mLevelTagLength = mLevelTag.length(), mToLevelTagLength = mToLevelTag.length();
    private Bundle bundle = new Bundle();
    private int flag = 1; // 用于判断是个主页(1)还是个人主页(2)

    public DynamicListAdapter(Context context,List<Dynamic> dynamicList, SmileyParser smileyParser, boolean isEnterAnchorPagehome, Fragment fragment , int flag){
        this.dynamicList = dynamicList;
        this.mContext = context;
        this.mSmileyParser = smileyParser;
        this.isEnterAnchorPagehome = isEnterAnchorPagehome;
        this.flag = flag;
        // The fragment is cast only when flag is not 1, so callers passing 1 may pass any
        // fragment; any other flag needs a PersonalHomePageFragment, or the cast throws
        // ClassCastException.
        if (flag != 1) {
            personalHomePageFragment = (PersonalHomePageFragment) fragment;
        }
        this.mImageLoader = NsApp.getImageLoaderConfig();
        // Every image in a row shares these options: the same default drawable is shown while
        // loading, for an empty URI and on failure; RGB_565 uses half the memory per pixel of
        // ARGB_8888, images are cached on disk and decoded subsampled by an integer factor.
        this.mOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showStubImage(R.drawable.anthor_moren)
                .showImageForEmptyUri(R.drawable.anthor_moren).showImageOnFail(R.drawable.anthor_moren).showImageOnLoading(R.drawable.anthor_moren).cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

    }

    
    

    @Override
    public int getCount() {
    	// A null list counts as empty, so the ListView shows no rows instead of throwing.
    	if(dynamicList!=null){
    		return dynamicList.size();
    	}

        return 0;
    }

    @Override
    public Object getItem(int position) {
        // No bounds or null check; the ListView only asks for positions below getCount.
        return dynamicList.get(position);
    }

    @Override
    public long getItemId(int position){
        // The position doubles as the id, so ids move with the items when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        // Builds or refreshes one row; a recycled row still shows the previous post, so every
        // branch below has to set or reset each visibility, text and listener it relies on.
        final Dynamic dynamic = dynamicList.get(position);
        HolderView holder = null;
        DynamicSystemMsg dSystemMsg = null;
        View view = convertView;
        // First use of a row: inflate the layout once and cache the child lookups in a HolderView
        // kept as the row tag, so later bindings skip findViewById.
        if (convertView == null) {
            holder = new HolderView();
            view = View.inflate(mContext, R.layout.dynamic_list_item, null);
            holder.ll_anchor_info = (LinearLayout)view.findViewById(R.id.ll_anchor_info);//主播主页
            holder.anthor_icon = (CircularImageView)view.findViewById(R.id.ahthor_head_portrait);//主播头像
            holder.anthor_name = (TextView)view.findViewById(R.id.tv_anthor_name);//主播昵称
            holder.anthor_level = (ImageView)view.findViewById(R.id.anthor_level);//主播等级图标
            holder.sendTime = (TextView)view.findViewById(R.id.tv_dynamic_sendTime);//发送时间
            holder.fl_system_icon = (FrameLayout)view.findViewById(R.id.fl_system_icon);//系统消息
            holder.iv_dynamic_anchor_icon  = (CircularImageView)view.findViewById(R.id.iv_dynamic_anchor_icon);//系统消息主播头像
            holder.iv_system_tag = (ImageView)view.findViewById(R.id.iv_system_tag);//系统消息标签
            holder.ll_textAndImage = (LinearLayout) view.findViewById(R.id.ll_dynamic_textAndImage);//图文并茂
            holder.ll_textAndImage_text = (LinearLayout) view.findViewById(R.id.ll_dynamic_textAndImage_text);//图文并茂文字部分（上）
            holder.textAndImage_text = (TextView) view.findViewById(R.id.tv_dynamic_textAndImage_text);
            holder.textAndImage_text_more = (TextView) view.findViewById(R.id.tv_textAndImage_more);
            holder.textAndImage_image = (FrameLayout) view.findViewById(R.id.fl_textAndImage_image);
            holder.ll_dynamic_text = (RelativeLayout) view.findViewById(R.id.rl_dynamic_text);//单文字动态
            holder.text_text = (TextView) view.findViewById(R.id.tv_dynamic_text);
            holder.ll_dynamic_comment = (LinearLayout) view.findViewById(R.id.ll_dynamic_comment);//评论部分
            holder.comment_01 = (TextView) view.findViewById(R.id.dynamic_comment_01);
            holder.comment_02 = (TextView) view.findViewById(R.id.dynamic_comment_02);
            holder.comment_03 = (TextView) view.findViewById(R.id.dynamic_comment_03);
            holder.comment_more = (TextView) view.findViewById(R.id.dynamic_comment_more);
            holder.tv_send_love = (TextView) view.findViewById(R.id.love_num);//动态点赞数
            holder.tv_send_comment = (TextView) view.findViewById(R.id.comment_num);//动态评论数
            holder.ll_freshnews_love = (LinearLayout) view.findViewById(R.id.ll_freshnews_love);//点赞
            holder.love_iv = (ImageView) view.findViewById(R.id.love_iv);
            holder.ll_freshnews_comment = (LinearLayout) view.findViewById(R.id.ll_freshnews_comment);//评论
            view.setTag(holder);
        }else {
            holder = (HolderView) convertView.getTag();

        }
        if(dynamic.getInfo() != null){
            // The avatar's tag remembers the head image URL it shows, so a recycled row showing
            // the same URL skips the reload; name and level icon are set inside the same check and
            // therefore change only when the URL differs.
            if(holder.anthor_icon.getTag()==null||!holder.anthor_icon.getTag().equals(dynamic.getInfo().getHeadimage())) {//主播头像
                mImageLoader.displayImage(dynamic.getInfo().getHeadimage(), holder.anthor_icon, mOptions);
                holder.anthor_name.setText(dynamic.getInfo().getNickname());//昵称
                holder.anthor_level.setImageDrawable(mContext.getResources().getDrawable(Utils.getHostLevelDrawable(dynamic.getInfo().getCreditLevel())));
                holder.anthor_icon.setTag(dynamic.getInfo().getHeadimage());
            }

        }else{
            // Without author info, an empty URI makes the loader show the default drawable, and
            // clearing the tag forces the next post that has info to load its avatar.
            mImageLoader.displayImage("", holder.anthor_icon, mOptions);
            holder.anthor_icon.setTag(null);
            holder.anthor_name.setText("");//昵称
        }
        holder.sendTime.setText(TimeUtil.getDescriptionTimeFromTimestamp2(dynamic.getAddtime()));//发送动态

        if (dynamic.getType() == 0 || dynamic.getType() == 1) {//文字+图片动态
            holder.ll_dynamic_text.setVisibility(View.GONE);
            holder.ll_textAndImage.setVisibility(View.VISIBLE);
            // Tapping the text opens the detail page with this post's id and its own type, and
            // records the post in mdynamic.
            holder.textAndImage_text.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, SubPageActivity.class);
	    			intent.putExtra("CLASSFRAMENT", AnchorDynamicDetailFragment.class);
	    			Bundle bundle = new Bundle();
	    			bundle.putLong("id", dynamic.getDynamicid());
	    			mdynamic = dynamic;
	    			bundle.putInt("type", dynamic.getType());
	    			intent.putExtras(bundle);
	    			mContext.startActivity(intent);
				}
			});
            // The text block appears only for non-empty content, and the "more" label is always
            // hidden here; the smiley parser turns emoticon codes in the content into image spans.
            if(!TextUtils.isEmpty(dynamic.getContent())){
                holder.ll_textAndImage_text.setVisibility(View.VISIBLE);
                builder = new SpannableStringBuilder(dynamic.getContent());
                holder.textAndImage_text.setText(mSmileyParser.addSmileySpans1(builder));
                holder.textAndImage_text_more.setVisibility(View.GONE);
                holder.textAndImage_text_more.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, SubPageActivity.class);
		    			intent.putExtra("CLASSFRAMENT", AnchorDynamicDetailFragment.class);
		    			Bundle bundle = new Bundle();
		    			bundle.putLong("id", dynamic.getDynamicid());
		    			bundle.putInt("type", dynamic.getType());
		    			intent.putExtras(bundle);
		    			mContext.startActivity(intent);
					}
				});
            }else {
                holder.ll_textAndImage_text.setVisibility(View.GONE);
            }

            // The grid is as wide as the screen minus 20 dp, and its height depends on the photo
            // count: one photo follows its aspect, 2 to 3 use one row (a third of the width), 4 to
            // 6 two rows, and 7 or more a square; on a 1080 px screen at density 3, width is 1020,
            // so 2 photos give 340, 5 give 680 and 9 give 1020.
            if(dynamic.getPhoto() != null && dynamic.getPhoto().size() > 0) {
                holder.textAndImage_image.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = holder.textAndImage_image.getLayoutParams();
                params.width = NsApp.getScreenWidth(mContext) - Utils.dip2px(mContext,20);
                if (dynamic.getPhoto().size() == 1){
                    int width = dynamic.getPhoto().get(0).getThumbw();
                    int height = dynamic.getPhoto().get(0).getThumbh();
                    // A landscape thumbnail gets a height proportional to the 200 dp cap using
                    // integer math, while a portrait or square one gets the full 200 dp; the
                    // division only runs when width is larger than height.
                    if (width > height) {
                        params.height = Utils.dip2px(mContext,(height * MAXWIDTH_HEIGH)/width);
                    }else {
                        params.height = Utils.dip2px(mContext,MAXWIDTH_HEIGH);
                    }
                }else if (dynamic.getPhoto().size() > 1 && dynamic.getPhoto().size() <= 3){
                    params.height = (NsApp.getScreenWidth(mContext) - Utils.dip2px(mContext,20)) / 3;
                }else if (dynamic.getPhoto().size() > 3 && dynamic.getPhoto().size() <= 6) {
                    params.height = (NsApp.getScreenWidth(mContext) - Utils.dip2px(mContext,20)) * 2 / 3;
                }else if (dynamic.getPhoto().size() > 6) {
                    params.height = NsApp.getScreenWidth(mContext) - Utils.dip2px(mContext,20);
                }

                holder.textAndImage_image.setLayoutParams(params);
                // A recycled row may still hold the previous post's grid, so it is cleared before
                // a newly built grid is added.
                holder.textAndImage_image.removeAllViews();
                AutoSplitGraidView autoSplitView = this.getAutoSplitView(dynamic.getPhoto());
                holder.textAndImage_image.addView(autoSplitView);
            }else {
                holder.textAndImage_image.setVisibility(View.GONE);
            }

        }else if (dynamic.getType() == 4){//系统消息
            holder.ll_textAndImage.setVisibility(View.GONE);
            holder.ll_dynamic_text.setVisibility(View.VISIBLE);
            Gson gson = new GsonBuilder().create();
            try {
                dSystemMsg = gson.fromJson(dynamic.getContent(), DynamicSystemMsg.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (dSystemMsg != null) {
                // Sub type 1 shows the author avatar with a level-up badge, 2 shows it with a
                // guard badge, and any other value hides the badge and shows the content as plain
                // text.
                switch (dSystemMsg.getType()) {
                    case 1://升级
                        holder.fl_system_icon.setVisibility(View.VISIBLE);
                        // Same URL-in-tag check as the header avatar, so an unchanged avatar is
                        // not reloaded.
                        if(holder.iv_dynamic_anchor_icon.getTag()==null||!holder.iv_dynamic_anchor_icon.getTag().equals(dynamic.getInfo().getHeadimage())) {
                            mImageLoader.displayImage(dynamic.getInfo().getHeadimage(), holder.iv_dynamic_anchor_icon, mOptions);
                            holder.iv_dynamic_anchor_icon.setTag(dynamic.getInfo().getHeadimage());
                        }
                        holder.iv_system_tag.setImageResource(R.drawable.system_msg_leveup);
                        // The level number gets a leading space in every place it appears, then
                        // the first occurrence is found; with level 12 and content "reached 12
                        // now", the text becomes "reached  12 now" and index points at "12". The
                        // content is expected to contain the level number.
                        String lvString = dSystemMsg.getLevel() + "";
                        String tempString = dSystemMsg.getContent().replace(lvString,  " " + lvString);
                        int index = tempString.indexOf(lvString);
                        SpannableStringBuilder builder = new SpannableStringBuilder(tempString);
                        int level = Utils.getHostLevelDrawable(dSystemMsg.getLevel());
                        // The image span runs from the level number to the end of the text, so the
                        // number and everything after it are drawn as one level icon.
                        builder.setSpan(new VerticalImageSpan(mContext, level, 0), index, tempString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        holder.text_text.setText(builder);

                        break;
                    case 2://守护
                        holder.fl_system_icon.setVisibility(View.VISIBLE);
                        if(holder.iv_dynamic_anchor_icon.getTag()==null||!holder.iv_dynamic_anchor_icon.getTag().equals(dynamic.getInfo().getHeadimage())) {

                            mImageLoader.displayImage(dynamic.getInfo().getHeadimage(), holder.iv_dynamic_anchor_icon, mOptions);
                        }
                        holder.iv_system_tag.setImageResource(R.drawable.system_msg_guard);
                        holder.text_text.setText(dSystemMsg.getContent());
                        break;

                    default:
                        holder.fl_system_icon.setVisibility(View.GONE);
                        holder.text_text.setText(dSystemMsg.getContent());
                        break;
                }
            }else {
                holder.fl_system_icon.setVisibility(View.GONE);
                holder.text_text.setText("");
            }
            // Tapping a system notice opens the detail page with type 0 rather than the post's own
            // type.
            holder.ll_dynamic_text.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, SubPageActivity.class);
	    			intent.putExtra("CLASSFRAMENT", AnchorDynamicDetailFragment.class);
	    			Bundle bundle = new Bundle();
	    			bundle.putLong("id", dynamic.getDynamicid());
	    			mdynamic = dynamic;
	    			bundle.putInt("type", 0);
	    			intent.putExtras(bundle);
	    			mContext.startActivity(intent);
				}
			});
        } else {//其他类型动态（全算文字动态）
            // Clearing the listener stops a recycled row that last showed a type 4 post from
            // keeping that post's detail click.
            holder.ll_dynamic_text.setOnClickListener(null);
            holder.ll_textAndImage.setVisibility(View.GONE);
            holder.ll_dynamic_text.setVisibility(View.VISIBLE);
            holder.fl_system_icon.setVisibility(View.GONE);
            builder = new SpannableStringBuilder(dynamic.getContent());
            holder.text_text.setText(mSmileyParser.addSmileySpans1(builder));//发送文字内容
        }
        // At most three comment previews are shown, and the "more" link appears only when there
        // are more than three; five comments show the first three plus "more".
        if (dynamic != null && dynamic.getComment() != null && dynamic.getComment().size() > 0) {//评论内容
            holder.ll_dynamic_comment.setVisibility(View.VISIBLE);
            if (dynamic.getComment().size() == 1) {
                holder.comment_01.setVisibility(View.VISIBLE);
                holder.comment_02.setVisibility(View.GONE);
                holder.comment_03.setVisibility(View.GONE);
                holder.comment_more.setVisibility(View.GONE);
                setCommentData(dynamic.getComment().get(0), holder.comment_01);
            }else if (dynamic.getComment().size() == 2) {
                holder.comment_01.setVisibility(View.VISIBLE);
                holder.comment_02.setVisibility(View.VISIBLE);
                holder.comment_03.setVisibility(View.GONE);
                holder.comment_more.setVisibility(View.GONE);
                setCommentData(dynamic.getComment().get(0), holder.comment_01);
                setCommentData(dynamic.getComment().get(1), holder.comment_02);
            }else if (dynamic.getComment().size() == 3) {
                holder.comment_01.setVisibility(View.VISIBLE);
                holder.comment_more.setVisibility(View.GONE);
                holder.comment_02.setVisibility(View.VISIBLE);
                holder.comment_03.setVisibility(View.VISIBLE);
                setCommentData(dynamic.getComment().get(0), holder.comment_01);
                setCommentData(dynamic.getComment().get(1), holder.comment_02);
                setCommentData(dynamic.getComment().get(2), holder.comment_03);
            }else if (dynamic.getComment().size() > 3) {
                holder.comment_01.setVisibility(View.VISIBLE);
                holder.comment_02.setVisibility(View.VISIBLE);
                holder.comment_03.setVisibility(View.VISIBLE);
                setCommentData(dynamic.getComment().get(0), holder.comment_01);
                setCommentData(dynamic.getComment().get(1), holder.comment_02);
                setCommentData(dynamic.getComment().get(2), holder.comment_03);
                holder.comment_more.setVisibility(View.VISIBLE);
            }
        }else {
            holder.ll_dynamic_comment.setVisibility(View.GONE);
        }
        holder.comment_01.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
        holder.comment_02.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
        holder.comment_03.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
        // An ispraise value of 1 shows the liked icon, and anything else shows the unliked one;
        // setBackground exists only from API level 16, so older devices use setBackgroundDrawable.
        if (dynamic.getIspraise() == 1) {
            if(Build.VERSION.SDK_INT < 16){
                holder.love_iv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.freshnews_praise__icon_select));
            }else {
                holder.love_iv.setBackground(mContext.getResources().getDrawable(R.drawable.freshnews_praise__icon_select));
            }
        }else {
            if(Build.VERSION.SDK_INT < 16){
                holder.love_iv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.freshnews_praise__icon_unselect));
            }else {
                holder.love_iv.setBackground(mContext.getResources().getDrawable(R.drawable.freshnews_praise__icon_unselect));
            }
        }

        //喜欢数
        if (dynamic.getUpnum() > 0) {
            // Counts of zero or less show a label instead of a number, and the reply count below
            // does the same.
            holder.tv_send_love.setText(dynamic.getUpnum() + "");
        }else {
            holder.tv_send_love.setText("喜欢");
        }
        //评论数
        if (dynamic.getReplynum() > 0) {
            holder.tv_send_comment.setText(dynamic.getReplynum() + "");
        }else {
            holder.tv_send_comment.setText("评论");
        }
        // "More" opens the detail page for the full comment list and records the post in mdynamic.
        holder.comment_more.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SubPageActivity.class);
    			intent.putExtra("CLASSFRAMENT", AnchorDynamicDetailFragment.class);
    			Bundle bundle = new Bundle();
    			bundle.putLong("id", dynamic.getDynamicid());
    			mdynamic = dynamic;
    			bundle.putInt("type", 0);
    			intent.putExtras(bundle);
    			mContext.startActivity(intent);
            }
        });

        // Links the like icon to the post it currently shows; doPraiseTask compares this tag when
        // the response arrives to notice that the row was rebound to another post in the meantime.
        holder.love_iv.setTag(dynamic);
        // The listener needs a final reference to this binding's holder.
        final HolderView holdview = holder;
        holder.ll_freshnews_love.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fast second tap is ignored, and a guest is sent to login, which needs mContext
                // to be an Activity.
                if(Utils.isFastDoubleClick()) {
                    return;
                }
                if(!NsApp.mAccountManager.isUserLogin()) {
                    Utils.startLogin((Activity)mContext,  NsApp.applicationContext.getString(R.string.login_dynam));
                    return;
                }
                // Only a post that is not yet liked sends a request, so tapping a liked post does
                // nothing.
                if(dynamic.getIspraise() == 0) {
                    doPraiseTask(dynamic, holdview.tv_send_love,holdview.love_iv);
                }
            }
        });
        // Opens the same detail page as the other clicks but adds toPage 1 to the extras.
        holder.ll_freshnews_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	Intent intent = new Intent(mContext, SubPageActivity.class);
    			intent.putExtra("CLASSFRAMENT", AnchorDynamicDetailFragment.class);
    			Bundle bundle = new Bundle();
    			bundle.putLong("id", dynamic.getDynamicid());
    			mdynamic = dynamic;
    			bundle.putInt("type", 0);
    			bundle.putInt("toPage", 1);
    			intent.putExtras(bundle);
    			mContext.startActivity(intent);
            }
        });
        
        // With isEnterAnchorPagehome set, tapping the header opens the author's personal page by
        // uid with roomType 1; otherwise it opens this post's detail page. Both paths do nothing
        // when the post has no author info.
        holder.ll_anchor_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnterAnchorPagehome) {
                	if (dynamic.getInfo() != null) {
                		Intent intent = new Intent(mContext, SubPageActivity.class);
		        		intent.putExtra("CLASSFRAMENT", PersonalHomePageFragment.class); 
		        		Bundle bundle = new Bundle();
		        		bundle.putInt("roomType", 1);
		        		bundle.putString("uid", dynamic.getInfo().getUid());
		        		intent.putExtras(bundle);
		        		mContext.startActivity(intent);
                	}
                }else {
                	if(dynamic.getInfo()!=null)
				    {
		                Intent intent = new Intent(mContext, SubPageActivity.class);
		    			intent.putExtra("CLASSFRAMENT", AnchorDynamicDetailFragment.class);
		    			Bundle bundle = new Bundle();
		    			bundle.putLong("id", dynamic.getDynamicid());
		    			mdynamic = dynamic;
		    			bundle.putInt("type", 0);
		    			intent.putExtras(bundle);
		    			mContext.startActivity(intent);
                    }
                }
            }
        });
        return view;
    }

    /**
     * Builds one comment preview line: a reply (non-zero touid, which must be empty or numeric
     * text) uses the two-name format, and any other comment uses the one-name format; level
     * placeholders are turned into icons, names are colored and smileys are applied last.
     */
    private void setCommentData(DynamicCommentSimple data, TextView textView){

    	String nickName = "";

    	// A null or empty nickname becomes "", so the format and the color span below get an empty
    	// name instead of null.
    	if(!TextUtils.isEmpty(data.getNickname())){
    		nickName =  data.getNickname();
    	}

    	SpannableStringBuilder builder;
    	if(!TextUtils.isEmpty(data.getTouid()) && (Integer.parseInt(data.getTouid()) != 0)){
			String spanTextSecond = mContext.getString(R.string.dynamic_comment_02, nickName,data.getTonickname(), data.getContent());
        	builder = new SpannableStringBuilder(spanTextSecond);
        	// The first helper either deletes the [managelevel] tag or covers it with an icon and
        	// returns 0 or 13; adding the nickname length and 5 gives the to-name offset, e.g. tag
        	// kept, nickname "Ann": 13 + 3 + 5 = 21.
        	int toNamePosition = getNameStartIndex(spanTextSecond, data, builder);
        	if (!TextUtils.isEmpty(data.getNickname())) {
        		toNamePosition = toNamePosition + data.getNickname().length() + 5;
        		builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_color_title_2)), 0, data.getNickname().length(),
            			Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}else {
				toNamePosition = toNamePosition + 5;
			}

        	// Handles the [tomanagelevel] tag on the same builder; it has to run after the first
        	// tag is handled, because it shifts its index back when that tag was deleted.
        	getToNameStartIndex(spanTextSecond, data, builder);
        	// When there is no nickname this span has zero length.
        	builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_color_title_2)), 0, nickName.length(),
        			Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        	// Colors the reply target's name from the offset worked out above, over the length of
        	// that name.
        	if (!TextUtils.isEmpty(data.getTonickname())) {
        		builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_color_title_2)), toNamePosition,
            			toNamePosition + data.getTonickname().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}

		}else{
			// One-name format: the colored prefix covers the tag result, the nickname and 3 more
			// characters; with no level and nickname "Ann" that is 0 + 3 + 3 = 6 characters from
			// the start.
			String spanTextFirst = mContext.getString(R.string.dynamic_comment_01, nickName,data.getContent());
        	builder = new SpannableStringBuilder(spanTextFirst);
        	int commentPosition = getNameStartIndex(spanTextFirst, data, builder);
        	if (!TextUtils.isEmpty(data.getNickname())) {
        		commentPosition = commentPosition + data.getNickname().length() + 3;
			}else {
				commentPosition = commentPosition + 3;
			}

        	builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_color_title_2)), 0, commentPosition,
        			Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
    	// Smiley spans are added after the level and color spans, over the whole built line.
    	textView.setText(mSmileyParser.addSmileySpans1(builder));

    }

    /**
     * 用昵称级别图标替换等级标记，无级别时删除标记；返回标记长度（无图标时为0）
     * */
    public int getNameStartIndex(String spanText, DynamicCommentSimple data, SpannableStringBuilder builder){
		// The index comes from the untouched format string, which still matches the builder at
		// this point; the format must contain the tag, since a missing tag gives -1 and the
		// builder call would throw. Level 0 shortens the builder by 13 characters, while any other
		// level keeps the text and draws it as an icon.
		int start = spanText.indexOf(mLevelTag);
		int end = start + mLevelTagLength;
		if (getNickNameTagLevel(data) == 0) {
			builder.replace(start,end,"");
			return 0;
		}else {
			int dynamicCommentLevelDrawable = Utils.getDynamicCommentLevelDrawable(getNickNameTagLevel(data));
			builder.setSpan(new VerticalImageSpan(mContext, dynamicCommentLevelDrawable, 0), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		return mLevelTagLength;
    }

    /**
     * 绑定评论昵称之后二个级别头像的位置
     * */
    public int getToNameStartIndex(String spanText, DynamicCommentSimple data, SpannableStringBuilder builder){
    	// The index is read from the original string, so if the first tag was deleted the builder
    	// is 13 characters shorter and start moves back by that much; e.g. tag at 30 in the string
    	// becomes 17 in the builder. It returns 0 when the tag is deleted, otherwise 15 + 1 = 16.
    	int start = spanText.indexOf(mToLevelTag);
    	int end;
		if (getNickNameTagLevel(data) == 0) {
			start = start - mLevelTagLength;
		}
    	end = start+ mToLevelTagLength;
    	if ( getToNickNameTagLevel(data) == 0) {
			builder.replace(start,end,"");
			return 0;
		}else {
			int dynamicCommentLevelDrawable = Utils.getDynamicCommentLevelDrawable(getToNickNameTagLevel(data));
			builder.setSpan(new VerticalImageSpan(mContext, dynamicCommentLevelDrawable, 0), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		return mToLevelTagLength + 1;
    }

    /**
     * 获取昵称级别
     * 0:无等级 1：守护  2： 房管
     * 当有房管可能同时有守护，默认显示守护
     * */
    private int getNickNameTagLevel(DynamicCommentSimple data){
    	// Guard status is checked first, so a user who is both guard and owner gets 1.
    	if (data.getGuardgid() != 0 || data.getIsowner() == 1) {
    		if (data.getGuardgid() != 0) {
				return 1;
			}else if(data.getIsowner() == 1){
				return 2;
			}
		}else {
			return 0;
		}
    	return 0;
    }

    /**
     * 获取被回复人的昵称级别
     * 0:无等级 1：守护  2： 房管
     * 当有房管可能同时有守护，默认显示守护
     * */
    private int getToNickNameTagLevel(DynamicCommentSimple data){
    	// Same rule for the reply target: a non-zero guard id gives 1, owner status alone gives 2,
    	// and neither gives 0.
    	if (data.getToguardgid() != 0 || data.getToisowner() == 1) {
    		if (data.getToguardgid() != 0) {
				return 1;
			}else if(data.getToisowner() == 1){
				return 2;
			}
		}else {
			return 0;
		}
    	return 0;
    }

    /**
     * Returns the post that was last opened by a click, or null before any click.
     */
    public Dynamic getData(){
    	return mdynamic;
    }

    public List<DynamicCommentSimple> getCommentDatas(){
    	
    	return dynamicCommentSimples;
    }

    
    /**
     * Builds a grid with one center-cropped ImageView per photo, loading each thumbnail URL; a
     * single photo also passes its thumbnail size so the grid can lay it out, and every image gets
     * a click handler that carries its index.
     */
    private AutoSplitGraidView getAutoSplitView(List<DynamicPhotoInfo> dyPhotoList){
        AutoSplitGraidView autoSplitGraidView = new AutoSplitGraidView(mContext);
        if (dyPhotoList.size() == 1) {
            int width = dyPhotoList.get(0).getThumbw();
            int height = dyPhotoList.get(0).getThumbh();
            autoSplitGraidView.setOneImageInfo(width, height);
        }
        autoSplitGraidView.setGraidCount(dyPhotoList.size());
        for (int i = 0; i < dyPhotoList.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String imageUrl = dyPhotoList.get(i).getPhotothumburl();
            mImageLoader.displayImage(imageUrl, imageView, mOptions);
            AutoSplitGraidViewItemClick autoSplitGraidViewItemClick = new AutoSplitGraidViewItemClick(dyPhotoList,i);
            imageView.setOnClickListener(autoSplitGraidViewItemClick);
            autoSplitGraidView.addView(imageView);
        }
        return autoSplitGraidView;
    }

	/**
	 * Click handler for one grid image, holding the post's full photo list and that image's
	 * position in it.
	 */
	class AutoSplitGraidViewItemClick implements View.OnClickListener{
		public int index;
		public List<DynamicPhotoInfo> dyPhotoList;
		public AutoSplitGraidViewItemClick(List<DynamicPhotoInfo> dyPhotoList, int index) {
			this.index = index;
			this.dyPhotoList = dyPhotoList;
		}
		@Override
		public void onClick(View v) {
			// Opens the album browser at the tapped position, with dynamicType 1 and the list of
			// large-image URLs.
			Intent intent = new Intent(mContext, AlbumBrowerActivity.class);
			intent.putExtra("curPosition", index);
			intent.putExtra("dynamicType", 1);
			ArrayList<String> photoList = new ArrayList<String>();
			for (int i = 0; i < dyPhotoList.size(); i++) {
                // Each large-image URL is derived from its thumbnail URL by replacing every "_s."
                // with "_b.".
                String photoBigUrl = dyPhotoList.get(i).getPhotothumburl().replace("_s.", "_b.");
                if (!photoBigUrl.contains("_s.")) {
                	photoList.add(photoBigUrl);
				}
            }
			intent.putStringArrayListExtra("photoList", photoList);
			mContext.startActivity(intent);
			((Activity)mContext).overridePendingTransition(R.anim.zoom_in, 0);
		}
	}
	
	/**
     * 点赞
     *
     * @param dynamic
     *            被点赞的动态
     * @param numberTextView
     *            点赞数
     * @param love_iv
     *            点赞图标
     */
    public void doPraiseTask(final Dynamic dynamic, final TextView numberTextView, final ImageView love_iv){
        // A new client is created for each request with URL encoding turned off; the request sends
        // the post id and, when a user record exists, its token.
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        client.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("subid", dynamic.getDynamicid());
        if(NsApp.mUserBase != null) {
            params.put("token", NsApp.mUserBase.getToken());
        }
       client.get("http://api.liveshow.example/dynamic/praise/addPraise", params, new BaseJsonHttpResponseHandler<CommentResult>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonData, CommentResult registerresult){
                // A null result, which comes from unparsable JSON, is ignored with no message.
                if (registerresult != null) {
                            // On code 200 the model is updated before the tag check, so even if
                            // the row was recycled, the next getView of this post shows it liked
                            // with the new count; the visible row is touched only if it still
                            // shows this post.
                            if (200 == registerresult.getCode()) {
                            	dynamic.setIspraise(1);
                            	dynamic.setUpnum(dynamic.getUpnum() + 1);
                            	if (love_iv.getTag() != dynamic) {
                            		return;
                            	}
                            	numberTextView.setText(dynamic.getUpnum() + "");
                            	// Sets the liked icon with setBackgroundDrawable on every API
                            	// level, then plays the scale-shake animation on it.
                            	love_iv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.freshnews_praise__icon_select));
                                //捕获点击状态，加动画
                                Animation animationPraise = AnimationUtils.loadAnimation(mContext,R.anim.praise_scale_shake);
                                love_iv.startAnimation(animationPraise);
                            }else {
                            	 // Any other code shows a toast with the server's code and
                            	 // message.
                            	 MyToast.MakeToast(mContext, "code == " + registerresult.getCode() + " message == " + registerresult.getMessage());
                            }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, CommentResult commentResult){
            	// Any failed request shows the same timeout toast, whatever its status.
            	MyToast.MakeToast(mContext, "网络连接超时，请重试");
            }

            @Override
            protected CommentResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable{
                CommentResult parseBeen = null;
                Gson gson = new GsonBuilder().create();
                try {
                    parseBeen = gson.fromJson(rawJsonData, CommentResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return parseBeen;
            }
        });
    }


	/**
	 * Cached child views of one inflated row, kept as that row's tag so a recycled row can be
	 * rebound without looking up its views again.
	 */
	class HolderView{

        public LinearLayout ll_textAndImage;
        public LinearLayout ll_textAndImage_text;
        public FrameLayout textAndImage_image;
        public TextView textAndImage_text_more;
        public TextView textAndImage_text;
        public RelativeLayout ll_dynamic_text;
        public TextView text_text;
        public LinearLayout ll_anchor_info;
        public CircularImageView anthor_icon;
        public TextView anthor_name;
        public ImageView anthor_level;
        public TextView sendTime;
        public FrameLayout fl_system_icon;
        public CircularImageView iv_dynamic_anchor_icon;
        public ImageView iv_system_tag;
        public LinearLayout ll_dynamic_comment;
        public TextView comment_01;
        public TextView comment_02;
        public TextView comment_03;
        public TextView comment_more;
        public LinearLayout ll_freshnews_love;
        public LinearLayout ll_freshnews_comment;
        public TextView tv_send_love;
        public ImageView love_iv;
        public TextView tv_send_comment;
    }

}
