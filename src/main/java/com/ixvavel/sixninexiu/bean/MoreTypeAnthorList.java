/*
 * Serializable container that groups AnchorInfo lists by category, one list per field. Some fields
 * are declared as ArrayList and others as List, so the ArrayList setters accept only ArrayList
 * instances. Every list is stored and returned by reference and stays null until set, so a
 * category missing from the data reads as null rather than empty.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MoreTypeAnthorList implements Serializable {
    /**
     * Serialization writes every non-null list. ArrayList is Serializable, but the List-typed
     * fields serialize only if the runtime list object is Serializable too, and every AnchorInfo
     * element is written along with them.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 热门
     */
    private ArrayList<AnchorInfo> hot;
    /**
     * 新星
     */
    private ArrayList<AnchorInfo> newRecommend;
    /**
     * 推荐
     */
    private ArrayList<AnchorInfo> recommend;
    /**
     * 榜单
     */
    private ArrayList<AnchorInfo> excelRecommend;
    /**
     * 萌主播
     */
    private List<AnchorInfo> meng;
    /**
     * 魅力
     */
    private List<AnchorInfo> madden;
    /**
     * 女神
     */
    private List<AnchorInfo> goddess;
    /**
     * 魔幻
     */
    private List<AnchorInfo> funny;
    /**
     * 语音
     */
    private List<AnchorInfo> voice;
    
    /**
     * Category list typed as ArrayList; it has no comment of its own, and its getter returns the
     * stored list itself.
     */
    private ArrayList<AnchorInfo> pkAnchor;
	
    /**
     * Another ArrayList category with the same reference and null rules.
     */
    private ArrayList<AnchorInfo> pkShow;
    
    /**
     * A field of its own, separate from newRecommend; setting one leaves the other untouched.
     */
    private ArrayList<AnchorInfo> newrec;
    /**
     * PK信息
     */
    private List<AnchorInfo> pk;
    /**
     * 直播吧666房间列表
     */
    private List<AnchorInfo> room666;
    /**
     * 直播吧999房间列表
     */
    private List<AnchorInfo> room999;

    /**
     * Returns the live list or null; callers that change it change this container.
     */
    public List<AnchorInfo> getRoom999() {
        return room999;
    }

    public void setRoom999(List<AnchorInfo> room999) {
        this.room999 = room999;
    }

    public List<AnchorInfo> getRoom666() {
        return room666;
    }

    public void setRoom666(List<AnchorInfo> room666) {
        this.room666 = room666;
    }

    public List<AnchorInfo> getPk() {
        return pk;
    }

    public void setPk(List<AnchorInfo> pk) {
        this.pk = pk;
    }

    /**
     * Reads newrec only, never newRecommend.
     */
    public ArrayList<AnchorInfo> getNewrec() {
		return newrec;
	}

	public void setNewrec(ArrayList<AnchorInfo> newrec) {
		this.newrec = newrec;
	}

	public ArrayList<AnchorInfo> getPkShow() {
		return pkShow;
	}

	public void setPkShow(ArrayList<AnchorInfo> pkShow) {
		this.pkShow = pkShow;
	}

	public ArrayList<AnchorInfo> getPkAnchor() {
		return pkAnchor;
	}

	public void setPkAnchor(ArrayList<AnchorInfo> pkAnchor) {
		this.pkAnchor = pkAnchor;
	}
	
	public ArrayList<AnchorInfo> getExcelRecommend() {
		return excelRecommend;
	}

	public void setExcelRecommend(ArrayList<AnchorInfo> excelRecommend) {
		this.excelRecommend = excelRecommend;
	}

	public ArrayList<AnchorInfo> getRecommend() {
		return recommend;
	}

	public void setRecommend(ArrayList<AnchorInfo> recommend) {
		this.recommend = recommend;
	}

	public ArrayList<AnchorInfo> getNewRecommend() {
		return newRecommend;
	}

	public void setNewRecommend(ArrayList<AnchorInfo> newRecommend) {
		this.newRecommend = newRecommend;
	}

	public ArrayList<AnchorInfo> getHot() {
		return hot;
	}


    /**
     * Accepts only an ArrayList, unlike the List-typed setters below.
     */
    public void setHot(ArrayList<AnchorInfo> hot) {
        this.hot = hot;
    }

    public List<AnchorInfo> getMeng() {
        return meng;
    }

    public void setMeng(List<AnchorInfo> meng) {
        this.meng = meng;
    }

    public List<AnchorInfo> getMadden() {
        return madden;
    }

    public void setMadden(List<AnchorInfo> madden) {
        this.madden = madden;
    }

    public List<AnchorInfo> getVoice() {
        return voice;
    }

    public void setVoice(List<AnchorInfo> voice) {
        this.voice = voice;
    }

    public List<AnchorInfo> getGoddess() {
        return goddess;
    }

    public void setGoddess(List<AnchorInfo> goddess) {
        this.goddess = goddess;
    }

    public List<AnchorInfo> getFunny() {
        return funny;
    }

    public void setFunny(List<AnchorInfo> funny) {
        this.funny = funny;
    }
}
