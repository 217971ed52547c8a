/*
 * Holds one search result: a list of matched anchors, a count and a separate list of recommended
 * anchors, all read-only.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class SearchInfo implements Serializable {

    private List<AnchorInfo> list;
    /**
     * Nothing here ties count to the size of list, so the two can differ.
     */
    private int count;
    private List<AnchorInfo> recommend;

    public List<AnchorInfo> getList() {
        return list;
    }

    public int getCount() {
        return count;
    }

    public List<AnchorInfo> getRecommend() {
        return recommend;
    }
}
