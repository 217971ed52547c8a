/*
 * Extends BaseResultInfo with a single UserBase held under data.
 */
package com.ixvavel.sixninexiu.bean;

public class MBUserInfo extends BaseResultInfo {

    private UserBase data;

    public UserBase getData() {
        return data;
    }
}
