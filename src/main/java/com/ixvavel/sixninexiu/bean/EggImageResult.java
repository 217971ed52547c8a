/*
 * Read-only holder of three image path strings, eggpatha, eggpathb and eggpathc. Each getter
 * returns its own path, which is null if unset.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class EggImageResult implements Serializable {

    private String eggpatha;
    private String eggpathb;
    private String eggpathc;

    public String getEggpatha() {
        return eggpatha;
    }

    public String getEggpathb() {
        return eggpathb;
    }

    public String getEggpathc() {
        return eggpathc;
    }
}
