/*
 * Read-only pair of video strings, a flow value and a domain, with no setters or constructor.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class Domain implements Serializable {

    private String video_flow;
    private String video_domain;

    public String getVideo_flow() {
        return video_flow;
    }

    public String getVideo_domain() {
        return video_domain;
    }
}
