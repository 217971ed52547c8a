/*
 * Turns one JSON message made of a "msghead" and a "msgbody" into a flat set of fields, read back
 * through getters. parseJson takes msgid, rid and uid from the head, then branches on msgid to
 * choose which body keys to read and which setters to fill. Sender profile data goes into setters
 * inherited from UserBase; receiver and message-specific data goes into fields of this class. For
 * a few ids the body is kept raw or mapped with Gson into nested beans. Parsing the logged-in
 * user's own record also writes into the shared static NsApp.mUserBase, and badge ids met while
 * parsing pass through findBadgeId, which records a sign badge and a first-charge badge on this
 * instance. No field is ever reset, so a second parseJson on the same object keeps every value the
 * new message does not overwrite.
 */
package com.ixvavel.sixninexiu.bean;

import android.annotation.SuppressLint;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends UserBase, so the sender's nickname, avatar, wealth, vip, guard, dan and grade go into
 * inherited setters. The fields declared here hold the target user and the message-specific
 * values. Several UserBase accessors are overridden to use fields of this class instead: uid, os,
 * star, stealthCard, and the src love level, title and badge.
 */
public class ChatMessage extends UserBase {

    /**
     * Text shown for the message. It is read from "content" for ids 4, 3, -33, 12, 13, 35, 21, 26,
     * 78 and 98, and id 34 may build it from parts instead.
     */
    private String content;
    /**
     * Message kind taken from msghead.msgid. Every branch in parseJson tests this field, so
     * setMsgId has to run before any of them.
     */
    private int msgId;
    private int os;//用户类型
    private String dstusername;//目标用户昵称
    private String srcheadimage;//源用户头像
    private String srcnickname;//源用户昵称
    /**
     * Written only by id 72, from the body's "num".
     */
    private int num;
    /**
     * Receiver uid. For ids 3 and -33 it is -1 when the body has no "dstuid"; for the other ids
     * that read it, an absent key gives 0.
     */
    private long dstuid;//目标用户id
    private long dstmoney;
    private long dsttokencoin;
    /**
     * Result code copied from the body's "result" for ids 3001, 4001 and 19.
     */
    private int code;
    private long failPunishId;//惩罚结果id
    /**
     * Filled only for id 24. Each entry carries just uid, money and tokencoin taken from one
     * element of the msgbody array.
     */
    private List<UserBase> updateUsers; //更新财富的用户信息
    private String isplay;
    /**
     * Both levels start at -1, the same fallback parseJson uses when ids 3 and -33 lack the key.
     * Id 1001 copies "wealthlevel" into srclevel with -1 as its fallback, and id 212 mirrors
     * srcWealthLevel here, also defaulting to -1.
     */
    private int dstlevel = -1;
    private int srclevel = -1;
    /**
     * Empty until id 1001 copies the user's "intoRoomIdentity". optString turns an absent key into
     * "" as well.
     */
    private String intoRoomIdentity = "";  //用户的身份
    private int sendType = 0;//发送键 的开关状态  0 打开  1 关闭
    /**
     * Set by id 201 through getLong. An absent "stickerId" throws JSONException, which the catch
     * in parseJson logs, so the field stays 0.
     */
    private long stickerId;
    /**
     * Set by id 1006. An absent key stores 0, not the -1 start value.
     */
    private int playTime = -1;
    /**
     * Set by id 25 with -1 as the fallback, so a runway message without "roomheader" also leaves
     * -1.
     */
    private int roomheader = -1;
    /**
     * jsonArray keeps the msgbody array of id 51. jsonObj keeps the body object of ids 2, 1101, 55
     * and 56. The setters store the references they receive, so both point at the parsed objects
     * themselves.
     */
    private JSONArray jsonArray;
    private JSONObject jsonObj;
    /**
     * Backing field for the overridden getUid and setUid. parseJson first fills it from msghead,
     * and many branches then replace it with the body's srcuid, uid or applyuid.
     */
    private long uid;
    /**
     * Taken as a string from the body's "mic" for ids 46, 47 and 48.
     */
    private String micIndex; //麦序
    private int micStatus;//1开麦，2闭麦
    private int on_off;
    /**
     * Gifts listed in "giftArr" for ids 26, 78 and 74. It stays null when the array is empty.
     */
    private List<GiftInfo> eggRewardList;//收到礼物获得奖励(砸蛋)
    /**
     * Set only by the gift ids 1008, 8, 11 and 61, with 0 when the key is absent.
     */
    public int  issvg = 0;
    public boolean isShowCollectBtn = false;
    private int tickets = 0;
    private String mvpuid;
    private String des;
    /**
     * Filled from optInt on "giftprice" and then widened to long.
     */
    private long giftPrice;//礼物单价
    /**
     * Set only by the runway message, id 25.
     */
    private int subType;//弹幕礼物处理类型

    public String getWelcome() {
        return welcome;
    }

    public void setWelcome(String welcome) {
        this.welcome = welcome;
    }

    /**
     * Starts as null. No branch of parseJson sets it, so only setWelcome changes it.
     */
    private String welcome = null;

    public int getAirdrop_downtime() {
        return airdrop_downtime;
    }

    public void setAirdrop_downtime(int airdrop_downtime) {
        this.airdrop_downtime = airdrop_downtime;
    }

    /**
     * Set by id 120 through getInt. An absent key throws JSONException, which is caught, and the
     * field keeps 0.
     */
    private int airdrop_downtime;

    public long getFailPunishId() {
        return failPunishId;
    }

    public void setFailPunishId(long failPunishId) {
        this.failPunishId = failPunishId;
    }

    public long getStickerId() {
        return stickerId;
    }

    public void setStickerId(long stickerId) {
        this.stickerId = stickerId;
    }

    public String getMvpuid() {
        return mvpuid;
    }

    public void setMvpuid(String mvpuid) {
        this.mvpuid = mvpuid;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }


    /**
     * Set by id 96. Body types 31 and 32 map "userReward" with Gson; type 6 builds a bean that
     * holds only a rank bean.
     */
    private UserRewardBean userReward;

    public UserRewardBean getUserReward() {
        return userReward;
    }

    public void setUserReward(UserRewardBean userReward) {
        this.userReward = userReward;
    }


    public String getSrcnickname() {
        return srcnickname;
    }

    public void setSrcnickname(String srcnickname) {
        this.srcnickname = srcnickname;
    }

    public String getSrcheadimage() {
        return srcheadimage;
    }

    public void setSrcheadimage(String srcheadimage) {
        this.srcheadimage = srcheadimage;
    }



    /**
     * The four values are set together by id 116 through getInt and getLong, in the order
     * actStatus, nianStatus, leftBlood, fullBlood. A missing key stops parsing at that point, so
     * later fields keep their old values.
     */
    private int nianStatus = 0;
    private int actStatus = 0;
    private long leftBlood = 0L;//剩余总血量（电量）
    private long fullBlood = 0L; //（电池）最大总血量（电量）

    public int getActStatus() {
        return actStatus;
    }

    public void setActStatus(int actStatus) {
        this.actStatus = actStatus;
    }

    public long getLeftBlood() {
        return leftBlood;
    }

    public void setLeftBlood(long leftBlood) {
        this.leftBlood = leftBlood;
    }

    public long getFullBlood() {
        return fullBlood;
    }

    public void setFullBlood(long fullBlood) {
        this.fullBlood = fullBlood;
    }

    public int getNianStatus() {
        return nianStatus;
    }

    public void setNianStatus(int nianStatus) {
        this.nianStatus = nianStatus;
    }


    public int getTickets() {
        return tickets;
    }

    public void setTickets(int tickets) {
        this.tickets = tickets;
    }

    public String getGifttype() {
        return gifttype;
    }

    public void setGifttype(String gifttype) {
        this.gifttype = gifttype;
    }

    /**
     * Set only by id 72, from "gifttype".
     */
    private String gifttype;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getBox_status() {
        return box_status;
    }

