/*
 * Wraps a list of LiveCar entries under a single data field, read-only through getData.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class LiveCarResultInfo implements Serializable {

    private List<LiveCar> data;

    public List<LiveCar> getData() {
        return data;
    }
}
