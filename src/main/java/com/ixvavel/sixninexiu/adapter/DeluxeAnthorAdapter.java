/*
 * ListView adapter for a room's anchors. The constructor reorders the list so the anchors on mic
 * "0", "1" and "2" come first in that order. Each row shows a seat badge, a short account number,
 * the nickname, a host level derived from credit, a manager icon, and either an action menu or a
 * divider line. The menu's gift and chat buttons build a UserBase from the row's anchor and pass
 * it to the LiveBaseInterface fragment. If NsApp.mUserBase is null, they start the login flow
 * instead.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.DeluxeRoomAnchorInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.util.LiveBaseInterface;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;

import java.util.List;

public class DeluxeAnthorAdapter extends BaseAdapter {

    private Context mContext;
    private List<DeluxeRoomAnchorInfo> deluxeAnthorList;

    private LiveBaseInterface fragment;

    public DeluxeAnthorAdapter(LiveBaseInterface fragment,
                               List<DeluxeRoomAnchorInfo> deluxeAnthorList) {
        super();
        this.fragment = fragment;
        // The context comes from the fragment; loginDialog later casts it to Activity, so it must
        // be one.
        this.mContext = fragment.getContext();
        this.deluxeAnthorList = deluxeAnthorList;
        // The calls run as 2, 1, 0 because each one moves its match to index 0, so the last one
        // moved ends up first. Starting from mics [5,1,0,2], the list becomes [2,5,1,0], then
        // [1,2,5,0], then [0,1,2,5]. The list passed in is reordered in place.
        changeAnchorIndex(2);
        changeAnchorIndex(1);
        changeAnchorIndex(0);
    }

    @Override
    public int getCount() {
        if (deluxeAnthorList != null)
            return deluxeAnthorList.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this has no null check, so the list must exist whenever it is called.
        return deluxeAnthorList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        final DeluxeRoomAnchorInfo list = deluxeAnthorList.get(position);
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.ns_live_deluxe_anthor_listitem, null);
            holder.headIcon = (CircularImageView) convertView.findViewById(R.id.iv_header);
            holder.name = (TextView) convertView.findViewById(R.id.anthor_nick_name);
            holder.mic_index = (TextView) convertView.findViewById(R.id.mic_index);
            holder.wealthLevel = (ImageView) convertView.findViewById(R.id.iv_anthor_level);
            holder.userManager = (ImageView) convertView.findViewById(R.id.room_anthor_manager);
            holder.room_user_account = (ImageView) convertView.findViewById(R.id.room_user_account);
            holder.room_user_account_num = (TextView) convertView.findViewById(R.id.room_user_account_num);
            holder.room_user_menu = (LinearLayout) convertView.findViewById(R.id.room_user_menu);
            holder.line = convertView.findViewById(R.id.line);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The text is cleared first so a recycled row that switches to a seat background keeps no
        // old number.
        holder.mic_index.setText("");
        // Mics "0", "1" and "2" each get their own badge drawable. Any other value, including
        // null, shows the 1-based position instead: position 3 shows "4".
        if ("0".equals(list.getMic())) {
            //上乘
            holder.mic_index.setBackgroundResource(R.drawable.ns_live_anthor_mic_01);
        } else if ("1".equals(list.getMic())) {
            //中乘
            holder.mic_index.setBackgroundResource(R.drawable.ns_live_anthor_mic_02);
        } else if ("2".equals(list.getMic())) {
            //下乘
            holder.mic_index.setBackgroundResource(R.drawable.ns_live_anthor_mic_03);
        } else {
            holder.mic_index.setText("" + (position + 1));
            holder.mic_index.setBackgroundResource(R.drawable.ns_live_anthor_mic);
        }
        // Both views are reset to visible first because a recycled row may have hidden them for a
        // previous anchor.
        holder.room_user_account.setVisibility(View.VISIBLE);
        holder.room_user_account_num.setVisibility(View.VISIBLE);
        // Account ids of up to 7 characters are shown; longer ones hide both the icon and the
        // number. getAccountid must not be null.
        if (list.getAccountid().length() <= 7) {
            holder.room_user_account_num.setText(list.getAccountid());
        } else {
            holder.room_user_account.setVisibility(View.GONE);
            holder.room_user_account_num.setVisibility(View.GONE);
        }
        holder.name.setText(list.getNickname());

        Utils.setHostLevelByCredit(list.getCredit(),holder.wealthLevel);

        // isVisiable decides whether the row shows its action menu (divider hidden) or just the
        // divider line.
        if (!list.isVisiable()) {
            holder.room_user_menu.setVisibility(View.GONE);
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.room_user_menu.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.GONE);
        }
        holder.userManager.setVisibility(View.VISIBLE);
        // Integer.valueOf throws NumberFormatException unless managerlevel is a numeric string.
        // Zero or negative hides the manager icon that was made visible just above.
        int manger = Integer.valueOf(list.getManagerlevel());
        if (manger <= 0) {
            holder.userManager.setVisibility(View.GONE);
        }
        final UserBase base = new UserBase();
        base.setAccountid(list.getAccountid());
        // An empty or null os defaults to 0; any other value must parse as an int.
        base.setOs(TextUtils.isEmpty(list.getOs()) ? 0 : Integer.parseInt(list.getOs()));
        // The uid string must parse as a long, or binding the row throws.
        base.setUid(Long.valueOf(list.getUid()));
        base.setNickname(list.getNickname());

        // Listeners are replaced on every bind so the handlers capture this row's UserBase rather
        // than the one from a recycled row.
        initOnclick(holder,base);

        NsApp.displayImage(holder.headIcon, list.getHeadimage());

        return convertView;
    }

    class Holder {
        CircularImageView headIcon;
        TextView name;
        TextView mic_index;
        ImageView userManager;
        ImageView room_user_account;
        TextView room_user_account_num;
        LinearLayout room_user_menu;
        View line;
        ImageView wealthLevel;
    }

    // ---------------------改变座位
    public List<DeluxeRoomAnchorInfo> getAnchorList() {
        return deluxeAnthorList;
    }

    /**
     * Moves the first anchor whose mic equals the decimal string of i to index 0. If no anchor
     * matches, the list is unchanged. Every anchor's getMic must be non-null, since equals is
     * called on it.
     */
    public void changeAnchorIndex(int i) {
        DeluxeRoomAnchorInfo m = null;
        int index = -1;
        for (int j = 0; j < deluxeAnthorList.size(); j++) {
            if (deluxeAnthorList.get(j).getMic().equals("" + i)) {
                m = deluxeAnthorList.get(j);
                index = j;
                break;
            }
        }
        if (index >= 0) {
            deluxeAnthorList.remove(index);
            deluxeAnthorList.add(0, m);
        }

    }

    private void initOnclick(Holder holder ,final UserBase base) {


        // Both buttons are looked up inside the row's menu on every bind, so they belong to this
        // row's layout.
        LinearLayout send_gift = (LinearLayout) holder.room_user_menu.findViewById(R.id.view_send_gift);
        LinearLayout send_msg = (LinearLayout) holder.room_user_menu.findViewById(R.id.view_chat);

        send_gift.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A logged-out user is sent to login with the gift prompt, and the gift panel is
                // never opened.
                if (NsApp.mUserBase == null) {
                    loginDialog(NsApp.applicationContext.getResources().getString(R.string.live_login_gift));
                    return;
                }
                // The gift target is set before the gift view is shown, so the panel opens already
                // addressed to this anchor.
                fragment.getLiveGiftManager().setGiftObject(base);
                fragment.addToData(base);
                fragment.getLiveGiftManager().showLiveGiftView();
            }
        });

        send_msg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same login gate as the gift button, but with the audience prompt string.
                if (NsApp.mUserBase == null) {
                    loginDialog(NsApp.applicationContext.getResources().getString(R.string.live_login_audience));
                    return;
                }
                // The order here is: record the user, set them as the public chat target, switch
                // to public talk, then move the pager to the chat page.
                fragment.addToData(base);
                fragment.getTalkUtil().setPublicChatObject(base);
                fragment.setPublicTalk();
                fragment.setViewpagerSelect2Chat();
            }
        });

    }

    private void loginDialog(String mess) {
        // The cast requires the adapter's context to be an Activity, or a ClassCastException is
        // thrown when login is needed.
        Utils.startLogin((Activity) mContext, mess);
    }
}
