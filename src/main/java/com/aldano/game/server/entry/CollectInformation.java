/*
 * Holds one collected news item or video as shown in the favourites list. It carries author,
 * counter, media and channel details plus an isSelect flag for edit mode. Fields are filled
 * through setters, and many counters and flags are kept as strings. clone returns a shallow copy,
 * so one entry can be duplicated while its lists stay shared. title, nickname and is_hitlike start
 * as empty text and release_time as "0", so reading them before any setter returns text rather
 * than null.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *
 *收藏的资讯、视频
 */

public class CollectInformation implements Serializable ,Cloneable {

    /**
     * The ids stay as strings, and this class does no parsing, so callers compare and pass them as
     * text.
     */
    private String dynamic_id;
    private String news_type;
    private String news_id;
    /**
     * Empty rather than null, so getTitle returns text even when setTitle is never called.
     */
    private String title = "";
    private String content;
    /**
     * comment_count is the only int counter. share_count, hit_count, read_count, fans_count and
     * channel_video_num are strings, so numeric use needs parsing, which fails on empty or
     * non-numeric text.
     */
    private int template_id = 0;
    private String read_time;
    /**
     * Defaults to "0", so an unset release time still parses as the number 0.
     */
    private String release_time = "0";

    private int comment_count = 0;
    private String share_count;
    private String nickname = "";
    private String issuer;
    private String headerimage;
    private String headerimage_bz;
    private String hit_count; //热度（视频）
    private String read_count; //热度（资讯）

    /**
     * Stored by reference: setPic keeps the caller's list and getPic hands back that same list, so
     * changes made through either side show up in this object.
     */
    private ArrayList<String> pic;

    /**
     * Edit-mode selection is a plain field, so it is serialized and cloned along with the content
     * data.
     */
    private boolean isSelect = false;// 是否被选中（编辑状态）
    private String tags;//标签
    private String quality;//视频清晰度
    private String uid;//用户ID
    private String duration;
    private String size;
    /**
     * The like, collect and ban flags are strings; is_hitlike starts empty while the others start
     * null, so checks on these flags must handle both.
     */
    private String is_hitlike = "";// 视频 资讯是否赞过
    private String is_collect; // 视频 资讯是否收藏
    private String is_ban_comment;// 视频 资讯是否禁言
    private int firm_finish;
    private String play_url;//视频播放地址
    /**
     * The element type comes from Information; this list is shared by reference in the same way as
     * pic.
     */
    private ArrayList<Information.PicArrBean> pic_arr;//图集
    private int idcard_finish;
    private String is_follow;
    private String fans_count;
    private String har_pic;
    private String video_desc;
    private String proportion;
    private String video_pic;
    private String display;


    /**
     * The channel fields are set separately from the news fields; channel_id is an int while
     * channel_video_num is a string.
     */
    private String channel_video_num;
    private String channel_name;
    private int channel_id;
    private String channel_icon;

    /**
     * super.clone copies each field value, so the ints and the immutable strings behave as
     * independent copies, but pic and pic_arr point to the same lists in both objects. Clearing
     * getPic() on the clone therefore also empties the original's list. The class implements
     * Cloneable, so the catch branch is not reached; if it were, the method would return null.
     */
    @Override
    public Object clone() {
        CollectInformation d = null;
        try{
            d = (CollectInformation)super.clone();
        }catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return d;
    }

    public String getDynamic_id() {
        return dynamic_id;
    }

    public void setDynamic_id(String dynamic_id) {
        this.dynamic_id = dynamic_id;
    }

    public String getVideo_pic() {
        return video_pic;
    }

    public void setVideo_pic(String video_pic) {
        this.video_pic = video_pic;
    }

    public String getProportion() {
        return proportion;
    }

    public void setProportion(String proportion) {
        this.proportion = proportion;
    }


    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getChannel_icon() {
        return channel_icon;
    }

    public void setChannel_icon(String channel_icon) {
        this.channel_icon = channel_icon;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getChannel_video_num() {
        return channel_video_num;
    }

    public void setChannel_video_num(String channel_video_num) {
        this.channel_video_num = channel_video_num;
    }

    public int getIdcard_finish() {
        return idcard_finish;
    }

    public void setIdcard_finish(int idcard_finish) {
        this.idcard_finish = idcard_finish;
    }

    public int getFirm_finish() {
        return firm_finish;
    }

    public void setFirm_finish(int firm_finish) {
        this.firm_finish = firm_finish;
    }

    public String getRead_time() {
        return read_time;
    }

    public void setRead_time(String read_time) {
        this.read_time = read_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVideo_desc() {
        return video_desc;
    }

    public void setVideo_desc(String video_desc) {
        this.video_desc = video_desc;
    }

    public String getHar_pic() {
        return har_pic;
    }

    public void setHar_pic(String har_pic) {
        this.har_pic = har_pic;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public String getIs_hitlike() {
        return is_hitlike;
    }

    public void setIs_hitlike(String is_hitlike) {
        this.is_hitlike = is_hitlike;
    }

    public String getFans_count() {
        return fans_count;
    }

    public void setFans_count(String fans_count) {
        this.fans_count = fans_count;
    }
    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }
    public String getIs_ban_comment() {
        return is_ban_comment;
    }

    public void setIs_ban_comment(String is_ban_comment) {
        this.is_ban_comment = is_ban_comment;
    }

    public String getHeaderimage_bz() {
        return headerimage_bz;
    }

    public void setHeaderimage_bz(String headerimage_bz) {
        this.headerimage_bz = headerimage_bz;
    }

    public String getHeaderimage() {
        return headerimage;
    }

    public void setHeaderimage(String headerimage) {
        this.headerimage = headerimage;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Writes the field that isSelect() reads; the boolean getter has the same name as the field.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getShare_count() {
        return share_count;
    }

    public void setShare_count(String share_count) {
        this.share_count = share_count;
    }

    public String getHit_count() {
        return hit_count;
    }

    public void setHit_count(String hit_count) {
        this.hit_count = hit_count;
    }

    public String getRead_count() {
        return read_count;
    }

    public void setRead_count(String read_count) {
        this.read_count = read_count;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }


    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getNews_type() {
        return news_type;
    }

    public void setNews_type(String news_type) {
        this.news_type = news_type;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<String> getPic() {
        return pic;
    }

    public void setPic(ArrayList<String> pic) {
        this.pic = pic;
    }

    public int getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(int template_id) {
        this.template_id = template_id;
    }

    public String getRelease_time() {
        return release_time;
    }

    public void setRelease_time(String release_time) {
        this.release_time = release_time;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public ArrayList<Information.PicArrBean> getPic_arr() {
        return pic_arr;
    }

    public void setPic_arr(ArrayList<Information.PicArrBean> pic_arr) {
        this.pic_arr = pic_arr;
    }
}
