/*
 * Holds four separate Anchor rankings, day, week, month and super, each a mutable ArrayList with
 * its own getter and setter. The setters store the passed list reference rather than a copy, so
 * later changes to that list show through the getter.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RankBean implements Serializable {

    private ArrayList<Anchor> dayRank;
    private ArrayList<Anchor> weekRank;
    private ArrayList<Anchor> monthRank;
    private ArrayList<Anchor> superRank;

    public ArrayList<Anchor> getDayRank() {
        return dayRank;
    }

    public void setDayRank(ArrayList<Anchor> dayRank) {
        this.dayRank = dayRank;
    }

    public ArrayList<Anchor> getWeekRank() {
        return weekRank;
    }

    public void setWeekRank(ArrayList<Anchor> weekRank) {
        this.weekRank = weekRank;
    }

    public ArrayList<Anchor> getMonthRank() {
        return monthRank;
    }

    public void setMonthRank(ArrayList<Anchor> monthRank) {
        this.monthRank = monthRank;
    }

    public ArrayList<Anchor> getSuperRank() {
        return superRank;
    }

    public void setSuperRank(ArrayList<Anchor> superRank) {
        this.superRank = superRank;
    }
}
