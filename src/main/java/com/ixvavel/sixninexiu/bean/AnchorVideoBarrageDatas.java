/*
 * Holds a map from string keys to lists of strings. The map itself may be null, and Map.get
 * returns null for a key with no list.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class AnchorVideoBarrageDatas implements Serializable {

    private Map<String,List<String>> data;

    public Map<String,List<String>> getData() {
        return data;
    }
}
