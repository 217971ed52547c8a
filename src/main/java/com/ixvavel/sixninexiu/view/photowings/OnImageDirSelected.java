/*
 * Callback that hands a listener the image folder the user picked.
 */
package com.ixvavel.sixninexiu.view.photowings;

public interface OnImageDirSelected {
	void selected(ImageFloder floder);
}
