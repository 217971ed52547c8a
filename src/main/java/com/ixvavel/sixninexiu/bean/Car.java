/*
 * Read-only car entry holding a name, an image url, a string id, an int type and two long prices.
 * It is the element type of CarDatas.data1.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class Car implements Serializable {

    private String name;
    /**
     * price and year_price are separate longs, and neither is derived from the other.
     */
    private long price;
    private String imgurl;
    private int type;
    private long year_price;
    private String id;

    public String getName() {
        return name;
    }

    public long getPrice() {
        return price;
    }

    public String getImgurl() {
        return imgurl;
    }

    public int getType() {
        return type;
    }

    public long getYear_price() {
        return year_price;
    }

    public String getId() {
        return id;
    }
}
