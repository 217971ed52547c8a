/*
 * Wallet screen: a header with gold totals above a paged list of wallet records, whose title bar
 * fades in as the header scrolls away. initData resets page to 1 and requests both the first page
 * and the summary. onLoadMore bumps page and reuses getGoldListCallback, which replaces the list
 * for page 1 and otherwise appends and passes the whole list through Utils.removeGoldUser. The
 * header button opens MyGetMoneyActivity, or login when signed out. A listener registered in
 * initView and removed in onDestroy finishes this screen when MyGetMoneyActivity sends event
 * 21794.
 */
package com.aldano.game.future.usercenter.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.GameVideoApplication;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.login.LoginActivity;
import com.aldano.game.future.usercenter.adapter.WalletRecordAdapter;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.GetGoldInfo;
import com.aldano.game.server.entry.WalletInfo;
import com.aldano.game.utils.EvtRunManager;
import com.aldano.game.utils.Utils;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.util.ClickUtil;
import com.aldano.library.util.SystemBarHelper;
import com.aldano.library.widget.loadmore.LoadMoreContainer;
import com.aldano.library.widget.loadmore.LoadMoreHandler;
import com.aldano.library.widget.loadmore.LoadMoreRecycleViewContainer;
import com.aldano.library.widget.recycle.WrapRecyclerView;

