/*
 * Builds a title-less dialog in code with a fixed heading, a description set through setTextDes
 * and two equal-width buttons. Unlike NormalDialog, both buttons are visible from construction
 * even before any text is bound. Binding only sets a label and a click handler that receives the
 * view and this dialog.
 */
package com.aldano.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 版本更新弹框: 更新说明 + 确定/取消
 */
public class UpdataDialog extends Dialog {

    private TextView desView;
    private Button button1;
    private Button button2;

    public UpdataDialog(Context context) {
        super(context);
        // Requested before setContentView, as the framework requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp truncated to pixels; at density 3.0 this gives 48 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(context);
        titleView.setText("发现新版本");
        layout.addView(titleView);
        desView = new TextView(context);
        desView.setPadding(0, padding, 0, padding);
        layout.addView(desView);
        LinearLayout buttons = new LinearLayout(context);
        button1 = new Button(context);
        button2 = new Button(context);
        // Zero width with weight 1 gives each button half the row.
        buttons.addView(button1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button2, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        setContentView(layout);
    }

    public void setTextDes(String des) {
        desView.setText(des);
    }

    public void setButton1(String text, DialogButtonOnClickListener listener) {
        bind(button1, text, listener);
    }

    public void setButton2(String text, DialogButtonOnClickListener listener) {
        bind(button2, text, listener);
    }

    /**
     * Replaces any earlier handler on the button and leaves visibility alone, since both buttons
     * are already shown. A null listener makes clicks do nothing.
     */
    private void bind(Button button, String text, final DialogButtonOnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v, UpdataDialog.this);
                }
            }
        });
    }

    /**
     * onClick receives the clicked button and this dialog, so dismissing is left to the listener.
     */
    public interface DialogButtonOnClickListener {
        void onClick(View v, UpdataDialog dialog);
    }
}
