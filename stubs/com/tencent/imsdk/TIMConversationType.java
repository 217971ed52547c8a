// Stand-in for the Tencent IM SDK: the kinds of conversation.
package com.tencent.imsdk;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
