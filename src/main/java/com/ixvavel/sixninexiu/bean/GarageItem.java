/*
 * Mutable serializable car entry. The active flag, car id, name and icon URL have both getters and
 * setters; deadline has only a getter and deadlineBySecond only a setter.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class GarageItem implements Serializable {

    private boolean active;
    /**
     * deadline is an int and deadlineBySecond a long. They are set separately, and nothing in this
     * class keeps them consistent with each other.
     */
    private int deadline;
    private String carIconUrl;
    private String carName;
    private int carId;
    private long deadlineBySecond;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getDeadline() {
        return deadline;
    }

    public String getCarIconUrl() {
        return carIconUrl;
    }

    public void setCarIconUrl(String carIconUrl) {
        this.carIconUrl = carIconUrl;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public void setDeadlineBySecond(long deadlineBySecond) {
        this.deadlineBySecond = deadlineBySecond;
    }
}
