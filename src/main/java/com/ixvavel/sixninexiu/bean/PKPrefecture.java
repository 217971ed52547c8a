/*
 * Holds two AnchorInfo lists, pkRoom and pkShowRoom, read-only. MoreTypeResultInfo carries
 * pkAnchor and pkShow lists of the same type separately.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class PKPrefecture implements Serializable {

    private List<AnchorInfo> pkRoom;
    private List<AnchorInfo> pkShowRoom;

    public List<AnchorInfo> getPkRoom() {
        return pkRoom;
    }

    public List<AnchorInfo> getPkShowRoom() {
        return pkShowRoom;
    }
}
