/*
 * Holds one anchor's result from a PK round as plain mutable fields. Each field has a matching
 * getter and setter with no checks and no derived values. failnum and succnum are int, while
 * mvpFailNum and gameFailNum are long. bonus and totalprice are kept as strings, so a caller must
 * parse them before doing any arithmetic. PKResult carries a list of these objects.
 */
package com.ixvavel.sixninexiu.bean;

public class PKAnchorResult {
    private long uid;
    private String headimage;
    private String nickname;
    private int result;
    private int is_bhouse;
    private int failnum;
    private int succnum;
    /**
     * Stored as text rather than a number; it stays null until set.
     */
    private String bonus;
    private long rid;
    private String totalprice;
    /**
     * Like every primitive field here, this reads 0 when never set, so "never set" and a real
     * count of zero look the same.
     */
    private long mvpFailNum;
    private long gameFailNum;

    public long getGameFailNum() {
        return gameFailNum;
    }

    public void setGameFailNum(long gameFailNum) {
        this.gameFailNum = gameFailNum;
    }

    public long getMvpFailNum() {
        return mvpFailNum;
    }

    public void setMvpFailNum(long mvpFailNum) {
        this.mvpFailNum = mvpFailNum;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public int getSuccnum() {
        return succnum;
    }

    public void setSuccnum(int succnum) {
        this.succnum = succnum;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getFailnum() {
        return failnum;
    }

    public void setFailnum(int failnum) {
        this.failnum = failnum;
    }

    public int getIs_bhouse() {
        return is_bhouse;
    }

    public void setIs_bhouse(int is_bhouse) {
        this.is_bhouse = is_bhouse;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getRid() {
        return rid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    /**
     * Leaves out bonus, mvpFailNum and gameFailNum, so output built from this string shows none of
     * those three values.
     */
    @Override
    public String toString() {
        return "PKAnchorResult{" +
                "uid=" + uid +
                ", headimage='" + headimage + '\'' +
                ", nickname='" + nickname + '\'' +
                ", result=" + result +
                ", is_bhouse=" + is_bhouse +
                ", failnum=" + failnum +
                ", succnum=" + succnum +
                ", rid=" + rid +
                ", totalprice='" + totalprice + '\'' +
                '}';
    }
}
