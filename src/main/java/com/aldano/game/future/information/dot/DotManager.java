/*
 * Shows a horizontal row of page-indicator dots. setDotCount rebuilds the row with one ImageView
 * per dot and marks the first dot as selected. setDotPosition then moves the selected look to
 * another index among those children, so setDotCount must run first.
 */
package com.aldano.game.future.information.dot;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aldano.esports.R;
import com.aldano.library.util.PhoneUtil;

public class DotManager extends LinearLayout {
    public DotManager(Context context) {
        super(context);
        init(context);
    }

    public DotManager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DotManager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    /**
     * Each of the three constructors calls this, so every instance lays its dots out left to
     * right.
     */
    private void init(Context context){
        setOrientation(HORIZONTAL);
    }
    public void setDotCount(Context context, int count){
        // Clearing first makes a repeated call replace the row instead of appending to it, and a
        // count of zero or less leaves the row empty.
        this.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // The 12dp right margin is converted to pixels for the current screen density, and the
            // last dot also gets this trailing gap.
            layoutParams.setMargins(0, 0, PhoneUtil.dip2px(context,12),0);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            imageView.setLayoutParams(layoutParams);
            // Only the first dot starts selected, which matches position 0.
            if (i==0){
                imageView.setBackgroundResource(R.drawable.shape_dot_yes);
            }else{
                imageView.setBackgroundResource(R.drawable.shape_dot_no);
            }
            addView(imageView);
        }
    }
    public void setDotPosition(int position){

        for (int i = 0; i < getChildCount(); i++) {
            // A position outside 0 to getChildCount()-1 matches no child, so every dot is shown
            // unselected.
            if (i == position){
                getChildAt(i).setBackgroundResource(R.drawable.shape_dot_yes);
            }else{
                getChildAt(i).setBackgroundResource(R.drawable.shape_dot_no);
            }
        }
    }
}
