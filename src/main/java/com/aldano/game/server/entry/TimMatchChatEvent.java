/*
 * Pairs a peer String with an IM MessageInfo; the message field is transient, so only peer
 * survives Java serialization and getMsgInfo returns null on a deserialized copy.
 */
package com.aldano.game.server.entry;

import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import java.io.Serializable;

/**
 * 赛事聊天室收到的 IM 消息
 */
public class TimMatchChatEvent implements Serializable {
    private transient MessageInfo msgInfo;
    private String peer;

    public MessageInfo getMsgInfo() {
        return msgInfo;
    }

    public String getPeer() {
        return peer;
    }

    public void setPeer(String peer) {
        this.peer = peer;
    }

    public void setMsgInfo(MessageInfo msgInfo) {
        this.msgInfo = msgInfo;
    }
}
