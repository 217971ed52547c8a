/*
 * Runs a daily sign-in and task screen: a grid of sign-in days, a task list beneath it, the user's
 * gold totals with an approximate cash value, and a title bar that fades in as the page scrolls.
 * initView binds the views, sets up both lists, requests the sign-in list and registers
 * eventListener. onResume reloads the task list and gold record and switches the header between
 * logged-in and logged-out states. The network callbacks write into list, listBeans, signBean,
 * nextSignIndex and the gold values held by UserManager, and setAmount renders those values, so it
 * must run after they change.
 */
package com.aldano.game.future.usercenter.activity;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.login.LoginActivity;
import com.aldano.game.future.rest.activity.PersonActionDetailActivity;
import com.aldano.game.future.task.SignAdapter2;
import com.aldano.game.future.task.TaskListAdapter;
import com.aldano.game.future.usercenter.view.RoundedAuthImageView;
import com.aldano.game.server.api.API_Task;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.GetGoldInfo;
import com.aldano.game.server.entry.SignBean;
import com.aldano.game.server.entry.TaskListBean;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.EvtRunManager;
import com.aldano.game.utils.GsonUtils;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.util.OverScrollView;
import com.aldano.library.util.SystemBarHelper;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.aldano.library.widget.recycle.WrapRecyclerView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import org.json.JSONObject;

