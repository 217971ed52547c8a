/*
 * A read-only view of a video item. Only the collect count, comment text, collect status and focus
 * status can be changed through it, so an implementation must let these four values change.
 */
package com.aldano.game.server.entry;

public interface IVideo {

	public int getCollectN();

	public void setCollectN(int i);

	public String getCommentStr();

	public void setCommentStr(String str);

	public int getCommentN();

	public String getPlay();

	public int getPlayN();

	public String getHead();

	public String getNick();

	public String getRoomOfId();

	public int getCollectS();

	public void setCollectS(int i);

	public int getFocusS();

	public void setFocusS(int i);

	public String getUserId();

	public int getDur();

	public String getVideoTitle();

	public long getPostTime();

	public int getVideoId();
	
	public int getVideoType();
	
	public String getCoverPic();
}
