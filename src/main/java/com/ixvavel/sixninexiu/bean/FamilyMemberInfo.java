/*
 * Serializable member entry whose head image, wealth and nickname can only be read, while mtype
 * and its display name mTypeName can be read and written.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class FamilyMemberInfo implements Serializable {

    private String mtype;
    private String mTypeName;
    private String headimage;
    private String wealth;
    private String nickname;

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    /**
     * The accessors keep the field's lowercase m right after get and set, so callers must use
     * getmTypeName, not getMTypeName.
     */
    public String getmTypeName() {
        return mTypeName;
    }

    public void setmTypeName(String mTypeName) {
        this.mTypeName = mTypeName;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getWealth() {
        return wealth;
    }

    public String getNickname() {
        return nickname;
    }
}
