/*
 * Declares a checked-state contract whose setter also returns a boolean.
 */
package com.aldano.game.future.usercenter;

public interface Checkable2 {
	boolean setChecked(boolean checked);
	boolean isChecked();
}
