/*
 * Result wrapper whose data holds two separate AnchorInfo lists, follow and recommend.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class AttentionRecommendedResultInfo extends BaseResultInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        /**
         * The two lists are independent. Nothing stops the same entry from appearing in both, and
         * either list may be null.
         */
        private List<AnchorInfo> follow;
        private List<AnchorInfo> recommend;

        public List<AnchorInfo> getFollow() {
            return follow;
        }

        public List<AnchorInfo> getRecommend() {
            return recommend;
        }
    }
}
