/*
 * Response wrapper that adds a nested status payload to the code and message inherited from
 * BaseResultInfo.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class AcceptBean extends BaseResultInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Stays Serializable so that the outer object can still be serialized when data is not null.
     */
    public static class DataBean implements Serializable {

        private int status;

        public int getStatus() {
            return status;
        }
    }
}
