/*
 * Holds two lists of ADItem, each a link_url and pic, plus a sort list of Strings.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 广告位配置
 */
public class SelectADInfo implements Serializable {
    private ArrayList<ADItem> detail_list;
    private ArrayList<ADItem> first_list;
    /**
     * sort has no link to the item lists in this class, so nothing here checks that its entries
     * match first_list or detail_list.
     */
    private ArrayList<String> sort;

    public ArrayList<ADItem> getDetail_list() {
        return detail_list;
    }

    public ArrayList<ADItem> getFirst_list() {
        return first_list;
    }

    public ArrayList<String> getSort() {
        return sort;
    }

    public static class ADItem implements Serializable {
        private String link_url;
        private String pic;

        public String getLink_url() {
            return link_url;
        }

        public String getPic() {
            return pic;
        }
    }
}
