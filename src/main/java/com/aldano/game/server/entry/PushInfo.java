/*
 * Holds an optional Extra with linkUrl, msgType and newId Strings; getExtra returns null if no
 * Extra was filled, so reading a field through it without a check can throw NullPointerException.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

/**
 * 推送消息
 */
public class PushInfo implements Serializable {
    private Extra extra;

    public Extra getExtra() {
        return extra;
    }

    public static class Extra implements Serializable {
        private String linkUrl;
        private String msgType;
        private String newId;

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getMsgType() {
            return msgType;
        }

        public String getNewId() {
            return newId;
        }
    }
}
