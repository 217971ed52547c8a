/*
 * Result wrapper whose data is a list of its own nested AnchorInfo type. Within this class the
 * name AnchorInfo refers to the nested class, and from outside it is named
 * AttentionAnchorBean.AnchorInfo.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class AttentionAnchorBean extends BaseResultInfo {

    private List<AnchorInfo> data;

    public List<AnchorInfo> getData() {
        return data;
    }

    /**
     * Entry for one followed user. It holds strings for title, nickname, levels, head image, fan
     * count, uid and status, and ints for isfollow, anchor and is_love.
     */
    public static class AnchorInfo implements Serializable {

        private String mobilelivetitle;
        private String nickname;
        private String wealthlevel;
        private String headimage;
        /**
         * isfollow defaults to 0 and is the only value here that can be changed after
         * construction.
         */
        private int isfollow;
        /**
         * fansnum and the two level fields are strings, so parse them before doing arithmetic.
         */
        private String fansnum;
        private int anchor;
        private String uid;
        private int is_love;
        private String status;
        private String creditlevel;

        public String getMobilelivetitle() {
            return mobilelivetitle;
        }

        public String getNickname() {
            return nickname;
        }

        public String getWealthlevel() {
            return wealthlevel;
        }

        public String getHeadimage() {
            return headimage;
        }

        public int getIsfollow() {
            return isfollow;
        }

        /**
         * Changes the follow state of an existing entry, for example from 1 to 0, without
         * rebuilding the list.
         */
        public void setIsfollow(int isfollow) {
            this.isfollow = isfollow;
        }

        public String getFansnum() {
            return fansnum;
        }

        public int getAnchor() {
            return anchor;
        }

        public String getUid() {
            return uid;
        }

        public int getIs_love() {
            return is_love;
        }

        public String getStatus() {
            return status;
        }

        public String getCreditlevel() {
            return creditlevel;
        }
    }
}
