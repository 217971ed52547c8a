/*
 * Payload for one video's details: a fan flag, a string heat value, the AnchorVideo, an
 * AnchorInfo, a praised int and a GiftInfo list.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class AnchorVideoDetailsData implements Serializable {

    private boolean isfans;
    /**
     * videoHot here is a string, while AnchorVideo's videoHot is a long, so the two can't be
     * compared without parsing.
     */
    private String videoHot;
    private AnchorVideo video;
    private AnchorInfo anchorinfo;
    /**
     * praised and isfans both have setters, so they can be updated on an existing object without
     * touching the other values.
     */
    private int praised;
    private List<GiftInfo> giftlist;

    public boolean isIsfans() {
        return isfans;
    }

    public void setIsfans(boolean isfans) {
        this.isfans = isfans;
    }

    public String getVideoHot() {
        return videoHot;
    }

    public AnchorVideo getVideo() {
        return video;
    }

    public AnchorInfo getAnchorinfo() {
        return anchorinfo;
    }

    public int getPraised() {
        return praised;
    }

    public void setPraised(int praised) {
        this.praised = praised;
    }

    public List<GiftInfo> getGiftlist() {
        return giftlist;
    }
}
