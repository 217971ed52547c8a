package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 根布局高度变小视为软键盘弹出，变回视为收起
 */
public class ResizeLayout extends RelativeLayout {
    private OnkeyboardShowListener mListener;

    public interface OnkeyboardShowListener {
        void onKeyboardShowOver();

        void onKeyboardShow(int heightDifference);

        void onKeyboardHide();
    }

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyboardShowListener(OnkeyboardShowListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener == null || oldh == 0 || oldw != w) {
            return;
        }
        if (h < oldh) {
            mListener.onKeyboardShow(oldh - h);
            mListener.onKeyboardShowOver();
        } else if (h > oldh) {
            mListener.onKeyboardHide();
        }
    }
}
