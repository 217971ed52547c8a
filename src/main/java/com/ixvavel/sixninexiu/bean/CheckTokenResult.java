/*
 * Holds a data object whose token string is the payload. It does not extend BaseResultInfo, so it
 * has no code or message.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class CheckTokenResult implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String token;

        public String getToken() {
            return token;
        }
    }
}
