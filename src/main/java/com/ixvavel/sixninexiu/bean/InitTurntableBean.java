/*
 * Holds turntable state as read-only values: no constructor or setter in this class assigns its
 * fields, so they are filled only from serialized input and read through getters. Serializable
 * lets an instance travel whole, including the copy of its own type nested under data.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class InitTurntableBean implements Serializable {

    private int hotprice;
    /**
     * This field has the same type as the enclosing class, so one instance can nest another and
     * each level exposes the full set of getters. Which level holds a given value is decided by
     * the input, not by this class, and the field stays null when nothing sets it.
     */
    private InitTurntableBean data;
    private int stage;
    private String randItem;
    private int downTime;
    private int showDownTime;
    private List<String> items;
    private String rid;
    private int money;
    private int status;
    private String turntableId;
    private String payNickname;

    public int getHotprice() {
        return hotprice;
    }

    public InitTurntableBean getData() {
        return data;
    }

    public int getStage() {
        return stage;
    }

    public String getRandItem() {
        return randItem;
    }

    public int getDownTime() {
        return downTime;
    }

    public int getShowDownTime() {
        return showDownTime;
    }

    public List<String> getItems() {
        return items;
    }

    public String getRid() {
        return rid;
    }

    public int getMoney() {
        return money;
    }

    public int getStatus() {
        return status;
    }

    public String getTurntableId() {
        return turntableId;
    }

    public String getPayNickname() {
        return payNickname;
    }
}
