/*
 * Holds the data for the end of a PK: a list of PKAnchorResult entries, the mvp user id, bonus
 * text, a fail punishment id, sticker data and the isMic flag. Fields are read and written through
 * plain accessors. is_pk, mvpuid and pkresult are also public, so they can be changed directly.
 */
package com.ixvavel.sixninexiu.bean;

import java.util.List;

/**
 * PK结果，分队长和队员
 */
public class PKResult {
    public int is_pk;

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    private String bonus;
    /**
     * Stays 0 until set, so 0 is what a reader gets when no punishment id was supplied.
     */
    private long failPunishId = 0;

    public long getFailPunishId() {
        return failPunishId;
    }

    public void setFailPunishId(long failPunishId) {
        this.failPunishId = failPunishId;
    }

    private StickerDataInfo sticker_data;

    public StickerDataInfo getSticker_data() {
        return sticker_data;
    }

    public void setSticker_data(StickerDataInfo sticker_data) {
        this.sticker_data = sticker_data;
    }

    public String mvpuid;
    private int isMic;// 非队长是否允许连麦 1允许，角标不消失；0不允许 角标消失
    public List<PKAnchorResult> pkresult;

    public String getMvpuid() {
        return mvpuid;
    }

    public void setMvpuid(String mvpuid) {
        this.mvpuid = mvpuid;
    }

    public int getIsMic() {
        return isMic;
    }

    public void setIsMic(int isMic) {
        this.isMic = isMic;
    }

    public int getIs_pk() {
        return is_pk;
    }

    public void setIs_pk(int is_pk) {
        this.is_pk = is_pk;
    }

    public List<PKAnchorResult> getPkresult() {
        return pkresult;
    }

    public void setPkresult(List<PKAnchorResult> pkresult) {
        this.pkresult = pkresult;
    }

    /**
     * Prints only is_pk, isMic and pkresult; bonus, mvpuid, failPunishId and sticker_data are left
     * out.
     */
    @Override
    public String toString() {
        return "PKResult{" +
                "is_pk=" + is_pk +
                ", isMic=" + isMic +
                ", pkresult=" + pkresult +
                '}';
    }
}
