/*
 * Host callback that receives login result codes and messages, plus stratLogin.
 */
package com.ixvavel.sixninexiu.sdk;

public interface TDLoginListener {

    void LoginResult(int resultCode, String Msg);

    void stratLogin();
}
