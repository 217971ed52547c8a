// Stand-in for the Tencent IM SDK: a group conversation (the only kind the app opens); sends into and reads from the
// group's messages at the IM service (see TIMManager).
package com.tencent.imsdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {

    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    /** The group's id. */
    public String getPeer() {
        return peer;
    }

    /**
     * Sends the message as the logged-in user; the service takes it from a member of the group only (the app's
     * server lets users in). The message gets its sender, time and place in the group.
     */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callBack) {
        TIMManager.request("group/send", new TIMManager.Answer() {
            @Override
            public void onSuccess(Object data) {
                JSONObject sent = (JSONObject) data;
                msg.seq = sent.optLong("seq");
                msg.sender = sent.optString("sender");
                msg.timestamp = sent.optLong("time");
                msg.conversation = TIMConversation.this;
                callBack.onSuccess(msg);
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError(code, desc);
            }
        }, "group_id", peer, "elems", msg.elemsJson().toString());
    }

    /**
     * Up to count messages sent before lastMsg (the latest ones when lastMsg is null), newest first.
     */
    public void getMessage(int count, TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> callBack) {
        TIMManager.request("group/messages", new TIMManager.Answer() {
            @Override
            public void onSuccess(Object data) {
                List<TIMMessage> result = new ArrayList<>();
                try {
                    for (int i = 0; i < ((JSONArray) data).length(); i++) {
                        result.add(TIMMessage.fromJson(((JSONArray) data).getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    callBack.onError(TIMManager.ERR_REQUEST_FAILED, e.getMessage());
                    return;
                }
                callBack.onSuccess(result);
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError(code, desc);
            }
        }, "group_id", peer, "count", String.valueOf(count), "before", String.valueOf(lastMsg == null ? 0 : lastMsg.seq));
    }
}
