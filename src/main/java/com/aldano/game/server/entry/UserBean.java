/*
 * Wrapper holding one User in its userinfo field, null until set.
 */
package com.aldano.game.server.entry;

public class UserBean {
    User userinfo;

    public User getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(User userinfo) {
        this.userinfo = userinfo;
    }
}
