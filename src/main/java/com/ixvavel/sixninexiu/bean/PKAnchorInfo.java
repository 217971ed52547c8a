/*
 * Holds an anchor's PK data: ids, room type, stream details, a total price and a result. The type
 * nests itself twice. processbar holds one further PKAnchorInfo and equip a list of them, so one
 * object can carry progress and equipment entries in the same shape.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PKAnchorInfo implements Serializable {

    private String headimage;
    private String nickname;
    /**
     * rid is an int here but uid below is a long, so the two ids cover different ranges.
     */
    private int rid;
    private long uid;
    private int roomtype;
    private String totalprice;
    private Domain domain;
    private int result;
    private String roomId;
    private String streamId;
    private String os;
    /**
     * Has the same type as this class. setProcessbar lets a caller attach or replace it after
     * loading, and it stays null until set.
     */
    private PKAnchorInfo processbar;
    private ArrayList<PKAnchorInfo> equip;
    private String gid;
    /**
     * A double, so fractional progress values keep their precision, unlike the int bar below.
     */
    private double process;
    private int bar;

    public String getHeadimage() {
        return headimage;
    }

    public String getNickname() {
        return nickname;
    }

    public int getRid() {
        return rid;
    }

    public long getUid() {
        return uid;
    }

    public int getRoomtype() {
        return roomtype;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public Domain getDomain() {
        return domain;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getOs() {
        return os;
    }

    public PKAnchorInfo getProcessbar() {
        return processbar;
    }

    public void setProcessbar(PKAnchorInfo processbar) {
        this.processbar = processbar;
    }

    public ArrayList<PKAnchorInfo> getEquip() {
        return equip;
    }

    public void setEquip(ArrayList<PKAnchorInfo> equip) {
        this.equip = equip;
    }

    public String getGid() {
        return gid;
    }

    public double getProcess() {
        return process;
    }

    public int getBar() {
        return bar;
    }
}
