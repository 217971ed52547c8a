/*
 * AlertDialog subclass whose protected constructor only passes the context through.
 */
package com.aldano.game.utils.views.popup;

import android.app.AlertDialog;
import android.content.Context;

public class MyAlertDialog extends AlertDialog {
    protected MyAlertDialog(Context context) {
        super(context);

    }
}
