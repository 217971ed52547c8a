/*
 * Maps a code, a message and a MonsterInfos payload with two int statuses and two long counters.
 * It does not extend BaseResultInfo but declares code and message itself. Both classes are
 * Serializable, so the whole object can be written with Java serialization.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class YearActivityStatus implements Serializable {

    private int code;
    private String message;
    /**
     * MonsterInfos is Serializable, which serializing this object requires; data is null until
     * set.
     */
    private MonsterInfos data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public MonsterInfos getData() {
        return data;
    }

    public void setData(MonsterInfos data) {
        this.data = data;
    }

    public static class MonsterInfos implements Serializable {

        private int actStatus;
        private int nianStatus;
        /**
         * Declared long rather than int, so values above 2147483647 fit; both read as 0 when their
         * key is absent.
         */
        private long leftBlood;
        private long fullBlood;

        public int getActStatus() {
            return actStatus;
        }

        public void setActStatus(int actStatus) {
            this.actStatus = actStatus;
        }

        public int getNianStatus() {
            return nianStatus;
        }

        public void setNianStatus(int nianStatus) {
            this.nianStatus = nianStatus;
        }

        public long getLeftBlood() {
            return leftBlood;
        }

        public void setLeftBlood(long leftBlood) {
            this.leftBlood = leftBlood;
        }

        public long getFullBlood() {
            return fullBlood;
        }

        public void setFullBlood(long fullBlood) {
            this.fullBlood = fullBlood;
        }
    }
}
