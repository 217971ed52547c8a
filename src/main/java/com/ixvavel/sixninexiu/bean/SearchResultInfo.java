/*
 * Wraps a SearchInfo payload directly, without extending BaseResultInfo.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class SearchResultInfo implements Serializable {

    private SearchInfo data;

    public SearchInfo getData() {
        return data;
    }
}
