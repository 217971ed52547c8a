/*
 * Nests one password string under data. getData is null until data is populated, so check it
 * before calling getPassword.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class DeluxeRoomGetPwdResult implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String password;

        public String getPassword() {
            return password;
        }
    }
}
