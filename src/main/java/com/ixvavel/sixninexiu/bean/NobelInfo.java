/*
 * Exposes its DataBean and three Nobel lists as public fields with no getters, so callers read and
 * replace them directly.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class NobelInfo implements Serializable {

    public DataBean data;

    public static class DataBean implements Serializable {

        public List<Nobel> guardlist;
        public List<Nobel> nbuytimelist;
        public List<Nobel> hbuytimelist;
    }
}
