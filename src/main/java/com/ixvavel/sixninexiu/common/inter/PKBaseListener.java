/*
 * Contract for the view side of a PK session. Implementations show or hide the PK layout and the
 * other anchor's info, update the remaining time and both sides' values, and show the ranking
 * result; setPKData takes a raw android.os.Message.
 */
package com.ixvavel.sixninexiu.common.inter;

import android.os.Message;

import com.ixvavel.sixninexiu.bean.PKData;
import com.ixvavel.sixninexiu.bean.PKResult;
import com.ixvavel.sixninexiu.bean.UserRewardBean;

public interface PKBaseListener {
	void initShowPKView();
	void hidePkInfoRoot();
	boolean isEnterRoomPK();
	void setPKData(Message msg);
	void handlePkViewOnEnd();
	void cleanSelectVideoData();
	void showPKAnchorInfo(PKData pkData);
	void hidePKAnchorInfo();
	void updataPKRemainTime(int allTime);
	void updataPkAnchorValue(String rid1, String rid2, UserRewardBean rewardBean1);
	void showPKRankResult(PKResult pkResult);
}
