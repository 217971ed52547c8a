/*
 * A bottom-anchored input bar for typing and sending short text, with a length cap. show(anchor,
 * callback) stores the callback, displays the bar at the bottom-left and raises the keyboard 50 ms
 * later. Every edit is passed to changeEditText, and the send button or the keyboard's send action
 * runs sendClick, which hands the text to sendTextReply and clears the field. Tapping the rel view
 * or calling finishSend dismisses the popup, and dismiss always hides the keyboard first. When
 * AndroidBug5497Workaround reports the keyboard closed, the callback's dismiss decides what
 * happens. The context must be an Activity, because initView casts it.
 */
package com.aldano.game.utils.views.popup;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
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
import com.aldano.library.util.AndroidBug5497Workaround;
import com.aldano.library.util.PhoneUtil;

public class EditTextViewPopup extends PopupWindow implements View.OnClickListener, AndroidBug5497Workaround.OnKeyboardToggleListener {


    private Button ib_pop_send;
    private EditText et_pop_input;
    private RelativeLayout rel;
    private Context mContext;
    private EditTextCallback mEditTextCallback;
    /**
     * Character limit enforced in afterTextChanged and shown in its toast.
     */
    private int maxInputCount= 20;

    public EditTextViewPopup(Context context) {
        this.mContext = context;
        //设置可以获得焦点
        setFocusable(true);
        //设置弹窗外可点击
        setOutsideTouchable(true);
        //设置弹窗的宽度和高度
        if (mContext.getResources().getConfiguration()
                .orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the bar is 222 dp narrower than the screen; in portrait it spans the
            // full screen width.
            setWidth(GameEnvironment.getScreenWidth() - PhoneUtil.dip2px(mContext,222));
        } else {
            setWidth(GameEnvironment.getScreenWidth());
        }
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //背景色
        setBackgroundDrawable(new ColorDrawable());
        //软键盘模式
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_live_input, null);
        setContentView(view);
        initView(view);
    }

    private void initView(View view) {
        rel = (RelativeLayout) view.findViewById(R.id.rel);
        ib_pop_send = (Button) view.findViewById(R.id.ib_pop_send);
        et_pop_input = (EditText) view.findViewById(R.id.et_pop_input);
        ib_pop_send.setOnClickListener(this);
        rel.setOnClickListener(this);
        et_pop_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND:
                        sendClick();
                        break;
                    default:
                        break;

                }
                // Returns true for every action id, so the editor's default handling never runs,
                // including for actions other than send.
                return true;
            }
        });
        et_pop_input.addTextChangedListener(new TextWatcher() {
            // Set in beforeTextChanged to the text being edited, then measured in
            // afterTextChanged.
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                editStart = et_pop_input.getSelectionStart();
                editEnd = et_pop_input.getSelectionEnd();
                //判断是否超出最大字数特殊处理
                int len = maxInputCount - temp.length();
                // Trims only when the text is longer than maxInputCount and neither selection end
                // is at position 0.
                if (temp.length() > maxInputCount&&editStart!=0&&editEnd!=0) {
                    //如果超出最大字数，输入位置变为最后位置
                    if (editEnd - editStart > 0 && (editEnd - editStart) > len + 1) {
                        editEnd = editStart + len;
                    }
                    //删除多余字数
                    editable.delete(editStart - 1, editEnd);
                    et_pop_input.setSelection(editStart);
                    ToastUtil.showToast(GameEnvironment.getFormattedString(R.string.input_danmu_max_toast, maxInputCount));
                }

                // Runs on every change, including the clear done by sendClick and finishSend, so
                // the callback also receives an empty string after each send; show must have set
                // the callback before the user types.
                mEditTextCallback.changeEditText(et_pop_input.getText().toString());
            }
        });
        // Registers this popup for keyboard shown and closed reports; the cast requires an
        // Activity context.
        AndroidBug5497Workaround.assistActivity((Activity) mContext,this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_pop_send:
                sendClick();
                break;
            case R.id.rel:
                dismiss();
                break;
        }

    }

    /**
     * PopupWindow routes outside-touch dismissal through this override too, so the keyboard is
     * hidden before the window closes on every path.
     */
    @Override
    public void dismiss() {
        //收起键盘
        SoftKeyboardUtil.hideSoftKeyboard(et_pop_input);
        super.dismiss();
    }

    public void show(View v, EditTextCallback callback) {
        mEditTextCallback = callback;
        // A repeat call while the popup is visible only replaces the callback and asks for the
        // keyboard again.
        if (!isShowing()) {
            showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        }
        //延迟弹出软键盘
        et_pop_input.postDelayed(new Runnable() {
            @Override
            public void run() {
                SoftKeyboardUtil.showSoftKeyboard(et_pop_input);
            }
        }, 50);

    }

    /**
     * Reads the field, hides the keyboard, passes the text to sendTextReply when a callback
     * exists, then clears the field; the popup itself stays open.
     */
    public void sendClick() {
        String s = et_pop_input.getText().toString();
        if (TextUtils.isEmpty(s)) {
            ToastUtil.showToast("");
        }

        //收起键盘
        SoftKeyboardUtil.hideSoftKeyboard(et_pop_input);
        if (mEditTextCallback != null) {
            mEditTextCallback.sendTextReply(s);
        }
        et_pop_input.setText("");
    }


    /**
     * Clears the field and closes the popup; unlike sendClick it sends nothing.
     */
    public void finishSend() {
        et_pop_input.setText("");
        dismiss();
    }


    @Override
    public void onKeyboardShown(int keyboardHeight) {

    }

    /**
     * Only the callback decides whether the popup closes when the keyboard goes away; with no
     * callback set, nothing happens.
     */
    @Override
    public void onKeyboardClosed() {
        if(mEditTextCallback!=null){
            mEditTextCallback.dismiss();
        }
    }

    /**
     * Package-private, so only classes in this package can implement it and pass it to show.
     */
    interface EditTextCallback{
        /**
         * 输入框文字改变回调
         * @param s
         */
        void changeEditText(String s);
        /**
         * 按下发送按钮回调
         * @param s
         */
        void sendTextReply(String s);

        /**
         * 退出软件盘后dismiss pop 回调
         */
        void dismiss();
    }
}
