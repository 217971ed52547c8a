/*
 * Holds the profile and room data shown for one streamer: identity, room number, grade, fan count,
 * popularity, notice, title, category, avatar and whether the current user follows them. It has no
 * logic, and each field is set through its setter after construction, so a field never set stays
 * null, zero or false.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

/**
 * 主播实体类
 */
public class Anchor implements Serializable{
	/**
	 * Fixed so that serialized Anchor objects stay readable after the class is edited; changing it
	 * makes earlier serialized data fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -6058897198321177465L;

	private String uid;
	/**
	 * The room number is an int while uid is a String, so the two ids cannot be used in place of
	 * each other.
	 */
	private int roomid;
	private int anchorGrade;      //主播等级
	private int fansNum;      //粉丝数量
	private String roomNotice;
	private int renqi;//主播人气
	private String nickName;
	private String roomTitle;
	private String category;
	private String headPic;
	private boolean focusStatus;//用户是否关注该主播

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getAnchorGrade() {
		return anchorGrade;
	}

	public void setAnchorGrade(int anchorGrade) {
		this.anchorGrade = anchorGrade;
	}

	public int getFansNum() {
		return fansNum;
	}

	public void setFansNum(int fansNum) {
		this.fansNum = fansNum;
	}

	public String getRoomNotice() {
		return roomNotice;
	}

	public void setRoomNotice(String roomNotice) {
		this.roomNotice = roomNotice;
	}

	public int getRenqi() {
		return renqi;
	}

	public void setRenqi(int renqi) {
		this.renqi = renqi;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getRoomTitle() {
		return roomTitle;
	}

	public void setRoomTitle(String roomTitle) {
		this.roomTitle = roomTitle;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public boolean isFocusStatus() {
		return focusStatus;
	}

	public void setFocusStatus(boolean focusStatus) {
		this.focusStatus = focusStatus;
	}

	public int getRoomid() {
		return roomid;
	}

	public void setRoomid(int roomid) {
		this.roomid = roomid;
	}
}
