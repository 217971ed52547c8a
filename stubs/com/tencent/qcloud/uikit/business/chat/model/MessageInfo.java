// Stand-in for the Tencent IM UI kit: a message as the chat list shows it, over the IM message it wraps.
package com.tencent.qcloud.uikit.business.chat.model;

import com.tencent.imsdk.TIMMessage;

public class MessageInfo {

    private TIMMessage timMessage;
    private String peer;
    private String fromUser;
    private boolean self;
    private boolean read;
    private boolean group;

    public TIMMessage getTIMMessage() {
        return timMessage;
    }

    public void setTIMMessage(TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    public String getPeer() {
        return peer;
    }

    public void setPeer(String peer) {
        this.peer = peer;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }
}
