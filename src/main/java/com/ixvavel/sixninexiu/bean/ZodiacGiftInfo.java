/*
 * Serializable pair of a message text and a gift id (gid), each with a getter and a setter.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class ZodiacGiftInfo implements Serializable {

    private String message;
    /**
     * The gift id is a string, so compare it with equals rather than ==.
     */
    private String gid;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }
}
