/*
 * Describes one noble tier offer as a serializable bean: name, code, icon, three prices, diamond
 * and experience rewards, a sort value and a checked flag.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

public class Noble implements Serializable{

    /**
     * A fixed id keeps previously serialized objects readable after compatible field changes.
     * Altering it makes those objects fail to deserialize.
     */
    private static final long serialVersionUID = 7690711729490596053L;

    private String noble_name    ;   //贵族名称
    private String noble_code	 ;   //贵族编码
    private String noble_icon	 ;   //贵族图标
    /**
     * Prices are whole ints, so fractional amounts cannot be held.
     */
    private int first_price ;   //首次报名价格
    private int renew_price ;   //续费价格
    private int real_price	 ;   //实际报名价格
    private int diamond_reward	 ;//    实际报名赠送钻石
    private int exp_reward	 ;   //实际报名赠送经验
    /**
     * Exposed as a boolean property named "checked", so its accessors are isChecked and
     * setChecked.
     */
    private boolean isChecked;
    /**
     * An int that defaults to 0; any ordering by it is left to callers.
     */
    private int sorting;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getNoble_name() {
        return noble_name;
    }

    public void setNoble_name(String noble_name) {
        this.noble_name = noble_name;
    }

    public String getNoble_code() {
        return noble_code;
    }

    public void setNoble_code(String noble_code) {
        this.noble_code = noble_code;
    }

    public String getNoble_icon() {
        return noble_icon;
    }

    public void setNoble_icon(String noble_icon) {
        this.noble_icon = noble_icon;
    }

    public int getFirst_price() {
        return first_price;
    }

    public void setFirst_price(int first_price) {
        this.first_price = first_price;
    }

    public int getRenew_price() {
        return renew_price;
    }

    public void setRenew_price(int renew_price) {
        this.renew_price = renew_price;
    }

    public int getReal_price() {
        return real_price;
    }

    public void setReal_price(int real_price) {
        this.real_price = real_price;
    }

    public int getDiamond_reward() {
        return diamond_reward;
    }

    public void setDiamond_reward(int diamond_reward) {
        this.diamond_reward = diamond_reward;
    }

    public int getExp_reward() {
        return exp_reward;
    }

    public void setExp_reward(int exp_reward) {
        this.exp_reward = exp_reward;
    }

    public int getSorting() {
        return sorting;
    }

    public void setSorting(int sorting) {
        this.sorting = sorting;
    }
}
