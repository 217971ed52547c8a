/*
 * Serializable data holder for one live room, filled either through its setters or from a JSON
 * object. The JSON constructor reads only room id, title, avatar, cover, status, room type and
 * viewer count, and always sets the category to LIVE_BEAUTY. Fields it does not read (vid,
 * resultid, buid, uid, nickname, rtmpPlayUrl, totalHot, gid, screenType) stay null or 0 until a
 * setter assigns them.
 */
package com.aldano.game.future.video.entry;

import java.io.Serializable;

import org.json.JSONObject;

public class Live implements Serializable {
    /**
     * Fixed stream version id: serialized instances only deserialize while this value is left
     * unchanged.
     */
    private static final long serialVersionUID = -8283557380054202566L;

    /**
     * Category values stored in roomType; only 4 (LIVE_BEAUTY) is ever assigned inside this class.
     */
    public static final int LIVE_MATCH = 1;//直播分类
    public static final int LIVE_GAME = 2;
    public static final int LIVE_TV = 3;
    public static final int LIVE_BEAUTY = 4;

    /**
     * Values for screenType (1 portrait, 2 landscape); nothing in this class derives screenType
     * from JSON.
     */
    public static final int SCREEN_PORTRAIT = 1;
    public static final int SCREEN_LANDSCAPE = 2;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public int getResultid() {
        return resultid;
    }

    public void setResultid(int resultid) {
        this.resultid = resultid;
    }

    public String getBuid() {
        return buid;
    }

    public void setBuid(String buid) {
        this.buid = buid;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getRtmpPlayUrl() {
        return rtmpPlayUrl;
    }

    public void setRtmpPlayUrl(String rtmpPlayUrl) {
        this.rtmpPlayUrl = rtmpPlayUrl;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public int getTotalHot() {
        return totalHot;
    }

    public void setTotalHot(int totalHot) {
        this.totalHot = totalHot;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getOnlinenum() {
        return onlinenum;
    }

    public void setOnlinenum(int onlinenum) {
        this.onlinenum = onlinenum;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public int getScreenType() {
        return screenType;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    /**
     * 直播间在线状态
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    /**
     * vid, resultid and buid are reachable only through accessors; the JSON constructor never
     * fills them.
     */
    private String vid;
    private int resultid;
    private String buid;
    private String roomid;//房间ID
    private String uid;//主播id
    /**
     * liveType holds the server "room_type" value and is separate from roomType, which holds the
     * category constants above.
     */
    private int liveType;//房间类型

    private String headpic;
    private String nickname;//主播昵称
    private String title;//直播标题
    private String coverImage;//直播封面
    private String rtmpPlayUrl;//直播流地址
    private int onlinenum;//在线人数
    private int totalHot;//房间热度
    private int gid;//游戏id
    private int screenType;//屏幕类型 1竖屏 2横屏
    private int roomType;//直播分类

    /**
     * Leaves every field at its default, for callers that fill the object through setters.
     */
    public Live() {
        super();
    }

    public Live(JSONObject jsonObject) {
        // A null object returns here, leaving the same all-default state as the no-arg
        // constructor.
        if (jsonObject == null) return;

        // Hard-coded category 4, the same value as LIVE_BEAUTY.
        roomType = 4;//美女直播

        // optInt falls back to 0 when "rid" is missing, so roomid is "0" then; a rid of 1024
        // becomes "1024".
        roomid = String.valueOf(jsonObject.optInt("rid", 0));//房间id
        // The title comes from the "nickname" key, and the nickname field itself stays unset; a
        // missing key gives an empty string rather than null.
        title = jsonObject.optString("nickname");//直播标题
        headpic = jsonObject.optString("avatar");//头像
        coverImage = jsonObject.optString("phonehallposter");//直播封面
        // optInt without a fallback gives 0 when "status" is missing.
        status = jsonObject.optInt("status");//直播状态
        liveType = jsonObject.optInt("room_type", 0);//房间类型
        onlinenum = jsonObject.optInt("number", 0);//在线人数

    }

}
