/*
 * Plain serializable holder whose public fields are read and written directly, with no accessors
 * or checks.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class DanmuItem implements Serializable {

    public String key;
    public String postContent;
    public String posterName;
    public String posterAvatarUrl;
    public int wealthlevel;
}
