// Stand-in for the Tencent IM SDK: one element (text, face...) of a message.
package com.tencent.imsdk;

public abstract class TIMElem {
}
