/*
 * Withdrawal screen: each onResume fetches the balance, the selectable amounts and the two payout
 * accounts, stores them in res, the bind flags and commentNewBeans, resizes the grid box and
 * redraws the payout-type selector. The user picks a type (getMoneyType 1 or 2) and an amount in
 * the three-column grid. The withdraw button checks load state, selection, balance and binding in
 * that order, then shows the is_ssue confirmation panel. Its confirm button posts the request and
 * refetches on success. An unbound type sends the user to BindWxOrZhifubaoActivity instead.
 */
package com.aldano.game.future.usercenter.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.usercenter.adapter.ExtractMoneyAdapter;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.ExtractMoneyInfo;
import com.aldano.game.utils.DeviceUtil;
import com.aldano.game.utils.ToastUtil;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.ClickUtil;
import com.aldano.library.widget.recycle.WrapRecyclerView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 我要提现页
 */
public class MyGetMoneyActivity extends BaseActivity {
    private TextView tv_balance;
    private View ib_back, is_ssue, tv_extract_diss, tv_extract_notarice, tv_Immediate_withdrawal, tv_extract_token;
    private WrapRecyclerView rv_community;
    private TextView tv_token_hint;
    private ExtractMoneyAdapter userGetMoneyAdapter;
    /**
     * Account data from the last successful fetch, null until then; it is only read when a bind
     * flag is 1, and the flags are only set to 1 after res is assigned.
     */
    private ExtractMoneyInfo.Companion.Res res;
    /**
     * Also sent as the "type" extra to the bind screen and, as a string, as the payout type of the
     * withdrawal request.
     */
    private int getMoneyType = 1;//1微信 2支付宝
    /**
     * 1 only when the last fetch returned a res.getAli() account with a non-empty mobile; selects
     * between prefilled bind data and the "not set" hint.
     */
    private int isBindZhifubao = 0;
    /**
     * 1 only when the last fetch returned a res.getWechat() account with a non-empty mobile.
     */
    private int isBindWX = 0;
    /**
     * Same list instance the adapter is built on in initData, so adapter positions index straight
     * into it; it is refilled in place, never replaced.
     */
    private ArrayList<ExtractMoneyInfo.Companion.List> commentNewBeans = new ArrayList<>();
    private View wx_get_money, wx_iv_1, zfb_get_money, wx_zfb_1;
    private View rl_token_hint;
    private View rl_delect;
    private View ico_left;
    private View ll_lv_root;
    private TextView tv_collect_count;


