/*
 * Wraps one PKData payload under data, read through getData.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class PKResponse implements Serializable {

    private PKData data;

    public PKData getData() {
        return data;
    }
}
