/*
 * One entry in a comment list: id, time, text, author nickname and avatar, two int completion
 * flags, an int reply count and an untyped sub_comment. Every field has a setter, so an entry can
 * be filled in code as well as from a response.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

/**
 * 评论列表项
 */
public class CommentNewBean implements Serializable {
    /**
     * Unlike the string counters in most beans here, this count is an int and defaults to 0.
     */
    private int comment_count;
    private String comment_id;
    private String comment_time;
    private String content;
    /**
     * firm_finish and idcard_finish are ints and read 0 when never set.
     */
    private int firm_finish;
    private String headerimage_bz;
    private int idcard_finish;
    private String nickname;
    /**
     * Typed as Object, so it holds whatever was stored. Callers must check its runtime type before
     * casting; the nested Sub_Comment is one shape that can be given to setSub_comment.
     */
    private Object sub_comment;
    private String uid;

    public int getComment_count() {
        return comment_count;
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getComment_time() {
        return comment_time;
    }

    public String getContent() {
        return content;
    }

    public int getFirm_finish() {
        return firm_finish;
    }

    public String getHeaderimage_bz() {
        return headerimage_bz;
    }

    public int getIdcard_finish() {
        return idcard_finish;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Returns the stored object as is, with no conversion; may be null.
     */
    public Object getSub_comment() {
        return sub_comment;
    }

    public String getUid() {
        return uid;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public void setComment_time(String comment_time) {
        this.comment_time = comment_time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFirm_finish(int firm_finish) {
        this.firm_finish = firm_finish;
    }

    public void setHeaderimage_bz(String headerimage_bz) {
        this.headerimage_bz = headerimage_bz;
    }

    public void setIdcard_finish(int idcard_finish) {
        this.idcard_finish = idcard_finish;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSub_comment(Object sub_comment) {
        this.sub_comment = sub_comment;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Holds a reply's text and author nickname. Both are set through the two setters, and this
     * class exposes neither through a getter.
     */
    public static class Sub_Comment implements Serializable {
        private String content;
        private String nickname;

        public void setContent(String content) {
            this.content = content;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
