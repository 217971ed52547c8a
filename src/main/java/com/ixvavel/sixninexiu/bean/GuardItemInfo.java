/*
 * Wrapper that holds a list of GuardItem under data and does not extend BaseResultInfo.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class GuardItemInfo implements Serializable {

    private List<GuardItem> data;

    public List<GuardItem> getData() {
        return data;
    }
}
