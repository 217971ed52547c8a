/*
 * Builds a title-less dialog in code with a centred title, a description and a row of two
 * equal-width buttons that start hidden. A button appears only after setButton1, setButton2 or
 * setButtonOnly binds it. Its click hands the listener both the view and this dialog, so the
 * listener decides whether to dismiss. The title starts with a default prompt and can be replaced
 * or hidden.
 */
package com.aldano.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通用提示弹框: 标题、描述, 两个按钮或一个按钮
 */
public class NormalDialog extends Dialog {

    private TextView titleView;
    private TextView desView;
    private Button button1;
    private Button button2;

    public NormalDialog(Context context) {
        super(context);
        // Must run before setContentView below, since window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp converted to pixels with truncation; at density 2.0 this gives 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText("提示");
        layout.addView(titleView);
        desView = new TextView(context);
        desView.setGravity(Gravity.CENTER);
        desView.setPadding(0, padding, 0, padding);
        layout.addView(desView);
        LinearLayout buttons = new LinearLayout(context);
        button1 = new Button(context);
        button2 = new Button(context);
        // Both buttons stay GONE until bound, so an unbound button takes no room in the row.
        button1.setVisibility(View.GONE);
        button2.setVisibility(View.GONE);
        // Zero width with weight 1 splits the row equally between visible buttons; a GONE button
        // leaves its share to the other.
        buttons.addView(button1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button2, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        setContentView(layout);
    }

    public void setPromptTitle(String title) {
        titleView.setText(title);
        // Makes the title visible again in case setNoPomptTitle hid it earlier.
        titleView.setVisibility(View.VISIBLE);
    }

    public void setNoPomptTitle() {
        titleView.setVisibility(View.GONE);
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
     * 只保留一个按钮
     */
    public void setButtonOnly(String text, DialogButtonOnClickListener listener) {
        // Hiding button2 lets button1 fill the whole row through its weight; a later setButton2
        // call shows it again.
        button2.setVisibility(View.GONE);
        bind(button1, text, listener);
    }

    /**
     * Sets the label, makes the button visible and replaces any earlier click handler. With a null
     * listener the button is visible but does nothing on click, and the dialog is never dismissed
     * here.
     */
    private void bind(Button button, String text, final DialogButtonOnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v, NormalDialog.this);
                }
            }
        });
    }

    /**
     * Gets the clicked button and the owning dialog.
     */
    public interface DialogButtonOnClickListener {
        void onClick(View v, NormalDialog dialog);
    }
}
