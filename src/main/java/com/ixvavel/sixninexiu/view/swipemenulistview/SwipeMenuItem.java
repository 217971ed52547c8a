/*
 * Plain settings for one menu button, read once when SwipeMenuListView builds a row: title, text
 * color, text size, background and width.
 */
package com.ixvavel.sixninexiu.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单里的一个按钮
 */
public class SwipeMenuItem {
	private Context mContext;
	private String title;
	/**
	 * Applied as scaled pixels (sp).
	 */
	private int titleSize;
	private int titleColor;
	private Drawable background;
	/**
	 * Used as the button's layout width in pixels; left at 0, the button gets no width and does
	 * not show.
	 */
	private int width;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
