/*
 * Result wrapper whose data is an AnchorVideoDetailsData, plus the inherited code and message.
 */
package com.ixvavel.sixninexiu.bean;

public class AnchorVideoDetailsDatas extends BaseResultInfo {

    private AnchorVideoDetailsData data;

    public AnchorVideoDetailsData getData() {
        return data;
    }
}
