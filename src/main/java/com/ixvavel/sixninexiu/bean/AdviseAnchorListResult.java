/*
 * List of AdviseAnchorInfo without BaseResultInfo's code and message.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class AdviseAnchorListResult implements Serializable {

    private List<AdviseAnchorInfo> data;

    public List<AdviseAnchorInfo> getData() {
        return data;
    }
}
