/*
 * Renders a live-room chat list: a BaseAdapter turns each ChatMessage into one styled TextView
 * row. getView picks a template by the message id, formats it from string resources, and builds a
 * SpannableStringBuilder. Colour, icon and link spans are placed at character offsets worked out
 * from the lengths of the formatted pieces, so every offset depends on the exact wording of its
 * template. Sender badges written as tags such as "[level]" are first stripped by
 * removeTagForContent when the sender lacks them. setSrcNameTag then lays icons over the remaining
 * tags and returns where the nickname begins. Row taps go through MyOnClickListener to onClickItem
 * or a two-user popup, and both open an MBOperationManager dialog.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.ZodiacGiftInfo;
import com.ixvavel.sixninexiu.common.util.LiveBaseInterface;
import com.ixvavel.sixninexiu.common.util.MBOperationManager;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.SmileyParser;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvavel.sixninexiu.pay.ZhifuActivity;
import com.ixvavel.sixninexiu.sdk.NsLive;
import com.ixvavel.sixninexiu.service.DownLoadService;
import com.ixvavel.sixninexiu.view.VerticalImageSpan;

import java.io.File;
import java.util.List;

/**
 * The adapter keeps the caller's list reference and reads it on every getCount and getView call,
 * so callers must call notifyDataSetChanged after changing it. The four LruCaches hold up to 10
 * reusable icon spans each.
 */
public class ChatAdapter extends BaseAdapter {
    private Context mContext;
    private View root;
    /**
     * Host screen interface that supplies room info, room id, the current view and finish(). The
     * click handlers, popup placement and host-level lookup all go through it.
     */
    private LiveBaseInterface fragment;
    private List<ChatMessage> mChatList;
    /**
     * Created in the constructor and created again lazily wherever it is found null. It is reused
     * for every operation dialog this adapter opens.
     */
    private MBOperationManager operationManager;
    private SmileyParser mSmileyParser;
    /**
     * Keyed by text: the gift id for gift rows, or the drawable resource id written as a string
     * for the heart and sofa icons.
     */
    private LruCache<String, VerticalImageSpan> littleGiftIconCache;
    /**
     * Keyed by drawable resource id and shared by the love-fan, VIP and guard badge helpers. The
     * same resource id therefore maps to one span whichever helper cached it first.
     */
    private LruCache<Integer, VerticalImageSpan> littleUserLevelCache;
    /**
     * Keyed by car id, and filled only when the car image file already exists in the cache
     * directory.
     */
    private LruCache<Integer, VerticalImageSpan> littleCarCache;
    /**
     * Only one key is ever used, the chat_operator_icon drawable id, so this cache holds at most
     * one span.
     */
    private LruCache<Integer,VerticalImageSpan> littleUserOperaterCache;//运营标签
    /**
     * Placeholder tags expected inside the formatted resource strings. Their lengths feed the
     * offset arithmetic; for example "[level]" is 7 characters and "[vip]" is 5.
     */
    private String mLevelTag = "[level]";
    private String mVipTag = "[vip]";
    private String mGuardTag = "[guard]";
    private String mLoveTag = "[love]";
    private String mOperator = "[yunying]";
    /**
     * The popup views are inflated on the first initPopupWindow call and reused on every later
     * call.
     */
    private LinearLayout ll_pop;
    private TextView tv_cancel;
    private PopupWindow popupWindowChoseUser;
    private View popView;
    private TextView firstUser;
    private TextView secondUser;
    /**
     * Passed to MBOperationManager when a user is chosen in the popup, so the operation flow can
     * close the user-chooser popup if it is still showing.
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
     * The isHost argument is not stored. Every cache is created with a capacity of 10 entries,
     * counted per entry because sizeOf is not overridden.
     */
    public ChatAdapter(Context mContext, List<ChatMessage> chatList, SmileyParser parser,  View rootview,LiveBaseInterface fragment,boolean isHost) {
        this.mContext = mContext;
        this.root = rootview;
        this.mChatList = chatList;
        this.mSmileyParser = parser;
        this.fragment = fragment;
        this.littleGiftIconCache = new LruCache<>(10);
        this.littleUserLevelCache = new LruCache<>(10);
        this.littleCarCache = new LruCache<>(10);
        this.littleUserOperaterCache = new LruCache<>(10);
        operationManager = new MBOperationManager();
    }

    /**
     * A null list counts as empty, so the ListView shows no rows instead of failing.
     */
    @Override
    public int getCount() {
        if (null != mChatList) {
            return mChatList.size();
        }
        return 0;
    }

    /**
     * Unlike getCount, this does not guard against a null list or an index out of range.
     */
    @Override
    public Object getItem(int position) {
        return mChatList.get(position);
    }

    /**
     * The row position doubles as its id, so ids are not stable across inserts.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * When a user is logged in, the nickname goes through Utils.convertNickname together with the
     * viewer's own nickname. Callers use the length of this converted text for span offsets, so
     * display and offset code must both call dealName.
     */
    private String dealName(String nickName) {
        if (null != NsApp.mUserBase) {
            String myNickName = NsApp.mUserBase.getNickname();
            return Utils.convertNickname(nickName, myNickName);
        } else {
            return nickName;
        }
    }

