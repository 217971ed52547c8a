/*
 * Extends BaseResultInfo with a DataBean that holds fourteen separate AnchorInfo lists, one per
 * category key, each with a matching getter. Nothing here fills or merges the lists. A list absent
 * from the input stays null, so callers must check each one on its own.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MoreTypeResultInfo extends BaseResultInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private List<AnchorInfo> goddess;
        private List<AnchorInfo> madden;
        private List<AnchorInfo> voice;
        private List<AnchorInfo> meng;
        private List<AnchorInfo> newrec;
        private List<AnchorInfo> pk;
        /**
         * Declared as ArrayList rather than List, unlike its siblings, so getHot returns the
         * concrete type. Callers can therefore use ArrayList-only methods such as ensureCapacity,
         * or pass it where an ArrayList is required.
         */
        private ArrayList<AnchorInfo> hot;
        private List<AnchorInfo> room666;
        private List<AnchorInfo> room999;
        private List<AnchorInfo> excelRecommend;
        /**
         * recommend and newRecommend are distinct fields read from distinct keys; neither falls
         * back to the other when empty or null.
         */
        private List<AnchorInfo> recommend;
        private List<AnchorInfo> newRecommend;
        private List<AnchorInfo> pkAnchor;
        private List<AnchorInfo> pkShow;

        public List<AnchorInfo> getGoddess() {
            return goddess;
        }

        public List<AnchorInfo> getMadden() {
            return madden;
        }

        public List<AnchorInfo> getVoice() {
            return voice;
        }

        public List<AnchorInfo> getMeng() {
            return meng;
        }

        public List<AnchorInfo> getNewrec() {
            return newrec;
        }

        public List<AnchorInfo> getPk() {
            return pk;
        }

        public ArrayList<AnchorInfo> getHot() {
            return hot;
        }

        public List<AnchorInfo> getRoom666() {
            return room666;
        }

        public List<AnchorInfo> getRoom999() {
            return room999;
        }

        public List<AnchorInfo> getExcelRecommend() {
            return excelRecommend;
        }

        public List<AnchorInfo> getRecommend() {
            return recommend;
        }

        public List<AnchorInfo> getNewRecommend() {
            return newRecommend;
        }

        public List<AnchorInfo> getPkAnchor() {
            return pkAnchor;
        }

        public List<AnchorInfo> getPkShow() {
            return pkShow;
        }
    }
}
