/*
 * Maps a result that extends BaseResultInfo, with one DataBean carrying appId, rid, mictoken,
 * roomName, bitnum and two time values, all as plain fields with getters and setters and no logic.
 */
package com.ixvavel.sixninexiu.bean;

public class VoiceTokenResult extends BaseResultInfo {

    /**
     * Null until set or filled from JSON, so callers must check it before reading the token
     * fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String appId;
        private int rid;
        private String mictoken;
        private String roomName;
        private int bitnum;
        /**
         * Both time values are int, so values outside the int range cannot be held; a missing key
         * reads as 0, and nothing here compares addtime with expiretime.
         */
        private int addtime;

        private int expiretime;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public int getRid() {
            return rid;
        }

        public void setRid(int rid) {
            this.rid = rid;
        }

        public String getMictoken() {
            return mictoken;
        }

        public void setMictoken(String mictoken) {
            this.mictoken = mictoken;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public int getBitnum() {
            return bitnum;
        }

        public void setBitnum(int bitnum) {
            this.bitnum = bitnum;
        }

        public int getAddtime() {
            return addtime;
        }

        public void setAddtime(int addtime) {
            this.addtime = addtime;
        }

        public int getExpiretime() {
            return expiretime;
        }

        public void setExpiretime(int expiretime) {
            this.expiretime = expiretime;
        }

    }
}
