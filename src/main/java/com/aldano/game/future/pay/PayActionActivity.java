/*
 * Runs a payment screen with two modes: picking one of six fixed recharge tiers, or typing a
 * quantity to exchange. Clicks in onClick update the shared mode and tier fields, and the refresh
 * methods redraw the buttons and the pay button's label from them. For a recharge, goPay opens a
 * payment picker, asks the server for an order, and orderCallback opens PayH5Activity with the
 * returned URL while keeping the order number. Event 4370, handled by eventListener, queries that
 * order, and verificationCertificate re-sends the event after a delay while the status stays
 * pending or the call fails. initView must run before initData and onClick because they use the
 * views and the tier list it sets up.
 */
package com.aldano.game.future.pay;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.server.api.API_NineShow;
import com.aldano.game.server.api.API_Pay;
import com.aldano.game.server.entry.Recharge;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.DeviceUtil;
import com.aldano.game.utils.EvtRunManager;
import com.aldano.game.utils.PreferenceHelper;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.adapter.TabAdapter;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.game.utils.views.CircularImageView;
import com.aldano.game.utils.views.popup.PaySwitchPop;
import com.aldano.library.dialog.NormalDialog;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.NetUtils;
import com.aldano.library.widget.tablayout.SlidingTabLayout;
import com.aldano.library.widget.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every button wired in initView, and takes its layout from
 * getLayoutId for the base class to inflate.
 */
public class PayActionActivity extends BasePayActivity {
    private static final String TAG = "PayActionActivity";
    //pay type
    private final int ZHIFUBAO_H5_PAY = 12;
    /**
     * Code used when the picker returns index 1.
     */
    private final int WX_H5_PAY = 21;


    /**
     * Server-side pay code of the latest order; orderCallback forwards it to PayH5Activity, so it
     * must be set before the order request goes out.
     */
    private int payTyp = ZHIFUBAO_H5_PAY;
    /**
     * Index reported by PaySwitchPop (0 or 1), which is not the same thing as the server code held
     * in payTyp.
     */
    private int payType;
    private Recharge rechargeNow;

    private TextView tv_pay_name;
    private TextView tv_num_zuan;
    private TextView tv_num_jin;
    private Button btn_zuan;
    private Button btn_jin;
    private Button btn_select_1;
    private Button btn_select_2;
    private Button btn_select_3;
    private Button btn_select_4;
    private Button btn_select_5;
    private Button btn_select_6;
    private Button button10;
    private EditText editText;
    private TextView textView17;
    private TextView textView18;
    private TextView textView10;
    private TextView textView19;
    private TextView textView16;
    /**
     * Decides which branch goPay takes and which label refreshSendBtn builds.
     */
    private int currentSelect = 0; //0代表充值钻石，1代表兑换金币
    /**
     * Value 0 means no tier is chosen; values 1 to 6 map to zuanList indices 0 to 5 through
     * currentSunSelect - 1.
     */
    private int currentSunSelect = 0;  //1,2，3，4，5，6钻石面额
    /**
     * Filled with six entries in initView, in the same order as btn_select_1 to btn_select_6.
     */
    private List<Recharge> zuanList = new ArrayList<>();
    private CircularImageView icon;
    private TextView name, zuanshi, jinbi, jiubi;
    /**
     * Order number saved by orderCallback and later sent by eventListener to check the payment
     * result.
     */
    private String orderon;
    private SlidingTabLayout tabs_common;
    private ViewPager fragmentViewPager;
    private TabAdapter fragmentPagerAdapter;
    private PayJinbiFragment coinFragment;

