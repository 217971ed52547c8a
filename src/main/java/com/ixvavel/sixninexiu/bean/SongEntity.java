/*
 * Holds one song entry as five Strings, time, status, songname, original and nickname, each with a
 * getter and a setter that store the value as given.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class SongEntity implements Serializable {

    private String time;
    /**
     * time and status are raw Strings, so callers parse them before comparing; each is null until
     * set.
     */
    private String status;
    private String songname;
    private String original;
    private String nickname;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSongname() {
        return songname;
    }

    public void setSongname(String songname) {
        this.songname = songname;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
