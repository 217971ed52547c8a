/*
 * Turns a live room's chat messages into styled rows for a ListView. Each message is formatted
 * from a string resource according to its msgId, and the placeholder tokens such as [level], [vip]
 * and [guard] are either stripped by removeTagForContent or covered with badge images by
 * setSrcNameTag. Colour, image and link spans are then placed at character offsets computed from
 * name and field lengths. Incoming messages pass through filterEnterRoomMsg, which can rewrite
 * msgId 1100 entries using the pools from setRobaticManegers. They are appended to publicChatMsg
 * one at a time with addChatMsg, or in batches with buildCacheChatList followed by
 * mergeCacheDataAndNotify, and checkClearData keeps the list bounded. Badge, gift and car spans
 * are reused through small LruCaches, and a gift or car file missing on disk triggers a reload
 * request to DownLoadService. Tapping a row opens the operation dialog for the sender, or a popup
 * to choose between sender and receiver.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.activity.RegisterActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.ZodiacGiftInfo;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.LiveBaseInterface;
import com.ixvavel.sixninexiu.common.util.MBOperationManager;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.SmileyParser;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.fragment.ShopFragment;
import com.ixvavel.sixninexiu.game.GameCenterHelper;
import com.ixvavel.sixninexiu.game.Version;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvavel.sixninexiu.pay.ZhifuActivity;
import com.ixvavel.sixninexiu.sdk.NsLive;
import com.ixvavel.sixninexiu.service.DownLoadService;
import com.ixvavel.sixninexiu.thridfunc.doutu.DoutuProxy;
import com.ixvavel.sixninexiu.thridfunc.doutu.inter.DoutuICallBack;
import com.ixvavel.sixninexiu.values.Global;
import com.ixvavel.sixninexiu.view.VerticalImageSpan;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class MBChatAdapter extends BaseAdapter {
    /**
     * Shared by every adapter instance, not per row. While it is true, a doutu row whose position
     * leaves remainder 4 when divided by 20 (rows 4, 24, 44 and so on) may offer the collect
     * button. The first collect click from a permitted user sets it to false. After that the
     * button only appears for messages whose isShowCollectBtn flag is already set.
     */
    private static boolean IS_RANDOM_MODE = true;
    /**
     * Placeholder tokens that the formatted chat strings carry in front of a nickname.
     * removeTagForContent deletes the tokens the sender does not qualify for, and setSrcNameTag
     * covers the rest with image spans. The literal text and length of each token therefore feed
     * into every character offset computed afterwards, so a token can only change together with
     * the string resources and those offsets.
     */
    private String mLevelTag = "[level]";
    private String mVipTag = "[vip]";
    private String mGuardTag = "[guard]";
    private String mLoveTag = "[love]";
    private String mRankTag = "[rank]";
    private String mDoutuTag = "[doutu]";

    /**
     * These three tokens depend on msg.signBadgeId, msg.firstChargeBadgeId and a srcidentity of
     * "3" respectively, and removeTagForContent strips all three for mystery senders.
     */
    private String mSignTag = "[sgn]";
    private String mFirstChargeTag = "[chage]";
    private String mOperator = "[yunying]";

    /**
     * 房间信息
     */
    private RoomInfo roomInfo;
    /**
     * Counters used only by filterModifyRobotMsg. robotTime rises by one for each msgId 1100
     * message. robotTimeSpeak counts how many of those became chat lines, and it stops at five
     * because conversion requires it to be 4 or less beforehand.
     */
    private int robotTime = 0;
    private int robotTimeSpeak = 0;

    /**
     * Only GameLink reads this field; rendering, dialogs and the other links take the room from
     * fragment.getRoomInfo() instead.
     */
    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }


    /**
     * The three row layouts. A new value must also go into item_types, because getViewTypeCount
     * returns that list's size and ListView requires every getItemViewType result to be below it.
     */
    private static final int TYPE_ITEM_TEXT = 0;
    private static final int TYPE_ITEM_DOUTU = 1;
    private static final int TYPE_ITEM_CAITIAO = 2;
    /**
     * When true, checkEnterRoomMsg returns false for every message, so enter-room notices are
     * never collapsed into one another.
     */
    boolean isPlayLive = false;

    private static final List<Integer> item_types = new ArrayList<Integer>(
            Arrays.asList(TYPE_ITEM_TEXT, TYPE_ITEM_DOUTU, TYPE_ITEM_CAITIAO));

    /**
     * Pools filled by setRobaticManegers and read by getWelcome and getSpeak, which pick a random
     * entry or return null when the pool is empty.
     */
    private ArrayList<String> welcomes = new ArrayList<String>();
    private ArrayList<String> sPeaks = new ArrayList<String>();

    /**
     * Registered with mbOperationManager by the name buttons in initPopupWindow. Its dismiss()
     * closes popupWindowChoseUser only when that popup exists and is showing, so it can be called
     * at any time.
     */
    private MBOperationManager.OnChatOrSendGift onChatOrSendGift = new MBOperationManager.OnChatOrSendGift() {
        @Override
        public void dismiss() {
            if (popupWindowChoseUser != null && popupWindowChoseUser.isShowing()) {
                popupWindowChoseUser.dismiss();
            }
        }
    };

    /**
     * Holder for TYPE_ITEM_TEXT rows. Each holder owns one listener that is refilled with setData
     * on every bind, so a recycled row reuses its listener instead of allocating another.
     */
    public class ViewHolder {
        public TextView content;
        public MyOnClickListener onClickListener = new MyOnClickListener();
    }

    public class MyOnClickListener implements View.OnClickListener {
        private String fname;
        private ChatMessage fmsg;

        /**
         * Must be called on every bind. The listener lives with the recycled row and would
         * otherwise act on the message that row showed earlier.
         */
        public void setData(String fname, ChatMessage msg) {
            this.fname = fname;
            this.fmsg = msg;
        }

        @Override
        public void onClick(View v) {
            String mName = fname;
            // Guests are sent to the login screen with the audience prompt and the tap ends there,
            // which is why the code below can dereference NsApp.mUserBase without a check.
            if (NsApp.mUserBase == null) {
                Utils.startLogin(mContext,
                        NsApp.applicationContext.getResources().getString(R.string.live_login_audience));
                return;
            }
            // An empty fname means the row was bound without a user name, because its message case
            // never set clickName, so the tap is ignored. A true Utils.isNotClickable() also drops
            // it.
            if (TextUtils.isEmpty(fname) || Utils.isNotClickable()) {
                return;
            }
            // The uid is turned into a string, so a dstuid of 0 becomes "0" and goes to the
            // single-user branch; any other target opens the two-user popup.
            String id = "" + fmsg.getDstuid();
            if (!TextUtils.isEmpty(id) && !"0".equals(id)) {
                UserBase userFist;
                UserBase userSecond;
                // The viewer is always placed second so the popup can label that entry as the
                // viewer. For example, if the viewer with uid 7 sent to uid 9, uid 9 is listed
                // first and uid 7 second. For a message between two other users, the sender comes
                // first.
                if (fmsg.getUid() == NsApp.mUserBase.getUid()) {
                    userFist = new UserBase(fmsg.getDstuid(), fmsg.getDstusername());
                    userSecond = new UserBase(fmsg.getUid(), fmsg.getNickname());
                } else {
                    userFist = new UserBase(fmsg.getUid(), fmsg.getNickname());
                    userSecond = new UserBase(fmsg.getDstuid(), fmsg.getDstusername());
                }
                initPopupWindow(fragment.getCurrentView(), mContext, userFist, userSecond);
            } else {
                // With no target user, the sender's dialog opens directly through onClickItem.
                String userId = String.valueOf(fmsg.getUid());
                onClickItem(userId, mName);
            }
        }
    }




    /**
     * 斗图ViewHolder
     */
    public class DouTuViewHolder {
        /**
         * Shared by doutu and caitiao rows. mcollectIv is filled only for doutu rows; the caitiao
         * layout is inflated without a collect button, so its holder leaves the field null.
         */
        public TextView mNameContent;
        public MyOnClickListener onClickListener = new MyOnClickListener();
        //收藏按钮
        public ImageView mcollectIv;
    }

    /**
     * Messages currently shown, oldest first; row n displays element n. The list is created once
     * in the constructor and afterwards only appended to or trimmed by checkClearData.
     */
    private List<ChatMessage> publicChatMsg;

    /**
     * Scratch list reused by checkClearData to hold the kept tail while publicChatMsg is cleared
     * and refilled, so no new list is built on each trim.
     */
    private List<ChatMessage> tempChatMsg;
    private Activity mContext;

    private SmileyParser mSmileyParser;

    /**
     * Supplies the current room (room type, host uid, room id), the anchor view for the
     * choose-user popup and the activity used to open the register and payment pages.
     */
    private LiveBaseInterface fragment;

    private MBOperationManager mbOperationManager;
    /**
     * Image-span caches of ten entries each, keyed by drawable id, gift id or car id, so a badge
     * or icon that appears in many rows is decoded once. littleUserLevelCache is shared by the
     * level, rank, guard, vip, love and doutu badges. littleLoveTittle records which title was
     * painted into each cached love badge.
     */
    private LruCache<String, VerticalImageSpan> littleGiftIconCache;
    private LruCache<Integer, VerticalImageSpan> littleUserLevelCache;
    private LruCache<Integer, VerticalImageSpan> littleCarCache;
    private LruCache<Integer, String> littleLoveTittle;
    private LruCache<Integer, VerticalImageSpan> littleUserDoutuCache;
    private LruCache<Integer, VerticalImageSpan> littleUserOperaterCache;

    private ChatMessage mShowCollectedMsg = null;


    /**
     * Source of the random level 0 to 3 given to rewritten 1100 messages. getWelcome, getSpeak and
     * the robot timing check create their own Random instances instead.
     */
    private Random mRandom = new Random();

    /**
     * isPlayLive switches off the collapsing of enter-room notices. Both chat lists start empty,
     * and every span cache starts empty with room for ten entries.
     */
    public MBChatAdapter(Activity context, LiveBaseInterface fragment, boolean isPlayLive) {
        this.isPlayLive = isPlayLive;
        mContext = context;
        publicChatMsg = new ArrayList<ChatMessage>();
        tempChatMsg = new ArrayList<ChatMessage>();
        mSmileyParser = SmileyParser.getInstance();
        this.fragment = fragment;
        mbOperationManager = new MBOperationManager();
        littleGiftIconCache = new LruCache<>(10);
        littleUserLevelCache = new LruCache<>(10);
        littleCarCache = new LruCache<>(10);
        littleLoveTittle = new LruCache<>(10);
        littleUserDoutuCache = new LruCache<>(10);
        littleUserOperaterCache = new LruCache<>(10);

    }

    @Override
    public int getCount() {
        return publicChatMsg.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the ChatMessage; this class reads messages from
        // publicChatMsg directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 处理昵称的显示
     */
    private String dealName(String nickName) {
        // Guests see the raw nickname; for a logged-in viewer, Utils.convertNickname rewrites it
        // against the viewer's own nickname. The span code measures the name with this same call,
        // so building and measuring must both go through dealName, or the colour span is off by
        // the length difference.
        String name = nickName;
        if (NsApp.mUserBase != null) {
            name = Utils.convertNickname(nickName, NsApp.mUserBase.getNickname());
        }
        return name;
    }

    @Override
    public int getViewTypeCount() {
        return item_types.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions beyond the list fall back to the text type. This matches getView's early
        // return, which hides a text row for such positions.
        if (position >=publicChatMsg.size()){
            return TYPE_ITEM_TEXT;
        }
        ChatMessage msg = publicChatMsg.get(position);
        // Only chat messages (msgId 3 or -33) can use an image layout. An inline "<img style=" tag
        // in a room of type 8 selects the caitiao layout; otherwise any emojiId other than -1
        // selects the doutu layout. For example, msgId 3 with emojiId 12 in a type 2 room is a
        // doutu row, while the same message with emojiId -1 is plain text.
        if (msg.getMsgId() == 3 || msg.getMsgId() == -33){
            if (msg.getContent().indexOf("<img style=")!=-1 && fragment.getRoomInfo().getRoomType() == 8){
                return TYPE_ITEM_CAITIAO;
            }
            if (msg.getEmojiId() == -1){

                //普通消息
                return TYPE_ITEM_TEXT;
            } else{
                //收藏消息
                return TYPE_ITEM_DOUTU;
            }
        } else{
            //普通消息
            return TYPE_ITEM_TEXT;
        }
    }

    /**
     * Binds a row in three steps: reuse or inflate the layout for the position's view type, return
     * early when the position is past the list, then build the spanned text for the message. A
     * view's tag is the holder for that view's type, so the casts on a recycled view rely on
     * ListView only passing back views of the type getItemViewType reports.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        DouTuViewHolder holder2;
        View result = convertView;
        int itemViewType = getItemViewType(position);
        if (result != null) {
            switch (itemViewType) {
                case TYPE_ITEM_TEXT:
                    holder =(ViewHolder)result.getTag();
                    holder2=null;
                    break;
                case TYPE_ITEM_DOUTU:
                    holder2 = (DouTuViewHolder) result.getTag();
                    holder = null;
                    break;
                case TYPE_ITEM_CAITIAO:
                    holder2 = (DouTuViewHolder) result.getTag();
                    holder = null;
                    break;
                default:
                    holder = null;
                    holder2 = null;
                    break;
            }
        } else{
            // Fresh rows are inflated without a parent and tagged with their holder. The default
            // branches are unreachable, because getItemViewType only returns the three known
            // types.
            switch (itemViewType) {
                case TYPE_ITEM_TEXT:
                    holder = new ViewHolder();
                    result = View.inflate(mContext, R.layout.mb_item_liveroom_chat, null);
                    holder.content = (TextView) result.findViewById(R.id.tv_content);
                    result.setTag(holder);
                    holder2 = null;
                    break;
                case TYPE_ITEM_DOUTU:
                    holder2 = new DouTuViewHolder();
                    result = View.inflate(mContext, R.layout.mb_item_liveroom_chat_doutu, null);
                    holder2.mNameContent = (TextView)result.findViewById(R.id.tv_content);
                    holder2.mcollectIv = (ImageView)result.findViewById(R.id.iv_doutu_collect);
                    result.setTag(holder2);
                    holder = null;
                    break;
                case TYPE_ITEM_CAITIAO:
                    holder2 = new DouTuViewHolder();
                    result = View.inflate(mContext, R.layout.mb_item_liveroom_chat_caitiao, null);
                    holder2.mNameContent = (TextView)result.findViewById(R.id.tv_content);
                    result.setTag(holder2);
                    holder = null;
                    break;
                default:
                    holder = null;
                    holder2 = null;
                    break;
            }
        }

        // Past the end of the list, a text row is hidden instead of bound, and rows of the other
        // types are returned unchanged.
        if (publicChatMsg != null && publicChatMsg.size() <= position) {
            if (itemViewType == TYPE_ITEM_TEXT) {
                if (holder != null) {
                    if (holder.content != null){
                        holder.content.setVisibility(View.GONE);
                    }
                }
            }

            return result;
        }

        final ChatMessage msg = publicChatMsg.get(position);

        // Stays empty for every case that does not set it. An empty value makes the row listener
        // ignore taps and keeps the text's clickable spans active.
        String clickName = "";
        // A doutu row formats the say string with an empty message body, so its text holds only
        // badges and names; addSmileySpans1 then converts any smiley codes in it.
        if (itemViewType == TYPE_ITEM_DOUTU) {
            holder2.mNameContent.setTextColor(mContext.getResources().getColor(R.color.mb_live_chat_msg));
            String content;
            boolean isRobot = false;
            // A positive dstuid marks a message sent to a named user. The two-name string is used,
            // and the isRobot flag makes setChatContentSpan colour the target name as well as the
            // sender.
            if (msg.getDstuid() > 0) {
                content = mContext.getString(R.string.mb_live_chat_user_say2b,
                        dealName(msg.getNickname()), msg.getDstusername(), "");
                isRobot = true;
            } else {
                content = mContext.getString(R.string.mb_live_chat_user_say,dealName(msg.getNickname()), "");
            }
            String lastChatMsg = removeTagForContent(content, msg);
            SpannableStringBuilder builder = new SpannableStringBuilder(lastChatMsg);
            setChatContentSpan(lastChatMsg, msg, builder, isRobot);
            holder2.mNameContent.setText(mSmileyParser.addSmileySpans1( builder));

            clickName = dealName(msg.getNickname());
            // Dropping the movement method stops clickable spans from taking the tap, so it
            // reaches the row listener set just below.
            if (!TextUtils.isEmpty(clickName)) {
                holder2.mNameContent.setMovementMethod(null);
            }
            holder2.onClickListener.setData(clickName, msg);
            holder2.mNameContent.setOnClickListener(holder2.onClickListener);

            //判断是否显示收藏按钮
            if (!msg.isShowCollectBtn && (position % 20 != 4 || !IS_RANDOM_MODE || NsApp.mMineDouTuCache == null || NsApp.mMineDouTuCache.get(msg.getEmojiId()) != null)) {
                // The button stays hidden unless the message already showed it (isShowCollectBtn).
                // It also shows in random mode when the row sits at a position such as 4, 24 or 44
                // and the user's doutu cache exists but does not yet contain this emojiId.
                holder2.mcollectIv.setVisibility(View.GONE);
            } else {
                //用户可收藏
                msg.isShowCollectBtn = true;
                // Marking the message keeps the button on that message after the row scrolls away
                // and is bound again at another position.
                mShowCollectedMsg = msg;
                holder2.mcollectIv.setVisibility(View.VISIBLE);
            }
            // The emojiId travels on the view tag, so the click handler reads the id from the view
            // that was tapped.
            holder2.mcollectIv.setTag(msg.getEmojiId());
            final DouTuViewHolder tempDoutuHolder = holder2;
            holder2.mcollectIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a user whose pictureState is 1 may collect; everyone else, including
                    // guests, gets the shop prompt from showByDouTuCard. On success the button is
                    // hidden, the message flag is cleared and the id returned by the callback is
                    // reported through storeEmotionToServer.
                    StatisticsUtil.onEvent("90052");
                    if (NsApp.mUserBase!=null&& NsApp.mUserBase.getPictureState() == 1) {//用户可以收藏
                        // Random mode is switched off for every adapter instance as soon as a
                        // permitted user clicks, before the result of the store call is known.
                        IS_RANDOM_MODE = false;
                        int ipid = (Integer) v.getTag();
                        DoutuICallBack callback = new DoutuICallBack() {
                            @Override
                            public void onSuccess(int id) {
                                msg.isShowCollectBtn = false;
                                tempDoutuHolder.mcollectIv.setVisibility(View.GONE);
                                MyToast.MakeToast(mContext, "已收藏成功！");
                                storeEmotionToServer(id);
                            }

                            @Override
                            public void onError(Throwable error, int errorCode) {
                                MyToast.MakeToast(mContext, "收藏失败！");
                            }
                        };
                        // An exception from storeOneEmotion is only logged, so in that case the
                        // user sees neither the success nor the failure toast.
                        try{
                            DoutuProxy.storeOneEmotion(ipid, callback);
                        }catch(Exception e)	{
                            NSLog.e("parse INt  error ");
                        }
                    } else {
                        showByDouTuCard();
                    }
                }
            });
        }
        else if (TYPE_ITEM_CAITIAO == itemViewType) {
            // The room type is checked again at bind time. Caitiao rows get the styled sender line
            // without smiley parsing, and no click listener is ever set on them.
            if (fragment.getRoomInfo().getRoomType()== 8){
                String content;
                boolean isRobot = false;
                if (msg.getDstuid() > 0) {
                    content = mContext.getString(R.string.mb_live_chat_user_say2b,
                            dealName(msg.getNickname()), msg.getDstusername(), "");
                    isRobot = true;
                } else {
                    content = mContext.getString(R.string.mb_live_chat_user_say,dealName(msg.getNickname()), "");
                }
                String lastChatMsg = removeTagForContent(content, msg);
                SpannableStringBuilder builder = new SpannableStringBuilder(lastChatMsg);
                setChatContentSpan(lastChatMsg, msg, builder, isRobot);

                clickName = dealName(msg.getNickname());
                holder2.mNameContent.setTextColor(mContext.getResources().getColor(R.color.mb_live_chat_msg));
                holder2.mNameContent.setText(builder);
            }


        }

        else {
            // Each text row is first reset to visible, link-enabled and the default chat colour. A
            // recycled view may have been hidden by the out-of-range or voice branches, or
            // recoloured by another message type.
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setMovementMethod(LinkMovementMethod.getInstance());
            holder.content.setTextColor(mContext.getResources().getColor(R.color.mb_live_chat_msg));
            switch (msg.getMsgId()) {

                case -8: {// 系统消息
                    holder.content.setTextColor(mContext.getResources().getColor(R.color.mb_live_chat_system_default));
                    String email = mContext.getString(R.string.mb_live_chat_item_text_public, "系统消息：", msg.getContent());
                    SpannableStringBuilder builder = new SpannableStringBuilder(email);
                    // Type "248" notices get an icon on the single character at index 5 of the
                    // formatted text.
                    if (msg.getType().equals("248")) {
                        builder.setSpan(new VerticalImageSpan(mContext, R.drawable.mb_chat_share_caidan), 5, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    // The whole line links to a room when rid is set and not "0". Only otherwise,
                    // and only when a URL is present, does it link to an activity page.
                    if (!TextUtils.isEmpty(msg.getRid()) && !"0".equals(msg.getRid())) {
                        builder.setSpan(new RoomLink(msg.getRid(), msg.getIsplay(), msg.getRoomType()), 0, email.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else if (!TextUtils.isEmpty(msg.getActivityUrl())) {
                        builder.setSpan(new ActivityLink(msg.getActivityUrl()), 0, email.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    holder.content.setText(builder);
                    break;
                }
                case 3:// Normal msg or has an image
                case -33: {
                    // Guard colours apply only to non-mystery senders with a positive guard id.
                    // Ids 90001 and 90002 use the normal guard colour, 90003 and 90004 the higher
                    // one, and any other positive id keeps the default colour set above.
                    if (handlerGuardCPL(msg)) {
                        if (isNorGuard(msg.getGuardId())) {
                            holder.content.setTextColor(mContext.getResources().getColor(R.color.mb_liveroom_chat_guard_normal));
                        } else if (isMasonryGuard(msg.getGuardId())) {
                            holder.content.setTextColor(mContext.getResources().getColor(R.color.mb_liveroom_chat_guard_higher));
                        }
                    }

                    // Outside type 8 rooms, a message carrying an inline gif is shown as the
                    // sender line with an empty body, followed by a colour bar built from the
                    // gif's file name. All other chat keeps its full content and goes through
                    // smiley parsing.
                    if (msg.getContent().indexOf("<img style=") != -1 && msg.getContent().indexOf(".gif") != -1 && fragment.getRoomInfo().getRoomType() != 8) {

                        String chatMsg;
                        boolean isRobot = false;
                        if (msg.getDstuid() > 0) {
                            chatMsg = mContext.getString(R.string.mb_live_chat_user_say2b,
                                    dealName(msg.getNickname()), msg.getDstusername(), "");
                            isRobot = true;
                        } else {
                            chatMsg = mContext.getString(R.string.mb_live_chat_user_say,dealName(msg.getNickname()), "");
                        }
                        String lastChatMsg = removeTagForContent(chatMsg, msg);

                        SpannableStringBuilder builder = new SpannableStringBuilder(lastChatMsg);
                        setChatContentSpan(lastChatMsg, msg, builder, isRobot);

                        builder.append(getColorBarText(msg));

                        holder.content.setText(builder);
                    } else {
                        String chatMsg;
                        boolean isRobot = false;
                        if (msg.getDstuid() > 0) {
                            chatMsg = mContext.getString(R.string.mb_live_chat_user_say2b,
                                    dealName(msg.getNickname()), msg.getDstusername(), msg.getContent());
                            isRobot = true;
                        } else {
                            chatMsg = mContext.getString(R.string.mb_live_chat_user_say,dealName(msg.getNickname()), msg.getContent());
                        }
                        String lastChatMsg = removeTagForContent(chatMsg, msg);

                        SpannableStringBuilder builder = new SpannableStringBuilder(lastChatMsg);
                        setChatContentSpan(lastChatMsg, msg, builder, isRobot);
                        holder.content.setText(mSmileyParser.addSmileySpans1(builder));
                    }

                    clickName = dealName(msg.getNickname());
                    break;
                }
                case 8:// send gift
                case 11:
                case 23:
                case 61:
                case 1008: {
                    // For gift messages, setSrcNameTag returns the index just past the badge
                    // block. Every later offset is counted from there using fixed character counts
                    // of the gift string.
                    holder.content.setTextColor(mContext.getResources().getColor(R.color.mb_live_chat_description_gift));
                    String email = removeTagForContent(mContext.getString(R.string.mb_live_chat_send_gift,
                            dealName(msg.getNickname()), msg.getDstusername(), msg.getGiftName(), "" + msg.getGiftCount()), msg);
                    SpannableStringBuilder builder = new SpannableStringBuilder(email);
                    // Worked example: srcLength 3, a converted sender name of 4 characters, a
                    // receiver of 2 and a gift name of 3. Then dstStartIndex is 7, the sender
                    // spans 3..7, white covers 8..10 and the receiver spans 11..13. The gift icon
                    // replaces the single character at 11 + 2 + 3 + 1 = 17.
                    int srcLength = setSrcNameTag(email, msg, builder);
                    int dstStartIndex = dealName(msg.getNickname()).length() + srcLength;
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.white)), dstStartIndex + 1, dstStartIndex + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mb_live_chat_user_name)), srcLength, dstStartIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    int dstNameIndex = dstStartIndex + 4;
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mb_live_chat_user_name)), dstNameIndex, dstNameIndex + msg.getDstusername().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    clickName = dealName(msg.getNickname());
                    int giftStartIndex = dstNameIndex + msg.getDstusername().length() + msg.getGiftName().length() + 1;
                    int giftEndIndex = giftStartIndex + 1;

                    if (msg.getMsgId() == 8) {

                        // msgId 8 needs the downloaded icon file named mgift plus the gift id in
                        // the cache directory. A decoded span is cached by gift id so later rows
                        // skip decoding. A missing file requests a gift-list reload and leaves the
                        // row without an icon.
                        File cacheDir = Utils.getCachDir(mContext);

                        File giftIcon = new File(cacheDir, "/mgift" + msg.getGid());

                        if (giftIcon.exists()) {
                            if (littleGiftIconCache.get(msg.getGid() + "") == null) {
                                Bitmap icon = ImageLoader.getInstance().loadImageSync("file://" + giftIcon.getAbsolutePath());
                                VerticalImageSpan imageSpan = new VerticalImageSpan(mContext, icon, 1);
                                builder.setSpan(imageSpan, giftStartIndex, giftEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                littleGiftIconCache.put(msg.getGid() + "", imageSpan);
                            } else {
                                builder.setSpan(littleGiftIconCache.get(msg.getGid() + ""), giftStartIndex, giftEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                        } else {
                            //缓存文件不存在则重新下载
                            reDownloadGiftResource();
                        }

                    } else if (msg.getMsgId() == 11) {

                        // Heart, sofa and flower use bundled drawables, cached under the drawable
                        // id converted to a String so they fit the gift cache's String keys.
                        if (littleGiftIconCache.get(R.drawable.ns_live_chat_sendheart + "") == null) {
                            VerticalImageSpan imageSpan = new VerticalImageSpan(mContext, R.drawable.ns_live_chat_sendheart, 1);
                            builder.setSpan(imageSpan, giftStartIndex, giftEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            littleGiftIconCache.put(R.drawable.ns_live_chat_sendheart + "", imageSpan);
                        } else {
                            builder.setSpan(littleGiftIconCache.get(R.drawable.ns_live_chat_sendheart + "")
                                    , giftStartIndex, giftEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    } else if (msg.getMsgId() == 23) {
                        if (littleGiftIconCache.get(R.drawable.ns_live_chat_sendsofa + "") == null) {
                            VerticalImageSpan imageSpan = new VerticalImageSpan(mContext, R.drawable.ns_live_chat_sendsofa, 1);
                            builder.setSpan(imageSpan, giftStartIndex, giftEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            littleGiftIconCache.put(R.drawable.ns_live_chat_sendsofa + "", imageSpan);
                        } else {
                            builder.setSpan(littleGiftIconCache.get(R.drawable.ns_live_chat_sendsofa + "")
                                    , giftStartIndex, giftEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    } else if (msg.getMsgId() == 1008) {
                        if (littleGiftIconCache.get(R.drawable.pic_gift_flower_chat + "") == null) {
                            VerticalImageSpan imageSpan = new VerticalImageSpan(mContext, R.drawable.pic_gift_flower_chat, 1);
                            builder.setSpan(imageSpan, giftStartIndex, giftEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            littleGiftIconCache.put(R.drawable.pic_gift_flower_chat + "", imageSpan);
                        } else {
                            builder.setSpan(littleGiftIconCache.get(R.drawable.pic_gift_flower_chat + "")
                                    , giftStartIndex, giftEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                    holder.content.setText(builder);
                    break;
                }
                case 9: {// win prize
                    // The prize string's offsets are fixed counts. The nickname starts five
                    // characters after the time, an icon replaces the character four before that,
                    // and the receiver starts three characters after the nickname ends. For an
                    // 8-character time and a 3-character nickname, timeLength is 13, the icon sits
                    // at 9..10, the nickname spans 13..16 and the receiver begins at 19.
                    int timeLength = msg.getTime().length() + 5;
                    int userLength = 0;
                    if (msg.getNickname() != null) {
                        userLength = timeLength + msg.getNickname().length();
                    }
                    int beishuLength = userLength + 4;
                    int dstLength = beishuLength + msg.getDstusername().length();
                    String email = mContext.getString(R.string.live_chat_win_prize_text, msg.getTime(), msg.getNickname(),
                            msg.getDstusername(), msg.getGiftName(), msg.getWin_beishu() + "", msg.getWin_num() + "", msg.getWin_price() + "");
                    SpannableStringBuilder builder = new SpannableStringBuilder(email);
                    builder.setSpan(new VerticalImageSpan(mContext, R.drawable.ns_live_chat_xixun), timeLength - 4, timeLength - 3
                            , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mb_live_chat_user_name)), timeLength, userLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mb_live_chat_user_name)), beishuLength - 1, dstLength - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // The prize value is located from the end: the span covers the digits of
                    // win_price that sit just before the last two characters of the text.
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color
                                    .mb_live_chat_prizename)), email.length() - 2 - (msg.getWin_price() + "").length(),
                            email.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    File cacheDir = Utils.getCachDir(mContext);

                    File giftIcon = new File(cacheDir, "/mgift" + msg.getGid());

                    // Unlike msgId 8, a missing icon file here requests no reload. When the file
                    // exists, the icon span starts at dstLength + 1 and covers as many characters
                    // as the gift name has.
                    if (giftIcon.exists()) {
                        if (littleGiftIconCache.get(msg.getGid() + "") == null) {

                            Bitmap icon = ImageLoader.getInstance().loadImageSync("file://" + giftIcon.getAbsolutePath());
                            VerticalImageSpan imageSpan = new VerticalImageSpan(mContext, icon, 1);
                            builder.setSpan(imageSpan, dstLength + 1, dstLength + msg.getGiftName().length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            littleGiftIconCache.put(msg.getGid() + "", imageSpan);
                        } else {
                            builder.setSpan(littleGiftIconCache.get(msg.getGid() + ""), dstLength + 1, dstLength + msg.getGiftName().length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        }
                    }
                    holder.content.setText(builder);

                    break;
                }
                // Manager, ban, unban and kick notices are coloured as a whole; they set no
                // clickName, so the row ignores taps.
                case 14: {// set room manager
                    String email = mContext.getString(R.string.mb_live_chat_item_set_manager, msg.getDstusername());
                    SpannableStringBuilder builder = new SpannableStringBuilder(email);
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mb_live_chat_description_entroom)), 0,
                            email.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    holder.content.setText(builder);
                    break;
                }
                case 15: {// cancel room manager
                    String email = mContext.getString(R.string.mb_live_chat_item_cancel_manager, msg.getDstusername());
                    SpannableStringBuilder builder = new SpannableStringBuilder(email);
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mb_live_chat_description_entroom)), 0,
                            email.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    holder.content.setText(builder);
                    break;
                }
                case 16: {// ban speak
                    String email = mContext.getString(R.string.mb_live_chat_item_banspeak, msg.getDstusername());
                    SpannableStringBuilder builder = new SpannableStringBuilder(email);
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mb_live_chat_description_entroom)), 0,
                            email.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    holder.content.setText(builder);
                    break;
                }
                case 17: {// recover speak
                    String email = mContext.getString(R.string.mb_live_chat_item_recoverspeak, msg.getDstusername());
                    SpannableStringBuilder builder = new SpannableStringBuilder(email);
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mb_live_chat_description_entroom)), 0,
                            email.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    holder.content.setText(builder);
                    break;
                }
                case 18: {// member kicked
                    String email = mContext.getString(R.string.mb_live_chat_item_kick, msg.getNickname(), msg.getDstusername());
                    SpannableStringBuilder builder = new SpannableStringBuilder(email);
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mb_live_chat_description_entroom)), 0,
                            email.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.content.setText(builder);
                    break;
                }
                case 26: {// egg
                    // Each reward is written as its count, a unit and its name, separated by a
                    // comma and a space with none after the last. A null or empty list leaves the
                    // reward text empty.
                    int timeLength = 1 + msg.getTime().length() + 2;
                    StringBuffer eggRewardSb = new StringBuffer();
                    List<GiftInfo> eggRewardList = msg.getEggRewardList();
                    if (eggRewardList != null && eggRewardList.size() > 0) {
                        for (int i = 0; i < eggRewardList.size(); i++) {
                            if (i == (eggRewardList.size() - 1)) {
                                eggRewardSb.append(eggRewardList.get(i).getNum() + "个" + eggRewardList.get(i).getName());
                            } else {
                                eggRewardSb.append(eggRewardList.get(i).getNum() + "个" + eggRewardList.get(i).getName() + ", ");
                            }
                        }
                    }

                    String email;
                    // A positive awardCount selects the longer luck string, and only then are the
                    // award spans added below.
                    if (msg.getAwardCount() > 0) {
                        email = mContext.getString(R.string.live_chat_glod_egg_luck, msg.getTime(), msg.getNickname(),
                                eggRewardSb.toString(), msg.getAwardCount() + "", msg.getAwardGiftName());
                    } else {
                        email = mContext.getString(R.string.live_chat_glod_egg, msg.getTime(), msg.getNickname(), eggRewardSb.toString());
                    }
                    SpannableStringBuilder builder = new SpannableStringBuilder(email);
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.live_chat_time)), 0, msg.getTime().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // Worked example of the fixed counts: a 5-character time gives timeLength 8
                    // and a nickname start of 9. A 4-character nickname then ends at 13, the
                    // three-character game name spans 14..17, and the rewards start at 21.
                    int userStart = timeLength + 1;
                    int userLength = userStart + msg.getNickname().length();
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mb_live_chat_user_name)), userStart, userLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    int gameStart = userLength + 1;
                    int gameEnd = gameStart + 3;
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mb_live_chat_gamename)), gameStart, gameEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    int prizeStart = gameEnd + 4;
                    int prizeEnd = prizeStart + eggRewardSb.toString().length();
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mb_live_chat_prizename)), prizeStart, prizeEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    if (msg.getAwardCount() > 0) {
                        int awardStart = prizeEnd + 1;
                        int awardEnd = awardStart + 7;
                        builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mb_live_chat_gamename)), awardStart, awardEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        int congratsEnd = awardEnd + 5;
                        builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.live_chat_congratulations)), awardEnd, congratsEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        int awardGiftStart = congratsEnd + 1;
                        // The award gift span covers the gift name, the digits of the count and
                        // three more characters; a count of 10 with a 2-character name gives a
                        // 7-character span.
                        int awardGiftEnd = awardGiftStart + msg.getAwardGiftName().length() + String.valueOf(msg.getAwardCount()).length() + 3;
                        builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mb_live_chat_prizename)), awardGiftStart, awardGiftEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    holder.content.setText(builder);
                    break;
                }
                case 34: {// 系统消息与红包
                    // Dispatches on msg.getType(). An empty type is a plain system notice with an
                    // optional room, activity or game link. "1" is a small red packet, "2", "3"
                    // and "5" are larger packets, and "4" is a time-prefixed system line; any
                    // other type becomes a generic notice.
                    holder.content.setTextColor(mContext.getResources().getColor(R.color.mb_live_chat_system_default));
                    if (TextUtils.isEmpty(msg.getType())) {
                        String email = mContext.getString(R.string.mb_live_chat_item_text_public, "系统消息：", msg.getContent());
                        SpannableStringBuilder builder = new SpannableStringBuilder(email);
                        int timeLength = msg.getTime().length();
                        builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.live_chat_description)), 0, timeLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        if (!TextUtils.isEmpty(msg.getRid()) && !"0".equals(msg.getRid())) {
                            builder.setSpan(new RoomLink(msg.getRid(), msg.getIsplay(), msg.getRoomType()), 0, email.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        } else if (!TextUtils.isEmpty(msg.getActivityUrl())) {
                            builder.setSpan(new ActivityLink(msg.getActivityUrl()), 0, email.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        // The game link is added over the same full range after any room or
                        // activity link, so a message with both carries two clickable spans across
                        // the whole line.
                        if (!TextUtils.isEmpty(msg.getGame_id()) && !TextUtils.equals(msg.getGame_id(), "0")) {
                            builder.setSpan(new GameLink(msg.getGame_id()), 0, email.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        holder.content.setText(builder);
                        break;
                    }
                    String type = msg.getType();
                    // Type "1": level images replace single characters whose positions come from
                    // the lengths of the literal fragments in the string resource. For a
                    // 3-character sender, levelStart is 5, the sender badge covers 5..6 and the
                    // receiver badge goes at 6 + 3 + 1 = 10..11.
                    if ("1".equals(type)) {
                        String email = mContext.getString(R.string.mblive_chat_bonuses_text4, msg.getNickname(),
                                msg.getDstusername(), "" + msg.getGiftCount(), msg.getDstusername());
                        SpannableStringBuilder builder = new SpannableStringBuilder(email);
                        int levelStart = "系统消息：".length();
                        int levelEnd = levelStart + 1;
                        // Mystery senders get the mystery icon. A sender whose name equals the
                        // receiver name gets a host badge from dstlevel, and anyone else a user
                        // badge from their wealth level. The same choice repeats in every packet
                        // case below.
                        if (isMysteryMen(msg)) {
                            setLevelDrawable(builder, -1, msg.getWealthlevel(), levelStart, levelEnd);
                        } else if (msg.getNickname().equals(msg.getDstusername())) {
                            setLevelDrawable(builder, 0, msg.getDstlevel(), levelStart, levelEnd);
                        } else {
                            setLevelDrawable(builder, 1, msg.getWealthlevel(), levelStart, levelEnd);
                        }
                        int dstLevelStart = levelEnd + msg.getNickname().length() + "在".length();
                        int dstLevelEnd = dstLevelStart + 1;
                        setLevelDrawable(builder, 0, msg.getDstlevel(), dstLevelStart, dstLevelEnd);
                        // Continuing the example with a 4-character receiver name and a giftCount
                        // of 20, the packet icon replaces the character at 11 + 4 + 5 + 2 + 1 =
                        // 23. A host badge then goes one character after the closing phrase.
                        int bonusStart = dstLevelEnd + msg.getDstusername().length() + "房间派发了".length()
                                + ("" + msg.getGiftCount()).length() + "个".length();
                        int bonusEnd = bonusStart + 1;
                        builder.setSpan(new VerticalImageSpan(mContext, R.drawable.ns_small_bonuses, 1), bonusStart, bonusEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        int thanksStart = bonusEnd + "小红包~！".length();
                        setLevelDrawable(builder, 0, msg.getDstlevel(), thanksStart, thanksStart + 1);
                        holder.content.setText(builder);
                        break;
                    }
                    if ("2".equals(type) || "3".equals(type) || "5".equals(type)) {
                        // 2 大红包，3 财神红包，5 家族红包
                        String bonusName;
                        int bonusIcon;
                        // Types "3" and "5" share the same icon and differ only in the name
                        // inserted into the text.
                        if ("2".equals(type)) {
                            bonusName = "大红包";
                            bonusIcon = R.drawable.ns_big_bonuses;
                        } else if ("3".equals(type)) {
                            bonusName = "财神红包";
                            bonusIcon = R.drawable.ns_mammon_bonuses;
                        } else {
                            bonusName = "家族红包";
                            bonusIcon = R.drawable.ns_mammon_bonuses;
                        }
                        // A seconds value of exactly 3 uses the form naming both users; its room
                        // link runs from the end of the time text through the closing phrase.
                        // Other positive values use the countdown form with no receiver badge or
                        // link, and zero or less uses the dispatched-to-everyone form.
                        if (msg.getSeconds() == 3L) {
                            String email = mContext.getString(R.string.mblive_chat_bonuses_text1, msg.getNickname(),
                                    msg.getDstusername(), "" + msg.getSeconds(), "" + msg.getGiftCount(), bonusName);
                            SpannableStringBuilder builder = new SpannableStringBuilder(email);
                            int levelStart = "系统消息：".length();
                            int levelEnd = levelStart + 1;
                            if (isMysteryMen(msg)) {
                                setLevelDrawable(builder, -1, msg.getWealthlevel(), levelStart, levelEnd);
                            } else if (msg.getNickname().equals(msg.getDstusername())) {
                                setLevelDrawable(builder, 0, msg.getDstlevel(), levelStart, levelEnd);
                            } else {
                                setLevelDrawable(builder, 1, msg.getWealthlevel(), levelStart, levelEnd);
                            }
                            int dstLevelStart = levelEnd + msg.getNickname().length() + "在".length();
                            int dstLevelEnd = dstLevelStart + 1;
                            setLevelDrawable(builder, 0, msg.getDstlevel(), dstLevelStart, dstLevelEnd);
                            int bonusStart = dstLevelEnd + msg.getDstusername().length() + "直播间准备".length()
                                    + ("" + msg.getSeconds()).length() + "分钟之后派发".length()
                                    + ("" + msg.getGiftCount()).length() + "个".length();
                            int bonusEnd = bonusStart + 1;
                            builder.setSpan(new VerticalImageSpan(mContext, bonusIcon, 1), bonusStart, bonusEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            int linkStart = msg.getTime().length();
                            int linkEnd = bonusEnd + (bonusName + "，见者有份，速来领红包！").length();
                            builder.setSpan(new RoomLink(msg.getRid(), msg.getIsplay(), msg.getRoomType()), linkStart, linkEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            holder.content.setText(builder);
                            break;
                        }
                        // The countdown form counts the packet icon's position from the sender
                        // badge directly, since the text names no receiver.
                        if (msg.getSeconds() > 0L) {
                            String email = mContext.getString(R.string.mblive_chat_bonuses_text2, msg.getNickname(),
                                    "" + msg.getSeconds(), "" + msg.getGiftCount(), bonusName);
                            SpannableStringBuilder builder = new SpannableStringBuilder(email);
                            int levelStart = "系统消息：".length();
                            int levelEnd = levelStart + 1;
                            if (isMysteryMen(msg)) {
                                setLevelDrawable(builder, -1, msg.getWealthlevel(), levelStart, levelEnd);
                            } else if (msg.getNickname().equals(msg.getDstusername())) {
                                setLevelDrawable(builder, 0, msg.getDstlevel(), levelStart, levelEnd);
                            } else {
                                setLevelDrawable(builder, 1, msg.getWealthlevel(), levelStart, levelEnd);
                            }
                            int bonusStart = levelEnd + msg.getNickname().length() + "将在".length()
                                    + ("" + msg.getSeconds()).length() + "分钟之后派发".length()
                                    + ("" + msg.getGiftCount()).length() + "个".length();
                            builder.setSpan(new VerticalImageSpan(mContext, bonusIcon, 1), bonusStart, bonusStart + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            holder.content.setText(builder);
                            break;
                        }
                        // The dispatched form ends with a host badge placed after the packet name
                        // and a fixed thanks fragment.
                        String email = mContext.getString(R.string.mblive_chat_bonuses_text3, msg.getNickname(),
                                msg.getDstusername(), "" + msg.getGiftCount(), bonusName, msg.getNickname());
                        SpannableStringBuilder builder = new SpannableStringBuilder(email);
                        int levelStart = "系统消息：".length();
                        int levelEnd = levelStart + 1;
                        if (isMysteryMen(msg)) {
                            setLevelDrawable(builder, -1, msg.getWealthlevel(), levelStart, levelEnd);
                        } else if (msg.getNickname().equals(msg.getDstusername())) {
                            setLevelDrawable(builder, 0, msg.getDstlevel(), levelStart, levelEnd);
                        } else {
                            setLevelDrawable(builder, 1, msg.getWealthlevel(), levelStart, levelEnd);
                        }
                        // Same layout as type "1" apart from the connecting and middle fragments,
                        // so only their lengths change in the offsets.
                        int dstLevelStart = levelEnd + msg.getNickname().length() + "向".length();
                        int dstLevelEnd = dstLevelStart + 1;
                        setLevelDrawable(builder, 0, msg.getDstlevel(), dstLevelStart, dstLevelEnd);
                        int bonusStart = dstLevelEnd + msg.getDstusername().length() + "直播间的所有用户派发了".length()
                                + ("" + msg.getGiftCount()).length() + "个".length();
                        int bonusEnd = bonusStart + 1;
                        builder.setSpan(new VerticalImageSpan(mContext, bonusIcon, 1), bonusStart, bonusEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        int thanksStart = bonusEnd + (bonusName + "，感谢").length();
                        setLevelDrawable(builder, 0, msg.getDstlevel(), thanksStart, thanksStart + 1);
                        holder.content.setText(builder);
                        break;
                    }
                    // Type "4" uses the time-prefixed public format and the same room-or-activity
                    // link rule as the empty type.
                    if ("4".equals(type)) {
                        String email = mContext.getString(R.string.live_chat_item_text_public, msg.getTime(),
                                "【系统消息】", msg.getContent());
                        SpannableStringBuilder builder = new SpannableStringBuilder(email);
                        builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.live_chat_description)), 0, 0, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        if (!TextUtils.isEmpty(msg.getRid()) && !"0".equals(msg.getRid())) {
                            builder.setSpan(new RoomLink(msg.getRid(), msg.getIsplay(), msg.getRoomType()), 0, email.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        } else if (!TextUtils.isEmpty(msg.getActivityUrl())) {
                            builder.setSpan(new ActivityLink(msg.getActivityUrl()), 0, email.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        holder.content.setText(builder);
                        break;
                    }
                    // Any remaining type value becomes a generic notice. It links to the room
                    // whenever rid is anything other than "0", and otherwise to the activity URL
                    // if one is present.
                    String email = mContext.getString(R.string.mb_live_chat_item_text_public, "系统消息：", msg.getContent());
                    SpannableStringBuilder builder = new SpannableStringBuilder(email);
                    int timeLength = msg.getTime().length();
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.live_chat_description)), 0, timeLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    if (!"0".equals(msg.getRid())) {
                        builder.setSpan(new RoomLink(msg.getRid(), msg.getIsplay(), msg.getRoomType()), 0, email.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else if (!TextUtils.isEmpty(msg.getActivityUrl())) {
                        builder.setSpan(new ActivityLink(msg.getActivityUrl()), 0, email.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    holder.content.setText(builder);
                    break;
                }
                case 74: {// darts
                    // Darts offsets start from the time length plus three. The nickname is
                    // followed two characters later by a five-character game name, and the rewards
                    // begin five characters after that, joined the same way as in the egg case.
                    int timeLength = 1 + msg.getTime().length() + 2;
                    StringBuffer eggRewardSb = new StringBuffer();
                    List<GiftInfo> eggRewardList = msg.getEggRewardList();
                    if (eggRewardList != null && eggRewardList.size() > 0) {
                        for (int i = 0; i < eggRewardList.size(); i++) {
                            if (i == (eggRewardList.size() - 1)) {
                                eggRewardSb.append(eggRewardList.get(i).getNum() + "个" + eggRewardList.get(i).getName());
                            } else {
                                eggRewardSb.append(eggRewardList.get(i).getNum() + "个" + eggRewardList.get(i).getName() + ", ");
                            }
                        }
                    }
                    String email = mContext.getString(R.string.live_chat_shoot_darts, msg.getNickname(), eggRewardSb.toString());
                    SpannableStringBuilder builder = new SpannableStringBuilder(email);
                    int userLength = timeLength + msg.getNickname().length();
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mb_live_chat_user_name)), timeLength, userLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    int gameStart = userLength + 2;
                    int gameEnd = gameStart + 5;
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mb_live_chat_gamename)), gameStart, gameEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    int prizeStart = gameEnd + 5;
                    int prizeEnd = prizeStart + eggRewardSb.toString().length();
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mb_live_chat_prizename)), prizeStart, prizeEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.content.setText(builder);
                    break;
                }
                case 78: {// big sailing
                    // Same structure as the egg case, except that the game name is five characters
                    // long and starts two characters after the nickname.
                    int timeLength = 1 + msg.getTime().length() + 2;
                    StringBuffer eggRewardSb = new StringBuffer();
                    List<GiftInfo> eggRewardList = msg.getEggRewardList();
                    if (eggRewardList != null && eggRewardList.size() > 0) {
                        for (int i = 0; i < eggRewardList.size(); i++) {
                            if (i == (eggRewardList.size() - 1)) {
                                eggRewardSb.append(eggRewardList.get(i).getNum() + "个" + eggRewardList.get(i).getName());
                            } else {
                                eggRewardSb.append(eggRewardList.get(i).getNum() + "个" + eggRewardList.get(i).getName() + ", ");
                            }
                        }
                    }
                    String email;
                    if (msg.getAwardCount() > 0) {
                        email = mContext.getString(R.string.live_chat_big_sailing_luck, msg.getTime(), msg.getNickname(),
                                eggRewardSb.toString(), msg.getAwardCount() + "", msg.getAwardGiftName());
                    } else {
                        email = mContext.getString(R.string.live_chat_big_sailing, msg.getTime(), msg.getNickname(), eggRewardSb.toString());
                    }
                    SpannableStringBuilder builder = new SpannableStringBuilder(email);
                    int userStart = timeLength + 1;
                    int userLength = userStart + msg.getNickname().length();
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mb_live_chat_user_name)), userStart, userLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    int gameStart = userLength + 2;
                    int gameEnd = gameStart + 5;
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mb_live_chat_gamename)), gameStart, gameEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    int prizeStart = gameEnd + 4;
                    int prizeEnd = prizeStart + eggRewardSb.toString().length();
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mb_live_chat_prizename)), prizeStart, prizeEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    if (msg.getAwardCount() > 0) {
                        int awardStart = prizeEnd + 1;
                        int awardEnd = awardStart + 7;
                        builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mb_live_chat_gamename)), awardStart, awardEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        int congratsEnd = awardEnd + 5;
                        builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.live_chat_congratulations)), awardEnd, congratsEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        int awardGiftStart = congratsEnd + 1;
                        int awardGiftEnd = awardGiftStart + msg.getAwardGiftName().length() + String.valueOf(msg.getAwardCount()).length() + 3;
                        builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mb_live_chat_prizename)), awardGiftStart, awardGiftEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    holder.content.setText(builder);
                    break;
                }
                case 90: {// luck football
                    // For a football win, the prize span starts seven characters after the
                    // four-character game name and covers the gift name, the count's digits and
                    // three more characters. For example, a nickname ending at 14 puts the game at
                    // 17..21 and the prize from 28.
                    int timeLength = 1 + msg.getTime().length() + 2;
                    String email;
                    if (msg.getAwardCount() > 0) {
                        email = mContext.getString(R.string.live_chat_luck_football_luck, msg.getTime(), msg.getNickname(),
                                "" + msg.getGiftCount(), msg.getGiftName(), "" + msg.getAwardCount(), msg.getAwardGiftName());
                    } else {
                        email = mContext.getString(R.string.live_chat_luck_football, msg.getTime(), msg.getNickname(),
                                "" + msg.getGiftCount(), msg.getGiftName());
                    }
                    SpannableStringBuilder builder = new SpannableStringBuilder(email);
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.live_chat_time)), 0, msg.getTime().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    int userStart = timeLength + 1;
                    int userLength = userStart + msg.getNickname().length();
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mb_live_chat_user_name)), userStart, userLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    int gameStart = userLength + 3;
                    int gameEnd = gameStart + 4;
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mb_live_chat_gamename)), gameStart, gameEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    int prizeStart = gameEnd + 7;
                    int prizeEnd = prizeStart + msg.getGiftName().length() + String.valueOf(msg.getGiftCount()).length() + 3;
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mb_live_chat_prizename)), prizeStart, prizeEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    if (msg.getAwardCount() > 0) {
                        int awardStart = prizeEnd + 1;
                        int awardEnd = awardStart + 7;
                        builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mb_live_chat_gamename)), awardStart, awardEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        int congratsEnd = awardEnd + 5;
                        builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.live_chat_congratulations)), awardEnd, congratsEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        int awardGiftStart = congratsEnd + 1;
                        int awardGiftEnd = awardGiftStart + msg.getAwardGiftName().length() + String.valueOf(msg.getAwardCount()).length() + 3;
                        builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mb_live_chat_prizename)), awardGiftStart, awardGiftEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    holder.content.setText(builder);
                    break;
                }
                case -7: {// 送星座礼物礼物
                    // Each gift message is appended after the time and content, followed by a
                    // space. The loop below places an image on that space. Each gid is parsed as
                    // an int and used as a drawable resource id, so a non-numeric gid throws
                    // NumberFormatException.
                    String email = msg.getTime() + " " + msg.getContent();
                    int giftIndex = email.length();
                    for (ZodiacGiftInfo giftInfo : msg.getGifts()) {
                        email += giftInfo.getMessage() + " ";
                    }
                    SpannableStringBuilder builder = new SpannableStringBuilder(email);
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.live_chat_time)), 0, msg.getTime().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // Worked example: a 5-character time and 6-character content give giftIndex
                    // 12. A first gift message of 4 characters puts its icon at 16..17, and the
                    // next message starts at 17.
                    for (ZodiacGiftInfo giftInfo : msg.getGifts()) {
                        int iconStart = giftIndex + giftInfo.getMessage().length();
                        VerticalImageSpan imageSpan = new VerticalImageSpan(mContext, Integer.parseInt(giftInfo.getGid()), 1);
                        giftIndex = iconStart + 1;
                        builder.setSpan(imageSpan, iconStart, giftIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    holder.content.setText(builder);
                    break;
                }
                case -6:// 送星座礼物信息
                case -5: {
                    // Offsets: a two-character highlight follows the time and a space, and the
                    // nickname begins one character later. A four-character game-colour run starts
                    // one character after the nickname, and gift messages begin four characters
                    // after that run. For a 5-character time and a 3-character nickname: highlight
                    // 6..8, nickname 9..12, game colour 13..17, first gift message from 21.
                    int timeLength = 1 + msg.getTime().length();
                    String email = mContext.getString(R.string.live_chat_zodiac, msg.getTime(), msg.getNickname())
                            + " ";
                    for (ZodiacGiftInfo giftInfo : msg.getGifts()) {
                        email += giftInfo.getMessage() + " ";

                    }
                    SpannableStringBuilder builder = new SpannableStringBuilder(email);
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.live_chat_time)), 0, msg.getTime().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.live_chat_congratulations)), timeLength, timeLength + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    int timeLength2 = timeLength + 2 + 1;
                    int userLength = timeLength2 + msg.getNickname().length();
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mb_live_chat_user_name)), timeLength2, userLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    int beishuLength = userLength + 1 + 4;
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.live_chat_gamename)), userLength + 1, beishuLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    beishuLength += 4;
                    for (ZodiacGiftInfo giftInfo : msg.getGifts()) {
                        int dstLength = beishuLength + giftInfo.getMessage().length();
                        builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.live_chat_prizename)), beishuLength, dstLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        File cacheDir = Utils.getCachDir(mContext);

                        String gid = giftInfo.getGid();
                        File giftIcon = new File(cacheDir, "/mgift" + gid);


                        // Each gift's icon replaces the space after its message, and a missing
                        // icon file triggers a reload. beishuLength then moves past that space to
                        // the next message.
                        if (giftIcon.exists()) {
                            if (littleGiftIconCache.get(gid) == null) {
                                Bitmap icon = ImageLoader.getInstance().loadImageSync("file://" + giftIcon.getAbsolutePath());
                                VerticalImageSpan imageSpan = new VerticalImageSpan(mContext, icon, 0);
                                builder.setSpan(imageSpan, dstLength, dstLength + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                littleGiftIconCache.put(gid, imageSpan);
                            } else {
                                builder.setSpan(littleGiftIconCache.get(gid), dstLength, dstLength + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                        } else {
                            //缓存文件不存在则重新下载
                            reDownloadGiftResource();
                        }

                        beishuLength = dstLength + 1;
                    }
                    holder.content.setText(builder);
                    break;
                }
                case -3:
                case -1: {
                    holder.content.setTextColor(mContext.getResources().getColor(R.color.mb_live_chat_system_default));
                    String email = msg.getContent();
                    SpannableStringBuilder builder = new SpannableStringBuilder(email);

                    // The content is shown verbatim, with register and login links on the fixed
                    // ranges 56..58 and 59..61 and, for msgId -1, a charge link on 109..111.
                    // setSpan throws IndexOutOfBoundsException if the content is shorter than a
                    // range it is given.
                    DefaultLink clickableSpan1 = new DefaultLink(DefaultLink.REGISTER);
                    builder.setSpan(clickableSpan1, 56, 58, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    DefaultLink clickableSpan2 = new DefaultLink(DefaultLink.LOGIN);
                    builder.setSpan(clickableSpan2, 59, 61, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    if (-1 == msg.getMsgId()) {
                        DefaultLink clickableSpan3 = new DefaultLink(DefaultLink.CHARGE);
                        builder.setSpan(clickableSpan3, 109, 111, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    holder.content.setText(builder);
                    break;
                }
                case -4:
                case -2: {
                    holder.content.setTextColor(mContext.getResources().getColor(R.color.mb_live_chat_system_default));
                    String email = msg.getContent();
                    SpannableStringBuilder builder = new SpannableStringBuilder(email);

                    // A single charge link on the fixed range 77..79, with the same length
                    // requirement on the content.
                    DefaultLink clickableSpan1 = new DefaultLink(DefaultLink.CHARGE);
                    builder.setSpan(clickableSpan1, 77, 79, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    holder.content.setText(builder);
                    break;
                }
                case 1000: {
                    //系统消息直接显示内容
                    holder.content.setTextColor(mContext.getResources().getColor(R.color.mb_live_chat_system_default));
                    // The content is shown as sent, with no spans or link.
                    String email = msg.getContent();
                    SpannableStringBuilder builder = new SpannableStringBuilder(email);
                    holder.content.setText(builder);
                    break;
                }
                case 1001:  //进入房间
                case 1100: {   //进入房间
                    boolean isWealArtist = false;
                    holder.content.setTextColor(mContext.getResources().getColor(R.color.mb_live_chat_user_enter));
                    String enterRoomText;

                    // Car ids below 2000000 use the plain enter string. Higher ids add the car
                    // name and set isWealArtist, so setEnterRoomTextSpan places the car image. The
                    // identity prefix is joined to the nickname, and an account id of 1 to 7
                    // characters appears in brackets.
                    if (msg.getCarId() < 2000000) {
                        //进入房间
                        enterRoomText = mContext.getString(R.string.mb_play_live_enter_room_nomal,
                                msg.getIntoRoomIdentity() + msg.getNickname(),
                                getBeautifulNumbers(msg), msg.getWelcome()
                        );

                    } else {
                        isWealArtist = true;
                        //进入房间
                        enterRoomText = mContext.getString(R.string.mb_play_live_enter_room_car,
                                msg.getIntoRoomIdentity() + msg.getNickname(),
                                getBeautifulNumbers(msg), msg.getCarName(), msg.getWelcome()
                        );
                    }

                    String msgText = removeTagForContent(enterRoomText, msg);
                    SpannableStringBuilder builder = new SpannableStringBuilder(msgText);
                    setEnterRoomTextSpan(msgText, msg, builder, isWealArtist);
                    holder.content.setText(builder);

                    break;
                }
                case 212: {
                    String voiceText = "";
                    // Voice link types 0, 1, 4 and 8 map to strings, with 4 and 8 sharing the
                    // disconnected text. Any other type leaves voiceText empty and hides the row.
                    switch (msg.getVoiceLianMaiInfo().type){
                        case 0:
                            voiceText = mContext.getString(R.string.mb_voice_audience_send_apply,msg.getVoiceLianMaiInfo().srcNickname);
                            break;
                        case 1:
                            voiceText = mContext.getString(R.string.mb_voice_audience_connected,msg.getVoiceLianMaiInfo().srcNickname);
                            break;
                        case 4:
                            voiceText = mContext.getString(R.string.mb_voice_audience_disconnected,msg.getVoiceLianMaiInfo().srcNickname);
                            break;
                        case 8:
                            voiceText = mContext.getString(R.string.mb_voice_audience_disconnected,msg.getVoiceLianMaiInfo().srcNickname);
                            break;
                        default:
                            break;
                    }
                    // A wealth level of -1 removes the level token here. removeTagForContent has
                    // its own rule, which removes it only when both srclevel and srcwealth are -1.
                    if (!TextUtils.isEmpty(voiceText)){
                        String msgText = removeTagForContent(voiceText, msg);
                        //等级为-1时去掉等级标签
                        if (msg.getWealthlevel() ==-1){
                            msgText = msgText.replace(mLevelTag,"");
                        }

                        SpannableStringBuilder builder = new SpannableStringBuilder(msgText);
                        setVoiceSpan(msgText, msg, builder);
                        holder.content.setTextColor(mContext.getResources().getColor(R.color.mb_live_chat_user_enter));
                        holder.content.setText(builder);
                    } else {
                        holder.content.setText("");
                        holder.content.setVisibility(View.GONE);
                    }
                    break;
                }
                default:
                    holder.content.setText("");
                    break;
            }
            // Rows tied to a user drop link handling so the tap reaches the row listener. Rows
            // without a name keep LinkMovementMethod, so their room, activity, game, register,
            // login and charge links stay clickable.
            if (!TextUtils.isEmpty(clickName)) {
                holder.content.setMovementMethod(null);
            }
            holder.onClickListener.setData(clickName, msg);
            holder.content.setOnClickListener(holder.onClickListener);
        }
        return result;
    }

    public void setVoiceSpan(String msgText, ChatMessage msg, SpannableStringBuilder builder) {
        // Resolves the badge tokens at the start of the voice text; the index setSrcNameTag
        // returns is where the nickname begins.
        int srcStInd = setSrcNameTag(msgText, msg, builder);
        if (msg.getNickname() != null) {
            msg.getNickname().length();
        }

        builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mb_live_chat_user_name)),
                srcStInd, srcStInd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * 收藏斗图表情后同步到服务器
     *
     * @param code
     */
    private void storeEmotionToServer(int code) {
        // Reports a collected doutu id to the server as the pid parameter of a GET request. A
        // parsed result with a code other than 200 shows the server's message, and an unparseable
        // body shows a generic sync-failure toast. A transport failure shows a timeout toast, and
        // success shows nothing.
        NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        // pid：斗图code
        params.put("pid", code);

        client.get("https://api.app.example/v2/room_live/recordPhoto", params, new BaseJsonHttpResponseHandler<BaseResultInfo>(){

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String response, BaseResultInfo result) {
                if (result != null) {
                    if (result.getCode() != 200) {
                        MyToast.MakeSysToast(NsApp.applicationContext, result.getMessage());
                    }
                } else {
                    MyToast.MakeSysToast(NsApp.applicationContext, "同步收藏表情失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable error, String response,
                                  BaseResultInfo errorResult) {
                MyToast.MakeToast(NsApp.applicationContext, "网络连接超时，请重试");
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isOnSuccess) throws Throwable {
                Gson gson = new GsonBuilder().create();
                BaseResultInfo result = null;
                // JSON syntax errors are printed and turned into null, which onSuccess reports as
                // a failed sync.
                try {
                    result = gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException ex) {
                    ex.printStackTrace();
                }
                return result;
            }
        });
    }


    public void addChatMsg(ChatMessage msg) {
        // Single-message path: rewrite the message, append it (possibly replacing a trailing
        // enter-room notice) and refresh the list at once.
        msg = filterEnterRoomMsg(msg); //过滤进房间
        addChatMsgNoNotify(msg);
        this.notifyDataSetChanged();
    }

    private void addChatMsgNoNotify(ChatMessage msg) {
        if (publicChatMsg != null) {
            // checkClearData runs before the append, so the list can hold 181 entries right after
            // it.
            checkClearData();
            // Collapses runs of low-level enter-room notices. When the new message and the current
            // last one both pass checkEnterRoomMsg, the last one is replaced, so three such users
            // entering in a row leave only the third notice.
            if (publicChatMsg.size() > 0 && checkEnterRoomMsg(msg)) {
                ChatMessage oldMsg = publicChatMsg.get(publicChatMsg.size() - 1);
                if (checkEnterRoomMsg(oldMsg)) {
                    publicChatMsg.remove(oldMsg);
                    publicChatMsg.add(msg);
                    NSLog.e("rm  ---  ad ");

                } else {
                    publicChatMsg.add(msg);
                    NSLog.e(" ad 1");

                }
            } else {
                publicChatMsg.add(msg);
                NSLog.e(" ad 2");

            }
        }

    }

    /**
     * Pending batch filled by buildCacheChatList and drained by mergeCacheDataAndNotify; it is
     * created on first use.
     */
    private List<ChatMessage> chatCaches;

    public void buildCacheChatList(ChatMessage msg) {

        // Applies the same rewrite and collapsing as the single-message path. It compares against
        // the last message in the batch, not the last one shown, and nothing is displayed until
        // mergeCacheDataAndNotify runs.
        msg = filterEnterRoomMsg(msg); //过滤进房间

        if (chatCaches == null) {
            chatCaches = new ArrayList<>();
        }

        if (chatCaches.size() > 0 && checkEnterRoomMsg(msg)) {
            ChatMessage oldMsg = chatCaches.get(chatCaches.size() - 1);
            if (checkEnterRoomMsg(oldMsg)) {
                chatCaches.remove(oldMsg);
                chatCaches.add(msg);
                NSLog.e("rm  ---  ad ");

            } else {
                chatCaches.add(msg);
                NSLog.e(" ad 1");

            }
        } else {
            chatCaches.add(msg);
            NSLog.e(" ad 2");

        }
    }

    public void mergeCacheDataAndNotify() {

        // Trims the shown list, appends the whole batch, refreshes once and empties the batch. The
        // trim happens before the append, so a batch of 50 added to 170 shown messages leaves 220
        // until the next trim.
        if (publicChatMsg != null && chatCaches != null && chatCaches.size() > 0) {

            checkClearData();
            publicChatMsg.addAll(chatCaches);
            this.notifyDataSetChanged();
            chatCaches.clear();
        }
    }


    public boolean checkEnterRoomMsg(ChatMessage msg) {
        NSLog.e("checkEnterRoomMsg", "msg id = " + msg.getMsgId() + " getWealthlevel =  " + msg.getWealthlevel());
        // True only for enter-room messages (1001 or 1100) from senders with wealth level 3 or
        // lower, and never when isPlayLive is set; only these messages are collapsed.
        return (msg.getMsgId() == 1001 || msg.getMsgId() == 1100) && msg.getWealthlevel() <= 3 && !isPlayLive;
    }

    public void checkClearData() {

        // Once more than 180 messages are held, the oldest 160 are dropped. For example, 185
        // messages shrink to the 25 newest, indices 160 to 184 of the old list.
        if (publicChatMsg.size() > 180) {
            tempChatMsg.clear();
            for (int i = 160; i < publicChatMsg.size(); i++) {
                tempChatMsg.add(publicChatMsg.get(i));
            }
            publicChatMsg.clear();
            publicChatMsg.addAll(tempChatMsg);
            this.notifyDataSetChanged();
        }
    }


    public void setLoveFansLevelDrawable(SpannableStringBuilder build, int loveLevel, int srcStInd, int srcEnInd,String loveTitle,int badging) {

        // The badge background id from Utils.getLoveFansLeve is the cache key, but the title text
        // is painted into the bitmap. A cached span is reused only when littleLoveTittle holds the
        // same title for that key; otherwise a new bitmap is drawn and both caches are
        // overwritten. If drawing fails, the token text stays uncovered.
        int loveFansLeve = Utils.getLoveFansLeve(loveLevel,badging);
        if (littleUserLevelCache.get(loveFansLeve) == null) {
            Bitmap pic = drawTextToBitmap(mContext, loveFansLeve, loveTitle);
            if (null ==pic){
                return;
            }
            VerticalImageSpan imageSpan = new VerticalImageSpan(mContext, pic);
            build.setSpan(imageSpan, srcStInd, srcEnInd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            littleUserLevelCache.put(loveFansLeve, imageSpan);
            littleLoveTittle.put(loveFansLeve, loveTitle);
        } else{
            if(littleLoveTittle.get(loveFansLeve).equals(loveTitle)){
                build.setSpan(littleUserLevelCache.get(loveFansLeve), srcStInd, srcEnInd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else{
                Bitmap pic = drawTextToBitmap(mContext, loveFansLeve, loveTitle);
                if (null ==pic){
                    return;
                }
                VerticalImageSpan imageSpan = new VerticalImageSpan(mContext, pic);
                build.setSpan(imageSpan, srcStInd, srcEnInd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                littleUserLevelCache.put(loveFansLeve, imageSpan);
                littleLoveTittle.put(loveFansLeve, loveTitle);
            }
        }
    }

    public boolean isMasonryGuard(int guardId) {
        // Guard ids 90003 and 90004 get the higher guard colour in chat.
        return guardId == 90003 || guardId == 90004;
    }


    public boolean isNorGuard(int guardId) {
        // Guard ids 90001 and 90002 get the normal guard colour; removeTagForContent keeps the
        // guard token for exactly these four ids.
        return guardId==90001||guardId==90002;
    }

    /**
     * 在图片上绘制文字或者数字
     *
     * @param gVal    要绘制的文字
     * @param context
     * @param srcid
     * @return
     */
    public Bitmap drawTextToBitmap(Context context, int srcid, String gVal) {

        try {
            // Decodes the drawable, copies it into a mutable bitmap and paints gVal on it in white
            // at 8 density-independent pixels. Any exception, including a null bitmap from an
            // unknown resource, makes the method return null.
            Resources resources = context.getResources();
            float scale = resources.getDisplayMetrics().density;
            Bitmap bitmap = BitmapFactory.decodeResource(resources, srcid);

            android.graphics.Bitmap.Config bitmapConfig = bitmap.getConfig();

            // set default bitmap config if none
            if (bitmapConfig == null) {
                bitmapConfig = android.graphics.Bitmap.Config.ARGB_8888;
            }
            // resource bitmaps are imutable,
            // so we need to convert it to mutable one
            bitmap = bitmap.copy(bitmapConfig, true);

            Canvas canvas = new Canvas(bitmap);
            // new antialised Paint
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            // text size in pixels
            paint.setTextSize((int) (8 * scale));
            Rect bounds = new Rect();
            paint.getTextBounds(gVal, 0, gVal.length(), bounds);

            // Positions are measured in units of the bitmap's width / 82 and height / 23, so the
            // text placement scales with the drawable size.
            double h = bitmap.getHeight() / 23.0;

            double w = bitmap.getWidth() / 82.0;

            // The baseline sits at half the height minus two height units, plus half the text
            // height and three pixels.
            double vertical = (bitmap.getHeight() / 2);
            vertical -= h * 2;


            // Numbers, phonetic names and two-character titles start at 26 width units plus 9
            // height units, single characters at 26 plus 13, and longer titles at 26 width units
            // alone. On an 82x23 image both units are 1, so a two-character title starts at x =
            // 36.
            if (Utils.isNumeric(gVal)) {
                canvas.drawText(gVal, (float) (26 * w + h * 9) + 1, (float) (vertical + bounds.height() / 2 + 3), paint);

            } else if (Utils.isPhonticName(gVal)) {
                canvas.drawText(gVal, (float) (26 * w + h * 9) + 1, (float) (vertical + bounds.height() / 2 + 3), paint);
            } else {
                if (gVal.length() == 1) {
                    canvas.drawText(gVal, (float) (26 * w + h * 13) + 1, (float) (vertical + bounds.height() / 2 + 3), paint);
                } else if (gVal.length() == 2) {
                    canvas.drawText(gVal, (float) (26 * w + h * 9) + 1, (float) (vertical + bounds.height() / 2 + 3), paint);

                } else {
                    canvas.drawText(gVal, (float) (26 * w) + 1, (float) (vertical + bounds.height() / 2 + 3), paint);
                }
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 设置Vip等级的图标
     *
     * @param build
     * @param srcVipId
     * @param srcStInd
     * @param srcEnInd
     */
    public void setVipLevelDrawable(SpannableStringBuilder build, long srcVipId, int srcStInd, int srcEnInd) {
        int drawableId = Utils.getVipIdDrawable(srcVipId);
        // A drawable id of 0 means the vip id has no icon, and the token text is left as it is.
        if (drawableId == 0) {
            return;
        }
        if (littleUserLevelCache.get(drawableId) == null) {
            Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(), drawableId);
            VerticalImageSpan imageSpan = new VerticalImageSpan(mContext, icon);
            build.setSpan(imageSpan, srcStInd, srcEnInd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            littleUserLevelCache.put(drawableId, imageSpan);
        } else {
            build.setSpan(littleUserLevelCache.get(drawableId), srcStInd, srcEnInd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        }
    }

    /**
     * 设置Rank等级的图标
     *
     * @param build
     * @param srcDan
     * @param srcGrade
     * @param srcStInd
     * @param srcEnInd
     */
    public void setRankLevelDrawable(SpannableStringBuilder build, int srcDan, int srcGrade, int srcStar, int srcStInd, int srcEnInd) {
        // Rank, guard and level badges share littleUserLevelCache with the vip badge, keyed by
        // drawable id, so the same id from any of them reuses one span.
        int drawableId = Utils.getUserRankLevelId(srcDan, srcGrade, srcStar);
        if (littleUserLevelCache.get(drawableId) == null) {
            Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(), drawableId);
            VerticalImageSpan imageSpan = new VerticalImageSpan(mContext, icon);
            build.setSpan(imageSpan, srcStInd, srcEnInd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            littleUserLevelCache.put(drawableId, imageSpan);
        } else {
            build.setSpan(littleUserLevelCache.get(drawableId), srcStInd, srcEnInd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        }
    }

    /**
     * 设置守护等级的图标
     *
     * @param build
     * @param guardLevel
     * @param srcStInd
     * @param srcEnInd
     */
    public void setGuardLevelDrawable(SpannableStringBuilder build, long guardId, int guardLevel, int srcStInd, int srcEnInd) {
        // The drawable depends on both guard id and guard level, so two holders of the same guard
        // at different levels get different cached spans.
        int drawableId = Utils.getGuardLevelDrawable(guardId, guardLevel);
        if (littleUserLevelCache.get(drawableId) == null) {
            Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(), drawableId);
            VerticalImageSpan imageSpan = new VerticalImageSpan(mContext, icon);
            build.setSpan(imageSpan, srcStInd, srcEnInd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            littleUserLevelCache.put(drawableId, imageSpan);
        } else {
            build.setSpan(littleUserLevelCache.get(drawableId), srcStInd, srcEnInd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        }
    }

    /**
     * 设置等级的显示
     *
     * @param type     自定义类型
     * @param level    等级
     * @param srcStInd tag的开始位置
     * @param srcEnInd tag的结束位置
     */
    public void setLevelDrawable(SpannableStringBuilder build, int type, int level, int srcStInd, int srcEnInd) {
        //	type 0 表示主播
        int drawableId = 0;
        // Type -1 gives the mystery icon, 0 a host level icon and 1 a user level icon.
        if (type == -1) {
            drawableId = R.drawable.mystery_level_icon;
        } else if (type == 0) {
            drawableId = Utils.getHostLevelDrawable(level);
        } else if (type == 1) {
            drawableId = Utils.getUserLevelDrawable(level);
        }

        if (littleUserLevelCache.get(drawableId) == null) {
            Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(), drawableId);
            VerticalImageSpan imageSpan = new VerticalImageSpan(mContext, icon);
            build.setSpan(imageSpan, srcStInd, srcEnInd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            littleUserLevelCache.put(drawableId, imageSpan);
        } else {
            build.setSpan(littleUserLevelCache.get(drawableId), srcStInd, srcEnInd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 重新下载缓存文件丢失的资源
     */
    private void reDownloadGiftResource() {
        try {
            // Starts DownLoadService with an explicit component, the get-gift-list action and
            // isReload set to true; a failure to start is only logged. It runs once per row that
            // finds a file missing, so several such rows each send a request.
            ComponentName componetName = new ComponentName(mContext,
                    DownLoadService.class);
            Intent intent = new Intent("com.ixvavel.sixninexiu.service.DownLoadService.getgiftlist");
            intent.setComponent(componetName);
            intent.putExtra("isReload", true);
            mContext.startService(intent);
        } catch (Exception e) {
            NSLog.e("e = " + e.toString());
        }
    }

    /**
     * 设置动态色条的显示
     *
     * @param msg
     */
    public SpannableStringBuilder getColorBarText(ChatMessage msg) {
        //动态色条
        int endIndex = msg.getContent().indexOf(".gif");
        // Takes the text between the last underscore before ".gif" and ".gif" itself, and wraps it
        // as a colour-bar token. For content ending in "bar_12.gif" the token is " [#colorbar12#]
        // ". With no underscore before it, lastIndex is -1 and the token text starts at the
        // beginning of the content.
        int lastIndex = msg.getContent().lastIndexOf("_", endIndex);
        String colorCode = " [#colorbar" + msg.getContent().substring(lastIndex + 1, endIndex) + "#] ";

        //将对应的色条显示出来
        String patternStr = "\\[#\\w+#\\]";
        // The pattern matches the [#...#] token, which Utils.getExpressionString turns into the
        // colour-bar display; the surrounding spaces stay as plain text.
        return Utils.getExpressionString(mContext, colorCode, patternStr);
    }

    public void setChatContentSpan(String email, ChatMessage msg, SpannableStringBuilder builder, boolean isRobot) {
        // The sender span starts where setSrcNameTag says the name begins and covers the converted
        // name plus one character. For messages with a receiver, the target name starts two
        // characters later and is likewise one character longer than the name. If setSrcNameTag
        // returns 6 and the name has 4 characters, the sender spans 6..11 and the target starts at
        // 13. A failing setSpan is logged with the message and rethrown.
        int srcStInd = setSrcNameTag(email, msg, builder);
        int srcEnInd = srcStInd + dealName(msg.getNickname()).length() + 1;
        try {
            builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mb_live_chat_user_name)), srcStInd, srcEnInd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            NSLog.bfE("content = " + email + "msg =" + msg.toString() + "srcStartIndex = " + srcStInd + "srcEndIndex = " + srcEnInd);
            NSLog.bfE("err  = " + e.toString());
            throw e;
        }

        if (isRobot) {
            int dstStartIndex = srcEnInd + 2;
            int dstEndIndex = dstStartIndex + msg.getDstusername().length() + 1;
            builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mb_live_chat_user_name)), dstStartIndex, dstEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    public void setEnterRoomTextSpan(String email, ChatMessage msg, SpannableStringBuilder builder, boolean isWealArtist) {
        // Colours the identity prefix plus nickname and highlights the bracketed account id one
        // character after the name. For car entries, the car name five characters after the
        // account id is covered with the car image, or coloured red with a reload request when the
        // file is absent. Example: a start of 4, a 2-character identity and a 3-character nickname
        // give a name span 4..9, "[123]" at 10..15 and the car name from 19.
        int srcStInd = setSrcNameTag(email, msg, builder);

        int srcEnInd = srcStInd;

        // With a null nickname the name span is skipped and srcEnInd equals srcStInd, so the later
        // spans are counted from the end of the tags.
        if (msg.getNickname() != null) {
            int identityLength = msg.getIntoRoomIdentity().length();
            srcEnInd = srcStInd + identityLength + msg.getNickname().length();

            try {
                builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mb_live_chat_user_name)), srcStInd, srcEnInd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                NSLog.e("content = " + email + "msg =" + msg.toString() + "srcStartIndex = " + srcStInd + "srcEndIndex = " + srcEnInd);
                throw e;
            }
        }
        // 身份前缀高亮
        if (!TextUtils.isEmpty(msg.getIntoRoomIdentity())) {
            builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mb_live_chat_user_name)), srcStInd, srcStInd + msg.getIntoRoomIdentity().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        //靓号高亮
        if (getBeautifulNumbers(msg).length() > 0) {
            builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mb_operation_manager_showinfo_red_font)), srcEnInd + 1
                    , srcEnInd + getBeautifulNumbers(msg).length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (isWealArtist) {
            //构造车和欢迎词
            File cacheDir = Utils.getCachDir(mContext);

            File giftIcon = new File(cacheDir, "/car" + msg.getCarId());

            if (giftIcon.exists()) {
                if (littleCarCache.get(msg.getCarId()) == null) {

                    Bitmap icon = ImageLoader.getInstance().loadImageSync("file://" + giftIcon.getAbsolutePath());
                    VerticalImageSpan imageSpan = new VerticalImageSpan(mContext, icon, 1);
                    builder.setSpan(imageSpan, srcEnInd + getBeautifulNumbers(msg).length() + 5, srcEnInd + getBeautifulNumbers(msg).length() + 5 + msg.getCarName().length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    littleCarCache.put(msg.getCarId(), imageSpan);
                } else {
                    builder.setSpan(littleCarCache.get(msg.getCarId()),
                            srcEnInd + getBeautifulNumbers(msg).length() + 5, srcEnInd + getBeautifulNumbers(msg).length() + 5 + msg.getCarName().length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                }
            } else {
                //缓存文件不存在则重新下载
                builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.live_chat_nickname_red)), srcEnInd + getBeautifulNumbers(msg).length() + 5,
                        srcEnInd + getBeautifulNumbers(msg).length() + 5 + msg.getCarName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                reDownloadGiftResource();
            }
        }

    }

    public int setSrcNameTag(String email, ChatMessage msg, SpannableStringBuilder build) {
        // Covers the badge tokens at the start of the text with images and returns the end of the
        // last token handled plus one, which callers use as the start of the nickname. For a
        // mystery sender, end advances past each token present plus one separator (none after
        // [level]), and a single mystery icon covers 0..end. For everyone else, each present token
        // gets its own image at its indexOf position.
        int start = 0;
        int end = 0;

        if (isMysteryMen(msg)) {//神秘人
            if (email.contains(mLevelTag)) {
                start = 0;
                end = start + mLevelTag.length();
            }
            if (email.contains(mRankTag)) {
                start = end;
                end = start + mRankTag.length() + 1;
            }
            if (email.contains(mGuardTag)) {
                start = end;
                end = start + mGuardTag.length() + 1;
            }
            if (email.contains(mVipTag)) {
                start = end;
                end = start + mVipTag.length() + 1;
            }
            if (email.contains(mDoutuTag)) {
                start = end;
                end = start + mDoutuTag.length() + 1;
            }
            if (email.contains(mLoveTag)) {
                start = end;
                end = start + mLoveTag.length() + 1;
            }
            if (email.contains(mSignTag)) {
                start = end;
                end = start + mSignTag.length() + 1;
            }
            if (email.contains(mFirstChargeTag)) {
                start = end;
                end = start + mFirstChargeTag.length() + 1;
            }
            setLevelDrawable(build, -1, msg.getSrclevel(), 0, end);
        } else {
            //type 1 表示普通用户
            if (email.contains(mLevelTag)) {
                // The order of the checks below matters: end comes from the last token tested that
                // is present, so it marks the end of the badge block only when the text lists the
                // tokens in this order. For example, if [level] is followed by a space and [vip],
                // end is 8 + 5 = 13 and the method returns 14.
                start = 0;
                end = start + mLevelTag.length();

                //type 0 表示主播
                int level_type = 0;
                // The sender gets a host badge only when room info exists and their uid equals the
                // host uid; a null room info gives a user badge.
                if (fragment.getRoomInfo() == null) {
                    level_type = 1;
                } else if (msg.getUid() == fragment.getRoomInfo().getArtistuid()) {
                    level_type = 0;
                } else {
                    level_type = 1;
                }

                // A missing level (-1) is derived from srcwealth and stored back into the message,
                // so later binds skip the lookup. When the wealth is also -1, the method returns 1
                // at once and no later token gets an image.
                if (msg.getSrclevel() == -1) {

                    if (msg.getSrcwealth() == -1) {
                        return 1;

                    } else {
                        if (level_type == 0) {
                            msg.setSrclevel(Utils.getHostLevel(msg.getSrcwealth() + ""));
                        } else {
                            msg.setSrclevel(Utils.getUserLevel(msg.getSrcwealth()));
                        }
                    }
                }
                setLevelDrawable(build, level_type, msg.getSrclevel(), 0, end);

            } else {
                start = 0;
                end = start + 0;
            }


            if (email.contains(mRankTag)) {
                start = email.indexOf(mRankTag);
                end = start + mRankTag.length();
                setRankLevelDrawable(build, msg.getDan(), msg.getGrade(), msg.getStar(), start, end);
            }

            if (email.contains(mGuardTag)) {
                start = email.indexOf(mGuardTag);
                end = start + mGuardTag.length();
                setGuardLevelDrawable(build, msg.getGuardId(), msg.getGuardLevel(), start, end);
            }

            if (email.contains(mVipTag)) {
                start = email.indexOf(mVipTag);
                end = start + mVipTag.length();
                setVipLevelDrawable(build, msg.getVipId(), start, end);
            }

            if (email.contains(mDoutuTag)) {
                start = email.indexOf(mDoutuTag);
                end = start + mDoutuTag.length();
                int resId = R.drawable.mb_live_chat_doutu_icon;


                if (littleUserDoutuCache.get(resId) == null) {
                    Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(), resId);
                    VerticalImageSpan imageSpan = new VerticalImageSpan(mContext, icon);
                    build.setSpan(imageSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    littleUserLevelCache.put(resId, imageSpan);
                } else {
                    build.setSpan(littleUserLevelCache.get(resId), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                }

            }

            if (email.contains(mLoveTag)) {
                start = email.indexOf(mLoveTag);
                end = start + mLoveTag.length();
                setLoveFansLevelDrawable(build, msg.getLoveLevel(), start, end,msg.getSrcLoveTitle(),msg.getSrcLoveBadge());
            }

            // The operator, sign and first-charge badges share littleUserOperaterCache, keyed by
            // drawable id. The sign and first-charge badges look up their resource from the badge
            // id on the message.
            if (email.contains(mOperator)) {
                start = email.indexOf(mOperator);
                end = start + mOperator.length();
                int resId = R.drawable.chat_operator_icon;


                if (littleUserOperaterCache.get(resId) == null) {
                    Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(), resId);
                    VerticalImageSpan imageSpan = new VerticalImageSpan(mContext, icon);
                    build.setSpan(imageSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    littleUserOperaterCache.put(resId, imageSpan);
                } else {
                    build.setSpan(littleUserOperaterCache.get(resId), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                }

            }

            if (email.contains(mSignTag)) {
                start = email.indexOf(mSignTag);
                end = start + mSignTag.length();
                int resId = Utils.getSignResId(msg.signBadgeId);

                if (littleUserOperaterCache.get(resId) == null) {
                    Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(), resId);
                    VerticalImageSpan imageSpan = new VerticalImageSpan(mContext, icon);
                    build.setSpan(imageSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    littleUserOperaterCache.put(resId, imageSpan);
                } else {
                    build.setSpan(littleUserOperaterCache.get(resId), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                }

            }

            if (email.contains(mFirstChargeTag)) {
                start = email.indexOf(mFirstChargeTag);
                end = start + mFirstChargeTag.length();
                int resId = Utils.getFirstChargeResId(msg.firstChargeBadgeId);

                if (littleUserOperaterCache.get(resId) == null) {
                    Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(), resId);
                    VerticalImageSpan imageSpan = new VerticalImageSpan(mContext, icon);
                    build.setSpan(imageSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    littleUserOperaterCache.put(resId, imageSpan);
                } else {
                    build.setSpan(littleUserOperaterCache.get(resId), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                }

            }
        }
        return end + 1;
    }

    /**
     * 去掉消息中不需要显示的标签
     *
     * @param text
     * @param msg
     * @return
     */
    public String removeTagForContent(String text, ChatMessage msg) {

        // Removes the tokens the sender does not qualify for, each with the space after it. The
        // exception is [level], which goes without a space and only when both srclevel and
        // srcwealth are -1. The guard token needs one of the ids 90001 to 90004, and the vip token
        // one of 800001 to 800004.
        if (msg.getSrclevel() == -1 && msg.getSrcwealth() == -1) {
            text = text.replace(mLevelTag, "");
        }
        if (msg.getGuardId() != 90001 && msg.getGuardId() != 90002 && msg.getGuardId() != 90003 && msg.getGuardId() != 90004) {
            text = text.replace(mGuardTag + " ", "");
        }
        if (msg.getVipId() != 800001 && msg.getVipId() != 800002 && msg.getVipId() != 800003 && msg.getVipId() != 800004) {
            text = text.replace(mVipTag + " ", "");
        }
        if (msg.getLoveLevel() == 0) {
            text = text.replace(mLoveTag + " ", "");
        }

        // Rank needs a non-zero dan and grade and a known rank drawable. Love needs both a
        // non-zero love level and a badge, doutu needs pictureCard 1, operator needs srcidentity
        // "3", and sign and first charge need their badge ids. Mystery senders always lose the
        // last three.
        if (msg.getDan() == 0 || msg.getGrade() == 0 || Utils.getUserRankLevelId(msg.getDan(), msg.getGrade(), msg.getStar()) == -1) {
            text = text.replace(mRankTag + " ", "");
        }
        //没有徽章，则直接去掉
        if (msg.getSrcLoveBadge() == 0) {
            text = text.replace(mLoveTag + " ", "");
        }

        if (msg.getSrcPictureCard() != 1) {
            text = text.replace(mDoutuTag + " ", "");
        }

        if (TextUtils.isEmpty(msg.getSrcidentity()) || !msg.getSrcidentity().equals("3") || isMysteryMen(msg)) {
            text = text.replace(mOperator + " ", "");
        }

        if (TextUtils.isEmpty(msg.signBadgeId) || isMysteryMen(msg)) {
            text = text.replace(mSignTag + " ", "");
        }

        if (TextUtils.isEmpty(msg.firstChargeBadgeId) || isMysteryMen(msg)) {
            text = text.replace(mFirstChargeTag + " ", "");
        }

        return text;
    }

    public void onClickItem(String userId, String name) {
        // The manager is recreated if absent. The method expects a logged-in viewer and room info,
        // both of which it dereferences without a check.
        if (mbOperationManager == null) {
            mbOperationManager = new MBOperationManager();
        }

        // A viewer who is the host opens mode 1; other viewers open mode 2 when their manager
        // level is above 0, else mode 3. The target kind is 4 with the room info when the tapped
        // user is the host, and 5 otherwise. A non-host viewer tapping the host passes an empty
        // user id.
        if (NsApp.mUserBase.getUid() == fragment.getRoomInfo().getArtistuid()) {
            if (!TextUtils.isEmpty(userId) && userId.equals("" + fragment.getRoomInfo().getArtistuid())) {
                mbOperationManager.showOperationDialog(mContext, 1, 4, fragment.getRoomInfo()
                        , null, fragment.getRoomId(), userId, null, null, name, fragment, 1);
            } else {
                mbOperationManager.showOperationDialog(mContext, 1, 5, null
                        , null, fragment.getRoomId(), userId, null, null, name, fragment, 1);
            }
        } else {
            if (!TextUtils.isEmpty(userId) && userId.equals("" + fragment.getRoomInfo().getArtistuid())) {
                mbOperationManager.showOperationDialog(mContext, (NsApp.mUserBase.getManagerLevel() > 0 ? 2 : 3),
                        4, fragment.getRoomInfo(), null, fragment.getRoomId(), "", null, null, name, fragment, 1);
            } else {
                mbOperationManager.showOperationDialog(mContext, (NsApp.mUserBase.getManagerLevel() > 0 ? 2 : 3),
                        5, null,
                        null, fragment.getRoomId(), userId, null, null, name, fragment, 1);

            }
        }
    }

    public void cleanCache() {
        // Empties the car, level and gift span caches; the doutu, operator and love-title caches
        // keep their entries.
        littleCarCache.evictAll();
        littleUserLevelCache.evictAll();
        littleGiftIconCache.evictAll();
    }

    private String getBeautifulNumbers(ChatMessage msg) {
        //靓号
        if(!TextUtils.isEmpty(msg.getAccountid())&&msg.getAccountid().length()>=1&&msg.getAccountid().length()<=7){
            // Account ids of 1 to 7 characters are wrapped in brackets, so "8888" becomes
            // "[8888]". Empty or longer ids give an empty string, which removes the highlight and
            // moves the car image offset in setEnterRoomTextSpan.
            return "["+msg.getAccountid()+"]";
        }else {
            return "";
        }
    }


    /**
     * The choose-user popup and its views are built on first use and kept; later calls only rebind
     * the names and click handlers.
     */
    private PopupWindow popupWindowChoseUser;
    private View popView;
    private TextView firstUser,secondUser,tv_cancel;
    private LinearLayout ll_pop;

    /**
     * Shows a full-screen popup at the bottom of the anchor listing two users. Tapping a name
     * opens that user's dialog through onClickItem and registers onChatOrSendGift; the cancel
     * button or the ll_pop view dismisses the popup. A null context shows nothing.
     */
    private void initPopupWindow(View view, Context context, final UserBase userFist, final UserBase userSecond) {
        if (context==null){
            return;
        }
        if (popView == null) {
            popView = View.inflate(context, R.layout.popupwindow_report, null);

        }
        if (popupWindowChoseUser == null) {
            popupWindowChoseUser = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            popupWindowChoseUser.setFocusable(true);
            popupWindowChoseUser.setBackgroundDrawable(new BitmapDrawable());
            popupWindowChoseUser.setOutsideTouchable(true);
            popupWindowChoseUser.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            ll_pop = (LinearLayout) popView.findViewById(R.id.ll_pop);

            firstUser = (TextView) popView.findViewById(R.id.tv_report);
            secondUser = (TextView) popView.findViewById(R.id.tv_pushto_backlist);
            tv_cancel = (TextView) popView.findViewById(R.id.tv_cancel);
        }
        firstUser.setText(userFist.getNickname());
        // The second entry gets a fixed self-reference label when it is the viewer, which relies
        // on the ordering done in MyOnClickListener.
        secondUser.setText(userSecond.getUid() == NsApp.mUserBase.getUid() ? "我" : userSecond.getNickname());

        firstUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // onClickItem opens the dialog before onChatOrSendGift is registered on the same
                // manager.
                onClickItem(""+userFist.getUid(), userFist.getNickname());
                if(mbOperationManager==null){
                    mbOperationManager = new MBOperationManager();
                }
                mbOperationManager.setOnChatOrSendGift(onChatOrSendGift);

            }
        });

        secondUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItem(""+userSecond.getUid(), userSecond.getNickname());
                if(mbOperationManager==null){
                    mbOperationManager = new MBOperationManager();
                }
                mbOperationManager.setOnChatOrSendGift(onChatOrSendGift);
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindowChoseUser != null) {
                    popupWindowChoseUser.dismiss();
                }
            }
        });


        ll_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindowChoseUser != null) {
                    popupWindowChoseUser.dismiss();
                }
            }
        });

        popupWindowChoseUser.showAtLocation(view, Gravity.BOTTOM, 0, 0);

    }

    public void showByDouTuCard(){
        // Offers the shop to users who cannot collect doutu images. Confirming opens
        // SubPageActivity hosting ShopFragment at page 3, and cancelling does nothing.
        Utils.remindUserDialog(mContext,
                "亲，您还没有开通斗图的功能,立即开通?", Global.REMIND_USER_TYPE_SHOP, new Utils.CustomDialogListenner() {
                    @Override
                    public void confirm(String text) {
                        Intent intent = new Intent(mContext, SubPageActivity.class);
                        intent.putExtra("CLASSFRAMENT", ShopFragment.class);
                        intent.putExtra("toPage", 3);
                        mContext.startActivity(intent);
                    }
                    @Override
                    public void cancle() {

                    }
                });
    }


    /**
     * 是否是神秘人
     */
    public boolean isMysteryMen(ChatMessage msg) {
        // Mystery senders are recognised only by an exact match of the nickname against a fixed
        // string. This check drives the badge, token-removal and guard-colour rules.
        if ("神秘人".equals(msg.getNickname())) {
            return true;
        }
        return false;
    }
    public boolean handlerGuardCPL(ChatMessage msg) {
        // True for a non-mystery sender with a positive guard id, the only case in which the guard
        // text colour is applied.
        return !isMysteryMen(msg) && msg.getGuardId() > 0;
    }

    private ChatMessage filterModifyRobotMsg(ChatMessage msg){

        // Only msgId 1100 is changed. robotTime rises by one on every such call, so the speak
        // condition can hold only while robotTime is between 5 and 11: at exactly 5, or when it
        // equals a fresh random value from 5 to 11. If fewer than five lines have been spoken and
        // the speak pool is non-empty, the message becomes a plain chat line (msgId -33, emojiId
        // -1) with a random speak text.
        if (msg!=null && msg.getMsgId() == 1100){
            if (robotTime == 5 || robotTime == new Random().nextInt(7)+5){
                if (robotTimeSpeak<=4 && !TextUtils.isEmpty(getSpeak())){
                    robotTimeSpeak++;
                    msg.setContent(getSpeak());
                    msg.setMsgId(-33);
                    msg.setEmojiId(-1);
                    robotTime++;
                } else {
                    // Otherwise an empty welcome is filled from the welcome pool, or with a fixed
                    // fallback text when the pool is empty.
                    if (TextUtils.isEmpty(msg.getWelcome())){
                        if (TextUtils.isEmpty(getWelcome())){
                            msg.setWelcome("进入房间");
                        } else {
                            msg.setWelcome(getWelcome());
                        }
                    }
                    robotTime++;
                }
            } else {
                if (TextUtils.isEmpty(msg.getWelcome())){
                    if (TextUtils.isEmpty(getWelcome())){
                        msg.setWelcome("进入房间");
                    } else {
                        msg.setWelcome(getWelcome());
                    }
                }
                robotTime++;
            }
            // Each 1100 message gets a random level of 0 to 3 for both srclevel and wealthlevel.
            // This keeps an unconverted one inside checkEnterRoomMsg's level limit, so it stays
            // collapsible.
            int level = mRandom.nextInt(4);
            msg.setSrclevel(level);
            msg.setWealthlevel(level);
        }
        return msg;
    }

    private ChatMessage filterEnterRoomMsg(ChatMessage msg){
        // Runs the 1100 rewrite first. A 1001 message without a welcome then gets the rich or
        // normal welcome text, chosen by Utils.isRich on its wealth.
        msg = filterModifyRobotMsg(msg);
        if (msg.getMsgId() == 1001){
            if (TextUtils.isEmpty(msg.getWelcome())){
                if (Utils.isRich(msg.getWealth())){
                    msg.setWelcome(mContext.getString(R.string.chat_enter_room_rich));
                } else {
                    msg.setWelcome(mContext.getString(R.string.chat_enter_room_nomal));
                }
            }
        }
        return msg;
    }

    private String getWelcome(){
        // A null or empty pool returns null, which callers test with TextUtils.isEmpty before
        // using the result.
        if(welcomes==null || welcomes.size()==0){
            return null;
        }

        Random random = new Random();
        int index = random.nextInt(welcomes.size());
        return welcomes.get(index);
    }

    private String getSpeak(){
        if(sPeaks==null || sPeaks.size()==0){
            return null;
        }

        Random random = new Random();
        int index = random.nextInt(sPeaks.size());
        return sPeaks.get(index);
    }

    public void setRobaticManegers(ArrayList<String> robaticWelcomes, ArrayList<String> robaticPeak) {
        // Replaces both pools. robaticWelcomes must not be null because addAll is called on it
        // directly, while a null robaticPeak just leaves the speak pool empty.
        this.welcomes.clear();
        this.sPeaks.clear();
        this.welcomes.addAll(robaticWelcomes);
        if (robaticPeak != null){
            this.sPeaks.addAll(robaticPeak);
        }
    }

    /**
     * Link inside the fixed notices of msgIds -1 to -4. Register opens RegisterActivity for a
     * result, login calls NsLive.loginListener if one is set, and charge opens ZhifuActivity or
     * asks a guest to log in.
     */
    class DefaultLink extends ClickableSpan {
        public static final int REGISTER = 0;
        public static final int LOGIN = 1;
        public static final int CHARGE = 2;

        private int type;

        public DefaultLink(int type) {
            this.type = type;
        }


        @Override
        public void onClick(View widget) {
            // A true Utils.isNotClickable() drops the tap before any page is opened.
            if (Utils.isNotClickable()) {
                return;
            }

            switch (type) {
                case LOGIN:
                    if (NsLive.loginListener != null) {
                        NsLive.loginListener.stratLogin();
                    }
                    break;
                case CHARGE:
                    if (NsApp.mUserBase == null) {
                        if (NsLive.loginListener != null) {
                            NsLive.loginListener.stratLogin();
                        }
                    } else {
                        Intent zhifuIntent = new Intent(mContext, ZhifuActivity.class);
                        // The room id is parsed as an int, so a non-numeric room id throws
                        // NumberFormatException here.
                        zhifuIntent.putExtra("rid", Integer.parseInt(fragment.getRoomId()));
                        fragment.getContext().startActivity(zhifuIntent);
                    }
                    break;
                case REGISTER:
                    Intent intent = new Intent(mContext, RegisterActivity.class);
                    intent.putExtra("isfromliveroom", true);
                    fragment.getContext().startActivityForResult(intent, 0);
                    break;
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Drawn in the selection colour without an underline, unlike the room, activity and
            // game links, which are underlined.
            ds.setColor(mContext.getResources().getColor(R.color.public_selece_textcolor));
            ds.setUnderlineText(false);
        }
    }

    /**
     * 直播页面播报中点击跳转到房间
     */
    class RoomLink extends ClickableSpan {
        /**
         * Link to another live room. A click first finishes the current room page through the
         * fragment, then opens the target; room id "99001" always opens with room type 2.
         */
        private String rid;
        private String isPlay;
        private int roomtype;

        public RoomLink(String rid, String isPlay, int roomtype) {
            this.rid = rid;
            this.isPlay = isPlay;
            this.roomtype = roomtype;
        }


        @Override
        public void onClick(View widget) {
            if (fragment != null) {
                fragment.finish();
            }
            if ("99001".equals("" + rid)) {
                roomtype = 2;
            }
            Utils.openLiveRoom(mContext,roomtype, "" + rid, 1, "");

        }


        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(mContext.getResources().getColor(R.color.mb_live_chat_system_default));

            ds.setUnderlineText(true);
        }
    }

    /**
     * 打开活动界面
     */
    class ActivityLink extends ClickableSpan {

        private String url;

        public ActivityLink(String url) {
            this.url = url;
        }


        @Override
        public void onClick(View widget) {
            // Opens AdvertiseActivity with the stored URL passed as the "url" extra.
            Intent intent = new Intent(mContext, AdvertiseActivity.class);
            intent.putExtra("url", url);
            mContext.startActivity(intent);
        }


        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(mContext.getResources().getColor(R.color.mb_live_chat_system_default));

            ds.setUnderlineText(true);
        }
    }

    /**
     * Link that opens a game by id. Fast repeat taps are ignored; otherwise every entry in the
     * room's game list whose game id matches is opened, using the roomInfo given to setRoomInfo.
     */
    class GameLink extends ClickableSpan {

        private String game_id;

        public GameLink(String game_id) {
            this.game_id = game_id;
        }

        @Override
        public void onClick(View widget) {
            if (Utils.isFastDoubleClick()){
                return;
            }

            List<Version> mList = GameCenterHelper.getRoomVersionListData();
            for (Version version : mList) {
                if (TextUtils.equals(version.getGameId(), game_id)) {
                    GameCenterHelper.onClick(mContext, version,roomInfo, GameCenterHelper.GAME_TYPE_LIVE, true);
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(mContext.getResources().getColor(R.color.mb_live_chat_system_default));
            ds.setUnderlineText(true);
        }
    }

}
