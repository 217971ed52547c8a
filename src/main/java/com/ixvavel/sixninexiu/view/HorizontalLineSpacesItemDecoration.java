/*
 * Insets every RecyclerView item, the first one included, by space pixels on its left; no other
 * side is set here.
 */
package com.ixvavel.sixninexiu.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalLineSpacesItemDecoration extends RecyclerView.ItemDecoration {
	
	/**
	 * Left inset in pixels, fixed at construction.
	 */
	private int space;

	public HorizontalLineSpacesItemDecoration(int space) {
		this.space = space;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.left = space;
		if (parent.getChildPosition(view) != 0) {
			outRect.left = space;
		}
	}

}
