/*
 * Extends BaseResultInfo with a DataBean holding one int, isFollow, read through getData and then
 * getIsFollow. It is 0 when the input omits it.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class PKAttentionResult extends BaseResultInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private int isFollow;

        public int getIsFollow() {
            return isFollow;
        }
    }
}
