/*
 * Models one list item built mostly from server fields, plus client-side state such as the select
 * flag, an ad object and a styled text builder. Most fields are read-only; the setters cover
 * counters, follow and like flags, status, ids, news_type and ad fields that client code may
 * change after creation. The builder and the TTFeedAd are transient, so Java serialization drops
 * them and a deserialized copy returns null from getBuilder and getcAd.
 */
package com.aldano.game.server.entry;

import android.text.SpannableStringBuilder;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 资讯/视频/动态列表项
 */
public class Information implements Serializable {
    /**
     * Ad flag written through setAD; ADLink and ADPci also have setters, so an ad entry can be
     * filled in by client code rather than only from received data.
     */
    private boolean AD;
    private String ADLink;
    private String ADPci;
    /**
     * Skipped by Java serialization; after a round trip the styled text is gone and has to be set
     * again through setBuilder.
     */
    private transient SpannableStringBuilder builder;
    /**
     * Ad object from the imported openadsdk, also transient, so it is never written out with the
     * rest of the item.
     */
    private transient TTFeedAd cAd;
    private String channel_id;
    private String channel_name;
    private String check_status;
    /**
     * Counts are Strings even where setters exist, so a change by one means parse, add and format:
     * "12" becomes "13", while a non-numeric value makes Integer.parseInt throw
     * NumberFormatException.
     */
    private String comment_count;
    private String content;
    private String duration;
    /**
     * firm_finish and idcard_finish are ints while is_follow, is_hitlike and is_original are
     * Strings, so the first kind compares against 0 and the second against text such as "0".
     */
    private int firm_finish;
    private String har_pic;
    private String headerimage;
    private String headerimage_bz;
    private String hit_count;
    private int idcard_finish;
    private String is_follow;
    private String is_hitlike;
    private String is_original;
    private String issuer;
    private String news_id;
    private String news_type;
    private String nickname;
    /**
     * pic holds plain strings and pic_arr holds PicArrBean entries with sizes; the two lists are
     * independent, and either is null when not filled.
     */
    private ArrayList<String> pic;
    private ArrayList<PicArrBean> pic_arr;
    private String play_url;
    private String quality;
    private String read_count;
    private String read_time;
    private String release_time;
    private String schedule_id;
    /**
     * Nothing here sets select except setSelect, so it starts false until that call or
     * deserialization changes it.
     */
    private boolean select;
    private String session_id;
    private String share_count;
    private String signature;
    private String status;
    /**
     * template_id is an int, so a missing value reads as 0 rather than null as the String fields
     * do.
     */
    private int template_id;
    private String title;
    private String type;
    private String uid;
    private String video_pic;

    public String getADLink() {
        return ADLink;
    }

    public String getADPci() {
        return ADPci;
    }

    public SpannableStringBuilder getBuilder() {
        return builder;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public String getCheck_status() {
        return check_status;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getContent() {
        return content;
    }

    public String getDuration() {
        return duration;
    }

    public int getFirm_finish() {
        return firm_finish;
    }

    public String getHar_pic() {
        return har_pic;
    }

    public String getHeaderimage() {
        return headerimage;
    }

    public String getHeaderimage_bz() {
        return headerimage_bz;
    }

    public String getHit_count() {
        return hit_count;
    }

    public int getIdcard_finish() {
        return idcard_finish;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public String getIs_hitlike() {
        return is_hitlike;
    }

    public String getIs_original() {
        return is_original;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getNews_id() {
        return news_id;
    }

    public String getNews_type() {
        return news_type;
    }

    public String getNickname() {
        return nickname;
    }

    public ArrayList<String> getPic() {
        return pic;
    }

    public ArrayList<PicArrBean> getPic_arr() {
        return pic_arr;
    }

    public String getPlay_url() {
        return play_url;
    }

    public String getQuality() {
        return quality;
    }

    public String getRead_count() {
        return read_count;
    }

    public String getRead_time() {
        return read_time;
    }

    public String getRelease_time() {
        return release_time;
    }

    public String getSchedule_id() {
        return schedule_id;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getShare_count() {
        return share_count;
    }

    public String getSignature() {
        return signature;
    }

    public String getStatus() {
        return status;
    }

    public int getTemplate_id() {
        return template_id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getVideo_pic() {
        return video_pic;
    }

    public TTFeedAd getcAd() {
        return cAd;
    }

    public boolean isSelect() {
        return select;
    }

    public void setAD(boolean AD) {
        this.AD = AD;
    }

    public void setBuilder(SpannableStringBuilder builder) {
        this.builder = builder;
    }

    public void setCheck_status(String check_status) {
        this.check_status = check_status;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public void setHit_count(String hit_count) {
        this.hit_count = hit_count;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public void setIs_hitlike(String is_hitlike) {
        this.is_hitlike = is_hitlike;
    }

    public void setNews_type(String news_type) {
        this.news_type = news_type;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setcAd(TTFeedAd cAd) {
        this.cAd = cAd;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setADLink(String ADLink) {
        this.ADLink = ADLink;
    }

    public void setADPci(String ADPci) {
        this.ADPci = ADPci;
    }

    /**
     * Width and height are Strings; an aspect ratio needs both parsed first, e.g. "1080" over
     * "720" gives 1.5.
     */
    public static class PicArrBean implements Serializable {
        private String height;
        private String pic;
        private String pic_bz;
        private String width;

        public String getHeight() {
            return height;
        }

        public String getPic() {
            return pic;
        }

        public String getPic_bz() {
            return pic_bz;
        }

        public String getWidth() {
            return width;
        }
    }
}
