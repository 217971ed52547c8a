// Stand-in for the Tencent IM UI kit: builds messages to send and turns received IM messages into chat list messages.
package com.tencent.qcloud.uikit.business.chat.model;

import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class MessageInfoUtil {

    public static MessageInfo buildTextMessage(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        return build(elem);
    }

    /** A face of the given face group, named by its filter. */
    public static MessageInfo buildCustomFaceMessage(int groupIndex, String faceName) {
        TIMFaceElem elem = new TIMFaceElem();
        elem.setIndex(groupIndex);
        elem.setData(faceName.getBytes(Charset.forName("UTF-8")));
        return build(elem);
    }

    private static MessageInfo build(com.tencent.imsdk.TIMElem elem) {
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        MessageInfo info = new MessageInfo();
        info.setTIMMessage(message);
        info.setSelf(true);
        return info;
    }

    public static MessageInfo TIMMessage2MessageInfo(TIMMessage message, boolean isGroup) {
        MessageInfo info = new MessageInfo();
        info.setTIMMessage(message);
        info.setFromUser(message.getSender());
        info.setSelf(message.isSelf());
        info.setGroup(isGroup);
        return info;
    }

    /** The messages in the same order. */
    public static List<MessageInfo> TIMMessages2MessageInfos(List<TIMMessage> messages, boolean isGroup) {
        List<MessageInfo> infos = new ArrayList<>();
        for (TIMMessage message : messages) {
            infos.add(TIMMessage2MessageInfo(message, isGroup));
        }
        return infos;
    }
}
