/*
 * A lottery-style betting game view: it shows four bet items and four chip values, lets the user
 * place at most one bet per item during the betting phase, then spins a strip of spirit images to
 * the drawn result and reports win or loss. The host drives it by calling onStatusChange for each
 * game phase, setBetResult with each server reply to a bet, and showResult with the drawn nid.
 * Bets go out through an injected GameClientManager. The bet cache mBetOnTemp is shared by the bet
 * panel, the settlement step and hasBetInfo. Delayed work runs on mHandler, on the main looper,
 * and release() stops the countdown, the handler and the animation.
 */
package com.ixvavel.sixninexiu.view.game;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.CupidAdapter;
import com.ixvavel.sixninexiu.adapter.CupidBetOnPanelAdapter;
import com.ixvavel.sixninexiu.adapter.CupidBgAdapter;
import com.ixvavel.sixninexiu.adapter.CupidChipListAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.GameBodyInfo;
import com.ixvavel.sixninexiu.bean.GameMessage;
import com.ixvavel.sixninexiu.common.inter.OnRecyclerViewItemClick;
import com.ixvavel.sixninexiu.common.util.GameClientManager;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.view.AutoPollRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

/**
 * Receives bet-button clicks through OnClickListener and registers itself as the countdown
 * manager's listener in initData.
 */
public class CupidView extends FrameLayout implements View.OnClickListener, GmCoutDownManager.CountDownListener {

    /**
     * Handler message codes: the award message plays the spin and then queues the account message,
     * which settles the bets one second later.
     */
    private static final int MSG_SHOW_ACCOUNT_RESULT = 0;
    private static final int MSG_SHOW_AWARD_RESULT = 2;
    ImageView mCupidImg;
    AutoPollRecyclerView mCupidBg;
    AutoPollRecyclerView mCupidLucky;
    AnimatorSet mSpiritAnimatorSet;

    Context context;
    View mainView;

    /**
     * File paths of the spirit images, in the order the lucky strip shows them;
     * getSpiritPosInSource indexes into this list.
     */
    ArrayList<String> mCupidSpiritDatas = new ArrayList<>();
    ArrayList<String> mCupidBgDatas = new ArrayList<>();
    GmCoutDownManager mGmCoutDownManager;

    View mCountDownView;
    ImageView mCountDownTitle;
    TextView mCountDownContent;


    View mBetOnBtn;

    /**
     * The four chip values offered in the gift popup, filled by initBetData.
     */
    ArrayList<BetOnGift> mBetonGifts = new ArrayList<>();
    /**
     * The bettable items shown in the panel; their giftResId marks a placed bet and is cleared
     * after each round.
     */
    ArrayList<BetOnItem> mBetonItems = new ArrayList<>();

    GameClientManager mGameClientManager = null;


    LinearLayoutManager mRcLLManager;
    View mBetOnPannelLayout;
    CupidBetOnPanelAdapter mCupidBetOnPanelAdapter;
    LinearLayoutManager mCupidBgManager;
    PopupWindow mChipPop;


    /**
     * 下注结果缓存
     */
    Map<String, BetOnItem> mBetOnTemp = new HashMap<>();



    View resultLayout;
    ImageView mBuyResultIv;
    TextView mResultDescTv;
    /**
     * Shared between the award handler and the spirit animation listener: true tells the listener
     * to stop looping when the current cycle ends; the listener sets it back to false.
     */
    boolean isGetResult = false;


    GameLinstener mGameLinstener;

    /**
     * onGameCircleEnd is called once a round's bets have been settled and cleared.
     */
    public interface GameLinstener {
        public void onGameCircleEnd();
    }

    public void setGameListener(GameLinstener mGameLinstener) {
        this.mGameLinstener = mGameLinstener;
    }

    public CupidView(@NonNull Context context) {
        super(context);
    }

