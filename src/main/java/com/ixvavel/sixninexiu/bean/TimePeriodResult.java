/*
 * Carries a data object on top of the BaseResultInfo fields; its timelist holds TimePeriod
 * entries.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class TimePeriodResult extends BaseResultInfo {

    private DataBean data;

    /**
     * May return null, so check it before calling getTimelist.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private List<TimePeriod> timelist;

        public List<TimePeriod> getTimelist() {
            return timelist;
        }
    }
}