    @Override
    public void onClick(View v) {

        // Every click, including back, is ignored when there is no connection, so the user only
        // sees the network toast.
        if (!NetUtils.isConnection(GameEnvironment.application)) {
            ToastUtil.showBottomToast(GameEnvironment.application.getResources().getString(R.string.net_error));
            return;
        }

        if (v.getId() == R.id.button10) {  //立即支付
            goPay();
        } else if (v.getId() == R.id.jiubi) {  //九币底部提示
            ToastUtil.showToastForJiuBi(this, "将钻石兑换成九币才能\n给妹子直播的主播们送礼哦~");
        } else if (v.getId() == R.id.btn_select_1) {  //充值钻石选择
            // Clicking the tier that is already chosen returns early, so the views are not
            // redrawn.
            if (currentSunSelect == 1) return;
            currentSunSelect = 1;
            refreshSelectSun();
            // The enable flag is always true here, since currentSunSelect was just set to a
            // non-zero value; the label shows that tier's money, e.g. tier 3 gives
            // zuanList.get(2).
            refreshSendBtn(currentSunSelect != 0 && true, zuanList.get(currentSunSelect - 1).getMoney());
        } else if (v.getId() == R.id.btn_select_2) {
            if (currentSunSelect == 2) return;
            currentSunSelect = 2;
            refreshSelectSun();
            refreshSendBtn(currentSunSelect != 0 && true, zuanList.get(currentSunSelect - 1).getMoney());
        } else if (v.getId() == R.id.btn_select_3) {
            if (currentSunSelect == 3) return;
            currentSunSelect = 3;
            refreshSelectSun();
            refreshSendBtn(currentSunSelect != 0 && true, zuanList.get(currentSunSelect - 1).getMoney());
        } else if (v.getId() == R.id.btn_select_4) {
            if (currentSunSelect == 4) return;
            currentSunSelect = 4;
            refreshSelectSun();
            refreshSendBtn(currentSunSelect != 0 && true, zuanList.get(currentSunSelect - 1).getMoney());
        } else if (v.getId() == R.id.btn_select_5) {
            if (currentSunSelect == 5) return;
            currentSunSelect = 5;
            refreshSelectSun();
            refreshSendBtn(currentSunSelect != 0 && true, zuanList.get(currentSunSelect - 1).getMoney());
        } else if (v.getId() == R.id.btn_select_6) {
            if (currentSunSelect == 6) return;
            currentSunSelect = 6;
            refreshSelectSun();
            refreshSendBtn(currentSunSelect != 0 && true, zuanList.get(currentSunSelect - 1).getMoney());
        } else if (v.getId() == R.id.btn_zuan) {  //充值钻石按钮
            if (currentSelect == 0) return;
            currentSelect = 0;
            refreshCurrentSelect();
            // Going back to recharge mode enables the pay button only when a tier was already
            // chosen; with no tier the label falls back to the bare text.
            refreshSendBtn(currentSunSelect != 0 && true, currentSunSelect != 0 ? zuanList.get(currentSunSelect - 1).getMoney() : 0);
        } else if (v.getId() == R.id.btn_jin) {  //兑换金币按钮
            if (currentSelect == 1) return;
            currentSelect = 1;
            refreshCurrentSelect();
            // The exchange label is rebuilt from the current text field so that an amount typed
            // earlier shows at once; an empty field disables the button and passes 0.
            refreshSendBtn(TextUtils.isEmpty(editText.getText().toString().trim()) ? false : true, TextUtils.isEmpty(editText.getText().toString().trim()) ? 0 : Integer.valueOf(editText.getText().toString().trim()));
        } else if (v.getId() == R.id.back) {
            onBackPressed();
        }
    }

