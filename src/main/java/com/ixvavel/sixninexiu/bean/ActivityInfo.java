/*
 * Read-only entry of ActivitiesResult holding an int state and picture, title and url strings.
 * state reads 0 when it is absent.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class ActivityInfo implements Serializable {

    private int state;
    private String pic;
    private String title;
    private String url;

    public int getState() {
        return state;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
