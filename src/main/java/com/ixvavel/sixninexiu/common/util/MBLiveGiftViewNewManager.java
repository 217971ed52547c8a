/*
 * Shows incoming live-room gift messages in two stacked display slots, driven by the shared
 * LiveGiftMsgDispatcher through mDispatcherHandler. The dispatcher delivers message 3910 for slot
 * one and 3911 for slot two, with a ChatMessage or null in obj, and each slot asks for its next
 * message through getGiftMsg4MessageQueue. A slot plays a slide-in with a count pulse, then either
 * ends on a 2.5 s timer for a single gift or keeps polling for the same continuous key for a
 * grouped gift. When the exit animation ends, the slot clears its state and requests a fresh
 * message, which closes the loop. The occupation flags and continuous keys are the per-slot state
 * shared by the handler, the animation listeners and exitLiveRoom.
 */
package com.ixvavel.sixninexiu.common.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.common.LiveGiftMsgDispatcher;
import com.ixvavel.sixninexiu.lib.jazzypager.ViewHelper;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;
import com.ixvavel.sixninexiu.view.VerticalImageSpan;

/**
 * 双排礼物
 *
 */
public class MBLiveGiftViewNewManager extends BaseManagerBroadcasterListener {

    private Context mContext;
    private View mGiftView;
    private ImageView iv_showgift_icon_one;
    private TextView tv_showgift_info_one;
    private CircularImageView senduser_icon_one;
    private TextView tv_gift_count_one;
    private ImageView iv_showgift_icon_two;
    private TextView tv_showgift_info_two;
    private CircularImageView senduser_icon_two;
    private TextView tv_gift_count_two;
    /**
     * Two separate instances of the same exit animation, so each slot can run its own exit and
     * report to its own listener.
     */
    private Animation giftView_firstout_animation;
    private Animation giftView_secondout_animation;
    private GiftOutAnimationListener fristGiftOutAnimationListener;
    private GiftOutAnimationListener secondGiftOutAnimationListener;
    private AnimatorSet fristAnimatorSet3;//礼物共同第三个动画
    private AnimatorSet secondAnimatorSet3;//礼物共同第三个动画
    private AnimatorSet fristAnimatorSet5;//礼物共同第五个动画
    private AnimatorSet secondAnimatorSet5;//礼物共同第五个动画


    /**
     * Process-wide singleton; the constructor binds mDispatcherHandler to it, so a later manager
     * instance rebinds it to its own handler.
     */
    private LiveGiftMsgDispatcher mbLiveGiftMsgDispatcher;

    /**
     * Private handler codes for the per-slot timers; 3910 and 3911 are the codes the dispatcher
     * uses for slot one and slot two.
     */
    private static final int GET_DOWN_AGAIN = 10001;
    private static final int GET_UP_AGAIN = 10002;
    private static final int DOWN_SINGLE_END = 10003;
    private static final int UP_SINGLE_END = 10004;
    /**
     * True from the start of a slot's entry animation until its exit animation ends; read by
     * isGiftViewShowing.
     */
    public boolean fristViewOccupation = false;
    public boolean secondViewOccupation = false;
    /**
     * Key of the grouped gift a slot is currently showing; an empty string means the slot is not
     * in a grouped sequence.
     */
    public String secondContinuousKey = "";
    public String fristContinuousKey = "";
    View mGiftOneLayout;
    View mGiftTwoLayout;
    View mGiftLightViewOne;
    View mGiftLightViewTwo;

