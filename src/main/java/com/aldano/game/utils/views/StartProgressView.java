/*
 * A row of five star images that shows a score from 0 to 10 as whole and half stars. Each star's
 * drawable is expected to be a ClipDrawable, whose level from 0 to 10000 sets how much of it
 * shows. setScore first empties every star, then fills the whole stars and at most one half star.
 * The other methods set the size, spacing, foreground image and background image shared by all
 * five stars.
 */
package com.aldano.game.utils.views;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aldano.esports.R;
import com.aldano.game.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class StartProgressView extends LinearLayout {

    private ImageView start1, start2, start3, start4, start5;
    private ImageView iv_bg1, iv_bg2, iv_bg3, iv_bg4, iv_bg5;
    private RelativeLayout start1W, start2W, start3W, start4W,start5W;

    /**
     * Holds the five foreground stars in display order; setScore indexes into it by star position.
     */
    private List<ImageView> startList = new ArrayList<ImageView>();

    public StartProgressView(Context context) {
        this(context, null);
    }

    public StartProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_start_progress, this);

        start1 = (ImageView) findViewById(R.id.start1);
        start2 = (ImageView) findViewById(R.id.start2);
        start3 = (ImageView) findViewById(R.id.start3);
        start4 = (ImageView) findViewById(R.id.start4);
        start5 = (ImageView) findViewById(R.id.start5);

        iv_bg1 = (ImageView) findViewById(R.id.iv_bg1);
        iv_bg2 = (ImageView) findViewById(R.id.iv_bg2);
        iv_bg3 = (ImageView) findViewById(R.id.iv_bg3);
        iv_bg4 = (ImageView) findViewById(R.id.iv_bg4);
        iv_bg5 = (ImageView) findViewById(R.id.iv_bg5);

        start1W = (RelativeLayout) findViewById(R.id.start1_wrap);
        start2W = (RelativeLayout) findViewById(R.id.start2_wrap);
        start3W = (RelativeLayout) findViewById(R.id.start3_wrap);
        start4W = (RelativeLayout) findViewById(R.id.start4_wrap);
        start5W = (RelativeLayout) findViewById(R.id.start5_wrap);
        startList.add(start1);
        startList.add(start2);
        startList.add(start3);
        startList.add(start4);
        startList.add(start5);
    }

    /**
     * w sets the width and height of each star's wrapper and r sets its right margin, both in dp;
     * the fifth wrapper gets no right margin, so no gap follows the last star.
     */
    public void setStartWH(int w , int r){
        LayoutParams param;
        param = (LayoutParams) start1W.getLayoutParams();
        param.width = param.height = DeviceUtil.dipToPixel(w, getContext());
        param.rightMargin = DeviceUtil.dipToPixel(r, getContext());
        param = (LayoutParams) start2W.getLayoutParams();
        param.width = param.height = DeviceUtil.dipToPixel(w, getContext());
        param.rightMargin = DeviceUtil.dipToPixel(r, getContext());
        param = (LayoutParams) start3W.getLayoutParams();
        param.width = param.height = DeviceUtil.dipToPixel(w, getContext());
        param.rightMargin = DeviceUtil.dipToPixel(r, getContext());
        param = (LayoutParams) start4W.getLayoutParams();
        param.width = param.height = DeviceUtil.dipToPixel(w, getContext());
        param.rightMargin = DeviceUtil.dipToPixel(r, getContext());
        param = (LayoutParams) start5W.getLayoutParams();
        param.width = param.height = DeviceUtil.dipToPixel(w, getContext());
    }

    /**
     * Replacing the drawable also replaces its level, so setScore must be called again afterward
     * to redraw the score.
     */
    public void setImageRes(int resId){
        start1.setImageResource(resId);
        start2.setImageResource(resId);
        start3.setImageResource(resId);
        start4.setImageResource(resId);
        start5.setImageResource(resId);
    }

    public void setStarBgRes(int id){
        iv_bg1.setImageResource(id);
        iv_bg2.setImageResource(id);
        iv_bg3.setImageResource(id);
        iv_bg4.setImageResource(id);
        iv_bg5.setImageResource(id);
    }

    public void setScore(double score) {
        for (ImageView star:startList) {
            // This reset calls setLevel on every drawable without a type check, so every star must
            // have a drawable at this point.
            star.getDrawable().setLevel(0);
        }
        // Scores above 10 are capped; negative scores are not adjusted and fill no stars.
        if (score > 10)  score =10;
        // Halving maps the 10-point scale onto five stars; for example a score of 7 gives 3.5, so
        // three stars are full and the fourth is half.
        double s =score/2;
        int fullNum = (int)s;
        for (int i = 0; i < fullNum; i++) {
            // Stars are only ever made visible here; nothing in this class hides them again.
            startList.get(i).setVisibility(VISIBLE);
            if(startList.get(i).getDrawable() instanceof ClipDrawable){
                ((ClipDrawable)startList.get(i).getDrawable()).setLevel(10000);
            }
        }

        // Any fraction becomes exactly half a star; for example 6.2 gives 3.1, which still draws
        // the fourth star at level 5000. At a score of 10, s is 5.0, so this branch is skipped and
        // index 5 is never read.
        if (s -fullNum != 0){
            ImageView imageView =startList.get(fullNum);
            imageView.setVisibility(VISIBLE);
            if(imageView.getDrawable() instanceof ClipDrawable){
                ((ClipDrawable)imageView.getDrawable()).setLevel(5000);
            }

        }
    }
}
