/*
 * Wrapper that nests a family's member list and a list of honor strings under data. Both lists are
 * null until populated, and either may be empty.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class FamilyMemberResult implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private List<FamilyMemberInfo> member;
        private List<String> honor;

        public List<FamilyMemberInfo> getMember() {
            return member;
        }

        public List<String> getHonor() {
            return honor;
        }
    }
}
