/*
 * Mutable group of Car entries under a title string.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CarDatas implements Serializable {

    private ArrayList<Car> data1;
    private String title;

    public ArrayList<Car> getData1() {
        return data1;
    }

    /**
     * Stores the given list reference directly, so later changes to that list show through
     * getData1.
     */
    public void setData1(ArrayList<Car> data1) {
        this.data1 = data1;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
