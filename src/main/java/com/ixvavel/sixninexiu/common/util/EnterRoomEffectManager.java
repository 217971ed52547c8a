/*
 * Plays an entrance banner for users who join with a wealth level of 11 or more, one at a time.
 * show displays a message at once, or queues it while isAnimPlaying is set. The animator listeners
 * set and clear that flag, and on end they pull the next usable message from the queue. Levels
 * 11–22 get a short slide in and out. Level 23 and up get a longer sequence with star scaling and
 * a light sweep. Both animator sets are built on first use and reused afterwards.
 */
package com.ixvavel.sixninexiu.common.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.ChatMessage;

import java.util.ArrayDeque;

public class EnterRoomEffectManager {
    private Context context = null;
    /**
     * Set in onAnimationStart and cleared on end or cancel; show uses it to choose between playing
     * now and queueing.
     */
    private boolean isAnimPlaying = false;
    private View animLayout;
    private View mAnimItemBg; //用于切换背景
    private TextView mLevelTv;  //等级
    private View mStarVv ;  //小星星
    private View mLightVv ; //光线
    private TextView mEnterContentTv; //进入的文字
    private AnimatorSet mNormalAnmSet; //普通
    private AnimatorSet mMaxLevelAnmSet; //最高
    private String[] levelNameDts;  //等级
    private ArrayDeque<ChatMessage> msgQue = null; //待播放消息队列
    public EnterRoomEffectManager(Context context, View animLayout) {
        this.context = context;
        msgQue = new ArrayDeque<ChatMessage>();
        this.animLayout = animLayout;
        initView();
        levelNameDts = context.getResources().getStringArray(R.array.user_level_name);
    }
    private void initView() {
        mLevelTv = (TextView) animLayout.findViewById(R.id.tv_enter_level);  // level
        mStarVv =  animLayout.findViewById(R.id.iv_star);
        mLightVv =  animLayout.findViewById(R.id.iv_light);
        mEnterContentTv = (TextView) animLayout.findViewById(R.id.tv_enter_content); //文本内容
        mAnimItemBg   = animLayout.findViewById(R.id.fl_item_bg);
        // The banner stays invisible until an animation starts.
        animLayout.setVisibility(View.INVISIBLE);
    }

    public void handleMessage(ChatMessage msg) {
        // Null messages are dropped here; the queue is recreated if it was ever cleared to null.
        if(msg == null) return;
        if(msgQue == null)
            msgQue = new ArrayDeque<ChatMessage>();
        this.show(msg);
    }

    public void show(ChatMessage msg){
        // Messages with stealth card 1 never show a banner and are not queued.
        if(msg != null && msg.getStealthCard() == 1){
            return;
        }
        if (!isAnimPlaying) {
            display(msg);
        } else {
            // Checking size > 30 before adding caps the queue at 31: at 31 the oldest is dropped
            // and the new one brings it back to 31; at 30 nothing is dropped.
            if(msgQue.size() > 30){ //增加上限，防止内存溢出
                msgQue.pollFirst();
            }
            msgQue.addLast(msg);
        }
    }

    private void display(ChatMessage message){
        // A message with an empty nickname changes nothing, and one below level 11 only updates
        // the texts; neither starts an animation, so isAnimPlaying stays false.
        if (!TextUtils.isEmpty(message.getNickname())) {
            String nickName = message.getNickname();
            String levelName = getLevelName(message.getWealthlevel());
            String strContent = context.getResources().getString(R.string.mb_enter_room_hor_anim, nickName);
            mEnterContentTv.setText(strContent);
            mLevelTv.setText(levelName);
            mStarVv.setVisibility(View.INVISIBLE);
            mLightVv.setVisibility(View.INVISIBLE);

            // Levels 11–22 use the normal background and animation, 23 and above the higher ones.
            if (message.getWealthlevel() >= 11 && message.getWealthlevel() < 23) {
                mAnimItemBg.setBackgroundResource(R.drawable.bg_rich_man_come_momal);
                startEnterRoomAnim(1);
            } else if (message.getWealthlevel() >= 23){
                mAnimItemBg.setBackgroundResource(R.drawable.bg_rich_man_come_higher);
                startEnterRoomAnim(2);
            }
        }
    }

