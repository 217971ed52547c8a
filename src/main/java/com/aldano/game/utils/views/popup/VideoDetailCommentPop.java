/*
 * Shows a one-line comment input bar at the bottom of the screen. show() anchors the bar and asks
 * for the soft keyboard shortly afterward. Both the send button and the keyboard's send action go
 * through sendClick, which rejects empty text and logged-out users and then passes the text to
 * OnSendCommentListener. The caller is expected to call finishComment once the comment is handled,
 * to clear the field and close the bar. A text watcher trims input that grows past maxInputCount,
 * and dismiss always hides the keyboard first.
 */
package com.aldano.game.utils.views.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.utils.DeviceUtil;
import com.aldano.game.utils.SoftKeyboardUtil;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.library.util.NetUtils;

public class VideoDetailCommentPop extends PopupWindow implements View.OnClickListener {
    // 输入最大长度
    private int maxInputCount = 30;

    private Context mContext;
    private TextView btn_send;
    private EditText et_input;
    OnSendCommentListener listener;

    public interface OnSendCommentListener {
        public void sendComment(String comment);
    }

    public VideoDetailCommentPop(Context context) {
        mContext = context;
        this.setWidth(GameEnvironment.getScreenWidth());
        // The bar is 46dp tall and as wide as the screen.
        this.setHeight(DeviceUtil.dipToPixel(46,context));
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        // A ColorDrawable with no color is transparent. It gives the popup a background without a
        // visible fill.
        this.setBackgroundDrawable(new ColorDrawable());
        // Resize mode lets the window shrink for the keyboard, so the bar stays visible above it.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_video_comment, null);
        this.setContentView(view);
        initView(view);
        initData();

    }

    private void initData() {

    }

    private void initView(View view) {
        btn_send = (TextView) view.findViewById(R.id.tv_video_detail_send);
        et_input = (EditText) view.findViewById(R.id.edt_video_detail_send_content);

        btn_send.setOnClickListener(this);

        et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendClick();
                }
                // Returns true for every editor action, so actions other than send are consumed as
                // well and do nothing.
                return true;
            }

        });

        et_input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Back only dismisses on key-up. The key-down event is not consumed, so the rest
                // of the key handling still sees it.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        dismiss();
                        return true;
                    }
                }
                return false;
            }
        });

        et_input.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;// 监听前的文本
            private int editStart;// 光标开始位置
            private int editEnd;// 光标结束位置

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                editStart = et_input.getSelectionStart();
                editEnd = et_input.getSelectionEnd();

                int num = maxInputCount - temp.length();// 剩余字数

                if (temp.length() > maxInputCount) {
                    // 输入大于最大值
                    if (editStart != 0 && editEnd != 0) {
                        if (editEnd - editStart > 0) {
                            if (editEnd - editStart > num + 1) {
                                editEnd = editStart + num;
                            }
                        }

                        editable.delete(editStart - 1, editEnd);
                        int tempSelection = editStart;
                        et_input.setSelection(tempSelection);

                        // The toast text comes from a string resource, with maxInputCount filled
                        // in as its format argument.
                        ToastUtil.showToast(GameEnvironment.getFormattedString(
                                R.string.input_danmu_max_toast, maxInputCount));
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Checked only for button clicks. The keyboard's send action calls sendClick directly, so
        // it skips this connectivity check.
        if (!NetUtils.isConnection(GameEnvironment.application)) {
            ToastUtil.showBottomToast(GameEnvironment.application.getResources()
                    .getString(R.string.net_error));
            return;
        }
        switch (v.getId()) {
        case R.id.tv_video_detail_send:
            sendClick();
            break;
        }
    }

    @Override
    public void dismiss() {
        // Every close path that goes through dismiss(), including the back key and finishComment,
        // hides the keyboard before the window closes.
        SoftKeyboardUtil.hideSoftKeyboard(et_input);
        super.dismiss();
    }

    public void show(View v) {
        // When the bar is already showing, it is not re-anchored, but the keyboard is still
        // requested.
        if (!isShowing()) { // 弹出输入框
            showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
        // Posted 50 ms later on the input view's message queue, so the keyboard request runs after
        // showAtLocation has returned.
        et_input.postDelayed(new Runnable() {
            @Override
            public void run() {
                SoftKeyboardUtil.showSoftKeyboard(et_input);
            }
        }, 50);
    }

    public void sendClick() {
        String txt = et_input.getText().toString();
        if (TextUtils.isEmpty(txt)) {
            ToastUtil.showToast("输入您要留言的内容");
            return;
        }
        // A logged-out user gets no feedback here, and the typed text stays in the field.
        if (!UserManager.ins().isLogin()) {
            // 如果未登录，不能发布评论
            return;
        }

        // Only the keyboard is hidden and the bar stays open. Clearing and closing are left to
        // finishComment.
        SoftKeyboardUtil.hideSoftKeyboard(et_input);
        if (listener != null) {
            listener.sendComment(txt);
        }
    }

    /**
     * Empties the field so the next show() starts blank, then closes the bar through the
     * overridden dismiss.
     */
    public void finishComment() {
        et_input.setText("");
        dismiss();
    }

    public void setOnSendCommentListener(OnSendCommentListener listener) {
        this.listener = listener;
    }
}
