/*
 * Bottom-anchored popup with a text field and a send button for entering short messages, limited
 * to maxLength characters by a TextWatcher. The constructor sizes the window for the current
 * orientation, inflates the layout and wires the listeners. show opens it and raises the keyboard.
 * Sending passes the text to the registered OnSendListener and leaves the popup open, while
 * tapping the backdrop closes it through dismiss, which first clears the field and hides the
 * keyboard.
 */
package com.aldano.game.future.video.input;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.utils.SoftKeyboardUtil;
import com.aldano.game.utils.ToastUtil;
import com.aldano.library.util.PhoneUtil;

public class DanmuInputWindow extends PopupWindow implements View.OnClickListener {
    private Button sendButton;
    private EditText inputField;
    private Context context;
    private RelativeLayout rootLayout;
    OnSendListener sendListener;

    /**
     * Limit enforced in afterTextChanged and quoted in the warning toast.
     */
    private int maxLength = 20;

    public DanmuInputWindow(Context context) {
        this.context = context;
        // In landscape the popup is 222dp narrower than the screen; in portrait it spans the full
        // width.
        if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setWidth(GameEnvironment.getScreenWidth() - PhoneUtil.dip2px(this.context, 222));
        } else {
            setWidth(GameEnvironment.getScreenWidth());
        }
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the field can take keyboard input; outside touches close the popup, and a
        // background drawable is set alongside that.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());
        // The window resizes when the keyboard opens so the input row stays above it.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        View view = LayoutInflater.from(context).inflate(R.layout.pop_live_input, null);
        this.setContentView(view);
        initViews(view);
        initState();
    }

    private void initViews(View v) {
        rootLayout = (RelativeLayout) v.findViewById(R.id.rel);
        sendButton = (Button) v.findViewById(R.id.ib_pop_send);
        inputField = (EditText) v.findViewById(R.id.et_pop_input);
        sendButton.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendMessage();
                }
                // Every editor action is consumed, but only the IME send action sends.
                return true;
            }
        });

        inputField.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            public void afterTextChanged(Editable s) {

                editStart = inputField.getSelectionStart();
                editEnd = inputField.getSelectionEnd();
                int swindow = maxLength - temp.length();

                // Trimming runs only when the text is longer than maxLength and neither selection
                // end is at 0. It deletes from one before the selection start up to the selection
                // end, shortening that range to swindow characters when the selection is wider
                // than swindow + 1. It then moves the cursor back to the old selection start and
                // shows a toast with the limit.
                if (temp.length() > maxLength && editStart != 0 && editEnd != 0) {
                    if (editEnd - editStart > 0 && editEnd - editStart > (swindow + 1)) {
                        editEnd = editStart + swindow;
                    }
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    inputField.setSelection(tempSelection);
                    ToastUtil.showToast(GameEnvironment.getFormattedString(R.string.input_danmu_max_toast, maxLength));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // rel is the backdrop around the input row, so tapping outside the row closes the
            // popup.
            case R.id.rel:
                dismiss();
                break;
            case R.id.ib_pop_send:
                sendMessage();
                break;
        }
    }

    @Override
    public void dismiss() {
        inputField.setText("");
        SoftKeyboardUtil.hideSoftKeyboard(inputField);
        super.dismiss();
    }

    /**
     * If already visible the popup is not shown again, but focus and the keyboard are still
     * requested after 50 ms, once the window has had time to attach.
     */
    public void show(View v) {
        if (!isShowing()) {
            showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        }
        inputField.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputField.requestFocus();
                SoftKeyboardUtil.showSoftKeyboard(inputField);
            }
        }, 50);
    }

    /**
     * Hides the keyboard but keeps the text and the popup; clearing and closing are left to
     * clearAndDismiss.
     */
    public void sendMessage() {
        String text = inputField.getText().toString();
        SoftKeyboardUtil.hideSoftKeyboard(inputField);
        if (sendListener != null) sendListener.onSend(text);
    }

    public void clearAndDismiss() {
        inputField.setText("");
        dismiss();
    }

    private void initState() {
    }

    public void setOnSendListener(OnSendListener onSendListener) {
        sendListener = onSendListener;
    }

    /**
     * Receives the text as typed, with no check for empty input.
     */
    public interface OnSendListener {
        void onSend(String msg);
    }
}
