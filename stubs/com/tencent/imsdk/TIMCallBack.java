// Stand-in for the Tencent IM SDK: callback of a request that answers with no value.
package com.tencent.imsdk;

public interface TIMCallBack {

    void onError(int code, String desc);

    void onSuccess();
}
