/*
 * Wraps a data object holding a list of ListBean entries, each describing an anchor by head image,
 * badge title, nickname, love level, expiry values, points, room id and status. Every field is
 * read-only, and the nested classes are static, so they can be built without an enclosing
 * instance.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class TrueLoveAnchor implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private List<DataBean.ListBean> list;

        public List<DataBean.ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {

            private String headimage;
            private String badgeTitle;
            private String nickname;
            /**
             * loveLevel is a String here but an int in TrueLoveFansInfo.UserDataBean and in
             * UserBase, so comparing them needs parsing.
             */
            private String loveLevel;
            /**
             * is_expire is an int flag kept apart from the long expire value, and nothing here
             * keeps the two consistent.
             */
            private int is_expire;
            private int is_rep;
            private long expire;
            private String points;
            private String rid;
            private int status;

            public String getHeadimage() {
                return headimage;
            }

            public String getBadgeTitle() {
                return badgeTitle;
            }

            public String getNickname() {
                return nickname;
            }

            public String getLoveLevel() {
                return loveLevel;
            }

            public int getIs_expire() {
                return is_expire;
            }

            public int getIs_rep() {
                return is_rep;
            }

            public long getExpire() {
                return expire;
            }

            public String getPoints() {
                return points;
            }

            public String getRid() {
                return rid;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
