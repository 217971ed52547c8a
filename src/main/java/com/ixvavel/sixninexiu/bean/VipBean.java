/*
 * Serializable VIP package made of a name, a type and a list of month and price options held in
 * the inner Vip class.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class VipBean implements Serializable {

    private String vipName;
    private String vipType;
    private ArrayList<Vip> vipData;

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public ArrayList<Vip> getVipData() {
        return vipData;
    }

    public void setVipData(ArrayList<Vip> vipData) {
        this.vipData = vipData;
    }

    /**
     * Vip is an inner (non-static) class, so each instance keeps a reference to its enclosing
     * VipBean. Creating one needs an existing VipBean, and serializing one also serializes that
     * outer bean.
     */
    public class Vip implements Serializable {

        /**
         * Month and price are both kept as text, not numbers.
         */
        private String month;
        private String price;

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
