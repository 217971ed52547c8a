/*
 * Holds one video list item: channel, title, picture, duration, size, comment count, play address,
 * release time, quality and template id. Unlike its neighbours it is not Serializable, and every
 * field starts as an empty string or 0.
 */
package com.aldano.game.server.entry;

public class MatchTVListBean {
	/**
	 * Because of these initial values, getters return "" or 0 instead of null for any field never
	 * set, unless a setter is called with null.
	 */
	private int channelid=0;
	private String channel_name="";
	private String news_id ="";
	private String title="";
	private String har_pic="";
	private String duration="";
	private String size="";
	/**
	 * A count kept as a string, so numeric use needs parsing, and the empty initial value must be
	 * handled.
	 */
	private String comment_count ="";
	private String play_url="";
	private String release_time="";
	private String quality="";
	/**
	 * An int like channelid; no value range is enforced here.
	 */
	private int template_id=0;
	private String channel_icon="";

	public String getChannel_icon() {
		return channel_icon;
	}

	public void setChannel_icon(String channel_icon) {
		this.channel_icon = channel_icon;
	}

	public int getChannelid() {
		return channelid;
	}

	public void setChannelid(int channelid) {
		this.channelid = channelid;
	}

	public String getChannel_name() {
		return channel_name;
	}

	public void setChannel_name(String channel_name) {
		this.channel_name = channel_name;
	}

	public String getNews_id() {
		return news_id;
	}

	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHar_pic() {
		return har_pic;
	}

	public void setHar_pic(String har_pic) {
		this.har_pic = har_pic;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getPlay_url() {
		return play_url;
	}

	public void setPlay_url(String play_url) {
		this.play_url = play_url;
	}

	public String getRelease_time() {
		return release_time;
	}

	public void setRelease_time(String release_time) {
		this.release_time = release_time;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public int getTemplate_id() {
		return template_id;
	}

	public void setTemplate_id(int template_id) {
		this.template_id = template_id;
	}
}
