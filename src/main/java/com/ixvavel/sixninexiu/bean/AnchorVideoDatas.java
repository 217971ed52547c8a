/*
 * Two-level holder in which data wraps a list of AnchorVideo. getData and getVideo may each return
 * null.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class AnchorVideoDatas implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The nested payload must stay Serializable for the outer object to serialize with a non-null
     * data.
     */
    public static class DataBean implements Serializable {

        private List<AnchorVideo> video;

        public List<AnchorVideo> getVideo() {
            return video;
        }
    }
}
