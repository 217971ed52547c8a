/*
 * Maps a response with a code, a message and one VideoInfo payload, and lets both the wrapper and
 * the payload act as rows in the BRVAH multi-item adapters through getItemType. VideoInfo can be
 * built straight from a JSON string with objectFromData. Its int fields start at -1, so any key
 * missing from the JSON leaves -1 rather than 0. Both classes are Serializable with a fixed
 * serialVersionUID, so they can be written with Java serialization.
 */
package com.ixvavel.sixninexiu.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;

import java.io.Serializable;

public class VideoRoomBean implements MultiItemEntity, Serializable {
    /**
     * Fixed at 1, so serialized forms stay readable across builds while field changes remain
     * compatible; changing it makes earlier serialized instances fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private int code;
    private String message;
    /**
     * Must itself be Serializable, which VideoInfo is; otherwise serializing this wrapper would
     * throw NotSerializableException.
     */
    private VideoInfo data;
    /**
     * Has no setter and nothing here assigns it, so it stays 0 unless set reflectively, for
     * example by Gson when the JSON carries an itemType key.
     */
    private int itemType;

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

    public VideoInfo getData() {
        return data;
    }

    public void setData(VideoInfo data) {
        this.data = data;
    }

    /**
     * Multi-item adapters call this to pick a layout per row; it returns the stored itemType,
     * which is 0 by default.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Payload of one video entry; unlike the wrapper, its itemType is a public field, so adapter
     * code can assign the row type directly.
     */
    public static class VideoInfo implements MultiItemEntity, Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Public and not set to -1, so it starts at 0, and Gson fills it only when the JSON has an
         * itemType key.
         */
        public int itemType;
        /**
         * The -1 initialisers run in the implicit no-arg constructor, which Gson uses when
         * deserializing, so -1 marks a value the JSON did not supply, distinct from a 0 that was
         * sent.
         */
        private int videoid = -1;
        private String videourl;
        private int uid = -1;
        private String nickname;
        private String headimage;
        private String desc;
        private int rid = -1;
        private int anchor = -1;
        private int live = -1;
        private int topicid = -1;
        private String actitle;
        private String shareurl;
        private int viewnum = -1;
        private int likenum = -1;
        private int replynum = -1;
        private int w = -1;
        private int h = -1;
        private int islike = -1;
        private int isfollow = -1;
        private int sharenum = -1;
        private String sharetitle;
        private String imageurl;
        private int isAct = -1;
        private int source = -1;
        private String musicname;
        /**
         * Held as a String, unlike the int fields around it, so no numeric parsing happens; Gson
         * reads a JSON number here into its text form.
         */
        private String type;
        private String video_title;
        private int upnum = -1;
        /**
         * Kept as the raw String from the JSON; no date parsing happens in this class.
         */
        private String addtime;
        private String headframe;

        public String getHeadframe() {
            return headframe;
        }

        public void setHeadframe(String headframe) {
            this.headframe = headframe;
        }
        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }
        public int getUpnum() {
            return upnum;
        }

        public void setUpnum(int upnum) {
            this.upnum = upnum;
        }

        public String getVideo_title() {
            return video_title;
        }

        public void setVideo_title(String video_title) {
            this.video_title = video_title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Parses str with a new Gson instance on each call. It returns null when str is null or
         * empty and throws JsonSyntaxException on malformed JSON. Fields not named in the JSON
         * keep their initial values: {"videoid":7} yields videoid 7 and uid -1.
         */
        public static VideoInfo objectFromData(String str) {

            return new Gson().fromJson(str, VideoInfo.class);
        }

        public String getSharetitle() {
            return sharetitle;
        }

        public void setSharetitle(String sharetitle) {
            this.sharetitle = sharetitle;
        }

        public int getSharenum() {
            return sharenum;
        }

        public void setSharenum(int sharenum) {
            this.sharenum = sharenum;
        }

        public int getVideoid() {
            return videoid;
        }

        public void setVideoid(int videoid) {
            this.videoid = videoid;
        }

        public String getVideourl() {
            return videourl;
        }

        public void setVideourl(String videourl) {
            this.videourl = videourl;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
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

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getRid() {
            return rid;
        }

        public void setRid(int rid) {
            this.rid = rid;
        }

        public int getAnchor() {
            return anchor;
        }

        public void setAnchor(int anchor) {
            this.anchor = anchor;
        }

        public int getLive() {
            return live;
        }

        public void setLive(int live) {
            this.live = live;
        }

        public int getTopicid() {
            return topicid;
        }

        public void setTopicid(int topicid) {
            this.topicid = topicid;
        }

        public String getActitle() {
            return actitle;
        }

        public void setActitle(String actitle) {
            this.actitle = actitle;
        }

        public String getShareurl() {
            return shareurl;
        }

        public void setShareurl(String shareurl) {
            this.shareurl = shareurl;
        }

        public int getViewnum() {
            return viewnum;
        }

        public void setViewnum(int viewnum) {
            this.viewnum = viewnum;
        }

        public int getLikenum() {
            return likenum;
        }

        public void setLikenum(int likenum) {
            this.likenum = likenum;
        }

        public int getReplynum() {
            return replynum;
        }

        public void setReplynum(int replynum) {
            this.replynum = replynum;
        }

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }

        public int getH() {
            return h;
        }

        public void setH(int h) {
            this.h = h;
        }

        public int getIslike() {
            return islike;
        }

        public void setIslike(int islike) {
            this.islike = islike;
        }

        public int getIsfollow() {
            return isfollow;
        }

        public void setIsfollow(int isfollow) {
            this.isfollow = isfollow;
        }

        public String getImageurl() {
            return imageurl;
        }

        public void setImageurl(String imageurl) {
            this.imageurl = imageurl;
        }

        public int getIsAct() {
            return isAct;
        }

        public void setIsAct(int isAct) {
            this.isAct = isAct;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public String getMusicname() {
            return musicname;
        }

        public void setMusicname(String musicname) {
            this.musicname = musicname;
        }
        /**
         * Reads the public itemType field, so any direct assignment to that field is what
         * multi-item adapters see here.
         */
        @Override
        public int getItemType() {
            return itemType;
        }

        /**
         * Builds a single-line dump of the fields for logging; null String fields appear as the
         * text null inside quotes, as in nickname='null', and unset ints appear as -1.
         */
        @Override
        public String toString() {
            return "VideoInfo{" +
                    "itemType=" + itemType +
                    ", videoid=" + videoid +
                    ", videourl='" + videourl + '\'' +
                    ", uid=" + uid +
                    ", nickname='" + nickname + '\'' +
                    ", headimage='" + headimage + '\'' +
                    ", desc='" + desc + '\'' +
                    ", rid=" + rid +
                    ", anchor=" + anchor +
                    ", live=" + live +
                    ", topicid=" + topicid +
                    ", actitle='" + actitle + '\'' +
                    ", shareurl='" + shareurl + '\'' +
                    ", viewnum=" + viewnum +
                    ", likenum=" + likenum +
                    ", replynum=" + replynum +
                    ", w=" + w +
                    ", h=" + h +
                    ", islike=" + islike +
                    ", isfollow=" + isfollow +
                    ", sharenum=" + sharenum +
                    ", sharetitle='" + sharetitle + '\'' +
                    ", imageurl='" + imageurl + '\'' +
                    ", isAct=" + isAct +
                    ", source=" + source +
                    ", musicname='" + musicname + '\'' +
                    ", type='" + type + '\'' +
                    ", video_title='" + video_title + '\'' +
                    ", upnum=" + upnum +
                    ", addtime='" + addtime + '\'' +
                    '}';
        }
    }

}
