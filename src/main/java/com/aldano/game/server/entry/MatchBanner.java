/*
 * Pairs one match id with its banner picture URL; both are strings that start null and are set
 * only through setters.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

/**
 * 赛事列表
 */
public class MatchBanner  implements Serializable {

	private String matchid;//赛事id
	private String pic;//图片url
	
	public String getMatchid() {
		return matchid;
	}
	public void setMatchid(String matchid) {
		this.matchid = matchid;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	

}
