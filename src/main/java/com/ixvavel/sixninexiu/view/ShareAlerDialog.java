/*
 * A plain Dialog built on the given context, adding no behaviour of its own.
 */
package com.ixvavel.sixninexiu.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 分享弹窗
 */
public class ShareAlerDialog extends Dialog {

    public ShareAlerDialog(Context context) {
        super(context);
    }
}
