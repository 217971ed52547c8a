/*
 * Mutable record for an anchor notification: room type and id, status, images, name, time, avatar,
 * body, clicked flag, uid, wealth, room tag and audience text. Every field except room_type and
 * body has a setter, so those two can't be changed through this class once the object exists.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class AnchorNotification implements Serializable {

    /**
     * room_type is the only int field. It reads 0 when absent, which can't be told apart from a
     * real 0.
     */
    private int room_type;
    private String roomid;
    /**
     * status is text, so comparing it to a code means comparing strings, and null means the value
     * was absent.
     */
    private String status;
    private String hostimage;
    private String name;
    /**
     * time is kept as a string with no parsing here, so sorting by it is textual unless it is
     * converted first.
     */
    private String time;
    private String avatar;
    private String body;
    /**
     * clicked is text with a setter, so it can be updated in place on an existing notification,
     * unlike body.
     */
    private String clicked;
    private String uid;
    /**
     * wealth, roomtag and audice are all strings. Numeric ones need parsing, and null means
     * absent.
     */
    private String wealth;
    private String roomtag;
    private String audice;

    public int getRoom_type() {
        return room_type;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHostimage() {
        return hostimage;
    }

    public void setHostimage(String hostimage) {
        this.hostimage = hostimage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBody() {
        return body;
    }

    public String getClicked() {
        return clicked;
    }

    public void setClicked(String clicked) {
        this.clicked = clicked;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getWealth() {
        return wealth;
    }

    public void setWealth(String wealth) {
        this.wealth = wealth;
    }

    public String getRoomtag() {
        return roomtag;
    }

    public void setRoomtag(String roomtag) {
        this.roomtag = roomtag;
    }

    public String getAudice() {
        return audice;
    }

    public void setAudice(String audice) {
        this.audice = audice;
    }
}
