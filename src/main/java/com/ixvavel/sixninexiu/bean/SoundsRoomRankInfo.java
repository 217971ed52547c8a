/*
 * Carries a ranking list of DataBean rows on top of the BaseResultInfo fields; each row holds a
 * user's uid, nickname, head image, follow flag and an outtime value.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class SoundsRoomRankInfo extends BaseResultInfo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        /**
         * outtime and isFollow are the two row fields with setters, so they are the only ones that
         * can be updated in place; the rest are read-only.
         */
        private int outtime;
        private String headimage;
        private String nickname;
        private int isFollow;
        /**
         * uid is a String here, unlike the long uid in UserBase, so matching a row to a UserBase
         * needs a conversion.
         */
        private String uid;

        public int getOuttime() {
            return outtime;
        }

        public void setOuttime(int outtime) {
            this.outtime = outtime;
        }

        public String getHeadimage() {
            return headimage;
        }

        public String getNickname() {
            return nickname;
        }

        public int getIsFollow() {
            return isFollow;
        }

        public void setIsFollow(int isFollow) {
            this.isFollow = isFollow;
        }

        public String getUid() {
            return uid;
        }
    }
}
