/*
 * Declares only nested types and holds no data itself. DataBean has no fields of its own and
 * contains PrizeBean, a read-only description of one prize with a gift id, gift name, count and
 * icon.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class FragmentsResult implements Serializable {

    public static class DataBean implements Serializable {

        public static class PrizeBean implements Serializable {

            private String gid;
            private String giftname;
            /**
             * num is an int count that defaults to zero, while gid beside it stays a String.
             */
            private int num;
            private String icon;

            public String getGid() {
                return gid;
            }

            public String getGiftname() {
                return giftname;
            }

            public int getNum() {
                return num;
            }

            public String getIcon() {
                return icon;
            }
        }
    }
}
