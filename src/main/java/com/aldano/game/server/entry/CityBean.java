/*
 * One city, stored as a code and a display name. With no setters, both come from the data the
 * object is built from.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

/**
 * 城市
 */
public class CityBean implements Serializable {
    private String cityCode;
    private String cityName;

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }
}