    @Override
    protected int getLayoutId() {
        return R.layout.get_money_hom;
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
            case R.id.rl_token_hint://点击填写信息
                startBind();
                break;
            case R.id.tv_Immediate_withdrawal://立即提现
                withdrawDeposit();
                break;
            // Tapping the panel backdrop or the dismiss button only hides it; tv_extract_notarice
            // alone goes on to send the request.
            case R.id.is_ssue:
                is_ssue.setVisibility(View.GONE);
                break;
            case R.id.tv_extract_diss:
                is_ssue.setVisibility(View.GONE);
                break;
            case R.id.tv_extract_notarice:
                is_ssue.setVisibility(View.GONE);
                goToWithdrawdeposit();
                //提现操作
                break;
            case R.id.rl_delect:
                rl_delect.setVisibility(View.GONE);
                break;
            // MyWalletActivity finishes itself on event 21794, so this closes the wallet screen as
            // well as this one.
            case R.id.tv_delect:
                EventManager.ins().sendEvent(21794, 0, 0, null);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the bind screen for the current type; when already bound it passes the current account
     * fields for display, and type 2 passes no image or nickname because res.getAli() is only read
     * for name and mobile.
     */
    private void startBind() {
        Intent intent = new Intent(this, BindWxOrZhifubaoActivity.class);
        intent.putExtra("type", getMoneyType);
        if (getMoneyType == 1) {
            if (isBindWX == 1) {
                intent.putExtra("IsBind", true);
                intent.putExtra("image", res.getWechat().getImage());
                intent.putExtra("name", res.getWechat().getNickname());
                intent.putExtra("name_user", res.getWechat().getReal_name());
                intent.putExtra("phone", res.getWechat().getMobile());
            } else {
                intent.putExtra("IsBind", false);
            }
        } else if (getMoneyType == 2) {
            if (isBindZhifubao == 1) {
                intent.putExtra("IsBind", true);
                intent.putExtra("name_user", res.getAli().getReal_name());
                intent.putExtra("phone", res.getAli().getMobile());
            } else {
                intent.putExtra("IsBind", false);
            }
        }
        startActivity(intent);
    }

    /**
     * Runs its checks in order and stops at the first failure: items loaded, amount selected,
     * amount within balance, account bound. Only when all pass does it show the confirmation
     * panel.
     */
    private void withdrawDeposit() {
        int selectIem = userGetMoneyAdapter.getSelectedPosition();
        // Fewer than three amount items is treated as "page still loading".
        if (userGetMoneyAdapter == null || userGetMoneyAdapter.getDataList().size() < 3) {
            ToastUtil.showCenterToast("请等待页面加载");
            return;
        }
        if (selectIem == -1) {
            ToastUtil.showCenterToast("请先选择提现金额");
            return;
        }
        // The balance is read back from the label, which the fetch wrote with two decimals in
        // Locale.US, so parseFloat sees a dot; e.g. amount "20" against "12.50" shows the
        // insufficient-balance panel rl_delect and stops.
        if (Float.parseFloat(commentNewBeans.get(selectIem).getAmount()) > Float.parseFloat(tv_balance.getText().toString())) {
            rl_delect.setVisibility(View.VISIBLE);
            return;
        }
        // Any type other than 1 falls to the second account's branch.
        if (getMoneyType == 1) {
            if (isBindWX == 1) {
                is_ssue.setVisibility(View.VISIBLE);
                ((TextView) tv_extract_token).setText("即将提现到您的微信账户");
            } else {
                ToastUtil.showCenterToast("请先绑定微信喔");
                startBind();
            }
        } else {
            if (isBindZhifubao == 1) {
                is_ssue.setVisibility(View.VISIBLE);
                ((TextView) tv_extract_token).setText("即将提现到您的支付宝账户");
            } else {
                ToastUtil.showCenterToast("请先绑定支付宝喔");
                startBind();
            }
        }
    }

    private final float LV_LINE_MAX_TWO = 2;
    private final float LV_LINE_MAX_THREE = 3;
    private final float LV_LINE_MAX_FUR = 4;
    private final float LV_HEIGHT_MAX = 100;
    private final float LV_VIEW_HEIGHT = 26;

    /**
     * Shared by onResume and by the refresh after a successful withdrawal. A non-200 code only
     * toasts desc and leaves earlier res, flags and list untouched.
     */
    StringResponseCallback stringResponseCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int code, String desc, int requestCode, boolean cache) {
            if (code == 200) {
                ExtractMoneyInfo extractMoneyInfo = new Gson().fromJson(response, ExtractMoneyInfo.class);
                res = extractMoneyInfo.getRes();
                ArrayList<ExtractMoneyInfo.Companion.List> lists = extractMoneyInfo.getList();
                // Locale.US keeps the decimal point a dot regardless of device locale; a total of
                // "12.5" is shown as "12.50".
                tv_balance.setText(String.format(Locale.US, "%.2f",Double.parseDouble(extractMoneyInfo.getTotal())));
                if (res.getWechat() != null && !TextUtils.isEmpty(res.getWechat().getMobile())) {
                    isBindWX = 1;
                } else {
                    isBindWX = 0;
                }
                if (res.getAli() != null && !TextUtils.isEmpty(res.getAli().getMobile())) {
                    isBindZhifubao = 1;
                } else {
                    isBindZhifubao = 0;
                }

                // The grid has three columns, so the box grows 100dp per row of three: 1–3 items
                // 126dp, 4–6 226dp, 7–9 326dp, and anything over 9 stays at 426dp. E.g. 7 items is
                // >6 but not >9, giving 326dp.
                if (lists.size() > 9) {
                    ViewGroup.LayoutParams layoutParams = ll_lv_root.getLayoutParams();
                    layoutParams.height = DeviceUtil.dipToPixel(426, MyGetMoneyActivity.this);
                    ll_lv_root.setLayoutParams(layoutParams);
                } else if (lists.size() > 6) {
                    ViewGroup.LayoutParams layoutParams = ll_lv_root.getLayoutParams();
                    layoutParams.height = DeviceUtil.dipToPixel(326, MyGetMoneyActivity.this);
                    ll_lv_root.setLayoutParams(layoutParams);
                } else if (lists.size() > 3) {
                    ViewGroup.LayoutParams layoutParams = ll_lv_root.getLayoutParams();
                    layoutParams.height = DeviceUtil.dipToPixel(226, MyGetMoneyActivity.this);
                    ll_lv_root.setLayoutParams(layoutParams);
                } else {
                    ViewGroup.LayoutParams layoutParams = ll_lv_root.getLayoutParams();
                    layoutParams.height = DeviceUtil.dipToPixel(126, MyGetMoneyActivity.this);
                    ll_lv_root.setLayoutParams(layoutParams);
                }

                // Cleared and refilled rather than reassigned because the adapter holds this exact
                // list.
                commentNewBeans.clear();
                commentNewBeans.addAll(lists);
                userGetMoneyAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.showCenterToast(desc);
            }
            // Runs after failures too, so the selector highlight and account hint are always
            // redrawn for the current type.
            selectWithdrawDeposit(getMoneyType);
            return false;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume lets a binding made on the bind screen show up when the user
        // returns.
        API_User.ins().getWxZhifubaoIsBind(MyGetMoneyActivity.class.getSimpleName(), stringResponseCallback);
    }

