/*
 * Row model for a voice-room list built on the MultiItemEntity interface from
 * BaseRecyclerViewAdapterHelper, which reads itemType to choose a row type. Public fields hold
 * stream-side data (stream id, push user name and id, anchor flag, level). Private fields with
 * accessors hold the seat and queue data. The no-arg constructor leaves itemType at 0, the same
 * value as DEFAULT.
 */
package com.ixvavel.sixninexiu.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MoreVoiceUserInfo implements MultiItemEntity {

    /**
     * Equals an unset itemType, so rows built with the no-arg constructor report this type.
     */
    public static final int DEFAULT = 0;

    /**
     * Public and mutable, so a row can change type after construction; getItemType reads it on
     * each call.
     */
    public  int itemType; //1、上麦主播 2、排麦用户 3、默认emty 4、主播    5、观众


    /**
     * Public fields with no accessors, read and written directly.
     */
    public int streamId;
    public String userName;//推流时用的用户名，当其为空时（正常情况不可能出现），取用服务器返回的nickname展示在UI上；
    public String userId;//推流时传的用户Id,即自己的uid；
    public String headImage;
    public boolean isAnchor;//true=主播
    /**
     * The explicit 0 matches the int default.
     */
    public int isVoice = 0;
    public int uLevel;//用户财富等级

    public int reqNum;
    /**
     * A second set of identity fields, separate from the public userId, userName and headImage;
     * nothing copies one set into the other.
     */
    private String uid;//排麦用户ID
    private String nikename;//排麦用户昵称
    private String headimage;//排麦用户头像
    private int wealth;//排麦用户财富值
    /**
     * A String here, while ConnectVoiceLianMaiInfo carries seat numbers as ints.
     */
    private String micNum;//麦位号，如果某个用户已上麦，可以显示
    private int isQuiet;
    private int connectStatus;//麦位被占用时，1=已开麦，2=已禁麦
    /**
     * An int here, while ConnectVoiceLianMaiInfo declares setQuietUid as a String.
     */
    private int setQuietUid;
    private String city;
    private int isStealth;

    public int getIsStealth() {
        return isStealth;
    }

    public void setIsStealth(int isStealth) {
        this.isStealth = isStealth;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getSetQuietUid() {
        return setQuietUid;
    }

    public void setSetQuietUid(int setQuietUid) {
        this.setQuietUid = setQuietUid;
    }

    public String getUid() {
        return uid;


    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNikename() {
        return nikename;
    }

    public void setNikename(String nikename) {
        this.nikename = nikename;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public int getWealth() {
        return wealth;
    }

    public void setWealth(int wealth) {
        this.wealth = wealth;
    }

    public String getMicNum() {
        return micNum;
    }

    public void setMicNum(String micNum) {
        this.micNum = micNum;
    }

    public int getIsQuiet() {
        return isQuiet;
    }

    public void setIsQuiet(int isQuiet) {
        this.isQuiet = isQuiet;
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    public void setConnectStatus(int connectStatus) {
        this.connectStatus = connectStatus;
    }

    /**
     * Returns the public field directly, so any later assignment to itemType changes the reported
     * type.
     */
    @Override
    public int getItemType() {
        return this.itemType;
    }

    /**
     * Sets only itemType; every other field keeps its Java default (0, false or null).
     */
    public MoreVoiceUserInfo(int _itemType) {
        this.itemType = _itemType;
    }

    /**
     * Leaves every field at its default, so itemType is 0.
     */
    public MoreVoiceUserInfo() {

    }


    /**
     * Lists most fields but leaves out setQuietUid, city and isStealth. userId prints without
     * quotes even though it is a String.
     */
    @Override
    public String toString() {
        return "MoreVoiceUserInfo{" +
                "itemType=" + itemType +
                ", streamId=" + streamId +
                ", userName='" + userName + '\'' +
                ", userId=" + userId +
                ", headImage='" + headImage + '\'' +
                ", isAnchor=" + isAnchor +
                ", isVoice=" + isVoice +
                ", uLevel=" + uLevel +
                ", uid='" + uid + '\'' +
                ", nikename='" + nikename + '\'' +
                ", headimage='" + headimage + '\'' +
                ", wealth=" + wealth +
                ", micNum='" + micNum + '\'' +
                ", isQuiet=" + isQuiet +
                ", connectStatus=" + connectStatus +
                ", reqNum=" + reqNum +
                '}';
    }
}
