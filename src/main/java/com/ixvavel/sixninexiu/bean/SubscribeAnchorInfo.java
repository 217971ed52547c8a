/*
 * Describes one followed anchor entry; the follow uid, nickname, status, credit level, head image,
 * room id and user count are Strings, while is_love and roomType are ints.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class SubscribeAnchorInfo implements Serializable {

    private String followuid;
    private String nickname;
    private String status;
    /**
     * creditlevel is a String here, unlike the long credit_level in StarRichInfo, so comparing the
     * two needs parsing.
     */
    private String creditlevel;
    /**
     * is_love and roomType have getters but no setters, so they default to 0 unless filled by
     * reflection or deserialization.
     */
    private int is_love;
    private String headimage;
    private int roomType;
    private String rid;
    /**
     * usercount has a setter but no getter, the reverse of is_love and roomType.
     */
    private String usercount;

    public String getFollowuid() {
        return followuid;
    }

    public void setFollowuid(String followuid) {
        this.followuid = followuid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreditlevel() {
        return creditlevel;
    }

    public void setCreditlevel(String creditlevel) {
        this.creditlevel = creditlevel;
    }

    public int getIs_love() {
        return is_love;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public int getRoomType() {
        return roomType;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setUsercount(String usercount) {
        this.usercount = usercount;
    }
}
