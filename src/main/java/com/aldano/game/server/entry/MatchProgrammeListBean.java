/*
 * The outer class only hosts DataBean, a read-only program entry with channel and program names
 * plus two long times.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

/**
 * 节目单
 */
public class MatchProgrammeListBean implements Serializable {

    public static class DataBean implements Serializable {
        private String channel_name;
        /**
         * end_time and play_time share a type, so a span is end_time minus play_time, e.g. 7200
         * minus 3600 gives 3600 in the same unit.
         */
        private long end_time;
        private long play_time;
        private String program_name;

        public String getChannel_name() {
            return channel_name;
        }

        public long getEnd_time() {
            return end_time;
        }

        public long getPlay_time() {
            return play_time;
        }

        public String getProgram_name() {
            return program_name;
        }
    }
}
