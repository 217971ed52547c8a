/*
 * Describes one programme as a serializable bean: id, name, current host, vote counts, whether the
 * user voted, several images, a time range, a description and a checked flag. Accessors store and
 * return values without checks, so the counts and flags are not kept consistent with each other.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

public class Programme implements Serializable {

	/**
	 * Fixed so that serialized forms stay readable across compatible changes. Changing it breaks
	 * reading of older data.
	 */
	private static final long serialVersionUID = -5623454082991181724L;
	private int id;//		int	节目ID
	private String name;//		string	节目名称
	private int compereId;//		int	节目当前主持人id
	private String compereName;//		string	主持人名称
	/**
	 * Kept apart from voteTotal, and nothing here ties one to the other.
	 */
	private int voteNum;//		int	节目已被投票数
	/**
	 * An int, not a boolean, that defaults to 0.
	 */
	private int isUserVote;//		int	是否投过该节目
	private int voteTotal;//		int	节目被总投票数
	private String icon;//		string	节目图标
	private String select_pic;//		string	节目选中图片
	private String backimg;//string	节目背景图片
	/**
	 * Exposed as isChecked and setChecked.
	 */
	private boolean isChecked;
	/**
	 * Plain text that is not parsed into times here.
	 */
	private String time_range;
	private String des;
	private String icon2;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCompereId() {
		return compereId;
	}

	public void setCompereId(int compereId) {
		this.compereId = compereId;
	}

	public String getCompereName() {
		return compereName;
	}

	public void setCompereName(String compereName) {
		this.compereName = compereName;
	}

	public int getVoteNum() {
		return voteNum;
	}

	public void setVoteNum(int voteNum) {
		this.voteNum = voteNum;
	}

	public int getIsUserVote() {
		return isUserVote;
	}

	public void setIsUserVote(int isUserVote) {
		this.isUserVote = isUserVote;
	}

	public int getVoteTotal() {
		return voteTotal;
	}

	public void setVoteTotal(int voteTotal) {
		this.voteTotal = voteTotal;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getSelect_pic() {
		return select_pic;
	}

	public void setSelect_pic(String select_pic) {
		this.select_pic = select_pic;
	}

	public String getBackimg() {
		return backimg;
	}

	public void setBackimg(String backimg) {
		this.backimg = backimg;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean checked) {
		isChecked = checked;
	}


	public String getTime_range() {
		return time_range;
	}

	public void setTime_range(String time_range) {
		this.time_range = time_range;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getIcon2() {
		return icon2;
	}

	public void setIcon2(String icon2) {
		this.icon2 = icon2;
	}
}