public class TaskActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "TaskFragment";
    private WrapRecyclerView recycler;
    private SignAdapter2 centerAdapter;
    private WrapRecyclerView footRecycler;
    private OverScrollView osl_root;
    private TaskListAdapter footAdapter;
    private View baidi;
    private View dl_yes;
    private View tv_dl;
    private View app_bar_title, app_bar_title2;
    private ImageView iv_title_black;
    private TextView tv_title;
    private View withdraw_deposit;
    private View rl_withdraw_deposit;
    private RelativeLayout bg;
    private TextView myGold;
    private TextView myDayGold;
    private TextView mymoney;
    private RoundedAuthImageView icon;
    private GridLayoutManager gridLayoutManager;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Backs centerAdapter; callBack replaces it wholesale, and signCallBack updates single entries
     * in place.
     */
    private ArrayList<SignBean.ListBean> list = new ArrayList();
    /**
     * Backs footAdapter; its contents are replaced on each successful task-list response.
     */
    private ArrayList<TaskListBean> listBeans = new ArrayList<>();

    //签到
    private SignBean signBean;
    //下一次签到索引值
    private int nextSignIndex = 0;

    @Override
    public void initView() {
        recycler = findViewById(R.id.recycler);
        osl_root = findViewById(R.id.osl_root);
        recycler.setEnabled(false);
        osl_root.setOverY(10);
        recycler.setItemAnimator(new DefaultItemAnimator());
        app_bar_title = findViewById(R.id.app_bar_title);
        app_bar_title2 = findViewById(R.id.app_bar_title2);
        iv_title_black = findViewById(R.id.iv_title_black);
        // mutate() gives each background its own drawable state, so changing alpha here and in
        // getScollYDistance does not alter other users of the same resource. Alpha 0 starts both
        // bars fully transparent.
        app_bar_title.getBackground().mutate().setAlpha(0);
        app_bar_title2.getBackground().mutate().setAlpha(0);
        tv_title = findViewById(R.id.tv_title);
        ViewGroup.LayoutParams params = app_bar_title.getLayoutParams();
        // The title bar is sized to the status bar, and osl_root is pushed down by the same height
        // so its content starts below the bar.
        params.height = GameEnvironment.getStatusBarHeight(this);
        app_bar_title.setLayoutParams(params);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) osl_root.getLayoutParams();
        params2.setMargins(0, GameEnvironment.getStatusBarHeight(this), 0, 0);
        osl_root.setLayoutParams(params2);
        rl_withdraw_deposit = findViewById(R.id.rl_withdraw_deposit);
        bg = findViewById(R.id.bg);
        findViewById(R.id.dl_yes).setOnClickListener(this);
        withdraw_deposit = findViewById(R.id.withdraw_deposit);
        withdraw_deposit.setOnClickListener(this);
        rl_withdraw_deposit.setOnClickListener(this);
        bg.setOnClickListener(this);
        myGold = findViewById(R.id.myGold);
        myDayGold = findViewById(R.id.myDayGold);
        icon = findViewById(com.cheng.channel.R.id.icon);
        mymoney = findViewById(R.id.mymoney);
        baidi = findViewById(R.id.baidi);
        dl_yes = findViewById(R.id.dl_yes);
        tv_dl = findViewById(R.id.tv_dl);
        View invite_friend = findViewById(R.id.invite_friend);
        myWallet = findViewById(R.id.myWallet);
        iv_title_black.setOnClickListener(this);
        myWallet.setOnClickListener(this);
        invite_friend.setOnClickListener(this);
        icon.setOnClickListener(this);
        tv_dl.setOnClickListener(this);
        gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                recycler.setItemAnimator(new DefaultItemAnimator());
                DLOG.a("打印数组长度" + position);
                // Positions 0 to 5 each take one of the three spans, giving two rows of three
                // days. From position 6 on, an item fills the whole row; for example, position 6
                // returns 3.
                if (position < 6) {
                    return 1;
                } else {
                    return 3;
                }
            }
        });
        recycler.setLayoutManager(gridLayoutManager);
        centerAdapter = new SignAdapter2(this, list);
        recycler.setAdapter(centerAdapter);

        initFootView();

        centerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                // Logged-out users are sent to login before signBean is read. signBean is set only
                // by callBack, so this reads the state of the last loaded sign-in list.
                if (!UserManager.ins().isLogin()) {
                    LoginActivity.start(TaskActivity.this);
                    return;
                }
                if (signBean.getToday_is_sign() == 0) {//能签到
                    // nextSignIndex is the first unsigned day found by callBack. Taps on any other
                    // position do nothing, and taps after today is signed only show the toast.
                    if (nextSignIndex == position) {//是当前能签的索引
                        API_Task.ins().userSign(TAG, signCallBack);
                    }
                } else {
                    ToastUtil.showToast("今天已经签到过了");
                }
            }
        });
        osl_root.setOnScrollListener(new OverScrollView.OnScrollListener() {
            @Override
            public void onScroll(int y) {
                // The 1500 offset leaves the bar untouched until the scroll passes 1500. For
                // example, y = 1600 gives alpha 100, and any y above 1755 makes the bar opaque.
                getScollYDistance(y - 1500);
            }
        });
        //获取签到列表
        API_Task.ins().getUserSignList(TAG, callBack);
        // Registered here and removed in onDestroy; while registered, eventListener can trigger
        // sign-list reloads and re-renders.
        EvtRunManager.Companion.startEvent(eventListener);
    }

    private void initFootView() {
        footRecycler = (WrapRecyclerView) findViewById(R.id.footRecycler);
        LinearLayoutManager ll = new LinearLayoutManager(this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        footRecycler.setLayoutManager(ll);
        footAdapter = new TaskListAdapter(this, listBeans);
        footRecycler.setAdapter(footAdapter);
    }


    StringResponseCallback getGoldCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int code, String desc, int requestCode, boolean cache) {
            // An empty body or a non-200 code leaves UserManager's values and the display as they
            // were.
            if (code == 200 && !TextUtils.isEmpty(response)) {
                GetGoldInfo getGoldInfo = new Gson().fromJson(response, GetGoldInfo.class);
                // The values are stored as returned; setAmount later parses total, today and rate
                // as longs.
                UserManager.ins().setTotal(getGoldInfo.getTotal());
                UserManager.ins().setToday(getGoldInfo.getToday());
                UserManager.ins().setAdd_up(getGoldInfo.getAdd_up());
                UserManager.ins().setRate(getGoldInfo.getRate());
                setAmount();
            }
            return false;
        }
    };
    StringResponseCallback taskCallBack = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String info, int code, String desc, int requestCode, boolean cache) {
            if (code == 200) {
                // Clearing before adding makes repeated onResume calls replace the tasks instead
                // of accumulating them. The raw response is logged whatever the code.
                listBeans.clear();
                listBeans.addAll(GsonUtils.jsonToList(info, TaskListBean.class));
                footAdapter.notifyDataSetChanged();
            }
            DLOG.e(info);
            return false;
        }
    };

    /**
     * 签到点击事件回调
     */
    JsonResponseCallback signCallBack = new JsonResponseCallback() {
        @Override
        public boolean onJsonResponse(JSONObject jsonObject, int code, String desc, int requestCode, boolean cache) {
            if (code == 200 && jsonObject != null) {
                try {
                    // Applies the reward locally instead of refetching: the signed day's amount is
                    // added to today's and total gold. For example, amount "10", today "30" and
                    // total "500" become "40" and "510". Setting the selected index to -1 removes
                    // the highlight because the day is now signed.
                    long gold = Long.parseLong(list.get(nextSignIndex).getAmount());
                    UserManager.ins().setToday((Long.parseLong(UserManager.ins().getToday()) + gold) + "");
                    UserManager.ins().setTotal(gold + Long.parseLong(UserManager.ins().getTotal()) + "");
                    setAmount();
                    signBean.setToday_is_sign(1);
                    list.get(nextSignIndex).setIs_sign(1);
                    centerAdapter.setSelectedIndex(-1);
                    centerAdapter.notifyDataSetChanged();
                    ToastUtil.showToast(jsonObject.optString("note"));
                } catch (Exception e) {
                    DLOG.e(e.toString());
                    API_Task.ins().getUserSignList(TAG, callBack);
                    API_User.ins().getGoldRecord(TAG, getGoldCallback);
                    ToastUtil.showToast(jsonObject.optString("note"));
                }
            }
            return false;
        }
    };

    private TextView myWallet;
    /**
     * Index highlighted by centerAdapter: the first unsigned day when today is not yet signed,
     * otherwise -1. onResume resets it to -1.
     */
    int whichDayIsSing = -1;//今天签到的索引

    /**
     * 获取签到列表的回调
     */
    JsonResponseCallback callBack = new JsonResponseCallback() {

        @Override
        public boolean onJsonResponse(JSONObject jsonObject, int code, String desc, int requestCode, boolean cache) {
            if (code == 200) {
                if (jsonObject != null) {
                    // Replaces signBean and the whole of list with the server's state, so
                    // signCallBack's local edits are overwritten on the next load.
                    signBean = GsonUtils.json2Bean(jsonObject.toString(), SignBean.class);
                    list.clear();
                    list.addAll(signBean.getList());
                    //这里获取签到还是没签到
                    //0代表没签到 1代表签到了
                    if (signBean.getToday_is_sign() != 1) {
                        // If today is unsigned but no entry has is_sign 0, the loop finds nothing
                        // and whichDayIsSing keeps its previous value.
                        for (int i2 = 0; i2 < list.size(); i2++) {
                            if (list.get(i2).getIs_sign() == 0) {
                                //返回当前能签到的索引值
                                whichDayIsSing = i2;
                                break;
                            }
                        }
                    } else {
                        //返回-1代表不能签到
                        whichDayIsSing = -1;
                    }
                    centerAdapter.setSelectedIndex(whichDayIsSing);
                    centerAdapter.notifyDataSetChanged();
                    // Unlike whichDayIsSing, nextSignIndex is searched for even when today is
                    // already signed, because the click handler checks the signed flag separately.
                    // If no entry is unsigned, it keeps its previous value.
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).getIs_sign() == 0) {
                            nextSignIndex = j;
                            break;
                        }
                    }
                }
            }

            return false;
        }
    };

    EventListener eventListener = new EventListener() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            // Codes 4097, 4098 and 21797 reload the sign-in list, and 4097 also re-renders the
            // amounts. Code 21796 re-renders them with any exception ignored, and 21794 scrolls
            // the sign-in grid by one screen height.
            switch (what) {
                case 4097: {
                    API_Task.ins().getUserSignList(TAG, callBack);
                    setAmount();
                }break;
                case 4098: {
                    API_Task.ins().getUserSignList(TAG, callBack);
                    break;
                }case 21796:{
                    try {
                        setAmount();
                    }catch (Exception e) {

                    }
                }break;
                case 21794: {
                    recycler.scrollBy(0, GameEnvironment.getScreenHeight());
                }
                break;
                case 21797: {
                    API_Task.ins().getUserSignList(TAG, callBack);
                    break;
                }
            }
        }
    };


    public void onResume() {
        super.onResume();
        // Reset so the highlight is recomputed from the next sign-in response.
        whichDayIsSing = -1;
        // Tasks and gold are refetched on every resume, so changes made on other screens show up
        // on return.
        API_Task.ins().getUserTaskList(TAG, taskCallBack);
        API_User.ins().getGoldRecord(TAG, getGoldCallback);
        // Login state chooses between the avatar, badge and balance views and the login prompt.
        // Logged-out users see the default avatar, no badges and "-" for both gold counts.
        if (UserManager.ins().isLogin()) {
            BitmapLoader.ins().loadImage(this, UserManager.ins().getHeadpic(), R.drawable.ic_def_avatar, icon.getIv_avatar());
            icon.setAuthBadge(UserManager.ins().getFirm_finish(), UserManager.ins().getIdcard_finish());
            baidi.setVisibility(View.VISIBLE);
            mymoney.setVisibility(View.VISIBLE);
            dl_yes.setVisibility(View.VISIBLE);
            tv_dl.setVisibility(View.GONE);
            setAmount();
        } else {
            baidi.setVisibility(View.GONE);
            mymoney.setVisibility(View.GONE);
            dl_yes.setVisibility(View.GONE);
            tv_dl.setVisibility(View.VISIBLE);
            BitmapLoader.ins().loadImage(this, "", R.drawable.ic_def_avatar, icon.getIv_avatar());
            icon.setAuthBadge(0, 0);
            myGold.setText("-");
            myDayGold.setText("-");
        }
        SystemBarHelper.setStatusBarDarkMode(TaskActivity.this, false);
    }

    public void onStop() {
        super.onStop();
    }

    public void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in initView.
        EvtRunManager.Companion.delect(eventListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.cheng.channel.R.id.icon:
                if (!UserManager.ins().isLogin()) {
                    LoginActivity.start(this);
                } else {
                    PersonActionDetailActivity.start(this, UserManager.ins().getNickname(), UserManager.ins().getUid());
                }
                break;
            case R.id.dl_yes:
            // dl_yes and myWallet both open the wallet.
            case R.id.myWallet://跳转钱包
                // Each destination except the back button is gated on login and sends logged-out
                // users to LoginActivity instead.
                if (UserManager.ins().isLogin()) {
                    startActivity(new Intent(this, MyWalletActivity.class));
                } else {
                    LoginActivity.start(this);
                }
                break;
            case R.id.iv_title_black:
                if (!isFinishing()) {
                    finish();
                }
                break;
            case R.id.rl_withdraw_deposit:
                if (UserManager.ins().isLogin()) {
                    startActivity(new Intent(this, MyGetMoneyActivity.class));
                } else {
                    LoginActivity.start(this);
                }
                break;
            case R.id.withdraw_deposit://跳转提现记录
                if (UserManager.ins().isLogin()) {
                    startActivity(new Intent(this, WithdrawDepositRecord.class));
                } else {
                    LoginActivity.start(this);
                }
                break;
            case R.id.invite_friend://邀请好友
                if (UserManager.ins().isLogin()) {
                    startActivity(new Intent(this, InviteFriendActivity.class));
                } else {
                    LoginActivity.start(this);
                }
                break;
            case R.id.tv_dl://去登录
                if (!UserManager.ins().isLogin()) {
                    LoginActivity.start(this);
                }
                break;
        }
    }

    /**
     * 对页面的滑动事件做处理
     */
    public void getScollYDistance(int distance) {
        // Negative values leave the bar unchanged. Values from 0 to 255 are used directly as
        // alpha, with a white back icon, light status-bar mode and the title hidden. Anything
        // higher pins the bar opaque, with a gray icon, dark status-bar mode and the title shown.
        if (distance < 0) return;
        if (distance <= 255) {
            app_bar_title.getBackground().mutate().setAlpha(distance);
            app_bar_title2.getBackground().mutate().setAlpha(distance);
            SystemBarHelper.setStatusBarDarkMode(TaskActivity.this, false);
            iv_title_black.setImageResource(R.drawable.ic_back_white);
            tv_title.setVisibility(View.GONE);
        } else {
            app_bar_title.getBackground().mutate().setAlpha(255);
            app_bar_title2.getBackground().mutate().setAlpha(255);
            SystemBarHelper.setStatusBarDarkMode(TaskActivity.this, true);
            iv_title_black.setImageResource(R.drawable.ic_back_gray);
            tv_title.setVisibility(View.VISIBLE);
        }
    }


    public void setAmount() {
        // The cash line is hidden only when total is exactly "0", but the conversion below still
        // runs.
        if (UserManager.ins().getTotal().equals("0")) {
            baidi.setVisibility(View.GONE);
            mymoney.setVisibility(View.GONE);
        } else {
            baidi.setVisibility(View.VISIBLE);
            mymoney.setVisibility(View.VISIBLE);
        }
        // Total is divided by rate and truncated, not rounded, to two places: total 12345 with
        // rate 1000 gives 12.345, shown as "约12.34元". A non-numeric value throws
        // NumberFormatException, and rate "0" yields an infinite double that the BigDecimal
        // constructor rejects with the same exception.
        double rate = 1.0 / Long.parseLong(UserManager.ins().getRate());//兑换比
        BigDecimal total = new BigDecimal(Long.parseLong(UserManager.ins().getTotal()));
        BigDecimal money = total.multiply(new BigDecimal(rate));
        BigDecimal shownMoney = money.setScale(2, RoundingMode.DOWN);
        mymoney.setText("约" + shownMoney + "元");
        myGold.setText(UserManager.ins().getTotal() + "");
        myDayGold.setText(UserManager.ins().getToday() + "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_task;
    }

    @Override
    public void initData() {

    }
}
