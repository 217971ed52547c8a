/*
 * Builds the more-panel grid by passing the icon and label lists to MBLiveMoreAdapter, with its
 * flag fixed to true.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;

import java.util.List;

/**
 * 普通直播间"更多"面板的格子，与美播直播间的 MBLiveMoreAdapter 相同（始终显示聊天）
 */
public class LivemoreAdapter extends MBLiveMoreAdapter {

	public LivemoreAdapter(Context mContext, List<Integer> moreIconID, List<String> moreTextID) {
		super(mContext, moreIconID, moreTextID, true);
	}
}
