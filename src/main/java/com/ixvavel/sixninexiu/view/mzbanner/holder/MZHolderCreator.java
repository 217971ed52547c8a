/*
 * Factory interface that returns a view holder from createViewHolder.
 */
package com.ixvavel.sixninexiu.view.mzbanner.holder;

/**
 * viewholder生产者
 */

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
