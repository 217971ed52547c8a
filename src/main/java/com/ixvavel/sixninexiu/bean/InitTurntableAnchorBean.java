/*
 * Turntable setup fields layered on BaseResultInfo. Because data has this same class as its type,
 * one class describes both the outer result and the nested payload. A reader goes through
 * getData() to reach the payload's fields.
 */
package com.ixvavel.sixninexiu.bean;

import java.util.ArrayList;

public class InitTurntableAnchorBean extends BaseResultInfo {

    private int downTime;//还需要秒数
    /**
     * Item labels as Strings, stored by reference and null until set.
     */
    private ArrayList<String> oldItems;
    private int money;//需要多少钱
    /**
     * A self-typed field: a chain of nested data ends at the first null, so each getData() result
     * needs a null check.
     */
    private InitTurntableAnchorBean data;
    private ArrayList<String> itemList;
    /**
     * Stored as given; the only meaning the code records is the one in the comment.
     */
    private int status;//老转盘的初始化状态2，转盘正在倒数

    public int getDownTime() {
        return downTime;
    }

    public void setDownTime(int downTime) {
        this.downTime = downTime;
    }

    public ArrayList<String> getOldItems() {
        return oldItems;
    }

    public void setOldItems(ArrayList<String> oldItems) {
        this.oldItems = oldItems;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public InitTurntableAnchorBean getData() {
        return data;
    }

    public void setData(InitTurntableAnchorBean data) {
        this.data = data;
    }

    public ArrayList<String> getItemList() {
        return itemList;
    }

    public void setItemList(ArrayList<String> itemList) {
        this.itemList = itemList;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
