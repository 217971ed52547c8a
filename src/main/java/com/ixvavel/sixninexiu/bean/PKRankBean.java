/*
 * Pairs one PKAnchorInfo held as processbar with a list of PKAnchorInfo held as equip; both stay
 * null until set and are returned exactly as stored.
 */
package com.ixvavel.sixninexiu.bean;

import java.util.ArrayList;

public class PKRankBean {

    private PKAnchorInfo processbar;
    private ArrayList<PKAnchorInfo> equip;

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


}
