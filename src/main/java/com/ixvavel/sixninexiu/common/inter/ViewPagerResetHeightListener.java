/*
 * Asks a pager to reset its height for a page position, with an optional stataCode value.
 */
package com.ixvavel.sixninexiu.common.inter;

public interface ViewPagerResetHeightListener {
    public void reset(int position);
    public void reset(int position,int stataCode);
}
