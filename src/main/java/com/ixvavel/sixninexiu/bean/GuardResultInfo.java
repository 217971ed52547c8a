/*
 * Result type carrying a list of GuardEntity under data. Because GuardEntity compares by uid,
 * contains and indexOf on this list match by uid alone.
 */
package com.ixvavel.sixninexiu.bean;

import java.util.List;

public class GuardResultInfo extends BaseResultInfo {

    private List<GuardEntity> data;

    public List<GuardEntity> getData() {
        return data;
    }
}
