/*
 * Holds the state of one live room, plus a static request flag shared by all rooms. Most fields
 * are read-only. Setters exist for values a caller can update after loading, such as follow state,
 * fan and user counts, guard, credit, location, red packet, score and turntable id. The nested
 * VoiceMicInfoBean and BoxPrizeBean, and referenced types such as PKBlackHouse and RedPacket,
 * carry the room's sub-objects, and Gson's @SerializedName renames one key in BoxPrizeBean.
 */
package com.ixvavel.sixninexiu.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class RoomInfo implements Serializable {

    private String nickname;
    /**
     * artistuid is a long while uid below is an int, so the two ids cover different ranges and
     * can't be swapped without a range check.
     */
    private long artistuid;
    private int sendType;
    private int fans_count;
    private int roomType;
    /**
     * Set only through setIsfollow, which also writes follow. Reads go through isfollow(), which
     * returns follow, not this field.
     */
    private boolean isfollow;
    private int isBlack;
    private VoiceMicInfoBean voiceMicInfo;
    private String headimage;
    private int creditlevel;
    private String credit;
    private String city;
    private String province;
    private int rid;
    private String publicnotice;
    private String opentime;
    /**
     * This is the field isfollow() actually returns. If the input fills isfollow and follow with
     * different values, the getter reports follow until setIsfollow makes them equal again.
     */
    private boolean follow;
    private long wealth;
    private int loveLevel;
    /**
     * g_ip and g_port are both strings, so the port needs parsing before it can be used as a
     * number.
     */
    private String g_ip;
    private String g_port;
    private String roomtoken;
    private int uid;
    private int guardId;
    private int guardLevel;
    private List<ActivityInformation> activity;
    private int status;
    private PKBlackHouse bhouse;
    /**
     * An int kept apart from the bhouse object; setting one does not update the other.
     */
    private int blackHouse;
    private ShareInfo share;
    private int usercount;
    /**
     * A long here but an int in InitTurntableBean, so copying a value across needs a narrowing
     * cast that can overflow.
     */
    private long hotprice;
    private RedPacket redbag;
    private int signed;
    private long score;
    /**
     * Read through isbanspeek() and has no setter, so it keeps its loaded value.
     */
    private boolean banspeek;
    private int voiceStar;
    private String voiceKey;
    private int box_start;
    private int thestarnum;
    private List<BoxPrizeBean> box_prize;
    private int inVoiceLive;
    private String inrid;
    private VoiceData audoData;
    private String video_domain;
    private String hellocontent;
    /**
     * Has the same name and type as the turntableId in InitTurntableBean, and is settable so a
     * caller can store a turntable id after loading.
     */
    private String turntableId;
    private String airdrop;
    /**
     * Read through isIs_block and isIs_kicked; both are false when the input omits them.
     */
    private boolean is_block;
    private boolean is_kicked;

    public String getNickname() {
        return nickname;
    }

    public long getArtistuid() {
        return artistuid;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public int getFans_count() {
        return fans_count;
    }

    public void setFans_count(int fans_count) {
        this.fans_count = fans_count;
    }

    public int getRoomType() {
        return roomType;
    }

    /**
     * Writes both flags so they stay equal. For example, setIsfollow(true) makes isfollow() return
     * true even if follow was loaded as false.
     */
    public void setIsfollow(boolean isfollow) {
        this.isfollow = isfollow;
        this.follow = isfollow;
    }

    public int getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(int isBlack) {
        this.isBlack = isBlack;
    }

    public VoiceMicInfoBean getVoiceMicInfo() {
        return voiceMicInfo;
    }

    public String getHeadimage() {
        return headimage;
    }

    public int getCreditlevel() {
        return creditlevel;
    }

    public void setCreditlevel(int creditlevel) {
        this.creditlevel = creditlevel;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getRid() {
        return rid;
    }

    public String getPublicnotice() {
        return publicnotice;
    }

    public String getOpentime() {
        return opentime;
    }

    public boolean isfollow() {
        return follow;
    }

    public long getWealth() {
        return wealth;
    }

    public int getLoveLevel() {
        return loveLevel;
    }

    public void setLoveLevel(int loveLevel) {
        this.loveLevel = loveLevel;
    }

    public String getG_ip() {
        return g_ip;
    }

    public void setG_ip(String g_ip) {
        this.g_ip = g_ip;
    }

    public String getG_port() {
        return g_port;
    }

    public void setG_port(String g_port) {
        this.g_port = g_port;
    }

    public String getRoomtoken() {
        return roomtoken;
    }

    public void setRoomtoken(String roomtoken) {
        this.roomtoken = roomtoken;
    }

    public int getUid() {
        return uid;
    }

    public int getGuardId() {
        return guardId;
    }

    public void setGuardId(int guardId) {
        this.guardId = guardId;
    }

    public int getGuardLevel() {
        return guardLevel;
    }

    public void setGuardLevel(int guardLevel) {
        this.guardLevel = guardLevel;
    }

    public List<ActivityInformation> getActivity() {
        return activity;
    }

    public int getStatus() {
        return status;
    }

    public PKBlackHouse getBhouse() {
        return bhouse;
    }

    public void setBhouse(PKBlackHouse bhouse) {
        this.bhouse = bhouse;
    }

    public int getBlackHouse() {
        return blackHouse;
    }

    public void setBlackHouse(int blackHouse) {
        this.blackHouse = blackHouse;
    }

    public void setShare(ShareInfo share) {
        this.share = share;
    }

    public int getUsercount() {
        return usercount;
    }

    public void setUsercount(int usercount) {
        this.usercount = usercount;
    }

    public long getHotprice() {
        return hotprice;
    }

    public void setHotprice(long hotprice) {
        this.hotprice = hotprice;
    }

    public RedPacket getRedbag() {
        return redbag;
    }

    public void setRedbag(RedPacket redbag) {
        this.redbag = redbag;
    }

    public int getSigned() {
        return signed;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public boolean isbanspeek() {
        return banspeek;
    }

    public int getVoiceStar() {
        return voiceStar;
    }

    public String getVoiceKey() {
        return voiceKey;
    }

    public int getBox_start() {
        return box_start;
    }

    public int getThestarnum() {
        return thestarnum;
    }

    public List<BoxPrizeBean> getBox_prize() {
        return box_prize;
    }

    public int getInVoiceLive() {
        return inVoiceLive;
    }

    public String getInrid() {
        return inrid;
    }

    public VoiceData getAudoData() {
        return audoData;
    }

    public String getVideo_domain() {
        return video_domain;
    }

    public String getHellocontent() {
        return hellocontent;
    }

    public void setHellocontent(String hellocontent) {
        this.hellocontent = hellocontent;
    }

    public String getTurntableId() {
        return turntableId;
    }

    public void setTurntableId(String turntableId) {
        this.turntableId = turntableId;
    }

    public String getAirdrop() {
        return airdrop;
    }

    public boolean isIs_block() {
        return is_block;
    }

    public boolean isIs_kicked() {
        return is_kicked;
    }

    /**
     * Static, so it is shared by every RoomInfo instance and is not part of any one room's state.
     * Java serialization skips static fields, and so does Gson by default, so this value does not
     * travel with a room.
     */
    public static int myRequsetStatus;// [0 未申请，1已申请，2:成功上麦]

    /**
     * Describes who is on the mic: nickname, room id, user id and a follow flag, all settable.
     * Here isFollow is an int, unlike the room's boolean follow.
     */
    public static class VoiceMicInfoBean implements Serializable {

        private String micNickname;
        private int micRid;
        private int micUid;
        private int isFollow;

        public String getMicNickname() {
            return micNickname;
        }

        public void setMicNickname(String micNickname) {
            this.micNickname = micNickname;
        }

        public int getMicRid() {
            return micRid;
        }

        public void setMicRid(int micRid) {
            this.micRid = micRid;
        }

        public int getMicUid() {
            return micUid;
        }

        public void setMicUid(int micUid) {
            this.micUid = micUid;
        }

        public int getIsFollow() {
            return isFollow;
        }

        public void setIsFollow(int isFollow) {
            this.isFollow = isFollow;
        }
    }

    public static class BoxPrizeBean implements Serializable {

        @SerializedName("status")
        private int statusX;

        public int getStatusX() {
            return statusX;
        }
    }
}
