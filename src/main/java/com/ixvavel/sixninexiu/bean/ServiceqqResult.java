/*
 * Carries a list of QInfo entries on top of the BaseResultInfo fields.
 */
package com.ixvavel.sixninexiu.bean;

import java.util.List;

public class ServiceqqResult extends BaseResultInfo {

    private List<QInfo> data;

    public List<QInfo> getData() {
        return data;
    }
}
