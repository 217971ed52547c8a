package com.ixvavel.sixninexiu.bean;

import java.util.List;

/**
 * Carries a list of AnchorInfo entries on top of the BaseResultInfo fields.
 */
public class SingleTypeResultInfo extends BaseResultInfo {

    private List<AnchorInfo> data;

    public List<AnchorInfo> getData() {
        return data;
    }
}
