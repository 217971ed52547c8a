package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.nineshow.nineshowsdk.R;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

/**
 * Plays a sequence of SVGA animations for a monster whose state arrives through startPlay. A new
 * state loads its asset through SVGAParser, and when an animation finishes a handler message 110
 * plays the two taunt animations in turn until a new state arrives or the dead animation ends the
 * loop. A shared load token is raised on every load, stop and release, so a parse that completes
 * late is dropped when a newer request has superseded it. Calls to startPlay are throttled to one
 * every 3 seconds.
 */
public class YearMonsterView extends FrameLayout {

    /**
     *
     0为 空闲状态
     1 怪兽进场特效
     2 怪兽嘲讽特效
     3 怪兽嘲讽特效
     4 被打状态
     5 怪兽被打死的状态
     */
    public static final int M_CLEAR = 0;
    public static final int M_ENTER = 1;
    public static final int M_STAY = 2;
    public static final int M_ZHUANGBI = 3;
    public static final int M_HIT = 4;
    public static final int M_DEAD = 5;
    private SVGAParser mParser;
    private Context mContext;
    /**
     * Time of the last startPlay call that passed the throttle, in milliseconds.
     */
    private long lastPlayTime = 0L;
    private SVGAImageView monsterView;
    private SVGAParser bloodParser;
    /**
     * Last state whose asset was requested; startPlay ignores a state equal to it. The taunt loop
     * also updates it, so a startPlay for the taunt already playing is ignored.
     */
    private int lastStatus = 0;
    /**
     * Incremented on every load, stop and release; a parse callback runs only if its captured
     * value still matches.
     */
    private int loadToken = 0;

    public YearMonsterView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public YearMonsterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YearMonsterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        mContext = context;
        mParser = new SVGAParser(mContext);
        bloodParser = new SVGAParser(mContext);
        LayoutInflater.from(mContext).inflate(R.layout.ns_year_monster_layout, this, true);
        monsterView = findViewById(R.id.il_gift_second_effect);
    }

    public void startPlay(int life){
        // Any call within 3 seconds of the last accepted call is dropped, even a 0 that would stop
        // the animation.
        if(isPeriod()){
            return;
        }

        if(life == 0){
            // Raising the token discards any parse still in flight, so a stopped monster cannot
            // restart when that parse completes.
            loadToken++;
            monsterView.stopAnimation();
            handler.removeMessages(110);
        }else if(life != lastStatus){
            if(monsterView.isAnimating()){
                monsterView.pauseAnimation();
            }
            handler.removeMessages(110);
            loadMonsterAnim(life);
        }
    }

    private void loadMonsterAnim(int status){
        // States 0 or unknown map to an empty name and are ignored here without changing
        // lastStatus.
        String are = getAnimName(status);
        if(TextUtils.isEmpty(are)){
            return;
        }
        lastStatus = status;
        final int token = ++loadToken;
        Log.e("RRRRRR", " loadMonsterAnim  ==  " + status );
        mParser.parse(are, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                if(token != loadToken){
                    return;
                }
                monsterView.setVideoItem(svgaVideoEntity);
                if(status == M_DEAD){
                    // Only the death animation clears its last frame when it stops; other states
                    // keep the final frame visible until the next animation.
                    monsterView.setClearsAfterStop(true);
                }else {
                    monsterView.setClearsAfterStop(false);
                }
                monsterView.setCallback(new SVGACallback() {
                    @Override
                    public void onPause() {
                    }

                    @Override
                    public void onFinished() {
                        Log.e("RRRRRRR", "onFinished" );
                        // After death the loop ends, and after a hit the counter is reset so the
                        // loop restarts on the first taunt; any other state simply continues the
                        // loop.
                        if(status == 5){
                            handler.removeMessages(110);
                        }else if(status == 4){  //受伤以后
                            play = 0;
                            handler.sendEmptyMessage(110);
                        }else {
                            handler.sendEmptyMessage(110);
                        }

                    }

                    @Override
                    public void onRepeat() {
                    }

                    @Override
                    public void onStep(int i, double v) {
                    }
                });
                monsterView.startAnimation();
            }

            @Override
            public void onError() {
                monsterView.setTag(R.id.tag_svg_loading, false);
            }
        });
    }

    /**
     * Alternation counter for the taunt loop: 0 plays state 2, 1 plays state 3, 2 plays state 2
     * again.
     */
    private long play = 0;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 110) {
                 play();
            }
        }
    };

    private void play() {
        Log.e("RRRRRR", " PlayTask = " + play );
        if (play % 2 == 0L) {
            loadMonsterAnim(2);   //嘲讽
        } else {
            loadMonsterAnim(3);
        }
        play++;
    }

    public void release(){
        if (monsterView != null) {
            monsterView.pauseAnimation();
            // Stops and clears the displayed frame, and together with the token bump and message
            // removal ensures nothing replays after release.
            monsterView.stopAnimation(true);
        }
        if(handler != null){
            handler.removeMessages(110);
            handler.removeCallbacksAndMessages(null);
        }
        loadToken++;
        play =0;
    }

    private boolean isPeriod(){
        long curTime = System.currentTimeMillis();
        long endPlayTime = curTime - lastPlayTime;
        // A negative difference, such as after the clock moves back, is not throttled;
        // lastPlayTime only advances on accepted calls.
        if(endPlayTime >= 0 && endPlayTime < 3000){
            return true;
        }
        lastPlayTime = curTime;
        return false;
    }

    /**
     * Maps each state constant to its SVGA asset name.
     */
    private String getAnimName(int day){
        String are = "";

        switch (day){
            case M_CLEAR:
                are = "";
                break;
            case M_ENTER:
                are = "monster_01.svga";
                break;
            case M_STAY:
                are = "monster_02.svga";
                break;
            case M_ZHUANGBI:
                are = "monster_03.svga";
                break;
            case M_HIT:
                are = "monster_04.svga";
                break;
            case M_DEAD:
                are = "monster_05.svga";
                break;
        }

        return are;
    }

}
