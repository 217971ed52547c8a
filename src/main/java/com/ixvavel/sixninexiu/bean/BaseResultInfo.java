/*
 * Common base for result wrappers, holding a mutable int code and string message. Subclasses add
 * their own data field.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class BaseResultInfo implements Serializable {

    /**
     * code defaults to 0 and message to null when absent.
     */
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
