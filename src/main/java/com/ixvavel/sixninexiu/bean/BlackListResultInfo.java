/*
 * Result wrapper whose data is a list of BlackItem, plus the inherited code and message.
 */
package com.ixvavel.sixninexiu.bean;

import java.util.List;

public class BlackListResultInfo extends BaseResultInfo {

    private List<BlackItem> data;

    public List<BlackItem> getData() {
        return data;
    }
}
