/*
 * Supplies one page of up to 20 emoticons for a grid, taken from the common or the VIP set, with a
 * delete cell at the end. The constructor records each face's index into Constants.liveFaceListRes
 * and the text code it inserts. getItem returns the code, getItemId the index, and getView draws
 * the picture.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.common.util.Constants;
import com.ixvavel.sixninexiu.common.util.Utils;

import java.util.ArrayList;

public class LiveFaceAdapter extends BaseAdapter {
	private ArrayList<Integer> ids;
	private ArrayList<String> iconStrs;
	public Context context;

	public LiveFaceAdapter(Context context, int page,boolean isVip) {
		this.context = context;
		ids = new ArrayList<Integer>();
		iconStrs = new ArrayList<String>();
		// Page n covers indices n*20 to n*20+19, cut at the set's length; e.g. page 1 gives 20
		// through 39.
		int startIndex = page * 20;
		int endIndex = (page + 1) * 20;
		int total = Constants.liveFaceCommonListRes.length;
		if(isVip){
			total = Constants.liveFaceVipListRes.length;
		}
		for (int i = startIndex; i < endIndex && i < total; i++) {
			int offset = 0;
			if(isVip){
				// VIP faces follow the common ones in liveFaceListRes, so their index is shifted
				// by the number of common faces.
				offset = Constants.liveFaceCommonListRes.length;
			}
			// For the common set, page 1 yields the codes [#imgface21#] through [#imgface40#].
			ids.add(offset + i);
			// VIP face codes are numbered from 88 on
			iconStrs.add("[#imgface" + ((isVip ? 87 : 0) + i + 1) + "#]");
		}
	}

	@Override
	public int getCount() {
		// One extra cell for delete.
		return ids.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		if (position == ids.size()) {
			// The delete cell yields an empty code.
			return "";
		} else {
			return iconStrs.get(position);
		}

	}

	@Override
	public long getItemId(int position) {
		// Position -1 and the delete cell both give id 0.
		if (position != ids.size() && position != -1) {
			return ids.get(position);
		} else {
			return 0;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			ImageView imageView = new ImageView(context);
			// Cells are 30 dp squares, with the picture stretched to fill.
			int dp2px = Utils.dip2px(context, 30);
			imageView.setLayoutParams(new AbsListView.LayoutParams(dp2px, dp2px));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			convertView = imageView;
		}
		ImageView imageView = (ImageView) convertView;
		if (position == ids.size()) {
			imageView.setImageResource(R.drawable.live_face_del);
		} else {
				imageView.setImageResource(Constants.liveFaceListRes[ids
						.get(position)]);
		}
		return convertView;
	}
}
