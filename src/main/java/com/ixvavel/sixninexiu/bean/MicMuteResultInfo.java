/*
 * Holds a list of strings under data, exposed read-only through getData.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class MicMuteResultInfo implements Serializable {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
