/*
 * Holds an anchor's room profile: ids, name, avatar, subscription flag, room type, viewer count
 * text, notice, credit level, love count and open time. The class is Serializable, so an instance
 * can be written out with Java serialization and read back. Every field is a primitive or a
 * String, and these serialize as they are. Access is through plain getters and setters.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class ReadAnchorInfo implements Serializable {
    /**
     * Fixed at 1, so Java serialization can still read older streams after fields are added or
     * removed, but changing a field's type breaks reading them.
     */
    private static final long serialVersionUID = 1L;
    private int artistuid;
    private String nickname;
    private String headimage;
    private boolean issubscribe;
    /**
     * An int here, while PKAnchorResult stores rid as a long.
     */
    private int rid;
    private String roomType;
    private String usercount;
    private String publicnotice;
    private int creditlevel;
    private int lovenum;
    private String opentime;
    private int is_love;

    public int getIs_love() {
        return is_love;
    }

    public void setIs_love(int is_love) {
        this.is_love = is_love;
    }

    /**
     * Returns the same field as isIssubscribe; both names read issubscribe, and one setter serves
     * them both.
     */
    public boolean issubscribe() {
        return issubscribe;
    }

    public String getOpentime() {
        return opentime;
    }

    public void setOpentime(String opentime) {
        this.opentime = opentime;
    }

    public String getUsercount() {
        return usercount;
    }

    public String getPublicnotice() {
        return publicnotice;
    }

    public void setPublicnotice(String publicnotice) {
        this.publicnotice = publicnotice;
    }

    public void setUsercount(String usercount) {
        this.usercount = usercount;
    }

    public int getLovenum() {
        return lovenum;
    }

    public void setLovenum(int lovenum) {
        this.lovenum = lovenum;
    }

    public int getCreditlevel() {
        return creditlevel;
    }

    public void setCreditlevel(int creditlevel) {
        this.creditlevel = creditlevel;
    }

    public int getArtistuid() {
        return artistuid;
    }

    public void setArtistuid(int artistuid) {
        this.artistuid = artistuid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public boolean isIssubscribe() {
        return issubscribe;
    }

    public void setIssubscribe(boolean issubscribe) {
        this.issubscribe = issubscribe;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }
}
