/*
 * Inflates a chests layout from a ViewStub on demand and turns a score into a progress-bar
 * percent. When the bar reaches 55 and again when it reaches 100, it reveals a marker and starts a
 * star animation, and it plays a box animation on request. showChests must run first, because
 * every other method either returns when the views it needs are null or only touches the inflated
 * root when that root exists. updateProgress and resetChests share the isOpen flags, so each star
 * animation starts once per cycle.
 */
package com.ixvavel.sixninexiu.common.util;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nineshow.nineshowsdk.R;

public class MbLiveChestsManager {

    private ViewStub mbChestsStub;
    private View mChestsView;
    private ProgressBar pb_chests;
    private ImageView iv_center, iv_end;
    private ImageView iv_box_200, iv_box_600;
    private ImageView iv_score_200, iv_score_600;
    private boolean isOpen_200, isOpen_600;
    private AnimationDrawable boxAnimation_200, boxAnimation_600;
    private AnimationDrawable scoreAnimation_200, scoreAnimation_600;

    public MbLiveChestsManager(ViewStub stub){
        mbChestsStub = stub;
    }

    public void showChests(){
        // The view-null check stops a second inflate, since a ViewStub can be inflated only once,
        // so later calls do nothing.
        if(mChestsView == null && mbChestsStub != null){
            mbChestsStub.setLayoutResource(R.layout.layout_chests_stub);
            mChestsView = mbChestsStub.inflate();
            pb_chests = mChestsView.findViewById(R.id.pb_chests);
            iv_center = mChestsView.findViewById(R.id.iv_block_200);
            iv_end = mChestsView.findViewById(R.id.iv_block_600);
            iv_box_200 = mChestsView.findViewById(R.id.iv_box_200);
            iv_box_600 = mChestsView.findViewById(R.id.iv_box_600);
            iv_score_200 = mChestsView.findViewById(R.id.iv_score_200);
            iv_score_600 = mChestsView.findViewById(R.id.iv_score_600);
        }
    }

    public void hideChests(){
        if(mChestsView != null){
            mChestsView.setVisibility(View.GONE);
        }
    }

    public void showChestsAgain(){
        if(mChestsView != null){
            mChestsView.setVisibility(View.VISIBLE);
        }
    }

    public void updateProgress(int score){
        if(score < 0 || pb_chests == null){
            return;
        }
        // Scores up to 200 map over a span of 363. So 200 gives 55.09, truncated to 55, and 199
        // gives 54. Scores above 200 map over 888, starting from 55. So 600 gives 400/888*100 =
        // 45, plus 55, which is 100, and 599 gives 99. Scores over 600 give percents above 100.
        int percent;
        if(score <= 200){
            percent = (int)((score * 1.0 / 363) * 100);
        }else{
            percent = (int)(((score - 200) *1.0 / 888) * 100) + 55;
        }
        pb_chests.setProgress(percent);
        // When the score drops back below a threshold, the marker and star are hidden and the star
        // returns to its still image. The isOpen flag stays set, so the animation does not replay
        // until resetChests runs.
        if(percent < 100){
            if(iv_end.getVisibility() == View.VISIBLE || iv_score_600.getVisibility() == View.VISIBLE){
                iv_end.setVisibility(View.GONE);
                iv_score_600.setVisibility(View.GONE);
                iv_score_600.setImageResource(R.drawable.pic_star_600_1);
            }
            if(percent < 55 && (iv_center.getVisibility() == View.VISIBLE || iv_score_200.getVisibility() == View.VISIBLE)){
                iv_center.setVisibility(View.GONE);
                iv_score_200.setVisibility(View.GONE);
                iv_score_200.setImageResource(R.drawable.pic_star_200_1);
            }
        }
        if(percent >= 55 && isOpen_200 == false){
            iv_center.setVisibility(View.VISIBLE);
            iv_score_200.setVisibility(View.VISIBLE);
            iv_score_200.setImageResource(R.drawable.score_200_chests_anim);
            // The cast needs the resource to be an AnimationDrawable; any other drawable type
            // throws ClassCastException.
            scoreAnimation_200 = (AnimationDrawable)iv_score_200.getDrawable();
            scoreAnimation_200.start();
            isOpen_200 = true;
        }
        if(percent >= 100 && isOpen_600 == false){
            iv_end.setVisibility(View.VISIBLE);
            iv_score_600.setVisibility(View.VISIBLE);
            iv_score_600.setImageResource(R.drawable.score_600_chests_anim);
            scoreAnimation_600 = (AnimationDrawable)iv_score_600.getDrawable();
            scoreAnimation_600.start();
            isOpen_600 = true;
        }
    }

    public void openChests(int type){
        if(iv_box_200 == null || iv_box_600 == null){
            return;
        }
        // Type 1 animates the 200 box and type 2 the 600 box; any other value is ignored. Both
        // boxes use the same animation resource.
        if(type == 1){
            iv_box_200.setImageResource(R.drawable.box_chests_anim);
            boxAnimation_200 = (AnimationDrawable)iv_box_200.getDrawable();
            boxAnimation_200.start();
        }else if(type == 2){
            iv_box_600.setImageResource(R.drawable.box_chests_anim);
            boxAnimation_600 = (AnimationDrawable)iv_box_600.getDrawable();
            boxAnimation_600.start();
        }
    }

    public void resetChests(){
        if(pb_chests == null){
            return;
        }
        // Clearing both flags lets each star animation fire again the next time updateProgress
        // crosses its threshold.
        isOpen_200 = false;
        isOpen_600 = false;
        iv_center.setVisibility(View.GONE);
        iv_end.setVisibility(View.GONE);
        iv_score_200.setImageResource(R.drawable.pic_star_200_1);
        iv_score_600.setImageResource(R.drawable.pic_star_600_1);
        iv_score_200.setVisibility(View.GONE);
        iv_score_600.setVisibility(View.GONE);
        iv_box_200.setImageResource(R.drawable.pic_chests_box1);
        iv_box_600.setImageResource(R.drawable.pic_chests_box1);
        pb_chests.setProgress(0);
    }
}
