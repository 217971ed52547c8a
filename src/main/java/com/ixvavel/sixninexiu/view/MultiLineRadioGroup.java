package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 可以把 RadioButton 分几行排的单选组：任意层级里的 RadioButton 只能选中一个
 */
public class MultiLineRadioGroup extends LinearLayout implements CompoundButton.OnCheckedChangeListener {
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private RadioButton mChecked;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MultiLineRadioGroup group, int checkedId);
    }

    public MultiLineRadioGroup(Context context) {
        super(context);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindRadioButtons(this);
    }

    private void bindRadioButtons(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(this);
                if (((RadioButton) child).isChecked()) {
                    mChecked = (RadioButton) child;
                }
            } else if (child instanceof ViewGroup) {
                bindRadioButtons((ViewGroup) child);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked || buttonView == mChecked) {
            return;
        }
        RadioButton last = mChecked;
        mChecked = (RadioButton) buttonView;
        if (last != null) {
            last.setChecked(false);
        }
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, buttonView.getId());
        }
    }
}
