/*
 * Holds the same kind of CommentData list as AnchorDetailPraiseResult, but adds BaseResultInfo's
 * code and message.
 */
package com.ixvavel.sixninexiu.bean;

import java.util.List;

public class AnchorDetailResult extends BaseResultInfo {

    private List<CommentData> data;

    public List<CommentData> getData() {
        return data;
    }
}
