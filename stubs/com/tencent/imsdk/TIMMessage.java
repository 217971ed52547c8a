// Stand-in for the Tencent IM SDK: a message, its elements, sender, time and group (set when it is sent); the IM
// service keeps it as JSON.
package com.tencent.imsdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class TIMMessage {

    private final List<TIMElem> elements = new ArrayList<>();
    String sender = "";
    long timestamp;
    /** Its place in the service's messages. */
    long seq;
    TIMConversation conversation;

    /** Adds an element; 0 on success. */
    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i < elements.size() ? elements.get(i) : null;
    }

    public long getElementCount() {
        return elements.size();
    }

    public String getSender() {
        return sender;
    }

    /** Whether the logged-in user sent it. */
    public boolean isSelf() {
        return sender.equals(TIMManager.getInstance().getLoginUser());
    }

    /** Time it was sent, in seconds. */
    public long timestamp() {
        return timestamp;
    }

    /** The group it was sent to. */
    public TIMConversation getConversation() {
        return conversation;
    }

    JSONArray elemsJson() {
        JSONArray elems = new JSONArray();
        try {
            for (TIMElem elem : elements) {
                JSONObject o = new JSONObject();
                // Only text and face elements keep their content: any other element is written as
                // an empty object, and fromJson skips other types, though the real SDK also
                // carries image, sound and file elements.
                if (elem instanceof TIMTextElem) {
                    o.put("type", "text").put("text", ((TIMTextElem) elem).getText());
                } else if (elem instanceof TIMFaceElem) {
                    byte[] data = ((TIMFaceElem) elem).data;
                    o.put("type", "face").put("index", ((TIMFaceElem) elem).index)
                            .put("data", data == null ? "" : new String(data, Charset.forName("UTF-8")));
                }
                elems.put(o);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return elems;
    }

    static TIMMessage fromJson(JSONObject o) throws JSONException {
        TIMMessage message = new TIMMessage();
        message.seq = o.getLong("seq");
        message.sender = o.getString("sender");
        message.timestamp = o.getLong("time");
        // Every message read back gets a group conversation, while the real SDK also has
        // one-to-one ones.
        message.conversation = new TIMConversation(TIMConversationType.Group, o.getString("group_id"));
        JSONArray elems = o.getJSONArray("elems");
        for (int i = 0; i < elems.length(); i++) {
            JSONObject e = elems.getJSONObject(i);
            if ("text".equals(e.optString("type"))) {
                TIMTextElem text = new TIMTextElem();
                text.setText(e.optString("text"));
                message.addElement(text);
            } else if ("face".equals(e.optString("type"))) {
                TIMFaceElem face = new TIMFaceElem();
                face.setIndex(e.optInt("index"));
                face.setData(e.optString("data").getBytes(Charset.forName("UTF-8")));
                message.addElement(face);
            }
        }
        return message;
    }
}
