/*
 * One province with its cities. provList is typed as a list of CitysInfo, so a single instance can
 * hold a list of provinces while each element carries a name and its citys.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 省份及其城市列表
 */
public class CitysInfo implements Serializable {
    private ArrayList<CityBean> citys;
    private ArrayList<CitysInfo> provList;
    private String provName;

    public ArrayList<CityBean> getCitys() {
        return citys;
    }

    public ArrayList<CitysInfo> getProvList() {
        return provList;
    }

    public String getProvName() {
        return provName;
    }
}
