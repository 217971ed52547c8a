/*
 * Result type carrying a list of Dynamic entries under data, which is null until populated.
 */
package com.ixvavel.sixninexiu.bean;

import java.util.List;

public class DynamicResultInfo extends BaseResultInfo {

    private List<Dynamic> data;

    public List<Dynamic> getData() {
        return data;
    }
}
