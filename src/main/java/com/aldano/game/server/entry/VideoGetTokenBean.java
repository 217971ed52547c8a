/*
 * Serializable, getter-only view of a video upload credential: an op_id string plus two nested
 * key/token pairs, one under har_pic and one under play_url. The two nested classes have identical
 * fields but are separate types, so each pair is reached only through its own getter on the outer
 * object.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

/**
 * 视频上传凭证
 */
public class VideoGetTokenBean implements Serializable {
    private HarPicBean har_pic;
    private String op_id;
    private PlayUrlBean play_url;

    public HarPicBean getHar_pic() {
        return har_pic;
    }

    public String getOp_id() {
        return op_id;
    }

    public PlayUrlBean getPlay_url() {
        return play_url;
    }

    public static class HarPicBean implements Serializable {
        private String fkey;
        private String token;

        public String getFkey() {
            return fkey;
        }

        public String getToken() {
            return token;
        }
    }

    public static class PlayUrlBean implements Serializable {
        private String fkey;
        private String token;

        public String getFkey() {
            return fkey;
        }

        public String getToken() {
            return token;
        }
    }
}
