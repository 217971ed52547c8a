/*
 * Describes one owned item, and this one type serves all three lists in MyPropsResult. Only
 * isactive and num have setters, so those two can be changed in place after loading while the rest
 * keep their loaded values.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class MyProps implements Serializable {

    private int isactive;
    private int deadLine;
    private int typeTag;
    private int stocktype;
    private int carStatus;
    private int zscar;
    /**
     * Mutable through setNum, so a caller can change the count in place without reloading the
     * whole list.
     */
    private int num;
    private String imgurl;
    private String giftname;
    private String gid;
    private int viplevel;
    private String id;
    /**
     * The price is text, not a number, so sums or comparisons must parse it first.
     */
    private String price;
    private String carname;

    public int getIsactive() {
        return isactive;
    }

    public void setIsactive(int isactive) {
        this.isactive = isactive;
    }

    public int getDeadLine() {
        return deadLine;
    }

    public int getTypeTag() {
        return typeTag;
    }

    public int getStocktype() {
        return stocktype;
    }

    public int getCarStatus() {
        return carStatus;
    }

    public int getZscar() {
        return zscar;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getGiftname() {
        return giftname;
    }

    public String getGid() {
        return gid;
    }

    public int getViplevel() {
        return viplevel;
    }

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getCarname() {
        return carname;
    }
}
