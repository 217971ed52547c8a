/*
 * One video item for lists and detail screens: author profile, review status, media addresses,
 * counters and the viewer's follow, like and collect flags, mostly as strings. An item can also
 * carry a feed ad object from the ad SDK. That field is transient, so Java serialization of the
 * model, including inside SmallVideoBean, drops the ad and it comes back null.
 */
package com.aldano.game.future.video.entry;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 视频详情/列表项
 */
public class VideoModel implements Serializable {
    /**
     * Transient means default Java serialization skips this field, so it lives only in memory and
     * is null on a deserialized copy.
     */
    private transient TTFeedAd ad;
    /**
     * check_status and check_status_note are strings, kept exactly as received.
     */
    private String check_status;
    private String check_status_note;
    private String comment_count;
    private String display;
    private String duration;
    private String fans_count;
    /**
     * firm_finish and idcard_finish are ints, unlike most flags here, and read 0 when never set.
     */
    private int firm_finish;
    private String har_pic;
    private String headerimage;
    private String hit_count;
    private int idcard_finish;
    private String is_ban_comment;
    private String is_collect;
    private String is_follow;
    private String is_hitlike;
    private String issuer;
    private String news_id;
    private String news_type;
    private String nickname;
    /**
     * List of picture address strings. It stays null when never set, so check it before reading
     * its size.
     */
    private ArrayList<String> pic;
    private String play_url;
    /**
     * proportion and size are text. Parse them before using them in layout arithmetic.
     */
    private String proportion;
    private String quality;
    private String read_count;
    private String release_time;
    /**
     * Like the other counters, share_count is a string rather than a number.
     */
    private String share_count;
    private String signature;
    private String size;
    private String tags;
    private String title;
    private String uid;
    private String video_desc;

    /**
     * Returns null for ordinary video items and for any item restored through serialization.
     */
    public TTFeedAd getAd() {
        return ad;
    }

    public String getCheck_status() {
        return check_status;
    }

    public String getCheck_status_note() {
        return check_status_note;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getDisplay() {
        return display;
    }

    public String getDuration() {
        return duration;
    }

    public String getFans_count() {
        return fans_count;
    }

    /**
     * Returns the int flag, or 0 when the data lacked it.
     */
    public int getFirm_finish() {
        return firm_finish;
    }

    public String getHar_pic() {
        return har_pic;
    }

    public String getHeaderimage() {
        return headerimage;
    }

    public String getHit_count() {
        return hit_count;
    }

    public int getIdcard_finish() {
        return idcard_finish;
    }

    public String getIs_ban_comment() {
        return is_ban_comment;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public String getIs_hitlike() {
        return is_hitlike;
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

    /**
     * Returns the stored list itself, so changes made to it by the caller show up in this model.
     */
    public ArrayList<String> getPic() {
        return pic;
    }

    public String getPlay_url() {
        return play_url;
    }

    public String getProportion() {
        return proportion;
    }

    public String getQuality() {
        return quality;
    }

    public String getRead_count() {
        return read_count;
    }

    public String getRelease_time() {
        return release_time;
    }

    public String getShare_count() {
        return share_count;
    }

    public String getSignature() {
        return signature;
    }

    public String getSize() {
        return size;
    }

    public String getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Attaches an ad object to this item. Because the field is transient, the link holds only for
     * the in-memory instance.
     */
    public void setAd(TTFeedAd ad) {
        this.ad = ad;
    }

    /**
     * Counts are passed as strings. For example, going from "3" to "4" means parsing and
     * re-formatting.
     */
    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public void setHar_pic(String har_pic) {
        this.har_pic = har_pic;
    }

    /**
     * hit_count is text, like the other counters.
     */
    public void setHit_count(String hit_count) {
        this.hit_count = hit_count;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public void setIs_hitlike(String is_hitlike) {
        this.is_hitlike = is_hitlike;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public void setNews_type(String news_type) {
        this.news_type = news_type;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Stores the given list by reference; it is not copied.
     */
    public void setPic(ArrayList<String> pic) {
        this.pic = pic;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFans_count(String fans_count) {
        this.fans_count = fans_count;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * Sets the description text kept in video_desc.
     */
    public void setVideo_desc(String video_desc) {
        this.video_desc = video_desc;
    }
}
