/*
 * Read-only splash or home advert record: picture, title, target address, linked news id, a
 * display time and two int codes for the advert kind and the link kind.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

/**
 * 开屏/首页广告
 */
public class ADBean implements Serializable {
    private String news_id;
    private String pic_url;
    /**
     * An int whose unit is not stated here. It is 0 when never set, as are type and url_type.
     */
    private int showtime;
    private String title;
    private int type;
    private String url;
    private int url_type;

    public String getNews_id() {
        return news_id;
    }

    public String getPic_url() {
        return pic_url;
    }

    public int getShowtime() {
        return showtime;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getUrl_type() {
        return url_type;
    }
}
