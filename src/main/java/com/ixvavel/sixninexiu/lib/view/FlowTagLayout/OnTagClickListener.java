/*
 * Callback that FlowTagLayout invokes with itself, the tapped child and that child's adapter
 * position.
 */
package com.ixvavel.sixninexiu.lib.view.FlowTagLayout;

import android.view.View;

public interface OnTagClickListener {
    void onItemClick(FlowTagLayout parent, View view, int position);
}
