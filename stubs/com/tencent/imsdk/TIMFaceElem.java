// Stand-in for the Tencent IM SDK: a face (sticker) element of a message: its group index and face name.
package com.tencent.imsdk;

public class TIMFaceElem extends TIMElem {

    int index;
    byte[] data;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
