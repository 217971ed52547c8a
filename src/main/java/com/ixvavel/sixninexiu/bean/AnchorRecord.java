/*
 * Read-only profile record holding birthday and sex as ints, and hometown, horoscope, speciality
 * and four favourite values as strings.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class AnchorRecord implements Serializable {

    /**
     * birthday is an int, not a date type. It reads 0 when absent, and this class fixes no
     * encoding for it.
     */
    private int birthday;
    private String hometown;
    private String horoscope;
    /**
     * sex is an int code that defaults to 0 when the value is absent.
     */
    private int sex;
    private String speciality;
    private String favColor;
    private String favMusic;
    private String favStar;
    private String favFood;

    public int getBirthday() {
        return birthday;
    }

    public String getHometown() {
        return hometown;
    }

    public String getHoroscope() {
        return horoscope;
    }

    public int getSex() {
        return sex;
    }

    public String getSpeciality() {
        return speciality;
    }

    public String getFavColor() {
        return favColor;
    }

    public String getFavMusic() {
        return favMusic;
    }

    public String getFavStar() {
        return favStar;
    }

    public String getFavFood() {
        return favFood;
    }
}
