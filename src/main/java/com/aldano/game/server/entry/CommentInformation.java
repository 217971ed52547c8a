/*
 * A comment written by the user, holding its time, text, parent comment value and author id,
 * bundled with a snapshot of the commented item in the nested News class. News has setters only
 * for its like flag and hit count, so those are the only parts of the snapshot that can change
 * after it is built.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的评论（含被评论的内容）
 */
public class CommentInformation implements Serializable {
    private String comment_time;
    private String content;
    private News news;
    /**
     * Kept as the raw string from the data; this class gives it no structure.
     */
    private String p_comment;
    private String uid;

    public String getComment_time() {
        return comment_time;
    }

    public String getContent() {
        return content;
    }

    public News getNews() {
        return news;
    }

    public String getP_comment() {
        return p_comment;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Carries both news_id and dynamic_id, plus an int news_type and template_id. This class does
     * not decide which id applies.
     */
    public static class News implements Serializable {
        private String comment_count;
        private String content;
        private String duration;
        private String dynamic_id;
        private String har_pic;
        private String headerimage_bz;
        private String hit_count;
        private String is_hitlike;
        private String news_id;
        /**
         * news_type and template_id are ints and read 0 when absent.
         */
        private int news_type;
        private String nickname;
        /**
         * Pictures appear in two forms: pic, a plain list of address strings, and pic_arr, a list
         * of Information.PicArrBean objects. Either may be null.
         */
        private ArrayList<String> pic;
        private ArrayList<Information.PicArrBean> pic_arr;
        private String share_count;
        private int template_id;
        private String title;
        private String video_pic;

        public String getComment_count() {
            return comment_count;
        }

        public String getContent() {
            return content;
        }

        public String getDynamic_id() {
            return dynamic_id;
        }

        public String getHar_pic() {
            return har_pic;
        }

        public String getHit_count() {
            return hit_count;
        }

        /**
         * hit_count is a string, so a new count must be parsed and formatted by the caller. For
         * example, after "5" comes "6".
         */
        public void setHit_count(String hit_count) {
            this.hit_count = hit_count;
        }

        public String getIs_hitlike() {
            return is_hitlike;
        }

        public String getNews_id() {
            return news_id;
        }

        public int getNews_type() {
            return news_type;
        }

        public ArrayList<String> getPic() {
            return pic;
        }

        public ArrayList<Information.PicArrBean> getPic_arr() {
            return pic_arr;
        }

        public String getShare_count() {
            return share_count;
        }

        public String getTitle() {
            return title;
        }

        public String getVideo_pic() {
            return video_pic;
        }

        /**
         * Replaces the like flag string on this snapshot in place.
         */
        public void setIs_hitlike(String is_hitlike) {
            this.is_hitlike = is_hitlike;
        }

        public String getDuration() {
            return duration;
        }

        public String getHeaderimage_bz() {
            return headerimage_bz;
        }

        public String getNickname() {
            return nickname;
        }

        public int getTemplate_id() {
            return template_id;
        }
    }
}
