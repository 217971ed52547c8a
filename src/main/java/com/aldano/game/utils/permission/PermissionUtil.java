/*
 * Wraps AndPermission runtime requests so that callers get their answer through one
 * OnPermissionListener. A request shows RuntimeRationale when the library asks for a rationale,
 * and calls onGranted when the permissions are granted. On denial it either calls onDenied or, if
 * AndPermission reports a permission as always denied, opens showSettingDialog. That dialog's
 * cancel button reports onDenied. Its settings button goes through setPermission, which opens the
 * settings page and rechecks the same permissions on return. Every listener call is null-guarded,
 * so a null listener runs the same flow with no callbacks.
 */
package com.aldano.game.utils.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.aldano.esports.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;

import java.util.List;

public class PermissionUtil {
    /**
     *  权限申请
     */
    public static void requestPermission(final Context context, String permission, final OnPermissionListener listener){
        // The callbacks run later, after start(). Context and listener are final so the anonymous
        // actions can keep using them.
        AndPermission.with(context)
                .runtime()
                .permission(permission)
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {   // 已经全部授权
                    @Override
                    public void onAction(List<String> permissions) {
                        if(listener != null){
                            listener.onGranted();
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {   // 权限被拒绝
                    @Override
                    public void onAction(List<String> permissions) {
                        // A permission that is always denied no longer gets the system prompt, so
                        // the user is pointed to settings instead of getting onDenied at once. In
                        // that case the final answer comes from the dialog.
                        if(AndPermission.hasAlwaysDeniedPermission(context, permissions)){
                            showSettingDialog(context, permissions, listener);
                        }else{
                            if(listener != null){
                                listener.onDenied();
                            }
                        }
                    }
                })
                .start();
    }

    /**
     *  权限申请
     */
    public static void requestPermission(final Context context, String[] permission, final OnPermissionListener listener){
        // Same flow as the single-permission overload, but several permissions go in one request
        // and share one rationale and one result.
        AndPermission.with(context)
                .runtime()
                .permission(permission)
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {   // 已经全部授权
                    @Override
                    public void onAction(List<String> permissions) {
                        if(listener != null){
                            listener.onGranted();
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {   // 权限被拒绝
                    @Override
                    public void onAction(List<String> permissions) {
                        if(AndPermission.hasAlwaysDeniedPermission(context, permissions)){
                            showSettingDialog(context, permissions, listener);
                        }else{
                            if(listener != null){
                                listener.onDenied();
                            }
                        }
                    }
                })
                .start();
    }

    /**
     *  添加提示框
     */
    public static void showSettingDialog(final Context context, final List<String> permissions, final OnPermissionListener listener){
        // Because the dialog can't be cancelled, back and outside touches do nothing and one of
        // the two buttons decides the path: settings or onDenied.
        final String message = context.getString(R.string.permission_message_permission_failed);
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.permission_title_permission_failed)
                .setMessage(message)
                .setPositiveButton(R.string.permission_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No callback fires here; the listener is answered only when the user
                        // comes back from settings.
                        setPermission(context, permissions, listener);
                    }
                })
                .setNegativeButton(R.string.permission_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(listener != null){
                            listener.onDenied();
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     *  权限设置
     */
    public static void setPermission(final Context context,final List<String> permissions,final OnPermissionListener listener){
        // On return, whether the permissions are now held decides the result: not held reports
        // onDenied, held onGranted. A null listener skips the check.
        AndPermission.with(context)
                .runtime()
                .setting()
                .onComeback(new Setting.Action() {
                    @Override
                    public void onAction() {
                        if(listener == null) {
                            return;
                        }
                        // The recheck covers the same list that was denied, converted to an array
                        // for the varargs call.
                        if(!AndPermission.hasPermissions(context, permissions.toArray(new String[0]))) {
                            listener.onDenied();
                        } else {
                            listener.onGranted();
                        }
                    }
                })
                .start();
    }
}
