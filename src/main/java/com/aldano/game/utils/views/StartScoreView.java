/*
 * A five-star rating input whose stars are worth 2 points each, so scores run from 2 to 10.
 * Tapping the wrapper of star n shows stars 1 to n, stores 2n and reports it to the registered
 * listener. Users who are not logged in are sent to the login screen instead. setCurrentScore
 * reuses the tap path by simulating a click, while setScoreEnable turns that path on or off by
 * adding or removing the click listeners.
 */
package com.aldano.game.utils.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aldano.esports.R;
import com.aldano.game.future.login.LoginActivity;
import com.aldano.game.utils.logic.UserManager;

public class StartScoreView extends LinearLayout implements View.OnClickListener {


    /**
     * Stays at 0 until a star is tapped or setCurrentScore is called with a valid value.
     */
    private int score =0;
    private RelativeLayout rl_start1,rl_start2,rl_start3,rl_start4,rl_start5;
    private ImageView start1,start2,start3,start4,start5;

    private OnScoreClickListener scoreClickListener;


    public void setScoreClickListener(OnScoreClickListener scoreClickListener) {
        this.scoreClickListener = scoreClickListener;
    }

    public StartScoreView(Context context) {
        this(context, null);
    }

    public StartScoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_start_score, this);

        rl_start1 = (RelativeLayout) findViewById(R.id.rl_start1);
        rl_start2 = (RelativeLayout) findViewById(R.id.rl_start2);
        rl_start3 = (RelativeLayout) findViewById(R.id.rl_start3);
        rl_start4 = (RelativeLayout) findViewById(R.id.rl_start4);
        rl_start5 = (RelativeLayout) findViewById(R.id.rl_start5);

        start1 = (ImageView) findViewById(R.id.start1);
        start2 = (ImageView) findViewById(R.id.start2);
        start3 = (ImageView) findViewById(R.id.start3);
        start4 = (ImageView) findViewById(R.id.start4);
        start5 = (ImageView) findViewById(R.id.start5);

        // Rating is enabled from construction; setScoreEnable(false) is the only way to disable
        // it.
        rl_start1.setOnClickListener(this);
        rl_start2.setOnClickListener(this);
        rl_start3.setOnClickListener(this);
        rl_start4.setOnClickListener(this);
        rl_start5.setOnClickListener(this);
    }

    /**
     * 设置是否可以打分
     */
    public void setScoreEnable(boolean canScore){
        if(canScore){
            rl_start1.setOnClickListener(this);
            rl_start2.setOnClickListener(this);
            rl_start3.setOnClickListener(this);
            rl_start4.setOnClickListener(this);
            rl_start5.setOnClickListener(this);
        }else{
            rl_start1.setOnClickListener(null);
            rl_start2.setOnClickListener(null);
            rl_start3.setOnClickListener(null);
            rl_start4.setOnClickListener(null);
            rl_start5.setOnClickListener(null);
        }
    }
    /**
     * Only 2, 4, 6, 8 and 10 are accepted; any other value, such as 5, resets the score to 0 and
     * hides every star without notifying the listener.
     */
    public void setCurrentScore(int score){
        if(score== 2){
            // performClick goes through onClick, so the login check applies and the listener
            // fires; after setScoreEnable(false) the wrapper has no listener, and nothing changes.
            rl_start1.performClick();
        }else if(score== 4){
            rl_start2.performClick();
        }else if(score== 6){
            rl_start3.performClick();
        }else if(score== 8){
            rl_start4.performClick();
        }else if(score== 10){
            rl_start5.performClick();
        }else{
            this.score=0;
            start1.setVisibility(GONE);
            start2.setVisibility(GONE);
            start3.setVisibility(GONE);
            start4.setVisibility(GONE);
            start5.setVisibility(GONE);

        }

    }

    @Override
    public void onClick(View view) {
        // The check comes before any branch, so a logged-out tap changes neither the stars nor the
        // score and does not notify the listener.
        if(!UserManager.ins().isLogin()){
            LoginActivity.start(getContext());
            return;
        }
        if(view.getId() == R.id.rl_start1){
            this.score=2;
            start1.setVisibility(VISIBLE);
            start2.setVisibility(GONE);
            start3.setVisibility(GONE);
            start4.setVisibility(GONE);
            start5.setVisibility(GONE);
        }else if(view.getId() == R.id.rl_start2){
            this.score=4;
            start1.setVisibility(VISIBLE);
            start2.setVisibility(VISIBLE);
            start3.setVisibility(GONE);
            start4.setVisibility(GONE);
            start5.setVisibility(GONE);
        }else if(view.getId() == R.id.rl_start3){
            this.score=6;
            start1.setVisibility(VISIBLE);
            start2.setVisibility(VISIBLE);
            start3.setVisibility(VISIBLE);
            start4.setVisibility(GONE);
            start5.setVisibility(GONE);
        }else if(view.getId() == R.id.rl_start4){
            this.score=8;
            start1.setVisibility(VISIBLE);
            start2.setVisibility(VISIBLE);
            start3.setVisibility(VISIBLE);
            start4.setVisibility(VISIBLE);
            start5.setVisibility(GONE);
        }else if(view.getId() == R.id.rl_start5){
            this.score=10;
            start1.setVisibility(VISIBLE);
            start2.setVisibility(VISIBLE);
            start3.setVisibility(VISIBLE);
            start4.setVisibility(VISIBLE);
            start5.setVisibility(VISIBLE);
        }
        // Called for every logged-in click reaching this method, including ones from
        // setCurrentScore, with the score as it stands afterward.
        if(scoreClickListener!= null){
            scoreClickListener.onScore(score);
        }
    }

    public int getScore(){
        return score;
    }

    public interface OnScoreClickListener{
        void onScore(int score);
    }
}
