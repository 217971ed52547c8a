/*
 * Result wrapper carrying one Dynamic as data, with the inherited code and message.
 */
package com.ixvavel.sixninexiu.bean;

public class AnchorDynamicDetailResult extends BaseResultInfo {

    private Dynamic data;

    public Dynamic getData() {
        return data;
    }
}