    /**
     * Checks the selection, then either starts the recharge order flow or asks for confirmation
     * before an exchange.
     */
    private void goPay() {
        // Recharge mode with no tier chosen stops here, because the tier lookup below needs
        // currentSunSelect of at least 1.
        if (currentSelect == -1 || (currentSelect == 0 && currentSunSelect == 0)) {
            ToastUtil.showToast("请选择");
            return;
        }
        if (currentSelect == 0) {   //充值
            // Hands the chosen tier to the picker; the tier it returns in onSelect is the one that
            // gets charged.
            PaySwitchPop paySwitchPop = new PaySwitchPop(this, currentSelect, zuanList.get(currentSunSelect - 1));
            // The popup is anchored to the activity's root view.
            paySwitchPop.show(findViewById(R.id.activity_pay));
            paySwitchPop.setiPaySelectListener(new PaySwitchPop.IPaySelectListener() {
                @Override
                public void onSelect(int payType, Recharge rechargeNow) {
                    PayActionActivity.this.payType = payType;
                    PayActionActivity.this.rechargeNow = rechargeNow;
                    // The loading dialog stays open until orderCallback hides it when the order
                    // response comes back.
                    showLoadingDialog(true);
                    if (PayActionActivity.this.payType == 0) {
                        payTyp = ZHIFUBAO_H5_PAY;
                        // Requests an order for the tier's money; orderCallback receives the
                        // payment URL and order number.
                        API_Pay.ins().payAliOrder(TAG, rechargeNow.getMoney(), payTyp, "test", "test", "test", orderCallback);
                    } else if (PayActionActivity.this.payType == 1) {
                        payTyp = WX_H5_PAY;
                        API_Pay.ins().payAliOrder(TAG, rechargeNow.getMoney(), payTyp, "test", "test", "test", orderCallback);
                    }
                }
            });
        } else {
            // Exchange mode needs text in the field before the confirmation dialog is shown.
            if (TextUtils.isEmpty(editText.getText().toString())) {
                ToastUtil.showToast("请选择兑换数量");
                return;
            }
            // 兑换支付
            showPayDialog();
        }
    }


    /**
     * Built once on first use and reused by later showPayDialog calls.
     */
    private NormalDialog warnDialog;

    private void payDuihuan() {
    }

    private void checkOrder() {
        showLoadingDialog("更新资产");

    }

    /**
     * Shows a single confirm or cancel dialog for the exchange and calls payDuihuan only after
     * confirmation.
     */
    private void showPayDialog() {
        // Returns if the dialog is already open, so quick repeated taps do not stack dialogs or
        // re-register buttons.
        if (warnDialog != null && warnDialog.isShowing()) {
            return;
        }
        if (warnDialog == null) {
            warnDialog = new NormalDialog(this);
        }
        warnDialog.setPromptTitle("");
        warnDialog.setTextDes("确认兑换?");
        warnDialog.setButton1("取消", new NormalDialog.DialogButtonOnClickListener() {
            @Override
            public void onClick(View v, NormalDialog dlg) {
                dlg.dismiss();
            }
        });
        warnDialog.setButton2("确认", new NormalDialog.DialogButtonOnClickListener() {
            @Override
            public void onClick(View v, NormalDialog dlg) {
                // Checks the network again because it may have changed while the dialog was open;
                // the dialog then stays open for another try.
                if (!NetUtils.isConnection(GameEnvironment.application)) {
                    ToastUtil.showBottomToast(GameEnvironment.application.getResources().getString(R.string.net_error));
                    return;
                }
                payDuihuan();
                dlg.dismiss();
            }
        });
        warnDialog.show();

    }

