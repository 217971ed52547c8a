/*
 * The outer class only groups nested types. DataBean adds nothing itself and holds the Prize type,
 * named DanPrizeBean.DataBean.Prize from outside.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class DanPrizeBean implements Serializable {

    public static class DataBean implements Serializable {

        /**
         * Prize is read-only, with an int id and status. num and lastnum are strings, so comparing
         * them as numbers needs parsing.
         */
        public static class Prize implements Serializable {

            private int id;
            private String num;
            private String lastnum;
            private int status;

            public int getId() {
                return id;
            }

            public String getNum() {
                return num;
            }

            public String getLastnum() {
                return lastnum;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
