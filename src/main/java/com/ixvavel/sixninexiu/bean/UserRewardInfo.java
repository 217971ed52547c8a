/*
 * Holds one UserRewardBean payload and, unlike the sibling results, does not extend
 * BaseResultInfo.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class UserRewardInfo implements Serializable {

    private UserRewardBean data;

    public UserRewardBean getData() {
        return data;
    }
}
