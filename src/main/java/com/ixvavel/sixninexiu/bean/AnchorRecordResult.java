/*
 * Result wrapper with one AnchorRecord as data, plus the inherited code and message.
 */
package com.ixvavel.sixninexiu.bean;

public class AnchorRecordResult extends BaseResultInfo {

    private AnchorRecord data;

    public AnchorRecord getData() {
        return data;
    }
}
