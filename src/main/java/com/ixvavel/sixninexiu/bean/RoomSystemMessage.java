/*
 * Holds one room system message as a title, a link and an id, each exposed only through a getter.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class RoomSystemMessage implements Serializable {

    private String title;
    private String url;
    private String id;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }
}
