/*
 * Public-field record of one mic event: the source user with old and new seat numbers, a target
 * user, and a quiet flag. It has no methods.
 */
package com.ixvavel.sixninexiu.bean;

public class ConnectVoiceLianMaiInfo {

    /**
     * 是否新进上麦   0 新上   1麦位变更
     */
    public int type;

    public int rid;

    /**
     * 上麦用户ID
     */
    public int srcuid;

    public String srcNickname;
    public int srcWealthLevel;
    /**
     * 原来麦位
     */
    public int srcOldMicNum;

    public int srcNewMicNum;

    public int dstuid;

    public String dstNickname;

    /**
     * A String here, whereas MoreVoiceUserInfo keeps setQuietUid as an int.
     */
    public String setQuietUid;//0=不处于禁麦状态  1=处于禁麦状态


}
