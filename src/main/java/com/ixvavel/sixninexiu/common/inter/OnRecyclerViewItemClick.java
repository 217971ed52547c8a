/*
 * Click callback for a list item, given its position and the clicked view.
 */
package com.ixvavel.sixninexiu.common.inter;

import android.view.View;

public interface OnRecyclerViewItemClick {
    void onItemClick(int position, View view);
}
