/*
 * Shows a fans ranking with one row per UserBase in list order, the rank taken from the row
 * position. Rows are inflated once, and their child views are cached in a Holder kept as the tag.
 * The top three positions get a crown image and a coloured avatar border instead of a number,
 * while later rows show their 1-based rank. Each row also loads the avatar, a wealth level image,
 * a member badge, the nickname and the total price value.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;

import java.util.List;

/**
 * 直播间粉丝榜列表适配器
 */
public class MBLiveFansListAdapter extends BaseAdapter {
    private List<UserBase> mFansList;
    private Context mContext;

    public MBLiveFansListAdapter(Context context, List<UserBase> fansList) {
        this.mContext = context;
        this.mFansList = fansList;
    }

    @Override
    public int getCount() {
        // A null list shows as empty; getItem and getView are only called for positions below this
        // count.
        if (mFansList != null) {
            return mFansList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return mFansList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        View view = null;
        Holder holder = null;
        UserBase user = mFansList.get(position);
        // 使用缓存
        if (convertView == null) {
            // First use of a row: inflate the rank layout and store its child views in a new
            // Holder as the tag.
            holder = new Holder();
            view = View.inflate(mContext, R.layout.mb_fans_rank_item, null);
            holder.rankCount = (TextView) view.findViewById(R.id.mb_rank_count);
            holder.avatar = (CircularImageView) view
                    .findViewById(R.id.mb_rank_avatar);
            holder.rankName = (TextView) view
                    .findViewById(R.id.mb_rank_nickname);
            holder.level = (ImageView) view.findViewById(R.id.mb_rank_level);
            holder.badge = (TextView) view.findViewById(R.id.mb_rank_badge);
            holder.coin = (TextView) view.findViewById(R.id.mb_rank_coin);
            holder.iv_crown = (ImageView) view.findViewById(R.id.iv_crown);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }
        // Positions 0–2 show their own crown drawable and blank the rank text; every branch sets
        // the crown visibility and border colour, so recycled rows do not carry them over.
        if (position == 0) {
            holder.iv_crown.setVisibility(View.VISIBLE);
            holder.iv_crown.setBackgroundResource(R.drawable.ic_live_auditorium_1);
            holder.rankCount.setText("");
            holder.avatar.setBorderColor(mContext.getResources().getColor(
                    R.color.mb_audience_list_first));
        } else if (position == 1) {
            holder.iv_crown.setVisibility(View.VISIBLE);
            holder.iv_crown.setBackgroundResource(R.drawable.ic_live_auditorium_2);
            holder.rankCount.setText("");
            holder.avatar.setBorderColor(mContext.getResources().getColor(
                    R.color.mb_audience_list_second));
        } else if (position == 2) {
            holder.iv_crown.setVisibility(View.VISIBLE);
            holder.iv_crown.setBackgroundResource(R.drawable.ic_live_auditorium_3);
            holder.rankCount.setText("");
            holder.avatar.setBorderColor(mContext.getResources().getColor(
                    R.color.mb_audience_list_third));
        } else {
            holder.iv_crown.setVisibility(View.GONE);
            // From position 3 on, the rank is 1-based: position 3 shows "4" and position 9 shows
            // "10".
            holder.rankCount.setText("" + (position + 1));
            holder.avatar.setBorderColor(mContext.getResources().getColor(
                    R.color.white));
            // The transparent background and tab text colour are applied only in this branch,
            // where the rank number is visible.
            holder.rankCount.setBackgroundResource(R.drawable.transparent);
            holder.rankCount.setTextColor(mContext.getResources().getColor(
                    R.color.mb_live_float_tab_default));
        }

        // 用户头像
        NsApp.displayImage(holder.avatar, user.getHeadimage120());
        // The level image comes from the wealth value, passed to Utils as a string.
        Utils.setUserLevel(user.getWealth() + "", holder.level);
        // Member type 0 clears the badge text and gives it a transparent background; other types
        // are drawn by Utils.setUserBadge, so a recycled row's badge is reset either way.
        if (user.getMemberType() == 0) {
            holder.badge.setText("");
            holder.badge.setBackgroundDrawable(NsApp.applicationContext.getResources().getDrawable(R.drawable.transparent));
        } else {
            Utils.setUserBadge(user.getMemberType(), holder.badge, user.getFamilyBadge());
        }
        // 用户昵称
        holder.rankName.setText(user.getNickname());

        // The total price is shown as plain text built by string concatenation.
        holder.coin.setText(user.getTotalprice() + "");

        return view;
    }


    /**
     * Child views of one fans row, found once at inflation and reused while the row is recycled.
     */
    class Holder {
        CircularImageView avatar;
        ImageView iv_crown;
        ImageView level;
        TextView rankCount;
        TextView badge;
        TextView rankName;
        TextView coin;
    }
}
