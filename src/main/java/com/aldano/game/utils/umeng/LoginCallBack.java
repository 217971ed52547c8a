/*
 * Reports a login result: profile strings on success, otherwise an error text.
 */
package com.aldano.game.utils.umeng;

public interface LoginCallBack {
    void onSuccess(String authorizeUid, String name, String iconurl, String gender, String sinaUid);
    void onFailed(String err);
}
