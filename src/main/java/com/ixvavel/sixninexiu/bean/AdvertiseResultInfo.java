/*
 * Result wrapper whose data is a list of AdvertiseInfo, on top of the inherited code and message.
 */
package com.ixvavel.sixninexiu.bean;

import java.util.List;

public class AdvertiseResultInfo extends BaseResultInfo {

    private List<AdvertiseInfo> data;

    public List<AdvertiseInfo> getData() {
        return data;
    }
}
