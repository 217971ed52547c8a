/*
 * Nests two read-only record types: a section descriptor and, inside it, a source item carrying
 * media and author fields. The outer class declares no members of its own and only serves as a
 * namespace for these types. SourceListBean is a static nested class, so it needs no
 * SectionListBean instance to exist.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 推荐页分区
 */
public class HomeNewsInfoBean implements Serializable {

    public static class SectionListBean implements Serializable {
        /**
         * Held as a String, so a yes/no check on it compares text rather than a boolean.
         */
        private String is_jump_more;
        private String jump_channel_id;
        private String name;
        /**
         * Style is kept as free text; nothing here limits which values it can take.
         */
        private String style;

        public String getIs_jump_more() {
            return is_jump_more;
        }

        public String getJump_channel_id() {
            return jump_channel_id;
        }

        public String getName() {
            return name;
        }

        public String getStyle() {
            return style;
        }

        public static class SourceListBean implements Serializable {
            private String channel_id;
            private String channel_name;
            /**
             * Duration is a String, so arithmetic on it needs a parse, which throws on text that
             * is not a number.
             */
            private String duration;
            private String har_pic;
            private String headerimage;
            private String news_id;
            private String news_type;
            private String nickname;
            /**
             * The only list field; getPic returns it directly, so edits made through the getter
             * change this bean.
             */
            private ArrayList<String> pic;
            private String play_url;
            private String read_count;
            private String signature;
            private String title;
            private String uid;

            public String getChannel_id() {
                return channel_id;
            }

            public String getChannel_name() {
                return channel_name;
            }

            public String getDuration() {
                return duration;
            }

            public String getHar_pic() {
                return har_pic;
            }

            public String getHeaderimage() {
                return headerimage;
            }

            public String getNews_id() {
                return news_id;
            }

            public String getNews_type() {
                return news_type;
            }

            public String getNickname() {
                return nickname;
            }

            public ArrayList<String> getPic() {
                return pic;
            }

            public String getPlay_url() {
                return play_url;
            }

            public String getRead_count() {
                return read_count;
            }

            public String getSignature() {
                return signature;
            }

            public String getTitle() {
                return title;
            }

            public String getUid() {
                return uid;
            }
        }
    }
}
