/*
 * Wraps a data object with a list of task entries, each exposing only an int status, and a
 * separate list of log strings.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class TrueLoveTaskResult implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private List<DataBean.ListBean> list;
        /**
         * Nothing here links logList to list, neither in size nor in order.
         */
        private List<String> logList;

        public List<DataBean.ListBean> getList() {
            return list;
        }

        public List<String> getLogList() {
            return logList;
        }

        public static class ListBean implements Serializable {

            private int status;

            public int getStatus() {
                return status;
            }
        }
    }
}
