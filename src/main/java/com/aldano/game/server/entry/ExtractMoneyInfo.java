/*
 * Withdrawal page data: a list of amount options, the account details under res, and a total kept
 * as a string. Companion has no fields and only groups the nested types.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 提现页信息：可选金额、已绑定的微信/支付宝账号、余额
 */
public class ExtractMoneyInfo implements Serializable {
    /**
     * Elements are Companion.List, a class holding one amount string, not java.util.List.
     */
    private ArrayList<Companion.List> list;
    /**
     * wechat and ali are separate objects, and either stays null when the data lacks it.
     */
    private Companion.Res res;
    private String total;

    public ArrayList<Companion.List> getList() {
        return list;
    }

    public Companion.Res getRes() {
        return res;
    }

    public String getTotal() {
        return total;
    }

    public static class Companion implements Serializable {

        /**
         * Named List, so inside Companion the simple name List means this class rather than
         * java.util.List.
         */
        public static class List implements Serializable {
            /**
             * Kept as text. Parse it before comparing it with the total.
             */
            private String amount;

            public String getAmount() {
                return amount;
            }
        }

        public static class Res implements Serializable {
            private Wechat wechat;
            private Ali ali;

            public Wechat getWechat() {
                return wechat;
            }

            public Ali getAli() {
                return ali;
            }
        }

        /**
         * Account details shown for the WeChat payout option: image, nickname, real name and
         * mobile, all strings.
         */
        public static class Wechat implements Serializable {
            private String image;
            private String nickname;
            private String real_name;
            private String mobile;

            public String getImage() {
                return image;
            }

            public String getNickname() {
                return nickname;
            }

            public String getReal_name() {
                return real_name;
            }

            public String getMobile() {
                return mobile;
            }
        }

        /**
         * Account details for the Alipay payout option: only real name and mobile.
         */
        public static class Ali implements Serializable {
            private String real_name;
            private String mobile;

            public String getReal_name() {
                return real_name;
            }

            public String getMobile() {
                return mobile;
            }
        }
    }
}
