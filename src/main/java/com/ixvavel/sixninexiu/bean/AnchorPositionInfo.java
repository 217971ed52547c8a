/*
 * Serializable holder of an AnchorInfo list, with no code or message of its own.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class AnchorPositionInfo implements Serializable {

    private List<AnchorInfo> data;

    public List<AnchorInfo> getData() {
        return data;
    }
}