    private AnimatorSet getNomalAnimSet(final View animRoot){

        AnimatorSet animSet = new AnimatorSet();
        // The width is read when the set is built, and because the set is cached, the slide
        // distance stays fixed after that.
        int screenWidth = NsApp.getScreenWidth(context);
        ObjectAnimator in = ObjectAnimator.ofFloat(animRoot, "translationX", screenWidth,0f);
        in.setDuration(500);
        ObjectAnimator out = ObjectAnimator.ofFloat(animRoot, "translationX", 0f,-screenWidth);
        out.setDuration(500);
        // Total run is 500 ms in, 1500 ms hold, 500 ms out, i.e. 2500 ms.
        out.setStartDelay(1500);
        animSet.playSequentially(in, out);

        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animRoot.setVisibility(View.VISIBLE);
                isAnimPlaying = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animRoot.setVisibility(View.INVISIBLE);
                isAnimPlaying = false;

                // Chaining here is what drains the queue; each finished banner starts the next
                // usable message.
                displayFromMsgQue();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimPlaying = false;
            }
        });
        return animSet;
    }

    /**
     * 最高等级的动画
     * @param animRoot
     * @param starView
     * @param lightView
     * @return
     */
    private AnimatorSet getHighLevelAnimSet(final View animRoot, final View starView, final View lightView) {
        // The star stays hidden during the slide-in and is shown by the in animator's end
        // listener.
        starView.setVisibility(View.INVISIBLE);
        int screenWidth = NsApp.getScreenWidth(context);

        AnimatorSet animSet = new AnimatorSet();

        ObjectAnimator in = ObjectAnimator.ofFloat(animRoot, "translationX", screenWidth,0f);
        in.setDuration(600);
        in.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Star and light appear only once the banner has reached its resting position.
                starView.setVisibility(View.VISIBLE);
                lightView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        ObjectAnimator out = ObjectAnimator.ofFloat(animRoot, "translationX", 0f, -screenWidth);
        // before(out) below waits only on the in animator (600 ms), so out starts at 600 + 3000 =
        // 3600 ms, just as the star sequence (600 + 800 + 800 + 1400) and light sweep (600 + 3 ×
        // 1000) finish; the banner leaves at 4200 ms.
        out.setStartDelay(3000);
        out.setDuration(600);

        AnimatorSet set1 = new AnimatorSet();
        ObjectAnimator starAnim11 = ObjectAnimator.ofFloat(starView, "scaleX", 0.2f, 1.0f);
        starAnim11.setDuration(800);
        ObjectAnimator starAnim12 = ObjectAnimator.ofFloat(starView, "scaleY", 0.2f, 1.0f);
        starAnim12.setDuration(800);

        ObjectAnimator starAnim21 = ObjectAnimator.ofFloat(starView, "scaleX", 1.0f, 0.2f);
        starAnim21.setDuration(800);
        ObjectAnimator starAnim22 = ObjectAnimator.ofFloat(starView, "scaleY", 1.0f, 0.2f);
        starAnim22.setDuration(800);

        ObjectAnimator starAnim31 = ObjectAnimator.ofFloat(starView, "scaleX", 0.2f, 1.1f);
        starAnim31.setDuration(1400);
        ObjectAnimator starAnim32 = ObjectAnimator.ofFloat(starView, "scaleY", 0.2f, 1.1f);
        starAnim32.setDuration(1400);

        set1.setInterpolator(new LinearInterpolator());
        // The three star steps run back to back: grow 0.2→1.0, shrink back, then grow to 1.1, with
        // X and Y scaled together in each step.
        set1.play(starAnim11).with(starAnim12).before(starAnim21);
        set1.play(starAnim21).with(starAnim22).before(starAnim31);
        set1.play(starAnim31).with(starAnim32);
        set1.setStartDelay(600);

        ObjectAnimator lightAnim1 = ObjectAnimator.ofFloat(lightView, "translationX", 0f, Utils.dip2px(context, 130.0f));
        lightAnim1.setDuration(1000);
        lightAnim1.setStartDelay(600);
        // A repeat count of 2 plays the 130 dp sweep three times.
        lightAnim1.setRepeatCount(2);

        lightAnim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Moves the light back to an x of 50 dp and hides it and the star, ready for the
                // next high-level banner.
                lightView.setX(Utils.dip2px(context, 50.0f));
                lightView.setVisibility(View.GONE);
                starView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        animSet.play(in).with(set1).with(lightAnim1).before(out);
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animRoot.setVisibility(View.VISIBLE);
                isAnimPlaying = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animRoot.setVisibility(View.INVISIBLE);
                isAnimPlaying = false;
                displayFromMsgQue();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimPlaying = false;
            }
        });
        return animSet;
    }

    private void displayFromMsgQue(){
        if (msgQue != null) {
            ChatMessage message = msgQue.pollFirst();
            // Skips queued messages that display would ignore: such a message starts no animation,
            // so no end callback would fire and the rest of the queue would wait for the next show
            // call.
            while (message != null && (TextUtils.isEmpty(message.getNickname()) || message.getWealthlevel() < 11)) {
                message = msgQue.pollFirst();
            }
            if(message != null){
                display(message);
            }
        }
    }

    /**
     * @param animType 1 为普通动画，其他为最高等级动画
     */
    public void startEnterRoomAnim(int animType){
        // Type 1 is the normal animation; any other value plays the high-level one.
        if( animType == 1){
            if(mNormalAnmSet == null){
                mNormalAnmSet = getNomalAnimSet(animLayout);
            }
            mNormalAnmSet.start();
        }else{
            if(mMaxLevelAnmSet == null){
                mMaxLevelAnmSet = getHighLevelAnimSet(animLayout,mStarVv,mLightVv);
            }
            mMaxLevelAnmSet.start();
        }
        animLayout.setVisibility(View.VISIBLE);
    }

    public String getLevelName(int wealthLevel) {
        if (levelNameDts == null) {
            levelNameDts = context.getResources().getStringArray(R.array.user_level_name);
        }
        int len = levelNameDts.length;
        // Levels beyond the name array map to its last entry, e.g. with 30 names, level 35 returns
        // index 29.
        if (wealthLevel < len) {
            return levelNameDts[wealthLevel];
        } else {
            return levelNameDts[len - 1];
        }
    }
}
