// Stand-in for the AndPermission library: answers a request from the permission state the system already holds.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AndPermission {
    private final Context context;

    private AndPermission(Context context) {
        this.context = context;
    }

    public static AndPermission with(Context context) {
        return new AndPermission(context);
    }

    public AndPermission runtime() {
        return this;
    }

    public PermissionRequest permission(String... permissions) {
        return new PermissionRequest(context, permissions);
    }

    public Setting setting() {
        return new Setting(context);
    }

    /** True when one of the permissions is denied and the system would not ask for it again. */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) continue;
            if (!(context instanceof Activity)
                    || !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                return true;
            }
        }
        return false;
    }

    /** True when every one of the permissions is granted. */
    public static boolean hasPermissions(Context context, String... permissions) {
        return denied(context, Arrays.asList(permissions)).isEmpty();
    }

    static List<String> denied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * Granted permissions go to onGranted at once. Otherwise the rationale, when set, is shown first;
     * going on re-reads the state, and cancelling or any permission still denied goes to onDenied.
     */
    public static class PermissionRequest implements RequestExecutor {
        private final Context context;
        private final List<String> permissions;
        private Rationale<List<String>> rationale;
        private Action<List<String>> granted;
        private Action<List<String>> denied;

        PermissionRequest(Context context, String[] permissions) {
            this.context = context;
            this.permissions = Arrays.asList(permissions);
        }

        public PermissionRequest rationale(Rationale<List<String>> rationale) {
            this.rationale = rationale;
            return this;
        }

        public PermissionRequest onGranted(Action<List<String>> granted) {
            this.granted = granted;
            return this;
        }

        public PermissionRequest onDenied(Action<List<String>> denied) {
            this.denied = denied;
            return this;
        }

        /**
         * With no rationale set this goes straight to execute, so the user is never asked for a
         * permission here, unlike AndPermission's start.
         */
        public void start() {
            List<String> deniedList = denied(context, permissions);
            if (deniedList.isEmpty()) {
                if (granted != null) granted.onAction(permissions);
            } else if (rationale != null) {
                rationale.showRationale(context, deniedList, this);
            } else {
                execute();
            }
        }

        /**
         * Going on only re-reads the permission state and never shows the system prompt, so a
         * permission denied before stays denied and goes to onDenied, where AndPermission's
         * execute asks the system for it.
         */
        @Override
        public void execute() {
            List<String> deniedList = denied(context, permissions);
            if (deniedList.isEmpty()) {
                if (granted != null) granted.onAction(permissions);
            } else if (denied != null) {
                denied.onAction(deniedList);
            }
        }

        @Override
        public void cancel() {
            if (denied != null) denied.onAction(denied(context, permissions));
        }
    }
}