    /**
     * Only this constructor runs the setup. The order matters: the image lists must be filled
     * before init hands them to the adapters, and init must inflate the layout before initData
     * looks up the panel and countdown views.
     */
    public CupidView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initCupidNeedDatas();
        init(context);
        initData();
    }

    public CupidView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * initBetData must run before initBetPannel, because the panel adapter is given mBetonItems.
     * The countdown manager needs mCountDownView, which init has already found.
     */
    private void initData() {

        //数据初始化
        initBetData();
        initBetPannel(mainView);

        mGmCoutDownManager = new GmCoutDownManager();
        mGmCoutDownManager.init(context, mCountDownView);
        mGmCoutDownManager.setCountDownListener(this);
    }

    /**
     * Drops every pending handler message, including queued award and settlement steps, and nulls
     * mHandler. The delayed start posted in onStatusChange checks for that null.
     */
    public void release() {

        if (mGmCoutDownManager != null) {
            mGmCoutDownManager.relese();
            mGmCoutDownManager = null;
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (mSpiritAnimatorSet != null) {
            mSpiritAnimatorSet.cancel();
            mSpiritAnimatorSet = null;
        }


    }


    /**
     * Inflates the layout into this view and wires the two horizontal auto-scrolling strips, lucky
     * spirits and cloud background, to adapters over the lists built by initCupidNeedDatas.
     */
    void init(Context context) {
        this.context = context;
        mainView = LayoutInflater.from(context).inflate(R.layout.gm_cupid_layout, this);

        mCupidBg = (AutoPollRecyclerView) mainView.findViewById(R.id.apr_cupid_bg);
        mCupidLucky = (AutoPollRecyclerView) mainView.findViewById(R.id.apr_cupid_lucky);
        mCupidImg = (ImageView) mainView.findViewById(R.id.iv_cupid);
        mCountDownTitle = (ImageView) mainView.findViewById(R.id.iv_countdown_title);
        mCountDownContent = (TextView) mainView.findViewById(R.id.tv_count_down);
        resultLayout = mainView.findViewById(R.id.ll_result);
        mResultDescTv = (TextView) mainView.findViewById(R.id.tv_result_desc);
        mBuyResultIv = (ImageView) mainView.findViewById(R.id.iv_result);

        mCountDownView = mainView.findViewById(R.id.gd_countdown);


        CupidAdapter spiritAdapter = new CupidAdapter(context, mCupidSpiritDatas);
        final CupidBgAdapter bgAdapter = new CupidBgAdapter(context, mCupidBgDatas);

        // mRcLLManager is kept because showLuckySpirit reads the first visible position from it to
        // work out where to stop.
        mRcLLManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mCupidLucky.setLayoutManager(mRcLLManager);
        mCupidLucky.setAdapter(spiritAdapter);

        mCupidBgManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mCupidBg.setLayoutManager(mCupidBgManager);
        mCupidBg.resetSpanValue(context, 2200);
        mCupidBg.setAdapter(bgAdapter);

        mBetOnBtn = mainView.findViewById(R.id.iv_bet_on);

        mBetOnBtn.setOnClickListener(this);

    }

    /**
     * Eleven spirit images; after initCupidNeedDatas, nid n maps to cupid_n.
     */
    int[] mCupidDrawableIds = {
            R.drawable.cupid_01,
            R.drawable.cupid_02,
            R.drawable.cupid_03,
            R.drawable.cupid_04,
            R.drawable.cupid_05,
            R.drawable.cupid_06,
            R.drawable.cupid_07,
            R.drawable.cupid_08,
            R.drawable.cupid_09,
            R.drawable.cupid_10,
            R.drawable.cupid_11
    };

    /**
     * Builds four chip values, 100, 1000, 10000 and 100000, and the bet items from two
     * string-array resources.
     */
    private void initBetData() {

        BetOnGift gift_1 = new BetOnGift();
        BetOnGift gift_2 = new BetOnGift();
        BetOnGift gift_3 = new BetOnGift();
        BetOnGift gift_4 = new BetOnGift();

        gift_1.resId = R.drawable.betlist_gift1;
        gift_2.resId = R.drawable.betlist_gift2;
        gift_3.resId = R.drawable.betlist_gift3;
        gift_4.resId = R.drawable.betlist_gift4;

        gift_1.name = "玫瑰";
        gift_2.name = "色孩";
        gift_3.name = "约么";
        gift_4.name = "兰博";

        gift_1.price = 100;
        gift_2.price = 1000;
        gift_3.price = 10000;
        gift_4.price = 100000;

        mBetonGifts.add(gift_1);
        mBetonGifts.add(gift_2);
        mBetonGifts.add(gift_3);
        mBetonGifts.add(gift_4);

        // itemNames and itemNids must be the same length and hold no more than the four icons in
        // items. Otherwise the loop indexes past an array.
        String[] itemNames = context.getResources().getStringArray(R.array.gm_bet_item_desc);
        String[] itemNids = context.getResources().getStringArray(R.array.gm_bet_item_nids);

        int[] items = {
                R.drawable.betlist_1,
                R.drawable.betlist_2,
                R.drawable.betlist_3,
                R.drawable.betlist_4,
        };

        for (int i = 0; i < itemNames.length; i++) {
            BetOnItem item = new BetOnItem();
            item.nid = itemNids[i];
            item.desc = itemNames[i];
            item.resId = items[i];

            // Each description must hold a line break. The first line becomes the shown name and
            // the second becomes the payout multiple.
            String[] split = item.desc.split("\n");
            item.name = split[0];
            item.time = split[1];

            mBetonItems.add(item);
        }


    }

    /**
     * Adds the spirit paths in reverse, so index k holds cupid_(11-k). getSpiritPosInSource uses
     * the same ordering: nid n gives index 11 - n, which is cupid_n. For example, nid 1 gives
     * index 10, which is cupid_01.
     */
    private void initCupidNeedDatas() {
        for (int i = mCupidDrawableIds.length - 1; i >= 0; i--) {
            mCupidSpiritDatas.add(Utils.getDrawablePath(mCupidDrawableIds[i]));
        }

        mCupidBgDatas.add(Utils.getDrawablePath(R.drawable.yun1));
        mCupidBgDatas.add(Utils.getDrawablePath(R.drawable.yun2));
        mCupidBgDatas.add(Utils.getDrawablePath(R.drawable.yun3));
    }

    /**
     * The panel enforces one bet per item: a click opens the chip popup only when mBetOnTemp has
     * no entry for that item's nid.
     */
    private void initBetPannel(final View mainView) {

        mBetOnPannelLayout = mainView.findViewById(R.id.il_bet_layout);
        RecyclerView rcBetList = (RecyclerView) mainView.findViewById(R.id.rc_bet_on_choice);
        rcBetList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mCupidBetOnPanelAdapter = new CupidBetOnPanelAdapter(context, mBetonItems, new OnRecyclerViewItemClick() {
            @Override
            public void onItemClick(int position, View view) {
                // The adapter must tag each item view with its BetOnItem; the gift popup reads the
                // same tag later to find the nid.
                BetOnItem betOnItem = (BetOnItem) view.getTag();

                //已下注，不能重复下注
                BetOnItem item = mBetOnTemp.get(betOnItem.nid);
                if (item == null) {
                    showGiftListPop(view);
                }

            }
        });
        rcBetList.setAdapter(mCupidBetOnPanelAdapter);


    }

    /**
     * Called 500 ms after the account phase starts. It clears any leftover result flag, starts
     * both strips scrolling and starts the spirit bob loop.
     */
    public void startGoodLuck() {

        isGetResult = false;
        mCupidLucky.start();
        mCupidBg.start();
        startCupidSpiritAnim(mCupidImg);
    }

    //转圈王动画
    public void showLuckySpirit(String nid) {
        //转圈圈

        int spiritPosInSource = getSpiritPosInSource(nid);
        if (spiritPosInSource == -1) {
            MyToast.MakeSysToast(context, "开奖结果异常，请联系客服。");
        }
        // Picks a stop position past the current one that lands on the drawn spirit. Example: 11
        // spirits, first visible 25, nid "4" gives source index 7, and 7 - 25 % 11 + 11 + 25 = 7 -
        // 3 + 36 = 40. Since 40 % 11 = 7, the strip scrolls forward 15 positions.
        int fp = mRcLLManager.findFirstVisibleItemPosition();
        int target = spiritPosInSource - fp % mCupidSpiritDatas.size() + mCupidSpiritDatas.size() + fp;
        mCupidLucky.stop();

        mCupidLucky.smoothScrollToPosition(target);

        // Lets the background run another 250 ms after the spirit strip begins its final scroll,
        // and then stops it.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mCupidBg.stop();
            }
        }, 250);


    }


    /**
     * Bobs the image down 80 px, up to -80 px and back to 0. The listener below restarts the set
     * each time it ends, until a result arrives.
     */
    private void startCupidSpiritAnim(View view) {

        ObjectAnimator oa1 = ObjectAnimator.ofFloat(view, "translationY", 0, 80);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(view, "translationY", 80, -80);
        ObjectAnimator oa3 = ObjectAnimator.ofFloat(view, "translationY", -80, 0);


        mSpiritAnimatorSet = new AnimatorSet();
        mSpiritAnimatorSet.setInterpolator(new LinearInterpolator());
        // An AnimatorSet duration applies to every child, so each of the three moves takes 1600 ms
        // and one bob cycle takes 4800 ms.
        mSpiritAnimatorSet.setDuration(200 * 8);
        mSpiritAnimatorSet.playSequentially(oa1, oa2, oa3);
        mSpiritAnimatorSet.start();
        NSLog.bfE("start M");

        // The listener is added after start(), but before any callback can fire on this thread, so
        // the first cycle's end is still seen.
        mSpiritAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // release() nulls the field, so a cycle that ends after release does not restart.
                if (mSpiritAnimatorSet == null) return;

                NSLog.bfE("onAnimationEnd = " + isGetResult);

                // With no result yet, the set loops. Once the award handler has set isGetResult
                // and called end(), this branch clears the flag, so the next round starts clean.
                if (!isGetResult) {
                    mSpiritAnimatorSet.start();
                    NSLog.bfE("start-");

                } else {

                    isGetResult = false;
                    mSpiritAnimatorSet.cancel();
                    NSLog.bfE("cancle-");


                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancel also clears the flag, so a cancelled round does not leave the next one
                // primed to stop.
                isGetResult = false;
                NSLog.bfE("onAnimationCancel-");

            }

            @Override
            public void onAnimationRepeat(Animator animation) {


            }


        });


    }


    /**
     * 查找对应精灵在集合中的位置
     */
    private int getSpiritPosInSource(String nid) {

        // Source index is list size minus the nid. For example, 11 - 4 = 7. A nid that is not a
        // number yields -1.
        try {
            int nidNumber = Integer.parseInt(nid);
            return mCupidSpiritDatas.size() - nidNumber;
        } catch (NumberFormatException e) {
        }

        return -1;


    }

    /**
     * Runs on the main looper, so both steps touch views on the UI thread. The award step fires
     * 8.2 s after showResult, and settlement follows one second later.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                //结算
                case MSG_SHOW_ACCOUNT_RESULT:

                    // Settlement order matters: the result text is built from mBetOnTemp before
                    // the cache is cleared. The panel is reset and the listener is told the round
                    // is over only after that.
                    String nid = (String) msg.obj;
                    showBetOnResult(nid);
                    resetPannel();
                    resetBetonTempData();

                    if (mGameLinstener != null) {
                        mGameLinstener.onGameCircleEnd();
                    }
                    break;

                //开奖
                case MSG_SHOW_AWARD_RESULT:
                    // The flag must be set before end(). end() fires onAnimationEnd synchronously,
                    // and the listener stops looping only if it sees the flag, leaving the image
                    // at translation 0.
                    String awardNid = (String) msg.obj;
                    isGetResult = true;
                    showLuckySpirit(awardNid);

                    if (mSpiritAnimatorSet != null) {
                        mSpiritAnimatorSet.end();
                    }

                    // Settlement is delayed one second so the spirit strip can finish its scroll
                    // to the winner first.
                    Message message = mHandler.obtainMessage();
                    message.what = MSG_SHOW_ACCOUNT_RESULT;
                    message.obj = awardNid;
                    mHandler.sendMessageDelayed(message, 1000);
                    break;
            }

        }
    };


    /**
     * Phase codes passed to onStatusChange as gs.
     */
    public final static int GM_STATUS_PREPARE = 1;//准备阶段
    public final static int GM_STATUS_BET_ON = 2;//下注阶段
    public final static int GM_STATUS_ACCOUNT = 3;//开奖阶段


    /**
     * Gates the bet button, which works only in the betting phase, and showResult, which works
     * only in the account phase.
     */
    public int currentStatus = GM_STATUS_PREPARE;

    /**
     * Starts each phase from the server's remaining time. Preparation runs a type-1 countdown,
     * betting runs a type-2 countdown and opens the panel, and the account phase closes the panel
     * and its popup before starting the spin.
     */
    public void onStatusChange(int gs, GameMessage message) {

        int countDown = message.getMsgbody().getLessTime();

        currentStatus = gs;
        NSLog.bfE("gs = " + gs);
        switch (gs) {

            //准备开奖
            case GM_STATUS_PREPARE:

                // Preparation is stretched by the message body's status: 12 extra seconds for
                // status 2 and 6 for status 3. Example: 5 s left with status 2 counts down from
                // 17.
                if (message.getMsgbody().getStatus() == 2) {
                    countDown += 12;
                } else if (message.getMsgbody().getStatus() == 3) {
                    countDown += 6;
                }

                mGmCoutDownManager.startCountDown(countDown, 1);

                break;
            //开始下注
            case GM_STATUS_BET_ON:
                // A remaining time of -1 is replaced with a 19-second betting countdown.
                if (countDown == -1) {
                    countDown = 19;
                }
                mGmCoutDownManager.startCountDown(countDown, 2);

                openPannel();

                break;
            //停止下注  正在开奖
            case GM_STATUS_ACCOUNT:

                closePannel();

                NSLog.bfE("____gmStatus = GM_STATUS_ACCOUNT");

                // The 500 ms delay lets the panel close before the spin starts.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // release() nulls mHandler, so a start still pending after release is skipped.
                        if (mHandler == null) return;
                        startGoodLuck();
                    }
                }, 500);
                break;
        }


    }

    /**
     * Shows a result only when the user bet this round. Nid "11" is the all-win case, a nid the
     * user bet on is a single win, and any other nid shows a loss naming the drawn spirit.
     */
    private void showBetOnResult(String nid) {

        if (mBetOnTemp.size() > 0) {

            //如果全中，显示全中结果
            if (TextUtils.equals(nid, "11")) {

                //所有下注的倍数总和
                int times = 0;
                // All-win multiple is the sum of getTimeByNid over every bet. Example: bets on
                // nids 2 and 7 give 10 + 5 = 15.
                Set<String> strings = mBetOnTemp.keySet();
                for (String key : strings) {
                    BetOnItem betOnItem = mBetOnTemp.get(key);
                    times += getTimeByNid(betOnItem.nid);
                }

                mBuyResultIv.setImageResource(R.drawable.gm_cupid_result_win);
                mResultDescTv.setText(context.getResources().getString(R.string.tips_gm_cupid_win_all, "雅典娜", times));

            } else {

                //若单项中奖，显示中X奖，赔率XX
                BetOnItem item = mBetOnTemp.get(nid);
                // The single-win text uses the item's name and its multiple, both taken from the
                // resource description.
                if (item != null) {
                    mBuyResultIv.setImageResource(R.drawable.gm_cupid_result_win);
                    mResultDescTv.setText(context.getResources().getString(R.string.tips_gm_cupid_win, item
                            .name, item.time));

                } else {
                    //若您所选的图标未中奖，开出的是XXX，很抱歉
                    mBuyResultIv.setImageResource(R.drawable.gm_cupid_result_loss);

                    // The loss text names the drawn result through Utils.getGodNameByNid, not
                    // through the bet items.
                    String resultName = Utils.getGodNameByNid(nid);
                    mResultDescTv.setText(context.getResources().getString(R.string.tips_gm_cupid_loss, resultName));

                }

            }

            resultLayout.setVisibility(VISIBLE);

            // The result banner hides itself after 2 seconds.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    resultLayout.setVisibility(GONE);
                }
            }, 2000);
        }
    }

    /**
     * 重置面板
     */
    private void resetPannel() {
        // Setting giftResId back to -1 removes each item's chip mark from the panel.
        for (BetOnItem item : mBetonItems) {
            item.giftResId = -1;
        }
        mCupidBetOnPanelAdapter.notifyDataSetChanged();
    }

    private void resetBetonTempData() {
        mBetOnTemp.clear();
    }


    /**
     * Tracks whether the bet panel is expanded; showOrDissPannel keeps it in step with the
     * animation.
     */
    boolean isShown = false;

    /**
     * True while the user has at least one bet in the current round, from a confirmed bet or one
     * restored by handlerBetInfo.
     */
    public boolean hasBetInfo() {

        return mBetOnTemp != null && mBetOnTemp.size() > 0;
    }

    /**
     * One chip choice: its icon, label and bet amount. The price is both what is sent to the
     * server and what the balance is checked against.
     */
    public static class BetOnGift {
        public String name;
        public int resId;
        public int price;

    }

    /**
     * One bettable item. nid is the key used for bets, results and mBetOnTemp.
     */
    public static class BetOnItem {
        public String nid;//下注id
        public String name;//显示的名称
        public String desc;//格式化下的描述
        public String time;//下注的倍数
        public int resId;//资源id
        /**
         * -1 means no chip is shown for this item.
         */
        public int giftResId = -1;//下注礼物的资源id
        public boolean isBeton;//是否已下注
    }


    @Override
    public void onClick(View v) {
        // The bet button toggles the panel, but only during the betting phase; in any other phase
        // it shows a toast.
        if (v.getId() == R.id.iv_bet_on) {
            if (currentStatus == GM_STATUS_BET_ON) {
                isShown = !isShown;
                showOrDissPannel(isShown);
            } else {
                MyToast.MakeToast(context, "当前阶段不允许该操作！");
            }
        }
    }


    /**
     * Animates the panel's layout height between 0 and 114 dp over 200 ms, setting the height on
     * every frame, and records the new state in isShown.
     */
    private void showOrDissPannel(boolean isShow) {


        this.isShown = isShow;
        ValueAnimator valueAnimator;
        ValueAnimator.AnimatorUpdateListener updateListener;

        if (isShow) {
            valueAnimator = ValueAnimator.ofFloat(0, Utils.dip2px(context, 114));
            updateListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    ViewGroup.LayoutParams lp = mBetOnPannelLayout.getLayoutParams();
                    lp.height = (int) value;
                    mBetOnPannelLayout.setLayoutParams(lp);

                }
            };
        } else {
            //收起
            valueAnimator = ValueAnimator.ofFloat(Utils.dip2px(context, 114), 0);
            updateListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    ViewGroup.LayoutParams lp = mBetOnPannelLayout.getLayoutParams();
                    lp.height = (int) value;
                    mBetOnPannelLayout.setLayoutParams(lp);
                }
            };
        }

        valueAnimator.removeAllUpdateListeners();
        valueAnimator.addUpdateListener(updateListener);
        valueAnimator.setDuration(200);
        valueAnimator.start();
    }

    /**
     * Opening and closing check isShown first, so a phase change never replays an animation for a
     * panel already in that state.
     */
    private void openPannel() {
        if (!isShown) {
            showOrDissPannel(true);
        }
    }

    /**
     * Also dismisses any open chip popup, so no bet can be picked after betting closes.
     */
    private void closePannel() {

        if (isShown) {
            showOrDissPannel(false);
        }
        if (mChipPop != null) {
            if (mChipPop.isShowing()) {
                mChipPop.dismiss();
            }
        }
    }

    /**
     * Builds a focusable popup listing the chips, places it above the clicked item's gold icon,
     * and sends a bet for the chosen chip if the balance covers it.
     */
    private void showGiftListPop(final View targetView) {

        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_beton_list, null, false);
        // The popup is 112 dp wide and focusable, and with the transparent background set below it
        // closes on an outside touch.
        mChipPop = new PopupWindow(contentView, Utils.dip2px(context, 112), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_pop_chip_list);

        final CupidChipListAdapter mAdapter = new CupidChipListAdapter(context, mBetonGifts);
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (Utils.isNotClickable()) return;

                // The popup is dismissed before the balance check, so it closes even when the bet
                // is refused.
                mChipPop.dismiss();
                BetOnItem tag = (BetOnItem) targetView.getTag();

                BetOnGift item = mAdapter.getItem(position);

                //请求下注
                if (NsApp.mUserBase.getMoney() + NsApp.mUserBase.getTokencoin()
                        < item.price) {
                    //提示余额不足
                    MyToast.makeToastMiddle(context, "您的余额不足，适度娱乐，理性消费");
                    return;
                }

                // Sends the item's nid, the chip price as text and the fixed value "1". The panel
                // shows the chip only after setBetResult gets the server's reply.
                sendMessage(tag.nid, item.price + "", "1");


            }
        });

        mChipPop.setFocusable(true);
        mChipPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View popupContent = mChipPop.getContentView();
        int[] rawXY = new int[2];

        View goldView = targetView.findViewById(R.id.iv_bet_on_gold);
        goldView.getLocationOnScreen(rawXY);

        // Measures with no size limits so the popup's own size is known before it is shown.
        popupContent.measure(0, 0);

        int width = popupContent.getMeasuredWidth();
        int height = popupContent.getMeasuredHeight();

        int dx = rawXY[0];
        // Centres the popup about 21 dp right of the icon's left edge and puts its bottom at the
        // icon's top. Example at 2x density: 23 dp = 46 px, 2 dp = 4 px, width 224 px gives osX =
        // 46 - 112 - 4 = -70.
        int osX = Utils.dip2px(context,23) - width /2  - Utils.dip2px(context, 2);
        mChipPop.showAtLocation(goldView, Gravity.NO_GRAVITY, dx + osX, rawXY[1] -
                height);
    }


    /**
     * Does nothing if no GameClientManager has been injected. A JSON error while building the
     * request shows a network toast.
     */
    private void sendMessage(String nid, String num, String gt) {
        if (mGameClientManager != null) {
            try {
                mGameClientManager.sendMessage(101,
                        nid, num, gt);
            } catch (JSONException e) {
                MyToast.MakeSysToast(context, "网络异常！");
                e.printStackTrace();
            }
        }

    }


    /**
     * Handles the server's reply to a bet. Code 200 records the bet, 4202, 4203 and 1 show their
     * own toasts, and code 0 with status 1 restores earlier bets. Every other code shows a generic
     * toast that includes the code.
     */
    public void setBetResult(GameBodyInfo msgbody) {

        if (msgbody == null) {
            MyToast.MakeSysToast(context,context.getResources().getString(R.string
                    .zodiac_set_bet_result_data_error));
            return;
        }


        if (msgbody.getResult() == 200) {//下注成功

            for (BetOnItem item : mBetonItems) {
                // Matches the numeric nid against the item's string nid by turning it into text.
                if (TextUtils.equals(msgbody.getNid() + "", item.nid)) {
                    // Only the four chip amounts set a chip icon. The item is still cached for any
                    // amount, so a repeat bet on it stays blocked.
                    if (100 == msgbody.getMoney()) {
                        item.giftResId = R.drawable.betlist_gift1;

                    } else if (1000 == msgbody.getMoney()) {
                        item.giftResId = R.drawable.betlist_gift2;

                    } else if (10000 == msgbody.getMoney()) {
                        item.giftResId = R.drawable.betlist_gift3;

                    } else if (100000 == msgbody.getMoney()) {
                        item.giftResId = R.drawable.betlist_gift4;
                    }
                    mBetOnTemp.put(item.nid, item);
                }
            }


            if (mCupidBetOnPanelAdapter != null) {
                mCupidBetOnPanelAdapter.notifyDataSetChanged();
            }

            return;
        }

        if (msgbody.getResult() == 4202) {
            MyToast.MakeSysToast(context,context.getResources().getString(R.string.zodiac_set_bet_result_4202));
            return;
        }

        if (msgbody.getResult() == 4203) {
            MyToast.MakeSysToast(context,context.getResources().getString(R.string.zodiac_set_bet_result_4203));

            return;
        }

        if (msgbody.getResult() == 1) {
            MyToast.MakeSysToast(context,context.getResources().getString(R.string.zodiac_set_bet_result_double));
            return;
        }

        // Code 0 with status 1 carries the user's bets already on the server, which are loaded
        // into the panel.
        if (msgbody.getResult() == 0&&msgbody.getStatus()==1) {
            handlerBetInfo(msgbody);
            return;
        }


        MyToast.MakeSysToast(context,context.getResources().getString(R.string.zodiac_set_bet_result_default,"" + msgbody.getResult()));

    }

    /**
     * Rebuilds chips and mBetOnTemp from the server's map of nid to amount. Items missing from the
     * map are left unchanged, and an empty or null map does nothing.
     */
    private void handlerBetInfo(GameBodyInfo msgbody) {
        HashMap<String, Integer> betInfo = msgbody.getBetInfo();
        if (betInfo==null||betInfo.size()==0) return;

        for (BetOnItem betOnItem : mBetonItems) {
            Integer money = betInfo.get(betOnItem.nid);
            if (money!=null){
                if (100 == money) {
                    betOnItem.giftResId = R.drawable.betlist_gift1;

                } else if (1000 == money) {
                    betOnItem.giftResId = R.drawable.betlist_gift2;

                } else if (10000 == money) {
                    betOnItem.giftResId = R.drawable.betlist_gift3;

                } else if (100000 == money) {
                    betOnItem.giftResId = R.drawable.betlist_gift4;
                }
                mBetOnTemp.put(betOnItem.nid, betOnItem);

            }
        }

        if (mCupidBetOnPanelAdapter != null) {
            mCupidBetOnPanelAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Must be called before betting, or sendMessage sends nothing.
     */
    public void injectGameClientManager(GameClientManager manager) {
        this.mGameClientManager = manager;
    }

    /**
     * Accepted only in the account phase. The award step is queued 8.2 s ahead, which lets the
     * spin run before it stops on the result.
     */
    public void showResult(String nid) {

        if(currentStatus == GM_STATUS_ACCOUNT){
            NSLog.bfE("showResult nid");
            Message message = mHandler.obtainMessage();
            message.what = MSG_SHOW_AWARD_RESULT;
            message.obj = nid;
            mHandler.sendMessageDelayed(message, 8200);
        }

    }

    @Override
    public void onCountDownEndListener() {

    }

    /**
     * Multiple for the all-win sum: nids 2, 3, 5 and 7 give 10, 20, 50 and 5, and any other number
     * gives 0. A non-numeric nid throws NumberFormatException.
     */
    private int getTimeByNid(String nid){

        switch (Integer.parseInt(nid)) {
            case 2:
                return 10;
            case 3:
                return 20;
            case 5:
                return 50;
            case 7:
                return 5;
        }

        return 0;
    }


}
