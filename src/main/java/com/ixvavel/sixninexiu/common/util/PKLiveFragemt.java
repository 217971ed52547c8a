/*
 * Contract a PK live screen implements on top of LiveBaseInterface: toggling the broadcast layout,
 * loading PK data, showing or hiding the opponent's video and anchor info, and following that
 * anchor.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.view.View;

import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.PKAnchorInfo;

public interface PKLiveFragemt extends LiveBaseInterface{

	void setCanShowBroadCastLayout(boolean bol);
	Activity getActivity();
	void showBroadcast(boolean flag );
	void initPKData();
	void getPkData();


	/**
	 * 显示pk视频作者信息
	 * */
	void showPkAnchorInfo(PKAnchorInfo pkAnchorInfo);
	/**
	 * 播放pk对方视频
	 * */
	void showPkVideoView(PKAnchorInfo pkAnchorInfo, String videoUrl);
	/**
	 * 隐藏pk视频
	 * */
	void hidePKVideo(View mPKvideoView);

	AnchorInfo getAnchorInfo();
	/**
	 * 信息流关注主播
	 * */
	void pkAnchorAttention(View v, PKAnchorInfo mPKAnchorInfo);
}
