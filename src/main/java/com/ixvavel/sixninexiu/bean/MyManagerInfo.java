/*
 * Extends BaseResultInfo with two levels of nesting: getData returns a DataBean, and its getList
 * returns ListBean rows holding user id, nickname, head image and wealth level.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class MyManagerInfo extends BaseResultInfo {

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

            /**
             * The uid is a String here, whereas LiveCar holds uid as a long, so matching ids
             * across the two needs a conversion.
             */
            private String uid;
            private String nickname;
            private String headimage120;
            private String wealthlevel;

            public String getUid() {
                return uid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHeadimage120() {
                return headimage120;
            }

            public String getWealthlevel() {
                return wealthlevel;
            }
        }
    }
}
