/*
 * Backs an AdapterView of eight voice seats with a fixed-size list of MoreVoiceUserInfo, where an
 * empty seat is a placeholder whose userId is null and whose name is a numbered resource string.
 * The constructor fills the eight placeholders. clearVoice and removeVoice put placeholders back,
 * while setUserInfo and swapUserInfo place or move occupants, each then calling
 * notifyDataSetChanged so that getView rebinds rows through initData. The list is static, so all
 * instances share one seat list, and building a new adapter resets it. getView stores the current
 * item and holder in fields that initData then reads, so the two run as a pair.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.MoreVoiceUserInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.common.util.NSLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MoreVioiceBaseAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Number of seats; getCount returns it whatever the list holds.
     */
    private static final int MORE_VOICE_COUNT = 8;
    private RoomInfo roomInfo;
    /**
     * Static, so every instance of the adapter shares it, and each constructor clears it through
     * initInfo. Indices 0 to 7 are seats 1 to 8.
     */
    private static final List<MoreVoiceUserInfo> moreVoiceUserInfoList = new ArrayList<>(MORE_VOICE_COUNT);
    /**
     * Row state written by getView just before initData reads it; setUserVoice also acts on
     * moreVioiceHolder directly.
     */
    private MoreVoiceUserInfo moreVoiceUserInfo;
    private MoreVoiceHolder moreVioiceHolder;
    private boolean isAnchor;
    private MoreVoiceAdapterCallBack moreVoiceAdapterCallBack;

    public MoreVioiceBaseAdapter(Context context, RoomInfo roomInfo, boolean isAnchor) {
        mContext = context;
        this.roomInfo = roomInfo;
        this.isAnchor = isAnchor;
        initInfo();
    }

    private void initInfo() {
        // Clearing first keeps the shared list at exactly eight entries when another adapter is
        // built.
        moreVoiceUserInfoList.clear();
        for (int i = 0; i < MORE_VOICE_COUNT; i++) {
            MoreVoiceUserInfo moreVoiceUserInfo = new MoreVoiceUserInfo();
            moreVoiceUserInfo.userId = null;
            // Placeholder name is the resource format filled with the 1-based seat number, so
            // index 0 gets 1 and index 7 gets 8.
            moreVoiceUserInfo.userName = String.format(mContext.getResources().getString(R.string.mb_voice_audience_user_name), i + 1);
            moreVoiceUserInfoList.add(moreVoiceUserInfo);
        }
    }

    /**
     * Replaces each seat in place with a fresh placeholder instead of clearing, so the size stays
     * eight and later set() calls stay in range.
     */
    public void clearVoice() {
        for (int i = 0; i < MORE_VOICE_COUNT; i++) {
            MoreVoiceUserInfo moreVoiceUserInfo = new MoreVoiceUserInfo();
            moreVoiceUserInfo.userId = null;
            moreVoiceUserInfo.userName = String.format(mContext.getResources().getString(R.string.mb_voice_audience_user_name), i + 1);
            moreVoiceUserInfoList.set(i, moreVoiceUserInfo);
        }
        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions are ignored. Otherwise the 0-based index becomes a placeholder
     * numbered positon + 1, so positon 2 yields seat 3.
     */
    public void removeVoice(int positon) {
        if (positon < 0 || positon >= moreVoiceUserInfoList.size()) {
            return;
        }
        MoreVoiceUserInfo moreVoiceUserInfo = new MoreVoiceUserInfo(0);
        moreVoiceUserInfo.userId = null;
        moreVoiceUserInfo.userName = String.format(mContext.getResources().getString(R.string.mb_voice_audience_user_name), positon + 1);
        moreVoiceUserInfoList.set(positon, moreVoiceUserInfo);
        notifyDataSetChanged();
    }


    /**
     * Puts the occupant at a 0-based position and refreshes; a position outside 0 to 7 throws from
     * List.set.
     */
    public void setUserInfo(MoreVoiceUserInfo userInfo, int position) {
        moreVoiceUserInfoList.set(position, userInfo);
        notifyDataSetChanged();
    }

    /**
     * Same as setUserInfo without the refresh, so several seats can be set before one
     * notifyDataSetChanged call.
     */
    public void setUserListInfo(MoreVoiceUserInfo userInfo, int position) {
        moreVoiceUserInfoList.set(position, userInfo);
    }

    /**
     * Positions here are 1-based: swapUserInfo(1, 3) swaps list indices 0 and 2.
     */
    public void swapUserInfo(int originPosition, int targetPosition) {
        Collections.swap(moreVoiceUserInfoList, originPosition - 1, targetPosition - 1);
        notifyDataSetChanged();
    }


    /**
     * Stores isVoice, then sets icons on moreVioiceHolder, which is whichever holder getView bound
     * last. The following notifyDataSetChanged rebinds every row using initData's isVoice rule.
     */
    public void setUserVoice(int position, int isVoice) {
        MoreVoiceUserInfo moreVoiceUserInfo = moreVoiceUserInfoList.get(position);
        moreVoiceUserInfo.isVoice = isVoice;
        moreVoiceUserInfoList.set(position, moreVoiceUserInfo);
        if (isVoice == 1) {
            moreVioiceHolder.userNotVoiceIcon.setVisibility(View.GONE);
        } else {
            moreVioiceHolder.userNotVoiceIcon.setVisibility(View.VISIBLE);
        }
        moreVioiceHolder.userEmptyIcon.setVisibility(View.GONE);
        notifyDataSetChanged();
    }


    @Override
    public Object getItem(int position) {
        // Past the list's end a new MoreVoiceUserInfo(0) is returned instead of throwing.
        return position < moreVoiceUserInfoList.size() ? moreVoiceUserInfoList.get(position) : new MoreVoiceUserInfo(0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return MORE_VOICE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Same fallback as getItem, so a row beyond the list binds an empty item.
        if (position < moreVoiceUserInfoList.size()) {
            moreVoiceUserInfo = moreVoiceUserInfoList.get(position);
        } else {
            moreVoiceUserInfo = new MoreVoiceUserInfo(0);
        }

        // The holder is built once per inflated view and kept in its tag, so recycled views skip
        // the findViewById calls.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.live_more_voice_item, null);
            moreVioiceHolder = new MoreVoiceHolder(convertView);
            convertView.setTag(moreVioiceHolder);
        } else {
            moreVioiceHolder = (MoreVoiceHolder) convertView.getTag();
        }

        initData(position);

        return convertView;
    }

    private void initData(int position) {
        NSLog.d("MoreVioiceBaseAdapter----", moreVoiceUserInfo.toString());
        ViewGroup.LayoutParams lp = moreVioiceHolder.rlRoot.getLayoutParams();
        // Each cell is a quarter of the screen width, so 1080 px gives 270 px.
        lp.width = NsApp.getScreenWidth(mContext) / 4;
        moreVioiceHolder.rlRoot.setLayoutParams(lp);
        moreVioiceHolder.tvBomName.setText(moreVoiceUserInfo.userName);
        if (moreVoiceUserInfo.headImage != null) {
            moreVioiceHolder.userEmptyIcon.setVisibility(View.GONE);
            moreVioiceHolder.userIcon.setVisibility(View.VISIBLE);
            if (moreVoiceUserInfo.getIsStealth() == 0) {
                // The tag holds the URL last loaded into this ImageView, so a recycled row reloads
                // only when the URL changes.
                if (moreVioiceHolder.userIcon.getTag() == null || !moreVioiceHolder.userIcon.getTag().equals(moreVoiceUserInfo.headImage)) {
                    NsApp.displayImage(moreVioiceHolder.userIcon, moreVoiceUserInfo.headImage);
                    moreVioiceHolder.userIcon.setTag(moreVoiceUserInfo.headImage);
                }
            } else {
                // Stealth users get the mystery head icon. Clearing the tag makes the real image
                // load again once stealth ends.
                moreVioiceHolder.userIcon.setImageResource(R.drawable.sendgift_mystery_head_icon);
                moreVioiceHolder.userIcon.setTag(null);
            }
        } else {
            moreVioiceHolder.userEmptyIcon.setVisibility(View.VISIBLE);
            moreVioiceHolder.userIcon.setVisibility(View.GONE);
            // headImage is null in this branch, so this clears the tag and the next real head
            // image is always loaded.
            moreVioiceHolder.userIcon.setTag(moreVoiceUserInfo.headImage);
        }

        // Location shows only for a seated user with a non-empty city whose stealth value is not
        // 1.
        if (moreVoiceUserInfo.userId != null && !TextUtils.isEmpty(moreVoiceUserInfo.getCity()) && moreVoiceUserInfo.getIsStealth() != 1) {
            moreVioiceHolder.clLocationIcon.setVisibility(View.VISIBLE);
            moreVioiceHolder.tvUserLocation.setText(moreVoiceUserInfo.getCity());
        } else {
            moreVioiceHolder.clLocationIcon.setVisibility(View.GONE);
        }

        // For occupied seats, isVoice 0 hides the not-voice icon and any other value shows it.
        // Empty seats show only the empty icon.
        if (moreVoiceUserInfo.userId != null) {
            if (moreVoiceUserInfo.isVoice == 0) {
                moreVioiceHolder.userNotVoiceIcon.setVisibility(View.GONE);
                moreVioiceHolder.userEmptyIcon.setVisibility(View.GONE);
            } else {
                moreVioiceHolder.userNotVoiceIcon.setVisibility(View.VISIBLE);
                moreVioiceHolder.userEmptyIcon.setVisibility(View.GONE);
            }
        } else {
            moreVioiceHolder.userNotVoiceIcon.setVisibility(View.GONE);
            moreVioiceHolder.userEmptyIcon.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Child views looked up once per inflated row and reused while binding.
     */
    private class MoreVoiceHolder {
        View rlRoot;
        TextView tvBomName;
        ConstraintLayout clRoot;
        ImageView userIcon;
        ImageView userEmptyIcon;
        ImageView userNotVoiceIcon;
        TextView tvUserLocation;
        ConstraintLayout clLocationIcon;


        MoreVoiceHolder(View view) {
            rlRoot = view.findViewById(R.id.rl_root);
            tvBomName = view.findViewById(R.id.tv_bom_name);
            clRoot = view.findViewById(R.id.cl_root);
            userIcon = view.findViewById(R.id.user_icon);
            userEmptyIcon = view.findViewById(R.id.user_empty_icon);
            userNotVoiceIcon = view.findViewById(R.id.user_not_voice_icon);
            clLocationIcon = view.findViewById(R.id.cl_location_icon);
            tvUserLocation = view.findViewById(R.id.tv_user_location);
        }
    }

    /**
     * Five actions a host can implement, each taking one value of any type.
     */
    public interface MoreVoiceAdapterCallBack {

        <T> void anchorClosedAudienceVoice(T t);

        <T> void audienceRewardAudience(T t);

        <T> void anchorClosedAudienceLianmai(T t);

        <T> void audienceClosedLianmai(T t);

        <T> void audienceClosedVoice(T t);
    }


}