    public void setBox_status(int box_status) {
        this.box_status = box_status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * box_status is read by id 72 and by the gift ids. status is read only by the gift ids.
     */
    private int box_status;

    private int status;

    public int getThestarnum() {
        return thestarnum;
    }

    public void setThestarnum(int thestarnum) {
        this.thestarnum = thestarnum;
    }

    private int thestarnum;

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    /**
     * Backing field for the overridden getStar. Id 1001 fills it with 0 as the fallback.
     */
    private int star;

    @Override
    public int getStar() {
        return star;
    }

    @Override
    public void setStar(int star) {
        this.star = star;
    }

    /**
     * srcPictureCard is filled by ids 1001, 4, 3, -33, 23 and the gift ids. dstPictureCard is
     * changed only through its setter.
     */
    private int srcPictureCard; //靓照卡数量
    private int dstPictureCard; //靓照卡数量

    public int getSrcPictureCard() {
        return srcPictureCard;
    }

    public void setSrcPictureCard(int srcPictureCard) {
        this.srcPictureCard = srcPictureCard;
    }

    public int getDstPictureCard() {
        return dstPictureCard;
    }

    public void setDstPictureCard(int dstPictureCard) {
        this.dstPictureCard = dstPictureCard;
    }

    /**
     * 获取Src_Love_Level
     *
     * @return srcloveLevel
     */
    @Override
    public int getSrcLoveLevel() {
        return srcLoveLevel;
    }

    /**
     * Backing field for the overridden src love level. Ids 1001, 3, -33 and the gift ids also copy
     * the same JSON value into the inherited loveLevel through setLoveLevel, so both hold it.
     */
    private int srcLoveLevel;

    /**
     * 选择Src_Love_Level
     *
     * @param srcloveLevel
     */
    @Override
    public void setSrcLoveLevel(int srcloveLevel) {
        this.srcLoveLevel = srcloveLevel;
    }

    @Override
    public String getSrcLoveTitle() {
        return srcLoveTitle;
    }

    @Override
    public void setSrcLoveTitle(String srcLoveTitle) {
        this.srcLoveTitle = srcLoveTitle;
    }

    private String srcLoveTitle; //真的爱情称号

    @Override
    public int getSrcLoveBadge() {
        return srcLoveBadge;
    }

    @Override
    public void setSrcLoveBadge(int srcLoveBadge) {
        this.srcLoveBadge = srcLoveBadge;
    }

    private int srcLoveBadge;//真的爱情勋章 0 无 1 有

    public String getVideo_linedown() {
        return video_linedown;
    }

    public void setVideo_linedown(String video_linedown) {
        this.video_linedown = video_linedown;
    }

    /**
     * video_linedown comes from id 46 and gepktype from id 92. hotprice comes from the gift ids,
     * ids 12 and 13, and id 98. result is changed only through its setter.
     */
    private String video_linedown;
    private int gepktype;
    private int result;
    private long hotprice;

    public int getGepktype() {
        return gepktype;
    }

    public void setGepktype(int gepktype) {
        this.gepktype = gepktype;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public long getHotprice() {
        return hotprice;
    }

    public int getStreamerNum() {
        return streamerNum;
    }

    public void setStreamerNum(int streamerNum) {
        this.streamerNum = streamerNum;
    }

    public void setHotprice(long hotprice) {
        this.hotprice = hotprice;
    }

    /**
     * isGroup, group, streamerId and streamerNum are read only by the gift ids.
     */
    private int isGroup;

    public int getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(int isGroup) {
        this.isGroup = isGroup;
    }

    private int group;

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    private int streamerId;

    public int getStreamerId() {
        return streamerId;
    }

    public void setStreamerId(int streamerId) {
        this.streamerId = streamerId;
    }

    private int streamerNum;


    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }


    public VoiceData getAudoData() {
        return audoData;
    }

    public void setAudoData(VoiceData audoData) {
        this.audoData = audoData;
    }

    /**
     * Set by id 210, which maps the whole body into VoiceData with Gson.
     */
    private VoiceData audoData;

    /**
     * Starts at 0, while srcwealth starts at -1. The gift ids and id 23 store -1 here when
     * "dstwealth" is absent.
     */
    private long dstwealth;//目标用户财富值

    public long getDstwealth() {
        return dstwealth;
    }

    public void setDstwealth(long dstwealth) {
        this.dstwealth = dstwealth;
    }

    public long getSrcwealth() {
        return srcwealth;
    }

    public void setSrcwealth(long srcwealth) {
        this.srcwealth = srcwealth;
    }

    /**
     * -1 is both the start value and what the gift ids and id 23 store when "srcwealth" is absent.
     * The key is read as a string and parsed, so "1200" becomes 1200. A non-numeric string throws
     * NumberFormatException, which neither catch in parseJson handles.
     */
    private long srcwealth = -1L;//用户财富值;

    public void setDstidentity(String dstidentity) {
        this.dstidentity = dstidentity;
    }

    public void setSrcidentity(String srcidentity) {
        this.srcidentity = srcidentity;
    }
    /**
     * Both identities default to "1", the same fallback the gift ids use. Ids 3 and -33 read them
     * from src.user and dst.user with getString, and a missing "identity" there throws
     * JSONException.
     */
    private String srcidentity = "1";
    private String dstidentity = "1";

    public String getDstidentity() {
        return dstidentity;
    }

    public String getSrcidentity() {
        return srcidentity;
    }

    public List<GiftInfo> getEggRewardList() {
        return eggRewardList;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public int getAwardCount() {
        return awardCount;
    }

    public void setAwardCount(int awardCount) {
        this.awardCount = awardCount;
    }

    public String getAwardGiftName() {
        return awardGiftName;
    }

    public void setAwardGiftName(String awardGiftName) {
        this.awardGiftName = awardGiftName;
    }

    /**
     * The award fields come from ids 26, 78 and 90. activityUrl is set only by id 34, when its
     * "url" contains "http:".
     */
    private int awardCount;
    private String awardGiftName;
    private String activityUrl;

    public void setEggRewardList(List<GiftInfo> eggRewardList) {
        this.eggRewardList = eggRewardList;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    /**
     * Id 34 fills it from "game_id" and id 86 from "gameid".
     */
    private String game_id;

    public int getRobotoffset() {
        return robotoffset;
    }

    public void setRobotoffset(int robotoffset) {
        this.robotoffset = robotoffset;
    }

    /**
     * Filled by id 1001 from a string, and only when that string is non-empty.
     */
    private int robotoffset;

    public String getRedbag_key() {
        return redbag_key;
    }

    public void setRedbag_key(String redbag_key) {
        this.redbag_key = redbag_key;
    }

    public int getRedbag_downtime() {
        return redbag_downtime;
    }

    public void setRedbag_downtime(int redbag_downtime) {
        this.redbag_downtime = redbag_downtime;
    }

    public int getRedbag_status() {
        return redbag_status;
    }

    public void setRedbag_status(int redbag_status) {
        this.redbag_status = redbag_status;
    }

    public int getRedbag_count() {
        return redbag_count;
    }

    public void setRedbag_count(int redbag_count) {
        this.redbag_count = redbag_count;
    }

    /**
     * The four redbag fields are set together by id 71.
     */
    private String redbag_key;

    private int redbag_downtime;

    private int redbag_status;

    private int redbag_count;
    /**
     * Set only by the runway message, from "gamename".
     */
    private String gameName;

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public int getTimer_num() {
        return timer_num;
    }

    /**
     * Set by id 95 from the body's "time".
     */
    private int timer_num = 0;


    public String getPkType() {
        return pkType;
    }

    public void setPkType(String pkType) {
        this.pkType = pkType;
    }

    /**
     * Set by id 92 from the body's "type". This is separate from the type field that other ids
     * fill.
     */
    private String pkType;

    public long getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(long giftPrice) {
        this.giftPrice = giftPrice;
    }

    /**
     * 针对弹幕礼物接收处理不同
     *
     * @return
     */
    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    /**
     * Set by id 92 and by id 94.
     */
    private String pkid;

    public int getEmojiId() {
        return emojiId;
    }

    public void setEmojiId(int emojiId) {
        this.emojiId = emojiId;
    }

    /**
     * Starts at 0 and stays there until id 4, 3 or -33 is parsed. Those ids store -1 when
     * "emojiId" is absent.
     */
    private int emojiId = 0;

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    /**
     * Set only by id 98.
     */
    private String resource;

    public PKBlackHouse getBhouse() {
        return bhouse;
    }

    public void setBhouse(PKBlackHouse bhouse) {
        this.bhouse = bhouse;
    }

    /**
     * Set by id 97 for save types 3 and 4, by mapping the "bhouse" string with Gson.
     */
    private PKBlackHouse bhouse;

    public int getIs_pk() {
        return is_pk;
    }

    public void setIs_pk(int is_pk) {
        this.is_pk = is_pk;
    }

    /**
     * Set by id 94. Branch 1 sets it a second time to 1, which is the value it already holds.
     */
    private int is_pk;

    public PKResult getPkresult() {
        return pkresult;
    }

    public void setPkresult(PKResult pkresult) {
        this.pkresult = pkresult;
    }

    /**
     * Set by id 94 when is_pk is 2 or 3. is_pk 1 leaves any earlier value in place.
     */
    private PKResult pkresult;

    public String getSaveRid() {
        return saveRid;
    }

    public void setSaveRid(String saveRid) {
        this.saveRid = saveRid;
    }

    /**
     * Set by id 97 only for save types 1 and 2.
     */
    private String saveRid;

    public int getSaveType() {
        return saveType;
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    private int saveType;//收藏 1bid 直播间 2aid 视频 3bidc 小黑屋 4aidc 精彩视频

    /**
     * pk加价
     */
    private String pkPrice;

    /**
     * For id 96, pkPrice keeps the body's "totalprice" as a string and pkPriceAnchorUid takes its
     * "uid". Neither value is converted to a number here.
     */
    public String getPkPrice() {
        return pkPrice;
    }

    public void setPkPrice(String pkPrice) {
        this.pkPrice = pkPrice;
    }

    public long getPkPriceAnchorUid() {
        return pkPriceAnchorUid;
    }

    public void setPkPriceAnchorUid(long pkPriceAnchorUid) {
        this.pkPriceAnchorUid = pkPriceAnchorUid;
    }

    private long pkPriceAnchorUid;

    /**
     * 获取PKData
     *
     * @return pKData
     */
    public PKData getmPkData() {
        return mPkData;
    }

    public void setTimer_num(int timer_num) {
        this.timer_num = timer_num;
    }

    /**
     * 选择PKData
     *
     * @param pKData
     */
    public void setmPkData(PKData pKData) {
        this.mPkData = pKData;
    }

    /**
     * Set by id 94 for every is_pk value 1 to 3. For 3, des is copied into it explicitly after
     * Gson mapping.
     */
    private PKData mPkData;

    /**
     * 获取Number
     *
     * @return number
     */
    public int getNumber() {
        return number;
    }

    /**
     * 选择Number
     *
     * @param number
     */
    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * Set only by the runway message, from "number".
     */
    private int number = 0;


    public String getVideo_domain() {
        return video_domain;
    }

    public void setVideo_domain(String video_domain) {
        this.video_domain = video_domain;
    }

    /**
     * Id 57 reads the body's "video_line" key into this field. Id 46 stores the same key in
     * video_line instead, so the value sits in a different field depending on the message id.
     */
    private String video_domain;

    public String getVideo_line() {
        return video_line;
    }

    public void setVideo_line(String video_line) {
        this.video_line = video_line;
    }

    public int getSwitchPk() {
        return switchPk;
    }

    public void setSwitchPk(int switchPk) {
        this.switchPk = switchPk;
    }

    /**
     * Set by id 38 from the key "pkSwitch".
     */
    private int switchPk;

    private String video_line;

    /**
     * 获取Video_flow
     *
     * @return video_flow
     */
    public String getVideo_flow() {
        return video_flow;
    }

    /**
     * 选择Video_flow
     *
     * @param video_flow
     */
    public void setVideo_flow(String video_flow) {
        this.video_flow = video_flow;
    }

    /**
     * Set by ids 46 and 57.
     */
    private String video_flow;


    public int getOn_off() {
        return on_off;
    }

    public String getIntoRoomIdentity() {
        return intoRoomIdentity;
    }

    public void setIntoRoomIdentity(String intoRoomIdentity) {
        this.intoRoomIdentity = intoRoomIdentity;
    }

    public void setOn_off(int on_off) {
        this.on_off = on_off;
    }

    @Override
    public long getUid() {
        return uid;
    }

    @Override
    public void setUid(long uid) {
        this.uid = uid;
    }

    public JSONObject getJsonObj() {
        return jsonObj;
    }

    public void setJsonObj(JSONObject jsonObj) {
        this.jsonObj = jsonObj;
    }

    public JSONArray getJsonArray() {
        return jsonArray;
    }

    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    public String getMicIndex() {
        return micIndex;
    }

    public void setMicIndex(String micIndex) {
        this.micIndex = micIndex;
    }

    public int getMicStatus() {
        return micStatus;
    }

    public void setMicStatus(int micStatus) {
        this.micStatus = micStatus;
    }

    /**
     * Ids 12, 13 and the runway message read "roomtype"; id 34 reads "room_type".
     */
    private int roomType;

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public String getIsplay() {
        return isplay;
    }

    public void setIsplay(String isplay) {
        this.isplay = isplay;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public long getDstmoney() {
        return dstmoney;
    }

    public void setDstmoney(long dstmoney) {
        this.dstmoney = dstmoney;
    }

    public long getDsttokencoin() {
        return dsttokencoin;
    }

    public void setDsttokencoin(long dsttokencoin) {
        this.dsttokencoin = dsttokencoin;
    }

    public List<UserBase> getUpdateUsers() {
        return updateUsers;
    }

    public void setUpdateUsers(List<UserBase> updateUsers) {
        this.updateUsers = updateUsers;
    }

    public int getDstlevel() {
        return dstlevel;
    }

    public void setDstlevel(int dstlevel) {
        this.dstlevel = dstlevel;
    }

    public int getSrclevel() {
        return srclevel;
    }

    public void setSrclevel(int srclevel) {
        this.srclevel = srclevel;
    }

    public long getSeconds() {
        return seconds;
    }

    public void setSeconds(long seconds) {
        this.seconds = seconds;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getLess() {
        return less;
    }

    public void setLess(int less) {
        this.less = less;
    }

    /**
     * less comes from "zhu" for id 35 and from "less_singleman" for id 39. rank comes from
     * "rank_singleman", for id 39 only.
     */
    private int less;

    private int rank;

    /**
     * Message subtype as a string, filled by ids 25, 35, 21, 34, 93, 201, 94 and 200. Branches of
     * ids 21 and 94 then compare it against fixed values.
     */
    private String type;

    /**
     * Ids 35 and 34 fill it from "minutes" through optInt. Id 40 fills it from "time" through
     * optLong.
     */
    private long seconds;//播放时间


    public String getDstcredit() {
        return dstcredit;
    }

    public void setDstcredit(String dstcredit) {
        this.dstcredit = dstcredit;
    }

    /**
     * Filled by the gift ids, by id 23, and by id 21 when its type is "3".
     */
    private String dstcredit;//用户积分

    public long getWin_price() {
        return win_price;
    }

    public void setWin_price(long win_price) {
        this.win_price = win_price;
    }

    public int getWin_beishu() {
        return win_beishu;
    }

    public void setWin_beishu(int win_beishu) {
        this.win_beishu = win_beishu;
    }

    public int getWin_num() {
        return win_num;
    }

    public void setWin_num(int win_num) {
        this.win_num = win_num;
    }

    /**
     * win_price and win_beishu come from the runway message and from id 9. win_num is set only by
     * id 9.
     */
    private long win_price;//赢的总价

    private int win_beishu; //赢得礼物的倍数

    private int win_num;//赢的数量

    public String getDstusername() {
        return dstusername;
    }

    public void setDstusername(String dstusername) {
        this.dstusername = dstusername;
    }

    public long getDstuid() {
        return dstuid;
    }

    public void setDstuid(long dstuid) {
        this.dstuid = dstuid;
    }

    @Override
    public int getOs() {
        return os;
    }

    @Override
    public void setOs(int os) {
        this.os = os;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }


    /**
     * The gift ids read "restype". The runway message with type "19" stores its "result" here
     * instead.
     */
    private int resType;

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Fills time lazily. The first call with no time stored formats the current clock, for example
     * "09:07", and saves it, so later calls return that same value instead of a newer time.
     */
    @SuppressLint("SimpleDateFormat")
    public String getTime() {
        if (time == null || time == "") {
            time = getTimeByDate();
        }
        return time;
    }

    private String time;


    /**
     * parseJson overwrites this only with counts above 0. A message reporting 0 or an absent count
     * keeps the earlier value.
     */
    private int roomcount;

    public int getRoomcount() {
        return roomcount;
    }

    public void setRoomcount(int roomcount) {
        this.roomcount = roomcount;
    }

    @Override
    public int getStealthCard() {
        return stealthCard;
    }

    @Override
    public void setStealthCard(int stealthCard) {
        this.stealthCard = stealthCard;
    }

    /**
     * Backing field for the overridden stealthCard. Id 1001 fills it with 0 as the fallback. Id 23
     * sets the separate inherited stealth state instead.
     */
    private int stealthCard; //隐身卡

    @SuppressLint("SimpleDateFormat")
    public String getTimeByDate() {
        // Builds a new formatter on each call, using the 24-hour pattern with the device's default
        // time zone, so 2:05 pm gives "14:05".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        Date curDate = new Date();
        return simpleDateFormat.format(curDate);
    }

    /**
     * attCount comes from id 31. giftName is read from "giftname" by many ids, and id 23 sets it
     * to a fixed text. gid starts at 0.
     */
    private int attCount;//关注
    private String giftName;//礼物名称
    private int gid = 0;


    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    /**
     * Set only by the runway message, from "price".
     */
    private long price;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPosterurl() {
        return posterurl;
    }

    public void setPosterurl(String posterurl) {
        this.posterurl = posterurl;
    }

    public String getPosterbg() {
        return posterbg;
    }

    public void setPosterbg(String posterbg) {
        this.posterbg = posterbg;
    }

    /**
     * Set by id 79 from the first element of its "activity" array.
     */
    private int id;

    private String posterurl; //海报主页跳转h5

    private String posterbg;  //海报主页图片

    public int getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(int activity_type) {
        this.activity_type = activity_type;
    }

    /**
     * Starts at 2. Id 79 replaces it using optInt, so an activity without the key sets 0, not 2.
     */
    private int activity_type = 2;

    /**
     * 获取TotalGeneration
     *
     * @return totalGeneratio
     */
    public int getTotalGeneration() {
        return totalGeneration;
    }

    /**
     * 选择TotalGeneration
     *
     * @param totalGeneration
     */
    public void setTotalGeneration(int totalGeneration) {
        this.totalGeneration = totalGeneration;
    }

    /**
     * totalGeneration, openType and curGeneration are set only by id 79, from the first activity
     * element.
     */
    private int totalGeneration;

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    private int openType = 0;

    /**
     * 获取Cur_Generation
     *
     * @return curGeneration
     */
    public int getCurGeneration() {
        return curGeneration;
    }

    /**
     * 选择Cur_Generation
     *
     * @param curGeneration
     */
    public void setCurGeneration(int curGeneration) {
        this.curGeneration = curGeneration;
    }

    private int curGeneration;

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    /**
     * Id 41 stores the "activity" array in its JSON text form. An absent array gives null, and
     * calling toString on it throws NullPointerException, which is caught.
     */
    private String activity;

    public int getAnchorRid() {
        return anchorRid;
    }

    public void setAnchorRid(int anchorRid) {
        this.anchorRid = anchorRid;
    }

    /**
     * Set only by id 46.
     */
    private int anchorRid;

    /**
     * Fills this object from one JSON message text. JSONException and NullPointerException are
     * logged and swallowed, so a failure stops parsing at that point but keeps every field already
     * written. NumberFormatException from parseInt, parseLong or valueOf, and ClassCastException
     * from the array casts, are not caught and reach the caller.
     */
    public void parseJson(String json) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            // An absent "msghead" gives null, and the next line throws NullPointerException. That
            // is caught, nothing is set, and msgId stays 0.
            JSONObject jsonHead = jsonObj.optJSONObject("msghead");
            setMsgId(jsonHead.optInt("msgid"));
            // The head rid is set first; ids 12, 13, 25, 35, 34 and 47 may replace it with a value
            // from the body.
            setRid(jsonHead.optString("rid"));
            setUid(jsonHead.optLong("uid"));
            // Ids 24 and 51 carry msgbody as an array, so they are handled and return before the
            // object read below. optJSONObject returns null for an array value.
            if (this.msgId == 24) {
                JSONArray usersArr = jsonObj.optJSONArray("msgbody");
                List<UserBase> list = new ArrayList<>();
                // An absent array throws NullPointerException here, which is caught, and
                // updateUsers is left unset.
                int len = usersArr.length();
                for (int i = 0; i < len; i++) {
                    // getJSONObject throws on an element that is not an object. The list is
                    // assigned only after the whole loop finishes, so a failure never leaves a
                    // partial list behind.
                    JSONObject user = usersArr.getJSONObject(i);
                    UserBase single = new UserBase();
                    single.setUid(user.optLong("uid"));
                    single.setMoney(user.optLong("money"));
                    single.setTokencoin(user.optLong("tokencoin"));
                    list.add(single);
                }
                setUpdateUsers(list);
                return;
            } else if (this.msgId == 51) {
                JSONArray arr = jsonObj.optJSONArray("msgbody");
                setJsonArray(arr);
                return;
            }

            // For every other id the body must be an object. When it is missing, each branch that
            // reads it throws NullPointerException on its first access. Id 1009 and ids with no
            // branch never touch it.
            JSONObject jsonBody = jsonObj.optJSONObject("msgbody");

            if (this.msgId == 3001) {
                setCode(jsonBody.optInt("result"));
                return;

            } else if (this.msgId == 4001) {
                setCode(jsonBody.optInt("result"));
                return;
            } else if (this.msgId == 1100) {
                setUid(jsonBody.optLong("uid"));
                // Prefixes the account id with "00", so "12345" is stored as "0012345".
                setAccountid("00" + jsonBody.optString("accountid"));
                setCarId(jsonBody.optInt("carId"));
                // parseNickName turns an absent nickname, which optString gives as "", into a
                // single space.
                setNickname(parseNickName(jsonBody.optString("nickname")));
                // The same "headimage" value feeds both avatar setters.
                setAvatarUrl120(jsonBody.optString("headimage"));
                setHeadimage120(jsonBody.optString("headimage"));
                setCarName(jsonBody.optString("carName"));
                setWealth(jsonBody.optLong("wealth"));
                setWealthlevel(jsonBody.optInt("wealthlevel"));
                setOs(jsonBody.optInt("os"));
                // Only a positive count overwrites roomcount, so 0 keeps whatever was stored
                // before.
                int count = jsonBody.optInt("roomcount");

                if (count > 0) {
                    setRoomcount(count);
                }
            } else if (this.msgId == 1001) {
                // A missing "userinfo" throws NullPointerException here, which is caught. A
                // missing "user" skips only the profile block, and roomcount and robotoffset below
                // are still read.
                JSONObject user = jsonBody.optJSONObject("userinfo").optJSONObject("user");
                if (user != null) {
                    // weight is read from userinfo, one level above the user object that the other
                    // values come from.
                    super.setWeight(jsonBody.optJSONObject("userinfo").optInt("weight"));
                    setAccountid(user.optString("accountid"));
                    setCarId(user.optInt("carId"));
                    setNickname(parseNickName(user.optString("nickname")));
                    setAvatarUrl120(user.optString("headimage120"));
                    setHeadimage120(user.optString("headimage120"));
                    setCarName(user.optString("carName"));
                    setVipId(user.optInt("vipId"));
                    setViplevel(user.optInt("viplevel"));
                    setWealthlevel(user.optInt("wealthlevel"));
                    setWealth(user.optLong("wealth"));
                    setMoney(user.optLong("money"));
                    setTokencoin(user.optLong("tokencoin"));
                    setOs(user.optInt("os"));
                    setManagerLevel(user.optInt("managerlevel"));
                    setGuardId(user.optInt("guardId"));
                    setGuardLevel(user.optInt("guardLevel"));
                    setDan(user.optInt("dan", 0));
                    setGrade(user.optInt("grade", 0));
                    setGradeStar(user.optInt("gradeStar", 0));
                    setLoveLevel(user.optInt("loveLevel"));//真的爱情
                    setScore(user.optLong("score"));
                    setStealthCard(user.optInt("stealthCard", 0));
                    setIntoRoomIdentity(user.optString("intoRoomIdentity"));
                    // The user's wealthlevel ends up in two places: the inherited wealthlevel and
                    // srclevel, where the fallback is -1.
                    setSrclevel(user.optInt("wealthlevel", -1));
                    setStar(user.optInt("star", 0));

                    long uid = user.optLong("uid");
                    setSrcidentity(user.optString("identity", "1"));
                    setSrcPictureCard(user.optInt("pictureCard", 0));
                    setUid(uid);
                    setSrcLoveTitle(user.optString("loveTitle"));
                    setSrcLoveBadge(user.optInt("loveBadge", 0));
                    setSrcLoveLevel(user.optInt("loveLevel", 0));
                    // Runs only when the message describes the logged-in user, and it updates the
                    // shared static NsApp.mUserBase, not just this message object.
                    if (NsApp.mUserBase != null && NsApp.mUserBase.getUid() == uid) {
                        NsApp.mUserBase.setSrcLoveTitle(user.optString("loveTitle"));
                        NsApp.mUserBase.setSrcLoveBadge(user.optInt("loveBadge", 0));
                        NsApp.mUserBase.setSrcLoveLevel(user.optInt("loveLevel", 0));
                        NsApp.mUserBase.setStealthState(user.optInt("stealthCard", 0));

                        // The "badge" and "badgeNew" arrays are needed here. If either is absent,
                        // optJSONArray gives null, length throws NullPointerException, and the
                        // catch stops parsing. By then the love fields of mUserBase have already
                        // been updated, but the badge lists are not, and roomcount and robotoffset
                        // below are skipped.
                        JSONArray badgeArr = user.optJSONArray("badge");
                        ArrayList<Badge> badgeList = new ArrayList<Badge>();
                        for (int i = 0; i < badgeArr.length(); i++) {
                            JSONObject o = badgeArr.getJSONObject(i);
                            Badge b = new Badge();
                            b.setId(o.optString("id"));
                            badgeList.add(b);
                            // Each badge id is passed through findBadgeId in array order, so which
                            // ids end up stored depends on that order.
                            findBadgeId(b.getId());
                        }
                        NsApp.mUserBase.setBadge(badgeList);
                        // The new badges only become beans on mUserBase; they are not passed
                        // through findBadgeId.
                        JSONArray badge2Arr = user.optJSONArray("badgeNew");
                        ArrayList<BadgeNewBean> badge2List = new ArrayList<BadgeNewBean>();
                        for (int i = 0; i < badge2Arr.length(); i++) {
                            JSONObject o = badge2Arr.getJSONObject(i);
                            BadgeNewBean b = new BadgeNewBean();
                            b.setId(o.optString("id"));
                            badge2List.add(b);
                        }
                        NsApp.mUserBase.setBadgeNew(badge2List);
                    }
                }
                // Read from userinfo. As elsewhere, only a positive count replaces the stored
                // value.
                int count = jsonBody.optJSONObject("userinfo").optInt("roomcount");
                if (count > 0) {
                    setRoomcount(count);
                }
                // "12" becomes 12, and an absent key gives "" and is skipped. A non-numeric string
                // throws NumberFormatException, which is not caught.
                String robotoffset = jsonBody.optJSONObject("userinfo").optString("robotoffset");

                if (!TextUtils.isEmpty(robotoffset)) {
                    setRobotoffset(Integer.valueOf(robotoffset));
                }
            } else if (this.msgId == 72) {
                // Id 72 reads a single gift: sender uid, gift type, name, count and box status.
                setUid(jsonBody.optLong("uid"));
                setGifttype(jsonBody.optString("gifttype"));
                setGiftName(jsonBody.optString("giftname"));
                setNum(jsonBody.optInt("num"));
                setBox_status(jsonBody.optInt("box_status"));
            } else if (this.msgId == 1009) {
                // 此消息无需解析
            } else if (this.msgId == 1008 || this.msgId == 8 || this.msgId == 11 || this.msgId == 61) {
                // Gift ids 1008, 8, 11 and 61 share one mapping. Sender values go to the inherited
                // profile setters, and receiver values go to the dst fields of this class.
                setBox_status(jsonBody.optInt("box_status"));
                setStatus(jsonBody.optInt("status"));
                setThestarnum(jsonBody.optInt("thestarnum"));
                setNickname(parseNickName(jsonBody.optString("srcnickname")));
                setHeadimage120(jsonBody.optString("srcheadimage"));
                // The body's srcuid replaces the uid taken from the head.
                setUid(jsonBody.optLong("srcuid"));
                setDstuid(jsonBody.optLong("dstuid"));
                setDstusername(parseNickName(jsonBody.optString("dstnickname")));
                setGiftName(jsonBody.optString("giftname"));
                setGiftCount(jsonBody.optInt("giftcount"));
                setGiftPrice(jsonBody.optInt("giftprice"));
                setGid(jsonBody.optInt("gid"));
                setResType(jsonBody.optInt("restype"));
                setDstcredit(jsonBody.optString("dstcredit"));
                setGroup(jsonBody.optInt("group"));
                setIsGroup(jsonBody.optInt("isGroup"));
                setStreamerId(jsonBody.optInt("streamerId"));
                setStreamerNum(jsonBody.optInt("streamerNum"));
                setHotprice(jsonBody.optLong("hotprice"));
                setSrcidentity(jsonBody.optString("srcidentity", "1"));
                setDstidentity(jsonBody.optString("dstidentity", "1"));
                // Both wealth values are parsed from strings. With the key absent, the fallback
                // "-1" parses to -1.
                setSrcwealth(Long.parseLong(jsonBody.optString("srcwealth", "-1")));//送礼物用户财富值
                setDstwealth(Long.parseLong(jsonBody.optString("dstwealth", "-1")));//受礼物用户财富值
                setMoney(jsonBody.optLong("srcmoney"));
                setTokencoin(jsonBody.optLong("srctokencoin"));
                setDstmoney(jsonBody.optLong("dstmoney"));
                setDsttokencoin(jsonBody.optLong("dsttokencoin"));
                // These are read as strings and parsed, so either the JSON value 3 or "3" gives 3.
                // An absent key gives 0 from the fallback "0". A present but non-numeric value
                // throws NumberFormatException, which is not caught.
                setVipId(Integer.parseInt(jsonBody.optString("srcVipId", "0")));
                setGuardId(Integer.parseInt(jsonBody.optString("srcGuardId", "0")));
                setGuardLevel(Integer.parseInt(jsonBody.optString("srcGuardLevel", "0")));
                setLoveLevel(Integer.parseInt(jsonBody.optString("srcLoveLevel", "0")));//真的爱情
                // The gift ids use lowercase keys "dstdan" and "dstgrade", while ids 3 and -33
                // read "dstDan" and "dstGrade". The keys must match each message kind.
                setDstDan(jsonBody.optInt("dstdan", 0));
                setDstGrade(jsonBody.optInt("dstgrade", 0));
                setDstGradeStar(jsonBody.optInt("dstGradeStar", 0));
                setDan(jsonBody.optInt("srcdan", 0));
                setGrade(jsonBody.optInt("srcgrade", 0));
                setGradeStar(jsonBody.optInt("srcGradeStar", 0));
                setSrcLoveTitle(jsonBody.optString("srcLoveTitle"));
                setSrcLoveBadge(jsonBody.optInt("srcLoveBadge", 0));
                setSrcLoveLevel(jsonBody.optInt("srcLoveLevel", 0));
                setSrcPictureCard(jsonBody.optInt("srcPictureCard", 0));
                setIssvg(jsonBody.optInt("issvg", 0));
            } else if (this.msgId == 4) {

                // Id 4 takes the same fields as id 3 minus levels, identities and badges. emojiId
                // falls back to -1.
                setContent(jsonBody.optString("content"));
                setNickname(parseNickName(jsonBody.optString("srcnickname")));
                setDstuid(jsonBody.optLong("dstuid"));
                setOs(jsonBody.optInt("os"));
                setUid(jsonBody.optLong("srcuid"));
                setDstusername(parseNickName(jsonBody.optString("dstnickname")));
                setSrcPictureCard(jsonBody.optInt("srcPictureCard", 0));
                setEmojiId(jsonBody.optInt("emojiId", -1));
            } else if (this.msgId == 3||this.msgId==-33) {

                //发消息的人是自己且消息id为3时，直接返回，不刷新发言
                setUid(jsonBody.optLong("srcuid"));
                // A message with id 3 from the logged-in user returns after only its uid is set,
                // so content, nickname and levels keep their defaults. The same sender with id -33
                // goes on to full parsing.
                if (NsApp.mUserBase != null && getUid() == NsApp.mUserBase.getUid()) {
                    if (msgId == 3) {
                        return;
                    }

                }

                setContent(jsonBody.optString("content"));
                setNickname(parseNickName(jsonBody.optString("srcnickname")));
                // dstuid falls back to -1 here, unlike the other branches, where an absent key
                // gives 0.
                setDstuid(jsonBody.optLong("dstuid",-1));
                setOs(jsonBody.optInt("os"));
                setUid(jsonBody.optLong("srcuid"));
                setDstusername(parseNickName(jsonBody.optString("dstnickname")));
                setDstlevel(jsonBody.optInt("dstlevel", -1));
                setSrclevel(jsonBody.optInt("srclevel", -1));
                setVipId(jsonBody.optInt("srcVipId", 0));
                setGuardId(jsonBody.optInt("srcGuardId", 0));
                setGuardLevel(jsonBody.optInt("srcGuardLevel", 0));
                setLoveLevel(jsonBody.optInt("srcLoveLevel", 0));
                setSrcPictureCard(jsonBody.optInt("srcPictureCard", 0));
                // Ids 3 and -33 read camelCase keys such as "dstDan", "srcDan" and "srcGrade".
                setDstDan(jsonBody.optInt("dstDan", 0));
                setDstGrade(jsonBody.optInt("dstGrade", 0));
                setDstGradeStar(jsonBody.optInt("dstGradeStar", 0));
                setDan(jsonBody.optInt("srcDan", 0));
                setGrade(jsonBody.optInt("srcGrade", 0));
                setGradeStar(jsonBody.optInt("srcGradeStar", 0));
                setEmojiId(jsonBody.optInt("emojiId", -1));
                setSrcLoveTitle(jsonBody.optString("srcLoveTitle"));
                setSrcLoveBadge(jsonBody.optInt("srcLoveBadge", 0));
                setSrcLoveLevel(jsonBody.optInt("srcLoveLevel", 0));
                // src.user.identity is read with getString, so a user object without it throws
                // JSONException. That skips the src badge loop and the whole dst block.
                JSONObject src = jsonBody.optJSONObject("src");
                if (src != null) {
                    JSONObject jsonUser = src.optJSONObject("user");
                    if (jsonUser != null) {
                        setSrcidentity(jsonUser.getString("identity"));
                        JSONArray badgeArr = jsonUser.optJSONArray("badge");

                        if (badgeArr != null) {
                            for (int i = 0; i < badgeArr.length(); i++) {
                                // Src badges only pass through findBadgeId. Unlike id 1001, no
                                // Badge list is built and NsApp.mUserBase is left untouched.
                                findBadgeId(badgeArr.getJSONObject(i).optString("id"));
                            }
                        }
                    }
                }
                JSONObject dst = jsonBody.optJSONObject("dst");
                if (dst != null) {
                    JSONObject jsonUser = dst.optJSONObject("user");
                    if (jsonUser != null) {
                        // getString here too, so a dst user object without "identity" throws
                        // JSONException, which is caught.
                        setDstidentity(jsonUser.getString("identity"));
                    }
                }
            } else if (this.msgId == 18 || this.msgId == 16 || this.msgId == 17 || this.msgId == 14
                    || this.msgId == 15) {
                // Ids 14 to 18 carry only the two nicknames and the two uids.
                setNickname(parseNickName(jsonBody.optString("srcnickname")));
                setDstuid(jsonBody.optLong("dstuid"));
                setUid(jsonBody.optLong("srcuid"));
                setDstusername(parseNickName(jsonBody.optString("dstnickname")));
            } else if (this.msgId == 2 || this.msgId == 1101) {
                // Ids 2 and 1101 keep the whole body for later reading and also update roomcount
                // when it is positive.
                setJsonObj(jsonBody);
                int count = jsonBody.optInt("roomcount");
                if (count > 0) {
                    setRoomcount(count);
                }
            } else if (this.msgId == 12 || this.msgId == 13) {
                // Here the sender nickname is stored as received, without parseNickName, while
                // dstnickname is still decoded.
                setNickname(jsonBody.optString("srcnickname"));
                setContent(jsonBody.optString("content"));
                setRid(jsonBody.optString("rid"));
                setDstusername(parseNickName(jsonBody.optString("dstnickname")));
                setRoomType(jsonBody.optInt("roomtype"));
                setMoney(jsonBody.optLong("srcmoney"));
                setTokencoin(jsonBody.optLong("srctokencoin"));
                if (this.msgId == 13) {
                    // Only id 13 carries the sender avatar.
                    setAvatarUrl120(jsonBody.optString("srcheadimage120"));
                }
                // getLong throws JSONException when "srcwealth" is absent. The catch then skips
                // the uid, dstuid and hotprice reads below, so uid keeps the head value.
                setSrclevel(Utils.getUserLevel(jsonBody.getLong("srcwealth")));
                setUid(jsonBody.optLong("srcuid"));
                setDstuid(jsonBody.optLong("dstuid"));

                setHotprice(jsonBody.optLong("hotprice")); //跳转房间热度值
            } else if (this.msgId == 25) {
                NSLog.d("跑道 == " + jsonBody.toString());
                // optString gives "" for an absent type, so the equals checks below never see
                // null.
                String runwayType = jsonBody.optString("type");
                // Read before the type split, so both runway paths set roomheader.
                setRoomheader(jsonBody.optInt("roomheader", -1));
                // Type "19" takes only the names, the result, the type and the rid.
                if (runwayType.equals("19")) {
                    setNickname(parseNickName(jsonBody.optString("srcnickname")));
                    setDstusername(parseNickName(jsonBody.optString("dstnickname")));
                    setResType(jsonBody.optInt("result"));
                    setType(runwayType);
                    setRid(jsonBody.optString("rid"));
                } else {
                    // srcuid 从消息体读取
                    setUid(jsonBody.optLong("srcuid"));
                    // Types "1", "6", "13" and "9" take the sender name from "srcnickname"; every
                    // other type uses "nickname". For example, type "6" reads srcnickname and type
                    // "2" reads nickname.
                    if (!runwayType.equals("1") && !runwayType.equals("6") && !runwayType.equals("13")
                            && !runwayType.equals("9")) {
                        setNickname(parseNickName(jsonBody.optString("nickname")));
                    } else {
                        setNickname(parseNickName(jsonBody.optString("srcnickname")));
                    }
                    setDstuid(jsonBody.optLong("dstuid"));
                    setDstusername(parseNickName(jsonBody.optString("dstnickname")));
                    setGiftName(jsonBody.optString("giftname"));
                    // The runway message takes the gift count from "count", not "giftcount".
                    setGiftCount(jsonBody.optInt("count"));
                    setGid(jsonBody.optInt("gid"));
                    setType(runwayType);
                    setSubType(jsonBody.optInt("subType"));
                    setPrice(jsonBody.optLong("price"));
                    setRid(jsonBody.optString("rid"));
                    setRoomType(jsonBody.optInt("roomtype"));
                    setWin_price(jsonBody.optLong("win_totalprice"));
                    setWin_beishu(jsonBody.optInt("win_beishu"));
                    setNumber(jsonBody.optInt("number"));
                    setGameName(jsonBody.optString("gamename"));
                }
            } else if (this.msgId == 23) {
                setNickname(parseNickName(jsonBody.optString("srcnickname")));
                setHeadimage120(jsonBody.optString("srcheadimage"));
                setUid(jsonBody.optLong("srcuid"));
                setDstuid(jsonBody.optLong("dstuid"));
                setDstusername(parseNickName(jsonBody.optString("dstnickname")));
                setGiftCount(jsonBody.optInt("giftcount"));
                setGid(jsonBody.optInt("gid"));
                setDstcredit(jsonBody.optString("dstcredit"));
                setGiftName("沙发");
                setStealthState(jsonBody.optInt("stealthState"));
                setAvatarUrl120(jsonBody.optString("srcheadimage120"));
                setWealth(jsonBody.optLong("wealth", -1L));
                setSrcwealth(Long.parseLong(jsonBody.optString("srcwealth", "-1")));
                setDstwealth(Long.parseLong(jsonBody.optString("dstwealth", "-1")));
                setVipId(Integer.parseInt(jsonBody.optString("srcVipId", "0")));
                setGuardId(Integer.parseInt(jsonBody.optString("srcGuardId", "0")));
                setGuardLevel(Integer.parseInt(jsonBody.optString("srcGuardLevel", "0")));
                setLoveLevel(Integer.parseInt(jsonBody.optString("srcLoveLevel", "0")));
                setDstDan(jsonBody.optInt("dstdan", 0));
                setDstGrade(jsonBody.optInt("dstgrade", 0));
                setDstGradeStar(jsonBody.optInt("dstGradeStar", 0));
                setDan(jsonBody.optInt("srcdan", 0));
                setGrade(jsonBody.optInt("srcgrade", 0));
                setGradeStar(jsonBody.optInt("srcGradeStar", 0));
                setSrcPictureCard(jsonBody.optInt("srcPictureCard", 0));
            } else if (this.msgId == 35) {
                // Id 35 stores srcname and dstname as received, without parseNickName. The
                // inherited wealthlevel comes from the key "wealth".
                setContent(jsonBody.optString("content"));
                setNickname(jsonBody.optString("srcname"));
                setType(jsonBody.optString("type"));
                setGiftName(jsonBody.optString("giftname"));
                setDstusername(jsonBody.optString("dstname"));
                setWealthlevel(jsonBody.optInt("wealth"));
                Log.i("ChatMessage", "财富等级" + jsonBody.optInt("wealth"));
                setGiftCount(jsonBody.optInt("count"));
                // Slashes are removed from the url to get the rid, so "/12345" gives "12345". An
                // absent url gives "".
                setRid(jsonBody.optString("url").replace("/", ""));
                setIsplay(jsonBody.optString("is_play"));
                // optInt("minutes") is widened into the long seconds field.
                setSeconds(jsonBody.optInt("minutes"));
                setDstlevel(jsonBody.optInt("dstlevel"));
                setSrclevel(jsonBody.optInt("srclevel"));
                setLess(jsonBody.optInt("zhu"));

            } else if (this.msgId == 31) { //关注
                setAttCount(jsonBody.optInt("count"));
            } else if (this.msgId == 41) {
                JSONArray activityJosn = jsonBody.optJSONArray("activity");
                setActivity(activityJosn.toString());
            } else if (this.msgId == 210) {

                // The whole body is mapped into VoiceData with Gson.
                VoiceData voiceData = new Gson().fromJson(jsonBody.toString(), VoiceData.class);

                setAudoData(voiceData);
                NSLog.e("打印语音直播间广播" + jsonBody.toString());
            } else if (this.msgId == 21) {

                setType(jsonBody.optString("type"));
                setContent(jsonBody.optString("content"));
                // Tests the type field that setType filled just above. For type "2", the
                // optJSONObject result is not stored.
                if ("2".equals(type)) {
                    jsonBody.optJSONObject("asset");

                } else if ("3".equals(type)) {
                    // A type "3" message without "bill" throws NullPointerException here. content
                    // and type are already set when that happens.
                    JSONObject billJson = jsonBody.optJSONObject("bill");
                    setDstcredit(billJson.optString("dstcredit"));
                }
            } else if (this.msgId == 39) {

                setLess(jsonBody.optInt("less_singleman"));
                setRank(jsonBody.optInt("rank_singleman"));
            } else if (this.msgId == 34) {
                // When srcuser is present, content is built from parts: srcuser "A", dstuser "B",
                // mictype "1" and mic "2" give "A 把 B 抱上了2". A mictype other than "1" or "2" adds
                // no verb.
                StringBuffer stringBuffer = new StringBuffer();
                if (!TextUtils.isEmpty(jsonBody.optString("srcuser"))) {
                    stringBuffer.append(jsonBody.optString("srcuser") + " 把 ");
                    stringBuffer.append(jsonBody.optString("dstuser") + " 抱");
                    if ("1".equals(jsonBody.optString("mictype"))) {
                        stringBuffer.append("上了");
                    } else if ("2".equals(jsonBody.optString("mictype"))) {
                        stringBuffer.append("下了");
                    }
                    stringBuffer.append(jsonBody.optString("mic"));
                    setContent(stringBuffer.toString());
                } else {
                    setContent(jsonBody.optString("content"));
                }
                // The url checks run in order. A url containing "http:" only sets activityUrl and
                // keeps the head rid. Otherwise a url containing "/" becomes the rid without its
                // slashes. Any other url, or none, sets the rid to "0".
                if (!TextUtils.isEmpty(jsonBody.optString("url"))) {
                    if (jsonBody.optString("url").contains("http:")) {
                        setActivityUrl(jsonBody.optString("url"));
                    } else if (jsonBody.optString("url").contains("/")) {
                        setRid(jsonBody.optString("url").replace("/", ""));
                    } else {
                        setRid("0");
                    }
                } else {
                    setRid("0");
                }
                setGame_id(jsonBody.optString("game_id"));
                // Id 34 also stores srcname and dstname as received, and takes the inherited
                // wealthlevel from "wealth".
                setNickname(jsonBody.optString("srcname"));
                setGid(jsonBody.optInt("gid"));
                setType(jsonBody.optString("type"));
                setGiftName(jsonBody.optString("giftname"));
                setDstusername(jsonBody.optString("dstname"));
                setRoomType(jsonBody.optInt("room_type"));
                setWealthlevel(jsonBody.optInt("wealth"));
                setGiftCount(jsonBody.optInt("count"));
                setIsplay(jsonBody.optString("is_play"));
                setSeconds(jsonBody.optInt("minutes"));
                setDstlevel(jsonBody.optInt("dstlevel"));
                setSrclevel(jsonBody.optInt("srclevel"));
            } else if (this.msgId == 26 || this.msgId == 78) {
                // Ids 26 and 78 share this mapping. The uid comes from srcuid.
                setGid(jsonBody.optInt("gid"));
                setContent(jsonBody.optString("content"));
                setNickname(parseNickName(jsonBody.optString("nickname")));
                setGiftName(jsonBody.optString("giftname"));
                setGiftCount(jsonBody.optInt("count"));
                setUid(jsonBody.optLong("srcuid"));
                // getJSONArray throws JSONException when "giftArr" is absent, so the award name
                // and count below are then not set.
                JSONArray eggArr = jsonBody.getJSONArray("giftArr");
                if (eggArr.length() > 0) {
                    List<GiftInfo> eggRewardList = new ArrayList<>();
                    for (int i = 0; i < eggArr.length(); i++) {
                        GiftInfo giftInfo = new GiftInfo();
                        // Each element is cast to JSONObject. Any other element type throws
                        // ClassCastException, which is not caught.
                        JSONObject object = (JSONObject) eggArr.get(i);
                        giftInfo.setGid(object.optInt("giftgid"));
                        giftInfo.setName(object.optString("giftname"));
                        giftInfo.setNum(object.optInt("giftcount"));
                        eggRewardList.add(giftInfo);
                    }
                    setEggRewardList(eggRewardList);
                }
                setAwardGiftName(jsonBody.optString("awardGiftName"));//中奖礼物名字
                setAwardCount(jsonBody.optInt("awardCount"));
            } else if (this.msgId == 90) {
                setGid(jsonBody.optInt("gid"));
                setNickname(parseNickName(jsonBody.optString("nickname")));
                setGiftName(jsonBody.optString("giftname"));
                // count is parsed from a string. An absent key gives "" and throws
                // NumberFormatException, which is not caught, and the award fields below are then
                // not set.
                setGiftCount(Integer.parseInt(jsonBody.optString("count")));
                setAwardGiftName(jsonBody.optString("awardGiftName"));
                setAwardCount(jsonBody.optInt("awardCount"));
            } else if (this.msgId == 9) {
                // Id 9 reads the names, uids and gift, plus all three win values.
                setNickname(parseNickName(jsonBody.optString("srcnickname")));
                setUid(jsonBody.optLong("srcuid"));
                setDstuid(jsonBody.optLong("dstuid"));
                setDstusername(parseNickName(jsonBody.optString("dstnickname")));
                setGiftName(jsonBody.optString("giftname"));
                setGid(jsonBody.optInt("gid"));
                setWin_price(jsonBody.optLong("win_totalprice"));
                setWin_beishu(jsonBody.optInt("win_beishu"));
                setWin_num(jsonBody.optInt("win_nums"));

            } else if (this.msgId == 40) {
                // Id 40 reads "time" as a long into seconds.
                setSeconds(jsonBody.optLong("time"));
            } else if (this.msgId == 36) {
                setGid(jsonBody.optInt("gid"));
                // Id 36 reads its gift count from "nums".
                setGiftCount(jsonBody.optInt("nums"));
            } else if (this.msgId == 19) {

                setCode(jsonBody.optInt("result"));
            } else if (this.msgId == 48) {

                setMicIndex(jsonBody.optString("mic"));
                // status is parsed from a string, so "1" gives 1. An absent key gives "" and
                // throws NumberFormatException, which is not caught.
                setMicStatus(Integer.valueOf(jsonBody.optString("status")));
            } else if (this.msgId == 46) {
                // Id 46 reads the uid, mic, anchor rid and the three video values.
                setUid(jsonBody.optLong("uid"));
                setMicIndex(jsonBody.optString("mic"));
                setAnchorRid(jsonBody.optInt("anchorRid"));
                setVideo_linedown(jsonBody.optString("video_linedown"));
                setVideo_flow(jsonBody.optString("video_flow"));
                setVideo_line(jsonBody.optString("video_line"));
            } else if (this.msgId == 47) {
                setUid(jsonBody.optLong("uid"));
                // Id 47 reads the uid, mic and rid from the body.
                setMicIndex(jsonBody.optString("mic"));
                setRid(jsonBody.optString("rid"));
            } else if (this.msgId == 45) {
                setUid(jsonBody.optLong("uid"));
            } else if (this.msgId == 49) {
                setOn_off(jsonBody.optInt("on_off"));
            } else if (this.msgId == 56) {
                setJsonObj(jsonBody);
            } else if (this.msgId == 55) {
                setJsonObj(jsonBody);
            } else if (this.msgId == 57) {//切换直播源
                // Id 57 reads "video_line" into video_domain together with video_flow.
                setVideo_domain(jsonBody.optString("video_line"));
                setVideo_flow(jsonBody.optString("video_flow"));
            } else if (this.msgId == 38) {
                setSwitchPk(jsonBody.optInt("pkSwitch"));
            } else if (this.msgId == 93) {
                setType(jsonBody.optString("type"));
            } else if (this.msgId == 92) {
                // Id 92 stores the body's "type" in pkType, not in type, so getType keeps any
                // earlier value.
                setGepktype(jsonBody.optInt("gepktype"));
                setPkType(jsonBody.optString("type"));
                setSrcnickname(jsonBody.optString("srcnickname"));
                setPkid(jsonBody.optString("pkid"));
                setSrcheadimage(jsonBody.optString("srcheadimage"));
            } else if (this.msgId == 59) { // 发送键 开关状态
                setSendType(jsonBody.optInt("sendType"));
            } else if (this.msgId == 79) { //获取活动是否开启
                JSONArray jsonArr = jsonBody.optJSONArray("activity");
                // Only the first element of the activity array is used, and an empty or absent
                // array leaves every activity field unchanged.
                if (jsonArr != null && jsonArr.length() > 0) {
                    JSONObject aObj = (JSONObject) jsonArr.get(0);
                    setId(aObj.optInt("id"));
                    setGid(aObj.optInt("gid"));
                    setCurGeneration(aObj.optInt("curGeneration"));
                    setPosterurl(aObj.optString("posterurl"));
                    setPosterbg(aObj.optString("posterbg"));
                    setActivity_type(aObj.optInt("activity_type"));
                    setOpenType(aObj.optInt("openType"));
                    setTotalGeneration(aObj.optInt("totalGeneration"));
                }
            } else if (this.msgId == 90) {
                setGid(jsonBody.optInt("gid"));
                setNickname(parseNickName(jsonBody.optString("nickname")));
                setGiftName(jsonBody.optString("giftname"));
                setGiftCount(Integer.parseInt(jsonBody.optString("count")));
            } else if (this.msgId == 71) {//红包活动
                setRedbag_count(jsonBody.optInt("redbag_count"));
                setRedbag_downtime(jsonBody.optInt("redbag_downtime"));
                setRedbag_status(jsonBody.optInt("redbag_status"));
                setRedbag_key(jsonBody.optString("redbag_key"));
            } else if (this.msgId == 95) {
                // Id 95 reads "time" into timer_num.
                setTimer_num(jsonBody.optInt("time"));
            } else if (this.msgId == 201) {
                // Both keys are required, because get* throws JSONException when a key is absent.
                setType(jsonBody.getString("type"));
                setStickerId(jsonBody.getLong("stickerId"));
            } else if (this.msgId == 120) {
                setAirdrop_downtime(jsonBody.getInt("airdrop_downtime"));
            } else if (this.msgId == 96) {

                // The userReward string is read for every body type but is used only for types 31,
                // 32 and 6.
                setPkPrice(jsonBody.optString("totalprice"));
                setPkPriceAnchorUid(jsonBody.optLong("uid"));
                String sUserReward = jsonBody.optString("userReward");

                // For types 31 and 32 the userReward string is mapped directly. Type 6 builds a
                // fresh bean from "processbar" and "equip". Any other type leaves userReward
                // unset.
                if (jsonBody.optInt("type") == 31 || jsonBody.optInt("type") == 32) {
                    UserRewardBean us = new Gson().fromJson(sUserReward, UserRewardBean.class);
                    setUserReward(us);
                } else if (jsonBody.optInt("type") == 6) {
                    NSLog.e(jsonBody.toString() + "打印排位赛更新数据");
                    Gson gson = new Gson();
                    UserRewardBean us = new UserRewardBean();

                    String lucRank = jsonBody.optString("processbar");
                    String equip = jsonBody.optString("equip");
                    PKAnchorInfo processbar = gson.fromJson(lucRank, PKAnchorInfo.class);
                    // The TypeToken lets Gson build an ArrayList of PKAnchorInfo, not a list of
                    // untyped maps.
                    ArrayList<PKAnchorInfo> tmp = gson.fromJson(equip, new TypeToken<ArrayList<PKAnchorInfo>>() {
                    }.getType());
                    PKRankBean pkRankBean = new PKRankBean();

                    pkRankBean.setProcessbar(processbar);
                    pkRankBean.setEquip(tmp);


                    us.setRankbean(pkRankBean);
                    setUserReward(us);
                }


            } else if (this.msgId == 94) {
                // is_pk and type are required keys. getInt throws JSONException when is_pk is
                // absent, before anything else in this branch is set.
                setIs_pk(jsonBody.getInt("is_pk"));
                setType(jsonBody.getString("type"));
                setPkid(jsonBody.optString("pkid"));
                if (jsonBody.getInt("is_pk") == 1) {
                    Gson gson = new Gson();
                    setIs_pk(1);
                    // is_pk 1 maps only PKData from the whole body and leaves pkresult as it was.
                    PKData pk = gson.fromJson(jsonBody.toString(), PKData.class);
                    setmPkData(pk);
                    NSLog.e("1-->结束打印PK" + des);
                } else if (jsonBody.getInt("is_pk") == 2) {
                    Gson gson = new Gson();
                    PKResult pkResult = gson.fromJson(jsonBody.toString(), PKResult.class);
                    // type was just read with getString, so it is not null here. Types "31" and
                    // "32" also copy failPunishId and mvpuid into the result.
                    if (getType().equals("32") || getType().equals("31")) {//判断惩罚
                        setFailPunishId(jsonBody.optLong("failPunishId"));
                        pkResult.setMvpuid(jsonBody.optString("mvpuid"));
                    }
                    PKData pk = gson.fromJson(jsonBody.toString(), PKData.class);
                    setmPkData(pk);
                    setPkresult(pkResult);
                    NSLog.e("2-->结束打印PK" + des);
                    NSLog.e("2-->结束打印PK----pkResult" + pkResult.toString());
                } else if (jsonBody.getInt("is_pk") == 3) {
                    Gson gson = new Gson();
                    // is_pk 3 maps both PKData and PKResult from the same body and copies "des"
                    // into the PKData explicitly.
                    PKData pkData = gson.fromJson(jsonBody.toString(), PKData.class);
                    pkData.setDes(jsonBody.optString("des"));
                    setmPkData(pkData);
                    String des = getmPkData().getDes();
                    setPkresult(gson.fromJson(jsonBody.toString(), PKResult.class));
                    NSLog.e("3-->结束打印PK" + des);
                    NSLog.e("3-->结束打印PK----pkResult" + gson.fromJson(jsonBody.toString(), PKResult.class));
                }
                NSLog.e("结束打印PK" + jsonBody.toString());
            } else if (this.msgId == 200) {
                // Both keys are required. uid takes "applyuid".
                setType(jsonBody.getString("type"));
                setUid(jsonBody.getLong("applyuid"));
            } else if (this.msgId == 97) {//收藏房间返回
                setSaveType(jsonBody.optInt("type"));
                // Save types 1 and 2 fill saveRid, and 3 and 4 fill bhouse. Any other type sets
                // only saveType.
                if (getSaveType() == 1 || getSaveType() == 2) {
                    setSaveRid(jsonBody.optString("rid"));
                }
                if (getSaveType() == 3 || getSaveType() == 4) {
                    setBhouse(new Gson().fromJson(jsonBody.optString("bhouse"), PKBlackHouse.class));

                }
            } else if (this.msgId == 98) {
                setResource(jsonBody.optString("resource"));
                setHotprice(jsonBody.optLong("hotprice")); //跳转房间热度值
                setContent(jsonBody.optString("content"));
            } else if (this.msgId == 99) {
                // An absent user throws NullPointerException, which is caught. A user without
                // score or loveLevel throws JSONException from the get* calls.
                JSONObject user = jsonBody.optJSONObject("user");
                setScore(user.getLong("score"));
                setLoveLevel(user.getInt("loveLevel"));
            } else if (this.msgId == 63) {//星级评分
                // Id 63 fills starKey, voiceStar and natureType; natureType comes from the body's
                // "type".
                setStarKey(jsonBody.optString("key"));
                setVoiceStar(jsonBody.optInt("voiceStar"));
                setNatureType(jsonBody.optInt("type"));
            } else if (this.msgId == 62) {
                // Id 62 fills inVoiceLive and inRid.
                setInVoiceLive(jsonBody.optInt("inVoiceLive"));
                setInRid(jsonBody.optString("rid"));
            } else if (this.msgId == 1006) {
                setGid(jsonBody.optInt("gid"));
                setPlayTime(jsonBody.optInt("playTime"));
            } else if (this.msgId == 80) {
                // The lookups are chained, so any missing level throws NullPointerException, which
                // is caught, and dan keeps its old value.
                setDan(jsonBody.optJSONObject("anchorData").optJSONObject("anchorDan").optInt("dan"));
            } else if (this.msgId == 81) {
                setDan(jsonBody.optJSONObject("userData").optJSONObject("userDan").optInt("dan"));
            } else if (this.msgId == 116) {

                // All four keys are required and are read in order; the first one missing stops
                // the rest.
                setActStatus(jsonBody.getInt("actStatus"));
                setNianStatus(jsonBody.getInt("nianStatus"));
                setLeftBlood(jsonBody.getLong("leftBlood"));
                setFullBlood(jsonBody.getLong("fullBlood"));
            } else if (this.msgId == 202) {    //转盘消息
                // The whole body is mapped into InitTurntableBean with Gson.
                setmInitTurntableBean(new Gson().fromJson(jsonBody.toString(), InitTurntableBean.class));

            } else if (this.msgId == 212) {
                //语音连麦
                ConnectVoiceLianMaiInfo connectVoiceLianMaiInfo = new ConnectVoiceLianMaiInfo();

                // Id 212 copies each body value into a new ConnectVoiceLianMaiInfo. srcWealthLevel
                // falls back to -1 and is mirrored into srclevel.
                connectVoiceLianMaiInfo.type = jsonBody.optInt("type");
                connectVoiceLianMaiInfo.rid = jsonBody.optInt("rid");
                connectVoiceLianMaiInfo.srcuid = jsonBody.optInt("srcuid");
                connectVoiceLianMaiInfo.dstuid = jsonBody.optInt("dstuid");
                connectVoiceLianMaiInfo.srcNickname = jsonBody.optString("srcNickname");
                connectVoiceLianMaiInfo.dstNickname = jsonBody.optString("dstNickname");
                connectVoiceLianMaiInfo.setQuietUid = jsonBody.optString("setQuietUid");
                connectVoiceLianMaiInfo.srcOldMicNum = jsonBody.optInt("srcOldMicNum");
                connectVoiceLianMaiInfo.srcNewMicNum = jsonBody.optInt("srcNewMicNum");
                connectVoiceLianMaiInfo.srcWealthLevel = jsonBody.optInt("srcWealthLevel", -1);
                setSrclevel(connectVoiceLianMaiInfo.srcWealthLevel);
                NSLog.e("MessageUtil.MESSAGE_VOICE_CONNECT----", jsonBody.toString());

                setVoiceLianMaiInfo(connectVoiceLianMaiInfo);

            } else if (this.msgId == 74) {
                // Same gift list handling as ids 26 and 78, but only the nickname is read besides
                // it. An absent "giftArr" throws JSONException.
                setNickname(parseNickName(jsonBody.optString("nickname")));
                JSONArray eggArr = jsonBody.getJSONArray("giftArr");
                if (eggArr.length() > 0) {
                    List<GiftInfo> eggRewardList = new ArrayList<>();
                    for (int i = 0; i < eggArr.length(); i++) {
                        GiftInfo giftInfo = new GiftInfo();
                        JSONObject object = (JSONObject) eggArr.get(i);
                        giftInfo.setGid(object.optInt("giftgid"));
                        giftInfo.setName(object.optString("giftname"));
                        giftInfo.setNum(object.optInt("giftcount"));
                        eggRewardList.add(giftInfo);
                    }
                    setEggRewardList(eggRewardList);
                }
            } else if (this.msgId == 86) {//在线抽奖
                // Id 86 fills isluck, lucktime and game_id, reading game_id from the key "gameid".
                setIsluck(jsonBody.optInt("isluck"));
                setLucktime(jsonBody.optInt("lucktime"));
                setGame_id(jsonBody.optString("gameid"));

            }

        } catch (JSONException e) {
            // Logs the raw input together with the exception. Fields set before the failure stay
            // as they are.
            NSLog.e("-------JSONException-------" + e.toString() + "json = " + json);
            e.printStackTrace();
        } catch (NullPointerException e1) {
            // Catches the NullPointerException thrown whenever an opt* call returned null and was
            // then used. The raw input is not logged here.
            NSLog.e("-------NullPointerException-------" + e1.toString());
        }
    }

    /**
     * Set only by id 86.
     */
    private int isluck;

    public int getIsluck() {
        return isluck;
    }

    public void setIsluck(int isluck) {
        this.isluck = isluck;
    }

    public int getLucktime() {
        return lucktime;
    }

    public void setLucktime(int lucktime) {
        this.lucktime = lucktime;
    }

    private int lucktime;

    /**
     * 转盘消息
     */
    private InitTurntableBean mInitTurntableBean;

    /**
     * Set only by id 202.
     */
    public InitTurntableBean getmInitTurntableBean() {
        return mInitTurntableBean;
    }

    public void setmInitTurntableBean(InitTurntableBean mInitTurntableBean) {
        this.mInitTurntableBean = mInitTurntableBean;
    }

    /**
     * 语音直播连麦的情况
     */
    private ConnectVoiceLianMaiInfo voiceLianMaiInfo;


    /**
     * Set only by id 212.
     */
    public ConnectVoiceLianMaiInfo getVoiceLianMaiInfo() {
        return voiceLianMaiInfo;
    }

    public void setVoiceLianMaiInfo(ConnectVoiceLianMaiInfo voiceLianMaiInfo) {
        this.voiceLianMaiInfo = voiceLianMaiInfo;
    }

    /**
     * 获取key
     *
     * @return
     */

    public String getStarKey() {
        return starKey;
    }

    public void setStarKey(String starKey) {
        this.starKey = starKey;
    }

    /**
     * starKey, voiceStar and natureType are filled together by id 63.
     */
    private String starKey;

    /**
     * 语音直播星级评分
     *
     * @return
     */
    public int getVoiceStar() {
        return voiceStar;
    }

    public void setVoiceStar(int voiceStar) {
        this.voiceStar = voiceStar;
    }

    private int voiceStar;

    /**
     * 性质标识
     *
     * @return
     */

    public int getNatureType() {
        return natureType;
    }

    public void setNatureType(int natureType) {
        this.natureType = natureType;
    }

    /**
     * Id 63 fills natureType from the body's "type".
     */
    private int natureType;


    public int getGiftCount() {
        return giftCount;
    }


    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    /**
     * The key differs by message: "giftcount" for the gift ids and id 23; "count" for ids 25, 35,
     * 34, 26, 78 and 90; "nums" for id 36.
     */
    private int giftCount;

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public int getAttCount() {
        return attCount;
    }

    public void setAttCount(int attCount) {
        this.attCount = attCount;
    }

    /**
     * @return the issvg
     */
    public int getIssvg() {
        return issvg;
    }

    /**
     * @param issvg the issvg to set
     */
    public void setIssvg(int issvg) {
        this.issvg = issvg;
    }

    /**
     * Decodes HTML entities and strips tags, e.g. "&lt;b&gt;A" becomes "<b>A". A result that is
     * empty or only whitespace becomes a single space, so callers never receive an empty name.
     */
    private String parseNickName(String nickname) {

        String nickName = Html.fromHtml(nickname).toString();

        // Every caller passes an optString result, which is "" for an absent key, so a missing
        // nickname also comes out as " ".
        if (nickName == null || nickName.trim().equals("")) {
            nickName = " ";
        }

        return nickName;
    }

    @Override
    public String toString() {
        // Prints many fields, including nested objects through their own toString, but not all of
        // them. Among the fields left out are welcome, stickerId, userReward and failPunishId.
        return "ChatMessage{" +
                "content='" + content + '\'' +
                ", msgId=" + msgId +
                ", os=" + os +
                ", dstusername='" + dstusername + '\'' +
                ", srcheadimage='" + srcheadimage + '\'' +
                ", srcnickname='" + srcnickname + '\'' +
                ", dstuid=" + dstuid +
                ", dstmoney=" + dstmoney +
                ", dsttokencoin=" + dsttokencoin +
                ", code=" + code +
                ", isplay='" + isplay + '\'' +
                ", dstlevel=" + dstlevel +
                ", srclevel=" + srclevel +
                ", micIndex='" + micIndex + '\'' +
                ", micStatus=" + micStatus +
                ", on_off=" + on_off +
                ", intoRoomIdentity='" + intoRoomIdentity + '\'' +
                ", sendType=" + sendType +
                ", isGroup=" + isGroup +
                ", group=" + group +
                ", streamerId=" + streamerId +
                ", streamerNum=" + streamerNum +
                ", hotprice=" + hotprice +
                ", result=" + result +
                ", gepktype=" + gepktype +
                ", video_linedown='" + video_linedown + '\'' +
                ", anchorRid=" + anchorRid +
                ", srcLoveLevel=" + srcLoveLevel +
                ", srcLoveTitle='" + srcLoveTitle + '\'' +
                ", srcLoveBadge=" + srcLoveBadge +
                ", srcPictureCard=" + srcPictureCard +
                ", dstPictureCard=" + dstPictureCard +
                ", game_id='" + game_id + '\'' +
                ", star=" + star +
                ", playTime=" + playTime +
                ", dstcredit='" + dstcredit + '\'' +
                ", price=" + price +
                ", resType=" + resType +
                ", giftCount=" + giftCount +
                ", giftPrice=" + giftPrice +
                ", giftName='" + giftName + '\'' +
                ", gid=" + gid +
                ", time='" + time + '\'' +
                ", roomcount=" + roomcount +
                ", stealthCard=" + stealthCard +
                ", gameName='" + gameName + '\'' +
                ", redbag_key='" + redbag_key + '\'' +
                ", redbag_downtime=" + redbag_downtime +
                ", redbag_status=" + redbag_status +
                ", redbag_count=" + redbag_count +
                ", srcidentity='" + srcidentity + '\'' +
                ", dstidentity='" + dstidentity + '\'' +
                ", srcwealth=" + srcwealth +
                ", dstwealth=" + dstwealth +
                ", eggRewardList=" + eggRewardList +
                ", awardCount=" + awardCount +
                ", awardGiftName='" + awardGiftName + '\'' +
                ", activityUrl='" + activityUrl + '\'' +
                ", robotoffset=" + robotoffset +
                ", win_price=" + win_price +
                ", win_beishu=" + win_beishu +
                ", win_num=" + win_num +
                ", attCount=" + attCount +
                ", isShowCollectBtn=" + isShowCollectBtn +
                ", less=" + less +
                ", rank=" + rank +
                ", type='" + type + '\'' +
                ", subType=" + subType +
                ", seconds=" + seconds +
                ", switchPk=" + switchPk +
                ", number=" + number +
                ", mPkData=" + mPkData +
                ", timer_num=" + timer_num +
                ", pkPriceAnchorUid=" + pkPriceAnchorUid +
                ", pkPrice='" + pkPrice + '\'' +
                ", saveRid='" + saveRid + '\'' +
                ", saveType=" + saveType +
                ", pkresult=" + pkresult +
                ", is_pk=" + is_pk +
                ", bhouse=" + bhouse +
                ", resource='" + resource + '\'' +
                ", emojiId=" + emojiId +
                ", video_domain='" + video_domain + '\'' +
                ", video_line='" + video_line + '\'' +
                ", video_flow='" + video_flow + '\'' +
                ", uid=" + uid +
                ", updateUsers=" + updateUsers +
                ", jsonArray=" + jsonArray +
                ", jsonObj=" + jsonObj +
                ", roomType=" + roomType +
                ", activity='" + activity + '\'' +
                ", id=" + id +
                ", posterurl='" + posterurl + '\'' +
                ", posterbg='" + posterbg + '\'' +
                ", activity_type=" + activity_type +
                ", curGeneration=" + curGeneration +
                ", totalGeneration=" + totalGeneration +
                ", openType=" + openType +
                ", starKey='" + starKey + '\'' +
                ", voiceStar=" + voiceStar +
                ", natureType=" + natureType +
                ", voiceLianMaiInfo=" + voiceLianMaiInfo +
                '}';
    }

    /**
     * Badge ids recorded through findBadgeId. signBadgeId keeps its first match.
     * firstChargeBadgeId can be replaced by a later match.
     */
    public String signBadgeId = null;//纪念版勋章
    public String firstChargeBadgeId = null; //首充勋章

    /**
     * Sets signBadgeId as a side effect whenever it returns true. An empty or null id returns
     * false without changing anything.
     */
    public boolean getSignBadgeId(String b) {//判断是否有指定勋章
        if (!TextUtils.isEmpty(b)) {
            // The test is a substring check against the comma-joined list, so "201611153" passes.
            // So does any other string that occurs inside the list text.
            if ("201611154,201611153,201611152".contains(b)) {
                signBadgeId = b;
                return true;
            }
        }
        return false;
    }

    /**
     * Until a sign badge is found, each id is first tried as a sign badge and then, if it does not
     * match, as a first-charge badge. Once signBadgeId is set, every later id goes only to the
     * first-charge check. For example, ids "201611153" then "20181022001" set signBadgeId and then
     * firstChargeBadgeId.
     */
    public void findBadgeId(String s) {
        if (TextUtils.isEmpty(signBadgeId)) {
            if (getSignBadgeId(s)) {

            } else {
                getFirstChargeBadgeId(s);
            }
        } else {
            getFirstChargeBadgeId(s);
        }
    }

    /**
     * The first match is always stored. A later match replaces it unless that later id is
     * "20181101001". So the ids "20181101001", "20181022002", "20181101001" leave "20181022002"
     * stored.
     */
    public boolean getFirstChargeBadgeId(String b) {
        if (!TextUtils.isEmpty(b)) {
            // The same substring test as the sign badge check, run against the first-charge list.
            if ("20181022002,20181022001,20181022003,20181101001".contains(b)) {//b不为空，并且是指定的勋章id
                if (TextUtils.isEmpty(firstChargeBadgeId)) {//如果充值勋章id为空就给他赋值
                    firstChargeBadgeId = b;
                    return true;
                } else if (!TextUtils.equals("20181101001", b)) { //如果b不等于20181101001就将b赋值给充值勋章
                    firstChargeBadgeId = b;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Filled by id 25 with -1 as the fallback.
     */
    public int getRoomheader() {
        return roomheader;
    }

    public void setRoomheader(int roomheader) {
        this.roomheader = roomheader;
    }

    /**
     * dstDan and dstGrade are filled by the gift ids, by id 23 and by ids 3 and -33. inVoiceLive
     * and inRid come from id 62. carName comes from ids 1100 and 1001.
     */
    private int dstDan;
    private List<ZodiacGiftInfo> gifts;
    private int inVoiceLive;
    private String carName;
    private String inRid;
    private int dstGrade;

    public void setDstDan(int dstDan) {
        this.dstDan = dstDan;
    }

    public List<ZodiacGiftInfo> getGifts() {
        return gifts;
    }

    public void setGifts(List<ZodiacGiftInfo> gifts) {
        this.gifts = gifts;
    }

    public int getInVoiceLive() {
        return inVoiceLive;
    }

    public void setInVoiceLive(int inVoiceLive) {
        this.inVoiceLive = inVoiceLive;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getInRid() {
        return inRid;
    }

    public void setInRid(String inRid) {
        this.inRid = inRid;
    }

    public void setDstGrade(int dstGrade) {
        this.dstGrade = dstGrade;
    }
}
