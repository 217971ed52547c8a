/*
 * Hosts the screen for a betting game drawn by a CupidView, with a three-page pager below it for
 * chat, the audience list and more options. onActivityCreated sizes the game area, builds the
 * views and pages, and then requests room entry over HTTP. A successful reply starts a chat client
 * and a game client, and both post into one Handler. That Handler sends room messages (chat,
 * audience counts, bans, gifts, balances, red packets) and newline-separated JSON game messages
 * (round status, bets, draw results) to the game view, the chat page and the history list. Draw
 * winnings are held until the game view reports the end of its round, and finish() either pops the
 * back stack or tears down every client and helper.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.HistoryAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.EnterRoomResultInfo;
import com.ixvavel.sixninexiu.bean.GameMessage;
import com.ixvavel.sixninexiu.bean.GameUserInfo;
import com.ixvavel.sixninexiu.bean.RedPacket;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.ZodiacGiftInfo;
import com.ixvavel.sixninexiu.bean.ZodiacHistoryInfos;
import com.ixvavel.sixninexiu.bean.ZodiacHistoryItem;
import com.ixvavel.sixninexiu.bean.ZodiacPositionEntity;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.broadcast.NSDataBroadcast;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.ClientManager;
import com.ixvavel.sixninexiu.common.util.GameClientManager;
import com.ixvavel.sixninexiu.common.util.LiveBaseInterface;
import com.ixvavel.sixninexiu.common.util.LiveGiftManager;
import com.ixvavel.sixninexiu.common.util.LiveOccupySeatManager;
import com.ixvavel.sixninexiu.common.util.LiveRedPacketManager;
import com.ixvavel.sixninexiu.common.util.LiveUtil;
import com.ixvavel.sixninexiu.common.util.MBLiveGiftViewManager;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.RunwayManager;
import com.ixvavel.sixninexiu.common.util.SmileyParser;
import com.ixvavel.sixninexiu.common.util.StatusBarUtil;
import com.ixvavel.sixninexiu.common.util.TalkUtil;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.db.ZodiacEffectManager;
import com.ixvavel.sixninexiu.login.TokenHelper;
import com.ixvavel.sixninexiu.pay.ZhifuActivity;
import com.ixvavel.sixninexiu.values.Global;
import com.ixvavel.sixninexiu.view.ResizeLayout;
import com.ixvavel.sixninexiu.view.TextViewRunway;
import com.ixvavel.sixninexiu.view.game.CupidView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as the LiveBaseInterface host that the chat and audience pages, TalkUtil and
 * LiveGiftManager are given as a callback target, and as the CupidView listener. Most getters
 * below only expose shared state to those collaborators.
 */
public class CupidFragment extends Fragment implements View.OnClickListener, LiveBaseInterface, CupidView.GameLinstener {
    /**
     * The indicator slide most recently started by startAnimation; each call replaces it with a
     * new TranslateAnimation.
     */
    TranslateAnimation animation;
    public ViewPager viewPager;
    private String LOG_TAG = "CupidFragment";
    private boolean isFinish = false;
    private boolean isKeyShow = false;
    /**
     * Fixed room id, sent as the rid parameter in enterRoom and returned by getRoomId.
     */
    private String roomId = "99002";
    /**
     * Width used by the tab indicator maths. It is copied from surfaceWidth the first time
     * setTabSelect runs and stays 0 until then.
     */
    private int ll_width;
    /**
     * Created in setEnterRoom, so it is null before the room has been entered; several interface
     * methods below use it.
     */
    private TalkUtil talkUtil = null;
    private LinearLayout indicator;  //viewpager的title
    /**
     * The three pager pages, filled in initViews: 0 is chat, 1 is the audience list and 2 is more.
     * MyPagerAdapter hands out these same instances.
     */
    private Fragment[] fragements = new Fragment[3];
    private LiveGiftManager mGiftManager; // 礼物
    /**
     * Compared with 0 or 1 by the keyboard, face-panel and input handling, so that they only act
     * while chat is selected.
     */
    private int currentTab;
    private LayoutInflater inflater;
    private ChatFragment chatFragment;
    private ZodiacFansFragment zodiacFansListFragment;
    private ViewStub vs_showgift_layout;
    private MBLiveGiftViewManager mbLiveShowGiftManager;       //魔豆直播间礼物
    /**
     * Created lazily, either in setEnterRoom when the room reply carries a red packet or on the
     * first type 71 message.
     */
    private LiveRedPacketManager redPacketManager;
    private RoomInfo roomInfo;       //房间信息
    private LiveUtil liveUtil;
    private TextViewRunway runwayTextView, broadcastRunwayTv;
    /**
     * Audience count shown in the tab_02 title. It is seeded from RoomInfo and replaced by the
     * room counts carried in join and leave messages.
     */
    private int audienceCount;
    /**
     * Chat socket client, obtained in setEnterRoom and exited and nulled in finish.
     */
    private ClientManager mClientManager;
    private RunwayManager mRunwayManager;
    private View mChatPositionLayout; // 控制聊天区域显示位置
    /**
     * Page index last passed to setTabSelect.
     */
    private int currentIndex;
    /**
     * Pixel X at which the indicator bar ended its last slide, so that the next TranslateAnimation
     * starts from there.
     */
    private int lastIndexPositionX = 0;
    private ViewStub giftNumInputStub; // 送礼物数量
    private TextView tab_00;
    private TextView tab_01;
    private TextView tab_02, tab_03;
    private View tab_tag;
    /**
     * Keyboard height reported by ResizeLayout. It is 0 while the keyboard is hidden and is
     * exposed through getKeyHeight.
     */
    private int keyHeight;
    // 活动 红包
    private ViewStub mLuckDrawStub;
    private FrameLayout fl_redpacket;
    private FrameLayout groupGiftView;
    private LinearLayout mBroadCastLinear;
    private RelativeLayout root;

    private RelativeLayout surfaceView;

    private LiveNewMoreFragment liveMoreFragment;
    private LiveOccupySeatManager mOccupySeatManager;
    /**
     * Screen width in pixels and the game area height (3/4 of the width), used to place fly-screen
     * and gift effects.
     */
    private int surfaceWidth;
    private int surfaceHeight;

    /**
     * Game socket client, created alongside the chat client, replaced on reconnect and exited and
     * nulled in finish.
     */
    private GameClientManager mGameClientManager;
    /**
     * Progress dialog shown while room entry is pending. It is created once and reused by later
     * entry requests.
     */
    private Dialog mDialog;

    private TextView mDianValueTv; // 点的值，默认为0
    private TextView mCoinValueTv; // 金币

    /**
     * Last parsed history response, assigned inside getHistoryList's parseResponse.
     */
    private ZodiacHistoryInfos historyInfos;
    private ListView lv_history;
    private LinearLayout rl_nodata;
    private HistoryAdapter historyAdapter;
    /**
     * True when the history popup opened with no records, so that a later update can swap the
     * empty view for the list.
     */
    private boolean isNoData = false;
    /**
     * Handler codes local to this fragment. MSG_UPDATE_HISTORY is posted with a delay after a draw
     * result if the history popup is open.
     */
    private static final int MSG_UPDATE_HISTORY = 301;
    private static final int MSG_EXIT_ROOM = 5001;
    private static final int MSG_EXIT_ROOM_DELAY = 2000;
    private boolean isExit;

