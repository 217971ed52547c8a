/*
 * Wraps a list of SubscribeAnchorInfo entries directly, without extending BaseResultInfo.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class SubscribeResultInfo implements Serializable {

    private List<SubscribeAnchorInfo> data;

    public List<SubscribeAnchorInfo> getData() {
        return data;
    }
}
