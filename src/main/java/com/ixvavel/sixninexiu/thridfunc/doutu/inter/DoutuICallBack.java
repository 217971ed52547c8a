package com.ixvavel.sixninexiu.thridfunc.doutu.inter;

/**
 * 斗图操作的结果回调
 */
public interface DoutuICallBack {

    void onSuccess(int id);

    void onError(Throwable error, int errorCode);
}
