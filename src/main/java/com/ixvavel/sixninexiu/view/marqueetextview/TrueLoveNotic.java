/*
 * Builds one TextView per marquee string from the true_love_notice_item layout; inflating with a
 * null parent leaves each view unattached until the caller adds it.
 */
package com.ixvavel.sixninexiu.view.marqueetextview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;

public class TrueLoveNotic extends MarqueeFactory<TextView,String> {

	private LayoutInflater inflater;

	public TrueLoveNotic(Context mContext){
		super(mContext);
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public TextView generateMarqueeItemView(String data) {
		TextView mView = (TextView) inflater.inflate(R.layout.true_love_notice_item, null);
		mView.setText(data);
		return mView;
	}
}
