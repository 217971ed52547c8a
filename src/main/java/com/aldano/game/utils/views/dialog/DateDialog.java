package com.aldano.game.utils.views.dialog;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 选择日期的对话框
 */
public class DateDialog extends DatePickerDialog {

    public DateDialog(Context context, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
    }
}
