/*
 * Shows a five-star rating built from an inflated layout, where each foreground star sits over a
 * background image inside its own wrapper. Callers may resize and space the wrappers with
 * setStarLayout and swap the foreground and background images. setScore then maps a 0 to 10 score
 * onto full and half stars by setting drawable levels. The starViews list fixes the order in which
 * stars fill, left to right as added in the constructor.
 */
package com.aldano.game.future.rest.view;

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

public class StartProgressView extends LinearLayout{

    /**
     * Foreground stars whose fill setScore controls by drawable level; full or half levels are
     * only set when the drawable is a ClipDrawable.
     */
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;

    private ImageView starBg1;
    private ImageView starBg2;
    private ImageView starBg3;
    private ImageView starBg4;
    private ImageView starBg5;

    private RelativeLayout starWrap1;
    private RelativeLayout starWrap2;
    private RelativeLayout starWrap3;
    private RelativeLayout starWrap4;
    private RelativeLayout starWrap5;


    /**
     * The same five foreground stars in fill order; setScore indexes it by whole-star count, so it
     * must hold exactly these five entries.
     */
    private List<ImageView> starViews=new ArrayList<>();

    public StartProgressView(Context context) {
        this(context,null);
    }

    public StartProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_start_progress,this);
        star1=(ImageView)findViewById(R.id.start1);
        star2=(ImageView)findViewById(R.id.start2);
        star3=(ImageView)findViewById(R.id.start3);
        star4=(ImageView)findViewById(R.id.start4);
        star5=(ImageView)findViewById(R.id.start5);

        starBg1=(ImageView)findViewById(R.id.iv_bg1);
        starBg2=(ImageView)findViewById(R.id.iv_bg2);
        starBg3=(ImageView)findViewById(R.id.iv_bg3);
        starBg4=(ImageView)findViewById(R.id.iv_bg4);
        starBg5=(ImageView)findViewById(R.id.iv_bg5);

        starWrap1=(RelativeLayout)findViewById(R.id.start1_wrap);
        starWrap2=(RelativeLayout)findViewById(R.id.start2_wrap);
        starWrap3=(RelativeLayout)findViewById(R.id.start3_wrap);
        starWrap4=(RelativeLayout)findViewById(R.id.start4_wrap);
        starWrap5=(RelativeLayout)findViewById(R.id.start5_wrap);

        starViews.add(star1);
        starViews.add(star2);
        starViews.add(star3);
        starViews.add(star4);
        starViews.add(star5);


    }

    /**
     * Sizes each wrapper to a square of size dp and gives it margin dp on the right, both
     * converted to pixels; the fifth wrapper only gets its size, so no gap follows the last star.
     * The cast to LinearLayout.LayoutParams requires each wrapper's parent to be a LinearLayout.
     */
    public void setStarLayout(int size,int margin){
        LayoutParams params1=(LayoutParams)starWrap1.getLayoutParams();
        params1.width=params1.height= DeviceUtil.dipToPixel(size,getContext());
        params1.rightMargin=DeviceUtil.dipToPixel(margin,getContext());

        LayoutParams params2=(LayoutParams)starWrap2.getLayoutParams();
        params2.width=params2.height=DeviceUtil.dipToPixel(size,getContext());
        params2.rightMargin=DeviceUtil.dipToPixel(margin,getContext());

        LayoutParams params3=(LayoutParams)starWrap3.getLayoutParams();
        params3.width=params3.height= DeviceUtil.dipToPixel(size,getContext());
        params3.rightMargin=DeviceUtil.dipToPixel(margin,getContext());

        LayoutParams params4=(LayoutParams)starWrap4.getLayoutParams();
        params4.width=params4.height= DeviceUtil.dipToPixel(size,getContext());
        params4.rightMargin=DeviceUtil.dipToPixel(margin,getContext());

        LayoutParams params5=(LayoutParams)starWrap5.getLayoutParams();
        params5.width=params5.height= DeviceUtil.dipToPixel(size,getContext());
    }
    public void setImageRes(int resId){
        star1.setImageResource(resId);
        star2.setImageResource(resId);
        star3.setImageResource(resId);
        star4.setImageResource(resId);
        star5.setImageResource(resId);
    }
    public void setStarBgRes(int resId){
        starBg1.setImageResource(resId);
        starBg2.setImageResource(resId);
        starBg3.setImageResource(resId);
        starBg4.setImageResource(resId);
        starBg5.setImageResource(resId);
    }

    /**
     * Example: a score of 7 gives 3.5 stars, so stars 1 to 3 get level 10000 (fully shown) and
     * star 4 gets 5000 (half shown). Any nonzero fraction also shows as half, so 7.4 gives 3.7 and
     * still shows a half fourth star. Scores above 10 are clamped; at exactly 10 the tail is 0, so
     * starViews.get(5) is never reached.
     */
    public void setScore(double score){
        for (ImageView imageView : starViews) {
            // Clear the previous fill first, since a lower score would otherwise leave earlier
            // stars lit.
            imageView.getDrawable().setLevel(0);
        }

        if(score>10f){
            score=10f;
        }

        double starCount=score/2;
        int intCount=(int)starCount;


        for(int i=0;i<intCount;i++){
            starViews.get(i).setVisibility(VISIBLE);
            if(starViews.get(i).getDrawable() instanceof ClipDrawable){
                ((ClipDrawable)starViews.get(i).getDrawable()).setLevel(10000);
            }

        }

        double tail=starCount-intCount;
        if(tail!=0){
            ImageView imageView=starViews.get(intCount);
            imageView.setVisibility(VISIBLE);
            if(imageView.getDrawable()instanceof ClipDrawable ){
                ((ClipDrawable)imageView.getDrawable()).setLevel(5000);
            }
        }
    }

}
