/*
 * Builds the "more" menu of a live room as a grid of icon-and-label items and sends each tap to a
 * login prompt, an activity, a game screen or a helper manager. initViews picks the item set from
 * isZodiac and roomType, so setIsZodiac and setRoomType must be called before the view is created.
 * setLiveFragment must supply the room host before any tap that reads room data. onActivityCreated
 * then gives the two matching icon and label lists to the adapter, which reports taps back through
 * onLayoutClick. The edit, broadcast and fans managers are created on first use and hidden
 * together by goneView, and the fans manager is released when the view is destroyed.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.GridView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.FeedbackActivity;
import com.ixvavel.sixninexiu.activity.ServiceCenterActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.LivemoreAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.LiveBaseInterface;
import com.ixvavel.sixninexiu.common.util.LiveBroadCastManager;
import com.ixvavel.sixninexiu.common.util.LiveEditNickManager;
import com.ixvavel.sixninexiu.common.util.LiveFansManager;
import com.ixvavel.sixninexiu.common.util.MBOperationManager;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.game.LiveRoomGamesActivity;
import com.ixvavel.sixninexiu.pay.ZhifuActivity;
import com.ixvavel.sixninexiu.view.ScaleLinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LiveMoreFragment extends Fragment implements View.OnClickListener, ScaleLinearLayout.OnLayoutClickListener {
    private GridView mMoreGridView;
    /**
     * Drawable ids of the grid items, at the same positions as their labels in moreTextID;
     * onLayoutClick also uses these ids as action keys.
     */
    private List<Integer> moreIconID;
    private List<String> moreTextID;
    /**
     * Host room screen that supplies the room id, room info and current view; most tap handlers
     * read it, and it is passed to the managers.
     */
    private LiveBaseInterface fragment;
    /**
     * initViews checks this before roomType, so when it is true the nine-item set is used whatever
     * the room type.
     */
    private boolean isZodiac = false;
    private int roomType = 0; //0:普通房间：1：豪华房

    /**
     * Stub handed to the fans manager on the first fans tap; the fans view is shown through it.
     */
    private ViewStub mFansStub;
    /**
     * These managers stay null until their item is first tapped, and goneView skips any that were
     * never created.
     */
    private LiveFansManager mFansManager;
    private LiveBroadCastManager mBroadCastManager;
    private LiveEditNickManager mEditManager;
    private MBOperationManager operationManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Must be set before taps on edit, broadcast, subtitle, fans, feedback, games or report, since
     * those branches read this host.
     */
    public void setLiveFragment(LiveBaseInterface fragment) {
        this.fragment = fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_live_more_layout, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initData();

        setListener();
    }

    /**
     * Read in initViews and in the fans branch of onLayoutClick, so changing it after the view
     * exists does not rebuild the grid items.
     */
    public void setRoomType(int type){
        roomType = type;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the grid after the shop, service centre or feedback tap disabled it, so taps
        // work again once the user comes back.
        mMoreGridView.setEnabled(true);
    }

    private void setListener() {

    }

    @Override
    public void onClick(View arg0) {

    }

    /**
     * Hides whatever the edit, broadcast and fans managers currently show; a null manager means
     * its item was never tapped.
     */
    public void goneView(){
        if(mFansManager != null){
            mFansManager.goneGiftView();
        }
        if(mEditManager != null){
            mEditManager.goneEditView();
        }
        if(mBroadCastManager != null){
            mBroadCastManager.goneBroadCastView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fans manager comes from getInstance and was bound to this view's stub and room, so
        // exit and nulling make the next fans tap run initFansManager again against the new view.
        if (mFansManager != null){
            mFansManager.exit();
            mFansManager = null;
        }
    }

    private void initViews(View view) {
        // Each branch builds icon and label arrays of equal length whose positions match (9, 12 or
        // 8 items); a new item needs an entry in both arrays at the same index and a branch for
        // its drawable id in onLayoutClick.
        if(isZodiac){
            Integer[] iconID = {R.drawable.ns_live_more_charge,
                    R.drawable.ns_live_more_shop,
                    R.drawable.ns_live_more_edit,
                    R.drawable.ns_live_more_broadcast,
                    R.drawable.ns_live_more_subtitle,
                    R.drawable.ns_live_more_service,
                    R.drawable.ns_live_more_football,
                    R.drawable.ns_live_more_egg,
                    R.drawable.ns_live_more_black};
            // Copying into an ArrayList gives a resizable list instead of the fixed-size view that
            // Arrays.asList returns.
            moreIconID = new ArrayList<>(Arrays.asList(iconID));

            String[] textID = {"充值",
                    "商城",
                    "修改昵称",
                    "广播",
                    "弹幕",
                    "客服中心", "动感足球", "砸蛋", "举报拉黑"};
            moreTextID = new ArrayList<>(Arrays.asList(textID));
        } else if (roomType == 0) {
            Integer[] iconID = {R.drawable.ns_live_more_charge,
                    R.drawable.ns_live_more_shop,
                    R.drawable.ns_live_more_edit,
                    R.drawable.ns_live_more_fans,
                    R.drawable.ns_live_more_broadcast,
                    R.drawable.ns_live_more_subtitle,
                    R.drawable.ns_live_more_service,
                    R.drawable.ns_live_more_feedback,
                    R.drawable.ns_live_more_zodiac,
                    R.drawable.ns_live_more_football,
                    R.drawable.ns_live_more_egg,
                    R.drawable.ns_live_more_black};
            moreIconID = new ArrayList<>(Arrays.asList(iconID));

            String[] textID = {"充值",
                    "商城",
                    "修改昵称",
                    "粉丝榜",
                    "广播",
                    "弹幕",
                    "客服中心", "问题反馈", "十二生肖", "动感足球", "砸蛋", "举报拉黑"};
            moreTextID = new ArrayList<>(Arrays.asList(textID));
        } else {
            Integer[] iconID = {R.drawable.ns_live_more_charge,
                    R.drawable.ns_live_more_shop,
                    R.drawable.ns_live_more_edit,
                    R.drawable.ns_live_more_deluxe,
                    R.drawable.ns_live_more_broadcast,
                    R.drawable.ns_live_more_subtitle,
                    R.drawable.ns_live_more_service,
                    R.drawable.ns_live_more_black};
            moreIconID = new ArrayList<>(Arrays.asList(iconID));

            String[] textID = {"充值",
                    "商城",
                    "修改昵称",
                    "豪华榜",
                    "广播",
                    "弹幕",
                    "客服中心", "举报拉黑"};
            moreTextID = new ArrayList<>(Arrays.asList(textID));
        }

        mMoreGridView = (GridView) view.findViewById(R.id.live_more_grid);
        mFansStub = (ViewStub) view.findViewById(R.id.live_fans_stub);
        operationManager = new MBOperationManager();
    }

    private void initData() {
        // Runs from onActivityCreated, so getActivity is attached here; the adapter calls back
        // onLayoutClick through the listener set next.
        LivemoreAdapter adapter = new LivemoreAdapter(getActivity(), moreIconID, moreTextID);
        adapter.setOnLayoutClickListenear(this);
        mMoreGridView.setAdapter(adapter);
    }

    public void setIsZodiac(boolean flag) {
        isZodiac = flag;
    }

    @Override
    public void onLayoutClick(View v) {
        // The stored tag is compared with the drawable ids used for moreIconID, so the icon id
        // selects the action wherever the item sits in the grid.
        int tag = (int) v.getTag(R.id.tag_live_more);
        if (tag == R.drawable.ns_live_more_charge) {
            // Items that need an account send a user without a login to the login screen with a
            // prompt; broadcast and subtitle use the broadcast prompt, while the games and zodiac
            // use the game prompt.
            if (NsApp.mUserBase == null) {
                Utils.startLogin(getActivity(), getResources().getString(R.string.live_login_more));
            } else {
                Intent intentCharge = new Intent(getActivity(), ZhifuActivity.class);
                startActivity(intentCharge);
            }
        } else if (tag == R.drawable.ns_live_more_shop) {
            if (NsApp.mUserBase == null) {
                Utils.startLogin(getActivity(), getResources().getString(R.string.live_login_more));
            } else {
                Intent intent = new Intent(getActivity(), SubPageActivity.class);
                // SubPageActivity receives the fragment class to host under the "CLASSFRAMENT"
                // extra.
                intent.putExtra("CLASSFRAMENT", ShopFragment.class);
                startActivity(intent);
                // The grid stays disabled until onResume runs again.
                mMoreGridView.setEnabled(false);
            }
        } else if (tag == R.drawable.ns_live_more_edit) {
            if (NsApp.mUserBase == null) {
                Utils.startLogin(getActivity(), getResources().getString(R.string.live_login_more));
            } else {
                if (mEditManager == null) {
                    mEditManager = new LiveEditNickManager(fragment);
                }
                mEditManager.showLiveEditView(1);
            }
        } else if (tag == R.drawable.ns_live_more_broadcast) {
            if (NsApp.mUserBase == null) {
                Utils.startLogin(getActivity(), getResources().getString(R.string.live_login_broadcast));
            } else {
                // Broadcast and subtitle share one manager built with the room id and differ only
                // in the mode they pass, 4 for broadcast and 5 for subtitle.
                if (mBroadCastManager == null) {
                    mBroadCastManager = new LiveBroadCastManager(fragment, fragment.getRoomId());
                }
                mBroadCastManager.showLiveBroadCastView(4);
            }
        } else if (tag == R.drawable.ns_live_more_subtitle) {
            if (NsApp.mUserBase == null) {
                Utils.startLogin(getActivity(), getResources().getString(R.string.live_login_broadcast));
            } else {
                if (mBroadCastManager == null) {
                    mBroadCastManager = new LiveBroadCastManager(fragment, fragment.getRoomId());
                }
                mBroadCastManager.showLiveBroadCastView(5);
            }
        } else if (tag == R.drawable.ns_live_more_deluxe || tag == R.drawable.ns_live_more_fans) {
            // Both the fans and deluxe items end here: roomType 0 opens the fans list, and
            // roomType 1 with a host casts the host to DeluxeRoomLiveFragment to show its
            // star-rich list.
            StatisticsUtil.onEvent("90103");
            if (mFansManager == null) {
                mFansManager = LiveFansManager.getInstance();
                mFansManager.initFansManager(getActivity(), mFansStub, fragment.getRoomId());
            }
            if (roomType == 0) {
                mFansManager.showLiveFansView();
            } else if (roomType == 1 && fragment != null) {
                ((DeluxeRoomLiveFragment)fragment).showStarRich();
            }
        } else if (tag == R.drawable.ns_live_more_zodiac) {
            StatisticsUtil.onEvent("90108");
            if (NsApp.mUserBase == null) {
                Utils.startLogin(getActivity(), getResources().getString(R.string.live_login_game));
            } else if(NsApp.mUserBase.getWealthlevel() < 6){
                MyToast.MakeSysToast(getActivity(),"等级不足，六富以下不允许进入该游戏！");
                return;
            }
        } else if (tag == R.drawable.ns_live_more_service) {
            Intent intent = new Intent(getActivity(), ServiceCenterActivity.class);
            startActivity(intent);
            mMoreGridView.setEnabled(false);
        } else if (tag == R.drawable.ns_live_more_feedback) {
            Intent intent = new Intent(getActivity(), FeedbackActivity.class);
            intent.putExtra("intoType", 1);
            // The feedback screen gets the room id as a string, made by joining it to an empty
            // string, plus the chat server address from the room info.
            intent.putExtra("roomId", "" + fragment.getRoomInfo().getRid());
            intent.putExtra("chatIp", fragment.getRoomInfo().getG_ip());
            String videoIP = fragment.getRoomInfo().getVideo_domain();
            int schemeEnd = videoIP.indexOf("://");
            int hostStart = schemeEnd < 0 ? 0 : schemeEnd + 3;
            int hostEnd = videoIP.indexOf("com:", hostStart);
            intent.putExtra("videoIp", hostEnd < 0 ? videoIP.substring(hostStart).split("[:/]")[0]
                    : videoIP.substring(hostStart, hostEnd) + "com");
            startActivity(intent);
            mMoreGridView.setEnabled(false);
        } else if (tag == R.drawable.ns_live_more_football) { //动感足球
            if (NsApp.mUserBase == null) {
                Utils.startLogin(getActivity(), getResources().getString(R.string.live_login_game));
            } else {
                StatisticsUtil.onEvent(getContext(), "90110");
                Intent intent = new Intent(getActivity(), LiveRoomGamesActivity.class);
                // gameType 2 opens football here and 1 opens the egg game in the next branch; both
                // slide the games screen in from the bottom.
                intent.putExtra("gameType", 2);
                intent.putExtra("roomId", fragment.getRoomInfo().getRid());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_games_bottom_in, R.anim.activity_games_bottom_out);
            }
        } else if (tag == R.drawable.ns_live_more_egg) { //砸蛋
            if (NsApp.mUserBase == null) {
                Utils.startLogin(getActivity(), getResources().getString(R.string.live_login_game));
            } else {
                StatisticsUtil.onEvent(getContext(), "90111");
                Intent intent = new Intent(getActivity(), LiveRoomGamesActivity.class);
                intent.putExtra("gameType", 1);
                intent.putExtra("roomId", fragment.getRoomInfo().getRid());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_games_bottom_in, R.anim.activity_games_bottom_out);
            }
        } else if (tag == R.drawable.ns_live_more_black) {//拉黑
            // Builds an AnchorInfo for the room's anchor from the room info, converting the uid to
            // a String, and opens the operation popup in mode 4 over the host's current view.
            RoomInfo roomInfo = fragment.getRoomInfo();
            AnchorInfo anchorInfo = new AnchorInfo();
            anchorInfo.setUid(String.valueOf(roomInfo.getArtistuid()));
            anchorInfo.setNickname(roomInfo.getNickname());
            anchorInfo.setIs_black(roomInfo.getIsBlack());
            // initViews already creates this manager, so the check only rebuilds it if it is
            // absent.
            if (operationManager == null)
                operationManager = new MBOperationManager();
            operationManager.initPopupWindow(fragment.getCurrentView(),
                    getActivity(), 4, anchorInfo);
        }
    }

    public void startGame(String url, String roomId) {

	}
}
