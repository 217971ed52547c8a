/*
 * Binds a list of "about me" dynamic entries (replies and comments on posts) to rows, each showing
 * the sender's avatar, badge, time, reply text and a preview of the original post. getView reuses
 * row views through HolderView and rebuilds every field on each bind, including click listeners,
 * so a recycled row never keeps the previous item's data. Tapping the preview opens the post
 * detail page and records that entry for getData. Tapping the thumbnail opens the photo browser
 * with the post's thumbnails.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.AlbumBrowerActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.Dynamic;
import com.ixvavel.sixninexiu.bean.DynamicAboutMeInfo;
import com.ixvavel.sixninexiu.bean.DynamicPhotoInfo;
import com.ixvavel.sixninexiu.bean.DynamicSystemMsg;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.SmileyParser;
import com.ixvavel.sixninexiu.common.util.TimeUtil;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.fragment.AnchorDynamicDetailFragment;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;

import java.util.ArrayList;
import java.util.List;

public class DynamicAboutMeAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference, so changes made by the caller show up after notifyDataSetChanged.
     */
    private List<DynamicAboutMeInfo> list;

    /**
     * Entry whose original-post preview was tapped last. The preview's click listener sets it and
     * getData returns it; it stays null until the first tap.
     */
    private DynamicAboutMeInfo mdynamicAboutMeInfo;
    private SmileyParser mSmileyParse;

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    public DynamicAboutMeInfo getData() {
        return mdynamicAboutMeInfo;
    }

    public DynamicAboutMeAdapter(Context context, SmileyParser mSmileyParse, List<DynamicAboutMeInfo> list) {
        this.context = context;
        this.list = list;
        this.mSmileyParse = mSmileyParse;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so an id does not follow an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder = null;
        final DynamicAboutMeInfo dynamicAboutMeInfo = list.get(position);
        // Only a freshly inflated row looks up its child views; recycled rows get them from the
        // HolderView stored in the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.dynamic_aboutme_list_item, null);
            holder = new HolderView();
            holder.sendUser_Icon = (CircularImageView) convertView.findViewById(R.id.ahthor_head_portrait);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_anthor_name);
            holder.sendUser_level = (ImageView) convertView.findViewById(R.id.anthor_level);
            holder.sendTime = (TextView) convertView.findViewById(R.id.tv_dynamic_sendTime);
            holder.replyContent = (TextView) convertView.findViewById(R.id.reply_content);
            holder.dynamic_pic = (ImageView) convertView.findViewById(R.id.dynamic_pic);
            holder.dynamicContent = (TextView) convertView.findViewById(R.id.dynamic_content);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }

        NsApp.mImageLoader.displayImage(dynamicAboutMeInfo.getHeadimage(),
                holder.sendUser_Icon);
        // Level 0 hides the badge. Levels 1 and 2 are turned into a drawable by
        // Utils.getDynamicCommentLevelDrawable.
        int nickNameTagLevel = getNickNameTagLevel(dynamicAboutMeInfo);
        if (nickNameTagLevel == 0) {
            holder.sendUser_level.setVisibility(View.GONE);
        } else {
            holder.sendUser_level.setVisibility(View.VISIBLE);
            int resId = Utils.getDynamicCommentLevelDrawable(nickNameTagLevel);
            holder.sendUser_level.setImageResource(resId);
        }
        holder.sendTime.setText(TimeUtil
                .getDescriptionTimeFromTimestamp2(dynamicAboutMeInfo
                        .getAddtime()));
        holder.nickname.setText(dynamicAboutMeInfo.getNickname());
        NSLog.i("DynamicAboutMeAdapter", "getTouid" + dynamicAboutMeInfo.getTouid());
        // A non-zero touid means this entry replies to another user, so the reply prefix and that
        // user's nickname go before the content.
        if (dynamicAboutMeInfo.getTouid() != 0) {
            String content = "回复 " + dynamicAboutMeInfo.getTonickname() + ": "
                    + dynamicAboutMeInfo.getContent();
            SpannableStringBuilder style = new SpannableStringBuilder(content);
            if (!TextUtils.isEmpty(dynamicAboutMeInfo.getTonickname())) {
                // The reply prefix is 3 characters, so the span starts at 3 and ends at 5 + name
                // length to cover the name plus ": ". For example, name "Tom" gives "回复 Tom: hi"
                // with the span at 3..8 over "Tom: ".
                style.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(
                                R.color.ns_black_bar)), 3,
                        5 + dynamicAboutMeInfo.getTonickname().length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            holder.replyContent.setText(mSmileyParse.addSmileySpans1(style));
        } else {
            SpannableStringBuilder style = new SpannableStringBuilder(dynamicAboutMeInfo.getContent());
            holder.replyContent.setText(mSmileyParse.addSmileySpans1(style));
        }
        // Every type branch sets dynamic_pic visibility itself, because a recycled row may still
        // show the last item's thumbnail.
        Dynamic dynamicInfo = dynamicAboutMeInfo.getDynamicInfo();
        if(dynamicInfo != null) {
            if (dynamicInfo.getType() == 0) {
                SpannableStringBuilder style = new SpannableStringBuilder("原帖：" + dynamicInfo.getContent());
                holder.dynamicContent.setText(mSmileyParse.addSmileySpans1(style));
                holder.dynamic_pic.setVisibility(View.INVISIBLE);
            } else if (dynamicInfo.getType() == 1) {
                if (!TextUtils.isEmpty(dynamicInfo.getContent())) {
                    SpannableStringBuilder style = new SpannableStringBuilder("原帖：" + dynamicInfo.getContent());
                    holder.dynamicContent.setText(mSmileyParse.addSmileySpans1(style));
                } else {
                    holder.dynamicContent.setText("原帖：发表了一条图片动态");
                }
                // Only the first photo's thumbnail is previewed; a missing or empty photo list
                // hides the picture.
                if (dynamicInfo.getPhoto() != null && dynamicInfo.getPhoto().size() > 0) {
                    holder.dynamic_pic.setVisibility(View.VISIBLE);
                    NsApp.mImageLoader.displayImage(((DynamicPhotoInfo) dynamicInfo.getPhoto().get(0))
                                    .getPhotothumburl(), holder.dynamic_pic
                    );
                } else {
                    holder.dynamic_pic.setVisibility(View.INVISIBLE);
                }
            } else if(dynamicInfo.getType() == 4){
                holder.dynamic_pic.setVisibility(View.INVISIBLE);
                //系统消息类型
                Gson gson = new GsonBuilder().create();
                DynamicSystemMsg info = null;
                try {
                    info = gson.fromJson(dynamicInfo.getContent(), DynamicSystemMsg.class);
                } catch (JsonSyntaxException e){
                    e.printStackTrace();
                }
                if(info != null){
                        // Only a system message of type 1 shows its own content; any other type
                        // shows a generic label.
                        if(info.getType() == 1){
                                holder.dynamicContent.setText("原帖：" + info.getContent());
                        } else {
                            holder.dynamicContent.setText("原帖：系统消息类型");
                        }
                } else {
                    //消息解析错误
                    holder.dynamicContent.setText("原帖：消息数据错误");
                }
            } else {
                holder.dynamic_pic.setVisibility(View.INVISIBLE);
                holder.dynamicContent.setText("原帖：未知消息类型");
            }

            // Listeners are set on every bind so that each one captures this row's entry rather
            // than one from a recycled row.
            holder.dynamicContent.setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, SubPageActivity.class);
                            intent.putExtra("CLASSFRAMENT", AnchorDynamicDetailFragment.class);
                            Bundle bundle = new Bundle();
                            // The detail page gets the post id and type 0. The entry is saved
                            // before the activity starts, so getData returns it while the detail
                            // page is open.
                            bundle.putLong("id", dynamicAboutMeInfo.getDynamicInfo().getDynamicid());
                            mdynamicAboutMeInfo = dynamicAboutMeInfo;
                            bundle.putInt("type", 0);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
            );

            holder.dynamic_pic.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, AlbumBrowerActivity.class);
                            intent.putExtra("curPosition", 0);
                            intent.putExtra("dynamicType", 1);
                            intent.putExtra("eId", dynamicAboutMeInfo.getDynamicInfo().getDynamicid());
                            intent.putExtra("owerId", dynamicAboutMeInfo.getUid());
                            // All of the post's photo thumbnails are passed and browsing starts at
                            // index 0. An entry without photos sends an empty list.
                            ArrayList<String> list = new ArrayList<>();
                            if (dynamicAboutMeInfo.getDynamicInfo() != null && dynamicAboutMeInfo.getDynamicInfo().getPhoto() != null && dynamicAboutMeInfo.getDynamicInfo().getPhoto().size() > 0) {
                                for (int j = 0; j < dynamicAboutMeInfo.getDynamicInfo().getPhoto().size(); j++) {
                                    list.add(((DynamicPhotoInfo) dynamicAboutMeInfo.getDynamicInfo().getPhoto().get(j)).getPhotothumburl());
                                }
                            }
                            intent.putStringArrayListExtra("photoList", list);
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.zoom_in, 0);
                        }
                    }
            );
        } else {
            // With no original post the preview is cleared and both listeners removed, so a
            // recycled row cannot open the previous entry's post.
            holder.dynamicContent.setText("");
            holder.dynamic_pic.setVisibility(View.INVISIBLE);
            holder.dynamicContent.setOnClickListener(null);
            holder.dynamic_pic.setOnClickListener(null);
        }
        return convertView;
    }


    class HolderView {
        public CircularImageView sendUser_Icon;
        public ImageView sendUser_level;
        public TextView nickname;
        public TextView sendTime;
        public TextView replyContent;
        public TextView dynamicContent;
        public ImageView dynamic_pic;
    }

    /**
     * A non-zero guardgid wins and gives 1, even when uididentity is 2. uididentity 2 with no
     * guard gives 2. Everything else gives 0, which hides the badge.
     */
    private int getNickNameTagLevel(DynamicAboutMeInfo dynamicAboutMeInfo) {
        if (dynamicAboutMeInfo.getGuardgid() == 0
                && dynamicAboutMeInfo.getUididentity() != 2) {
            return 0;
        } else if (dynamicAboutMeInfo.getGuardgid() != 0) {
            return 1;
        } else if (dynamicAboutMeInfo.getUididentity() == 2) {
            return 2;
        }
        return 0;
    }
}
