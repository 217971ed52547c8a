/*
 * Result type whose data is an untyped list of Object, so callers must cast each element.
 */
package com.ixvavel.sixninexiu.bean;

import java.util.List;

public class HomeTagInfo extends BaseResultInfo {

    private List<Object> data;

    public List<Object> getData() {
        return data;
    }
}
