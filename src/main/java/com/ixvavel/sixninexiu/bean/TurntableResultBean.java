/*
 * Wraps a data object holding a turntable draw's randItem string and the payer's nickname, both
 * read-only.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class TurntableResultBean implements Serializable {

    private DataBean data;

    /**
     * May return null, so check it before reading randItem or payNickname.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String randItem;
        private String payNickname;

        public String getRandItem() {
            return randItem;
        }

        public String getPayNickname() {
            return payNickname;
        }
    }
}
