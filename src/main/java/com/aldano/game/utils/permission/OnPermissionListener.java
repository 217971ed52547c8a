/*
 * Receives PermissionUtil's outcome: onGranted once permissions are held, otherwise onDenied.
 */
package com.aldano.game.utils.permission;

public interface OnPermissionListener {
    void onGranted();

    void onDenied();
}
