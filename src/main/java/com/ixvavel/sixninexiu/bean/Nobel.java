/*
 * Holds one entry for NobelInfo's lists. name, money, type and gid are public, so they can be read
 * or written directly as well as through setters. hostImage and nobelHostName are private:
 * hostImage and money have getters, while nobelHostName has only a setter.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class Nobel implements Serializable {

    private String hostImage;
    public String name;
    public String money;
    public String type;
    public String gid;
    private String nobelHostName;

    public String getHostImage() {
        return hostImage;
    }

    public void setHostImage(String hostImage) {
        this.hostImage = hostImage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setNobelHostName(String nobelHostName) {
        this.nobelHostName = nobelHostName;
    }
}
