/*
 * Maps a result that extends BaseResultInfo, with one DataBean payload holding eight mic slots and
 * a request status. Each slot is a separate MicBean field, mic1 to mic8, rather than a list. Code
 * that walks the slots must therefore call each getter in turn, and any slot the JSON omits stays
 * null. The classes hold no logic beyond getters, setters and toString for logging.
 */
package com.ixvavel.sixninexiu.bean;

public class VoiceMicListBean extends BaseResultInfo {

    /**
     * Null until set or filled from JSON; toString then prints data=null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Prints only data; fields inherited from BaseResultInfo are not included.
     */
    @Override
    public String toString() {
        return "VoiceMicListBean{" +
                "data=" + data +
                '}';
    }

    /**
     * The slot count is fixed by the eight fields, so adding a slot needs a new field, a new
     * getter and setter pair, and a new toString entry.
     */
    public static class DataBean {

        /**
         * Any of mic1 to mic8 may be null, so callers need a null check per slot before reading
         * MicBean fields.
         */
        private MicBean mic1;
        private MicBean mic2;
        private MicBean mic3;
        private MicBean mic4;
        private MicBean mic5;
        private MicBean mic6;
        private MicBean mic7;
        private MicBean mic8;
        /**
         * A primitive int, so a missing key reads as 0 rather than null.
         */
        private int myRequsetStatus;

        /**
         * The concatenation calls each MicBean's toString, and a null slot appears as mic1=null
         * instead of throwing.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "mic1=" + mic1 +
                    ", mic2=" + mic2 +
                    ", mic3=" + mic3 +
                    ", mic4=" + mic4 +
                    ", mic5=" + mic5 +
                    ", mic6=" + mic6 +
                    ", mic7=" + mic7 +
                    ", mic8=" + mic8 +
                    ", myRequsetStatus=" + myRequsetStatus +
                    '}';
        }

        public MicBean getMic1() {
            return mic1;
        }

        public void setMic1(MicBean mic1) {
            this.mic1 = mic1;
        }

        public MicBean getMic2() {
            return mic2;
        }

        public void setMic2(MicBean mic2) {
            this.mic2 = mic2;
        }

        public MicBean getMic3() {
            return mic3;
        }

        public void setMic3(MicBean mic3) {
            this.mic3 = mic3;
        }

        public MicBean getMic4() {
            return mic4;
        }

        public void setMic4(MicBean mic4) {
            this.mic4 = mic4;
        }

        public MicBean getMic5() {
            return mic5;
        }

        public void setMic5(MicBean mic5) {
            this.mic5 = mic5;
        }

        public MicBean getMic6() {
            return mic6;
        }

        public void setMic6(MicBean mic6) {
            this.mic6 = mic6;
        }

        public MicBean getMic7() {
            return mic7;
        }

        public void setMic7(MicBean mic7) {
            this.mic7 = mic7;
        }

        public MicBean getMic8() {
            return mic8;
        }

        public void setMic8(MicBean mic8) {
            this.mic8 = mic8;
        }

        public int getMyRequsetStatus() {
            return myRequsetStatus;
        }

        public void setMyRequsetStatus(int myRequsetStatus) {
            this.myRequsetStatus = myRequsetStatus;
        }

        /**
         * Describes the user in one mic slot. No field is checked or given a default here, so an
         * empty uid or a zero micNum comes through exactly as the JSON sent it.
         */
        public static class MicBean {

            /**
             * A String here while setQuietUid is an int, so comparing the two needs a conversion
             * on one side.
             */
            private String uid;
            private String nickname;
            private String headimage;
            private int wealth;
            private int micNum;
            /**
             * Text rather than a boolean or int, so checks against it must compare strings.
             */
            private String isQuiet;
            private String city;
            /**
             * The int fields read as 0 when their key is missing, so a 0 cannot be told apart from
             * an absent value.
             */
            private int connectStatus;
            private int setQuietUid;
            private int isStealth;//是否隐身

            public int getIsStealth() {
                return isStealth;
            }

            public void setIsStealth(int isStealth) {
                this.isStealth = isStealth;
            }

            public int getSetQuietUid() {
                return setQuietUid;
            }

            public void setSetQuietUid(int setQuietUid) {
                this.setQuietUid = setQuietUid;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getHeadimage() {
                return headimage;
            }

            public void setHeadimage(String headimage) {
                this.headimage = headimage;
            }

            public int getWealth() {
                return wealth;
            }

            public void setWealth(int wealth) {
                this.wealth = wealth;
            }

            public int getMicNum() {
                return micNum;
            }

            public void setMicNum(int micNum) {
                this.micNum = micNum;
            }

            public String getIsQuiet() {
                return isQuiet;
            }

            public void setIsQuiet(String isQuiet) {
                this.isQuiet = isQuiet;
            }

            public int getConnectStatus() {
                return connectStatus;
            }

            public void setConnectStatus(int connectStatus) {
                this.connectStatus = connectStatus;
            }

            /**
             * Builds a one-line dump for logging; null Strings print as 'null' inside the quotes.
             */
            @Override
            public String toString() {
                return "MicBean{" +
                        "uid='" + uid + '\'' +
                        ", nickname='" + nickname + '\'' +
                        ", headimage='" + headimage + '\'' +
                        ", wealth=" + wealth +
                        ", micNum=" + micNum +
                        ", isQuiet='" + isQuiet + '\'' +
                        ", city='" + city + '\'' +
                        ", connectStatus=" + connectStatus +
                        ", setQuietUid=" + setQuietUid +
                        '}';
            }
        }
    }
}
