/*
 * Extends BaseResultInfo with a DataBean that keeps UserBase entries in two separate lists, user
 * and manager, each read through its own getter.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class MBUserBaseResult extends BaseResultInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private List<UserBase> user;
        private List<UserBase> manager;

        public List<UserBase> getUser() {
            return user;
        }

        public List<UserBase> getManager() {
            return manager;
        }
    }
}
