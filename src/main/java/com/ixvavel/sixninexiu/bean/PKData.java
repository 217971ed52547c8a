/*
 * Carries the state of a PK session as mutable fields with plain getters and setters. It nests
 * further PKData objects for the inviting room in a friend PK and for the matched room, so the
 * same shape describes both sides. The anchors taking part sit in a list of PKAnchorInfo,
 * alongside timing, status codes, mic and sticker data. Nothing here checks fields or ties them
 * together; which ones are filled depends on whoever populates the object.
 */
package com.ixvavel.sixninexiu.bean;

import java.util.List;

public class PKData {

    /**
     * Public, like user, so code can change it directly without going through setIs_pk.
     */
    public int is_pk;// 0 PK为未开始  1 PK为开始
    private int remaintime;// pk剩余时间 开始时间
    /**
     * Null until set; getUser hands back this same list, so any change a caller makes to it shows
     * up here.
     */
    public List<PKAnchorInfo> user;
    /**
     * Starts at -1, which is outside the listed 0 to 2 codes, so a reader can tell that no status
     * has been set yet.
     */
    private int type = -1;  // 当前状态，0：已停止,1:已开始，2： PK开始时间
    private int isMic;// 非队长是否允许连麦
    /**
     * Plain string with no allowed values enforced here; any value, including null, can be stored.
     */
    private String state;// 当前状态 startpk 开启PK,stoppk 停止PK 20时内米币不足不能连麦，mvppkend MVP已选出
    private String pkid;// 当前pkid
    private String startime;// 当前pk开始时间
    private int punishtime;// 惩罚阶段时间
    private String subject;// 主题
    private String des;// 内容描述，不显示
    /**
     * Flags such as is_match, is_invite, is_bhouse and is_rankpk are strings, so compare them as
     * text, not as numbers.
     */
    private String is_match;// 是否匹配
    private String is_invite;// 好友pk
    /**
     * Same type as the enclosing object, so each nested PKData can hold its own invite_data and
     * match_data in turn.
     */
    private PKData invite_data;// 好友pk发起人数据
    private PKData match_data;// 被匹配的房间信息
    private String add_time;// 匹配的时间
    private String is_bhouse;// 帮会pk时 1 自己是帮主, 0 自己不是帮主, 队长和队员
    private String is_rankpk;// 玩法类型 0-正常pk     1-排位pk
    private String mictoken;// pk数据连麦token
    private String roomName; //使用房间号房间名称
    private long bitnum;  //使用房间号获得的爆珠数量
    private int is_sticker;//是否贴纸PK 
    /**
     * Both sticker objects stay null until set, and is_sticker stays 0 whether or not they are
     * filled.
     */
    private StickerPunishBean stickerPunish;
    private StickerDataInfo sticker_data;
    private String mvpuid;
    private int mvpsettime;

    public StickerDataInfo getSticker_data() {
        return sticker_data;
    }

    public void setSticker_data(StickerDataInfo sticker_data) {
        this.sticker_data = sticker_data;
    }

    public int getFriend_invite_wait_time() {
        return friend_invite_wait_time;
    }

    public void setFriend_invite_wait_time(int friend_invite_wait_time) {
        this.friend_invite_wait_time = friend_invite_wait_time;
    }

    /**
     * Set to 12 when the object is built, even though it is declared after its accessors; only a
     * setter call replaces that default.
     */
    private int friend_invite_wait_time =12;
    
    public String getIs_rankpk() {
        return is_rankpk;
    }

    public void setIs_rankpk(String is_rankpk) {
        this.is_rankpk = is_rankpk;
    }

    public String getIs_bhouse() {
        return is_bhouse;
    }

    public void setIs_bhouse(String is_bhouse) {
        this.is_bhouse = is_bhouse;
    }

    public String getMictoken() {
        return mictoken;
    }

    public void setMictoken(String mictoken) {
        this.mictoken = mictoken;
    }
    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public long getBitnum() {
        return bitnum;
    }

    public void setBitnum(long bitnum) {
        this.bitnum = bitnum;
    }

    public int getIs_sticker() {
        return is_sticker;
    }

    public void setIs_sticker(int is_sticker) {
        this.is_sticker = is_sticker;
    }

    public int getMvpsettime() {
        return mvpsettime;
    }

    public void setMvpsettime(int mvpsettime) {
        this.mvpsettime = mvpsettime;
    }

    public String getMvpuid() {
        return mvpuid;
    }

    public void setMvpuid(String mvpuid) {
        this.mvpuid = mvpuid;
    }

    public StickerPunishBean getStickerPunish() {
        return stickerPunish;
    }

    public void setStickerPunish(StickerPunishBean stickerPunish) {
        this.stickerPunish = stickerPunish;
    }

    public String getIs_invite() {
        return is_invite;
    }

    public void setIs_invite(String is_invite) {
        this.is_invite = is_invite;
    }

    public PKData getInvite_data() {
        return invite_data;
    }

    public void setInvite_data(PKData invite_data) {
        this.invite_data = invite_data;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getIs_match() {
        return is_match;
    }

    public void setIs_match(String is_match) {
        this.is_match = is_match;
    }

    public PKData getMatch_data() {
        return match_data;
    }

    public void setMatch_data(PKData match_data) {
        this.match_data = match_data;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public String getStartime() {
        return startime;
    }

    public void setStartime(String startime) {
        this.startime = startime;
    }

    public int getPunishtime() {
        return punishtime;
    }

    public void setPunishtime(int punishtime) {
        this.punishtime = punishtime;
    }

    public int getIsMic() {
        return isMic;
    }

    public void setIsMic(int isMic) {
        this.isMic = isMic;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIs_pk() {
        return is_pk;
    }

    public void setIs_pk(int is_pk) {
        this.is_pk = is_pk;
    }

    public int getRemaintime() {
        return remaintime;
    }

    public void setRemaintime(int remaintime) {
        this.remaintime = remaintime;
    }

    public List<PKAnchorInfo> getUser() {
        return user;
    }

    public void setUser(List<PKAnchorInfo> user) {
        this.user = user;
    }

    /**
     * Prints only the first eleven declared fields; mvp, sticker, match, invite and room data are
     * left out, and user is printed through its list's own toString.
     */
    @Override
    public String toString() {
        return "PKData{" +
                "is_pk=" + is_pk +
                ", remaintime=" + remaintime +
                ", user=" + user +
                ", type=" + type +
                ", isMic=" + isMic +
                ", state='" + state + '\'' +
                ", pkid='" + pkid + '\'' +
                ", startime='" + startime + '\'' +
                ", punishtime=" + punishtime +
                ", subject='" + subject + '\'' +
                ", des='" + des + '\'' +
                '}';
    }

}
