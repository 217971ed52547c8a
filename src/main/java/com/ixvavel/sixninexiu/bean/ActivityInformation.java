/*
 * Bean for one activity holding poster strings and size, an open type, an id, a type, a name, and
 * current and total generation counters. Most fields have getter and setter pairs. poster_w,
 * poster_h and activity_name have getters only, so they can't be changed through this class.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class ActivityInformation implements Serializable {

    private String posterbg;
    /**
     * curGeneration and totalGeneration are plain ints with no check that one stays within the
     * other. Both default to 0.
     */
    private int curGeneration;
    /**
     * Poster width and height both read 0 when absent. Any ratio taken from them must guard
     * against poster_h == 0, because integer division by zero throws ArithmeticException.
     */
    private int poster_w;
    private int poster_h;
    /**
     * openType and activity_type are int codes that read 0 when unset, so 0 also covers the
     * missing case.
     */
    private int openType;
    private String posterurl;
    private int id;
    private int activity_type;
    private int totalGeneration;
    private String activity_name;

    public String getPosterbg() {
        return posterbg;
    }

    public void setPosterbg(String posterbg) {
        this.posterbg = posterbg;
    }

    public int getCurGeneration() {
        return curGeneration;
    }

    public void setCurGeneration(int curGeneration) {
        this.curGeneration = curGeneration;
    }

    public int getPoster_w() {
        return poster_w;
    }

    public int getPoster_h() {
        return poster_h;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public String getPosterurl() {
        return posterurl;
    }

    public void setPosterurl(String posterurl) {
        this.posterurl = posterurl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(int activity_type) {
        this.activity_type = activity_type;
    }

    public int getTotalGeneration() {
        return totalGeneration;
    }

    public void setTotalGeneration(int totalGeneration) {
        this.totalGeneration = totalGeneration;
    }

    public String getActivity_name() {
        return activity_name;
    }
}
