/*
 * Full record of one dynamic post: author profile and int verification flags, text, pictures, add
 * time, read and comment counts, and the viewer's collect, follow and like flags. The four setters
 * cover only the viewer flags and the comment count, so the rest stays as received.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 动态详情
 */
public class DynamicDetailBean implements Serializable {
    private String add_time;
    private String comment_count;
    private String content;
    private String dynamic_id;
    /**
     * firm_finish and idcard_finish are ints that read 0 when never set.
     */
    private int firm_finish;
    private String headerimage;
    private int idcard_finish;
    private String is_collect;
    private String is_follow;
    private String is_hitlike;
    private String nickname;
    /**
     * Uses the same Information.PicArrBean element type as CommentInformation.News.pic_arr, so
     * picture handling can be shared between the two.
     */
    private ArrayList<Information.PicArrBean> pic_arr;
    private String read_count;
    private String uid;

    public String getAdd_time() {
        return add_time;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getContent() {
        return content;
    }

    public String getDynamic_id() {
        return dynamic_id;
    }

    public int getFirm_finish() {
        return firm_finish;
    }

    public String getHeaderimage() {
        return headerimage;
    }

    public int getIdcard_finish() {
        return idcard_finish;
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

    public String getNickname() {
        return nickname;
    }

    public ArrayList<Information.PicArrBean> getPic_arr() {
        return pic_arr;
    }

    public String getRead_count() {
        return read_count;
    }

    public String getUid() {
        return uid;
    }

    /**
     * The flag setters replace the string in place. Any view holding this same instance sees the
     * change.
     */
    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public void setIs_hitlike(String is_hitlike) {
        this.is_hitlike = is_hitlike;
    }

    /**
     * Counts are strings; for example, to go from "2" to "3" the caller parses, adds one and
     * re-formats.
     */
    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }
}
