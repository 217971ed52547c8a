/*
 * Extends BaseResultInfo with a DataBean whose getList returns RoomListBean rows, one per room.
 * Each row holds the room's status, time text, follower count, host details, level, room id and
 * room type.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class MyManagerRoomInfo extends BaseResultInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private List<DataBean.RoomListBean> list;

        public List<DataBean.RoomListBean> getList() {
            return list;
        }

        public static class RoomListBean implements Serializable {

            /**
             * Every field but roomtype is a String, so counts such as follownum and ids such as
             * rid need parsing before any arithmetic or numeric comparison.
             */
            private String status;
            private String timestr;
            private String follownum;
            private String headimage;
            private String nickname;
            private String level;
            private String rid;
            /**
             * The only int field in the row; it is 0 when the input omits it.
             */
            private int roomtype;

            public String getStatus() {
                return status;
            }

            public String getTimestr() {
                return timestr;
            }

            public String getFollownum() {
                return follownum;
            }

            public String getHeadimage() {
                return headimage;
            }

            public String getNickname() {
                return nickname;
            }

            public String getLevel() {
                return level;
            }

            public String getRid() {
                return rid;
            }

            public int getRoomtype() {
                return roomtype;
            }
        }
    }
}
