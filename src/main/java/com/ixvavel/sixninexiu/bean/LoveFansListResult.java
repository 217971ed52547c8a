/*
 * Unwraps a rank list in two levels: getData gives the DataBean, whose getRankList gives the
 * UserBase entries, and either level is null if absent.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class LoveFansListResult implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private List<UserBase> rankList;

        public List<UserBase> getRankList() {
            return rankList;
        }
    }
}
