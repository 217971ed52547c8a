/*
 * Nests read-only bean types: DataBean groups DiamondListBean, whose own nested PrizeBean gives a
 * prize's type, id, name and description, and FragmentListBean, which pairs an owned count with a
 * needed count. The outer classes declare no fields of their own, so they act only as namespaces
 * for the nested types.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class LotteryBoxBean implements Serializable {

    public static class DataBean implements Serializable {

        public static class DiamondListBean implements Serializable {

            private int id;
            private int neednum;

            public int getId() {
                return id;
            }

            public int getNeednum() {
                return neednum;
            }

            /**
             * A static nested class, so it can be created without a DiamondListBean instance and
             * holds no link back to one.
             */
            public static class PrizeBean implements Serializable {

                private String gifttype;
                private String gid;
                private String giftname;
                private String des;

                public String getGifttype() {
                    return gifttype;
                }

                public String getGid() {
                    return gid;
                }

                public String getGiftname() {
                    return giftname;
                }

                public String getDes() {
                    return des;
                }
            }
        }

        public static class FragmentListBean implements Serializable {

            private String icon;
            private String giftname;
            private int mynum;
            private int neednum;
            private int id;

            public String getIcon() {
                return icon;
            }

            public String getGiftname() {
                return giftname;
            }

            /**
             * Both counts are plain ints with no bound check here, so mynum may exceed neednum, or
             * be negative, if the input says so.
             */
            public int getMynum() {
                return mynum;
            }

            public int getNeednum() {
                return neednum;
            }

            public int getId() {
                return id;
            }
        }
    }
}
