/*
 * Holds three lists for one screen: banner slides, channel entries and news items, the last
 * reusing Information rather than a type of its own. Each getter returns the stored list itself,
 * not a copy, so a change a caller makes shows up in this bean; a list stays null when nothing
 * filled it.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 推荐页：轮播、频道入口、头条
 */
public class HomeInfoBannerBean implements Serializable {
    private ArrayList<BannerListBean> banner_list;
    private ArrayList<ChannelList> channel_list;
    private ArrayList<Information> news_list;

    public ArrayList<BannerListBean> getBanner_list() {
        return banner_list;
    }

    public ArrayList<ChannelList> getChannel_list() {
        return channel_list;
    }

    public ArrayList<Information> getNews_list() {
        return news_list;
    }

    /**
     * One banner slide; every field is a String, including the ids and jump_type, so any check
     * against a number compares text unless parsed first.
     */
    public static class BannerListBean implements Serializable {
        private String banner_id;
        private String channel_id;
        private String img_url;
        private String jump_link;
        private String jump_news_id;
        private String jump_news_type;
        private String jump_type;
        private String title;

        public String getBanner_id() {
            return banner_id;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getJump_link() {
            return jump_link;
        }

        public String getJump_news_id() {
            return jump_news_id;
        }

        public String getJump_news_type() {
            return jump_news_type;
        }

        public String getJump_type() {
            return jump_type;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * One channel entry with icon, id and name, all read-only here.
     */
    public static class ChannelList implements Serializable {
        private String icon;
        private String id;
        private String name;

        public String getIcon() {
            return icon;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
