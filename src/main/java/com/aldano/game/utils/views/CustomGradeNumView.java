/*
 * Shows a level badge image whose drawable is looked up at runtime by a name built from the level
 * number and a type code, and hides the view for any type it does not know.
 */
package com.aldano.game.utils.views;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 自定义等级显示图标
 */
public class CustomGradeNumView extends AppCompatImageView {

    public CustomGradeNumView(Context context) {
        super(context);
    }

    public CustomGradeNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (this.isInEditMode()) return;
    }

    /**
     * 通过等级选择相应的图标
     *
     * @param level
     */
    public void setLevel(int level,int type) {
        // Levels below 1 are raised to 1, so 0 or -3 both load the level 1 image.
        if (level < 1) {
            level = 1;
        }
        // Type 1 uses the ic_anchor_level_ set and types 0 and 2 the ic_level_ set. Any other type
        // sets the view to GONE and leaves its current image as it was.
        if(type==1){
            setVisibility(VISIBLE);
            int drawableId = getResources().getIdentifier("ic_anchor_level_" + level, "drawable", getContext().getPackageName());
            setImageResource(drawableId);
        }else if(type==0 || type==2){
            setVisibility(VISIBLE);
            int drawableId = getResources().getIdentifier("ic_level_" + level, "drawable", getContext().getPackageName());
            setImageResource(drawableId);
        }else{
            setVisibility(GONE);
        }
    }
}
