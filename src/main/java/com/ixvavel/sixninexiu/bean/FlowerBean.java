/*
 * Result type whose data is a list of entries, each holding one int have count that defaults to
 * zero.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class FlowerBean extends BaseResultInfo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private int have;

        public int getHave() {
            return have;
        }
    }
}
