/*
 * Wraps a room system message response: one data object carrying an image link, a list of
 * RoomSystemMessage entries and a list of chat phrases, added to the BaseResultInfo fields.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class RoomSystemMsgResultInfo extends BaseResultInfo {

    /**
     * No setter or constructor assigns this, so it stays null unless it is filled by reflection or
     * deserialization.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String oneArAnchorImg;
        private List<RoomSystemMessage> priv;
        private List<String> chatWord;

        public String getOneArAnchorImg() {
            return oneArAnchorImg;
        }

        public List<RoomSystemMessage> getPriv() {
            return priv;
        }

        public List<String> getChatWord() {
            return chatWord;
        }
    }
}