    /**
     * Binds one row by taking the inflated TextView from the holder, choosing a branch by
     * msg.getMsgId(), and setting a fully built SpannableStringBuilder. Afterwards it decides
     * whether taps go to links inside the text or to the whole row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;

        // View-holder reuse: the root of ns_live_chat_item_text must itself be a TextView, because
        // the holder casts convertView directly.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.ns_live_chat_item_text, null);
            holder.content = (TextView) convertView;
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // With a null or empty list the row is hidden and returned at once. This guards against a
        // list that emptied after the ListView asked for the count.
        if (null == mChatList || mChatList.size() <= 0) {
            holder.content.setVisibility(View.GONE);
            return convertView;
        }

        ChatMessage msg;
        // The list can shrink between getCount and getView. The out-of-range access is caught and
        // logged, a refresh is requested with notifyDataSetChanged, and this row is hidden for the
        // current pass.
        try {
            msg = mChatList.get(position);
        } catch (IndexOutOfBoundsException e) {
            NSLog.e("ChatAdapter", "ChatAdapter：e.getMessage()=" + e.getMessage() +
                    ";捕捉到IndexOutOfBoundsException");
            notifyDataSetChanged();
            holder.content.setVisibility(View.GONE);
            return convertView;
        }


        // LinkMovementMethod is what lets ClickableSpans inside the text receive taps. It is set
        // on every bind because the check after the switch may have cleared it on a recycled view.
        holder.content.setMovementMethod(LinkMovementMethod.getInstance());

        // System-message branches set their own text colour. Resetting the default here keeps a
        // recycled view from carrying that colour into a normal row.
        holder.content.setTextColor(mContext.getResources().getColor(R.color.live_chat_description));

        // Stays empty unless a branch fills it. A non-empty name later hands touches to the
        // whole-row listener, and MyOnClickListener ignores taps while it is empty.
        String name = "";

        switch (msg.getMsgId()) {

            // The text is time, a space, the content, then each gift message followed by a space.
            // start begins at the length before the gifts. For example, time "12:00" and content
            // "abc" give start 9; a gift message "x" makes iconStart 10, so the icon covers the
            // space at 10..11 and start becomes 11.
            case -7: {
                String str = msg.getTime() + " " + msg.getContent();
                int start = str.length();
                for (ZodiacGiftInfo gift : msg.getGifts()) {
                    str = str + gift.getMessage() + " ";
                }
                SpannableStringBuilder builder1 = new SpannableStringBuilder(str);

                // Only the time prefix gets the time colour, from 0 up to its length.
                builder1.setSpan(new ForegroundColorSpan(
                                mContext.getResources().getColor(
                                        R.color.live_chat_time)), 0,
                        msg.getTime().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                // 每个奖品后面的空格处放图标
                for (ZodiacGiftInfo gift : msg.getGifts()) {
                    int iconStart = start + gift.getMessage().length();
                    // The gift id is parsed with Integer.parseInt, so a non-numeric gid throws
                    // NumberFormatException here and aborts the bind.
                    VerticalImageSpan span = new VerticalImageSpan(mContext, Integer.parseInt(gift.getGid()), 1);
                    start = iconStart + 1;
                    builder1.setSpan(span, iconStart, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                holder.content.setText(builder1);
                break;
            }

            case -6:
            case -5: {
                // Offsets assume the live_chat_zodiac layout: time, one separator, a 2-char
                // greeting, one separator, the nickname, one separator, a 4-char game name, 4 more
                // characters, then the gifts. With time length 5: len_content 6, currentLength 8,
                // name_start 9; nickname "Ann" ends at 12, the game name spans 13..17, and the
                // prizes start at 21.
                int len_content = msg.getTime().length() + 1;
                int currentLength = len_content + 2;
                String str = mContext.getString(R.string.live_chat_zodiac, msg.getTime(),
                        msg.getNickname()) + " ";
                for (ZodiacGiftInfo gift : msg.getGifts()) {
                    str = str + gift.getMessage() + " ";
                }
                SpannableStringBuilder builder1 = new SpannableStringBuilder(str);

                builder1.setSpan(new ForegroundColorSpan(
                                mContext.getResources().getColor(
                                        R.color.live_chat_time)), 0,
                        msg.getTime().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                builder1.setSpan(new ForegroundColorSpan(
                                mContext.getResources().getColor(
                                        R.color.live_chat_congratulations)), len_content,
                        currentLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                int name_start = currentLength + 1;
                int name_length = msg.getNickname().length() + name_start;//用户昵称

                builder1.setSpan(
                        new ForegroundColorSpan(mContext.getResources()
                                .getColor(R.color.live_chat_username)),
                        name_start, name_length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                int game_start = name_length + 1;
                int game_end = game_start + 4;
                builder1.setSpan(
                        new ForegroundColorSpan(mContext.getResources()
                                .getColor(R.color.live_chat_gamename)),
                        game_start, game_end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                int prize_start = game_end + 4;
                for (ZodiacGiftInfo gift : msg.getGifts()) {
                    // Each prize message is coloured, and the character after it gets the cached
                    // /mgift<gid> image when that file exists. prize_start moves past the message
                    // plus its trailing space, which matches the " " appended per gift when the
                    // string was built.
                    int prize_end = gift.getMessage().length() + prize_start;
                    builder1.setSpan(
                            new ForegroundColorSpan(mContext.getResources().getColor(
                                    R.color.live_chat_prizename)), prize_start, prize_end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    File file = new File(Utils.getCachDir(mContext), "/mgift" + gift.getGid());
                    if (file.exists()) {
                        builder1.setSpan(new VerticalImageSpan(mContext, Uri.fromFile(file), 0), prize_end, prize_end + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        // When a gift image file is missing, no icon is drawn and a gift-list
                        // reload is requested. This call runs once for each missing gift in the
                        // row and again on every rebind.
                        reDownloadGiftResource();
                    }
                    prize_start = prize_end + 1;
                }
                holder.content.setText(builder1);
                break;
            }

            case -4:
            case -2: {
                // Fixed offsets 76..78 turn two characters into a DefaultLink of type 2 (recharge,
                // or login when logged out). The content must be at least 78 characters long, or
                // setSpan throws IndexOutOfBoundsException.
                holder.content.setTextColor(mContext.getResources().getColor(R.color.live_chat_system_default));
                SpannableStringBuilder breakbroadCastMessage1 = new SpannableStringBuilder(msg.getContent());
                breakbroadCastMessage1.setSpan(new DefaultLink(2), 76, 78, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.content.setText(breakbroadCastMessage1);
                break;
            }

            case -3:
            case -1: {
                // Offsets 56..58 and 59..61 become DefaultLinks of types 0 and 1, both of which
                // start the login flow. For id -1 a third link of type 2 sits at 108..110, so that
                // content must reach 110 characters.
                holder.content.setTextColor(mContext.getResources().getColor(R.color.live_chat_system_default));
                SpannableStringBuilder offlineMessage = new SpannableStringBuilder(msg.getContent());
                offlineMessage.setSpan(new DefaultLink(0), 56, 58, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                offlineMessage.setSpan(new DefaultLink(1), 59, 61, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                //  【更多主播】
                if (-1 == (msg.getMsgId())) {
                    offlineMessage.setSpan(new DefaultLink(2), 108, 110, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                holder.content.setText(offlineMessage);
                break;
            }

            case -33:
            case 3:
            case 4: {
                // Chat rows. Content containing both "<img style=" and ".gif" is treated as a
                // colour-bar image. The template is then formatted with empty content, and the
                // image expression from getColorBarText is appended after it. A destination name
                // that is blank after trim selects the one-party template; otherwise the template
                // naming the target is used.
                if (msg.getContent().indexOf("<img style=") != -1 && msg.getContent().indexOf(".gif") != -1) {
                    String temp;
                    boolean isTarget;
                    if ("".equals(msg.getDstusername().trim())) {
                        temp = mContext
                                .getString(R.string.live_chat_user_say,
                                        dealName(msg.getNickname()), "");
                        isTarget = false;
                    } else {
                        temp = mContext
                                .getString(R.string.live_chat_user_say2b,
                                        dealName(msg.getNickname()),
                                        msg.getDstusername(), "");
                        isTarget = true;
                    }
                    // Tags are stripped before the builder is created, so the offsets
                    // setChatContentSpan computes match the final text exactly.
                    temp = removeTagForContent(temp,msg);
                    SpannableStringBuilder builder = new SpannableStringBuilder(
                            temp);
                    setChatContentSpan(temp, msg, builder, isTarget);
                    // Appending after the spans are set leaves every earlier offset valid. This
                    // branch does not set name, so the row stays link-driven rather than whole-row
                    // clickable.
                    builder.append(getColorBarText(msg));
                    holder.content.setText(builder);
                } else {
                    String temp;
                    boolean isTarget;
                    if ("".equals(msg.getDstusername().trim())) {
                        temp = mContext.getString(R.string.live_chat_user_say,
                                dealName(msg.getNickname()), msg.getContent());
                        isTarget = false;
                    } else {
                        temp = mContext.getString(
                                R.string.live_chat_user_say2b,
                                dealName(msg.getNickname()),
                                msg.getDstusername(), msg.getContent());
                        isTarget = true;
                    }
                    // Plain chat follows the same tag and name handling, then runs smiley parsing
                    // over the builder. Name is set here, which makes the whole row open the user
                    // actions.
                    temp = removeTagForContent(temp,msg);
                    SpannableStringBuilder builder = new SpannableStringBuilder(
                            temp);
                    setChatContentSpan(temp, msg,  builder, isTarget);
                    SpannableStringBuilder msgText = mSmileyParser.addSmileySpans1(builder);
                    holder.content.setText(msgText);
                    name = dealName(msg.getNickname());

                }

                break;
            }

            // 系统公告
            case 34: {
                // System notice. With no type, it uses the generic public template with the time
                // coloured. A room id other than "0" makes the whole line a RoomLink; otherwise a
                // non-empty activity URL makes the whole line an ActivityLink.
                holder.content.setTextColor(mContext.getResources().getColor(R.color.live_chat_system_default));
                if (TextUtils.isEmpty(msg.getType())) {
                    String text = mContext.getString(
                            R.string.live_chat_item_text_public,
                            msg.getTime(), "【系统消息】", msg.getContent());
                    SpannableStringBuilder builder1 = new SpannableStringBuilder(
                            text);
                    int len = msg.getTime().length();
                    builder1.setSpan(
                            new ForegroundColorSpan(mContext.getResources()
                                    .getColor(R.color.live_chat_description)),
                            0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    if (!"0".equals(msg.getRid())) {
                        builder1.setSpan(new RoomLink(msg.getRid(), msg.getIsplay(), msg.getRoomType()), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        if (!TextUtils.isEmpty(msg.getActivityUrl())) {
                            builder1.setSpan(new ActivityLink(msg.getActivityUrl()), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                    holder.content.setText(builder1);
                    // This break exits the switch, so the typed branches below run only when a
                    // type is present.
                    break;
                }
                int len = msg.getTime().length();
                String type = msg.getType();
                // Small red-envelope announcement. start2 skips the time plus the 7-character
                // system label literal (a leading space counted in). With time "12:00" it is 12,
                // and the sender's level icon covers 12..13.
                if ("1".equals(type)) {

                    String text = mContext.getString(
                            R.string.live_chat_bonuses_text4,
                            msg.getTime(), msg.getNickname(),
                            msg.getDstusername(), "" + msg.getGiftCount(), msg.getDstusername());
                    SpannableStringBuilder builder2 = new SpannableStringBuilder(
                            text);

                    builder2.setSpan(new ForegroundColorSpan(
                                    mContext.getResources()
                                            .getColor(R.color.live_chat_description)),
                            0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    // Sender icon choice: the mystery nickname literal gets the mystery icon, a
                    // sender equal to the destination name gets the host icon from dstlevel, and
                    // anyone else gets the user icon from wealthlevel.
                    int start2 = " 【系统消息】".length() + len;

                    // 设置第一个昵称级别
                    if (msg.getNickname().equals("神秘人"))
                        setLevelDrawable(builder2, -1, msg.getWealthlevel(), start2, start2 + 1);
                    else if (msg.getNickname().equals(msg.getDstusername()))
                        setLevelDrawable(builder2, 0, msg.getDstlevel(), start2, start2 + 1);
                    else
                        setLevelDrawable(builder2, 1, msg.getWealthlevel(), start2, start2 + 1);

                    // Moves past the icon, the nickname and one fixed character to the
                    // destination's icon. With start2 12 and nickname "Ann": 12+1+3+1 = 17.
                    int start3 = start2 + 1 + msg.getNickname().length()
                            + "在".length();

                    // 设置被赠送者昵称级别
                    setLevelDrawable(builder2, 0, msg.getDstlevel(), start3, start3 + 1);

                    // Adds the destination name, a 5-character fixed phrase, the count's digits
                    // and one counter character. With destination "Bo" and count 10: 17+1+2+5+2+1
                    // = 28, where the envelope icon goes.
                    int start4 = start3 + 1 + msg.getDstusername().length()
                            + "房间派发了".length() + ("" + msg.getGiftCount()).length()
                            + "个".length();

                    builder2.setSpan(new VerticalImageSpan(mContext, R.drawable.ns_small_bonuses, 1), start4, start4 + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    // Skips the 5-character suffix literal to the last icon position, which reuses
                    // the destination's host level. The template must hold a placeholder character
                    // at each computed position, or the icons cover real text.
                    int start5 = start4 + 1 + "小红包~！".length();

                    // 设置被赠送者昵称级别
                    setLevelDrawable(builder2, 0, msg.getDstlevel(), start5, start5 + 1);

                    holder.content.setText(builder2);
                } else if ("2".equals(type)) {
                    // Gift id 2000257 selects the alternate envelope drawable. seconds equal to 3
                    // uses template 1 with a room link, any other positive value uses the
                    // countdown template 2, and zero or negative uses the completed template 3.
                    int redId = (msg.getGid() == 2000257) ? R.drawable.ns_god_wealth_bonuses : R.drawable.ns_big_bonuses;
                    if (msg.getSeconds() == 3) {
                        String text = mContext.getString(
                                R.string.live_chat_bonuses_text1,
                                msg.getTime(), msg.getNickname(), msg.getDstusername(),
                                "" + msg.getSeconds(),
                                "" + msg.getGiftCount(), msg.getGiftName());
                        SpannableStringBuilder builder2 = new SpannableStringBuilder(
                                text);

                        builder2.setSpan(new ForegroundColorSpan(
                                        mContext.getResources()
                                                .getColor(R.color.live_chat_description)),
                                0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        int start2 = " 【系统消息】".length() + len;

                        // 设置第一个昵称级别
                        if (msg.getNickname().equals("神秘人"))
                            setLevelDrawable(builder2, -1, msg.getWealthlevel(), start2, start2 + 1);
                        else if (msg.getNickname().equals(msg.getDstusername()))
                            setLevelDrawable(builder2, 0, msg.getDstlevel(), start2, start2 + 1);
                        else
                            setLevelDrawable(builder2, 1, msg.getWealthlevel(), start2, start2 + 1);


                        int start3 = start2 + 1 + msg.getNickname().length()
                                + "在".length();

                        // 设置被赠送者昵称级别
                        setLevelDrawable(builder2, 0, msg.getDstlevel(), start3, start3 + 1);

                        // Counts the fixed template phrases by length: 5 characters, the seconds
                        // digits, 6 characters, the count digits and 1. With start3 17,
                        // destination "Bo", seconds 3 and count 10: 17+1+2+5+1+6+2+1 = 35.
                        int start4 = start3 + 1 + msg.getDstusername().length()
                                + "直播间准备".length() + ("" + msg.getSeconds()).length()
                                + "分钟之后派发".length()
                                + ("" + msg.getGiftCount()).length()
                                + "个".length();

                        builder2.setSpan(new VerticalImageSpan(mContext, redId, 1), start4, start4 + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        int start5 = start4 + 1 + (msg.getGiftName() + "，见者有份，速来领红包！").length();

                        // The room link starts just after the time and ends after the gift name
                        // and its fixed call-to-action suffix, so tapping most of the sentence
                        // leaves for that room.
                        builder2.setSpan(new RoomLink(msg.getRid(), msg.getIsplay(), msg.getRoomType()), msg.getTime().length(), start5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        holder.content.setText(builder2);
                    } else if (msg.getSeconds() > 0) {
                        String text = mContext.getString(
                                R.string.live_chat_bonuses_text2,
                                msg.getTime(), msg.getNickname(),
                                "" + msg.getSeconds(),
                                "" + msg.getGiftCount(), msg.getGiftName());
                        SpannableStringBuilder builder2 = new SpannableStringBuilder(
                                text);

                        builder2.setSpan(new ForegroundColorSpan(
                                        mContext.getResources()
                                                .getColor(R.color.live_chat_description)),
                                0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        int start2 = " 【系统消息】".length() + len;

                        // 设置第一个昵称级别
                        if (msg.getNickname().equals("神秘人"))
                            setLevelDrawable(builder2, -1, msg.getWealthlevel(), start2, start2 + 1);
                        else if (msg.getNickname().equals(msg.getDstusername()))
                            setLevelDrawable(builder2, 0, msg.getDstlevel(), start2, start2 + 1);
                        else
                            setLevelDrawable(builder2, 1, msg.getWealthlevel(), start2, start2 + 1);

                        // Template 2 names no destination, so the envelope offset runs straight
                        // from the sender: a 2-char phrase, seconds digits, 6 characters, count
                        // digits and 1. With start2 12, "Ann", seconds 5 and count 10:
                        // 12+1+3+2+1+6+2+1 = 28.
                        int start3 = start2 + 1 + msg.getNickname().length()
                                + "将在".length() + ("" + msg.getSeconds()).length()
                                + "分钟之后派发".length()
                                + ("" + msg.getGiftCount()).length()
                                + "个".length();

                        builder2.setSpan(new VerticalImageSpan(mContext, redId, 1), start3, start3 + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        holder.content.setText(builder2);
                    } else {

                        String text = mContext.getString(
                                R.string.live_chat_bonuses_text3,
                                msg.getTime(), msg.getNickname(),
                                msg.getDstusername(), "" + msg.getGiftCount(),
                                msg.getGiftName(), msg.getNickname());
                        SpannableStringBuilder builder2 = new SpannableStringBuilder(
                                text);

                        builder2.setSpan(new ForegroundColorSpan(
                                        mContext.getResources()
                                                .getColor(R.color.live_chat_description)),
                                0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        int start2 = " 【系统消息】".length() + len;

                        // 设置第一个昵称级别
                        if (msg.getNickname().equals("神秘人"))
                            setLevelDrawable(builder2, -1, msg.getWealthlevel(), start2, start2 + 1);
                        else if (msg.getNickname().equals(msg.getDstusername()))
                            setLevelDrawable(builder2, 0, msg.getDstlevel(), start2, start2 + 1);
                        else
                            setLevelDrawable(builder2, 1, msg.getWealthlevel(), start2, start2 + 1);

                        // Template 3 puts a one-character word after the sender. After the
                        // destination name comes an 11-character phrase, then the count digits and
                        // one counter character before the envelope icon.
                        int start3 = start2 + 1 + msg.getNickname().length()
                                + "向".length();

                        // 设置被赠送者昵称级别
                        setLevelDrawable(builder2, 0, msg.getDstlevel(), start3, start3 + 1);

                        int start4 = start3 + 1 + msg.getDstusername().length()
                                + "直播间的所有用户派发了".length()
                                + ("" + msg.getGiftCount()).length()
                                + "个".length();
                        builder2.setSpan(new VerticalImageSpan(mContext, redId, 1), start4, start4 + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        // The closing icon sits after the gift name and a 3-character thanks
                        // phrase. It reuses the destination's host level.
                        int start5 = start4 + 1 + (msg.getGiftName() + "，感谢").length();

                        setLevelDrawable(builder2, 0, msg.getDstlevel(), start5, start5 + 1);
                        holder.content.setText(builder2);
                    }
                } else if ("3".equals(type)) {//财神红包
                    // Same three-way layout as type 2, but the gift name is a fixed literal and
                    // the mammon drawable is used in every variant.
                    if (msg.getSeconds() == 3) {
                        String text = mContext.getString(
                                R.string.live_chat_bonuses_text1,
                                msg.getTime(), msg.getNickname(),
                                msg.getDstusername(),
                                "" + msg.getSeconds(),
                                "" + msg.getGiftCount(),
                                "财神红包");
                        SpannableStringBuilder builder2 = new SpannableStringBuilder(
                                text);

                        builder2.setSpan(new ForegroundColorSpan(
                                        mContext.getResources()
                                                .getColor(R.color.live_chat_description)),
                                0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        int start2 = " 【系统消息】".length() + len;

                        // 设置第一个昵称级别
                        if (msg.getNickname().equals("神秘人"))
                            setLevelDrawable(builder2, -1, msg.getWealthlevel(), start2, start2 + 1);
                        else if (msg.getNickname().equals(msg.getDstusername()))
                            setLevelDrawable(builder2, 0, msg.getDstlevel(), start2, start2 + 1);
                        else
                            setLevelDrawable(builder2, 1, msg.getWealthlevel(), start2, start2 + 1);

                        int start3 = start2 + 1 + msg.getNickname().length()
                                + "在".length();

                        // 设置被赠送者昵称级别
                        setLevelDrawable(builder2, 0, msg.getDstlevel(), start3, start3 + 1);

                        int start4 = start3 + 1 + msg.getDstusername().length()
                                + "直播间准备".length() + ("" + msg.getSeconds()).length()
                                + "分钟之后派发".length()
                                + ("" + msg.getGiftCount()).length()
                                + "个".length();

                        builder2.setSpan(new VerticalImageSpan(mContext, R.drawable.ns_mammon_bonuses, 1), start4, start4 + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        // The room link end adds the fixed 16-character literal that replaces the
                        // gift name plus suffix used in the type 2 path.
                        int start5 = start4 + 1 + "财神红包，见者有份，速来领红包！".length();

                        builder2.setSpan(new RoomLink(msg.getRid(), msg.getIsplay(), msg.getRoomType()), msg.getTime().length(), start5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        holder.content.setText(builder2);
                    } else if (msg.getSeconds() > 0) {
                        String text = mContext.getString(
                                R.string.live_chat_bonuses_text2,
                                msg.getTime(), msg.getNickname(),
                                "" + msg.getSeconds(),
                                "" + msg.getGiftCount(), "财神红包");
                        SpannableStringBuilder builder2 = new SpannableStringBuilder(
                                text);

                        builder2.setSpan(new ForegroundColorSpan(
                                        mContext.getResources()
                                                .getColor(R.color.live_chat_description)),
                                0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        int start2 = " 【系统消息】".length() + len;

                        // 设置第一个昵称级别
                        if (msg.getNickname().equals("神秘人"))
                            setLevelDrawable(builder2, -1, msg.getWealthlevel(), start2, start2 + 1);
                        else if (msg.getNickname().equals(msg.getDstusername()))
                            setLevelDrawable(builder2, 0, msg.getDstlevel(), start2, start2 + 1);
                        else
                            setLevelDrawable(builder2, 1, msg.getWealthlevel(), start2, start2 + 1);

                        int start3 = start2 + 1 + msg.getNickname().length()
                                + "将在".length() + ("" + msg.getSeconds()).length()
                                + "分钟之后派发".length()
                                + ("" + msg.getGiftCount()).length()
                                + "个".length();

                        builder2.setSpan(new VerticalImageSpan(mContext, R.drawable.ns_mammon_bonuses, 1), start3, start3 + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        holder.content.setText(builder2);

                    } else {

                        String text = mContext.getString(
                                R.string.live_chat_bonuses_text3,
                                msg.getTime(), msg.getNickname(),
                                msg.getDstusername(), "" + msg.getGiftCount(),
                                "财神红包", msg.getNickname());
                        SpannableStringBuilder builder2 = new SpannableStringBuilder(
                                text);

                        builder2.setSpan(new ForegroundColorSpan(
                                        mContext.getResources()
                                                .getColor(R.color.live_chat_description)),
                                0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        int start2 = " 【系统消息】".length() + len;

                        // 设置第一个昵称级别
                        if (msg.getNickname().equals("神秘人"))
                            setLevelDrawable(builder2, -1, msg.getWealthlevel(), start2, start2 + 1);
                        else if (msg.getNickname().equals(msg.getDstusername()))
                            setLevelDrawable(builder2, 0, msg.getDstlevel(), start2, start2 + 1);
                        else
                            setLevelDrawable(builder2, 1, msg.getWealthlevel(), start2, start2 + 1);

                        int start3 = start2 + 1 + msg.getNickname().length()
                                + "向".length();

                        // 设置被赠送者昵称级别
                        setLevelDrawable(builder2, 0, msg.getDstlevel(), start3, start3 + 1);

                        int start4 = start3 + 1 + msg.getDstusername().length()
                                + "直播间的所有用户派发了".length()
                                + ("" + msg.getGiftCount()).length()
                                + "个".length();
                        builder2.setSpan(new VerticalImageSpan(mContext, R.drawable.ns_mammon_bonuses, 1), start4, start4 + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        int start5 = start4 + 1 + "财神红包，感谢".length();

                        setLevelDrawable(builder2, 0, msg.getDstlevel(), start5, start5 + 1);
                        holder.content.setText(builder2);
                    }
                } else if ("5".equals(type)) {//家族红包
                    // Identical offsets to type 3 with a different fixed literal. It also uses the
                    // mammon drawable.
                    if (msg.getSeconds() == 3) {
                        String text = mContext.getString(
                                R.string.live_chat_bonuses_text1,
                                msg.getTime(), msg.getNickname(),
                                msg.getDstusername(),
                                "" + msg.getSeconds(),
                                "" + msg.getGiftCount(),
                                "家族红包");
                        SpannableStringBuilder builder2 = new SpannableStringBuilder(
                                text);

                        builder2.setSpan(new ForegroundColorSpan(
                                        mContext.getResources()
                                                .getColor(R.color.live_chat_description)),
                                0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        int start2 = " 【系统消息】".length() + len;

                        // 设置第一个昵称级别
                        if (msg.getNickname().equals("神秘人"))
                            setLevelDrawable(builder2, -1, msg.getWealthlevel(), start2, start2 + 1);
                        else if (msg.getNickname().equals(msg.getDstusername()))
                            setLevelDrawable(builder2, 0, msg.getDstlevel(), start2, start2 + 1);
                        else
                            setLevelDrawable(builder2, 1, msg.getWealthlevel(), start2, start2 + 1);

                        int start3 = start2 + 1 + msg.getNickname().length()
                                + "在".length();

                        // 设置被赠送者昵称级别
                        setLevelDrawable(builder2, 0, msg.getDstlevel(), start3, start3 + 1);

                        int start4 = start3 + 1 + msg.getDstusername().length()
                                + "直播间准备".length() + ("" + msg.getSeconds()).length()
                                + "分钟之后派发".length()
                                + ("" + msg.getGiftCount()).length()
                                + "个".length();

                        builder2.setSpan(new VerticalImageSpan(mContext, R.drawable.ns_mammon_bonuses, 1), start4, start4 + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        int start5 = start4 + 1 + "家族红包，见者有份，速来领红包！".length();

                        builder2.setSpan(new RoomLink(msg.getRid(), msg.getIsplay(), msg.getRoomType()), msg.getTime().length(), start5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        holder.content.setText(builder2);
                    } else if (msg.getSeconds() > 0) {
                        String text = mContext.getString(
                                R.string.live_chat_bonuses_text2,
                                msg.getTime(), msg.getNickname(),
                                "" + msg.getSeconds(),
                                "" + msg.getGiftCount(), "家族红包");
                        SpannableStringBuilder builder2 = new SpannableStringBuilder(
                                text);

                        builder2.setSpan(new ForegroundColorSpan(
                                        mContext.getResources()
                                                .getColor(R.color.live_chat_description)),
                                0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        int start2 = " 【系统消息】".length() + len;

                        // 设置第一个昵称级别
                        if (msg.getNickname().equals("神秘人"))
                            setLevelDrawable(builder2, -1, msg.getWealthlevel(), start2, start2 + 1);
                        else if (msg.getNickname().equals(msg.getDstusername()))
                            setLevelDrawable(builder2, 0, msg.getDstlevel(), start2, start2 + 1);
                        else
                            setLevelDrawable(builder2, 1, msg.getWealthlevel(), start2, start2 + 1);


                        int start3 = start2 + 1 + msg.getNickname().length()
                                + "将在".length() + ("" + msg.getSeconds()).length()
                                + "分钟之后派发".length()
                                + ("" + msg.getGiftCount()).length()
                                + "个".length();

                        builder2.setSpan(new VerticalImageSpan(mContext, R.drawable.ns_mammon_bonuses, 1), start3, start3 + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        holder.content.setText(builder2);

                    } else {

                        String text = mContext.getString(
                                R.string.live_chat_bonuses_text3,
                                msg.getTime(), msg.getNickname(),
                                msg.getDstusername(), "" + msg.getGiftCount(),
                                "家族红包", msg.getNickname());
                        SpannableStringBuilder builder2 = new SpannableStringBuilder(
                                text);

                        builder2.setSpan(new ForegroundColorSpan(
                                        mContext.getResources()
                                                .getColor(R.color.live_chat_description)),
                                0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        int start2 = " 【系统消息】".length() + len;

                        // 设置第一个昵称级别
                        if (msg.getNickname().equals("神秘人"))
                            setLevelDrawable(builder2, -1, msg.getWealthlevel(), start2, start2 + 1);
                        else if (msg.getNickname().equals(msg.getDstusername()))
                            setLevelDrawable(builder2, 0, msg.getDstlevel(), start2, start2 + 1);
                        else
                            setLevelDrawable(builder2, 1, msg.getWealthlevel(), start2, start2 + 1);

                        int start3 = start2 + 1 + msg.getNickname().length()
                                + "向".length();

                        // 设置被赠送者昵称级别
                        setLevelDrawable(builder2, 0, msg.getDstlevel(), start3, start3 + 1);

                        int start4 = start3 + 1 + msg.getDstusername().length()
                                + "直播间的所有用户派发了".length()
                                + ("" + msg.getGiftCount()).length()
                                + "个".length();
                        builder2.setSpan(new VerticalImageSpan(mContext, R.drawable.ns_mammon_bonuses, 1), start4, start4 + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        int start5 = start4 + 1 + "家族红包，感谢".length();

                        setLevelDrawable(builder2, 0, msg.getDstlevel(), start5, start5 + 1);
                        holder.content.setText(builder2);
                    }
                } else if ("6".equals(type)) {//新年红包
                    // This type has no level icons or offset arithmetic: the whole line is tinted
                    // the system colour and made one RoomLink, whichever of templates 11, 12 or 13
                    // applies.
                    if (msg.getSeconds() == 3) {
                        String text = mContext.getString(
                                R.string.live_chat_bonuses_text11,
                                msg.getTime(), msg.getDstusername(),
                                "" + msg.getSeconds());
                        SpannableStringBuilder builder2 = new SpannableStringBuilder(
                                text);

                        builder2.setSpan(new ForegroundColorSpan(
                                        mContext.getResources()
                                                .getColor(R.color.live_chat_system_default)),
                                0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


                        builder2.setSpan(new RoomLink(msg.getRid(), msg.getIsplay(), msg.getRoomType()), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        holder.content.setText(builder2);
                    } else if (msg.getSeconds() > 0) {
                        String text = mContext.getString(
                                R.string.live_chat_bonuses_text12,
                                msg.getTime(),
                                "" + msg.getSeconds());
                        SpannableStringBuilder builder2 = new SpannableStringBuilder(
                                text);

                        builder2.setSpan(new ForegroundColorSpan(
                                        mContext.getResources()
                                                .getColor(R.color.live_chat_system_default)),
                                0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        builder2.setSpan(new RoomLink(msg.getRid(), msg.getIsplay(), msg.getRoomType()), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        holder.content.setText(builder2);

                    } else {
                        String text = mContext.getString(
                                R.string.live_chat_bonuses_text13,
                                msg.getTime(),
                                msg.getDstusername());
                        SpannableStringBuilder builder2 = new SpannableStringBuilder(
                                text);

                        builder2.setSpan(new ForegroundColorSpan(
                                        mContext.getResources()
                                                .getColor(R.color.live_chat_system_default)),
                                0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


                        builder2.setSpan(new RoomLink(msg.getRid(), msg.getIsplay(), msg.getRoomType()), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        holder.content.setText(builder2);
                    }
                } else if ("4".equals(type)) {//活动公告
                    // Activity notice: the same handling as the untyped notice above, including
                    // the choice between RoomLink and ActivityLink.
                    String text = mContext.getString(
                            R.string.live_chat_item_text_public,
                            msg.getTime(), "【系统消息】", msg.getContent());
                    SpannableStringBuilder builder1 = new SpannableStringBuilder(
                            text);
                    builder1.setSpan(
                            new ForegroundColorSpan(mContext.getResources()
                                    .getColor(R.color.live_chat_description)),
                            0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    if (!"0".equals(msg.getRid())) {
                        builder1.setSpan(new RoomLink(msg.getRid(), msg.getIsplay(), msg.getRoomType()), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        if (!TextUtils.isEmpty(msg.getActivityUrl())) {
                            builder1.setSpan(new ActivityLink(msg.getActivityUrl()), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                    holder.content.setText(builder1);
                }
                break;
            }

            // 送礼物、送心、送沙发
            case 8:
            // Gift, heart and sofa rows share the live_chat_send_gift template. setSrcNameTag
            // returns where the nickname starts. The receiver begins 3 characters after the sender
            // and the icon 3 characters after the receiver. For example, len 8 and "Ann" give
            // senderEnd 11 and receiverStart 14; "Bo" gives receiverEnd 16 and iconStart 19.
            case 11:
            case 23: {
                String temp = mContext.getString(R.string.live_chat_send_gift, dealName(msg.getNickname()),
                        msg.getDstusername(), msg.getGiftName(), "" + msg.getGiftCount());

                temp = removeTagForContent(temp,msg);
                SpannableStringBuilder builder = new SpannableStringBuilder(temp);
                int len = setSrcNameTag(temp, msg, builder);

                int senderEnd = len + dealName(msg.getNickname()).length();

                //设置触发者昵称的修饰效果
                builder.setSpan(new ForegroundColorSpan(mContext.getResources()
                        .getColor(R.color.mb_operation_manager_showinfo_red_font)), len, senderEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                int receiverStart = senderEnd + 3;
                int receiverEnd = receiverStart + msg.getDstusername().length();
                //设置被赠送者昵称的修饰效果
                builder.setSpan(new ForegroundColorSpan(mContext.getResources()
                        .getColor(R.color.mb_operation_manager_showinfo_red_font)), receiverStart, receiverEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                name = dealName(msg.getNickname());
                int iconStart = receiverStart + msg.getDstusername().length() + 3;

                // For real gifts, the cached image file is decoded with ImageLoader.loadImageSync,
                // which blocks the calling (UI) thread. This happens only on the first bind per
                // gift id; after that the span comes from littleGiftIconCache. A missing file
                // means no icon and a reload request.
                if (msg.getMsgId() == 8) {
                    File giftFile = Utils.getCachDir(mContext);
                    giftFile = new File(giftFile, "/mgift" + msg.getGid());
                    if (giftFile.exists()) {
                        if (littleGiftIconCache.get("" + msg.getGid()) == null) {
                            Bitmap map = ImageLoader.getInstance().loadImageSync(
                                    "file://" + giftFile.getAbsolutePath());
                            VerticalImageSpan span = new VerticalImageSpan(
                                    mContext, map, 1);
                            builder.setSpan(span, iconStart,
                                    iconStart + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            littleGiftIconCache.put("" + msg.getGid(), span);
                        } else {
                            builder.setSpan(
                                    littleGiftIconCache.get("" + msg.getGid()),
                                    iconStart, iconStart + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    } else {
                        reDownloadGiftResource();
                    }
                } else if (msg.getMsgId() == 11) {//送心图标

                    // The heart and sofa icons come from drawables and are cached under their
                    // resource id written as text, in the same cache as gift ids.
                    if (littleGiftIconCache.get("" + R.drawable.ns_live_chat_sendheart) == null) {

                        VerticalImageSpan span = new VerticalImageSpan(
                                mContext, R.drawable.ns_live_chat_sendheart, 1);
                        builder.setSpan(span, iconStart,
                                iconStart + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        littleGiftIconCache.put("" + R.drawable.ns_live_chat_sendheart, span);
                    } else {
                        builder.setSpan(
                                littleGiftIconCache.get("" + R.drawable.ns_live_chat_sendheart),
                                iconStart, iconStart + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                } else if (msg.getMsgId() == 23) {//送沙发图标
                    if (littleGiftIconCache.get("" + R.drawable.ns_live_chat_sendsofa) == null) {

                        VerticalImageSpan span = new VerticalImageSpan(
                                mContext, R.drawable.ns_live_chat_sendsofa, 1);
                        builder.setSpan(span, iconStart,
                                iconStart + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        littleGiftIconCache.put("" + R.drawable.ns_live_chat_sendsofa, span);
                    } else {
                        builder.setSpan(
                                littleGiftIconCache.get("" + R.drawable.ns_live_chat_sendsofa),
                                iconStart, iconStart + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }


                holder.content.setText(builder);
                break;
            }


            case 9: {
                // Win-prize layout. len1 is the time plus 5 characters. The special icon sits at
                // time+1..time+2, the greeting at time+2..time+4, and the sender from len1. With
                // time length 5 and "Ann": icon 6..7, greeting 7..9, sender 10..13.
                int len1 = msg.getTime().length() + 5;
                int name1;
                if (msg.getNickname() != null) {
                    name1 = len1 + msg.getNickname().length();
                } else {
                    name1 = 0;
                }
                // The receiver span runs one character earlier than name2 suggests. With name1 13
                // and "Bo": name2 17, name3 19, receiver coloured 16..18.
                int name2 = name1 + 4;
                int name3 = name2 + msg.getDstusername().length();

                String str = mContext.getString(
                        R.string.live_chat_win_prize_text,
                        msg.getTime(),
                        msg.getNickname(), msg.getDstusername(), msg.getGiftName(),
                        "" + msg.getWin_beishu(), "" + msg.getWin_num(), "" + msg.getWin_price());
                SpannableStringBuilder builder = new SpannableStringBuilder(
                        str);

                //设置[xixun]
                builder.setSpan(new VerticalImageSpan(mContext, R.drawable.ns_live_chat_xixun), len1 - 4, len1 - 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                //设置 恭喜Spannable
                builder.setSpan(new ForegroundColorSpan(
                                mContext.getResources().getColor(
                                        R.color.live_chat_congratulations)),
                        msg.getTime().length() + 2, msg.getTime().length() + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                //送出者名字的颜色
                builder.setSpan(new ForegroundColorSpan(
                        mContext.getResources()
                                .getColor(R.color.live_chat_username)), len1, name1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                builder.setSpan(new ForegroundColorSpan(
                        mContext.getResources()
                                .getColor(R.color.live_chat_username)), name2 - 1, name3 - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


                File file = Utils.getCachDir(mContext);
                file = new File(file, "/mgift" + msg.getGid());
                // The gift image span covers as many characters as the gift name, starting at
                // name3+1. No reload is requested when the file is missing.
                if (file.exists()) {
                    builder.setSpan(new VerticalImageSpan(mContext, Uri.fromFile(file), 1), name3 + 1, name3 + msg.getGiftName().length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                holder.content.setText(builder);
                break;
            }

            case 14: {
                // Manager events (ids 14 to 18) are one resource string each, tinted entirely with
                // the enter-room colour, with no links or icons.
                String str = mContext.getString(R.string.mb_live_chat_item_set_manager, msg.getDstusername());
                SpannableStringBuilder builder = new SpannableStringBuilder(str);
                builder.setSpan(new ForegroundColorSpan(mContext.getResources()
                        .getColor(R.color.mb_live_chat_description_entroom)), 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.content.setText(builder);
                break;
            }

            case 15: {
                String str = mContext.getString(R.string.mb_live_chat_item_cancel_manager, msg.getDstusername());
                SpannableStringBuilder builder = new SpannableStringBuilder(str);
                builder.setSpan(new ForegroundColorSpan(mContext.getResources()
                        .getColor(R.color.mb_live_chat_description_entroom)), 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.content.setText(builder);
                break;
            }

            case 16: {
                String str = mContext.getString(R.string.mb_live_chat_item_banspeak, msg.getDstusername());
                SpannableStringBuilder builder = new SpannableStringBuilder(str);
                builder.setSpan(new ForegroundColorSpan(mContext.getResources()
                        .getColor(R.color.mb_live_chat_description_entroom)), 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.content.setText(builder);
                break;
            }

            case 17: {
                String str = mContext.getString(R.string.mb_live_chat_item_recoverspeak, msg.getDstusername());
                SpannableStringBuilder builder = new SpannableStringBuilder(str);
                builder.setSpan(new ForegroundColorSpan(mContext.getResources()
                        .getColor(R.color.mb_live_chat_description_entroom)), 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.content.setText(builder);
                break;
            }

            case 18: {
                // The kick message is the only manager event that formats both the acting nickname
                // and the target name.
                String str = mContext.getString(R.string.mb_live_chat_item_kick, msg.getNickname(),
                        msg.getDstusername());
                SpannableStringBuilder builder = new SpannableStringBuilder(str);
                builder.setSpan(new ForegroundColorSpan(mContext.getResources()
                        .getColor(R.color.mb_live_chat_description_entroom)), 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.content.setText(builder);
                break;
            }

            // 爆出金蛋！
            case 26: {

                // Golden egg. The rewards are joined as count, a counter character and name,
                // separated by ", ", with no separator after the last. A null or empty list gives
                // an empty string. A positive award count selects the template that also names the
                // extra award.
                int len_content = msg.getTime().length() + 1;
                int currentLength = len_content + 2;

                StringBuffer eggs = new StringBuffer();
                List<GiftInfo> goldenEggGifts = msg.getEggRewardList();
                if (goldenEggGifts != null && goldenEggGifts.size() > 0) {
                    for (int i = 0; i < goldenEggGifts.size(); i++) {
                        if (i == goldenEggGifts.size() - 1) {
                            eggs.append(goldenEggGifts.get(i).getNum() + "个" + goldenEggGifts.get(i).getName());
                        } else {
                            eggs.append(goldenEggGifts.get(i).getNum() + "个" + goldenEggGifts.get(i).getName() + ", ");
                        }
                    }
                }
                String str = "";
                if (msg.getAwardCount() > 0) {
                    str = mContext.getString(
                            R.string.live_chat_glod_egg_luck,
                            msg.getTime(),
                            msg.getNickname(), eggs.toString(), msg.getAwardCount() + "", msg.getAwardGiftName());
                } else {
                    str = mContext.getString(
                            R.string.live_chat_glod_egg,
                            msg.getTime(),
                            msg.getNickname(), eggs.toString());
                }
                SpannableStringBuilder builder1 = new SpannableStringBuilder(
                        str);

                builder1.setSpan(new ForegroundColorSpan(
                                mContext.getResources().getColor(
                                        R.color.live_chat_time)), 0,
                        msg.getTime().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                // 祝贺
                builder1.setSpan(new ForegroundColorSpan(
                                mContext.getResources().getColor(
                                        R.color.live_chat_congratulations)), len_content,
                        currentLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                int name_start = currentLength + 1;
                int name_length = msg.getNickname().length() + name_start;//用户昵称

                builder1.setSpan(
                        new ForegroundColorSpan(mContext.getResources()
                                .getColor(R.color.live_chat_username)),
                        name_start, name_length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                int game_start = name_length + 1;
                // The game word here is 3 characters long, against 4 in the zodiac layout. The egg
                // list then starts 4 characters after it.
                int game_end = game_start + 3;
                builder1.setSpan(
                        new ForegroundColorSpan(mContext.getResources()
                                .getColor(R.color.live_chat_gamename)),
                        game_start, game_end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


                //获得金蛋礼物
                int one_key = game_end + 4;
                // The prize span covers exactly the joined egg text, so its length must match what
                // the template inserted.
                int one_end = one_key + eggs.toString().length();

                builder1.setSpan(
                        new ForegroundColorSpan(mContext.getResources().getColor(
                                R.color.live_chat_prizename)), one_key, one_end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                if (msg.getAwardCount() > 0) {

                    int two_start = one_end + 1;
                    // Award layout: a 7-character phrase, a 5-character greeting, then the award
                    // name plus its count digits and 3 fixed characters. With one_end 40, count 2
                    // and name "Car": 41..48, 48..53, then 54..61.
                    int two_key = two_start + 7;
                    //中奖
                    builder1.setSpan(
                            new ForegroundColorSpan(mContext.getResources().getColor(
                                    R.color.live_chat_gamename)),
                            two_start, two_key, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    int two_end = two_key + 5;

                    builder1.setSpan(
                            new ForegroundColorSpan(mContext.getResources().getColor(
                                    R.color.live_chat_congratulations)),
                            two_key, two_end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    int award_start = two_end + 1;
                    int two_key_start = msg.getAwardGiftName().length() + award_start + String.valueOf(msg.getAwardCount()).length() + 3;
                    //礼物名称
                    builder1.setSpan(
                            new ForegroundColorSpan(mContext.getResources().getColor(
                                    R.color.live_chat_prizename)),
                            award_start, two_key_start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                holder.content.setText(builder1);
                break;
            }


            case 90: {

                int len_content = msg.getTime().length() + 1;
                // Football draw: the same opening layout as golden egg, but with a 10-character
                // game phrase. The first prize span then covers the gift name, its count digits
                // and 3 fixed characters.
                int currentLength = len_content + 2;
                String str = "";
                if (msg.getAwardCount() > 0) {
                    str = mContext.getString(
                            R.string.live_chat_luck_football_luck,
                            msg.getTime(),
                            msg.getNickname(), msg.getGiftCount() + "", msg.getGiftName(), msg.getAwardCount() + "", msg.getAwardGiftName());
                } else {
                    str = mContext.getString(
                            R.string.live_chat_luck_football,
                            msg.getTime(),
                            msg.getNickname(), msg.getGiftCount() + "", msg.getGiftName());
                }
                SpannableStringBuilder builder1 = new SpannableStringBuilder(
                        str);

                builder1.setSpan(new ForegroundColorSpan(
                                mContext.getResources().getColor(
                                        R.color.live_chat_time)), 0,
                        msg.getTime().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                // 祝贺
                builder1.setSpan(new ForegroundColorSpan(
                                mContext.getResources().getColor(
                                        R.color.live_chat_congratulations)), len_content,
                        currentLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                int name_start = currentLength + 1;
                int name_length = msg.getNickname().length() + name_start;//用户昵称

                builder1.setSpan(
                        new ForegroundColorSpan(mContext.getResources()
                                .getColor(R.color.live_chat_username)),
                        name_start, name_length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                int game_start = name_length + 1;
                int game_end = game_start + 10;
                builder1.setSpan(
                        new ForegroundColorSpan(mContext.getResources()
                                .getColor(R.color.live_chat_gamename)),
                        game_start, game_end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                // 得礼物名称
                int one_key = game_end + 1;
                // With game_end 27, gift name "Ball" and count 12: one_key 28, one_end 28+4+2+3 =
                // 37.
                int one_end = msg.getGiftName().length() + one_key + String.valueOf(msg.getGiftCount()).length() + 3;
                builder1.setSpan(
                        new ForegroundColorSpan(mContext.getResources()
                                .getColor(R.color.live_chat_prizename)),
                        one_key, one_end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                if (msg.getAwardCount() > 0) {

                    int two_start = one_end + 1;
                    int two_key = two_start + 7;
                    //中奖
                    builder1.setSpan(
                            new ForegroundColorSpan(mContext.getResources().getColor(
                                    R.color.live_chat_gamename)),
                            two_start, two_key, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    int two_end = two_key + 5;

                    builder1.setSpan(
                            new ForegroundColorSpan(mContext.getResources().getColor(
                                    R.color.live_chat_congratulations)),
                            two_key, two_end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    int award_start = two_end + 1;
                    int two_key_start = msg.getAwardGiftName().length() + award_start + String.valueOf(msg.getAwardCount()).length() + 3;
                    //礼物名称
                    builder1.setSpan(
                            new ForegroundColorSpan(mContext.getResources().getColor(
                                    R.color.live_chat_prizename)),
                            award_start, two_key_start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                holder.content.setText(builder1);
                break;
            }


            // 红包领取结果
            case 35: {
                holder.content.setTextColor(mContext.getResources().getColor(R.color.live_chat_system_default));

                // Red-envelope claim result. The type picks the envelope drawable, and small is
                // the default for unknown types. An empty type falls back to the generic public
                // template with only the time coloured.
                if (!TextUtils.isEmpty(msg.getType())) {
                    int len_content = msg.getTime().length();
                    String type = msg.getType();

                    int redId = R.drawable.ns_small_bonuses;
                    if ("1".equals(type)) {
                        redId = R.drawable.ns_small_bonuses;
                    } else if ("2".equals(type)) {
                        redId = (msg.getGid() == 2000257) ? R.drawable.ns_god_wealth_bonuses : R.drawable.ns_big_bonuses;
                    } else if ("3".equals(type)) {
                        redId = R.drawable.ns_mammon_bonuses;
                    } else if ("5".equals(type)) {
                        redId = R.drawable.ns_mammon_bonuses;
                    } else if ("6".equals(type)) {
                        redId = R.drawable.ns_newyear_bonuses;
                    }

                    String text = mContext.getString(
                            R.string.live_chat_bonuses_text5,
                            msg.getTime(), msg.getNickname(),
                            msg.getGiftName(), "" + msg.getGiftCount());
                    SpannableStringBuilder builder2 = new SpannableStringBuilder(
                            text);


                    builder2.setSpan(new ForegroundColorSpan(
                                    mContext.getResources()
                                            .getColor(R.color.live_chat_description)),
                            0, len_content, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


                    // Skips the time plus an 11-character fixed literal: the 7-character system
                    // label and a 4-character phrase. With time length 5, start2 is 16.
                    int start2 = " 【系统消息】恭喜你在".length() + len_content;

                    // 设置第一个昵称级别
                    if (msg.getLess() == 1)
                        setLevelDrawable(builder2, 0, msg.getDstlevel(), start2, start2 + 1);
                    else
                        setLevelDrawable(builder2, 1, msg.getWealthlevel(), start2, start2 + 1);


                    // Past the icon, the nickname and a 3-character phrase sits the envelope icon.
                    // With "Ann": 16+1+3+3 = 23.
                    int start3 = start2 + 1 + msg.getNickname().length()
                            + "派发的".length();

                    builder2.setSpan(new VerticalImageSpan(mContext, redId, 1), start3, start3 + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.content.setText(builder2);
                } else {

                    int len = msg.getTime().length(); // 时间
                    String content = mContext.getString(
                            R.string.live_chat_item_text_public,
                            msg.getTime(), "【系统消息】", msg.getContent());
                    SpannableStringBuilder builder1 = new SpannableStringBuilder(
                            content);
                    builder1.setSpan(
                            new ForegroundColorSpan(mContext.getResources()
                                    .getColor(R.color.live_chat_description)),
                            0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.content.setText(builder1);
                }
                break;
            }

            // 进入房间
            case 1001:
            // Enter-room rows. Car ids below 2000000 use the templates without a car, which leave
            // isText false. Otherwise the car templates add the car name and isText is true, so
            // setEnterRoomTextSpan draws the car. Utils.isRich on the wealth value picks the rich
            // variant of each.
            case 1100: {
                String text;
                boolean isText = true;
                if (msg.getCarId() < 2000000) {

                    if (Utils.isRich(msg.getWealth()))
                        text = mContext.getString(R.string.live_enter_room_rich, msg.getIntoRoomIdentity()
                                + msg.getNickname(), getBeautifulNumbers(msg));
                    else
                        text = mContext.getString(R.string.live_enter_room_nomal, msg.getIntoRoomIdentity()
                                        + msg.getNickname(),
                                getBeautifulNumbers(msg));
                    isText = false;
                } else {
                    if (Utils.isRich(msg.getWealth()))
                        text = mContext.getString(R.string.live_enter_room_rich_car, msg.getIntoRoomIdentity()
                                        + msg.getNickname(),
                                getBeautifulNumbers(msg), msg.getCarName());
                    else
                        text = mContext.getString(R.string.live_enter_room_car, msg.getIntoRoomIdentity()
                                        + msg.getNickname(),
                                getBeautifulNumbers(msg), msg.getCarName());
                }

                text = removeTagForContent(text,msg);

                SpannableStringBuilder builder = new SpannableStringBuilder(
                        text);

                // The tags are already stripped, so setEnterRoomTextSpan's offsets line up with
                // the text just set.
                setEnterRoomTextSpan(text, msg, builder,isText);

                holder.content.setText(builder);
                break;
            }

            default:
                // Unknown ids render as an empty row, but the row still gets the click listener
                // below.
                holder.content.setText("");
                break;
        }

        // Only the plain chat and gift branches set name. When it is set, clearing the movement
        // method stops LinkMovementMethod from taking the touch, so the row's own click listener
        // fires.
        if(!TextUtils.isEmpty(name)) {
            // 有可点击的名字时，由整行的点击事件处理
            holder.content.setMovementMethod(null);
        }
        // The listener belongs to the holder and is reused. setData on every bind keeps it
        // pointing at the message now shown rather than the one the view held before recycling.
        holder.onClickListener.setData(name, msg);
        holder.content.setOnClickListener(holder.onClickListener);


        return convertView;
    }


    /**
     * 底部白色弹窗的项目
     */
    private void initPopupWindow(View parent, Context context, final UserBase firstuser, final UserBase seconduser) {
        // The popup and its views are built once and reused. Only the labels and listeners change
        // per call, so each listener captures the users from this call. The window fills the
        // parent, so a tap outside the card lands on ll_pop and dismisses it.
        if (context == null)
            return;
        if (popView == null)
            popView = View.inflate(context, R.layout.popupwindow_report, null);
        if (popupWindowChoseUser == null) {
            popupWindowChoseUser = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindowChoseUser.setFocusable(true);
            popupWindowChoseUser.setBackgroundDrawable(new BitmapDrawable());
            popupWindowChoseUser.setOutsideTouchable(true);
            ll_pop = (LinearLayout) popView.findViewById(R.id.ll_pop);
            firstUser = (TextView) popView.findViewById(R.id.tv_report);
            secondUser = (TextView) popView.findViewById(R.id.tv_pushto_backlist);
            tv_cancel = (TextView) popView.findViewById(R.id.tv_cancel);
        }
        firstUser.setText(firstuser.getNickname());
        // The second entry reads as the fixed "me" literal when its uid equals the logged-in
        // user's.
        secondUser.setText(seconduser.getUid() == NsApp.mUserBase.getUid() ? "我" : seconduser.getNickname());

        // Choosing a user opens the operation dialog through onClickItem first. onChatOrSendGift
        // is then registered so that the flow can close this popup.
        firstUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItem("" + firstuser.getUid(), firstuser.getNickname());
                if (operationManager == null)
                    operationManager = new MBOperationManager();
                operationManager.setOnChatOrSendGift(onChatOrSendGift);
            }
        });

        secondUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItem("" + seconduser.getUid(), seconduser.getNickname());
                if (operationManager == null)
                    operationManager = new MBOperationManager();
                operationManager.setOnChatOrSendGift(onChatOrSendGift);

            }


        });

        // Both cancel and the background container dismiss the popup.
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

        // Anchored at the bottom of the given parent view with no offset.
        popupWindowChoseUser.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Chooses dialog arguments by two questions: is the viewer the room's artist, and is the
     * tapped uid the artist's. The first int is 1 for the artist, 2 for a user with managerLevel
     * above 0, and 3 otherwise. The second is 4 when the target is the artist and 5 otherwise.
     * Room info is passed only for artist targets.
     */
    public void onClickItem(String uid, String nickname) {

        if (operationManager == null)
            operationManager = new MBOperationManager();

        // This compares the logged-in uid, so NsApp.mUserBase must be set; both click paths check
        // login before reaching here. mContext must also be an Activity because of the casts
        // below.
        if (NsApp.mUserBase.getUid() == fragment.getRoomInfo().getArtistuid()) {


            if (!TextUtils.isEmpty(uid) && uid.equals("" + fragment.getRoomInfo().getArtistuid())) {
                NSLog.e("ChatAdapter","主主fragment.getRoomInfo()="+fragment.getRoomInfo()+";fragment.getRoomId()="+fragment.getRoomId()+";uid="+uid);
                operationManager.showOperationDialog(((Activity) mContext), 1, 4, fragment.getRoomInfo(), null, fragment.getRoomId(), uid, null, null, nickname, fragment, 0);
            } else {
                NSLog.e("ChatAdapter","主普fragment.getRoomInfo()="+fragment.getRoomInfo()+";fragment.getRoomId()="+fragment.getRoomId()+";uid="+uid);
                operationManager.showOperationDialog(((Activity) mContext), 1, 5, null, null, fragment.getRoomId(), uid, null, null, nickname, fragment, 0);

            }


        } else {

            if (!TextUtils.isEmpty(uid) && uid.equals("" + fragment.getRoomInfo().getArtistuid())) {
                NSLog.e("ChatAdapter","普主fragment.getRoomInfo()="+fragment.getRoomInfo()+";fragment.getRoomId()="+fragment.getRoomId()+";uid="+uid);
                // When a non-artist views the artist, the uid argument is an empty string rather
                // than the artist's uid.
                operationManager.showOperationDialog(((Activity) mContext), NsApp.mUserBase.getManagerLevel() > 0 ? 2 : 3, 4, fragment.getRoomInfo(), null, fragment.getRoomId(), "", null, null, nickname, fragment, 0);
            } else {
                NSLog.e("ChatAdapter","普普fragment.getRoomInfo()="+fragment.getRoomInfo()+";fragment.getRoomId()="+fragment.getRoomId()+";uid="+uid);
                operationManager.showOperationDialog(((Activity) mContext), NsApp.mUserBase.getManagerLevel() > 0 ? 2 : 3, 5, null, null, fragment.getRoomId(), uid, null, null, nickname, fragment, 0);
            }
        }
    }

    /**
     * 重新下载礼物列表
     */
    private void reDownloadGiftResource() {
        // The explicit component plus the getgiftlist action and isReload true ask DownLoadService
        // to fetch the gift list again. Each call sends a new start request.
        ComponentName componentName = new ComponentName(mContext, DownLoadService.class);
        Intent server = new Intent("com.ixvavel.sixninexiu.service.DownLoadService.getgiftlist");
        server.setComponent(componentName);
        server.putExtra("isReload", true);
        mContext.startService(server);
    }


    /**
     * A whole-line link that opens AdvertiseActivity with the URL in the "url" extra. It is drawn
     * underlined in the system colour.
     */
    class ActivityLink extends ClickableSpan {
        private String url = "";

        public ActivityLink(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {

            Intent intent = new Intent(mContext, AdvertiseActivity.class);
            intent.putExtra("url", url);
            mContext.startActivity(intent);

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(mContext.getResources().getColor(R.color.live_chat_system_default));
            ds.setUnderlineText(true);
        }
    }


    /**
     * A link that leaves the current room and opens another through Utils.openLiveRoom.
     */
    class RoomLink extends ClickableSpan {

        private String rid = "";
        private String isPlay = "0";
        private int roomtype = 1;

        public RoomLink(String rid, String play, int roomtype) {
            this.rid = rid;
            this.isPlay = play;
            this.roomtype = roomtype;
        }

        @Override
        public void onClick(View widget) {

            //直接退出直播间
            if (null != fragment) {
                // The current screen is finished before the new room opens.
                fragment.finish();
            }
            // Room id "99001" forces room type 2. The field itself is overwritten, so the value
            // stays changed for later taps on this span.
            if ("99001".equals("" + rid)) {
                roomtype = 2;
            }
            Utils.openLiveRoom(mContext, roomtype, "" + rid, 1, "");

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(mContext.getResources().getColor(R.color.live_chat_system_default));
            ds.setUnderlineText(true);
        }
    }

    /**
     * Fixed-offset links inside system text. Types 0 and 1 start the partner login flow and type 2
     * opens recharge. When no login listener is registered, a toast is shown instead. Other type
     * values do nothing.
     */
    class DefaultLink extends ClickableSpan {

        private int type;

        public DefaultLink(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View widget) {
            switch (type) {
                case 0: {
                    if (null != NsLive.loginListener) {
                        NsLive.loginListener.stratLogin();
                    } else {
                        MyToast.makeToastMiddle(mContext, "调起合作方登录");
                    }
                    break;
                }
                case 1: {
                    if (null != NsLive.loginListener) {
                        NsLive.loginListener.stratLogin();
                    } else {
                        MyToast.makeToastMiddle(mContext, "调起合作方登录");
                    }
                    break;
                }
                // Recharge needs a logged-in user, so a null user is sent to login first. The
                // activity starts from the fragment's context rather than mContext.
                case 2:
                    // 登录后才能打开充值界面
                    if (NsApp.mUserBase == null) {
                        //未登录

                        if (null != NsLive.loginListener) {
                            NsLive.loginListener.stratLogin();
                        } else {
                            MyToast.makeToastMiddle(mContext, "调起合作方登录");
                        }
                    } else {

                        Intent intent = new Intent(mContext, ZhifuActivity.class);
                        fragment.getContext().startActivity(intent);
                    }


                    break;
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Drawn in the selected-text colour without an underline, unlike the underlined room
            // and activity links.
            ds.setColor(mContext.getResources().getColor(R.color.public_selece_textcolor));
            ds.setUnderlineText(false);
        }

    }

    /**
     * Holds the row's TextView and a listener created once per holder, so binds reuse it instead
     * of creating one per row.
     */
    class Holder {
        TextView content;
        public MyOnClickListener onClickListener = new MyOnClickListener();
    }
    /**
     * Row-level click handler. Login is required first, then a non-empty name and the debounce
     * check. With no target uid the single-user dialog opens; otherwise a popup offers both users.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private String fname;
        private ChatMessage fmsg;

        public void setData(String name, ChatMessage msg) {
            this.fname = name;
            this.fmsg = msg;
        }

        @Override
        public void onClick(View v) {
            if (NsApp.mUserBase == null) {//未登录，添加登录权限验证
                Utils.startLogin(((Activity) mContext), NsApp.applicationContext.getResources().getString(R.string.live_login_audience));
                return;
            }
            if (TextUtils.isEmpty(fname))
                return;
            // 防误操作
            if (Utils.isNotClickable()) {
                // Utils.isNotClickable drops taps that come too soon after the last one.
                return;
            } else {
                // The target uid is turned into text; "0" means the message had no target.
                String str = "" + fmsg.getDstuid();
                if (TextUtils.isEmpty(str) || "0".equals(str)) {
                    str = String.valueOf(fmsg.getUid());
                    onClickItem(str, fname);
                } else {
                    UserBase userBase;
                    UserBase targetUserBase;
                    // When the viewer sent the message, the target is listed first and the viewer
                    // second. For example, with uid 5 (me) and dstuid 9, the popup shows user 9
                    // and then the "me" label.
                    if (fmsg.getUid() == NsApp.mUserBase.getUid()) {
                        userBase = new UserBase(fmsg.getDstuid(), fmsg.getDstusername());
                        targetUserBase = new UserBase(fmsg.getUid(), fmsg.getNickname());
                    } else {
                        userBase = new UserBase(fmsg.getUid(), fmsg.getNickname());
                        targetUserBase = new UserBase(fmsg.getDstuid(), fmsg.getDstusername());
                    }
                    initPopupWindow(fragment.getCurrentView(), mContext, userBase, targetUserBase);
                }
            }
        }
    }

    //设置昵称级别图标：-1为神秘人，0为主播等级，1为用户等级
    public void setLevelDrawable(SpannableStringBuilder builder, int levelType, int level, int start, int end) {
        // A levelType of -1 gives the mystery icon, 0 the host level icon and 1 the user level
        // icon; any other value passes resource id 0. These spans are not cached, so a new
        // VerticalImageSpan is made on every call.
        int resId;
        if (levelType == -1)
            resId = R.drawable.mystery_level_icon;
        else if (levelType == 0)
            resId = Utils.getHostLevelDrawable(level);
        else if (levelType == 1)
            resId = Utils.getUserLevelDrawable(level);
        else
            resId = 0;
        VerticalImageSpan span = new VerticalImageSpan(mContext, resId, 0);
        builder.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public void setLoveFansLevelDrawable(SpannableStringBuilder builder, int loveLevelId, int start, int end) {
        // Decodes the badge bitmap once per resource id and reuses the cached span on later calls.
        // The cache is shared with the VIP and guard badges.
        int resId = Utils.getLoveFansLevelDrawable(loveLevelId);
        if (littleUserLevelCache.get(resId) == null) {
            Bitmap map = BitmapFactory.decodeResource(mContext.getResources(), resId);
            VerticalImageSpan span = new VerticalImageSpan(mContext, map);
            builder.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            littleUserLevelCache.put(resId, span);
        } else {
            builder.setSpan(littleUserLevelCache.get(resId), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    public void setVipLevelDrawable(SpannableStringBuilder builder, long vipId, int start, int end) {
        // Same caching pattern as the love-fan badge, keyed by the drawable that Utils resolves
        // from the VIP id.
        int resId = Utils.getVipIdDrawable(vipId);
        if (littleUserLevelCache.get(resId) == null) {
            Bitmap map = BitmapFactory.decodeResource(mContext.getResources(), resId);
            VerticalImageSpan span = new VerticalImageSpan(mContext, map);
            builder.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            littleUserLevelCache.put(resId, span);
        } else {
            builder.setSpan(littleUserLevelCache.get(resId), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    public void setGuardLevelDrawable(SpannableStringBuilder builder, long vipId, int level, int start, int end) {

        // The guard drawable depends on both the guard id and the level, and the resolved resource
        // id is the cache key.
        int vipAndLevelId = Utils.getGuardLevelDrawable(vipId, level);
        if (littleUserLevelCache.get(vipAndLevelId) == null) {
            Bitmap map = BitmapFactory.decodeResource(mContext.getResources(), vipAndLevelId);
            VerticalImageSpan span = new VerticalImageSpan(mContext, map);
            builder.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            littleUserLevelCache.put(vipAndLevelId, span);
        } else {
            builder.setSpan(littleUserLevelCache.get(vipAndLevelId), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 去掉用户没有的标签
     */
    public String removeTagForContent(String content,ChatMessage msg) {
        // Removes each tag the sender lacks. The level tag goes only when both srclevel and
        // srcwealth are -1, and it goes without a following space. The guard, VIP, love and
        // operator tags go with one trailing space. They are kept only for guard ids 90001 to
        // 90004, VIP ids 800001 to 800004, a non-zero love level and source identity "3".
        if (msg.getSrclevel() == -1 && msg.getSrcwealth() == -1) {
           content = content.replace(mLevelTag, "");
        }
        if (msg.getGuardId() != 90001 && msg.getGuardId() != 90002 && msg.getGuardId() != 90003 && msg.getGuardId() != 90004) {
           content = content.replace(mGuardTag + " ", "") ;
        }
        if (msg.getVipId() != 800001 && msg.getVipId() != 800002 && msg.getVipId() != 800003 && msg.getVipId() != 800004) {
            content = content.replace(mVipTag + " ", "");
        }
        if (msg.getLoveLevel() == 0) {
            content = content.replace(mLoveTag + " ", "");
        }
        if ( TextUtils.isEmpty(msg.getSrcidentity()) ||!msg.getSrcidentity().equals("3")) {
            content = content.replace(mOperator + " ","");
        }
        return content;
    }
    /**
     * Returns the offset where the nickname begins: the end of the last tag handled, plus 1 for
     * the separator. Tags are handled in a fixed order: level, guard, VIP, love, operator. They
     * must appear in that order in the template for the result to land after all of them.
     */
    public int setSrcNameTag(String str, ChatMessage msg, SpannableStringBuilder builder) {
        int nameA1 = 0;
        //显示等级
        if ("神秘人".equals(msg.getNickname())) {
            // A mystery sender gets one mystery icon over the whole tag run. For example,
            // "[level]" (7) plus "[vip]" and its space (6) make 13, so the icon covers 0..13 and
            // the method returns 14.
            if (str.contains(mLevelTag))
                nameA1 += mLevelTag.length();
            if (str.contains(mGuardTag))
                nameA1 += mGuardTag.length() + 1;
            if (str.contains(mVipTag))
                nameA1 += mVipTag.length() + 1;
            if (str.contains(mLoveTag))
                nameA1 += mLoveTag.length() + 1;//铁粉等级
            setLevelDrawable(builder, -1, msg.getSrclevel(), 0, nameA1);
        } else {
            if (str.contains(mLevelTag)) {
                int typeRole = 1;//1是普通用户
                // The sender counts as host when their uid matches the room's artist uid. Without
                // room info, the user level is used.
                if (fragment.getRoomInfo() != null) {
                    if (msg.getUid() == fragment.getRoomInfo().getArtistuid()) {
                        typeRole = 0;
                    }
                } else {
                    typeRole = 1;
                }

                // A missing level is derived from wealth and written back into the message, so
                // later binds skip this step. When wealth is also -1 the method returns 1 at once,
                // and no later tag gets its icon.
                if (msg.getSrclevel() == -1) {
                    if (msg.getSrcwealth() == -1) {
                        nameA1 = 1;
                        return nameA1;
                    } else {
                        if (typeRole == 0) {
                            msg.setSrclevel(Utils.getHostLevel("" + msg.getSrcwealth()));
                        } else {
                            msg.setSrclevel(Utils.getUserLevel(msg.getSrcwealth()));
                        }
                    }
                }
                // The level icon is placed at 0..7, so the level tag must open the string.
                setLevelDrawable(builder, typeRole, msg.getSrclevel(), 0, mLevelTag.length());
                nameA1 = mLevelTag.length();
            }
            if (str.contains(mGuardTag)) {
                nameA1 = str.indexOf(mGuardTag);
                int mGuardTagLength = mGuardTag.length() + nameA1;
                setGuardLevelDrawable(builder, msg.getGuardId(), msg.getGuardLevel(), nameA1, mGuardTagLength);
                nameA1 = mGuardTagLength;
            }
            if (str.contains(mVipTag)) {
                nameA1 = str.indexOf(mVipTag);
                int mVipLength = mVipTag.length() + nameA1;
                setVipLevelDrawable(builder, msg.getVipId(), nameA1, mVipLength);
                nameA1 = mVipLength;
            }

            if (str.contains(mLoveTag)){
                nameA1 = str.indexOf(mLoveTag);
                int mLoveTagLength = mLoveTag.length() + nameA1;
                setLoveFansLevelDrawable(builder, msg.getLoveLevel(),nameA1,mLoveTagLength);
                nameA1 = mLoveTagLength;
            }
            //设置运营标签
            if (str.contains(mOperator)){
                nameA1 = str.indexOf(mOperator);
                int mOperatorTagLength = nameA1 + mOperator.length();
                //需要加入缓存的drawable
                int drawableId  = R.drawable.chat_operator_icon ;
                // The operator badge is decoded once and its span reused through a single-entry
                // cache.
                if (littleUserOperaterCache.get(drawableId) == null) {
                    Bitmap map = BitmapFactory.decodeResource(mContext.getResources(), drawableId);
                    VerticalImageSpan span = new VerticalImageSpan(mContext, map);
                    builder.setSpan(span, nameA1,mOperatorTagLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    littleUserOperaterCache.put(drawableId, span);
                } else {
                    builder.setSpan(littleUserOperaterCache.get(drawableId),nameA1,mOperatorTagLength , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                nameA1 = mOperatorTagLength;
            }
        }
        return nameA1 +1;//+1的目的为了 尾部间隔
    }

    public void setEnterRoomTextSpan(String str, ChatMessage msg, SpannableStringBuilder builder, boolean isText) {
        // nameA2 marks the end of the identity prefix plus the nickname. The corner-bracketed
        // number starts one character after it, and the car name starts 5 characters past the
        // number. With nameA1 8, identity "VIP" and "Ann": nameA2 14, number "【123】" at 15..20,
        // car at 19.
        int nameA1 = setSrcNameTag(str, msg, builder);

        int nameA2 = nameA1;
        if (msg.getNickname() != null) {
            nameA2 += msg.getIntoRoomIdentity().length() + msg.getNickname().length();
        }

        if (!TextUtils.isEmpty(msg.getIntoRoomIdentity())) {
            builder.setSpan(new ForegroundColorSpan(
                            mContext.getResources().getColor(
                                    R.color.mb_live_chat_user_name)),
                    nameA1, nameA1 + msg.getIntoRoomIdentity().length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // 靓号
        if (getBeautifulNumbers(msg).length() > 0) {
            builder.setSpan(
                    new ForegroundColorSpan(mContext.getResources()
                            .getColor(R.color.mb_operation_manager_showinfo_red_font)),
                    nameA2 + 1,
                    nameA2 + 1 + getBeautifulNumbers(msg).length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // This is true only for the car templates. With a cached car image the picture covers as
        // many characters as the car name; otherwise the car name is coloured red and a
        // gift-resource reload is requested.
        if (isText) {

            File carFile = Utils.getCachDir(mContext);

            carFile = new File(carFile, "/car" + msg.getCarId());
            if (carFile.exists()) {
                if (littleCarCache.get(msg.getCarId()) == null) {
                    Bitmap map = ImageLoader.getInstance().loadImageSync("file://" + carFile.getAbsolutePath());
                    VerticalImageSpan span = new VerticalImageSpan(mContext, map, 1);
                    builder.setSpan(
                            span, nameA2 + getBeautifulNumbers(msg).length() + 5,
                            nameA2 + getBeautifulNumbers(msg).length() + 5
                                    + msg.getCarName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    littleCarCache.put(msg.getCarId(), span);
                } else {
                    builder.setSpan(littleCarCache.get(msg.getCarId()), nameA2 + getBeautifulNumbers(msg).length() + 5,
                            nameA2 + getBeautifulNumbers(msg).length() + 5
                                    + msg.getCarName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            } else {
                builder.setSpan(
                        new ForegroundColorSpan(mContext.getResources()
                                .getColor(R.color.live_chat_nickname_red)),
                        nameA2 + getBeautifulNumbers(msg).length() + 5,
                        nameA2 + getBeautifulNumbers(msg).length() + 5
                                + msg.getCarName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                reDownloadGiftResource();
            }
        }
    }

    public void setChatContentSpan(String str, ChatMessage msg, SpannableStringBuilder builder, boolean isTarget) {
        // The sender span covers the converted nickname plus one following character. The target
        // starts two characters later and also covers one extra character. For example, nameA1 8
        // and "Ann" give 8..12, and target "Bo" gives 14..17.
        int nameA1 = setSrcNameTag(str, msg, builder);

        int nameA2 = dealName(msg.getNickname()).length() + nameA1 + 1;

        //设置触发者昵称的修饰效果
        builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.public_selece_textcolor)), nameA1, nameA2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        if (isTarget) {
            int targetStart = nameA2 + 2;
            int targetEnd = targetStart + msg.getDstusername().length() + 1;
            //设置被赠送者昵称的修饰效果
            builder.setSpan(new ForegroundColorSpan(mContext.getResources()
                    .getColor(R.color.public_selece_textcolor)), targetStart, targetEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Takes the characters between the first ".gif" of the content and the last "_" before it. For example,
     * "x_12.gif" yields " [#colorbar12#] ".
     */
    public SpannableStringBuilder getColorBarText(ChatMessage msg) {
        // The caller has already checked that ".gif" is present. If no underscore comes before it,
        // startPos is -1 and the whole prefix before ".gif" is taken. The built tag is turned into
        // an image span by Utils.getExpressionString using a pattern for "[#word#]" tags.
        String imgText;
        int endPos = msg.getContent().indexOf(".gif");
        int startPos = msg.getContent().lastIndexOf("_", endPos);
        imgText = " [#colorbar" + msg.getContent().substring((startPos + 1), endPos) + "#] ";
        return Utils.getExpressionString(mContext, imgText, "\\[#\\w+#\\]");
    }

    /**
     * 靓号
     *
     * @param msg
     * @return
     */
    private String getBeautifulNumbers(ChatMessage msg) {
        // Returns the account id wrapped in corner brackets when it is 1 to 7 characters long, and
        // an empty string otherwise. The brackets add 2 to the length used in the enter-room
        // offsets; for example, "12345" gives a 7-character string.
        if (!TextUtils.isEmpty(msg.getAccountid()) && msg.getAccountid().length() >= 1 && msg.getAccountid().length() <= 7) {
            return "【" + msg.getAccountid() + "】";
        } else {
            return "";
        }
    }

}
