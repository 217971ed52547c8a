/*
 * Holds a data object whose ranklist is the list of AnchorVideoHot rows. getData and getRanklist
 * each return null when unset.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class AnchorVideoHotDatas implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private List<AnchorVideoHot> ranklist;

        public List<AnchorVideoHot> getRanklist() {
            return ranklist;
        }
    }
}
