/*
 * Called once for each newly built row, to fill its empty SwipeMenu with items.
 */
package com.ixvavel.sixninexiu.view.swipemenulistview;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
