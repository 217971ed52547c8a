/*
 * Read-only serializable settings and rankings for one PK round. It holds an int type code, an int
 * limit, a gift id, an int on/off flag, and four lists of anchor and family entries. No setter or
 * constructor assigns any field. On a bare instance every list and the gift id are null and every
 * int is zero, so callers should null-check each list before iterating.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class DeluxePKDateInfo implements Serializable {

    private int pktype;
    private int limit;
    private List<DeluxePKRankAnchor> rankAnchor;
    private String giftId;
    private List<DeluxePKGrandPkAnchor> grandPkAnchor;
    /**
     * Uses the same element type as rankAnchor, so the same rendering code can read both lists.
     */
    private List<DeluxePKRankAnchor> rankLimitAnchor;
    private List<DeluxePKRankFamily> familyRank;
    private List<DeluxePKGrandPkFamily> grandPkFamily;
    private int on_off;

    public int getPktype() {
        return pktype;
    }

    public int getLimit() {
        return limit;
    }

    public List<DeluxePKRankAnchor> getRankAnchor() {
        return rankAnchor;
    }

    public String getGiftId() {
        return giftId;
    }

    public List<DeluxePKGrandPkAnchor> getGrandPkAnchor() {
        return grandPkAnchor;
    }

    public List<DeluxePKRankAnchor> getRankLimitAnchor() {
        return rankLimitAnchor;
    }

    public List<DeluxePKRankFamily> getFamilyRank() {
        return familyRank;
    }

    public List<DeluxePKGrandPkFamily> getGrandPkFamily() {
        return grandPkFamily;
    }

    public int getOn_off() {
        return on_off;
    }
}
