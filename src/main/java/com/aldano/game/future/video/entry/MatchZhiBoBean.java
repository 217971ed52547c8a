/*
 * Describes a match live room: game and room names, a screenshot, and a nested list of stream
 * groups. To reach a playable address, a player walks flvMulti, then each group's lineDetail, then
 * getUrl on a line.
 */
package com.aldano.game.future.video.entry;

import java.io.Serializable;
import java.util.List;

/**
 * 赛事直播间信息
 */
public class MatchZhiBoBean implements Serializable {
    /**
     * Null when the response carries no groups, so check it before iterating.
     */
    private List<FlvMultiBean> flvMulti;
    private String gameFullName;
    private String roomName;
    private String screenshot;

    public List<FlvMultiBean> getFlvMulti() {
        return flvMulti;
    }

    public String getGameFullName() {
        return gameFullName;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getScreenshot() {
        return screenshot;
    }

    /**
     * One element of flvMulti; its lines sit one level deeper in lineDetail.
     */
    public static class FlvMultiBean implements Serializable {
        private List<LineDetailBean> lineDetail;

        public List<LineDetailBean> getLineDetail() {
            return lineDetail;
        }

        /**
         * A single line: a label to show the user and the address to hand to the player.
         */
        public static class LineDetailBean implements Serializable {
            private String displayName;
            private String url;

            public String getDisplayName() {
                return displayName;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
