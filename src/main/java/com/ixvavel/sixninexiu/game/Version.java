/*
 * Plain data holder describing one game entry, its installable app and how it is shown. Each
 * property has a getter and a setter that store and return the value unchanged, with no
 * validation. The only defaults beyond Java's zeros and nulls are isShare false and remainTime 0.
 */
package com.ixvavel.sixninexiu.game;

public class Version 
{
	private String game_name;
	private String game_desc;// 游戏描述
	private String app_name;
	/**
	 * An int code of the kind that GameFileUtil.doType compares against the installed package's
	 * versionCode.
	 */
	private int version_code;
	private String app_download_url;
	private String version_info;
	/**
	 * Stored as an int, not a boolean.
	 */
	private int is_force_update;
	private String game_id;
	private String package_name;
	private String launch_activity_name;
	private String icon_url;// 图标
	private int game_type;
	private String game_url;
	/**
	 * LiveRoomGamesActivity compares an int show_type extra with SHOW_TYPE_WRAP 1, SHOW_TYPE_MATCH
	 * 2 and SHOW_TYPE_HALF_SCREEN 4.
	 */
	private int show_type;
	/**
	 * Kept as a String, unlike the int version_code.
	 */
	private String support_version;
	private int show_position;
	private int show_sort;
	private int limitlevel;
	private boolean isShare = false;
	private int remainTime = 0;
	
	public int getRemainTime() {
		return remainTime;
	}
	public void setRemainTime(int remainTime) {
		this.remainTime = remainTime;
	}
	
	
	public boolean isShare() {
		return isShare;
	}
	
	public void setShare(boolean isShare) {
		this.isShare = isShare;
	}
	
	public String getGame_desc() {
		return game_desc;
	}
	
	public void setGame_desc(String game_desc) {
		this.game_desc = game_desc;
	}
	
	/**
	 * These accessors are named gameId, not after the underscored field game_id.
	 */
	public String getGameId() {
		return game_id;
	}
	public void setGameId(String game_id) {
		this.game_id = game_id;
	}
	public String getPackage_name() {
		return package_name;
	}
	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}
	public String getLaunch_activity_name() {
		return launch_activity_name;
	}
	public void setLaunch_activity_name(String launch_activity_name) {
		this.launch_activity_name = launch_activity_name;
	}
	public String getIcon_url() {
		return icon_url;
	}
	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}
	public int getGame_type() {
		return game_type;
	}
	public void setGame_type(int game_type) {
		this.game_type = game_type;
	}
	public String getGame_url() {
		return game_url;
	}
	public void setGame_url(String game_url) {
		this.game_url = game_url;
	}
	public int getShow_type() {
		return show_type;
	}
	public void setShow_type(int show_type) {
		this.show_type = show_type;
	}
	
	/**
	 * Written in lower case after get, unlike the other accessors.
	 */
	public String getsupport_version() {
		return support_version;
	}
	public void setsupport_version(String support_version) {
		this.support_version = support_version;
	}
	public int getShow_position() {
		return show_position;
	}
	public void setShow_position(int show_position) {
		this.show_position = show_position;
	}
	public int getShow_sort() {
		return show_sort;
	}
	public void setShow_sort(int show_sort) {
		this.show_sort = show_sort;
	}
	public int getLimitlevel() {
		return limitlevel;
	}
	public void setLimitlevel(int limitlevel) {
		this.limitlevel = limitlevel;
	}
	public String getGame_name() {
		return game_name;
	}
	public void setGame_name(String game_name) {
		this.game_name = game_name;
	}
	public String getApp_name() {
		return app_name;
	}
	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}
	public int getVersion_code() {
		return version_code;
	}
	public void setVersion_code(int version_code) {
		this.version_code = version_code;
	}
	public String getApp_download_url() {
		return app_download_url;
	}
	public void setApp_download_url(String app_download_url) {
		this.app_download_url = app_download_url;
	}
	public String getVersion_info() {
		return version_info;
	}
	public void setVersion_info(String version_info) {
		this.version_info = version_info;
	}
	public int getIs_force_update() {
		return is_force_update;
	}
	public void setIs_force_update(int is_force_update) {
		this.is_force_update = is_force_update;
	}
	
}
