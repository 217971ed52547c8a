/*
 * Pairs an op_id with a list of token entries, each carrying fkey, sort and token Strings, all
 * read-only.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图片上传凭证
 */
public class ImageGetTokenBean implements Serializable {
    private String op_id;
    private ArrayList<TokensBean> tokens;

    public String getOp_id() {
        return op_id;
    }

    public ArrayList<TokensBean> getTokens() {
        return tokens;
    }

    public static class TokensBean implements Serializable {
        private String fkey;
        /**
         * sort is a String, so if entries are ordered by it as text, "10" comes before "9".
         */
        private String sort;
        private String token;

        public String getFkey() {
            return fkey;
        }

        public String getSort() {
            return sort;
        }

        public String getToken() {
            return token;
        }
    }
}
