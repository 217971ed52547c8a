/*
 * Mutable, serializable record of one posted dynamic. It pairs post data (id, type, text, counts,
 * time, source os) with the poster's AnchorInfo and lists of comments and photos. Accessors only
 * store and return values, with no checks. Serializing it serializes the nested AnchorInfo and
 * both lists along with it, and every element must be Serializable for that to succeed.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 动态信息
 * 
 */
public class Dynamic implements Serializable {

	/**
	 * Fixed version id that Java serialization checks on read.
	 */
	private static final long serialVersionUID = 1L;
	private long rid;
	private int ispraise;// 我是否踩过 0：没有 1：踩过
	private long isplay;// 是否正在播放
	private long isfollow;// 是否关注 1：关注 0：没关注
	private long fanscount;// 粉丝数
	/**
	 * The explicit 0 matches the int default.
	 */
	private int roomType = 0;
	/**
	 * Held by reference and null until set, so callers reading nested fields need a null check.
	 */
	private AnchorInfo info;// 发表动态的主播
	private long dynamicid;// 动态ID
	private int type;// 动态type 0：全部(主播版不用传） 1：发表的动态--文字 2：发表的动态--一张图片 3：发表的动态--字+多张图片
	/**
	 * A long here, unlike AnchorInfo's String addtime.
	 */
	private long addtime;// 发布时间
	private String content;// 动态内容
	private int os;// 来源1为android，2为ios
	/**
	 * Counts are plain fields; nothing ties upnum or replynum to the size of the comment list.
	 */
	private long upnum;// 点赞次数
	private long replynum;// 评论数
	/**
	 * Stored and returned by reference and null until set; it can hold fewer items than replynum
	 * reports.
	 */
	private List<DynamicCommentSimple> comment;
	/**
	 * Same reference and null rules as comment.
	 */
	private List<DynamicPhotoInfo> photo;

	public int getRoomType() {
		return roomType;
	}

	public void setRoomType(int roomType) {
		this.roomType = roomType;
	}

	public long getRid() {
		return rid;
	}

	public void setRid(long rid) {
		this.rid = rid;
	}

	public int getIspraise() {
		return ispraise;
	}

	public void setIspraise(int ispraise) {
		this.ispraise = ispraise;
	}

	public long getIsplay() {
		return isplay;
	}

	public void setIsplay(long isplay) {
		this.isplay = isplay;
	}

	public long getIsfollow() {
		return isfollow;
	}

	public void setIsfollow(long isfollow) {
		this.isfollow = isfollow;
	}

	public long getFanscount() {
		return fanscount;
	}

	public void setFanscount(long fanscount) {
		this.fanscount = fanscount;
	}

	public AnchorInfo getInfo() {
		return info;
	}

	public void setInfo(AnchorInfo info) {
		this.info = info;
	}

	public long getDynamicid() {
		return dynamicid;
	}

	public void setDynamicid(long dynamicid) {
		this.dynamicid = dynamicid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getAddtime() {
		return addtime;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getOs() {
		return os;
	}

	public void setOs(int os) {
		this.os = os;
	}

	public long getUpnum() {
		return upnum;
	}

	public void setUpnum(long upnum) {
		this.upnum = upnum;
	}

	public long getReplynum() {
		return replynum;
	}

	public void setReplynum(long replynum) {
		this.replynum = replynum;
	}

	public List<DynamicCommentSimple> getComment() {
		return comment;
	}

	public void setComment(List<DynamicCommentSimple> comment) {
		this.comment = comment;
	}

	public List<DynamicPhotoInfo> getPhoto() {
		return photo;
	}

	public void setPhoto(List<DynamicPhotoInfo> photo) {
		this.photo = photo;
	}

}
