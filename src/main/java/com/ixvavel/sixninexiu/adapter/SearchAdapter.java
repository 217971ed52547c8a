/*
 * Backs a list of anchor search results: getView fills each row from an AnchorInfo with name,
 * online or fan count, a label and the public notice, and wires a click that opens either a
 * personal home page or a live room. Rows read the shared infos list, which resetList replaces in
 * place and addList extends; neither calls notifyDataSetChanged, so the list view shows a change
 * only once that is called. getItem and getItemId return fixed values, so callers reach the data
 * through getDatas.
 */
package com.ixvavel.sixninexiu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.fragment.PersonalHomePageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 *  主播搜索适配器
 */
@SuppressLint("WrongViewCast")
public class SearchAdapter extends BaseAdapter {
    /**
     * The constructor replaces this with the caller's list object itself, so later resetList and
     * addList calls change that caller's list as well.
     */
    private List<AnchorInfo> infos = new ArrayList<>();
    private Activity context;
    private Dialog mDialog;


    public SearchAdapter(List<AnchorInfo> cards, Activity context) {
        super();
        this.infos = cards;
        this.context = context;
    }

    /**
     * Clears and refills the same list object rather than swapping in the argument, so the
     * reference returned by getDatas stays the one the adapter reads.
     */
    public void resetList(List<AnchorInfo> infos) {
        this.infos.clear();
        this.infos.addAll(infos);
    }

    /**
     * The list is recreated only when it is null, as after construction with a null list;
     * otherwise items are appended after the current ones.
     */
    public void addList(List<AnchorInfo> infos) {
        if (this.infos == null) {
            this.infos = new ArrayList<>();
        }
        this.infos.addAll(infos);
    }

    public List<AnchorInfo> getDatas() {
        return infos;
    }

    @Override
    public int getCount() {
        return infos == null ? 0 : infos.size();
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
        // Holder pattern: a new row is inflated and its views looked up once, then kept as the
        // view tag so a recycled row skips findViewById.
        final ViewHolder mViewHolder;
        View view = convertView;
        if (view == null) {
            mViewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.ns_livehall_attentionlist_item, null);
            mViewHolder.headImage = (ImageView) view
                    .findViewById(R.id.recommend_anthor_poster);
            mViewHolder.anchor_name = (TextView) view
                    .findViewById(R.id.recommend_anthor_name);
            mViewHolder.anchor_lable = (TextView) view
                    .findViewById(R.id.recommend_anthor_Tag);
            mViewHolder.anchor_announcement = (TextView) view
                    .findViewById(R.id.recommend_anthor_describe);
            mViewHolder.anchor_fans_num = (TextView) view
                    .findViewById(R.id.recommend_anthor_online);
            mViewHolder.contextLayout = view.findViewById(R.id.context_layout);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }

        final AnchorInfo info = infos.get(position);
        mViewHolder.contextLayout.setVisibility(View.VISIBLE);
        mViewHolder.anchor_name.setText(info.getNickname());
        // Status 1 marks a live anchor: the row shows the online user count and a colored label,
        // with label codes 1, 2 and 3 given their own text and color and any other code falling
        // back to 直播. Otherwise the fan count is shown and the label hidden, which a recycled row
        // needs because it may still show an earlier label.
        if (info.getStatus() == 1) {
            mViewHolder.anchor_fans_num.setText("在线:" + info.getUsercount());
            if (info.getLabel() == 1) {
                mViewHolder.anchor_lable.setVisibility(View.VISIBLE);
                mViewHolder.anchor_lable.setBackgroundColor(context.getResources().getColor(R.color.anchor_lable_shape1));
                mViewHolder.anchor_lable.setText("抢星");
            } else if (info.getLabel() == 2) {
                mViewHolder.anchor_lable.setVisibility(View.VISIBLE);
                mViewHolder.anchor_lable.setBackgroundColor(context.getResources().getColor(R.color.anchor_lable_shape2));
                mViewHolder.anchor_lable.setText("魅力");
            } else if (info.getLabel() == 3) {
                mViewHolder.anchor_lable.setVisibility(View.VISIBLE);
                mViewHolder.anchor_lable.setBackgroundColor(context.getResources().getColor(R.color.anchor_lable_shape3));
                mViewHolder.anchor_lable.setText("好声音");
            } else {
                mViewHolder.anchor_lable.setVisibility(View.VISIBLE);
                mViewHolder.anchor_lable.setText("直播");
                mViewHolder.anchor_lable.setBackgroundColor(context.getResources().getColor(R.color.anchor_lable_shape4));
            }
        } else {
            mViewHolder.anchor_fans_num.setText("粉丝:" + info.getFanscount());
            mViewHolder.anchor_lable.setVisibility(View.GONE);
        }
        // A null or empty notice falls back to the default description string resource.
        if (TextUtils.isEmpty(info.getPublicnotice())) {
            mViewHolder.anchor_announcement.setText(context.getResources().getString(R.string.anthor_describe_moren));
        } else {
            mViewHolder.anchor_announcement.setVisibility(View.VISIBLE);
            mViewHolder.anchor_announcement.setText(info.getPublicnotice());
        }

        // The listener is set on every bind so a recycled row opens the anchor it now shows. An
        // anchor whose status is not 1 and whose room type is not 2 opens SubPageActivity hosting
        // PersonalHomePageFragment with its uid; status 0 with room type 2, for example, still
        // goes to Utils.openLiveRoom.
        mViewHolder.contextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getStatus() != 1 && info.getRoomType() != 2) {
                    Intent intent = new Intent(context, SubPageActivity.class);
                    intent.putExtra("CLASSFRAMENT", PersonalHomePageFragment.class);
                    Bundle b = new Bundle();
                    b.putString("uid", info.getUid());
                    intent.putExtras(b);
                    context.startActivity(intent);
                } else {
                    Utils.openLiveRoom(context,info);
                }
            }
        });
        // The hall poster is requested through NsApp on every bind, with no check against the
        // image already shown.
        NsApp.displayImage(mViewHolder.headImage, info.getPhonehallposter());
        return view;
    }

    class ViewHolder {
        public View contextLayout;
        public ImageView headImage;
        public TextView anchor_name, anchor_lable, anchor_announcement,
                anchor_fans_num;
    }
}
