/*
 * Holds one match entry as a serializable bean with two parts: the video part (duration, quality,
 * address) and the live part (room, programme, start time, both teams and status). Every field is
 * a String whose getter and setter store and return the value unchanged. Nothing is parsed,
 * checked or defaulted, so each field stays null until it is set.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

public class MatchInfoListBean implements Serializable {
    /**
     * Duration is kept as text, so any formatting or arithmetic on it is left to the caller.
     */
    private String video_duration;//       视频时长
    /**
     * The field and accessor names keep this spelling, so renaming either one changes the bean's
     * property name.
     */
    private String video_quarlity;//       视频画质
    private String video_url;//       视频地址


    /**
     * Ids are strings here, so compare them with equals rather than as numbers.
     */
    private String session_id;//	直播间id
    private String schedule_id;//	节目id
    private String start_time;//	直播开始时间
    private String left_team_id;    //左队id
    private String left_name;    //左队名称
    private String left_pic;
    /**
     * Scores are text, not numbers. Parse them before comparing or adding them, and expect null
     * when they are unset.
     */
    private String left_score;  //左队比分
    private String right_team_id;    //右队id
    private String right_name;  //右队名称
    private String right_pic;
    private String right_score; //右队比分
    /**
     * Status is an unchecked string, and this class defines no set of allowed values.
     */
    private String status;	//直播状态
    /**
     * This picture is separate from left_pic and right_pic, and the three are stored
     * independently.
     */
    private String pic;

    public String getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
    }

    public String getVideo_quarlity() {
        return video_quarlity;
    }

    public void setVideo_quarlity(String video_quarlity) {
        this.video_quarlity = video_quarlity;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getSchedule_id() {
        return schedule_id;
    }

    public void setSchedule_id(String schedule_id) {
        this.schedule_id = schedule_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getLeft_team_id() {
        return left_team_id;
    }

    public void setLeft_team_id(String left_team_id) {
        this.left_team_id = left_team_id;
    }

    public String getLeft_name() {
        return left_name;
    }

    public void setLeft_name(String left_name) {
        this.left_name = left_name;
    }

    public String getLeft_pic() {
        return left_pic;
    }

    public void setLeft_pic(String left_pic) {
        this.left_pic = left_pic;
    }

    public String getLeft_score() {
        return left_score;
    }

    public void setLeft_score(String left_score) {
        this.left_score = left_score;
    }

    public String getRight_team_id() {
        return right_team_id;
    }

    public void setRight_team_id(String right_team_id) {
        this.right_team_id = right_team_id;
    }

    public String getRight_name() {
        return right_name;
    }

    public void setRight_name(String right_name) {
        this.right_name = right_name;
    }

    public String getRight_pic() {
        return right_pic;
    }

    public void setRight_pic(String right_pic) {
        this.right_pic = right_pic;
    }

    public String getRight_score() {
        return right_score;
    }

    public void setRight_score(String right_score) {
        this.right_score = right_score;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
