/*
 * Binds CommentData rows into one row layout with avatar, nickname, time and an optional text
 * line. The type given at construction decides whether the text line appears. Each row caches its
 * views in a Holder stored in the row's tag.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.CommentData;
import com.ixvavel.sixninexiu.common.util.SmileyParser;

import java.util.List;

/**
 * 主播动态详情里的点赞列表（type 0）和评论列表（type 1）。评论显示内容（含表情），
 * 回复别人的评论前面加"回复 昵称："。
 */
public class AnchorDynamicLoveAdapter extends BaseAdapter {
    private Context mContext;
    private List<CommentData> list;
    private SmileyParser mSmileyParser;
    /**
     * A value of 1 shows the content line; any other value hides it.
     */
    private int type;

    public AnchorDynamicLoveAdapter(Context context, List<CommentData> list, SmileyParser smileyParser, int type) {
        this.mContext = context;
        this.list = list;
        this.mSmileyParser = smileyParser;
        this.type = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.anchor_dynamic_love_item, null);
            holder = new Holder();
            holder.head = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            // The holder is cached on the view so that recycled rows skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        CommentData data = list.get(position);
        NsApp.getImageLoaderConfig().displayImage(data.getHeadimage(), holder.head);
        holder.nickname.setText(data.getNickname());
        holder.time.setText(data.getAddtime());
        if (type == 1) {
            // For tonickname "nick" and content "hi", the text becomes "回复 nick：hi". An empty
            // tonickname leaves the content unchanged.
            String content = TextUtils.isEmpty(data.getTonickname()) ? data.getContent()
                    : "回复 " + data.getTonickname() + "：" + data.getContent();
            // Without a SmileyParser, the plain string is shown unparsed.
            holder.content.setText(mSmileyParser != null ? mSmileyParser.addSmileySpans(content) : content);
            holder.content.setVisibility(View.VISIBLE);
        } else {
            // Visibility is set in both branches because a recycled row may keep the state from an
            // earlier bind.
            holder.content.setVisibility(View.GONE);
        }
        return convertView;
    }

    class Holder {
        ImageView head;
        TextView nickname;
        TextView content;
        TextView time;
    }
}
