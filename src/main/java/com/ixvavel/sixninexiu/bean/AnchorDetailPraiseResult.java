/*
 * Plain serializable holder of a CommentData list, with no inherited code or message.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class AnchorDetailPraiseResult implements Serializable {

    private List<CommentData> data;

    public List<CommentData> getData() {
        return data;
    }
}
