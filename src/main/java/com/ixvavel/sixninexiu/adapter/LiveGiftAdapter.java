/*
 * Gift grid page for ordinary live rooms. MBLiveGiftAdapter's constructor builds everything from
 * the same grid, class, page and gift list, and this class adds only a public static frame slot.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.ixvavel.sixninexiu.bean.GiftInfo;

import java.util.List;

/**
 * 普通直播间礼物面板的一页（8 个格子），与美播直播间的 MBLiveGiftAdapter 相同。
 * 选中状态（lastSelectIndex、stockselectGiftDate）沿用父类的静态字段。
 */
public class LiveGiftAdapter extends MBLiveGiftAdapter {
	public static FrameLayout lastSelect_item_fl;

	public LiveGiftAdapter(Context context, GridView gv, int giftClazz, int page, List<GiftInfo> resultArray) {
		super(context, gv, giftClazz, page, resultArray);
	}
}
