/*
 * Serializable bean for one family's summary. Every field is set and read through plain accessors
 * with no validation or conversion.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class FamilyHallInfo implements Serializable {

	/**
	 * Fixed version id that Java serialization checks on read.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * fid:家族id，fname:家族名称，addtime:家族成立时间, uid:会长ID, nickname:会长昵称,
	 * anchornum:主播成员总数, membernum:家族成员总数, fbackground:家族背景,
	 * fbadge:家族徽章， fnotic:家族公告， value:家族价值
	 */
	private String fname;
	/**
	 * The date is kept as a String, and no format is checked.
	 */
	private String addtime;
	/**
	 * Ids are Strings; nothing parses or validates them.
	 */
	private String fid;
	private String uid;
	private String fbackground;
	private String fbadge;
	private String fnotic;
	/**
	 * The two counts are independent ints, and no code enforces any relation between anchornum and
	 * membernum.
	 */
	private int membernum;
	private int anchornum;
	/**
	 * A String, so numeric use needs parsing, which fails on null or non-numeric text.
	 */
	private String value;
	private String nickname;

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getFbackground() {
		return fbackground;
	}

	public void setFbackground(String fbackground) {
		this.fbackground = fbackground;
	}

	public String getFbadge() {
		return fbadge;
	}

	public void setFbadge(String fbadge) {
		this.fbadge = fbadge;
	}

	public String getFnotic() {
		return fnotic;
	}

	public void setFnotic(String fnotic) {
		this.fnotic = fnotic;
	}

	public int getMembernum() {
		return membernum;
	}

	public void setMembernum(int membernum) {
		this.membernum = membernum;
	}

	public int getAnchornum() {
		return anchornum;
	}

	public void setAnchornum(int anchornum) {
		this.anchornum = anchornum;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

}
