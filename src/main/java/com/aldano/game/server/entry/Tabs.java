/*
 * The outer class only hosts two nested types: DataBean, a tab entry, and SubBean, an id and name
 * pair used for its child lists. DataBean keeps two separately typed child lists, sub_list as
 * ArrayList and subchannel_list as List, each with its own getter and neither with a setter.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 频道/标签
 */
public class Tabs implements Serializable {

    public static class DataBean implements Serializable {
        private int count;
        private String gameid;
        private String id;
        private String logo;
        private String matchid;
        private String name;
        /**
         * news_type has no setter and is an int, while Information keeps news_type as a String, so
         * matching the two needs a conversion, e.g. 2 against "2".
         */
        private int news_type;
        /**
         * Both child lists hold SubBean items; their getters return the stored lists, so edits
         * through them change this entry.
         */
        private ArrayList<SubBean> sub_list;
        private List<SubBean> subchannel_list;
        private String title;

        public int getCount() {
            return count;
        }

        public String getGameid() {
            return gameid;
        }

        public String getId() {
            return id;
        }

        public String getLogo() {
            return logo;
        }

        public String getMatchid() {
            return matchid;
        }

        public String getName() {
            return name;
        }

        public int getNews_type() {
            return news_type;
        }

        public ArrayList<SubBean> getSub_list() {
            return sub_list;
        }

        public List<SubBean> getSubchannel_list() {
            return subchannel_list;
        }

        public String getTitle() {
            return title;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setGameid(String gameid) {
            this.gameid = gameid;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setMatchid(String matchid) {
            this.matchid = matchid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class SubBean implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
