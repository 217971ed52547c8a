/*
 * One match video as received: channel data, media addresses, counters, flags and timing, all held
 * as strings. Only the collect flag, like flag and comment count have setters, so these are the
 * only values that can change after the object is built.
 */
package com.aldano.game.future.video.entry;

import java.io.Serializable;

/**
 * 赛事视频
 */
public class MathVideoModel implements Serializable {
    private String channel_icon;
    private String channel_id;
    private String channel_name;
    private String channel_video_num;
    private String comment_count;
    /**
     * Duration is text; its format and unit are not fixed here, so parse it before doing
     * arithmetic.
     */
    private String duration;
    private String har_pic;
    /**
     * is_ban_comment, is_collect and is_hitlike are string flags, so compare them against the
     * exact strings the server sends.
     */
    private String is_ban_comment;
    private String is_collect;
    private String is_hitlike;
    private String news_id;
    private String play_url;
    private String quality;
    /**
     * read_count and comment_count are text, so changing a count means parsing, adjusting and
     * writing back a string.
     */
    private String read_count;
    private String release_time;
    private String title;

    public String getChannel_icon() {
        return channel_icon;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public String getChannel_video_num() {
        return channel_video_num;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getDuration() {
        return duration;
    }

    public String getHar_pic() {
        return har_pic;
    }

    public String getIs_ban_comment() {
        return is_ban_comment;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public String getIs_hitlike() {
        return is_hitlike;
    }

    public String getNews_id() {
        return news_id;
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

    public String getRelease_time() {
        return release_time;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Replaces the collect flag string in place; any screen holding this same object sees the new
     * value.
     */
    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public void setIs_hitlike(String is_hitlike) {
        this.is_hitlike = is_hitlike;
    }

    /**
     * Takes the new count as text. For example, to add one to "9", parse it, add 1 and pass "10".
     */
    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }
}
