/*
 * Wraps one InfoEntity that carries a streamer's summary for the personal center and live room:
 * streamer status, grade, experience values, follow flag, avatar and room number. The outer object
 * holds only that reference, so getInfo returns null until setInfo is called. Both levels are
 * Serializable, so the whole tree is serialized together.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

/**
 * 主播缩略信息（个人中心、直播间用）
 */

public class AnchorInfo implements Serializable{
    public InfoEntity getInfo() {
        return info;
    }

    public void setInfo(InfoEntity info) {
        this.info = info;
    }

    /**
     * The single payload has no default instance, so callers must null-check it before reading its
     * fields.
     */
    private InfoEntity info;
    /**
     * Static nested, so it can be built and serialized on its own without an enclosing AnchorInfo.
     */
    public static class InfoEntity implements Serializable {
        private int duration;
        //duration : 授权时长(天)
        private int anchorStatus;//是否主播，1为主播
        /**
         * startExp, endExp and anchorExp are stored independently as given, and this class
         * enforces no relation between them.
         */
        private long endExp;//结束XP
        private int grade;//已达主播等级
        private long startExp;//开始XP
        /**
         * An int flag rather than a boolean, unlike Anchor.focusStatus, so callers compare it
         * against a number.
         */
        private int focus;//是否关注
        private long anchorExp;//主播经验
        private String headPic;//中间版主播头像
        private int roomid;
        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getAnchorStatus() {
            return anchorStatus;
        }

        public void setAnchorStatus(int anchorStatus) {
            this.anchorStatus = anchorStatus;
        }

        public long getEndExp() {
            return endExp;
        }

        public void setEndExp(long endExp) {
            this.endExp = endExp;
        }

        public int getGrade() {
            return grade;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public long getStartExp() {
            return startExp;
        }

        public void setStartExp(long startExp) {
            this.startExp = startExp;
        }

        public int getFocus() {
            return focus;
        }

        public void setFocus(int focus) {
            this.focus = focus;
        }

        public long getAnchorExp() {
            return anchorExp;
        }

        public void setAnchorExp(long anchorExp) {
            this.anchorExp = anchorExp;
        }

        public String getHeadPic() {
            return headPic;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public int getRoomid() {
            return roomid;
        }

        public void setRoomid(int roomid) {
            this.roomid = roomid;
        }
    }
}
