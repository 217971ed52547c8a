/*
 * Wraps a single DataBean holding a file name and token; getData returns null when no data was
 * filled, so reading fname through it unchecked can throw NullPointerException.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

/**
 * 上传凭证（文件名与 token）
 */
public class ImageUpLoadBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String fname;
        private String token;

        public String getFname() {
            return fname;
        }

        public String getToken() {
            return token;
        }
    }
}
