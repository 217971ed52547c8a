/*
 * Holds what a PK score display needs for the live room and its opponent: names, room ids, counts,
 * a timer value, and win and user status codes. Every field starts with a non-null default, with
 * empty strings for text. Getters therefore never return null unless a setter passes one in. There
 * is no logic beyond plain get and set.
 */
package com.ixvavel.sixninexiu.bean;

/**
 * PK信息
 */
public class PKInfo {

	private String live_name = "";
	private String opponent_name = "";
	private String  title_name = "";
	/**
	 * Starts at 50; nothing here keeps it in step with live_count or opponent_count.
	 */
	private int per_count = 50;
	private String live_rid = "";
	private String opponent_rid = "";
	/**
	 * Counts are held as strings, so callers must parse them before comparing or adding them.
	 */
	private String live_count ="";
	private String opponent_count ="";
	private int timer_num = 0;
	/**
	 * win_state and user_state both start at -1, which matches none of their listed codes.
	 */
	private int win_state = -1; //0:win, 1:draw, 2:fail
	private int user_state = -1;// 对手昵称前面的状态 0:开播  1：下麦 2：离线

	public int getUser_state() {
		return user_state;
	}

	public void setUser_state(int user_state) {
		this.user_state = user_state;
	}

	public int getWin_state() {
		return win_state;
	}

	public void setWin_state(int win_state) {
		this.win_state = win_state;
	}

	public String getLive_name() {
		return live_name;
	}

	public void setLive_name(String live_name) {
		this.live_name = live_name;
	}

	public String getOpponent_name() {
		return opponent_name;
	}

	public void setOpponent_name(String opponent_name) {
		this.opponent_name = opponent_name;
	}

	public String getTitle_name() {
		return title_name;
	}

	public void setTitle_name(String title_name) {
		this.title_name = title_name;
	}

	public int getPer_count() {
		return per_count;
	}

	public void setPer_count(int per_count) {
		this.per_count = per_count;
	}

	public String getLive_rid() {
		return live_rid;
	}

	public void setLive_rid(String live_rid) {
		this.live_rid = live_rid;
	}

	public String getOpponent_rid() {
		return opponent_rid;
	}

	public void setOpponent_rid(String opponent_rid) {
		this.opponent_rid = opponent_rid;
	}

	public String getLive_count() {
		return live_count;
	}

	public void setLive_count(String live_count) {
		this.live_count = live_count;
	}

	public String getOpponent_count() {
		return opponent_count;
	}

	public void setOpponent_count(String opponent_count) {
		this.opponent_count = opponent_count;
	}

	public int getTimer_num() {
		return timer_num;
	}

	public void setTimer_num(int timer_num) {
		this.timer_num = timer_num;
	}
}