    /**
     * Sends the adapter's selected amount string as wallet_id together with the type; success
     * refetches through stringResponseCallback so balance and list refresh, failure toasts with
     * the server's desc.
     */
    private void goToWithdrawdeposit() {
        String wallet_id = userGetMoneyAdapter.getSelectedAmount();
        API_User.ins().wxZhifubaoBind(MyGetMoneyActivity.class.getSimpleName(), String.valueOf(getMoneyType), wallet_id, new StringResponseCallback() {
            @Override
            public boolean onStringResponse(String response, int code, String desc, int requestCode, boolean cache) {
                if (code == 200) {
                    ToastUtil.showCenterToast("提现成功");
                    API_User.ins().getWxZhifubaoIsBind(MyGetMoneyActivity.class.getSimpleName(), stringResponseCallback);
                } else {
                    ToastUtil.showCenterToast("提现失败 " + desc);
                }
                return false;
            }
        });
    }


    @Override
    public void initView() {
        rv_community = findViewById(R.id.rv_community);
        rv_community.setHasFixedSize(false);
        rv_community.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Three columns, matching the per-three-item height steps in the fetch callback.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv_community.setLayoutManager(layoutManager);
        GameEnvironment.setWhiteStatusBar(this);
        rl_token_hint = findViewById(R.id.rl_token_hint);
        wx_get_money = findViewById(R.id.wx_get_money);
        wx_iv_1 = findViewById(R.id.wx_iv_1);
        zfb_get_money = findViewById(R.id.zfb_get_money);
        wx_zfb_1 = findViewById(R.id.wx_zfb_1);
        ib_back = findViewById(R.id.ib_back);
        tv_Immediate_withdrawal = findViewById(R.id.tv_Immediate_withdrawal);
        tv_balance = findViewById(R.id.tv_balance);
        rl_delect = findViewById(R.id.rl_delect);
        findViewById(R.id.tv_delect).setOnClickListener(this);
        tv_collect_count = findViewById(R.id.tv_collect_count);
        ico_left = findViewById(R.id.ico_left);
        tv_token_hint = findViewById(R.id.tv_token_hint);
        ll_lv_root = findViewById(R.id.ll_lv_root);
        rl_delect.setOnClickListener(this);
        tv_Immediate_withdrawal.setOnClickListener(this);
        ib_back.setOnClickListener(this);
        rl_token_hint.setOnClickListener(this);
        is_ssue = findViewById(R.id.is_ssue);
        tv_extract_token = findViewById(R.id.tv_extract_token);
        tv_extract_diss = findViewById(R.id.tv_extract_diss);
        tv_extract_notarice = findViewById(R.id.tv_extract_notarice);
        is_ssue.setOnClickListener(this);
        tv_extract_diss.setOnClickListener(this);
        tv_extract_notarice.setOnClickListener(this);
        //微信提现
        wx_get_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectWithdrawDeposit(1);
            }
        });
        //支付宝提现
        zfb_get_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectWithdrawDeposit(2);
            }
        });
    }

    /**
     * Highlights the chosen type's tile, stores it in getMoneyType and fills the hint with the
     * bound real name and mobile, or a "not set" message with ico_left shown. Types other than 1
     * and 2 change nothing.
     */
    private void selectWithdrawDeposit(int type) {
        if (type == 1) {
            wx_get_money.setBackgroundResource(R.drawable.select_pay_type_bg_orange);
            wx_iv_1.setVisibility(View.VISIBLE);
            zfb_get_money.setBackgroundResource(R.drawable.select_pay_type_bg_gray);
            wx_zfb_1.setVisibility(View.INVISIBLE);
            getMoneyType = 1;
            if (isBindWX == 1) {
                ico_left.setVisibility(View.GONE);
                tv_token_hint.setText("      " + res.getWechat().getReal_name() + "        " + res.getWechat().getMobile());
            } else {
                ico_left.setVisibility(View.VISIBLE);
                tv_token_hint.setText("您尚未设置微信账户");
            }
        } else if (type == 2) {
            wx_get_money.setBackgroundResource(R.drawable.select_pay_type_bg_gray);
            wx_iv_1.setVisibility(View.INVISIBLE);
            zfb_get_money.setBackgroundResource(R.drawable.select_pay_type_bg_orange);
            wx_zfb_1.setVisibility(View.VISIBLE);
            getMoneyType = 2;
            if (isBindZhifubao == 1) {
                ico_left.setVisibility(View.GONE);
                tv_token_hint.setText("      " + res.getAli().getReal_name() + "        " + res.getAli().getMobile());
            } else {
                ico_left.setVisibility(View.VISIBLE);
                tv_token_hint.setText("您尚未设置支付宝账户");
            }
        }
    }

    @Override
    public void initData() {
        // Needs rv_community from initView; the adapter shares commentNewBeans, which stays empty
        // until the first fetch.
        userGetMoneyAdapter = new ExtractMoneyAdapter(this, commentNewBeans);
        rv_community.setAdapter(userGetMoneyAdapter);
    }
}