    /**
     * Created with the no-argument Handler constructor, so it uses the looper of the constructing
     * thread and the manager must be built on a looper thread such as the UI thread.
     */
    private Handler mDispatcherHandler = new Handler() {

        // Count of consecutive empty replies to a grouped-gift poll, per slot; reset to 0 whenever
        // a grouped message arrives.
        private int downGetMsgCount = 0;
        private int upGetMsgCount = 0;

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3910://接收1号消息
                    ChatMessage chatMessageOneMsg = (ChatMessage) msg.obj;
                    NSLog.i("MBLiveGiftViewManager", "1号展示位 " + "  从消息队列中取  chatMsg = " + mbLiveGiftMsgDispatcher.makeMsgKey(chatMessageOneMsg));
                    // A null obj is the dispatcher's empty reply to a poll.
                    if (chatMessageOneMsg != null) {//展示礼物
                        if (chatMessageOneMsg.getIsGroup() == 1) {//连发礼物逻辑
                            // Only a new grouped key replays the slide-in; repeats of the same key
                            // just update and pulse the count.
                            if (!fristContinuousKey.equals(mbLiveGiftMsgDispatcher.makeMsgKey(chatMessageOneMsg))) {
                                startFirstInViewAnimation(chatMessageOneMsg);
                            }
                            refershGiftView(3910, chatMessageOneMsg);
                            fristContinuousKey = mbLiveGiftMsgDispatcher.makeMsgKey(chatMessageOneMsg);
                            // Restarts the poll cycle: the pending poll is dropped so only one
                            // GET_DOWN_AGAIN is queued, and the next poll comes 800 ms later.
                            downGetMsgCount = 0;
                            mDispatcherHandler.removeMessages(GET_DOWN_AGAIN);
                            mDispatcherHandler.sendEmptyMessageDelayed(GET_DOWN_AGAIN, 800);
                            NSLog.i("MBLiveGiftViewManager", "1号展示位" + "   第" + downGetMsgCount + "次" + "    从消息队列中取  fristContinuousKey = " + fristContinuousKey + " 连发礼物");
                        } else {//单发礼物逻辑
                            // Clearing the key makes a later null reply for this slot a no-op
                            // instead of a grouped-gift poll.
                            fristContinuousKey = "";
                            // A single gift stays on screen for 2500 ms, after which
                            // DOWN_SINGLE_END starts the exit animation.
                            mDispatcherHandler.sendEmptyMessageDelayed(DOWN_SINGLE_END, 2500);
                            startFirstInViewAnimation(chatMessageOneMsg);
                            // A streamer number of 0 is shown as 1.
                            if (chatMessageOneMsg.getStreamerNum() == 0) {
                                tv_gift_count_one.setText(getTvContent(1));
                            } else {
                                tv_gift_count_one.setText(getTvContent(chatMessageOneMsg.getStreamerNum()));

                            }
                            if (null != fristAnimatorSet3) {
                                fristAnimatorSet3.start();
                            }
                            NSLog.i("MBLiveGiftViewManager", "1号展示位" + "   第" + downGetMsgCount + "次" + "    从消息队列中取  fristContinuousKey = " + fristContinuousKey + " 单发礼物");
                        }
                    } else {
                        // A null reply with no grouped key does nothing, so the slot stays idle
                        // until something else requests a message.
                        if (!TextUtils.isEmpty(fristContinuousKey)) {//连发礼物
                            downGetMsgCount++;
                            mDispatcherHandler.sendEmptyMessageDelayed(GET_DOWN_AGAIN, 1000);
                            NSLog.i("MBLiveGiftViewManager", "1号展示位" + "  连发礼物" + "   第" + downGetMsgCount + "次" + "    从消息队列中取  fristContinuousKey = " + fristContinuousKey);
                        }
                    }
                    break;
                // Same flow as slot one, using the second views, secondContinuousKey,
                // upGetMsgCount, GET_UP_AGAIN and UP_SINGLE_END.
                case 3911://接收2号消息
                    ChatMessage chatMessageTwoMsg = (ChatMessage) msg.obj;
                    NSLog.i("MBLiveGiftViewManager", "2号展示位" + "   从消息队列中取" + "  chatMsg = " + mbLiveGiftMsgDispatcher.makeMsgKey(chatMessageTwoMsg));
                    if (chatMessageTwoMsg != null) {
                        if (chatMessageTwoMsg.getIsGroup() == 1) {//连发礼物逻辑
                            if (!secondContinuousKey.equals(mbLiveGiftMsgDispatcher.makeMsgKey(chatMessageTwoMsg))) {
                                startSecondInViewAnimation(chatMessageTwoMsg);
                            }
                            refershGiftView(3911, chatMessageTwoMsg);
                            secondContinuousKey = mbLiveGiftMsgDispatcher.makeMsgKey(chatMessageTwoMsg);
                            upGetMsgCount = 0;
                            mDispatcherHandler.removeMessages(GET_UP_AGAIN);
                            mDispatcherHandler.sendEmptyMessageDelayed(GET_UP_AGAIN, 800);
                            NSLog.i("MBLiveGiftViewManager", "2号展示位" + "   第" + upGetMsgCount + "次" + "    从消息队列中取  secondContinuousKey = " + secondContinuousKey + "  连发礼物");
                        } else {//单发礼物逻辑
                            secondContinuousKey = "";
                            mDispatcherHandler.sendEmptyMessageDelayed(UP_SINGLE_END, 2500);
                            startSecondInViewAnimation(chatMessageTwoMsg);
                            if (chatMessageTwoMsg.getStreamerNum() == 0) {
                                tv_gift_count_two.setText(getTvContent(1));
                            } else {
                                tv_gift_count_two.setText(getTvContent(chatMessageTwoMsg.getStreamerNum()));
                            }
                            if (null != secondAnimatorSet3) {
                                secondAnimatorSet3.start();
                            }
                            NSLog.i("MBLiveGiftViewManager", "2号展示位" + "   从消息队列中取" + "  chatMsg = " + mbLiveGiftMsgDispatcher.makeMsgKey(chatMessageTwoMsg) + "  单发礼物");
                        }
                    } else {
                        if (!TextUtils.isEmpty(secondContinuousKey)) {//连发礼物
                            upGetMsgCount++;
                            mDispatcherHandler.sendEmptyMessageDelayed(GET_UP_AGAIN, 1000);
                            NSLog.i("MBLiveGiftViewManager", "2号展示位" + "   连发礼物" + "   第" + upGetMsgCount + "次" + "    从消息队列中取  secondContinuousKey = " + secondContinuousKey);
                        }
                    }
                    break;
                case GET_DOWN_AGAIN:
                    // The slot exits after three empty replies. Trace: last grouped message sets
                    // count 0 and polls at +800 ms; the first null gives count 1 and a poll 1000
                    // ms later; the second gives 2, still at most 2, so it polls again; the third
                    // gives 3, so the next tick starts the exit.
                    if (downGetMsgCount <= 2) {
                        getGiftMsg4MessageQueue(3910, fristContinuousKey);
                    } else {
                        startFirstOutViewAnimation();
                    }
                    break;
                case GET_UP_AGAIN:
                    if (upGetMsgCount <= 2) {
                        getGiftMsg4MessageQueue(3911, secondContinuousKey);
                    } else {
                        startSecondOutViewAnimation();
                    }
                    break;
                // End of the 2500 ms single-gift timer.
                case DOWN_SINGLE_END:
                    startFirstOutViewAnimation();
                    break;
                case UP_SINGLE_END:
                    startSecondOutViewAnimation();
                    break;

            }
        }

    };

    /**
     * Builds the count as digit images: each character of the decimal string gets a
     * VerticalImageSpan from the drawable for that digit. For example, 23 becomes "23" with the
     * images for 2 and 3 over indices 0 and 1. It expects a non-negative number.
     */
    public SpannableStringBuilder getTvContent(int number) {
        String str = number + "";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        for (int i = 0; i < str.length(); i++) {
            // Subtracting '0' turns the digit character into its value 0 to 9 for the drawable
            // lookup.
            int iconID = UIUtils.getGiftNumDrawableID(str.charAt(i) - '0');
            VerticalImageSpan imgSpan = new VerticalImageSpan(mContext, iconID);
            spannableStringBuilder.setSpan(imgSpan, i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    /**
     * Inflates the stub into the gift layout, resolves views and animators, then binds the handler
     * to the dispatcher. Binding comes last, so no dispatched message can arrive before the views
     * exist.
     */
    public MBLiveGiftViewNewManager(Context context, ViewStub viewStub, RoomInfo roomInfo) {
        mContext = context;
        /**礼物动画*/
        if (mGiftView == null) {
            viewStub.setLayoutResource(R.layout.mb_live_showgift_layout_new);
            mGiftView = viewStub.inflate();
            findViewByNickName(mGiftView);
        }


        mbLiveGiftMsgDispatcher = LiveGiftMsgDispatcher.getInstance();
        mbLiveGiftMsgDispatcher.initDispatcher(mDispatcherHandler);


    }

    /**
     * Both slots use the same child ids, so each lookup is scoped to its slot's layout.
     * initGiftCountAnima runs last because its animators target the views found here.
     */
    private void findViewByNickName(View giftView) {
        mGiftOneLayout = giftView.findViewById(R.id.showgift_one);
        senduser_icon_one = (CircularImageView) mGiftOneLayout.findViewById(R.id.senduser_icon);
        tv_showgift_info_one = (TextView) mGiftOneLayout.findViewById(R.id.tv_showgift_info);
        iv_showgift_icon_one = (ImageView) mGiftOneLayout.findViewById(R.id.iv_showgift_icon);
        tv_gift_count_one = (TextView) mGiftOneLayout.findViewById(R.id.tv_gift_count);
        mGiftLightViewOne = mGiftOneLayout.findViewById(R.id.iv_live_gift_light);

        mGiftTwoLayout = giftView.findViewById(R.id.showgift_two);
        senduser_icon_two = (CircularImageView) mGiftTwoLayout.findViewById(R.id.senduser_icon);
        tv_showgift_info_two = (TextView) mGiftTwoLayout.findViewById(R.id.tv_showgift_info);
        iv_showgift_icon_two = (ImageView) mGiftTwoLayout.findViewById(R.id.iv_showgift_icon);
        tv_gift_count_two = (TextView) mGiftTwoLayout.findViewById(R.id.tv_gift_count);
        mGiftLightViewTwo = mGiftTwoLayout.findViewById(R.id.iv_live_gift_light);


        // Each exit animation gets its own listener tagged 1 or 2, and the listener decides which
        // slot to reset.
        giftView_firstout_animation = AnimationUtils.loadAnimation(mContext, R.anim.giftview_out);
        fristGiftOutAnimationListener = new GiftOutAnimationListener(1);
        giftView_firstout_animation.setAnimationListener(fristGiftOutAnimationListener);
        giftView_secondout_animation = AnimationUtils.loadAnimation(mContext, R.anim.giftview_out);
        secondGiftOutAnimationListener = new GiftOutAnimationListener(2);
        giftView_secondout_animation.setAnimationListener(secondGiftOutAnimationListener);

        // Both slots, their light views and count texts start hidden. The count text becomes
        // visible only when the slide-in ends.
        mGiftOneLayout.setVisibility(View.GONE);
        mGiftLightViewOne.setVisibility(View.GONE);
        tv_gift_count_one.setVisibility(View.GONE);

        mGiftTwoLayout.setVisibility(View.GONE);
        tv_gift_count_two.setVisibility(View.GONE);
        mGiftLightViewTwo.setVisibility(View.GONE);

        initGiftCountAnima();
    }


    /**
     * Resets a slot when its exit animation ends and pulls the next message for that slot.
     */
    class GiftOutAnimationListener implements Animation.AnimationListener {

        private int tag;
        /**
         * Guards against handling the end twice for one run; onAnimationStart clears it. Each
         * instance only uses the flag matching its tag.
         */
        private boolean fristIsEnd = false;
        private boolean secondIsEnd = false;

        public GiftOutAnimationListener(int i) {
            tag = i;
        }

        @Override
        public void onAnimationEnd(Animation arg0) {
            if (tag == 1 && !fristIsEnd) {
                // Drops any messages still queued under the finished grouped key, so the next
                // request does not replay that combo.
                if (!TextUtils.isEmpty(fristContinuousKey) && null != mbLiveGiftMsgDispatcher) {
                    mbLiveGiftMsgDispatcher.removeQueWithKey(fristContinuousKey);
                }
                fristIsEnd = true;
                // Alpha goes to 0 so the view stays invisible after the animation is cleared; the
                // next entry sets it back to 1.
                mGiftOneLayout.clearAnimation();
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    mGiftOneLayout.setAlpha(0);
                } else {
                    ViewHelper.setAlpha(mGiftOneLayout, 0);
                }
                // The flags are cleared before the request, so a reply can reuse the slot right
                // away.
                fristViewOccupation = false;
                fristContinuousKey = "";
                NSLog.i("MBLiveGiftViewManager", "1号展示位显示结束；获取消息队列中的礼物消息，进入下一次显示礼物");
                // An empty key asks the dispatcher for any message for slot one, not a
                // continuation.
                getGiftMsg4MessageQueue(3910, "");
            }
            if (tag == 2 && !secondIsEnd) {
                if (!TextUtils.isEmpty(secondContinuousKey) && null != mbLiveGiftMsgDispatcher) {
                    mbLiveGiftMsgDispatcher.removeQueWithKey(secondContinuousKey);
                }
                secondIsEnd = true;
                mGiftTwoLayout.clearAnimation();
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    mGiftTwoLayout.setAlpha(0);
                } else {
                    ViewHelper.setAlpha(mGiftTwoLayout, 0);
                }
                secondViewOccupation = false;
                secondContinuousKey = "";
                NSLog.i("MBLiveGiftViewManager", "2号展示位显示结束；获取消息队列中的礼物消息，进入下一次显示礼物");
                getGiftMsg4MessageQueue(3911, "");
            }

        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation arg0) {
            // Re-arms the end guard for each new run of this listener's animation.
            if (tag == 1) {
                fristIsEnd = false;
            }
            if (tag == 2) {
                secondIsEnd = false;
            }

        }
    }


    /**
     * Fills slot one from the message and starts its entry animation; a null message leaves
     * everything unchanged.
     */
    public void startFirstInViewAnimation(ChatMessage chatMessage) {
        if (chatMessage == null)
            return;
        fristViewOccupation = true;
        String text = mContext.getResources().getString(R.string.mb_live_gift_info, chatMessage.getNickname(), chatMessage.getGiftName());
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // The colored span starts at nickname length plus one. For a 3-character nickname, indices
        // 4 to the end are colored.
        ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.live_chat_description_gift)), chatMessage.getNickname().length() + 1, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_showgift_info_one.setText(ssb);
        // The gift icon URL is built from the gift id.
        NsApp.displayImage(iv_showgift_icon_one, "http://img.gifts.example/resource/mobile/image/gift/mgift" + chatMessage.getGid() + ".png");
        // That exact nickname gets the bundled mystery head icon instead of a remote head image.
        if (!"神秘人".equals(chatMessage.getNickname())) {
            NsApp.displayImage(senduser_icon_one, chatMessage.getHeadimage120());
        } else {
            senduser_icon_one.setImageResource(R.drawable.sendgift_mystery_head_icon);
        }
        fristInStartAnima();
    }

    /**
     * Mirror of startFirstInViewAnimation for slot two's views and flag.
     */
    public void startSecondInViewAnimation(ChatMessage chatMessage) {
        if (chatMessage == null)
            return;
        secondViewOccupation = true;
        String text = mContext.getResources().getString(R.string.mb_live_gift_info, chatMessage.getNickname(), chatMessage.getGiftName());
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.live_chat_description_gift)), chatMessage.getNickname().length() + 1, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_showgift_info_two.setText(ssb);
        NsApp.displayImage(iv_showgift_icon_two, "http://img.gifts.example/resource/mobile/image/gift/mgift" + chatMessage.getGid() + ".png");
        if (!"神秘人".equals(chatMessage.getNickname())) {
            NsApp.displayImage(senduser_icon_two, chatMessage.getHeadimage120());
        } else {
            senduser_icon_two.setImageResource(R.drawable.sendgift_mystery_head_icon);
        }
        secondInStartAnima();
    }

    /**
     * 刷新礼物连发个数
     *
     * @param viewTag       礼物显示的位置
     * @param chatMessage   礼物消息
     */
    public void refershGiftView(int viewTag, ChatMessage chatMessage) {
        SpannableStringBuilder ssb;
        // A streamer number of 0 is shown as 1, matching the single-gift path.
        if (chatMessage.getStreamerNum() == 0) {
            ssb = getTvContent(1);
        } else {
            ssb = getTvContent(chatMessage.getStreamerNum());
        }
        // Only 3910 and 3911 are handled; any other tag leaves both slots unchanged.
        if (viewTag == 3910 && null != tv_gift_count_one) {
            tv_gift_count_one.setText(ssb);
            if (null != fristAnimatorSet3) {
                fristAnimatorSet3.start();
            }
            return;
        }

        if (viewTag == 3911 && null != tv_gift_count_two) {
            tv_gift_count_two.setText(ssb);
            if (null != secondAnimatorSet3) {
                secondAnimatorSet3.start();
            }
            return;
        }
    }

    /**
     * 展示位1退场动画
     */
    public void startFirstOutViewAnimation() {
        NSLog.i("MBLiveGiftViewManager", "1号展示位隐藏动画开始执行");
        // Clearing first lets the exit restart from its beginning even if it is already running.
        mGiftOneLayout.clearAnimation();
        mGiftOneLayout.startAnimation(giftView_firstout_animation);
    }

    public void startSecondOutViewAnimation() {
        NSLog.i("MBLiveGiftViewManager", "2号展示位隐藏动画开始执行");
        mGiftTwoLayout.clearAnimation();
        mGiftTwoLayout.startAnimation(giftView_secondout_animation);
    }

    /**
     * The flag selects the slot (3910 or 3911), and the key limits the request to that grouped
     * gift; an empty key asks for any message. Nothing is requested if the dispatcher is null.
     */
    public void getGiftMsg4MessageQueue(int flag, String key) {
        if (mbLiveGiftMsgDispatcher != null) {
            mbLiveGiftMsgDispatcher.dispatcherMsgTo(flag, key);
        }
    }


    /**
     * Lazily recreates and rebinds the dispatcher if the field is null, so callers always get one
     * bound to this handler.
     */
    public LiveGiftMsgDispatcher getGiftMsgDispatcher() {
        if (mbLiveGiftMsgDispatcher == null) {
            mbLiveGiftMsgDispatcher = LiveGiftMsgDispatcher.getInstance();
            mbLiveGiftMsgDispatcher.initDispatcher(mDispatcherHandler);
        }
        return mbLiveGiftMsgDispatcher;
    }

    @SuppressLint("NewApi")
    public void fristInStartAnima() {
        // Set 5 slides the slot in, then runs set 3's count pulse and light sweep.
        fristAnimatorSet5.start();
        if (Build.VERSION.SDK_INT >= 11) {
            // Restores the opacity the exit listener set to 0.
            mGiftOneLayout.setAlpha(1.0f);
        } else {
            ViewHelper.setAlpha(mGiftOneLayout, 1.0f);
        }

        // The slot and its light become visible in the same call that starts the animation.
        mGiftLightViewOne.setVisibility(View.VISIBLE);
        mGiftOneLayout.setVisibility(View.VISIBLE);
    }

    @SuppressLint("NewApi")
    public void secondInStartAnima() {
        secondAnimatorSet5.start();
        if (Build.VERSION.SDK_INT >= 11) {
            mGiftTwoLayout.setAlpha(1.0f);
        } else {
            ViewHelper.setAlpha(mGiftTwoLayout, 1.0f);
        }
        mGiftLightViewTwo.setVisibility(View.VISIBLE);
        mGiftTwoLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Builds the animators for both slots; every target view must already be resolved. Slot one
     * totals 200 ms slide then 300 ms pulse, 500 ms; slot two totals 300 ms slide then 200 ms
     * light, 100 ms and 200 ms scale, also 500 ms.
     */
    public void initGiftCountAnima() {
        AccelerateDecelerateInterpolator insertpt = new AccelerateDecelerateInterpolator();

        //第一个动画
        ObjectAnimator fristFirstAnimator = ObjectAnimator.ofFloat(mGiftOneLayout, "translationX", new float[]{Utils.dip2px(mContext, -250.0f), 0.0f});
        // Slot one's layout slides from -250 dp to 0 over 200 ms.
        fristFirstAnimator.setDuration(200);
        fristFirstAnimator.setInterpolator(insertpt);
        fristFirstAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The count text appears only once the slot has slid into place.
                tv_gift_count_one.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

        });

        //第二个动画
        ObjectAnimator fristSecondAnimator = ObjectAnimator.ofFloat(mGiftLightViewOne, "translationX", new float[]{Utils.dip2px(mContext, -180.0f), 0.0f});
        fristSecondAnimator.setDuration(300);
        fristSecondAnimator.setInterpolator(insertpt);
        fristSecondAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The light view is shown only while its sweep runs, then hidden again.
                mGiftLightViewOne.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                mGiftLightViewOne.setVisibility(View.VISIBLE);
            }

        });

        //第三个动画
        ObjectAnimator fristThirdAnimator = ObjectAnimator.ofFloat(mGiftLightViewOne, "alpha", new float[]{0.0f, 1.0f});
        // The light fades in over the first 60 ms of its sweep.
        fristThirdAnimator.setDuration(60);

        //第四个动画
        ObjectAnimator fristFourAnimator_first = ObjectAnimator.ofFloat(tv_gift_count_one, "scaleX", new float[]{2f, 0.5f});
        // The count shrinks from 2x to 0.5x in 100 ms.
        fristFourAnimator_first.setDuration(100);
        ObjectAnimator fristFourAnimator_two = ObjectAnimator.ofFloat(tv_gift_count_one, "scaleY", new float[]{2f, 0.5f});
        fristFourAnimator_two.setDuration(100);
        // The count then grows back through 1.2x, holds, and settles at 1.0 over 200 ms.
        ObjectAnimator fristFourAnimator_three = ObjectAnimator.ofFloat(tv_gift_count_one, "scaleX", new float[]{0.5f, 1.2f, 1.2f, 1.0f});
        fristFourAnimator_three.setDuration(200);
        ObjectAnimator fristFourAnimator_four = ObjectAnimator.ofFloat(tv_gift_count_one, "scaleY", new float[]{0.5f, 1.2f, 1.2f, 1.0f});
        fristFourAnimator_four.setDuration(200);
        AnimatorSet fristFourAnimator = new AnimatorSet();
        fristFourAnimator.play(fristFourAnimator_three).with(fristFourAnimator_four);

        //第三步动画
        fristAnimatorSet3 = new AnimatorSet();
        // Every Builder call relates to the play() anchor: the 100 ms shrink runs with the light
        // slide and fade, and the 200 ms regrow follows the shrink. Slot one's set lasts max(300,
        // 100 + 200) = 300 ms.
        fristAnimatorSet3.play(fristFourAnimator_first).with(fristFourAnimator_two).before(fristFourAnimator).with(fristSecondAnimator).with(fristThirdAnimator);

        //第5步动画
        fristAnimatorSet5 = new AnimatorSet();
        // The slide-in comes first, and the count pulse starts only after it ends.
        fristAnimatorSet5.play(fristFirstAnimator).before(fristAnimatorSet3);


        //第一个动画
        ObjectAnimator secondFirstAnimator = ObjectAnimator.ofFloat(mGiftTwoLayout, "translationX", new float[]{Utils.dip2px(mContext, -250.0f), 0.0f});
        // Slot two slides in over 300 ms, while its light sweep below runs 200 ms; the timings
        // differ from slot one.
        secondFirstAnimator.setDuration(300);
        secondFirstAnimator.setInterpolator(insertpt);
        secondFirstAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                tv_gift_count_two.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

        });

        //第二个动画
        ObjectAnimator secondSecondAnimator = ObjectAnimator.ofFloat(mGiftLightViewTwo, "translationX", new float[]{Utils.dip2px(mContext, -180.0f), 0.0f});
        secondSecondAnimator.setDuration(200);
        secondSecondAnimator.setInterpolator(insertpt);
        secondSecondAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mGiftLightViewTwo.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                mGiftLightViewTwo.setVisibility(View.VISIBLE);
            }

        });

        //第三个动画
        ObjectAnimator secondThirdAnimator = ObjectAnimator.ofFloat(mGiftLightViewTwo, "alpha", new float[]{0.0f, 1.0f});
        secondThirdAnimator.setDuration(60);

        //第四个动画
        ObjectAnimator secondFourAnimator_first = ObjectAnimator.ofFloat(tv_gift_count_two, "scaleX", new float[]{2f, 0.5f});
        secondFourAnimator_first.setDuration(100);
        ObjectAnimator secondFourAnimator_two = ObjectAnimator.ofFloat(tv_gift_count_two, "scaleY", new float[]{2f, 0.5f});
        secondFourAnimator_two.setDuration(100);
        ObjectAnimator secondFourAnimator_three = ObjectAnimator.ofFloat(tv_gift_count_two, "scaleX", new float[]{0.5f, 1.2f, 1.2f, 1.0f});
        secondFourAnimator_three.setDuration(200);
        ObjectAnimator secondFourAnimator_four = ObjectAnimator.ofFloat(tv_gift_count_two, "scaleY", new float[]{0.5f, 1.2f, 1.2f, 1.0f});
        secondFourAnimator_four.setDuration(200);
        AnimatorSet secondFourAnimator = new AnimatorSet();
        secondFourAnimator.play(secondFourAnimator_three).with(secondFourAnimator_four);

        //第三步动画
        secondAnimatorSet3 = new AnimatorSet();
        secondAnimatorSet3.play(secondFourAnimator_first).with(secondFourAnimator_two).before(secondFourAnimator).with(secondSecondAnimator).with(secondThirdAnimator);

        //第5步动画
        secondAnimatorSet5 = new AnimatorSet();
        secondAnimatorSet5.play(secondFirstAnimator).before(secondAnimatorSet3);

    }

    /**
     * Releases the dispatcher's data and resets both slots' keys and flags, only when a dispatcher
     * exists. Pending handler messages are not removed here.
     */
    public void exitLiveRoom() {
        if (mbLiveGiftMsgDispatcher != null) {
            mbLiveGiftMsgDispatcher.releaseData();
            fristContinuousKey = "";
            fristViewOccupation = false;
            secondContinuousKey = "";
            secondViewOccupation = false;
        }
    }

    /**
     * True while either slot is between its entry start and its exit end.
     */
    public boolean isGiftViewShowing() {
        return fristViewOccupation || secondViewOccupation;
    }

    /**
     * Hides or shows the whole gift container without touching slot state or timers.
     */
    public void hide() {
        if (mGiftView != null) {
            mGiftView.setVisibility(View.GONE);
        }
    }

    public void show() {
        if (mGiftView != null) {
            mGiftView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * On the room-closing action, all pending slot timers and polls are dropped before the
     * receiver is unregistered, so no slot callback runs afterwards.
     */
    public void onReceive(final String action, final int type, Bundle data) {
        super.onReceive(action, type, data);

        if ("action_closeing_liveroom".equals(action)) {
            mDispatcherHandler.removeCallbacksAndMessages(null);
            unregisterReceiver();
        }
    }

    /**
     * Adds the room-closing action to the filter the base class prepares.
     */
    public void setBroadcastFilter(IntentFilter filter) {
        super.setBroadcastFilter(filter);
        filter.addAction("action_closeing_liveroom");

    }


    @Override
    public void unregisterReceiver() {
        // registerReceiver here always returns true, so this always unregisters the inherited
        // receiver.
        if (registerReceiver()) {
            AppBroadcastHelper.getInstance().getBroadcast().unregisterReceiver(receiver);
        }
    }


    @Override
    public boolean registerReceiver() {
        // Returns true without registering anything itself.
        return true;
    }

}
