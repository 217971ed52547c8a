/*
 * Holds a data object whose payload is the AnchorViedoComment list plus an isowner int.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class AnchorViedoCommentDatas implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private List<AnchorViedoComment> commentList;
        /**
         * isowner is an int and reads 0 when absent, the same as a real 0.
         */
        private int isowner;

        public List<AnchorViedoComment> getCommentList() {
            return commentList;
        }

        public int getIsowner() {
            return isowner;
        }
    }
}