    private static String TAG = "ZodiacFragment";
    /**
     * A new popup is assigned each time showHistoryView runs.
     */
    private PopupWindow mHistoryPop;
    private ImageView mHistoryIv;
    /**
     * Chat lines built from the latest draw result: one announcement (msgId -7) followed by one
     * prize line for each user listed in the result. They are rebuilt every round and flushed by
     * onGameCircleEnd.
     */
    private List<ChatMessage> chatMessages;
    /**
     * Holds the persisted on/off switch for effects. Its isGift() gates the gift animation of
     * message type 8 and the award animation of type 9.
     */
    private ZodiacEffectManager zodiacEeffectManager;
    private ImageView zodiacEffects;
    private List<ZodiacPositionEntity> innerList;
    private List<ZodiacPositionEntity> outerList;
    private PopupWindow instructionPopupWindow;
    /**
     * Game view. finish() releases it and sets it to null, so the handler paths check it before
     * use.
     */
    CupidView mCupidView;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_HISTORY:
                    // Refreshes only when the popup is still open and has an adapter. Closing the
                    // popup nulls historyAdapter, so a late message does nothing.
                    if (mHistoryPop != null && mHistoryPop.isShowing()) {
                        if (historyAdapter != null) {
                            // If the popup opened empty, the list replaces the empty view now that
                            // a record exists.
                            if (isNoData) {
                                lv_history.setVisibility(View.VISIBLE);
                                rl_nodata.setVisibility(View.INVISIBLE);
                            }
                            historyAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case MSG_EXIT_ROOM:
                    isExit = false;
                    break;
                case 6001: // "游戏端口异常，请联系客服",
                    MyToast.MakeSysToast(getActivity(), "游戏端口异常，请联系客服");
                    break;
                case 80000: // 用户消息
                    // obj carries the raw JSON text of one room message; an empty string is
                    // dropped.
                    String data = (String) msg.obj;
                    if ("".equals(data))
                        return;
                    ChatMessage messageResponse = new ChatMessage();
                    messageResponse.parseJson(data);
                    // Every message goes to the chat page except a type 1001 join whose uid is
                    // below 10000000.
                    if (messageResponse.getMsgId() != 1001
                            || messageResponse.getUid() >= 10000000L) // 不显示虚拟用户进入信息
                        chatFragment.changeChatAdapter(messageResponse);
                    switch (messageResponse.getMsgId()) {
                        case 1001:
                            // A join message for the current user carries fresh wealth, manager
                            // level and identity, which are copied into the shared
                            // NsApp.mUserBase.
                            if (NsApp.mUserBase != null && NsApp.mUserBase.getUid() == messageResponse.getUid()) {
                                NsApp.mUserBase.setWealthlevel(Utils.getUserLevel(messageResponse.getWealth()));
                                NsApp.mUserBase.setManagerLevel(messageResponse.getManagerLevel());
                                NsApp.mUserBase.setIdentity(messageResponse.getSrcidentity());
                            }
                            // 有人加入房间同时获取观众数
                            if (messageResponse.getRoomcount() > 0) {
                                audienceCount = messageResponse.getRoomcount();
                                tab_02.setText("观众(" + audienceCount + ")");
                            }
                            // Returning here means that joins from uids below 10000000 still
                            // update the count but never reach the audience list.
                            if (messageResponse.getUid() < 10000000L)
                                return;
                            // Users whose stealth card value is 1 are left off the audience list.
                            if (messageResponse.getStealthCard() != 1)
                                zodiacFansListFragment.enterRoom(messageResponse);
                            break;
                        case 2:
                            // Leave messages carry the new count as roomcount in the raw JSON;
                            // optInt gives 0 when the field is absent, and that 0 is shown.
                            JSONObject jsonObject = messageResponse.getJsonObj();
                            audienceCount = jsonObject.optInt("roomcount");
                            Log.i(TAG, "用户离房   观众数  == "+audienceCount);
                            tab_02.setText("观众(" + audienceCount + ")");
                            if (messageResponse.getUid() < 10000000L)
                                return;
                            zodiacFansListFragment.exitRoom(messageResponse);
                            break;
                        case 16: // 禁言
                            // Ban and unban change talkUtil.banSpeak only when the target uid
                            // (dstuid) is the current user.
                            if (NsApp.mUserBase != null && NsApp.mUserBase.getUid() == messageResponse.getDstuid()) {
                                Utils.MakeToast("您被禁言");
                                talkUtil.banSpeak = true;
                            }
                            break;
                        case 17: // 解禁
                            if (NsApp.mUserBase != null && NsApp.mUserBase.getUid() == messageResponse.getDstuid()) {
                                Utils.MakeToast("您被解除禁言");
                                talkUtil.banSpeak = false;
                            }
                            break;
                        case 18: // 踢出房间
                            // The kicked user is removed from everyone's audience list, but the
                            // room closes only for the kicked user.
                            zodiacFansListFragment.kickUser(messageResponse);
                            if (NsApp.mUserBase != null && NsApp.mUserBase.getUid() == messageResponse.getDstuid()) {
                                Utils.MakeToast("您被踢出房间");
                                finish();
                            }
                            break;
                        case 19:    //--系统消息
                            // Code 200 is ignored and code 2 means the account signed in
                            // elsewhere. Any other code closes the room and shows the code in the
                            // toast.
                            int code = messageResponse.getCode();
                            switch (code) {
                                case 200:
                                    break;
                                case 2:
                                    MyToast.MakeToast(getActivity(), "您的帐号在其他地方登录了，直播间连接已断开。");
                                    finish();
                                    break;
                                default:
                                    MyToast.MakeToast(getActivity(), "账号异常，请重新登陆" + "   code = " + code);
                                    finish();
                                    break;
                            }
                            break;
                        case 3001:
                            // The code picks the rejection text: 3 means sending too fast, 8 means
                            // banned, and anything else means sensitive words.
                            if (messageResponse.getCode() == 3) {
                                MyToast.MakeToast(getActivity(), "您说话太快了,我想静静了～");
                            } else if (messageResponse.getCode() == 8) {
                                MyToast.MakeToast(getActivity(), "您已经被禁言了。");
                            } else {
                                MyToast.MakeToast(getActivity(), "发送内容包含敏感词");
                            }
                            break;
                        case 4:
                            // Puts the ns_talk_red marker on the private chat tab unless that tab
                            // is already selected. isAdded guards getResources, which throws when
                            // the fragment is not attached.
                            if (currentTab != 1 && isAdded()) {
                                Drawable drawableTop = getResources().getDrawable(R.drawable.ns_talk_red);
                                tab_01.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableTop, null);
                                tab_01.setCompoundDrawablePadding(20);
                            }
                            break;
                        case 12:    // 大喇叭
                            liveUtil.showBroadCast(mBroadCastLinear, broadcastRunwayTv, messageResponse, CupidFragment.this);
                            break;
                        case 13:    // 飘屏
                            // With a nickname the text becomes "nickname:content"; otherwise it is
                            // just the content.
                            String flyContent = messageResponse.getNickname() != null
                                    ? messageResponse.getNickname() + ":" + messageResponse.getContent()
                                    : messageResponse.getContent();
                            liveUtil.showFly(surfaceView, flyContent, surfaceWidth, surfaceHeight);
                            break;
                        case 21:
                            String content = messageResponse.getContent();
                            liveUtil.showFly(surfaceView, content, surfaceWidth, surfaceHeight);
                            break;
                        case 23:
                            if (mOccupySeatManager != null) {
                                mOccupySeatManager.refreshSeatPanel(messageResponse.getGid(),
                                        messageResponse.getNickname(), messageResponse.getAvatarUrl120(),
                                        messageResponse.getGiftCount());
                            }
                            break;
                        case 8:    // 使用魔豆送礼
                            // Gift animations and the display-queue notification run only while
                            // effects are switched on; the chat line was already added above.
                            if (zodiacEeffectManager.isGift()) {
                                mbLiveShowGiftManager.getGiftMsgDispatcher().handlerMsg(messageResponse);
                                // The key of this gift lets notifyGiftMsg tell whether it
                                // continues the gift already shown in display slot one.
                                String newContinuousKey = mbLiveShowGiftManager.getGiftMsgDispatcher().makeMsgKey(messageResponse);
                                notifyGiftMsg(newContinuousKey);
                                liveUtil.showGiftWithMobileLive(messageResponse, surfaceWidth, surfaceHeight);
                            }
                            break;
                        case 9:
                            // The award effect plays only for multipliers of 500 or more, and only
                            // while effects are switched on.
                            if (messageResponse.getWin_beishu() >= 500) {
                                if (zodiacEeffectManager.isGift()) {
                                    liveUtil.showAward(root, messageResponse.getWin_beishu());
                                }
                            }
                            break;
                        case 25:
                            mRunwayManager.handleMessage(messageResponse);
                            break;
                        case 26:
                            // Stock additions apply only to the current user's own gift stock;
                            // messages for other users leave handleMessage here.
                            if (NsApp.mUserBase == null || NsApp.mUserBase.getUid() != messageResponse.getUid()) {
                                return;
                            }
                            if (mGiftManager != null)
                                mGiftManager.addStock(messageResponse.getGid(), messageResponse.getGiftCount(), messageResponse.getGiftName());
                            break;
                        case 36:
                            if (mGiftManager != null)
                                mGiftManager.refreshStock(messageResponse.getGid(), messageResponse.getGiftCount());
                            break;
                        case 24:
                            // Balance update list: only the entry for the current user changes the
                            // shared balance and the header values.
                            if (NsApp.mUserBase != null && messageResponse.getUpdateUsers() != null) {
                                java.util.List<UserBase> userBases = messageResponse.getUpdateUsers();
                                for (UserBase user : userBases) {
                                    if (NsApp.mUserBase.getUid() == user.getUid()) {
                                        NsApp.mUserBase.setMoney(user.getMoney());
                                        NsApp.mUserBase.setTokencoin(user.getTokencoin());
                                        refreshMoney();
                                    }
                                }
                            }
                            break;
                        case 71: // 红包更新信息
                            // Copies the four red packet fields. The first update builds the
                            // manager around roomInfo, and later updates only pass the new state
                            // to it.
                            RedPacket redPacket = new RedPacket();
                            redPacket.setRedbag_downtime(messageResponse.getRedbag_downtime());
                            redPacket.setRedbag_key(messageResponse.getRedbag_key());
                            redPacket.setRedbag_count(messageResponse.getRedbag_count());
                            redPacket.setRedbag_status(messageResponse.getRedbag_status());
                            if (redPacketManager == null) {
                                roomInfo.setRedbag(redPacket);
                                redPacketManager = new LiveRedPacketManager(getActivity(), fl_redpacket, roomInfo);
                            } else {
                                redPacketManager.changeRedPacketInfo(redPacket);
                            }
                            break;
                    }
                    break;
                case 80001: //"加入房间成功"，
                    // The chat server reports that the connection is up; joining the room is a
                    // separate step requested here.
                    if (mClientManager != null) {
                        mClientManager.joinRoom();
                    }
                    break;
                case 90000:  // 游戏消息
                    String zodiac = (String) msg.obj;
                    if (zodiac == null || "".equals(zodiac))
                        return;
                    Gson gson = new Gson();
                    // One frame may hold several JSON game messages separated by newlines, and
                    // each one is parsed and handled on its own.
                    String[] zodiacs = zodiac.split("\n");
                    for (String z : zodiacs) {
                        GameMessage gameMessage = gson.fromJson(z, GameMessage.class);
                        NSLog.e("json msg  = " + zodiac);
                        if (gameMessage != null) {
                            switch (gameMessage.getMsghead().getMsgid()) {
                                case 100:
                                    // Server status is mapped to view status here: betting (1)
                                    // becomes 2 and rest (2) becomes 3.
                                    switch (gameMessage.getMsgbody().getStatus()) {
                                        case 1: //  正在投注
                                            if (mCupidView != null) {
                                                mCupidView.onStatusChange(2, gameMessage);
                                            }
                                            break;
                                        case 2: //  休息时间
                                            if (mCupidView != null) {
                                                mCupidView.onStatusChange(3, gameMessage);
                                            }
                                            break;
                                    }
                                    break;
                                case 102:
                                    if (mCupidView != null) {
                                        mCupidView.setBetResult(gameMessage.getMsgbody());
                                    }
                                    break;
                                case 104:
                                    // A draw result is prepended to historyList, which is then cut
                                    // back to the newest 10 entries, the same cap getHistoryList
                                    // applies.
                                    ZodiacHistoryItem item = new ZodiacHistoryItem();
                                    item.setTime(gameMessage.getMsgbody().getTime());
                                    item.setWinId(gameMessage.getMsgbody().getWinId());
                                    item.setWinName(gameMessage.getMsgbody().getWinName());
                                    historyList.add(0, item);
                                    while (historyList.size() > 10) {
                                        historyList.remove(historyList.size() - 1);
                                    }

                                    // Only a popup open at this moment gets the delayed refresh; a
                                    // popup opened later reads historyList directly.
                                    if (mHistoryPop != null && mHistoryPop.isShowing()) {
                                        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_HISTORY, 9200L);
                                    }
                                    if (chatMessages == null) {
                                        chatMessages = new ArrayList<>();
                                    }
                                    // The buffer is reused, so any lines not yet flushed from a
                                    // previous round are discarded here.
                                    chatMessages.clear();
                                    ChatMessage announcementMsg = new ChatMessage();
                                    announcementMsg.setMsgId(-7);
                                    announcementMsg.setContent("【系统消息】 本轮丘比特选中了：");
                                    List<ZodiacGiftInfo> zodiacGiftInfos = new ArrayList<>();
                                    ZodiacGiftInfo giftInfo = new ZodiacGiftInfo();
                                    // The announcement carries the name and small sprite for the
                                    // winning id as its single gift entry. A null win id gives an
                                    // empty name.
                                    giftInfo.setMessage(gameMessage.getMsgbody().getWinId() == null ? "" : Utils.getGodNameByNid(gameMessage.getMsgbody().getWinId()));
                                    giftInfo.setGid("" + Utils.getCupidSmallSpirit(gameMessage.getMsgbody().getWinId()));
                                    zodiacGiftInfos.add(giftInfo);
                                    announcementMsg.setGifts(zodiacGiftInfos);

                                    chatMessages.add(announcementMsg);

                                    for (GameUserInfo userInfo : gameMessage.getMsgbody().getUsers()) {

                                        // allPrize is split into three gift counts: units of
                                        // 100000 as gid 100024, units of 1000 as gid 2000214, and
                                        // the last three digits divided by 100 as roses. For
                                        // 234567 this gives 234567 / 100000 = 2, 34567 / 1000 = 34
                                        // and 567 / 100f = 5.67; only counts above zero are
                                        // listed.
                                        long allPrize = userInfo.getAllPrice();
                                        int lambo = (int) (allPrize / 100000);
                                        int sweat = (int) (allPrize % 100000 / 1000);
                                        float rose = allPrize % 1000 / 100f;   // allPrize % 1000 / 100 产生float值不足本身float值
                                        List<ZodiacGiftInfo> prizeGifts = new ArrayList<>();
                                        ZodiacGiftInfo prizeGift = null;
                                        if (lambo > 0) {
                                            prizeGift = new ZodiacGiftInfo();
                                            prizeGift.setMessage(lambo + "辆兰博基尼");
                                            prizeGift.setGid("100024");
                                            prizeGifts.add(prizeGift);
                                        }
                                        if (sweat > 0) {
                                            prizeGift = new ZodiacGiftInfo();
                                            prizeGift.setMessage(sweat + "个小色孩");
                                            prizeGift.setGid("2000214");
                                            prizeGifts.add(prizeGift);
                                        }
                                        if (rose > 0) {
                                            prizeGift = new ZodiacGiftInfo();
                                            prizeGift.setMessage(rose + "个红玫瑰");
                                            prizeGift.setGid("1");
                                            prizeGifts.add(prizeGift);
                                        }

                                        ChatMessage prizeMsg = new ChatMessage();
                                        prizeMsg.setNickname(userInfo.getNickname() == null ? "" : userInfo.getNickname());
                                        prizeMsg.setGifts(prizeGifts);
                                        // Long.parseLong throws NumberFormatException for a null
                                        // or non-numeric uid string.
                                        prizeMsg.setUid(Long.parseLong(userInfo.getUid()));
                                        // Money and tokencoin are the user's balances after the
                                        // round; onGameCircleEnd applies them when the line
                                        // belongs to the current user.
                                        prizeMsg.setMoney(userInfo.getMoney());
                                        prizeMsg.setTokencoin(userInfo.getTokencoin());
                                        chatMessages.add(prizeMsg);
                                    }

                                    // Starts the draw display. The prepared chat lines wait in
                                    // chatMessages until onGameCircleEnd.
                                    mCupidView.showResult(gameMessage.getMsgbody().getWinId());
                                    break;
                                case 111:   //    当前游戏信息.
                                    // Result 0 is a normal state snapshot and 2 means the account
                                    // signed in elsewhere. Any other value reconnects the game
                                    // client.
                                    if (gameMessage.getMsgbody().getResult() == 0) {
										NSLog.e("msg  = "+gameMessage.getMsgbody()) ;
										// The mapping differs from message 100: betting (1)
										// becomes 2 and also loads the current bets, while rest
										// (2) and draw (3) both become 1.
										switch (gameMessage.getMsgbody().getStatus()) {
                                            case 1: //  正在投注
                                                if (mCupidView != null) {
                                                    mCupidView.onStatusChange(2, gameMessage);
                                                    mCupidView.setBetResult(gameMessage.getMsgbody());
                                                }
                                                break;
                                            case 2: //  休息时间
                                                if (mCupidView != null) {
                                                    mCupidView.onStatusChange(1, gameMessage);
                                                }
                                                break;
                                            case 3: //  开奖
                                                if (mCupidView != null) {
                                                    mCupidView.onStatusChange(1, gameMessage);
                                                }
                                                break;
                                        }

                                    } else if (gameMessage.getMsgbody().getResult() == 2) {
                                        MyToast.MakeToast(getActivity(), "您的帐号在其他地方登录了，游戏连接已断开。");
                                        finish();
                                    } else {
                                        // Reconnects by exiting the old client, fetching the
                                        // instance again, re-initialising it with the same handler
                                        // and room, and connecting. Nothing happens if the client
                                        // was already released.
                                        if (mGameClientManager != null){
                                            mGameClientManager.exit();
                                            mGameClientManager = GameClientManager.getInstance();
                                            mGameClientManager.init(NsApp.mUserBase, mHandler, roomInfo);
                                            mGameClientManager.connectToChatServer();
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                    break;
                case 90001: // 加入游戏房间
                    // The game server reports that the connection is up; joining the game room
                    // needs the game client created in setEnterRoom.
                    if (mGameClientManager != null) {
                        mGameClientManager.joinRoom();
                    } else {
                        MyToast.MakeSysToast(getActivity(), "游戏链接异常，请重新进房。");
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.blue));
        zodiacEeffectManager = new ZodiacEffectManager(getActivity());

        initGameView(getView());
        initViews(getView());
        enterRoom();
        // Built after initViews because runwayTextView is looked up there.
        mRunwayManager = new RunwayManager(runwayTextView, getActivity(), CupidFragment.this);
        SmileyParser.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater flater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent view; onActivityCreated finds all child views through
        // getView().
        return flater.inflate(R.layout.ns_cupid_layout, null);
    }

    /**
     * 动画播放之后才通知飘屏
     *
     * @param nextContinuousKey
     */
    private void notifyGiftMsg(String nextContinuousKey) {
        // Asks the gift view manager to pull its next queued message: 3910 for display slot one
        // when that slot is free. Otherwise it asks with 3911 for slot two, but only when slot two
        // is free and the new key differs from slot one's key (or slot one has none). A gift with
        // the same key as slot one requests nothing.
        if (mbLiveShowGiftManager != null) {
            if (!mbLiveShowGiftManager.fristViewOccupation) {
                NSLog.i("MBLiveGiftViewManager", "1号展示位   开始消息");
                mbLiveShowGiftManager.getGiftMsg4MessageQueue(3910, "");
            } else if (TextUtils.isEmpty(mbLiveShowGiftManager.fristContinuousKey) || !mbLiveShowGiftManager.fristContinuousKey.equals(nextContinuousKey)) {
                if (!mbLiveShowGiftManager.secondViewOccupation) {
                    NSLog.i("MBLiveGiftViewManager", "2号展示位   开始却消息");
                    mbLiveShowGiftManager.getGiftMsg4MessageQueue(3911, "");
                }
            }
        }
    }

    private void initViews(View v) {
        // Must run after initGameView, because surfaceView and its height are set there. It builds
        // the tabs and pages, the broadcast and gift display helpers and the keyboard listener,
        // then selects the starting tab and shows the balances.
        giftNumInputStub = (ViewStub) v.findViewById(R.id.vs_input_layout);
        // Display width in pixels, which also becomes ll_width for the tab indicator.
        surfaceWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        surfaceHeight = surfaceView.getLayoutParams().height;
        root = (RelativeLayout) v.findViewById(R.id.ns_live_room_root);
        groupGiftView = (FrameLayout) v.findViewById(R.id.ns_groupgiftview);
        runwayTextView = (TextViewRunway) v.findViewById(R.id.ns_live_gift_marquee);

        // viewpager
        viewPager = (ViewPager) v.findViewById(R.id.moretab_viewPager);
        // With a limit of 3 and only three pages, every page stays alive when the user swipes, so
        // the chat and audience lists are not rebuilt.
        viewPager.setOffscreenPageLimit(3);
        indicator = (LinearLayout) v.findViewById(R.id.moretab_indicator);
        mChatPositionLayout = v.findViewById(R.id.chat_position_layout);
        tab_00 = (TextView) v.findViewById(R.id.tab_00);
        tab_01 = (TextView) v.findViewById(R.id.tab_01);
        tab_02 = (TextView) v.findViewById(R.id.tab_02);
        tab_03 = (TextView) v.findViewById(R.id.tab_03);
        tab_tag = v.findViewById(R.id.tab_tag);
        liveUtil = new LiveUtil(surfaceView, groupGiftView);
        tab_00.setOnClickListener(CupidFragment.this);
        tab_01.setOnClickListener(CupidFragment.this);
        tab_02.setOnClickListener(CupidFragment.this);
        tab_03.setOnClickListener(CupidFragment.this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                NSLog.d("dsvssdsvs", position + "");

                setTabSelect(position);
                // setTabSelect stores the page index, but the tab clicks compare currentTab with tab
                // ids: page 0 is tab 0 or 1 (public or private chat), pages 1 and 2 are tabs 2 and 3.
                currentTab = position == 0 ? getChatFragment().currentIndex : position + 1;
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // fragment
        chatFragment = new ChatFragment();
        chatFragment.setRoomType(3);
        chatFragment.setLiveFragment(CupidFragment.this);
        fragements[0] = chatFragment;

        zodiacFansListFragment = new ZodiacFansFragment();
        zodiacFansListFragment.setLiveFragment(CupidFragment.this);
        fragements[1] = zodiacFansListFragment;

        liveMoreFragment = new LiveNewMoreFragment();
        fragements[2] = liveMoreFragment;

        // The child fragment manager ties the pages to this fragment's lifecycle.
        viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));

        mBroadCastLinear = (LinearLayout) v.findViewById(R.id.live_broadcast_linear);
        broadcastRunwayTv = (TextViewRunway) mBroadCastLinear.findViewById(R.id.runway);
        vs_showgift_layout = (ViewStub) v.findViewById(R.id.vs_showgift_layout);
        mbLiveShowGiftManager = new MBLiveGiftViewManager(getContext(), vs_showgift_layout,
                roomInfo);
        fl_redpacket = (FrameLayout) v.findViewById(R.id.fl_redpacket);
        zodiacEffects=(ImageView)v.findViewById(R.id.zodiac_effects);
        zodiacEffects.setOnClickListener(this);
        // The icon mirrors the saved effect switch that onClick toggles.
        if(zodiacEeffectManager.isGift()){
            zodiacEffects.setImageResource(R.drawable.zodiac_open_effectse);
        }else{
            zodiacEffects.setImageResource(R.drawable.zodiac_close_effects);
        }
        ResizeLayout resizeLayout = (ResizeLayout) v.findViewById(R.id.resizelayout);
        // ResizeLayout reports soft keyboard changes. While the keyboard is up on a chat tab, the
        // chat area is moved up.
        resizeLayout.setOnKeyboardShowListener(new ResizeLayout.OnkeyboardShowListener() {
            @Override
            public void onKeyboardShowOver() {

            }

            @Override
            public void onKeyboardShow(int heightDifference) {
                if (mGiftManager != null && mGiftManager.isShowingInputView) {  //如果发送礼物显示虚拟键盘  禁止上移
                    return;
                }
                // keyHeight is left unchanged while the gift number input has the keyboard.
                keyHeight = heightDifference;
                if (currentTab == 0 || currentTab == 1)
                    chatListToTop(false);
            }

            @Override
            public void onKeyboardHide() {
                // Hiding the keyboard while the gift count input is open closes that input
                // instead, leaving keyHeight and the chat position as they were.
                if (mGiftManager != null && mGiftManager.giftNumInputView != null && mGiftManager.giftNumInputView.isShown()) {
                    mGiftManager.hideGiftNumInputView();
                    return;
                }
                keyHeight = 0;

                if (currentTab == 0 || currentTab == 1)
                    if (!chatFragment.getIsShow()) {
                        chatListToBottom();
                    }
            }
        });
        // Applies the initial tab (0 unless already set) and places the indicator. It needs
        // surfaceWidth and the tab views set above.
        setTabSelect(currentTab);
        mLuckDrawStub = (ViewStub) v.findViewById(R.id.live_luckdraw_stub);

        v.findViewById(R.id.iv_back).setOnClickListener(this);
        v.findViewById(R.id.rl_coin_value).setOnClickListener(this);
        v.findViewById(R.id.rl_dian_value).setOnClickListener(this);
        mDianValueTv = (TextView) v.findViewById(R.id.tv_dian_value);
        mCoinValueTv = (TextView) v.findViewById(R.id.tv_coin_value);
        // Shows the balances from NsApp.mUserBase at once; nothing is written while no user is
        // logged in.
        refreshMoney();

        mHistoryIv = (ImageView) v.findViewById(R.id.iv_zodiac_history);
        mHistoryIv.setOnClickListener(this);

    }

    @SuppressLint("WrongViewCast")
    private void initGameView(View v) {
        surfaceView = (RelativeLayout) v.findViewById(R.id.ns_live_video_rela);
        surfaceView.setOnClickListener(this);
        android.view.ViewGroup.LayoutParams videoParams = surfaceView.getLayoutParams();
        videoParams.width = NsApp.getScreenWidth(getActivity());
        videoParams.height = videoParams.width * 3 / 4;
        surfaceView.setLayoutParams(videoParams);

        mCupidView = (CupidView) v.findViewById(R.id.cv_gm_cupid);
        // The fragment receives onGameCircleEnd from this view.
        mCupidView.setGameListener(this);
    }

    @Override
    public void onGameCircleEnd() {
        // Flushes the lines prepared by draw message 104. The announcement (-7) is posted as it
        // is. Each prize line is relabelled -5 with the game name; for the current user it is
        // posted a second time as -6, and its money and tokencoin become the shared balance.
        if (chatMessages == null || chatFragment == null) {
            return;
        }
        for (ChatMessage cm : chatMessages) {
            if(cm.getMsgId() == -7){
                chatFragment.changeChatAdapter(cm);
                continue;
            }
            cm.setMsgId(-5);
            cm.setGameName("爱神之箭");
            chatFragment.changeChatAdapter(cm);
            if (NsApp.mUserBase != null && NsApp.mUserBase.getUid() == cm.getUid()) {
                cm.setMsgId(-6);
                chatFragment.changeChatAdapter(cm);
                NsApp.mUserBase.setMoney(cm.getMoney());
                NsApp.mUserBase.setTokencoin(cm.getTokencoin());
                refreshMoney();
            }
        }
    }


    private void refreshMoney() {
        // Tokencoin fills the dian field and money fills the coin field. Nothing happens while no
        // user is logged in, and either view may still be null before initViews.
        if (NsApp.mUserBase != null) {
            if (mDianValueTv != null) {
                mDianValueTv.setText("" + NsApp.mUserBase.getTokencoin());
            }

            if (mCoinValueTv != null) {
                mCoinValueTv.setText("" + NsApp.mUserBase.getMoney());
            }
        }
    }

    private void enterRoom() {
        // Requests room entry with the fixed room id, the device code and, when a user is logged
        // in, the token. A progress dialog is shown from onStart, and a parsed reply goes to
        // setEnterRoom.
        NSAsyncHttpClient nsAsyncHttpClient = NSAsyncHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomId);
        params.put("mac", NsApp.IMEIcode);
        if (NsApp.mUserBase != null) {
            params.put("token", NsApp.mUserBase.getToken());
        }
        String url = "https://api.liveroom.example/v2/room_live/enterRoom";
        nsAsyncHttpClient.get(url, params, new BaseJsonHttpResponseHandler<EnterRoomResultInfo>() {
            public void onStart() {
                super.onStart();
                // Reuses the existing dialog on repeat calls; a new one is created only while the
                // fragment is attached to an activity.
                if (mDialog != null) {
                    mDialog.show();
                } else {
                    if (getActivity() != null) {
                        mDialog = Utils.showProgressDialog(getActivity(), "初始化房间信息……", false);
                        mDialog.show();
                    }
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s, EnterRoomResultInfo resultInfo) {
                // A null result means the body could not be parsed, because parseResponse returns
                // null on JsonSyntaxException. A non-empty body is then passed to TokenHelper and
                // the room closes.
                if (resultInfo != null) {
                    setEnterRoom(resultInfo);
                } else {
                    if (!TextUtils.isEmpty(s)) {
                        TokenHelper helper = new TokenHelper();
                        helper.handlerErrorResponse(getActivity(), s);
                    }
                    finish();
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s,
                                  EnterRoomResultInfo resultInfo) {
                // Any transport failure closes the room after a timeout toast.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                MyToast.MakeToast(getActivity(), "网络连接超时，请重试");
                finish();
            }

            @Override
            protected EnterRoomResultInfo parseResponse(String s, boolean b) throws Throwable {
                // Parses the body with Gson. Malformed JSON is logged and yields null instead of
                // failing the request.
                EnterRoomResultInfo resultInfo = null;
                Gson gson = new GsonBuilder().create();
                try {
                    resultInfo = gson.fromJson(s, EnterRoomResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return resultInfo;
            }
        });
    }

    private void setEnterRoom(EnterRoomResultInfo resultInfo) {
        // Code 200 with a room that is neither blocked nor kicked starts the room. Codes 4401,
        // 4402 and 4000 have fixed toasts, and any other code shows the server message (or a
        // fallback) with the code. Every non-success path calls finish.
        if (resultInfo.getCode() == 200) {
            RoomInfo info = resultInfo.getData();
            if (info.isIs_block()) {
                MyToast.MakeToast(getActivity(), "你已被封禁，请联系官方人员解禁");
                finish();
                return;
            }

            if (info.isIs_kicked()) {
                MyToast.MakeToast(getActivity(), "你已被踢出房间");
                finish();
                return;
            }
            // Stored first, so getRoomInfo returns it from here on.
            roomInfo = info;
            initViewByRoomInfo(info);
            chatFragment.initData(NsApp.mUserBase);
            zodiacFansListFragment.initAudienceList();
            // Both clients get the same handler, so chat and game messages are all dispatched in
            // handleMessage on that handler's thread.
            mClientManager = ClientManager.getInstance();
            mClientManager.init(NsApp.mUserBase, mHandler, info);
            mClientManager.connectToChatServer();

            mGameClientManager = GameClientManager.getInstance();
            mGameClientManager.init(NsApp.mUserBase, mHandler, info);
            mGameClientManager.connectToChatServer();
            if (mCupidView != null){
                // Hands the new game client to the game view; this is skipped if the view was
                // already released.
                mCupidView.injectGameClientManager(mGameClientManager);
            }

            // TalkUtil takes the chat client, so it must be built after mClientManager. The room's
            // ban flag is applied to it right away.
            talkUtil = new TalkUtil(getActivity(), mClientManager, CupidFragment.this, true);
            if (info.isbanspeek()) {
                talkUtil.banSpeak = true;
            }

            // The anchor becomes the default target for both chat and gifts, until another user is
            // picked through addToData or addToSendGiftData.
            mGiftManager = new LiveGiftManager(CupidFragment.this, viewPager, 3, giftNumInputStub);
            UserBase anchor = new UserBase(Long.valueOf(info.getArtistuid()),
                    info.getNickname());
            talkUtil.addForAnchor(anchor);
            mGiftManager.setGiftObject(anchor);
            if (info != null && info.getRedbag() != null && redPacketManager == null) {
                redPacketManager = new LiveRedPacketManager(getActivity(), fl_redpacket, info);
            }

            // The entry dialog is closed here on success, in onFailure, or at the latest in
            // onDestroy.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }

            // History is fetched only after the room has been entered.
            getHistoryList();
        } else if (4401 == resultInfo.getCode()) {
            MyToast.MakeToast(getActivity(), "已在黑名单");
            finish();
        } else if (4402 == resultInfo.getCode()) {
            MyToast.MakeToast(getActivity(), "已在房间中");
            finish();
        } else if (4000 == resultInfo.getCode()) {
            MyToast.MakeToast(getActivity(), "网络异常，请检查网络连接");
            finish();
        } else {
            String tip = resultInfo.getMessage();
            if (TextUtils.isEmpty(tip)) {
                tip = "初始化信息失败，请重试";
            }
            MyToast.MakeToast(getActivity(), tip + " 错误码：" + resultInfo.getCode());
            finish();
        }
    }

    private void initViewByRoomInfo(RoomInfo info) {
        // Initial audience count from the entry reply; later join and leave messages overwrite it.
        audienceCount = info.getUsercount();
        tab_02.setText("观众(" + audienceCount + ")");
    }

    @Override
    public void setTabSelect(int pos) {
        // pos is a page index (0 chat, 1 audience, 2 more), so tab_00, tab_02 and tab_03 are
        // coloured by page and tab_01 is not recoloured here. pos is stored as both currentIndex
        // and currentTab, and the indicator is then resized and slid.
        if (ll_width == 0)
            ll_width = surfaceWidth;
        tab_00.setTextColor(pos == 0 ? getResources().getColor(
                R.color.public_selece_textcolor)
                : getResources().getColor(R.color.live_tab_title_normal));
        tab_02.setTextColor(pos == 1 ? getResources().getColor(
                R.color.public_selece_textcolor)
                : getResources().getColor(R.color.live_tab_title_normal));
        tab_03.setTextColor(pos == 2 ? getResources().getColor(
                R.color.public_selece_textcolor)
                : getResources().getColor(R.color.live_tab_title_normal));
        startAnimation(currentIndex, pos);

        currentIndex = pos;
        currentTab = pos;
        calculateIndexLength(pos);
    }

    @Override
    public void addToData(UserBase toChatUsers) {
        // Ignored until talkUtil exists, that is, before the room has been entered.
        if (talkUtil != null)
            talkUtil.addToData(toChatUsers);
    }

    @Override
    public void addToSendGiftData(UserBase userBase) {
        // Picks a user as both chat target and gift recipient. Each part is skipped while its
        // helper is not yet built.
        if (talkUtil != null) {
            talkUtil.addToData(userBase);
        }
        if (mGiftManager != null) {
            mGiftManager.setGiftObject(userBase);
        }
    }

    @Override
    public void showGift() {
        // Requires a completed room entry, because mGiftManager is created in setEnterRoom.
        mGiftManager.showLiveGiftView();
    }

    @Override
    public ArrayList<UserBase> getmToData() {
        // Requires talkUtil, so it is valid only after setEnterRoom has succeeded; the same holds
        // for the private and public chat setters below.
        return talkUtil.getmToData();
    }

    @Override
    public String getRoomId() {
        return roomId;
    }

    @Override
    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    @Override
    public UserBase getmUser() {
        return NsApp.mUserBase;
    }

    @Override
    public ViewStub getmLuckDrawStub() {
        return mLuckDrawStub;
    }

    public void setmLuckDrawStub(ViewStub mLuckDrawStub) {
        this.mLuckDrawStub = mLuckDrawStub;
    }

    private void showExitDialog() {
        // Only the cancle callback leaves the room. confirm does nothing, so the user stays in the
        // game.
        Utils.remindUserDialog(getActivity(), getString(R.string.hall_cacle),
                getString(R.string.ensure), getString(R.string.exit_cupid_game),
                Global.REMIND_USER_TYPE_WARN, new Utils.CustomDialogListenner() {

                    @Override
                    public void confirm(String dialog) {

                    }

                    @Override
                    public void cancle() {
                        finish();
                    }
                });
    }

    @Override
    public TalkUtil getTalkUtil() {
        return talkUtil;
    }

    @Override
    public UserBase getPublicChatObject() {
        // Returns null before room entry instead of failing.
        if (talkUtil == null) {
            return null;
        } else {
            return talkUtil.getPublicChatObject();
        }
    }

    @Override
    public void setPublicChatObject(UserBase userBase) {
        talkUtil.setPublicChatObject(userBase);
    }

    @Override
    public ChatFragment getChatFragment() {
        return chatFragment;
    }

    @Override
    public UserBase getPrivateChatObject() {
        return talkUtil.getPrivateChatObject();
    }

    @Override
    public void setPrivateChatObject(UserBase userBase) {
        talkUtil.setPrivateChatObject(userBase);
    }

    @Override
    public void showPrivateChatView(UserBase object) {
    }

    @Override
    public void gonePrivateChatView() {

    }

    @Override
    public boolean goneLatelyChatUserView() {
        return false;
    }

    @Override
    public void showLatelyChatUserView() {
    }

    @Override
    public void finish() {
        // Pops this fragment when the back stack holds more than one entry. Otherwise it marks the
        // fragment finished, closes the activity, tears down the view helpers, both socket clients
        // and the handler, and broadcasts that the room closed so that the previous screen can
        // refresh.
        FragmentManager fm = getFragmentManager(); // 得到fragment管理器
        if (fm != null && fm.getBackStackEntryCount() > 1) { // 当back stack中有fragment时，出栈
            Log.e(TAG, fm.getBackStackEntryCount() + "STACK");
            fm.popBackStack();
        } else { // 当back stack中无fragment时，finish activity
            isFinish = true;
            if (getActivity() != null) {
                getActivity().finish();
            }
            if (runwayTextView != null) {
                runwayTextView.release();
            }
            if (broadcastRunwayTv != null) {
                broadcastRunwayTv.release();
            }

            // The game view is released and set to null, so later handler paths skip it.
            if (mCupidView != null){
                mCupidView.release();
                mCupidView = null;
            }
            // 关闭直播礼物面板
            if (mGiftManager != null) {
                mGiftManager.clearDate();
            }
            if (mbLiveShowGiftManager != null) {
                mbLiveShowGiftManager.exitLiveRoom();
            }

            // The clients are exited before the handler is dropped.
            if (mClientManager != null) {
                mClientManager.exit();
                mClientManager = null;
            }
            if (mGameClientManager != null) {

                mGameClientManager.exit();
                mGameClientManager = null;
            }
            if (mHandler != null) {
                // Removing callbacks also discards pending messages, such as a delayed history
                // refresh.
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }

            //关闭直播间通知上一级页面刷新
            AppBroadcastHelper.getInstance().sendBroadcast("action_closeing_liveroom", NSDataBroadcast.TYPE_OPERATION_DEFAULT, null);
            AppBroadcastHelper.getInstance().sendBroadcast("action_refersh_badge", NSDataBroadcast.TYPE_OPERATION_DEFAULT, null);
        }
    }

    // 建立内部类继承FragmentPagerAdapter
    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * The array length is getCount, so it must stay equal to the size of fragements.
         */
        private String[] TITLES = {"聊天", "观众(10000)", "更多"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        public int getCount() {
            return TITLES.length;
        }

        /**
         * Returns the instances built in initViews, so the adapter must be set only after
         * fragements is filled.
         */
        public Fragment getItem(int pos) {
            return fragements[pos];
        }

    }

    public void onPause() {
        // Page timing is paired: onPageEnd here and onPageStart in onResume, with the same page
        // name.
        super.onPause();
        StatisticsUtil.onPageEnd("十二生肖");

    }

    public void onResume() {
        super.onResume();
        StatisticsUtil.onPageStart("十二生肖");
        // Refreshes the balances on return, for example from ZhifuActivity opened by the balance
        // buttons.
        refreshMoney();
    }


    public void onDestroy() {
        // Closes the entry progress dialog if it is still up, so that it does not outlive the
        // fragment.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void setPublicTalk() {
        viewPager.setCurrentItem(0);
    }

    @Override
    public void setPrivateTalk() {
        viewPager.setCurrentItem(1);
    }

    @Override
    public boolean isprivateChat() {
        if (chatFragment != null) {
            return chatFragment.isPrivateChat();
        }
        return false;
    }

    @Override
    public void isOnkeyBoradListener(boolean is) {
    }

    @Override
    public boolean getShowMsgStatus() {
        // Message display is never suppressed in this room.
        return true;
    }

    @Override
    public void chatListToTop(final boolean fromFace) {
        // Runs on a later turn of the message loop through post. Unless called for the face panel,
        // the face panel on a chat tab is hidden first. It then collapses the chat position spacer
        // to zero height without the BELOW rule, makes the backgrounds transparent and makes the
        // pager swallow every touch, so pages cannot be swiped while typing; isKeyShow records the
        // raised state.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                if (!fromFace) {
                    if (currentTab == 0 || currentTab == 1)
                        chatFragment.goneFace();
                }
                RelativeLayout.LayoutParams chatPostionLayoutParams  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
                mChatPositionLayout.setLayoutParams(chatPostionLayoutParams);
                mBroadCastLinear.setBackgroundResource(R.color.ns_live_broadcast_bg);
                if (chatFragment != null) {
                    chatFragment.getViewpager().setBackgroundColor(getResources().getColor(
                            R.color.ns_live_bg_trans));
                }
                viewPager.setBackgroundColor(getResources().getColor(
                        R.color.ns_live_bg_trans));
                viewPager.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                isKeyShow = true;
            }
        });
    }

    @Override
    public void chatListToBottom() {
        // Undoes chatListToTop: the spacer goes back below the tab indicator, the backgrounds
        // become opaque and touches reach the pager again. On a chat tab, the chat then scrolls to
        // its last line.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams chatPostionLayoutParams  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
                chatPostionLayoutParams.addRule(RelativeLayout.BELOW, R.id.moretab_indicator);
                mChatPositionLayout.setLayoutParams(chatPostionLayoutParams);
                mBroadCastLinear.setBackgroundColor(mBroadCastLinear.getResources().getColor(R.color.ns_live_broadcast_bg));
                viewPager.setBackgroundColor(getResources().getColor(R.color.live_bg));
                if (chatFragment != null) {
                    chatFragment.getViewpager().setBackgroundColor(getResources().getColor(
                            R.color.live_bg));
                }
                viewPager.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
                if (currentTab == 0 || currentTab == 1)
                    if (chatFragment != null) {
                        chatFragment.setLast();
                    }
                isKeyShow = false;
            }
        });
    }

    @Override
    public void showZodiacBets() {

    }

    @Override
    public void shareRoom() {

    }

    @Override
    public int getKeyHeight() {
        return keyHeight;
    }

    @Override
    public View getCurrentView() {
        return getView();
    }

    @Override
    public Activity getContext() {
        return getActivity();
    }

    @Override
    public boolean isKeyShow() {
        return isKeyShow;
    }

    @Override
    public void setHeartNum(String num) {


    }

    @Override
    public void showHeart(int heartNum) {


    }

    public void loginDialog() {

    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public LiveGiftManager getLiveGiftManager() {
        return mGiftManager;
    }

    @Override
    public void showInputEdittext(String value) {

    }

    @Override
    public void startTitleTabAnim() {
    }

    @Override
    public GameClientManager getGameClient() {
        return mGameClientManager;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: the effects toggle, the history popup, the four tabs, the game
        // area, the back button and the two balance fields.
        int id = v.getId();
        if (id == R.id.zodiac_effects) {
            // Flips the saved effect switch and its icon; the new value applies from the next gift
            // or award message.
            if(zodiacEeffectManager.isGift()){
                zodiacEeffectManager.saveGift(false);
                zodiacEffects.setImageResource(R.drawable.zodiac_close_effects);
            }else{
                zodiacEeffectManager.saveGift(true);
                zodiacEffects.setImageResource(R.drawable.zodiac_open_effectse);
            }
        } else if (id == R.id.iv_zodiac_history) {
            showHistoryView();
        } else if (id == R.id.tab_00) {
            // Tab ids map to pages: tabs 0 and 1 are page 0, with the inner chat pager on public
            // (0) or private (1). Tab 2 is page 1 and tab 3 is page 2, and both leave the inner
            // pager on 1. Tapping the selected tab again does nothing, except tab 2, which has no
            // such check.
            if (currentTab != 0) {
                currentTab = 0;
                viewPager.setCurrentItem(0);
                getChatFragment().chat_viewpager.setCurrentItem(0);
            }
        } else if (id == R.id.tab_01) {
            if (currentTab != 1) {
                currentTab = 1;
                viewPager.setCurrentItem(0);
                getChatFragment().chat_viewpager.setCurrentItem(1);
            }
        } else if (id == R.id.tab_02) {
            currentTab = 2;
            getChatFragment().chat_viewpager.setCurrentItem(1);
            viewPager.setCurrentItem(1);
        } else if (id == R.id.tab_03) {
            if (currentTab != 3) {
                currentTab = 3;
                getChatFragment().chat_viewpager.setCurrentItem(1);
                viewPager.setCurrentItem(2);
            }
        } else if (id == R.id.ns_live_video_rela) {
            // A tap on the game area closes the chat input panel.
            dimissInputDialog();
        } else if (id == R.id.iv_back) {
            if (mCupidView != null && mCupidView.hasBetInfo()){     // 还有投注的情况下退出确保游戏结束，防止支付出现差错
                showExitDialog();
            }else{
                finish();
            }
        } else if (id == R.id.rl_coin_value || id == R.id.rl_dian_value) {
            // Both balance fields open the payment screen; onResume refreshes the values on
            // return.
            getActivity().startActivity(new Intent(getActivity(), ZhifuActivity.class));
        }
    }

    // 收起输入框
    private void dimissInputDialog() {
        // Acts only on a chat tab, and only while the input manager reports that it is showing.
        if (!(currentTab == 0 || currentTab == 1)) {
            return;
        }
        if (!chatFragment.getInputManager().getIsShow())
            return;
        chatFragment.getInputManager().goneFace();

    }

    @Override
    public void setViewpagerSelect2Chat() {
        currentTab = 0;
        viewPager.setCurrentItem(0);
        getChatFragment().chat_viewpager.setCurrentItem(1);
    }

    long tt = 0;

    @SuppressLint("NewApi")
    public void calculateIndexLength(int index) {
        // Sizes the indicator to the selected tab's text width plus 8 px, then slides it from its
        // last X to the new one. Index 3 leaves the text width at 0, which gives an 8 px bar.
        ViewGroup.LayoutParams lp = tab_tag.getLayoutParams();
        int textLength = 0;
        switch (index) {
            case 0:
                textLength = Utils.getTextViewLength(tab_00, tab_00.getText().toString());
                break;
            case 1:
                textLength = Utils.getTextViewLength(tab_02, tab_02.getText().toString());
                break;
            case 2:
                textLength = Utils.getTextViewLength(tab_03, tab_03.getText().toString());
                break;
            case 3:
                break;
        }
        lp.width = textLength + 8;
        tab_tag.setLayoutParams(lp);
        // For page 1 the 4 px shift in getTabTagPositionX centres the bar on the screen, with 4 px
        // beyond the text on each side.
        int toPosition = getTabTagPositionX(index, textLength);
        startAnimation(lastIndexPositionX,
                getTabTagPositionX(index, textLength));
        lastIndexPositionX = toPosition;

    }

    private void startAnimation(int lastPosition, int toPosition) {
        // Slides tab_tag horizontally by pixel offsets over 100 ms. Fill-after keeps it at the end
        // position, because a TranslateAnimation does not move the view's layout.
        int fromX = lastPosition;
        int toX = toPosition;
        animation = new TranslateAnimation(fromX, toX, 0, 0);
        animation.setDuration(100);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        tab_tag.startAnimation(animation);
    }

    public int getTabTagPositionX(int index, int textLength) {
        // Page 1 is centred on the full screen width: with a 1080 px screen and 100 px text, 540 -
        // 50 - 4 = 486. The other pages use thirds of ll_width plus an eighth; for ll_width 1080,
        // page 0 gives 0 + 135 - 4 = 131 and page 2 gives 720 + 135 - 4 = 851.
        int result = 0;
        int layoutWidth = ll_width / 4;
        int centerX = textLength / 2;
        if (index == 1) {
            result = NsApp.getScreenWidth(getActivity()) / 2 - centerX;
        } else {
            result = ll_width / 3 * index + ll_width / 8;
        }
        result = result - 4;

        return result;
    }

    @Override
    public void setViewpagerSelect1Chat() {
        currentTab = 0;
        viewPager.setCurrentItem(0);
        getChatFragment().chat_viewpager.setCurrentItem(0);
    }

    /**
     * Draw history, newest first and at most 10 entries. getHistoryList fills it and draw message
     * 104 prepends to it.
     */
    private ArrayList<ZodiacHistoryItem> historyList = new ArrayList<>();

    private void showHistoryView() {


        // Builds a new focusable popup each time it opens and dims the activity window to 0.39
        // alpha until it is dismissed. It shows either the list or the empty view, depending on
        // historyList.
        inflater = LayoutInflater.from(getActivity());

        View view = inflater.inflate(
                R.layout.zodiac_history, null);
        lv_history = (ListView) view.findViewById(R.id.zodiac_history_lv);
        rl_nodata = (LinearLayout) view.findViewById(R.id.zodiac_history_nodata_rl);
        RelativeLayout zodiacHistoryRl = (RelativeLayout) view.findViewById(R.id.zodiac_history_view);
        ImageView btnClose = (ImageView) view.findViewById(R.id.btn_close);
        mHistoryPop = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mHistoryPop.setBackgroundDrawable(new ColorDrawable(0));
        mHistoryPop.setAnimationStyle(R.style.popShowZodiacHistoryAnimStyle);
		int top = Utils.dip2px(getActivity(), 80);
        // Placed 80 dp below the top and centred horizontally over the fragment's view.
        mHistoryPop.showAtLocation(getView(), Gravity.TOP | Gravity.CENTER, 0, top);

        WindowManager.LayoutParams lp = getActivity()
                .getWindow().getAttributes();
        lp.alpha = 0.39f;
        getActivity().getWindow().setAttributes(lp);
        mHistoryPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity()
                        .getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mHistoryPop.dismiss();
                // Dropping the adapter turns any pending MSG_UPDATE_HISTORY into a no-op.
                if (historyAdapter != null) {
                    historyAdapter = null;
                }
            }
        });
        if(historyList ==null || historyList.size()<=0){
            isNoData=true;
            lv_history.setVisibility(View.INVISIBLE);
            rl_nodata.setVisibility(View.VISIBLE);
        }else{
            isNoData=false;
            lv_history.setVisibility(View.VISIBLE);
            rl_nodata.setVisibility(View.INVISIBLE);
            // The adapter wraps historyList itself, so entries prepended by message 104 appear
            // after notifyDataSetChanged.
            historyAdapter = new HistoryAdapter(getActivity(), historyList, inflater, null, 2);
            lv_history.setAdapter(historyAdapter);
        }
    }

    private void getHistoryList() {
        // Fetches past draws without parameters. On code 200, historyList becomes the returned
        // list, an empty list if the data is null, or the first 10 entries if it is longer.
        // Failures leave the current list unchanged.
        NSAsyncHttpClient nsAsyncHttpClient = NSAsyncHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        String url = "https://www.liveroom.example/game/loveBet/getBetRecord";
        nsAsyncHttpClient.get(url, params, new BaseJsonHttpResponseHandler<ZodiacHistoryInfos>() {
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s, ZodiacHistoryInfos resultInfo) {
                if (resultInfo != null && resultInfo.getCode() == 200) {
                    historyList = resultInfo.getData();
                    if (historyList == null) {
                        historyList = new ArrayList<>();
                    } else if (historyList.size() > 10) {
                        ArrayList<ZodiacHistoryItem> list = new ArrayList<>();
                        for (int j = 0; j < 10; j++) {
                            list.add(historyList.get(j));
                        }
                        historyList = list;
                    }
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s,
                                  ZodiacHistoryInfos resultInfo) {

            }

            @Override
            protected ZodiacHistoryInfos parseResponse(String s, boolean b) throws Throwable {
                // The second argument marks a failure response, which is not parsed.
                if (b) {
                    return null;
                }
                if (!TextUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    // The parsed result is also kept in historyInfos, and an empty body returns
                    // whatever that field already held.
                    historyInfos = gson.fromJson(s, ZodiacHistoryInfos.class);
                    NSLog.i("zodiac_history", "size=" + (historyInfos == null || historyInfos.getData() == null ? 0 : historyInfos.getData().size()));
                }
                return historyInfos;
            }
        });
    }

}
