/*
 * The outer class has no fields of its own. It only groups CommentReplyListEntity, a read-only
 * reply record.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

/**
 * 评论及回复
 */
public class Comment implements Serializable {

    /**
     * A reply holds the text plus the uid and nickname of its author, and toUid and toNickname for
     * the person replied to.
     */
    public static class CommentReplyListEntity implements Serializable {
        private String content;
        private String nickname;
        private String toNickname;
        private String toUid;
        private String uid;

        public String getContent() {
            return content;
        }

        public String getNickname() {
            return nickname;
        }

        public String getToNickname() {
            return toNickname;
        }

        public String getToUid() {
            return toUid;
        }

        public String getUid() {
            return uid;
        }
    }
}
