/*
 * Manages the voice-seat area of a live room: it inflates one of two layouts into the root
 * container, either a single-seat pager with a topic and background picture (type 18) or an
 * eight-seat grid (type 19). showAloeMic must run first, because it creates the adapters that the
 * rest of the class writes into. getMicListData fetches seat data over HTTP and fills the grid
 * through fillVoiceList and setVoiceView. It also records the user's request status in the static
 * RoomInfo.myRequsetStatus and relabels the chat fragment's button. Grid taps are routed to the
 * registered callbacks, depending on whether the user is the anchor and whether they already hold
 * a seat. Topic and background edits go through upDataLoad, and the ImageUrl field tracks the last
 * background URL known locally.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.MoreVioiceBaseAdapter;
import com.ixvavel.sixninexiu.adapter.VoiceUserPagerAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.ConnectVoiceLianMaiInfo;
import com.ixvavel.sixninexiu.bean.MoreVoiceUserInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.VoiceData;
import com.ixvavel.sixninexiu.bean.VoiceMicListBean;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.fragment.MBLiveChatFragment;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 连麦管理者
 */

public class MBLiveVoiceManeger implements View.OnClickListener {

    /**
     * Receives whichever layout showAloeMic inflates, replacing the previous one. The constructor
     * casts its View argument to this type, so that view must be a RelativeLayout or construction
     * throws ClassCastException.
     */
    private RelativeLayout rootView;

    //多麦布局v
    private View moreVoice;

    /**
     * cv_title and tv_title are reassigned on every inflation, so they refer to the views of the
     * most recently inflated layout. The topic dialog and upDataLoad both read tv_title.
     */
    private View cv_title;
    private TextView tv_title;

    /**
     * Assigned in initMoreMicView. The grid-related public methods read items through it, so they
     * need the type 19 layout to have been shown first.
     */
    private GridView voiceGridview;

    private final static String TAG = "MBLiveVoiceManeger";
    //拓展列表
    private final static ArrayList<VoiceMicListBean.DataBean.MicBean> micBeanArrayList = new ArrayList<>();

    //context
    private Context mContext;

    //一麦多人PagerAdapter
    private VoiceUserPagerAdapter voiceUserPagerAdapter;

    //viewPager
    private ViewPager aloneRootVP;

    //主播房间信息
    private RoomInfo roomInfo;

    //多麦Adapter
    private MoreVioiceBaseAdapter moreVioiceBaseAdapter;
    //回调接口
    private MBLiveVoiceManegerCallBack callBack;

    public void setMBLiveVoiceManegerCallBack(MBLiveVoiceManegerCallBack callBack) {
        this.callBack = callBack;
    }

    //推流回调
    private AudiencePushStreamingCallBack streamingCallBack;

    /**
     * Called only when a logged-in audience member who holds no seat taps an empty seat. It must
     * be registered before such a tap can happen.
     */
    public void setAudiencePushStreamingCallBack(AudiencePushStreamingCallBack streamingCallBack) {
        this.streamingCallBack = streamingCallBack;
    }

    /**
     * Receives the dialog requests that grid taps produce: the anchor dialog, the reward dialog
     * and the audience dialog.
     */
    private MBLiveVoiceManegerAdapterCallBack mAdapterCallBack;

    //回调方法
    private AdapterCallBack adapterCallBack;

    /**
     * When this is a MBLiveChatFragment, getMicListData rewrites its tv_lianmai_content label from
     * the request status.
     */
    private Fragment mFragment;

    /**
     * Nothing is inflated here; showAloeMic does that. mr is later unboxed by expressions such as
     * !isAnchor, so passing null would throw NullPointerException.
     */
    public MBLiveVoiceManeger(Context context, View view, RoomInfo roomInfo, Boolean mr) {
        rootView = (RelativeLayout) view;
        this.mContext = context;
        this.roomInfo = roomInfo;
        this.isAnchor = mr;
    }

    /**
     * 说明是否为主播进入房间
     */
    private Boolean isAnchor;

    /**
     * The one-argument form passes isOnLine = false, so a successful response fills the grid
     * rather than only recording the status.
     */
    public void getMicListData(String roomId) {
        getMicListData(roomId, false);
    }