    @Override
    public void initView() {
        tv_pay_name = (TextView) findViewById(R.id.tv_pay_name);
        tv_num_zuan = (TextView) findViewById(R.id.tv_num_zuan);
        tv_num_jin = (TextView) findViewById(R.id.tv_num_jin);
        btn_zuan = (Button) findViewById(R.id.btn_zuan);
        btn_jin = (Button) findViewById(R.id.btn_jin);
        btn_select_1 = (Button) findViewById(R.id.btn_select_1);
        btn_select_2 = (Button) findViewById(R.id.btn_select_2);
        btn_select_3 = (Button) findViewById(R.id.btn_select_3);
        btn_select_4 = (Button) findViewById(R.id.btn_select_4);
        btn_select_5 = (Button) findViewById(R.id.btn_select_5);
        btn_select_6 = (Button) findViewById(R.id.btn_select_6);
        button10 = (Button) findViewById(R.id.button10);
        editText = (EditText) findViewById(R.id.editText);
        textView17 = (TextView) findViewById(R.id.textView17);
        textView18 = (TextView) findViewById(R.id.textView18);
        textView10 = (TextView) findViewById(R.id.textView10);
        textView19 = (TextView) findViewById(R.id.textView19);
        textView16 = (TextView) findViewById(R.id.textView16);

        btn_select_1.setOnClickListener(this);
        btn_select_2.setOnClickListener(this);
        btn_select_3.setOnClickListener(this);
        btn_select_4.setOnClickListener(this);
        btn_select_5.setOnClickListener(this);
        btn_select_6.setOnClickListener(this);
        btn_zuan.setOnClickListener(this);
        btn_jin.setOnClickListener(this);
        button10.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        // This ID comes from a different R class than the others, so the avatar view must exist in
        // that resource set.
        icon = (CircularImageView) findViewById(com.cheng.channel.R.id.icon);
        name = findViewById(R.id.name);
        zuanshi = findViewById(R.id.zuanshi);
        jinbi = findViewById(R.id.jinbi);
        jiubi = findViewById(R.id.jiubi);
        jiubi.setOnClickListener(this);
        // The avatar forwards clicks to onClick, which has no branch for it, so after the network
        // check nothing else happens.
        icon.setOnClickListener(this);
        // Called after icon and jiubi are bound, because the image load and the count callback
        // write into them.
        initHeader();

        tabs_common = (SlidingTabLayout) findViewById(R.id.tabs_common);
        // All tiers carry ZHIFUBAO_H5_PAY; the code actually sent is chosen later from the picker
        // result in goPay.
        zuanList.add(new Recharge(ZHIFUBAO_H5_PAY, "", 6, 60));
        zuanList.add(new Recharge(ZHIFUBAO_H5_PAY, "", 12, 120));
        zuanList.add(new Recharge(ZHIFUBAO_H5_PAY, "", 30, 300));
        zuanList.add(new Recharge(ZHIFUBAO_H5_PAY, "", 50, 500));
        zuanList.add(new Recharge(ZHIFUBAO_H5_PAY, "", 128, 1280));
        zuanList.add(new Recharge(ZHIFUBAO_H5_PAY, "", 618, 6180));

        // Each label is built from the tier's diamond and money fields, e.g. the first tier's
        // label starts with its diamond count and ends with its money after the currency sign.
        btn_select_1.setText(zuanList.get(0).diamond + "钻石\n￥" + zuanList.get(0).money);
        btn_select_2.setText(zuanList.get(1).diamond + "钻石\n￥" + zuanList.get(1).money);
        btn_select_3.setText(zuanList.get(2).diamond + "钻石\n￥" + zuanList.get(2).money);
        btn_select_4.setText(zuanList.get(3).diamond + "钻石\n￥" + zuanList.get(3).money);
        btn_select_5.setText(zuanList.get(4).diamond + "钻石\n￥" + zuanList.get(4).money);
        btn_select_6.setText(zuanList.get(5).diamond + "钻石\n￥" + zuanList.get(5).money);

        // Registers eventListener so the delayed 4370 events from verificationCertificate reach
        // it; onDestroy removes it again.
        EvtRunManager.Companion.startEvent(eventListener);

        fragmentViewPager = (ViewPager) findViewById(R.id.fragmentViewPager);

        fragmentPagerAdapter = new TabAdapter(getSupportFragmentManager());
        // Keeps an existing fragment instead of making a second one if initView runs again on the
        // same instance.
        if (coinFragment == null) {
            coinFragment = PayJinbiFragment.newInstance();
        }
        fragmentPagerAdapter.addFragment(coinFragment, "金币");

        fragmentViewPager.setAdapter(fragmentPagerAdapter);
        fragmentViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the tab strip in step with swipes; onTabSelect below does the reverse,
                // moving the pager when a tab is tapped.
                tabs_common.setCurrentTab(i);
                // Leaving the exchange fragment on screen with its keyboard open would cover the
                // page, so page 0 hides it.
                if (i == 0 && coinFragment != null) {
                    coinFragment.hideKeyboard();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        tabs_common.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                fragmentViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Tab padding is half of one fifth of what remains after removing 16 times the 16dp width;
        // e.g. width 1080 and dp2px giving 48 leaves 312, then 312/5 = 62 and 62/2 = 31.
        tabs_common.setPPading((int) (GameEnvironment.getScreenWidth() - DeviceUtil.dp2px(getResources(), 16.0f) * 16.0f) / 5 / 2);
        tabs_common.setViewPager(fragmentViewPager);
        tabs_common.setCurrentTab(0);
    }

    /**
     * Loads the user's avatar and fills the jiubi count from a server call.
     */
    private void initHeader() {
        BitmapLoader.ins().loadImage(this, UserManager.ins().getHeadpic(), icon);
        API_NineShow.ins().getJBnum(TAG, UserManager.ins().getUid(), GameEnvironment.getToken(), new StringResponseCallback() {
            @Override
            public boolean onStringResponse(String response, int mCurCallCount, String fromCache, int stgFlag, boolean bSuccessOrFaile) {
                // An empty response shows 0 instead of leaving the view blank.
                if (TextUtils.isEmpty(response)) {
                    jiubi.setText("0");
                    return false;
                }
                DLOG.e("result=" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt gives 0 when "money" is missing, so a response without that key also
                    // shows 0.
                    int ninemoney = jsonObject.optInt("money");
                    jiubi.setText(ninemoney + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                    jiubi.setText("0");
                }
                // Returns false for every outcome of this callback.
                return false;
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener so pending delayed events are not delivered to a destroyed
        // activity.
        EvtRunManager.Companion.delect(eventListener);
        PreferenceHelper.ins().storeBooleanShareData("from_ixvavel", false);
        // commit writes the stored flag so later reads see it as false.
        PreferenceHelper.ins().commit();

    }

    @Override
    public void onBackPressed() {
        // Hides the fragment's soft keyboard before the activity closes.
        if (coinFragment != null) {
            coinFragment.hideKeyboard();
        }
        super.onBackPressed();
    }


    /**
     * Sets the pay button's enabled state, its opacity and a label based on the mode; money 0
     * leaves the amount out of the label.
     */
    private void refreshSendBtn(boolean enable, int money) {
        button10.setEnabled(enable);
        button10.setAlpha(enable ? 1f : 0.5f);
        if (currentSelect == 0) {
            StringBuilder rename = new StringBuilder("立即支付");
            // Recharge mode shows the amount in yuan, e.g. money 30 adds "30元" after the base
            // text.
            if (money != 0) {
                rename.append(money);
                rename.append("元");
            }
            button10.setText(rename.toString());
        } else if (currentSelect == 1) {
            StringBuilder rename = new StringBuilder("兑换");
            if (money != 0) {
                // Exchange mode multiplies by 10, e.g. typing 50 gives a label showing 500 coins.
                rename.append(money * 10);
                rename.append("金币");
            } else {
                rename.append("金币");
            }
            button10.setText(rename.toString());
        }
    }

    /**
     * Redraws the mode-dependent views: headings, the text field, the tier buttons and the
     * highlight on the two mode buttons.
     */
    private void refreshCurrentSelect() {
        textView16.setText(currentSelect == 0 ? "充值数量" : "兑换金币");
        textView10.setVisibility(currentSelect == 0 ? View.GONE : View.VISIBLE);
        textView19.setVisibility(currentSelect == 0 ? View.GONE : View.VISIBLE);
        textView17.setVisibility(currentSelect == 0 ? View.VISIBLE : View.GONE);
        textView18.setVisibility(currentSelect == 0 ? View.VISIBLE : View.GONE);
        editText.setVisibility(currentSelect == 0 ? View.GONE : View.VISIBLE);
        btn_zuan.setBackgroundResource(currentSelect == 0 ? R.drawable.bg_pay_btn_select : R.drawable.bg_pay_btn);
        btn_jin.setBackgroundResource(currentSelect == 1 ? R.drawable.bg_pay_btn_select : R.drawable.bg_pay_btn);
        btn_zuan.setTextColor(currentSelect == 0 ? getResources().getColor(R.color.c0091f9) : getResources().getColor(R.color.c333333));
        btn_jin.setTextColor(currentSelect == 1 ? getResources().getColor(R.color.c0091f9) : getResources().getColor(R.color.c333333));

        // The tier buttons are shown only in recharge mode, and their highlight is reapplied below
        // so that a tier chosen earlier still shows when the user comes back.
        btn_select_1.setVisibility(currentSelect == 0 ? View.VISIBLE : View.GONE);
        btn_select_2.setVisibility(currentSelect == 0 ? View.VISIBLE : View.GONE);
        btn_select_3.setVisibility(currentSelect == 0 ? View.VISIBLE : View.GONE);
        btn_select_4.setVisibility(currentSelect == 0 ? View.VISIBLE : View.GONE);
        btn_select_5.setVisibility(currentSelect == 0 ? View.VISIBLE : View.GONE);
        btn_select_6.setVisibility(currentSelect == 0 ? View.VISIBLE : View.GONE);
        btn_select_1.setBackgroundResource(currentSunSelect == 1 ? R.drawable.bg_pay_btn_select : R.drawable.bg_pay_btn);
        btn_select_2.setBackgroundResource(currentSunSelect == 2 ? R.drawable.bg_pay_btn_select : R.drawable.bg_pay_btn);
        btn_select_3.setBackgroundResource(currentSunSelect == 3 ? R.drawable.bg_pay_btn_select : R.drawable.bg_pay_btn);
        btn_select_4.setBackgroundResource(currentSunSelect == 4 ? R.drawable.bg_pay_btn_select : R.drawable.bg_pay_btn);
        btn_select_5.setBackgroundResource(currentSunSelect == 5 ? R.drawable.bg_pay_btn_select : R.drawable.bg_pay_btn);
        btn_select_6.setBackgroundResource(currentSunSelect == 6 ? R.drawable.bg_pay_btn_select : R.drawable.bg_pay_btn);
        btn_select_1.setTextColor(currentSunSelect == 1 ? getResources().getColor(R.color.c0091f9) : getResources().getColor(R.color.c333333));
        btn_select_2.setTextColor(currentSunSelect == 2 ? getResources().getColor(R.color.c0091f9) : getResources().getColor(R.color.c333333));
        btn_select_3.setTextColor(currentSunSelect == 3 ? getResources().getColor(R.color.c0091f9) : getResources().getColor(R.color.c333333));
        btn_select_4.setTextColor(currentSunSelect == 4 ? getResources().getColor(R.color.c0091f9) : getResources().getColor(R.color.c333333));
        btn_select_5.setTextColor(currentSunSelect == 5 ? getResources().getColor(R.color.c0091f9) : getResources().getColor(R.color.c333333));
        btn_select_6.setTextColor(currentSunSelect == 6 ? getResources().getColor(R.color.c0091f9) : getResources().getColor(R.color.c333333));
    }

    /**
     * Redraws only the tier highlight, for clicks that change the tier without changing the mode.
     */
    private void refreshSelectSun() {
        btn_select_1.setBackgroundResource(currentSunSelect == 1 ? R.drawable.bg_pay_btn_select : R.drawable.bg_pay_btn);
        btn_select_2.setBackgroundResource(currentSunSelect == 2 ? R.drawable.bg_pay_btn_select : R.drawable.bg_pay_btn);
        btn_select_3.setBackgroundResource(currentSunSelect == 3 ? R.drawable.bg_pay_btn_select : R.drawable.bg_pay_btn);
        btn_select_4.setBackgroundResource(currentSunSelect == 4 ? R.drawable.bg_pay_btn_select : R.drawable.bg_pay_btn);
        btn_select_5.setBackgroundResource(currentSunSelect == 5 ? R.drawable.bg_pay_btn_select : R.drawable.bg_pay_btn);
        btn_select_6.setBackgroundResource(currentSunSelect == 6 ? R.drawable.bg_pay_btn_select : R.drawable.bg_pay_btn);
        btn_select_1.setTextColor(currentSunSelect == 1 ? getResources().getColor(R.color.c0091f9) : getResources().getColor(R.color.c333333));
        btn_select_2.setTextColor(currentSunSelect == 2 ? getResources().getColor(R.color.c0091f9) : getResources().getColor(R.color.c333333));
        btn_select_3.setTextColor(currentSunSelect == 3 ? getResources().getColor(R.color.c0091f9) : getResources().getColor(R.color.c333333));
        btn_select_4.setTextColor(currentSunSelect == 4 ? getResources().getColor(R.color.c0091f9) : getResources().getColor(R.color.c333333));
        btn_select_5.setTextColor(currentSunSelect == 5 ? getResources().getColor(R.color.c0091f9) : getResources().getColor(R.color.c333333));
        btn_select_6.setTextColor(currentSunSelect == 6 ? getResources().getColor(R.color.c0091f9) : getResources().getColor(R.color.c333333));
    }

    @Override
    public void initData() {
        refreshCurrentSelect();
        // Starts with the pay button disabled because no tier or quantity is chosen yet.
        refreshSendBtn(false, 0);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the exchange label on every edit; clearing the field disables the
                // button and drops the amount.
                refreshSendBtn(TextUtils.isEmpty(s) ? false : true, TextUtils.isEmpty(s) ? 0 : Integer.valueOf(s.toString()));
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        tv_pay_name.postDelayed(new Runnable() {
            @Override
            public void run() {
                goPay();
            }
        }, 1000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_action1;
    }


    /**
     * Handles the order status query: pending statuses re-send event 4370 so eventListener queries
     * again, and final statuses show a toast.
     */
    JsonResponseCallback verificationCertificate = new JsonResponseCallback() {
        @Override
        public boolean onJsonResponse(JSONObject response, int mCurCallCount, String fromCache, int stgFlag, boolean bSuccessOrFaile) {
            // The second callback argument is compared with 200 as the request status; any other
            // value goes to the else branch and retries.
            if (mCurCallCount == 200) {
                DLOG.a("打印验单结果" + response);
                int ordertatus = response.optInt("order_status");
                // Status values not listed here fall through with no toast and no retry, which
                // ends the polling.
                switch (ordertatus) {
                    case 0:
                    case 1:
                        // order still pending: check again later
                        EventManager.ins().sendEvent(4370, 0, 0, null, 5000);
                        break;
                    case 2:
                    case 3:
                        ToastUtil.showCenterToast("支付失败");
                        break;
                    case 4:
                    case 5:
                    case 6:
                        ToastUtil.showCenterToast("支付成功");
                        break;
                }
            } else {
                DLOG.a("打印验单失败结果" + mCurCallCount);
                // A failed query is retried on the same delay as a pending status, so polling goes
                // on until a listed final status arrives.
                EventManager.ins().sendEvent(4370, 0, 0, null, 5000);
            }
            return false;
        }
    };

    /**
     * Gets the new order's payment URL and order number and opens the H5 payment screen.
     */
    JsonResponseCallback orderCallback = new JsonResponseCallback() {
        @Override
        public boolean onJsonResponse(JSONObject response, int mCurCallCount, String fromCache, int stgFlag, boolean bSuccessOrFaile) {
            // Hidden before the status check, so the loading dialog closes on failures as well.
            hideLoadingDialog();
            if (mCurCallCount == 200) {
                String pay_h5_url = response.optString("params");
                // Must be stored before any status check, since eventListener sends this value
                // with event 4370.
                orderon = response.optString("orderno");
                Intent intent = new Intent(PayActionActivity.this, PayH5Activity.class);
                intent.putExtra("pay_h5_url", pay_h5_url);
                // Passes the server pay code (12 or 21) chosen in onSelect, not the picker index.
                intent.putExtra("pay_type", payTyp);
                startActivity(intent);
            }
            return false;
        }
    };


    /**
     * Turns event 4370 into a status query for the saved order number; other result codes are
     * ignored.
     */
    EventListener eventListener = new EventListener() {
        @Override
        public void handleMessage(int resultCode, int arg1, int arg2, Object arg3) {

            switch (resultCode) {
                case 4370:
                    // Uses the order number stored by orderCallback; its result goes to
                    // verificationCertificate, which may schedule the next 4370.
                    API_Pay.ins().payAliOrder(TAG, orderon, verificationCertificate);
                    break;

            }
        }
    };

}
