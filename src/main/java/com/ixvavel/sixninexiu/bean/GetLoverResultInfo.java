/*
 * Result type carrying one GetLoverInfo under data, on top of BaseResultInfo.
 */
package com.ixvavel.sixninexiu.bean;

public class GetLoverResultInfo extends BaseResultInfo {

    private GetLoverInfo data;

    public GetLoverInfo getData() {
        return data;
    }
}
