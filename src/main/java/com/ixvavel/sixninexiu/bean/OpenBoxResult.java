/*
 * Nests read-only types: PrizelistBean gives one prize's gift id, name, count and type. The outer
 * classes hold no fields and act only as namespaces.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class OpenBoxResult implements Serializable {

    public static class DataBean implements Serializable {

        public static class PrizelistBean implements Serializable {

            private String gid;
            private String giftname;
            private int num;
            private String gifttype;

            public String getGid() {
                return gid;
            }

            public String getGiftname() {
                return giftname;
            }

            public int getNum() {
                return num;
            }

            public String getGifttype() {
                return gifttype;
            }
        }
    }
}
