/*
 * Lays out image children as a grid whose shape follows the count set by setGraidCount. A count of
 * one places a single child sized from the ratio given to setOneImageInfo, with its long side at
 * MAXWIDTH_HEIGH dp. Two or four children fill rows of two, and three or five to nine fill rows of
 * three. Cell size comes from the screen width less 20 dp, the padding offsets and 3 dp gaps, and
 * measuring is left to ViewGroup.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.common.util.Utils;

public class AutoSplitGraidView extends ViewGroup {

	public static final int ONE = 1;
	public static final int TWO = 2;
	public static final int THREE = 3;
	public static final int FOUR = 4;
	public static final int FIVE = 5;
	public static final int SIX = 6;
	public static final int SEVEN = 7;
	public static final int EIGHT = 8;
	public static final int NINE = 9;

	private int mGraidCount = ONE;
	
	private int oneImageWidth ;
	
	private int oneImageHeigh;
	
	private int MAXWIDTH_HEIGH = 200;
	
	public AutoSplitGraidView(Context context) {
		super(context);
	}

	public AutoSplitGraidView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		int childTop = 0;

		int padding = 0;
		int ICS = Utils.dip2px(getContext(), 3);

		// 屏幕宽度减去两侧边距
		int widthPixels = NsApp.getScreenWidth(getContext()) - Utils.dip2px(getContext(), 20);
		int itemWidth = 0;
		int allChildCount;
		int actind = 0;
		padding = getTopPaddingOffset();
		int leftPadding = getLeftPaddingOffset();
		int rightPadding = getRightPaddingOffset();

		switch (mGraidCount) {
		case ONE:
			
			if(getChildCount()<1){
				return;
			}
			// layout takes edges, not sizes: for an 800 x 400 image the right edge is at 200 dp
			// and the bottom at 400 * 200 / 800 = 100 dp, using integer division.
			if(oneImageHeigh<=oneImageWidth){
				getChildAt(0).layout(ICS + leftPadding, ICS + padding, Utils.dip2px(getContext(), MAXWIDTH_HEIGH),
						Utils.dip2px(getContext(),oneImageHeigh*MAXWIDTH_HEIGH/oneImageWidth)
						);
			}else{
				getChildAt(0).layout(ICS + leftPadding, ICS + padding, Utils.dip2px(getContext(), oneImageWidth*MAXWIDTH_HEIGH/oneImageHeigh),
						Utils.dip2px(getContext(), MAXWIDTH_HEIGH)
						);
			}
			
			break;
		case TWO:
		case FOUR:
			// This branch also divides by three, so with 1000 px of width, no padding and a 9 px
			// gap, each cell is (1000 - 27) / 3 = 324 px, against 321 px in the three-per-row
			// case, with two cells per row.
			itemWidth = (widthPixels - rightPadding - leftPadding - 3 * ICS) / 3;
			childLeft = ICS + leftPadding;
			allChildCount = getChildCount();
			childTop = ICS + padding;
			for (actind = 0; actind < allChildCount; actind++) {
				getChildAt(actind).layout(childLeft, childTop, childLeft + itemWidth, childTop + itemWidth);
				// After every second child, the next child starts a new row at the left edge.
				if ((actind + 1) % 2 == 0) {
					childLeft = ICS + leftPadding;
					childTop += itemWidth + ICS;
				} else {
					childLeft += itemWidth + ICS;
				}

			}

			break;
		case THREE:
		case FIVE:
		case SIX:
		case SEVEN:
		case EIGHT:
		case NINE:
			itemWidth = (widthPixels - rightPadding - leftPadding - 4 * ICS) / 3;
			childLeft = ICS + leftPadding;
			allChildCount = getChildCount();
			childTop = ICS + padding;
			for (actind = 0; actind < allChildCount; actind++) {
				getChildAt(actind).layout(childLeft, childTop, childLeft + itemWidth, childTop + itemWidth);
				if ((actind + 1) % 3 == 0) {
					childLeft = ICS + leftPadding;
					childTop += itemWidth + ICS;
				} else {
					childLeft += itemWidth + ICS;
				}

			}

			break;

		// Counts outside one to nine lay out no child.
		default:
			break;
		}

	}

	public void setGraidCount(int graidCount) {
		mGraidCount = graidCount;
	}

	/**
	 * 设置九宫格里面切完之后图片大小
	 * @param oneWidth
	 * @param oneHeigh
	 */
	public void setOneImageInfo(int oneWidth,int oneHeigh){
		// A zero size becomes 250 dp, which also keeps the divisions in the count-one layout from
		// dividing by zero.
		if(oneWidth==0){
			oneImageWidth =Utils.dip2px(getContext(), 250);
		}else{
			oneImageWidth = oneWidth;
		}
		if(oneHeigh==0){
			oneImageHeigh =Utils.dip2px(getContext(), 250);
		}else{
			oneImageHeigh = oneHeigh;
		}
	}
}
