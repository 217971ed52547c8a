/*
 * Read-only body of one game message. It carries result and status codes, an id, money, a bet map,
 * remaining time, a time string, the winner's id and name, and the participating users. Ints
 * default to zero and references to null.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class GameBodyInfo implements Serializable {

    private int result;
    private String nid;
    private int money;
    private int status;
    /**
     * Declared as HashMap rather than Map, so whatever fills it must supply a HashMap. Its values
     * are boxed Integers and may be null, so unboxing one can throw.
     */
    private HashMap<String,Integer> betInfo;
    private int lessTime;
    private String time;
    private String winId;
    private String winName;
    private List<GameUserInfo> users;

    public int getResult() {
        return result;
    }

    public String getNid() {
        return nid;
    }

    public int getMoney() {
        return money;
    }

    public int getStatus() {
        return status;
    }

    public HashMap<String,Integer> getBetInfo() {
        return betInfo;
    }

    public int getLessTime() {
        return lessTime;
    }

    public String getTime() {
        return time;
    }

    public String getWinId() {
        return winId;
    }

    public String getWinName() {
        return winName;
    }

    public List<GameUserInfo> getUsers() {
        return users;
    }
}
