/*
 * Builds and shows common dialogs; the privacy dialog inserts the strings returned by API_User's
 * getUserUprot and getUserPrivacy into its message and reports the user's choice through
 * PrivacyBtCallBack.
 */
package com.aldano.game.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.aldano.game.server.api.API_User;

/**
 * 通用对话框
 */
public class DialogUtils {

    /**
     * One method is called per button press; when cancelable is true, dismissing with the back key
     * calls neither.
     */
    public interface PrivacyBtCallBack {
        void confirm();

        void cancel();
    }

    /**
     * 用户协议与隐私政策确认框，同意走 confirm，不同意走 cancel
     */
    public static AlertDialog privacyDialog(Activity activity, boolean cancelable, final PrivacyBtCallBack callBack) {
        // show() runs before returning, so the caller receives a dialog that is already on screen
        // and can dismiss it later.
        return new AlertDialog.Builder(activity)
                .setTitle("用户协议与隐私政策")
                .setMessage("请阅读并同意《用户协议》" + API_User.ins().getUserUprot()
                        + " 和《隐私政策》" + API_User.ins().getUserPrivacy() + " 后继续使用。")
                .setCancelable(cancelable)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.confirm();
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.cancel();
                    }
                })
                .show();
    }
}
