// Stand-in for the Tencent IM SDK: a conversation; sends into and reads from the messages kept in this process.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {

    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    /** Messages are kept per group; other conversations are kept apart under their type. */
    private String key() {
        return type == TIMConversationType.Group ? peer : type + ":" + peer;
    }

    /**
     * Sends the message as the logged-in user, who thereby joins the group (joining is the app
     * server's part: here the first message does it). The message gets its sender and time and is
     * kept in the history.
     */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callBack) {
        synchronized (TIMManager.groups) {
            final String user = TIMManager.getInstance().getLoginUser();
            if (user.isEmpty()) {
                TIMManager.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
                    }
                });
                return;
            }
            msg.sender = user;
            msg.timestamp = System.currentTimeMillis() / 1000;
            TIMManager.Group group = TIMManager.groupOf(key());
            if (!group.members.containsKey(user)) {
                group.members.put(user, new TIMGroupMemberInfo(user));
            }
            group.messages.add(msg);
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(msg);
            }
        });
    }

    /**
     * Up to count messages sent before lastMsg (the latest ones when lastMsg is null), newest
     * first.
     */
    public void getMessage(int count, TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> callBack) {
        final List<TIMMessage> result = new ArrayList<>();
        synchronized (TIMManager.groups) {
            List<TIMMessage> messages = TIMManager.groupOf(key()).messages;
            int end = lastMsg == null ? -1 : messages.indexOf(lastMsg);
            if (end < 0) {
                end = messages.size();
            }
            for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                result.add(messages.get(i));
            }
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(result);
            }
        });
    }
}
