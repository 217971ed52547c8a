/*
 * Mutable serializable description of one gift. It holds an id, name, price and counts, type and
 * tab codes, display flags, an add time, a description, streamer requirements, x and y, target and
 * use codes, quantity, duration and remaining counters, and a resource string. Every numeric field
 * is an int except addtime, which is a long, so only addtime can hold values above 2147483647.
 * Each setter stores its argument with no range check, so negative prices or counts are kept as
 * given.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class GiftInfo implements Serializable {

    /**
     * gid is an int here, unlike the String gid in GuardItem and PrizeBean, so comparing ids
     * across those types needs conversion.
     */
    private int gid;
    private String name;
    private int price;
    private int num;
    private int type;
    private int profit;
    private int tab;
    private int newtab;
    private int restype;
    private int isshow;
    private long addtime;
    private String desc;
    private int streamer_num;
    private int streamer_level;
    private int x;
    private int y;
    private int target;
    private int usemeans;
    private int quantity;
    private int position;
    /**
     * lengthtime, have, remaintime and remain are independent ints. Nothing in this class
     * decrements remain or remaintime over time, so callers must set them.
     */
    private int lengthtime;
    private int have;
    private int remaintime;
    private int remain;
    private int send;
    /**
     * resource is the only String field besides name and desc.
     */
    private String resource;

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getProfit() {
        return profit;
    }

    public void setProfit(int profit) {
        this.profit = profit;
    }

    public int getTab() {
        return tab;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }

    public void setNewtab(int newtab) {
        this.newtab = newtab;
    }

    public int getRestype() {
        return restype;
    }

    public void setRestype(int restype) {
        this.restype = restype;
    }

    public int getIsshow() {
        return isshow;
    }

    public void setIsshow(int isshow) {
        this.isshow = isshow;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setStreamer_num(int streamer_num) {
        this.streamer_num = streamer_num;
    }

    public void setStreamer_level(int streamer_level) {
        this.streamer_level = streamer_level;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public int getUsemeans() {
        return usemeans;
    }

    public void setUsemeans(int usemeans) {
        this.usemeans = usemeans;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getLengthtime() {
        return lengthtime;
    }

    public void setLengthtime(int lengthtime) {
        this.lengthtime = lengthtime;
    }

    public int getHave() {
        return have;
    }

    public void setHave(int have) {
        this.have = have;
    }

    public int getRemaintime() {
        return remaintime;
    }

    public void setRemaintime(int remaintime) {
        this.remaintime = remaintime;
    }

    public int getRemain() {
        return remain;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    public void setSend(int send) {
        this.send = send;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }
}
