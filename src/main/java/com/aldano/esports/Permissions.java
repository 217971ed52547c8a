/*
 * Holds permission name strings used for push delivery as constants in a nested class; three are
 * prefixed with this application's id, while one is a platform permission.
 */
package com.aldano.esports;

public final class Permissions {
    /**
     * The custom names start with the application id com.aldano.esports.
     */
    public static final class PushPermissions {
        public static final String INTERACT_ACROSS_USERS_PERMISSION = "android.permission.INTERACT_ACROSS_USERS_FULL";
        public static final String PUSH_MESSAGE_PERMISSION = "com.aldano.esports.push.permission.MESSAGE";
        public static final String C2D_MESSAGE_PERMISSION = "com.aldano.esports.permission.C2D_MESSAGE";
        public static final String MIPUSH_RECEIVE_PERMISSION = "com.aldano.esports.permission.MIPUSH_RECEIVE";
    }
}
