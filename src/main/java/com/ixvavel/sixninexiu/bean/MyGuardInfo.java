/*
 * Extends BaseResultInfo with a list of DataBean guard entries, each carrying a user's display
 * fields and a numeric level.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class MyGuardInfo extends BaseResultInfo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String nickname;
        private String headimage;
        /**
         * Kept as a String while level below is an int, so any numeric use of wealthlevel needs
         * parsing and can fail on non-numeric input.
         */
        private String wealthlevel;
        private int level;
        private String gid;
        private String fbadge;

        public String getNickname() {
            return nickname;
        }

        public String getHeadimage() {
            return headimage;
        }

        public String getWealthlevel() {
            return wealthlevel;
        }

        public int getLevel() {
            return level;
        }

        public String getGid() {
            return gid;
        }

        public String getFbadge() {
            return fbadge;
        }
    }
}
