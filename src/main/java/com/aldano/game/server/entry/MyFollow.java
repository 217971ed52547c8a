/*
 * Describes one followed user as a serializable bean: id, nickname, two avatar fields, two
 * completion flags, whether they are followed and when.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

public class MyFollow implements Serializable {
	private String uid;// 用户ID
	private String nickname;// 昵称
	private String headerimage;// 头像
	/**
	 * Stored independently of headerimage, and neither falls back to the other.
	 */
	private String headerimage_bz;
	/**
	 * Int flags that read 0 until set; this class does not limit them to any range.
	 */
	private int firm_finish;
	private int idcard_finish;
	/**
	 * An int rather than a boolean, so callers compare it to numbers.
	 */
	private int is_attention;//是否关注
	private String follow_time;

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

	public String getFollow_time() {
		return follow_time;
	}

	public void setFollow_time(String follow_time) {
		this.follow_time = follow_time;
	}

	public int getIs_attention() {
		return is_attention;
	}

	public void setIs_attention(int is_attention) {
		this.is_attention = is_attention;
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
}
