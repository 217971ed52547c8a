/*
 * Turns broadcast chat messages into styled one-line marquee text and queues it on a
 * TextViewRunway. show either builds a zodiac-prize line from the message price or, in
 * setMarqueSource2, picks a string-resource template by message type. Each template is formatted
 * and painted white. Names are then recoloured and a gift icon is placed at character offsets that
 * assume the template's fixed text lengths. Only a non-empty result reaches display. The
 * constructor's context serves every resource, colour and cache-directory lookup.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvavel.sixninexiu.view.TextViewRunway;
import com.ixvavel.sixninexiu.view.VerticalImageSpan;

import java.io.File;

public class RunwayManager  {


    public static int TYPE_MOBILE_ROOM=1;
    /**
     * Target view. The constructor immediately hands it the base interface, so it must be non-null
     * when passed in.
     */
    private TextViewRunway sTextView=null;
    private Context context=null;
    public RunwayManager(TextViewRunway sTextView,Context context,LiveBaseInterface baseInterface){
        this.sTextView=sTextView;
        this.sTextView.setBaseInterface(baseInterface);
        this.context=context;

    }
    /**
     * Drops null messages. Otherwise this behaves exactly like show, which repeats the same null
     * check.
     */
    public void handleMessage(ChatMessage message){
        if(message==null)
            return;
        show(message);



    }
    public void show(ChatMessage message){

        // Starts empty so that an unmatched type leaves no text and the emptiness test below skips
        // display.
        SpannableStringBuilder sBuilder = new SpannableStringBuilder("");
        if(message==null)
            return;
        // Type "4" packs two counts into the price. Whole multiples of 100000 give lambcount, and
        // the remainder divided by 1000 gives count. For example, price 312000 gives lambcount 3
        // and count 12; anything below 1000 is discarded.
        if("4".equals(message.getType())){
            long price=message.getPrice();
            int lambcount=(int) (price/100000);
            int count=(int) (price%100000/1000);
            sBuilder = setZodiacSource(sBuilder, message.getNickname(),lambcount, count);
        }else {
            // A number of zero or less is shown as 1.
            int number = message.getNumber() > 0 ? message.getNumber() : 1;
            sBuilder = setMarqueSource2(sBuilder, message.getType(), message.getSubType(), message.getNickname(), message.getDstusername(),
                    message.getGiftName(), message.getGid() + "", message.getGiftCount() + "", message.getWin_beishu() + "",
                    message.getWin_price() + "", number + "", message.getGameName());
        }
        // Unknown types produce an empty builder, so nothing is shown and the view's visibility is
        // left as it was.
        if (!TextUtils.isEmpty(sBuilder.toString())) {
            display(sBuilder, message);
        }


    }

    /**
     * Makes the runway visible before queueing the new line on it; visibility is never reset in
     * this class.
     */
    private void display(SpannableStringBuilder sBuilder,ChatMessage message){

       sTextView.setVisibility(View.VISIBLE);
       sTextView.addAndPop(sBuilder,message);

    }



    /**
     * Each branch follows one pattern. It formats the type's string resource, appends it and
     * colours it white. It then colours names with mb_live_chat_user_name and puts a gift icon on
     * two characters, at offsets counted from the literal text lengths in the resource. The
     * hard-coded skips (3, 4, 9, 10, 13, 14, 15) must change together with the resource text, or
     * spans land on the wrong characters or past the end, which SpannableStringBuilder rejects
     * with an exception. type must be non-null, and nickname must be non-null in every matched
     * branch.
     */
    private SpannableStringBuilder setMarqueSource2(SpannableStringBuilder sBuilder, String type, int subType, String nickname,
                                                    String dstusername, String giftName, String gid,
                                                    String giftCount, String winBeishu, String winPrice, String num, String gameName) {
        String sendGiftName = "";
        // Example for type "1": nickname "ab", dstusername "cde" and giftCount "10" colour the
        // names over [0,2) and [6,9). spIndex then moves by 3 plus 2 to 14, and the icon covers
        // [14,16).
        if (type.equals("1")) {
            sendGiftName = context.getString(R.string.runway_sendgift, nickname, dstusername, giftCount, giftName);
            sBuilder.append(sendGiftName);
            sBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), 0,
                    sendGiftName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // spIndex is updated inside the setSpan arguments. Java evaluates them left to right,
            // so each assignment fixes the end of one span and the base for the next.
            int spIndex = 0;
            sBuilder.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name))
                    , spIndex, (spIndex = nickname.length()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sBuilder.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name))
                    , (spIndex += 4), (spIndex += dstusername.length()),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spIndex += 3;
            spIndex += giftCount.length();
            // The icon is decoded synchronously from the cache file named mgift plus the gift id,
            // so the caller blocks until the file is read.
            File cachFileDir = Utils.getCachDir(context);
            File giftFile = new File(cachFileDir, "/mgift" + gid);
            Bitmap bm = ImageLoader.getInstance().loadImageSync("file://" + giftFile.getAbsolutePath());
            sBuilder.setSpan(new VerticalImageSpan(context, bm, DynamicDrawableSpan.ALIGN_BASELINE), spIndex, (spIndex += 2),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        else if (type.equals("2")) {
            sendGiftName = context.getString(R.string.runway_egg, nickname, giftCount, giftName);
            sBuilder.append(sendGiftName);
            sBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), 0, sendGiftName.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            int spIndex = 0;
            sBuilder.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name))
                    , spIndex, (spIndex = nickname.length()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Type "2" colours only the sender; 9 template characters sit between the name and the
            // count.
            spIndex += 9;
            spIndex += giftCount.length();
            File cachFileDir = Utils.getCachDir(context);
            File giftFile = new File(cachFileDir, "/mgift" + gid);
            Bitmap bm = ImageLoader.getInstance().loadImageSync("file://" + giftFile.getAbsolutePath());
            sBuilder.setSpan(new VerticalImageSpan(context, bm, DynamicDrawableSpan.ALIGN_BASELINE), spIndex, (spIndex += 2),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        else if (type.equals("6")) {
            sendGiftName = context.getString(R.string.runway_redpacket, nickname, dstusername, giftCount, giftName);
            sBuilder.append(sendGiftName);
            sBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), 0, sendGiftName.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            int spIndex = 0;
            sBuilder.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name))
                    , spIndex, (spIndex = nickname.length()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Type "6" has a 3-character gap before the receiver name, unlike the 4 used by types
            // "1" and "13".
            sBuilder.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name))
                    , (spIndex += 3), (spIndex += dstusername.length()),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spIndex += 9;
            spIndex += giftCount.length();
            File cachFileDir = Utils.getCachDir(context);
            File giftFile = new File(cachFileDir, "/mgift" + gid);
            Bitmap bm = ImageLoader.getInstance().loadImageSync("file://" + giftFile.getAbsolutePath());
            sBuilder.setSpan(new VerticalImageSpan(context, bm, DynamicDrawableSpan.ALIGN_BASELINE), spIndex, (spIndex += 2),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        else if (type.equals("7")) {
            sendGiftName = context.getString(R.string.runway_luckywheel, nickname, giftCount, giftName);
            sBuilder.append(sendGiftName);
            sBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), 0, sendGiftName.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            int spIndex = 0;
            sBuilder.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name))
                    , spIndex, (spIndex = nickname.length()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Type "7" skips 10 template characters after the name before the count digits.
            spIndex += 10;
            spIndex += giftCount.length();
            File cachFileDir = Utils.getCachDir(context);
            File giftFile = new File(cachFileDir, "/mgift" + gid);
            Bitmap bm = ImageLoader.getInstance().loadImageSync("file://" + giftFile.getAbsolutePath());
            sBuilder.setSpan(new VerticalImageSpan(context, bm, DynamicDrawableSpan.ALIGN_BASELINE), spIndex, (spIndex += 2),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }/** type =="13"表示活动的广播*/
        else if (type.equals("13")) {
            // subType 1 to 3 picks the suffix phrase; any other subType formats with an empty
            // suffix. dstusername fills two template slots, but only its first occurrence is
            // coloured.
            String gift_id = "";
            if (subType == 1) {
                gift_id = "瞬间士气大增！";
            } else if (subType == 2) {
                gift_id = "瞬间气势如虹！";
            } else if (subType == 3) {
                gift_id = "瞬间霸气侧漏！";
            }
            sendGiftName = context.getString(R.string.runway_activity, nickname, dstusername, giftCount, giftName, dstusername, gift_id);
            sBuilder.append(sendGiftName);
            sBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), 0, sendGiftName.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            int spIndex = 0;
            sBuilder.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name))
                    , spIndex, (spIndex = nickname.length()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sBuilder.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name))
                    , (spIndex += 4), (spIndex += dstusername.length()),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spIndex += 3;
            spIndex += giftCount.length();
            File cachFileDir = Utils.getCachDir(context);
            File giftFile = new File(cachFileDir, "/mgift" + gid);
            Bitmap bm = ImageLoader.getInstance().loadImageSync("file://" + giftFile.getAbsolutePath());
            sBuilder.setSpan(new VerticalImageSpan(context, bm, DynamicDrawableSpan.ALIGN_BASELINE), spIndex, (spIndex += 2),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        else if (type.equals("17")) {
            sendGiftName = context.getString(R.string.runway_winning, nickname, giftName, winBeishu, num, winPrice);
            sBuilder.append(sendGiftName);
            sBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), 0, sendGiftName.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Types "17", "20" and "23" start their templates with 3 fixed characters, so the
            // nickname span begins at index 3. For "17", a nickname of length 4 is coloured over
            // [3,7), and the icon covers [11,13).
            int spIndex = 3;
            sBuilder.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name))
                    , 3, (spIndex += nickname.length()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spIndex += 4;
            File cachFileDir = Utils.getCachDir(context);
            File giftFile = new File(cachFileDir, "/mgift" + gid);
            Bitmap bm = ImageLoader.getInstance().loadImageSync("file://" + giftFile.getAbsolutePath());
            sBuilder.setSpan(new VerticalImageSpan(context, bm, DynamicDrawableSpan.ALIGN_BASELINE), spIndex, (spIndex += 2),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        else if (type.equals("18")) {
            sendGiftName = context.getString(R.string.runway_football, nickname, giftCount, giftName);
            sBuilder.append(sendGiftName);
            sBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), 0, sendGiftName.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            int spIndex = 0;
            sBuilder.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name))
                    , spIndex, (spIndex = nickname.length()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spIndex += 14;
            spIndex += giftCount.length();
            File cachFileDir = Utils.getCachDir(context);
            File giftFile = new File(cachFileDir, "/mgift" + gid);
            Bitmap bm = ImageLoader.getInstance().loadImageSync("file://" + giftFile.getAbsolutePath());
            sBuilder.setSpan(new VerticalImageSpan(context, bm, DynamicDrawableSpan.ALIGN_BASELINE), spIndex, (spIndex += 2),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        else if (type.equals("20")) {
            sendGiftName = context.getString(R.string.runway_thirdgame, nickname, gameName, winPrice);
            sBuilder.append(sendGiftName);
            sBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), 0, sendGiftName.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            int spIndex = 3;
            sBuilder.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name))
                    , 3, (spIndex += nickname.length()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Type "20" draws no icon; instead it colours the game name after a 3-character gap,
            // so gameName must be non-null here.
            sBuilder.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name))
                    , spIndex += 3, (spIndex += gameName.length()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        else if (type.equals("23")) {
            sendGiftName = context.getString(R.string.runway_babydoll, nickname, giftName);
            sBuilder.append(sendGiftName);
            sBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), 0, sendGiftName.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            int spIndex = 3;
            sBuilder.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name))
                    , 3, (spIndex += nickname.length()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Type "23" has no count in its template, so the icon sits a fixed 15 characters after
            // the nickname.
            spIndex += 15;
            File cachFileDir = Utils.getCachDir(context);
            File giftFile = new File(cachFileDir, "/mgift" + gid);
            Bitmap bm = ImageLoader.getInstance().loadImageSync("file://" + giftFile.getAbsolutePath());
            sBuilder.setSpan(new VerticalImageSpan(context, bm, DynamicDrawableSpan.ALIGN_BASELINE), spIndex, (spIndex += 2),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        else if (type.equals("26")) {
            sendGiftName = context.getString(R.string.runway_big_sailing, nickname, giftCount, giftName);
            sBuilder.append(sendGiftName);
            sBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), 0, sendGiftName.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            int spIndex = 0;
            sBuilder.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name))
                    , spIndex, (spIndex = nickname.length()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Type "26" skips 13 template characters after the name, then the count digits.
            spIndex += 13;
            spIndex += giftCount.length();
            File cachFileDir = Utils.getCachDir(context);
            File giftFile = new File(cachFileDir, "/mgift" + gid);
            Bitmap bm = ImageLoader.getInstance().loadImageSync("file://" + giftFile.getAbsolutePath());
            sBuilder.setSpan(new VerticalImageSpan(context, bm, DynamicDrawableSpan.ALIGN_BASELINE), spIndex, (spIndex += 2),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // Returns the same builder it received, either appended to or left unchanged.
        return sBuilder;
    }
    /**
     * Builds the zodiac line by hand rather than from a resource. It is the nickname, an
     * 8-character fixed prefix, then an optional lambcount segment and an optional count segment.
     * Each segment ends in two spaces that receive the icon span. With both counts zero, the line
     * is just the coloured nickname and the prefix, and it is still displayed.
     */
    public SpannableStringBuilder setZodiacSource(SpannableStringBuilder sBuilder, String nickname,int lambcount, int count) {

        StringBuffer zodiacSpanBuffer = new StringBuffer();
        zodiacSpanBuffer.append(nickname+"在十二生肖中获得");
        boolean isAdd100024 = false;
        // This segment has 5 text characters plus two spaces after the digits, which is why the
        // icon offset below adds 8, the digit count and 5.
        if (lambcount > 0) {
            zodiacSpanBuffer.append(lambcount+"辆兰博基尼  ");
            isAdd100024 =true;
        }
        if (count > 0) {
            zodiacSpanBuffer.append(count+"个小色孩  ");
        }
        sBuilder.append(zodiacSpanBuffer);
        int spIndex = 0;
        sBuilder.setSpan(
                new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name))
                , spIndex, (spIndex = nickname.length()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (isAdd100024) {
            // Example: nickname "ab" and lambcount 3 put spIndex at 2+8+1+5 = 16, so the first
            // icon covers the spaces at [16,18). Index 18 is also where the next segment starts.
            spIndex += 8;
            spIndex += ("" + lambcount).length();
            spIndex += 5;
            File cachFileDir = Utils.getCachDir(context);
            // The icon files for both segments use fixed gift ids rather than a message field.
            File giftFile = new File(cachFileDir, "/mgift100024");
            Bitmap bm = ImageLoader.getInstance().loadImageSync("file://" + giftFile.getAbsolutePath());
            sBuilder.setSpan(new VerticalImageSpan(context, bm, DynamicDrawableSpan.ALIGN_BASELINE), spIndex, (spIndex += 2),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (count > 0) {
            // spIndex sits after the first segment's icon, or after the nickname when there is no
            // first segment, in which case the fixed prefix is skipped first; this then skips the
            // count digits and the 4 characters that follow.
            if (!isAdd100024) {
                spIndex += 8;
            }
            // Continuing the example with count 12: spIndex goes 18+2+4 = 24, and the second icon
            // covers [24,26), the last two characters of the text.
            spIndex += ("" + count).length();
            spIndex += 4;
            File cachFileDir = Utils.getCachDir(context);
            File giftFile = new File(cachFileDir, "/mgift2000214");
            Bitmap bm = ImageLoader.getInstance().loadImageSync("file://" + giftFile.getAbsolutePath());
            sBuilder.setSpan(new VerticalImageSpan(context, bm, DynamicDrawableSpan.ALIGN_BASELINE), spIndex, (spIndex += 2),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return sBuilder;
    }
}
