/*
 * Carries a match summary as a serializable bean: team names, pictures, scores, status, viewer
 * count and a video address. Its accessors store and return values unchanged.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

public class MatchScheduBean implements Serializable {
	private String left_name;//    左队名称
	private String left_pic;
	private String right_name;//    右队名称
	private String right_pic;
	/**
	 * Scores stay strings, unlike the viewer count below, so they need parsing before any numeric
	 * use.
	 */
	private String left_score;//    左队比分
	private String right_score;//    右队比分
	private String status;//    状态
	/**
	 * This is an int, so it reads 0 rather than null when it has never been set.
	 */
	private int watching;//    观看人数

	/**
	 * The accessors for this field come first in the class but behave like the others.
	 */
	private String video_url;//视频地址


	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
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

	public String getLeft_score() {
		return left_score;
	}

	public void setLeft_score(String left_score) {
		this.left_score = left_score;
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

	public int getWatching() {
		return watching;
	}

	public void setWatching(int watching) {
		this.watching = watching;
	}
}