    /**
     * isOnLine = true only copies myRequsetStatus into the static RoomInfo field and leaves the
     * grid alone. isOnLine = false fills the grid, but only if a grid adapter already exists. In
     * that false case the static status is updated inside fillVoiceList, so with no grid adapter
     * it keeps its previous value.
     */
    public void getMicListData(String roomId, final boolean isOnLine) {
        NSAsyncHttpClient nsAsyncHttpClient = NSAsyncHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomId);
        nsAsyncHttpClient.get("https://api.liveshow.example/live/audoconnect/getConnectData", params, new BaseJsonHttpResponseHandler<VoiceMicListBean>() {
            @Override
            public void onSuccess(int statusCode, Header[] d_2s, String s, VoiceMicListBean voiceMicListBean) {
                // A null bean means parseResponse could not parse the body; the user then gets the
                // "exit and retry" toast.
                if (voiceMicListBean != null) {
                    if (voiceMicListBean.getCode() == 200) {

                        //已成功上麦时发送广播
                        if(voiceMicListBean.getData().getMyRequsetStatus() == 2){
                            // The broadcast depends only on status 2, so it goes out for both
                            // isOnLine modes.
                            AppBroadcastHelper.getInstance().sendBroadcast("mb_live_enter_zego");
                        }

                        if (isOnLine) {
                            RoomInfo.myRequsetStatus = voiceMicListBean.getData().getMyRequsetStatus();
                        } else {
                            // The adapter exists only after showAloeMic(19) has inflated the grid;
                            // in the single-seat layout this branch does nothing.
                            if (moreVioiceBaseAdapter != null) {
                                fillVoiceList(voiceMicListBean);
                            }
                        }

                        //修改连麦的状态
                        if (mFragment instanceof MBLiveChatFragment) {
                            // This return skips only the label update; the broadcast and the
                            // status and grid updates above have already run.
                            if (((MBLiveChatFragment) mFragment).tv_lianmai_content == null) {
                                return;
                            }
                            // The label comes from the static status. Both 0 and 1 show "申请连麦", 2
                            // shows "连麦中", and any other value leaves the text as it is.
                            switch (RoomInfo.myRequsetStatus) {
                                case 0:
                                    // 未连麦
                                    ((MBLiveChatFragment) mFragment).tv_lianmai_content.setText("申请连麦");
                                    break;
                                case 1:
                                    ((MBLiveChatFragment) mFragment).tv_lianmai_content.setText("申请连麦");
                                    break;
                                case 2:
                                    ((MBLiveChatFragment) mFragment).tv_lianmai_content.setText("连麦中");
                                    break;
                            }
                        }
                    } else {
                        // The server's non-200 code is appended to the toast text.
                        MyToast.MakeSysToast(NsApp.applicationContext, "获取数据失败!请退出重试 " + voiceMicListBean.getCode());
                    }
                } else {
                    MyToast.MakeSysToast(NsApp.applicationContext, "获取数据失败!请退出直播间重试");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] d_2s, Throwable throwable, String s, VoiceMicListBean voiceMicListBean) {
                MyToast.MakeSysToast(NsApp.applicationContext, "网络请求!请退出直播间重试");
            }

            @Override
            protected VoiceMicListBean parseResponse(String responseBody, boolean isAsync) throws Throwable {
                // Malformed JSON is caught and yields null, which onSuccess reports as a failure
                // instead of crashing.
                Gson gson = new GsonBuilder().create();
                VoiceMicListBean voiceMicListBean = null;
                try {
                    voiceMicListBean = gson.fromJson(responseBody, VoiceMicListBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return voiceMicListBean;
            }
        });
    }

    /**
     * 在主播端填充连麦数据
     *
     * @param voiceMicListBean
     */
    private void fillVoiceList(VoiceMicListBean voiceMicListBean) {
        // The list is static and shared by every instance; clearing it first keeps it at exactly
        // eight entries after each refill.
        micBeanArrayList.clear();

        VoiceMicListBean.DataBean.MicBean mic1 = null;
        VoiceMicListBean.DataBean.MicBean mic2 = null;
        VoiceMicListBean.DataBean.MicBean mic3 = null;
        VoiceMicListBean.DataBean.MicBean mic4 = null;
        VoiceMicListBean.DataBean.MicBean mic5 = null;
        VoiceMicListBean.DataBean.MicBean mic6 = null;
        VoiceMicListBean.DataBean.MicBean mic7 = null;
        VoiceMicListBean.DataBean.MicBean mic8 = null;

        // The response carries eight fixed seats. getData() is expected to be non-null here
        // because the caller has already dereferenced it.
        mic1 = voiceMicListBean.getData().getMic1();
        mic2 = voiceMicListBean.getData().getMic2();
        mic3 = voiceMicListBean.getData().getMic3();
        mic4 = voiceMicListBean.getData().getMic4();
        mic5 = voiceMicListBean.getData().getMic5();
        mic6 = voiceMicListBean.getData().getMic6();
        mic7 = voiceMicListBean.getData().getMic7();
        mic8 = voiceMicListBean.getData().getMic8();

        // Null seats are added as well, so list index i always corresponds to seat i+1.
        micBeanArrayList.add(mic1);
        micBeanArrayList.add(mic2);
        micBeanArrayList.add(mic3);
        micBeanArrayList.add(mic4);
        micBeanArrayList.add(mic5);
        micBeanArrayList.add(mic6);
        micBeanArrayList.add(mic7);
        micBeanArrayList.add(mic8);

        // setVoiceView ignores null seats, so the adapter slot for an empty seat is left untouched
        // by this pass.
        for (int i = 0; i < micBeanArrayList.size(); i++) {
            setVoiceView(micBeanArrayList.get(i), i);
        }

        /**
         * 设置连麦状态
         */
        RoomInfo.myRequsetStatus = voiceMicListBean.getData().getMyRequsetStatus(); // [0 未申请，1已申请，2:成功上麦]

        //notifyData
        moreVioiceBaseAdapter.notifyDataSetChanged();
    }

    /**
     * 设置VoiceInfo
     *
     * @param micBean
     * @param index
     */
    private void setVoiceView(VoiceMicListBean.DataBean.MicBean micBean, int index) {

        // A null seat produces no adapter call at all.
        if (micBean != null) {
            MoreVoiceUserInfo mInfo = new MoreVoiceUserInfo(0);
            mInfo.userId = micBean.getUid();
            if (!TextUtils.isEmpty(micBean.getNickname())) {
                mInfo.userName = micBean.getNickname();
            } else {
                // The fallback name is formatted with the 1-based seat number; for example, index
                // 2 produces the resource text filled with 3.
                mInfo.userName = String.format(mContext.getResources().getString(R.string.mb_voice_audience_user_name), index + 1);
            }

            mInfo.headImage = micBean.getHeadimage();
            // An empty isQuiet counts as 0. Any non-numeric text throws NumberFormatException,
            // which propagates out of the response handler.
            if (TextUtils.isEmpty(micBean.getIsQuiet())) {
                mInfo.isVoice = Integer.parseInt("0");
            } else {
                mInfo.isVoice = Integer.parseInt(micBean.getIsQuiet());
            }


            // The same seat data is written twice, once into the public fields above and once
            // through the setters below, so both forms carry matching values.
            mInfo.setHeadimage(micBean.getHeadimage());
            mInfo.setMicNum(micBean.getMicNum() + "");
            mInfo.setConnectStatus(micBean.getConnectStatus());

            if (TextUtils.isEmpty(micBean.getIsQuiet())) {
                mInfo.setIsQuiet(Integer.parseInt("0"));
            } else {
                mInfo.setIsQuiet(Integer.parseInt(micBean.getIsQuiet()));
            }
            mInfo.setUid(micBean.getUid());
            mInfo.setWealth(micBean.getWealth());
            if(!TextUtils.isEmpty(micBean.getNickname())){
                mInfo.setNikename(micBean.getNickname());
            }else{
                mInfo.setNikename(String.format(mContext.getResources().getString(R.string.mb_voice_audience_user_name), index + 1));
            }

            mInfo.setCity(micBean.getCity());
            mInfo.setSetQuietUid(micBean.getSetQuietUid());

            mInfo.setIsStealth(micBean.getIsStealth());
            // The seat is stored at its 0-based grid position.
            moreVioiceBaseAdapter.setUserListInfo(mInfo, index);

        }

    }

    /**
     * 连麦操作回调
     */
    public interface MBLiveVoiceManegerCallBack {

        <T> void anchorClosedAudienceLianmai(T baseUserInfo);

        <T> void audienceRewardAudience(T baseUserInfo);

        <T> void anchorClosedAudienceVoice(T baseUserInfo);

        <T> void audienceClosedVoice(T baseUserInfo);

        <T> void audienceClosedLianmai(T baseUserInfo);

    }

    public interface AudiencePushStreamingCallBack {
        <T> void audiencePushStreaming(T baseUserInfo, int position);
    }

    /**
     * 麦位点击事件回调
     */
    public interface MBLiveVoiceManegerAdapterCallBack {
        <T> void showAnchorDialog(T baseUserInfo);

        <T> void showRewardDialog(MoreVoiceUserInfo baseUserInfo);

        <T> void showAudienceDialog(T baseUserInfo, int position);
    }

    public void setMBLiveVoiceManegerAdapterCallBack(MBLiveVoiceManegerAdapterCallBack mAdapterCallBack) {
        this.mAdapterCallBack = mAdapterCallBack;
    }

    /**
     * 设置Fragment
     */
    public void setFragment(Fragment fragment) {
        this.mFragment = fragment;
    }


    /**
     * 展现一麦多人,和多麦展示的不一样
     */
    public void showAloeMic(int type) {

        // A new callback is built on each call and passed into the pager adapter. cancelShowImage
        // clears ImageUrl to "" and calls upDataLoad(null, false), which sends an empty bgImg with
        // the current topic. On success that path also removes the pager background.
        adapterCallBack = new AdapterCallBack() {
            @Override
            public void cancelShowImage() {
                ImageUrl = "";
                upDataLoad(null, false);
            }
        };

        this.mVoiceType = type;

        // Type 18 builds the single-seat pager and type 19 builds the grid; any other type only
        // stores the callback and the type. Each branch is skipped when getViewIsExist reports
        // that its view already exists.
        if (!UIShowsUtils.getViewIsExist(oneVoice) && type == 18) {
            oneVoice = View.inflate(mContext, R.layout.mb_live_voice_aloe_layout, null);
            tv_title = (TextView) oneVoice.findViewById(R.id.tv_title);
            tv_title.setOnClickListener(this);
            Utils.setRollText(tv_title);
            cv_title = oneVoice.findViewById(R.id.cv_title);
            offlineTV = oneVoice.findViewById(R.id.tv_offline);
            initAloeMicView();
            // The offline view is shown only to audience members while the room status is 0; the
            // anchor always sees the title.
            if (roomInfo.getStatus() == 0 && !isAnchor) {
                showOffLine();
            } else {
                cv_title.setVisibility(View.VISIBLE);
                offlineTV.setVisibility(View.GONE);
            }
        } else if (!UIShowsUtils.getViewIsExist(moreVoice) && type == 19) {
            moreVoice = View.inflate(mContext, R.layout.mb_live_voice_more_layout, null);
            tv_title = (TextView) moreVoice.findViewById(R.id.tv_title);
            tv_title.setOnClickListener(this);
            Utils.setRollText(tv_title);
            initMoreMicView();
            cv_title = moreVoice.findViewById(R.id.cv_title);
            offlineTV = moreVoice.findViewById(R.id.tv_offline);
            if (roomInfo.getStatus() == 0 && !isAnchor && cv_title != null) {
                showOffLine();
            } else {
                cv_title.setVisibility(View.VISIBLE);
                offlineTV.setVisibility(View.GONE);
            }
        }
    }

    //一麦多人布局
    private void initAloeMicView() {
        // Removing every child first keeps only one voice layout inside rootView at a time.
        rootView.removeAllViews();
        rootView.addView(oneVoice);
        aloneRootVP = (ViewPager) oneVoice.findViewById(R.id.vp_alone_voice_root);
        sttingAloeView();
    }

    private void sttingAloeView() {
        NSLog.e("打印数据 初始化adapter");
        // cv_title and adapterCallBack must already be assigned before this call, because the
        // pager adapter receives them here; showAloeMic does both before calling initAloeMicView.
        voiceUserPagerAdapter = new VoiceUserPagerAdapter(mContext, adapterCallBack, isAnchor, roomInfo, aloneRootVP, cv_title);
        aloneRootVP.setAdapter(voiceUserPagerAdapter);
    }


    //多麦布局
    private void initMoreMicView() {
        rootView.removeAllViews();
        rootView.addView(moreVoice);
        voiceGridview = (GridView) moreVoice.findViewById(R.id.live_voice_gridview);
        settingMoreView();
    }

    // layout instance
    private void settingMoreView() {
        // A new, empty grid adapter is created on every inflation; getMicListData fills it later.
        moreVioiceBaseAdapter = new MoreVioiceBaseAdapter(mContext, roomInfo, isAnchor);
        voiceGridview.setAdapter(moreVioiceBaseAdapter);
        voiceGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped seat's data, whose null userId marks an empty seat.
                final MoreVoiceUserInfo mMoreUserInfo = (MoreVoiceUserInfo) voiceGridview.getAdapter().getItem(position);
                NSLog.e("----", "position" + position + "----id----" + id + "------" + mMoreUserInfo.toString());
                // Audience taps are debounced with isFastDoubleClick; anchor taps are not.
                if (!isAnchor) {
                    if (Utils.isFastDoubleClick()) {
                        return;
                    }
                    /**
                     * 判断 是否存在自己在列表中
                     */
                    boolean hasStreaming = false;
                    // This scans every seat for the current user's uid, compared as text, to
                    // decide whether they already hold a seat.
                    for (int i = 0; i < moreVioiceBaseAdapter.getCount(); i++) {
                        if (NsApp.mUserBase != null && TextUtils.equals(((MoreVoiceUserInfo) voiceGridview.getAdapter().getItem(i)).userId, "" + NsApp.mUserBase.getUid())) {
                            hasStreaming = true;
                            NSLog.e("自己在麦序上----------", "itemPosition" + i);
                            break;
                        }
                    }
                    onItemClickByHasStreaming(position, mMoreUserInfo, hasStreaming);
                } else {
                    // The anchor gets a dialog only when tapping an occupied seat that belongs to
                    // someone else; tapping an empty seat or their own seat does nothing.
                    if (NsApp.mUserBase != null && !TextUtils.equals("" + NsApp.mUserBase.getUid(), mMoreUserInfo.userId) && mMoreUserInfo.userId != null) {
                        mAdapterCallBack.showAnchorDialog(mMoreUserInfo);
                        StatisticsUtil.onEvent("67773");
                    }
                }
            }
        });

    }

    /**
     * Routing: a seated user who taps an empty seat moves to it, taps their own seat to get the
     * audience dialog, and taps another user's seat to get the reward dialog. An unseated,
     * logged-in user who taps an empty seat is passed to streamingCallBack. Every other case,
     * including an empty seat tapped while logged out, goes to the reward dialog with that seat's
     * data.
     */
    private void onItemClickByHasStreaming(int position, MoreVoiceUserInfo mMoreUserInfo, boolean hasStreaming) {
        // 自己已在麦序上
        if (hasStreaming) {
            if (mMoreUserInfo.userId == null) {
                audienceExchangeLocation(position);
            } else {
                //点击的是自己
                if (NsApp.mUserBase != null && TextUtils.equals("" + NsApp.mUserBase.getUid(), mMoreUserInfo.userId) && mMoreUserInfo.userId != null) {
                    mAdapterCallBack.showAudienceDialog(mMoreUserInfo, position);
                } else {
                    mAdapterCallBack.showRewardDialog(mMoreUserInfo);
                    StatisticsUtil.onEvent("67773");
                }
            }
        } else {
            // 自己不在麦序上，点击空位则申请推流
            if (NsApp.mUserBase != null && mMoreUserInfo.userId == null) {
                streamingCallBack.audiencePushStreaming(NsApp.mUserBase, position);
            } else {
                mAdapterCallBack.showRewardDialog(mMoreUserInfo);
                StatisticsUtil.onEvent("67773");
            }
        }

    }

    /*** 在空位刷新麦序
     * @param info
     * @param position
     */
    public void refreshLayout(MoreVoiceUserInfo info, int position) {
        // Only the given position is checked: both branches break on the first pass, so at most
        // one write or toast happens, and an empty adapter does nothing.
        for (int i = 0; i < moreVioiceBaseAdapter.getCount(); i++) {
            if (((MoreVoiceUserInfo) voiceGridview.getAdapter().getItem(position)).userId == null) {
                moreVioiceBaseAdapter.setUserInfo(info, position);
                NSLog.e("refreshLayout----------", "itemPosition" + i);
                break;
            } else {
                MyToast.MakeToast(mContext, "当前位置已被占用");
                break;
            }
        }
    }

    /***
     * 游客交换Item 信息<br>
     *
     * 1.只有非主播且麦序上有自己，才触发交换
     */
    private void audienceExchangeLocation(int position) {
        // Both arguments are converted to 1-based seat numbers before the request. For example, if
        // the user sits at index 2 and taps index 5, swapUserInfo(3, 6) is called.
        for (int i = 0; i < moreVioiceBaseAdapter.getCount(); i++) {
            if (NsApp.mUserBase != null && TextUtils.equals(((MoreVoiceUserInfo) voiceGridview.getAdapter().getItem(i)).userId, "" + NsApp.mUserBase.getUid())) {
                i++;
                swapUserInfo(i, position + 1);

                NSLog.e("交换Item信息----------", "itemPosition" + position);
                break;
            }

        }
    }

    /**
     * 交换用户位置
     */
    private void swapUserInfo(final int position, final int micNum) {
        // Without a logged-in user, no request is sent.
        if(NsApp.mUserBase == null){
            return;
        }
        final NSRequestParams params = new NSRequestParams();
        params.put("rid", roomInfo.getRid());
        // Only the target seat number goes to the server. On code 200 the same two 1-based values
        // are handed to the adapter's local swap.
        params.put("micNum", micNum);

        NSAsyncHttpClient.getInstance().post("https://api.liveshow.example/live/audoconnect/changeConnect", params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content, BaseResultInfo result) {
                if (result != null) {
                    if (result.getCode() == 200) {
                        moreVioiceBaseAdapter.swapUserInfo(position, micNum);
                    } else {
                        MyToast.MakeToast(mContext, result.getMessage());
                    }
                }
            }

            // Network failures are silent; the grid stays unchanged.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content, BaseResultInfo result) {
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // A parse error returns null, and onSuccess ignores a null result.
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (Exception e) {
                    NSLog.e(e.toString());
                    return null;
                }
            }
        });
    }

    /***
     * 静音指定用户
     *
     * @param position
     * @param value
     */
    public void audienceCloseVoice(int position, MoreVoiceUserInfo value) {
        // The first seat whose userId matches value.userId takes value.isVoice. Empty seats are
        // skipped, so a value with a null userId changes nothing.
        for (int i = 0; i < moreVioiceBaseAdapter.getCount(); i++) {
            if (((MoreVoiceUserInfo) voiceGridview.getAdapter().getItem(i)).userId != null) {
                if (TextUtils.equals(((MoreVoiceUserInfo) voiceGridview.getAdapter().getItem(i)).userId, value.userId)) {
                    moreVioiceBaseAdapter.setUserVoice(i, value.isVoice);
                    NSLog.e("用户静音----------", "itemPosition" + i + "----info.userId----" + value.userId);
                    break;
                }
            }
        }
    }


    public void voiceConnectCloseVoice(ConnectVoiceLianMaiInfo value, int position) {
    }


    /**
     * 描述
     */
    private void showSescribeDaliog() {
        // The dialog is shown before its window is configured; the width, content view and gravity
        // are applied afterwards.
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(mContext, R.style.CustomBgTransparentDialog).create();
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.mblive_describe_dialog, null);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = NsApp.getScreenWidth(mContext);    //宽度设置为屏幕宽度
        dialog.getWindow().setAttributes(p);     //设置生效
        window.setContentView(dialogView);
        window.setGravity(Gravity.CENTER);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText in this dialog bring up the soft
        // keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        final EditText et_account_content = (EditText) dialogView.findViewById(R.id.et_account_content);
        final TextView tvAccountContent = (TextView) dialogView.findViewById(R.id.tv_account_content);
        final View sendView = dialogView.findViewById(R.id.cv_send);

        // The anchor gets an editable field, hinted with the current topic. The audience sees the
        // topic read-only, with the edit field and send button hidden and a view event logged.
        if (isAnchor == true) {
            UIShowsUtils.showsMeaneger(tvAccountContent, View.INVISIBLE);
            et_account_content.setHint(tv_title.getText().toString());
        } else {
            ((TextView) dialogView.findViewById(R.id.tv_des_title)).setText("房间话题");
            UIShowsUtils.showsMeaneger(et_account_content, View.INVISIBLE);
            UIShowsUtils.showsMeaneger(sendView, View.INVISIBLE);
            tvAccountContent.setText(tv_title.getText().toString());
            StatisticsUtil.onEvent("500034");
        }

        // 点击发送
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_account_content.getText().toString())) {
                    MyToast.MakeToast(mContext, "您输入的内容为空哦！");
                    return;
                }
                tv_title.setText(et_account_content.getText().toString());
                upDataLoad(null, true);
                dialog.cancel();
                StatisticsUtil.onEvent("500030");
            }
        });

    }

    /**
     * 显示上线
     */
    public void showOnLine() {
        // The views exist only after a layout has been inflated; before that, nothing changes.
        if (offlineTV != null && cv_title != null) {
            offlineTV.setVisibility(View.GONE);
            cv_title.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the last background URL known locally: null at first, "" after cancelShowImage. Both
     * upDataLoad and initAloeMicData update it.
     */
    private String ImageUrl = null;

    // 上传图片
    public void setBackground(final String imagePath) {
        // mContext must be an Activity, because both upload callbacks cast it in order to reach
        // the UI thread. On success the returned URL is posted through upDataLoad, whose callbacks
        // dismiss the progress dialog.
        MyInterWokes.startUploadPhoto(imagePath, new MyInterWokes.UploadImageCallback() {
            @Override
            public void succeeed(final String message) {
                MyInterWokes.UIThrerd((Activity) mContext, new MyInterWokes.UICallback() {
                    @Override
                    public void uicallback() {
                        upDataLoad(message, false);
                    }
                });
            }

            @Override
            public void defeated(String d, final String errmsg) {
                MyInterWokes.UIThrerd((Activity) mContext, new MyInterWokes.UICallback() {
                    @Override
                    public void uicallback() {
                        MyInterWokes.dissmissDialog();
                        MyToast.MakeToast(mContext, "上传失败" + errmsg);
                    }
                });
            }
        }, null);
        // The progress dialog opens right after the upload starts. The failure callback or
        // upDataLoad's callbacks dismiss it.
        MyInterWokes.showProgressDialog(mContext, "图片上传中", true);
    }

    /**
     * 更新背景图片和话题
     *
     * @param ImgUrl 背景图片地址
     */

    public void upDataLoad(final String ImgUrl, final boolean justText) {

        HashMap<String, String> paames = new HashMap<>();

        // With no new URL the stored ImageUrl is sent; a null stored value is sent as empty text.
        if (TextUtils.isEmpty(ImgUrl)) {
            paames.put("bgImg", ImageUrl == null ? "" : ImageUrl);
        } else {
            paames.put("bgImg", ImgUrl);
        }
        // The current topic is always sent, so changing the background also resends the topic and
        // changing the topic resends the stored background.
        paames.put("topicContent", tv_title.getText().toString() + "");
        String path = "https://api.liveshow.example/live/roomlive/setRoomAudoData";
        // Each of the three outcomes dismisses the progress dialog before showing its toast.
        MyInterWokes.postNetWokeSingle(path, new MyInterWokes.NetWokeCallBack() {

            @Override
            public void error() {
                MyInterWokes.dissmissDialog();
                MyToast.MakeToast(mContext, "网络异常");
            }

            @Override
            public void defeated(int code, String message) {
                MyInterWokes.dissmissDialog();
                MyToast.MakeToast(mContext, message);
            }

            @Override
            public <T> void succeed(T object, String message) {

                MyInterWokes.dissmissDialog();
                MyToast.MakeToast(mContext, "操作成功");

                /**
                 * 上传成功后更换本地图片
                 */

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With no new URL, justText = false (the cancel path) removes the
                        // background, while justText = true (a topic edit) leaves it. A new URL is
                        // stored and shown, and the pager moves to page 1.
                        if (TextUtils.isEmpty(ImgUrl)) {
                            if (!justText) {
                                voiceUserPagerAdapter.cancelBackground();
                            }
                        } else {
                            ImageUrl = ImgUrl;
                            voiceUserPagerAdapter.setBackground(ImageUrl);
                            aloneRootVP.setCurrentItem(1);
                        }
                    }
                });
            }
        }, paames, null);
    }


    /**
     * 初始化一麦多人数据
     */

    public void initAloeMicData(final VoiceData data) {
        // A null payload is ignored, so the topic, the background and ImageUrl all stay as they
        // are.
        if (data != null) {
            //更改TextView
            UIShowsUtils.setText(tv_title, data.getTopicContent());

            /**
             * 图片更换板块
             */
            if (!TextUtils.isEmpty(data.getBgImg()) && aloneRootVP != null) {

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Called on the UI thread, runOnUiThread runs this at once, so the
                        // comparison sees the previous ImageUrl. Called from another thread, the
                        // runnable is queued and sees the value assigned below. A changed URL
                        // shows the picture on page 1; an unchanged one returns to page 0.
                        if (!TextUtils.equals(ImageUrl, data.getBgImg())) {
                            if (isAnchor) {
                                MyToast.makeToastCenter(mContext, "操作成功");
                            } else if (!isAnchor) {
                                // NsApp.oldBgImg is shared app-wide, so the "anchor added a photo"
                                // toast appears only once for each new URL.
                                if (!TextUtils.equals(data.getBgImg(), NsApp.oldBgImg)) {
                                    MyToast.makeToastCenter(mContext, "主播添加了照片");
                                }
                            }
                            NsApp.oldBgImg = data.getBgImg();
                            voiceUserPagerAdapter.setBackground(data.getBgImg());
                            aloneRootVP.setCurrentItem(1);
                        } else {
                            aloneRootVP.setCurrentItem(0);
                        }
                    }
                });
            } else {

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (voiceUserPagerAdapter != null && aloneRootVP != null) {

                            aloneRootVP.setCurrentItem(0);
                            voiceUserPagerAdapter.cancelBackground();
                        }
                    }
                });

            }
            // Records the pushed URL as the current background; an empty pushed value overwrites a
            // previous URL.
            ImageUrl = data.getBgImg();
        }
    }

    /**
     * 展示一麦多个的view类型
     */
    private int mVoiceType;
    private View oneVoice;
    private View offlineTV;

    /**
     * All UI changes run on the UI thread, and each view is null-checked, so this can be called
     * before any layout exists.
     */
    public void showOffLine() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (offlineTV != null && cv_title != null) {
                    offlineTV.setVisibility(View.VISIBLE);
                    cv_title.setVisibility(View.GONE);
                }
                if (voiceUserPagerAdapter != null) {
                    voiceUserPagerAdapter.cancelBackground();
                }
                if (aloneRootVP != null) {
                    aloneRootVP.setCurrentItem(0);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // tv_title is the only view registered with this listener, in both layouts.
        if (v.getId() == R.id.tv_title) {
            showSescribeDaliog();
        }
    }

    /**
     * Returns null until showAloeMic(19) has created the grid.
     */
    public MoreVioiceBaseAdapter getMoreVioiceBaseAdapter() {
        return moreVioiceBaseAdapter;
    }

    /**
     * Implemented in showAloeMic and handed to the pager adapter, which uses it to ask for the
     * background picture to be removed.
     */
    public interface AdapterCallBack {
        void cancelShowImage();
    }
}
