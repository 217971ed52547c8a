/*
 * Response wrapper for a user's profile page. getData returns one UserBean that holds the profile
 * fields, and its nested BadgeInfoBean carries two lists of badge strings. Every member is a
 * getter only, so the values stay exactly as they were filled in.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class UserPageInfoBean extends BaseResultInfo {

    private UserBean data;

    public UserBean getData() {
        return data;
    }

    /**
     * Serializable together with its nested BadgeInfoBean, so the whole profile, badge lists
     * included, serializes in one piece.
     */
    public static class UserBean implements Serializable {

        private String portrait;
        private String nickname;
        private String wealthlevel;
        private int vipid;
        private String accountid;
        /**
         * Follower and following counts are kept as strings, not numbers, so parse them before
         * doing any arithmetic on them.
         */
        private String fansNum;
        private String followNum;
        /**
         * Follow state is held as an int flag rather than a boolean.
         */
        private int is_follow;
        private UserBean.BadgeInfoBean badgeInfo;
        private String sex;
        private String area;
        private String uid;
        private String diffNextWealth;

        public String getPortrait() {
            return portrait;
        }

        public String getNickname() {
            return nickname;
        }

        public String getWealthlevel() {
            return wealthlevel;
        }

        public int getVipid() {
            return vipid;
        }

        public String getAccountid() {
            return accountid;
        }

        public String getFansNum() {
            return fansNum;
        }

        public String getFollowNum() {
            return followNum;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public UserBean.BadgeInfoBean getBadgeInfo() {
            return badgeInfo;
        }

        public String getSex() {
            return sex;
        }

        public String getArea() {
            return area;
        }

        public String getUid() {
            return uid;
        }

        public String getDiffNextWealth() {
            return diffNextWealth;
        }

        /**
         * Because this class is static nested, it can be created without an enclosing UserBean
         * instance.
         */
        public static class BadgeInfoBean implements Serializable {

            private List<String> badge;
            private List<String> taskBadge;

            public List<String> getBadge() {
                return badge;
            }

            public List<String> getTaskBadge() {
                return taskBadge;
            }
        }
    }
}
