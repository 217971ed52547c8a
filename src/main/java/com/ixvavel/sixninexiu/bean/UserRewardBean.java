/*
 * Holds one reward record as plain mutable fields with getters and setters and no other logic.
 * Each setter stores the reference it is given, so a list read back through a getter is the same
 * object the caller set, and changes to it show on both sides.
 */
package com.ixvavel.sixninexiu.bean;

import java.util.ArrayList;

public class UserRewardBean {
    private String pkid;
    private ArrayList<String> pkuidList;
    private ArrayList<PkUserThmeBean> list0;
    private ArrayList<PkUserThmeBean> list1;
    /**
     * Typed as UserRewardBean itself, so one instance can nest another; it stays null unless set.
     */
    private UserRewardBean rewardList;
    private PKRankBean rankbean;

    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public ArrayList<String> getPkuidList() {
        return pkuidList;
    }

    public void setPkuidList(ArrayList<String> pkuidList) {
        this.pkuidList = pkuidList;
    }

    public ArrayList<PkUserThmeBean> getList0() {
        return list0;
    }

    public void setList0(ArrayList<PkUserThmeBean> list0) {
        this.list0 = list0;
    }

    public ArrayList<PkUserThmeBean> getList1() {
        return list1;
    }

    public void setList1(ArrayList<PkUserThmeBean> list1) {
        this.list1 = list1;
    }

    public UserRewardBean getRewardList() {
        return rewardList;
    }

    public void setRewardList(UserRewardBean rewardList) {
        this.rewardList = rewardList;
    }

    public PKRankBean getRankbean() {
        return rankbean;
    }

    public void setRankbean(PKRankBean rankbean) {
        this.rankbean = rankbean;
    }
}
