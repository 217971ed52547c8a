/*
 * Result wrapper whose payload is a single UserBase, read through getData.
 */
package com.ixvavel.sixninexiu.bean;

public class UserInfoResult extends BaseResultInfo {

    private UserBase data;

    public UserBase getData() {
        return data;
    }
}