import java.util.ArrayList;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity implements LoadMoreHandler {

    /**
     * Used as the request tag for both record and summary calls.
     */
    private String TAG = MyWalletActivity.class.getSimpleName();
    private TextView tv_my_wallet;
    private WrapRecyclerView rv_community;
    private View v_title1;
    private View v_title2;
    private ImageButton ib_back;
    private WalletRecordAdapter userRecordAdapter;
    private LoadMoreRecycleViewContainer load_more;
    private View title_shadow;
    /**
     * Shared by reference with WalletRecordAdapter; every page result is merged into this instance
     * so the adapter sees it.
     */
    private ArrayList<WalletInfo> WalletInfos = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.per_wallet_hom;
    }

    @Override
    public void onClick(View view) {
        if (ClickUtil.isFastChatSend()) return;
        switch (view.getId()) {
            case R.id.ib_back:
                if (!isFinishing()) {
                    finish();
                }
                break;
            // bt_get_gold lives in the list header; its click is wired to this activity in
            // initHead.
            case R.id.bt_get_gold:
                if (UserManager.ins().isLogin()) {
                    startActivity(new Intent(this, MyGetMoneyActivity.class));
                } else {
                    LoginActivity.start(this);
                }
                break;
            default:
                break;

        }

    }

    /**
     * Event 21794 is sent from MyGetMoneyActivity's tv_delect button.
     */
    EventListener eventListener = new EventListener() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            switch (what) {
                case 21794:
                    finish();
                    break;
            }

        }
    };

    @Override
    public void initView() {
        load_more = findViewById(R.id.load_more);
        rv_community = findViewById(R.id.rv_community);
        rv_community.setHasFixedSize(false);
        rv_community.setOverScrollMode(View.OVER_SCROLL_NEVER);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_community.setLayoutManager(layoutManager);
        title_shadow = findViewById(R.id.title_shadow);
        // Footer hidden, auto load on; getGoldListCallback later calls loadMoreFinish with (true,
        // true) only after a full page of 20 and (false, false) otherwise.
        load_more.setBackgroundColor(getResources().getColor(R.color.white));
        load_more.useDefaultFooter(View.GONE);
        load_more.setAutoLoadMore(true);
        load_more.setLoadMoreHandler(this);
        load_more.loadMoreFinish(false, false);
        ib_back = findViewById(R.id.ib_back);
        v_title1 = findViewById(R.id.v_title1);
        v_title2 = findViewById(R.id.v_title2);
        // These starting alphas equal the scroll formula at scrollY 0: 0*3/5/2+100 = 100 and 0/2 =
        // 0.
        v_title1.getBackground().setAlpha(100);//0-255
        v_title2.getBackground().setAlpha(0);//0-255
        tv_my_wallet = findViewById(R.id.tv_my_wallet);
        ib_back.setOnClickListener(this);
        // Image loading is paused while the list is dragged or flung and resumed once it comes to
        // rest.
        load_more.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE: //停止滑动
                        GameVideoApplication.instance.resumeImageLoader(MyWalletActivity.this);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:     // 手指做了拖的动作
                    case RecyclerView.SCROLL_STATE_SETTLING:     // 手指做了抛的动作（手指离开屏幕前，用力滑了一下）
                        GameVideoApplication.instance.pauseImageLoader(MyWalletActivity.this);
                        break;
                }
            }
        });
        // Needs layoutManager and rv_community set up first, since it adds the header, sets the
        // adapter and adds the scroll listener that reads layoutManager.
        initHead();
        SystemBarHelper.immersiveStatusBar(this);
        SystemBarHelper.setStatusBarDarkMode(this, true);
        // Gives v_title1 the height GameEnvironment reports for the status bar.
        ViewGroup.LayoutParams layoutParams = v_title1.getLayoutParams();
        layoutParams.height = GameEnvironment.getStatusBarHeight(this);
        v_title1.setLayoutParams(layoutParams);
        // Paired with the removal in onDestroy.
        EvtRunManager.Companion.startEvent(eventListener);
    }

    private TextView my_gold;//总金币
    private TextView my_today_gold;//今日金币
    private TextView my_accumulate_gold;//累计金币
    private TextView gold_rate;//金币汇率
    private LinearLayoutManager layoutManager;

    /**
     * The header is added before the adapter is set and occupies adapter position 0, which
     * getScollYDistance relies on.
     */
    private void initHead() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        View head = null;
        head = View.inflate(this, R.layout.per_wallet_hom_head, null);
        rv_community.addHeaderView(head);
        my_gold = head.findViewById(R.id.my_gold);
        my_today_gold = head.findViewById(R.id.my_today_gold);
        my_accumulate_gold = head.findViewById(R.id.my_accumulate_gold);
        gold_rate = head.findViewById(R.id.gold_rate);
        View bt_get_gold = head.findViewById(R.id.bt_get_gold);
        bt_get_gold.setOnClickListener(this);

        userRecordAdapter = new WalletRecordAdapter(this, WalletInfos);
        rv_community.setAdapter(userRecordAdapter);
        rv_community.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                getScollYDistance();
            }
        });
    }

    /**
     * Acts only while the header (position 0) is the first visible item; scrollY is then just
     * -top, how far the header has moved up. Past 400px the title switches to dark icon, black
     * text and shadow. Alphas use integer math up to scrollY 511, e.g. scrollY 300 gives v_title1
     * 900/5=180, 180/2=90, +100=190 and v_title2 150. From 512 on, scrollY/2 exceeds 255 and both
     * are clamped to 255.
     */
    public void getScollYDistance() {
        int position = layoutManager.findFirstVisibleItemPosition();
        if (position >= 1) {
            return;
        }
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        int top = firstVisiableChildView.getTop();
        int scrollY = (position) * itemHeight - top;
        if (scrollY > 400) {
            ib_back.setImageResource(R.drawable.ic_back_gray);
            tv_my_wallet.setTextColor(Color.parseColor("#000000"));
            title_shadow.setVisibility(View.VISIBLE);
        } else {
            ib_back.setImageResource(R.drawable.ic_back_white);
            tv_my_wallet.setTextColor(Color.parseColor("#ffffff"));
            title_shadow.setVisibility(View.INVISIBLE);
        }
        if (scrollY / 2 <= 255) {
            v_title1.getBackground().setAlpha(scrollY * 3 / 5 / 2 + 100);//0-255
            v_title2.getBackground().setAlpha(scrollY / 2);//0-255
        } else {
            v_title1.getBackground().setAlpha(255);//0-255
            v_title2.getBackground().setAlpha(255);//0-255
        }
    }


    @Override
    public void initData() {
        // Resetting page makes the list callback take its replace branch.
        page = 1;
        API_User.ins().getGoldRecordList(TAG, page, getGoldListCallback);
        API_User.ins().getGoldRecord(TAG, getGoldCallback);
    }

    /**
     * Page of the most recent record request, read by getGoldListCallback when its response
     * arrives.
     */
    int page = 1;
    StringResponseCallback getGoldListCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int code, String desc, int requestCode, boolean cache) {
            // A failed or empty response turns off further loading with (false, false) and leaves
            // the list as it is.
            if (code == 200 && !TextUtils.isEmpty(response)) {
                ArrayList<WalletInfo> lists = new Gson().fromJson(response, new TypeToken<ArrayList<WalletInfo>>() {
                }.getType());
                if (page == 1) {
                    WalletInfos.clear();
                    WalletInfos.addAll(lists);
                    // A page of exactly 20 is taken as a sign that more may follow; e.g. 20 items
                    // gives (true, true) and 13 gives (false, false).
                    if (WalletInfos.size() == 20) {
                        load_more.loadMoreFinish(true, true);
                    } else {
                        load_more.loadMoreFinish(false, false);
                    }
                } else {
                    // For later pages the count check uses only this page's items, before they are
                    // merged.
                    if (lists.size() == 20) {
                        load_more.loadMoreFinish(true, true);
                    } else {
                        load_more.loadMoreFinish(false, false);
                    }
                    WalletInfos.addAll(lists);
                    // The merged list is filtered by Utils.removeGoldUser and copied back into the
                    // same instance so the adapter reference stays valid.
                    ArrayList<WalletInfo> walletInfos = Utils.removeGoldUser(WalletInfos);
                    WalletInfos.clear();
                    WalletInfos.addAll(walletInfos);
                }
                userRecordAdapter.notifyDataSetChanged();
            } else {
                load_more.loadMoreFinish(false, false);
            }
            return false;
        }
    };

    /**
     * Fills the four header labels and copies the same values into UserManager; a non-200 or empty
     * response changes nothing.
     */
    StringResponseCallback getGoldCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int code, String desc, int requestCode, boolean cache) {
            if (code == 200 && !TextUtils.isEmpty(response)) {
                GetGoldInfo goldInfo = new Gson().fromJson(response, GetGoldInfo.class);
                my_gold.setText(goldInfo.getTotal());
                my_today_gold.setText(goldInfo.getToday());
                my_accumulate_gold.setText(goldInfo.getAdd_up());
                gold_rate.setText(goldInfo.getRate());
                UserManager.ins().setTotal(goldInfo.getTotal());
                UserManager.ins().setToday(goldInfo.getToday());
                UserManager.ins().setAdd_up(goldInfo.getAdd_up());
                UserManager.ins().setRate(goldInfo.getRate());
            }
            return false;
        }
    };


    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // page is increased before the request so the callback sees a page above 1 and appends.
        page += 1;
        API_User.ins().getGoldRecordList(TAG, page, getGoldListCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in initView so no further events reach this activity.
        EvtRunManager.Companion.delect(eventListener);
    }
}
