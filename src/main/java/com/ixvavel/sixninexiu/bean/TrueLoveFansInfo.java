/*
 * Wraps a data object with an anchor's nickname, head image and badge, points, month rank, fan
 * count and a true-love flag, plus a nested UserDataBean holding the user's own points, love level
 * and expiry.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class TrueLoveFansInfo implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String anchorNickname;
        private String badge;
        private String anchorHeadimage;
        /**
         * points also appears in UserDataBean, as a String in both places; the two are separate
         * values.
         */
        private String points;
        private String monthrank;
        private String fans;
        /**
         * Defaults to false when never filled, which cannot be told apart from an explicit false.
         */
        private boolean isTrueLove;
        /**
         * May be null, so check it before reading the user's points, love level or expiry.
         */
        private DataBean.UserDataBean userData;

        public String getAnchorNickname() {
            return anchorNickname;
        }

        public String getBadge() {
            return badge;
        }

        public String getAnchorHeadimage() {
            return anchorHeadimage;
        }

        public String getPoints() {
            return points;
        }

        public String getMonthrank() {
            return monthrank;
        }

        public String getFans() {
            return fans;
        }

        public boolean isIsTrueLove() {
            return isTrueLove;
        }

        public DataBean.UserDataBean getUserData() {
            return userData;
        }

        public static class UserDataBean implements Serializable {

            private String points;
            /**
             * An int here, unlike the String loveLevel in TrueLoveAnchor.ListBean, and it defaults
             * to 0 when never filled.
             */
            private int loveLevel;
            private long expire;

            public String getPoints() {
                return points;
            }

            public int getLoveLevel() {
                return loveLevel;
            }

            public long getExpire() {
                return expire;
            }
        }
    }
}
