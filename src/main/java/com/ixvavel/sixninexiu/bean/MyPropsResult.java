/*
 * Extends BaseResultInfo with a DataBean that keeps MyProps items in three lists: carlist, viplist
 * and giftlist. The same MyProps type serves each list, so a field that matters for one list may
 * be zero or null in another.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class MyPropsResult extends BaseResultInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private List<MyProps> carlist;
        private List<MyProps> viplist;
        private List<MyProps> giftlist;

        public List<MyProps> getCarlist() {
            return carlist;
        }

        public List<MyProps> getViplist() {
            return viplist;
        }

        public List<MyProps> getGiftlist() {
            return giftlist;
        }
    }
}
