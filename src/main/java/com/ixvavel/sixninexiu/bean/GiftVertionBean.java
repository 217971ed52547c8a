/*
 * Adds a single String payload under data to BaseResultInfo's fields.
 */
package com.ixvavel.sixninexiu.bean;

public class GiftVertionBean extends BaseResultInfo {

    private String data;

    public String getData() {
        return data;
    }
}
