/*
 * Result type that adds an AnchorInfo payload under data to what BaseResultInfo provides.
 */
package com.ixvavel.sixninexiu.bean;

public class DynamicAnchorInfo extends BaseResultInfo {

    private AnchorInfo data;

    public AnchorInfo getData() {
        return data;
    }
}
