/*
 * Holds a sticker's id, status and end time as read-only Strings that stay null unless filled by
 * reflection or deserialization.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class StickerDataInfo implements Serializable {

    private String status;
    private String endTime;
    private String stickerId;

    public String getStatus() {
        return status;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStickerId() {
        return stickerId;
    }
}
