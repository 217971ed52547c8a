/*
 * Represents one live category, filled either field by field through setters or from a JSON
 * object. That object's id, type_id, name and logo keys map onto gid, type_id, the title and icon.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 直播分类实体类
 * 包括游戏分类和泛娱乐分类
 */
public class Category implements Serializable{
	private static final long serialVersionUID = 8231428111791039098L;
	private int gid;//直播分类ID
	private String icon;//频道背景图URL
	private String des;//分类简介
	private String backimg;//顶部背景图URL
	private int type_id;//分类ID
	private String liveClassTitle;//直播分类标题
	private String icon2;
	private boolean isChecked;//选中状态

	public Category(){}
	public int getGid() {
		return gid;
	}
	public void setGid(int gid) {
		this.gid = gid;
	}
	
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	/**
	 * The name accessors read and write liveClassTitle; there is no separate name field.
	 */
	public String getName() {
		return liveClassTitle;
	}
	public void setName(String name) {
		this.liveClassTitle = name;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public String getBackimg() {
		return backimg;
	}
	public void setBackimg(String backimg) {
		this.backimg = backimg;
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

	/**
	 * A null object leaves every field at its default. A missing id or type_id gives 0, and a
	 * missing name or logo gives an empty string through optString. des, backimg, icon2 and the
	 * checked flag are never read from JSON.
	 */
	public Category(JSONObject obj) {
		if (obj == null)
			return;
		this.gid = obj.optInt("id", 0);
		this.type_id = obj.optInt("type_id", 0);
		this.liveClassTitle = obj.optString("name");
		this.icon = obj.optString("logo");
	}
}
