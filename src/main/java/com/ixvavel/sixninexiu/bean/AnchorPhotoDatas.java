/*
 * Serializable holder of a list of AnchorPhotoInfo entries, with no code or message.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class AnchorPhotoDatas implements Serializable {

    private List<AnchorPhotoInfo> data;

    public List<AnchorPhotoInfo> getData() {
        return data;
    }
}
