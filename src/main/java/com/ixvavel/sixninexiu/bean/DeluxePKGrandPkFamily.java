/*
 * Read-only serializable entry tying a family id to a gift id and a badge, all three kept as
 * Strings.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class DeluxePKGrandPkFamily implements Serializable {

    private String fid;
    private String giftId;
    private String fbadge;

    public String getFid() {
        return fid;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getFbadge() {
        return fbadge;
    }
}
