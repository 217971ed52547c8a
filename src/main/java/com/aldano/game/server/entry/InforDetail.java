/*
 * Holds the detail of one news item or video: text and media, author fields, counters, and
 * per-user states such as follow, collect, like and comment ban. Values come in only through
 * setters; numbers start at zero and objects at null. Several related values live in separate
 * fields (template and template_id, commentNum and comment_count, is_collect and collect_Status),
 * and no accessor copies one into another, so callers must read the same field they wrote.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *
 *资讯详情——视频
 */

public class InforDetail  implements Serializable {

    private String news_id;
    /**
     * news_type is an int here, unlike the string news_type in CollectInformation, so moving a
     * value between the two classes needs a conversion.
     */
    private int news_type;
    private String title;
    private String subtitle;
    private String headerimage_bz;
    private String headerimage;
    private int template;//模板ID
    /**
     * pic is stored and returned by reference, so changes to the list after setPic show up in
     * getPic.
     */
    private ArrayList<String> pic;//图片
    private int typeId;//类型ID
    private String content;//内容
    private String content_url; // 内容地址
    private String tags;//标签
    private String links;//关联链接
    private String source;//来源
    private String contentApp;
    private String gameids;
    private int collectNum;//收藏
    private int commentNum; //评论数
    private int viewNum; //查看数
    private int nogoodNum; //踩数
    private int nogoodStatus;//踩状态
    /**
     * issuer is a long id that defaults to 0, so an unset issuer reads as 0 rather than null.
     */
    private long issuer = 0;
    private String nickname;
    /**
     * The counters and release_time are longs, which gives room beyond the int range that
     * collectNum, commentNum and viewNum use.
     */
    private long hit_count;
    private long read_count;
    private long comment_count;
    private long release_time;
    private long template_id;


    //详情
    private int is_ban_comment = 0;
    /**
     * The status flags are ints. read_status, comment_status, focus_status and collect_Status are
     * set to 0 explicitly and the rest get Java's default, so all of them read 0 until set.
     */
    private int is_collect; // 是否收藏
    private int is_hitlike; // 是否赞过（视频不用）
    private int is_follow;
    private int read_status = 0;
    private int comment_status = 0;
    private int focus_status = 0;
    private int collect_Status = 0;
    private int fans_count;
    /**
     * is_original and the two check status fields are strings, unlike the int flags around them.
     */
    private String is_original;
    private int idcard_finish;
    private int firm_finish;

    private String check_status;
    private String check_status_note;

    public String getIs_original() {
        return is_original;
    }

    public void setIs_original(String is_original) {
        this.is_original = is_original;
    }

    public String getCheck_status_note() {
        return check_status_note;
    }

    public void setCheck_status_note(String check_status_note) {
        this.check_status_note = check_status_note;
    }

    public String getCheck_status() {
        return check_status;
    }

    public void setCheck_status(String check_status) {
        this.check_status = check_status;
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

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public int getFans_count() {
        return fans_count;
    }

    public void setFans_count(int fans_count) {
        this.fans_count = fans_count;
    }

    public String getHeaderimage() {
        return headerimage;
    }

    public void setHeaderimage(String headerimage) {
        this.headerimage = headerimage;
    }

    public String getHeaderimage_bz() {
        return headerimage_bz;
    }

    public void setHeaderimage_bz(String headerimage_bz) {
        this.headerimage_bz = headerimage_bz;
    }

    public int getIs_ban_comment() {
        return is_ban_comment;
    }

    public void setIs_ban_comment(int is_ban_comment) {
        this.is_ban_comment = is_ban_comment;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public String getContentApp() {
        return contentApp;
    }

    public void setContentApp(String contentApp) {
        this.contentApp = contentApp;
    }

    public String getGameids() {
        return gameids;
    }

    public void setGameids(String gameids) {
        this.gameids = gameids;
    }

    public int getNogoodStatus() {
        return nogoodStatus;
    }

    public void setNogoodStatus(int nogoodStatus) {
        this.nogoodStatus = nogoodStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getLinks() {
        return links;
    }

    public void setLinks(String links) {
        this.links = links;
    }


    /**
     * template is an int kept apart from the long template_id; setting one leaves the other
     * unchanged.
     */
    public int getTemplate() {
        return template;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public int getNogoodNum() {
        return nogoodNum;
    }

    public void setNogoodNum(int nogoodNum) {
        this.nogoodNum = nogoodNum;
    }

    public long getIssuer() {
        return issuer;
    }

    public void setIssuer(long issuer) {
        this.issuer = issuer;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public int getIs_hitlike() {
        return is_hitlike;
    }

    public void setIs_hitlike(int is_hitlike) {
        this.is_hitlike = is_hitlike;
    }

    /**
     * Reads is_follow, not focus_status, so getFocusStatus and getIs_follow always return the same
     * value, while getFocus_status reads a separate field.
     */
    public int getFocusStatus() {
        return is_follow;
    }

    /**
     * Writes is_follow, so setFocusStatus(1) makes getIs_follow() return 1 but leaves
     * getFocus_status() unchanged.
     */
    public void setFocusStatus(int focusStatus) {
        this.is_follow = focusStatus;
    }

    /**
     * Backed by its own focus_status field, which only setFocus_status changes.
     */
    public int getFocus_status() {
        return focus_status;
    }

    public void setFocus_status(int focus_status) {
        this.focus_status = focus_status;
    }

    public int getCollect_Status() {
        return collect_Status;
    }

    public void setCollect_Status(int collect_Status) {
        this.collect_Status = collect_Status;
    }

    public int getRead_status() {
        return read_status;
    }

    public void setRead_status(int read_status) {
        this.read_status = read_status;
    }

    public int getComment_status() {
        return comment_status;
    }

    public void setComment_status(int comment_status) {
        this.comment_status = comment_status;
    }

    public ArrayList<String> getPic() {
        return pic;
    }

    public void setPic(ArrayList<String> pic) {
        this.pic = pic;
    }

    public long getHit_count() {
        return hit_count;
    }

    public void setHit_count(long hit_count) {
        this.hit_count = hit_count;
    }

    public long getRead_count() {
        return read_count;
    }

    public void setRead_count(long read_count) {
        this.read_count = read_count;
    }

    public long getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(long template_id) {
        this.template_id = template_id;
    }

    public long getRelease_time() {
        return release_time;
    }

    public void setRelease_time(long release_time) {
        this.release_time = release_time;
    }

    /**
     * comment_count is a long kept apart from the int commentNum; each getter returns only what
     * its own setter stored.
     */
    public long getComment_count() {
        return comment_count;
    }

    public void setComment_count(long comment_count) {
        this.comment_count = comment_count;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getNews_type() {
        return news_type;
    }

    public void setNews_type(int news_type) {
        this.news_type = news_type;
    }
}
