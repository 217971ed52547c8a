/*
 * Wrapper that nests a list of anchor entries two levels deep, first under data and then under
 * grandPkFamilyAnchor.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class DeluxePKFamilyDateResultInfo implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        /**
         * Family results reuse DeluxePKGrandPkAnchor as the element type here, not
         * DeluxePKGrandPkFamily.
         */
        private List<DeluxePKGrandPkAnchor> grandPkFamilyAnchor;

        public List<DeluxePKGrandPkAnchor> getGrandPkFamilyAnchor() {
            return grandPkFamilyAnchor;
        }
    }
}
