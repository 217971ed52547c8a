/*
 * Result type whose data holds a list of request entries and an int reqNum. Each ListBean entry
 * describes one user: uid, nickname, head image, a mic number stored as a string, and the int
 * codes connectStatus, isQuiet, wealth and isStealth. reqNum is a separate field, so it need not
 * equal the list's size.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class GetRequestListInfo extends BaseResultInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private List<DataBean.ListBean> list;
        private int reqNum;

        public List<DataBean.ListBean> getList() {
            return list;
        }

        public int getReqNum() {
            return reqNum;
        }

        public static class ListBean implements Serializable {

            private String headimage;
            /**
             * micNum is a String, while the status flags beside it are ints.
             */
            private String micNum;
            private int connectStatus;
            private int isQuiet;
            private String uid;
            private int wealth;
            private String nickname;
            private int isStealth;

            public String getHeadimage() {
                return headimage;
            }

            public String getMicNum() {
                return micNum;
            }

            public int getConnectStatus() {
                return connectStatus;
            }

            public int getIsQuiet() {
                return isQuiet;
            }

            public String getUid() {
                return uid;
            }

            public int getWealth() {
                return wealth;
            }

            public String getNickname() {
                return nickname;
            }

            public int getIsStealth() {
                return isStealth;
            }
        }
    }
}
