/*
 * Runs the shop page for buying a guard for an anchor: the user picks normal or diamond guard, a
 * duration of 1, 3, 6 or 12 months, and an anchor from the list they follow, then confirms and the
 * purchase request is sent. The shared mNobel object is the single record of the current choice;
 * the radio listeners and the anchor picker update it, and the confirm dialog and purchase request
 * read it. The guard list loaded at creation fills mBuyNobelInfoMap, from which the chosen guard's
 * gid is looked up. The three network calls share one mDialog, which each onStart creates and each
 * callback dismisses.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.Anchor;
import com.ixvavel.sixninexiu.bean.Nobel;
import com.ixvavel.sixninexiu.bean.NobelInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.VipBean;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.MyDialogs;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;
import com.ixvavel.sixninexiu.sdk.NsLive;
import com.ixvavel.sixninexiu.view.MultiLineRadioGroup;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment behind the guard shop tab; also the click listener for every tappable row and button in
 * its layout.
 */
@SuppressLint(value = {"NewApi"})
public class ShopNobelFragment extends BasePagerFragment implements View.OnClickListener {
    private TextView choosePeopleName;
    private RadioButton diamondButton;
    // Set from a feature page's result in onActivityResult and consumed once in onResume to scroll
    // the page back to the top.
    private boolean mScroolFlag = false;
    // Progress dialog shared by all three requests; each request's onStart replaces it, and its
    // success or failure callback dismisses that same instance.
    private Dialog mDialog;
    private RadioButton mOneMonthRbtn;
    private RadioButton mSixMonthRbtn;
    private RadioButton mThreeMonthRbtn;
    private RadioButton mTwelveMonthRbtn;
    private ScrollView mMainScrollLayout;
    // Parsed response of the guard list request, kept only so its lists can be copied into
    // mBuyNobelInfoMap.
    private NobelInfo mNobelInfo;
    private ArrayList<VipBean> data;
    private RadioButton normalButton;
    private ArrayList<Anchor> hostAtts = new ArrayList<>();
    // anchorUid starts as an empty string; the buy button treats null or empty as no anchor
    // chosen.
    private String hostImage, anchorUid = "";
    // Either "normal" or "diamond"; setMoney and showChargeSureDialog branch on these exact
    // strings.
    private String nobleType;
    private View choosePeopleBtn;
    // Resource id of the checked duration button, remembered so price recalculation after a type
    // change keeps the current duration.
    private int selectId;

    // Filled from the guard list: guard name to gid, and guard name plus month count to money,
    // e.g. key "普通守护3" for a three-month normal guard.
    private HashMap<String, String> mBuyNobelInfoMap = new HashMap<>();
    // Current selection: name picks the gid, type holds the month count as a string ("1", "3",
    // "6", "12"), money the display price.
    private Nobel mNobel;
    // Feature tags handed to the feature page; onClick passes the same values as string literals.
    public static final String TAG_GROWUP = "growup";
    public static final String TAG_GOD_MODE = "god_mode";
    public static final String TAG_EXCLUSIVE_COLOR = "exclusive_color";
    public static final String TAG_EXCLUSIVE_CAR = "exclusive_car";
    public static final String TAG_IDENTIFY = "identify";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started here, before any view exists; the response callback reads mNobel, which
        // onCreateView creates.
        getGuardTask();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root layout parameters are not applied
        // from container.
        View view = inflater.inflate(R.layout.shop_noble_layout, null);
        initView(view);
        view.findViewById(R.id.choosePeopleLayout).setOnClickListener(this);
        view.findViewById(R.id.rl_exclusive_car).setOnClickListener(this);
        view.findViewById(R.id.rl_vip_growup).setOnClickListener(this);
        view.findViewById(R.id.rl_god_mode).setOnClickListener(this);
        view.findViewById(R.id.rl_exclusive_color).setOnClickListener(this);
        view.findViewById(R.id.rl_identify_level).setOnClickListener(this);
        Utils.addRippleEffect(view.findViewById(R.id.buy_noble));
        view.findViewById(R.id.buy_noble).setOnClickListener(this);
        normalButton = (RadioButton) view.findViewById(R.id.rb_noble_nomal);
        diamondButton = (RadioButton) view.findViewById(R.id.rb_noble_diamond);
        mMainScrollLayout = (ScrollView) view.findViewById(R.id.sv_noble_main);

        initNobleTypeTextColor();
        initNobleGroupListener(view);

        choosePeopleName = (TextView) view.findViewById(R.id.choosePeopleName);

        // Arguments let a caller preselect an anchor, for example when the shop is opened from an
        // anchor's room.
        final Bundle bundle = getArguments();
        if (bundle != null) {
            String host = bundle.getString("choosePeopleName");
            if (Utils.isNotEmptyString(host)) {
                choosePeopleName.setText(host);
                // With a preset anchor name the chooser arrow is hidden; anchorUid below is still
                // read even if the name is empty.
                choosePeopleBtn.setVisibility(View.GONE);
            }
            anchorUid = bundle.getString("anchorUid");
            hostImage = bundle.getString("hostImage");
        }

        // Defaults match the checked buttons at start: normal guard, one month, 299000.
        mNobel = new Nobel();
        mNobel.setHostImage(hostImage);
        mNobel.setName("普通守护");
        mNobel.setMoney("299000九币");
        mNobel.setType("1");

        nobleType = "normal";
        selectId = R.id.rb_noble_one_month;
        // Fills in the gid for "普通守护" if the guard list already arrived; otherwise gid stays null
        // until the list callback runs this again.
        calculateAndUpdateNobelMoney();
        return view;
    }


    private void initView(View view) {
        mOneMonthRbtn = (RadioButton) view.findViewById(R.id.rb_noble_one_month);
        mThreeMonthRbtn = (RadioButton) view.findViewById(R.id.rb_noble_three_month);
        mSixMonthRbtn = (RadioButton) view.findViewById(R.id.rb_noble_six_month);
        mTwelveMonthRbtn = (RadioButton) view.findViewById(R.id.rb_noble_twelve_month);
        choosePeopleBtn = view.findViewById(R.id.choosePeopleBtn);
    }

    // Colours the price part and the gift part of each duration button's text by character
    // offsets.
    private void initNobleTypeTextColor() {
        // Offsets 0 to 9 cover the price before the newline; in "1794000九币\n六个月(赠送15天)" the
        // newline is at index 9.
        Utils.setTextViewSpanColor(mOneMonthRbtn, Color.argb(0xff, 0xff, 0x2f, 0x58), 0, 9);
        Utils.setTextViewSpanColor(mThreeMonthRbtn, Color.argb(0xff, 0xff, 0x2f, 0x58), 0, 9);
        Utils.setTextViewSpanColor(mSixMonthRbtn, Color.argb(0xff, 0xff, 0x2f, 0x58), 0, 9);
        Utils.setTextViewSpanColor(mTwelveMonthRbtn, Color.argb(0xff, 0xff, 0x2f, 0x58), 0, 9);


        // Only the six- and twelve-month texts carry a gift note; after the newline at index 9,
        // "六个月(赠送15天)" ends at index 20 and "十二个月(赠送30天)" at index 21, hence the different end
        // offsets.
        Utils.setTextViewSpanColor(mSixMonthRbtn, Color.argb(0xff, 0xf0, 0x8a, 0x4a), 10, 20);
        Utils.setTextViewSpanColor(mTwelveMonthRbtn, Color.argb(0xff, 0xf0, 0x8a, 0x4a), 10, 21);
    }

    private void initNobleGroupListener(View view) {
        RadioGroup mNobleTypeGroup = ((RadioGroup) view.findViewById(R.id.rg_noble_type));


        //选择守护类型，普通守护/钻石守护
        mNobleTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching type rewrites all four duration labels with that type's prices and
                // swaps the highlighted text colour between the two buttons.
                if (checkedId == R.id.rb_noble_nomal) {
                    nobleType = "normal";
                    mNobel.setName("普通守护");

                    // Runs after the name is set so the name lookup below finds the new guard's
                    // gid.
                    changeNobleMoney(nobleType);
                    normalButton.setTextColor(getResources().getColor(R.color.white_bg));
                    diamondButton.setTextColor(getResources().getColor(R.color.ns_main_title_bg));
                } else if (checkedId == R.id.rb_noble_diamond) {
                    nobleType = "diamond";
                    mNobel.setName("钻石守护");

                    changeNobleMoney(nobleType);
                    normalButton.setTextColor(getResources().getColor(R.color.ns_main_title_bg));
                    diamondButton.setTextColor(getResources().getColor(R.color.white_bg));
                }
                // Recomputes gid for the new name and the price for the remembered selectId, so
                // the chosen duration survives a type change.
                calculateAndUpdateNobelMoney();
            }
        });

        //选择守护时长
        MultiLineRadioGroup nobelTime = (MultiLineRadioGroup) view.findViewById(R.id.rg_noble_time);
        nobelTime.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                // Maps the checked duration button to the month count sent to the server as
                // "month".
                if (checkedId == R.id.rb_noble_one_month) {
                    mNobel.setType("1");
                    setMoney(nobleType, checkedId);
                } else if (checkedId == R.id.rb_noble_three_month) {
                    mNobel.setType("3");
                    setMoney(nobleType, checkedId);
                } else if (checkedId == R.id.rb_noble_six_month) {
                    mNobel.setType("6");
                    setMoney(nobleType, checkedId);
                } else if (checkedId == R.id.rb_noble_twelve_month) {
                    mNobel.setType("12");
                    setMoney(nobleType, checkedId);
                }
                // setMoney already ran above; this call also refreshes gid, which only changes
                // when the name changed.
                calculateAndUpdateNobelMoney();
            }
        });
    }

    // Sets the display price from a fixed table keyed by type and duration button, e.g. "diamond"
    // with three months gives "1497000九币". An unknown type or id leaves the previous money in
    // place.
    protected void setMoney(String type, int checkedId) {
        // Stored first so later recalculations reuse this duration even when called with a
        // different type.
        selectId = checkedId;

        if (checkedId == R.id.rb_noble_one_month) {
            if (type.equals("normal")) {
                mNobel.setMoney("299000九币");
            } else if (type.equals("diamond")) {
                mNobel.setMoney("499000九币");
            }
        } else if (checkedId == R.id.rb_noble_three_month) {
            if (type.equals("normal")) {
                mNobel.setMoney("897000九币");
            } else if (type.equals("diamond")) {
                mNobel.setMoney("1497000九币");
            }
        } else if (checkedId == R.id.rb_noble_six_month) {
            if (type.equals("normal")) {
                mNobel.setMoney("1794000九币");
            } else if (type.equals("diamond")) {
                mNobel.setMoney("2994000九币");
            }
        } else if (checkedId == R.id.rb_noble_twelve_month) {
            if (type.equals("normal")) {
                mNobel.setMoney("3588000九币");
            } else if (type.equals("diamond")) {
                mNobel.setMoney("5988000九币");
            }
        }
    }

    /**
     * 更换钱
     *
     * @param type
     */
    protected void changeNobleMoney(String type) {
        // Replacing the text with a plain string drops any colour spans, which is why
        // initNobleTypeTextColor is reapplied at the end.
        if (TextUtils.equals(type, "normal")) {
            mOneMonthRbtn.setText("299000九币\n一个月");
            mThreeMonthRbtn.setText("897000九币\n三个月");
            mSixMonthRbtn.setText("1794000九币\n六个月(赠送15天)");
            mTwelveMonthRbtn.setText("3588000九币\n十二个月(赠送30天)");

        } else if (TextUtils.equals(type, "diamond")) {
            mOneMonthRbtn.setText("499000九币\n一个月");
            mThreeMonthRbtn.setText("1497000九币\n三个月");
            mSixMonthRbtn.setText("2994000九币\n六个月(赠送15天) ");
            mTwelveMonthRbtn.setText("5988000九币\n十二个月(赠送30天)");

        }
        initNobleTypeTextColor();
    }


    /**
     * 更新守护的gid和金额
     */
    private void calculateAndUpdateNobelMoney() {
        // HashMap.get returns null when the list has not loaded or lacks this name, so gid can be
        // null here; the price always comes from setMoney's fixed table.
        mNobel.setGid(mBuyNobelInfoMap.get(mNobel.name));
        setMoney(nobleType, selectId);
    }

    // Each privilege row opens the feature page with its tag; the buy button only proceeds once an
    // anchor uid is set.
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.choosePeopleLayout) {
            // Fetches the followed anchors and, if there are any, opens the picker; with no
            // logged-in user it asks for login instead.
            getHostAtts(NsApp.mUserBase);
            //获取关注主播列表
        } else if (v.getId() == R.id.rl_identify_level) {

            startNobelFeatureActivity(NobelFeatureFragment.class, "identify");

        } else if (v.getId() == R.id.rl_exclusive_car) {

            startNobelFeatureActivity(NobelFeatureFragment.class, "exclusive_car");


        } else if (v.getId() == R.id.rl_god_mode) {
            startNobelFeatureActivity(NobelFeatureFragment.class, "god_mode");


        } else if (v.getId() == R.id.rl_exclusive_color) {

            startNobelFeatureActivity(NobelFeatureFragment.class, "exclusive_color");

        } else if (v.getId() == R.id.rl_vip_growup) {
            startNobelFeatureActivity(NobelFeatureFragment.class, "growup");

        } else if (v.getId() == R.id.buy_noble) {
            NSLog.e("ShopNobelFragment", "buy_noble = = onclick");

            // TextUtils.isEmpty treats both null and "" as empty, so an anchorUid nulled by
            // missing arguments also blocks the purchase.
            if (TextUtils.isEmpty(anchorUid)) {
                NSLog.e("ShopNobelFragment", "null");
                Utils.MakeToast("您尚未选择守护主播");
            } else {
                NSLog.e("ShopNobelFragment", "不为空");
                showChargeSureDialog(getActivity());
            }

        }
    }

    // Shows the followed anchors in a dialog; picking one stores the anchor uid, name and image
    // for the purchase and closes the dialog.
    private void showHostWindow() {
        // The dialog is shown before its window content is set, then the whole window content is
        // replaced by the custom layout.
        AlertDialog dlg = new android.app.AlertDialog.Builder(getActivity(), R.style.CustomBgTransparentDialog).create();
        dlg.show();

        Window window = dlg.getWindow();
        View noblePopLayout = getActivity().getLayoutInflater().inflate(R.layout.shop_noble_poplayout, null);
        window.setContentView(noblePopLayout);
        final ListView shop_pop_listview = (ListView) noblePopLayout.findViewById(R.id.shop_pop_listview);
        // The adapter holds the same hostAtts list the click handler indexes, so position maps
        // straight to the tapped anchor.
        final HostPopAdapter adapter = new HostPopAdapter(getActivity(), hostAtts);
        shop_pop_listview.setAdapter(adapter);
        shop_pop_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the uid is sent to the server; name and image are kept for the confirm
                // dialog.
                anchorUid = hostAtts.get(position).getUid();
                choosePeopleName.setText(hostAtts.get(position).getNickName());
                mNobel.setHostImage(hostAtts.get(position).getHostImage());
                mNobel.setNobelHostName(hostAtts.get(position).getNickName());
                choosePeopleBtn.setVisibility(View.GONE);
                dlg.dismiss();
            }
        });
    }

    /***
     * 确定购买对话框
     */
    private void showChargeSureDialog(Context mContext) {
        // Builds the summary line such as "897000九币/3个月" from the current money and month count.
        StringBuffer sb = new StringBuffer();
        sb.append(mNobel.getMoney() + "/" + mNobel.type + "个月");
        // Diamond purchases add a note that an existing normal guard is converted to diamond at
        // 2:1.
        if (nobleType.equals("diamond")) {
            sb.append("\n(普通守护会以2:1折算成钻石守护)");
        }

        // The anchor name shown comes from the label, which holds either the preset argument or
        // the picker's choice.
        Utils.remindShopUserDialog(mContext, false, mNobel.getHostImage(), choosePeopleName.getText().toString(), sb.toString(),
                nobleType, null, new Utils.CustomDialogListenner() {

                    @Override
                    public void confirm(String text) {
                        // Without a user the host app's login listener is asked to log in; if none
                        // is registered only a toast is shown and nothing is bought.
                        if (NsApp.mUserBase == null) {
                            if (NsLive.loginListener != null) {
                                NsLive.loginListener.stratLogin();
                            } else
                                MyToast.makeToastMiddle(mContext, "调起合作方登录");
                        } else {
                            buyNobelTask();
                        }
                    }

                    @Override
                    public void cancle() {

                    }
                });

    }

    // Sends gid, month count and anchor uid to the buy endpoint and passes the response code to
    // handleCode.
    private void buyNobelTask() {
        // Checked again because the login state is global and read when the request starts.
        if (NsApp.mUserBase == null) {
            Utils.MakeToast("请登录！");
            return;
        }
        // A new client instance is used here, while the other two requests use the shared
        // getInstance client.
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        NSRequestParams params = new NSRequestParams();
        params.put("gid", mNobel.gid);
        params.put("month", mNobel.type);
        params.put("anchor_uid", anchorUid);

        client.get("https://api.liveroom.example/shop/buyGuard", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("buyvip", "onFailure" + responseString);
                // The dialog was created in onStart, which the handler calls before either result
                // callback.
                mDialog.dismiss();
                Utils.MakeToast("网络连接超时");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("buynobel", "onSuccess" + responseString);
                mDialog.dismiss();
                if (responseString != null) {
                    try {
                        // Any parse error, including a non-JSON body, falls to the catch and shows
                        // a retry message.
                        JSONObject object = new JSONObject(responseString);
                        String code = object.optString("code");

                        handleCode(code, object, mNobel.gid);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.MakeToast("购买失败，请重试！");
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                Log.e("buynobel", "start");
                // Assigns the shared mDialog, replacing whatever dialog an earlier request left
                // there.
                mDialog = Utils.showProgressDialog(getActivity(), "购买中...", true);
                mDialog.show();
            }

        });
    }

    // Maps the server code to the outcome; only "200" counts as success, and on success the first
    // data element carries the new balances.
    private void handleCode(String code, JSONObject object, String gid) {
        if ("200".equals(code)) {
            Utils.MakeToast("购买成功");
            JSONArray data = object.optJSONArray("data");
            // Assumes data is present on success; the catch below only handles JSONException from
            // reading the element.
            if (data.length() > 0) {
                try {
                    JSONObject obj = data.getJSONObject(0);
                    // Balances are written into the global user record so other screens show the
                    // amounts after purchase.
                    if (NsApp.mUserBase != null) {
                        NsApp.mUserBase.setMoney(obj.optLong("money"));
                        NsApp.mUserBase.setTokencoin(obj.optLong("tokencoin"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if ("4305".equals(code)) {
            Utils.MakeToast("已经存在欲购买的贵族守护，或者已存在的比欲购买的等级高");
        } else if ("4301".equals(code)) {
            // Code "4301" opens the buy window instead of a toast.
            MyDialogs.showBuyWindow(getActivity());
        } else {
            Utils.MakeToast("购买失败");
        }
    }

    @Override
    public String getFragmentTag() {
        return "商城守护";
    }

    // Runs after returning from a feature page; the flag is reset so later resumes keep the scroll
    // position.
    @Override
    public void onResume() {
        super.onResume();
        if (mScroolFlag) {
            //滚动回顶部
            mMainScrollLayout.post(new Runnable() {
                // Posted to the view so the scroll happens after layout instead of during
                // onResume.
                @Override
                public void run() {
                    mMainScrollLayout.scrollTo(0, 0);
                }
            });

            mScroolFlag = false;
        }
    }

    // Loads the anchors the user follows into hostAtts, then opens the picker or reports that the
    // list is empty.
    public void getHostAtts(UserBase ub) {
        // Same login fallback as the purchase confirm: the host app's login listener if
        // registered, otherwise a toast.
        if (ub == null) {
            if (NsLive.loginListener != null) {
                NsLive.loginListener.stratLogin();
            } else
                MyToast.makeToastMiddle(getActivity(), "调起合作方登录");
            return;
        }
        // The token travels in the query string, so params is null.
        NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
        String token = ub.getToken();
        client.get("https://api.liveroom.example/index.php/user/getSubscribeList?token=" + token, null, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Dismissed before parsing so a parse exception cannot leave the progress dialog
                // open.
                mDialog.dismiss();
                if (responseString != null) {
                    NSLog.i("ShopNobelFragment", "responseString = " + responseString);
                    try {
                        JSONObject json = new JSONObject(responseString);
                        String code = json.optString("code");
                        if ("200".equals(code)) {
                            JSONArray json_subscribeList = json.optJSONArray("data");

                            // Cleared only after a "200" response, so a failed request keeps the
                            // previous list.
                            hostAtts.clear();
                            for (int i = 0; i < json_subscribeList.length(); i++) {
                                JSONObject object = json_subscribeList.getJSONObject(i);

                                Anchor ah = new Anchor();
                                ah.setHostImage(object.optString("headimage"));
                                ah.setUid(object.optString("followuid"));
                                ah.setNickName(object.optString("nickname"));
                                ah.setIsPlay(object.optString("status"));
                                ah.setRoomId(object.optString("rid"));
                                // The numeric credit level is stored as a string because
                                // setHostLevel reads it from the Anchor as one.
                                ah.setCredit("" + object.optInt("creditlevel"));
                                hostAtts.add(ah);
                            }
                            // The picker opens only when at least one followed anchor came back.
                            if (hostAtts.size() == 0) {
                                Utils.MakeToast("您尚未关注任何主播");
                            } else {
                                showHostWindow();
                            }
                        } else {
                            Utils.MakeToast("获取您关注主播失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                mDialog = Utils.showProgressDialog(getActivity(), "获取您所关注的主播...", true);
                mDialog.show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                mDialog.dismiss();
            }
        });

    }


    // List adapter for the anchor picker rows, showing avatar, level icon, nickname and room id.
    class HostPopAdapter extends BaseAdapter {
        ArrayList<Anchor> anchors = new ArrayList<>();
        Context context;

        public HostPopAdapter(Context context, ArrayList<Anchor> anchors) {
            this.context = context;
            this.anchors = anchors;
        }

        @Override
        public int getCount() {

            return anchors.size();
        }

        @Override
        public Object getItem(int position) {
            return anchors.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // View holder pattern: a recycled row reuses its cached child views from the tag
            // instead of looking them up again.
            ViewHolder vh = null;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.shop_nobel_host_popitem, null);
                vh.hostImageView = (CircularImageView) convertView.findViewById(R.id.noble_host_data_hostimage);
                vh.noble_host_data_levelimage = (ImageView) convertView.findViewById(R.id.noble_host_data_levelimage);
                vh.noble_host_data_hostname = (TextView) convertView.findViewById(R.id.noble_host_data_hostname);
                vh.noble_host_data_roomid = (TextView) convertView.findViewById(R.id.noble_host_data_roomid);
                // Stores the holder on the row so the recycled branch below can get it back.
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Every field is rebound on each call because a recycled row still shows the previous
            // anchor's data.
            NsApp.displayImage(vh.hostImageView, anchors.get(position).getHostImage());
            Utils.setHostLevel(anchors.get(position).getCredit(), vh.noble_host_data_levelimage);
            vh.noble_host_data_hostname.setText(anchors.get(position).getNickName());
            vh.noble_host_data_roomid.setText("ID: " + anchors.get(position).getRoomId());
            return convertView;
        }

        class ViewHolder {
            CircularImageView hostImageView;
            ImageView noble_host_data_levelimage;
            TextView noble_host_data_hostname;
            TextView noble_host_data_roomid;
        }

        /**
         * Replaces the list reference and redraws; the picker itself passes its list through the
         * constructor.
         */
        public void setData(ArrayList<Anchor> anchors) {
            this.anchors = anchors;
            notifyDataSetChanged();
        }

        public ArrayList<Anchor> getData() {
            return anchors;
        }
    }


    /**
     * 获取守护列表及价格
     */
    private void getGuardTask() {
        // Loads guard names, gids and per-duration prices into mBuyNobelInfoMap, then refreshes
        // the current selection's gid.
        NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
        client.get("https://api.liveroom.example/shop/getGuardList", null, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("buyvip", "onFailure" + responseString);
                mDialog.dismiss();
                Utils.MakeToast("加载守护金额失败");
                // Recalculates even on failure so the displayed price from the fixed table stays
                // consistent with the current selection.
                calculateAndUpdateNobelMoney();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("buynobel", "onSuccess" + responseString);
                mDialog.dismiss();
                // An empty or null body, a null parse result and missing data all show the same
                // server error toast.
                if (!TextUtils.isEmpty(responseString)) {
                    // Gson maps the JSON body onto NobelInfo, whose data holds guardlist plus the
                    // two duration price lists.
                    mNobelInfo = new Gson().fromJson(responseString, NobelInfo.class);
                    if (mNobelInfo != null) {
                        if (mNobelInfo.data != null) {
                            if (mNobelInfo.data.guardlist != null && mNobelInfo.data.guardlist.size() > 0) {
                                // Each guard adds one name-to-gid entry plus one money entry per
                                // duration from its price list.
                                for (Nobel nobel : mNobelInfo.data.guardlist) {
                                    mBuyNobelInfoMap.put(nobel.name, nobel.gid);
                                    // The normal guard takes prices from nbuytimelist; every other
                                    // guard name takes them from hbuytimelist.
                                    if ("普通守护".equals(nobel.name)) {
                                        if (mNobelInfo.data.nbuytimelist != null) {
                                            for (Nobel bean : mNobelInfo.data.nbuytimelist) {
                                                mBuyNobelInfoMap.put(nobel.name + bean.type, bean.money);
                                            }
                                        }
                                    } else {
                                        if (mNobelInfo.data.hbuytimelist != null) {
                                            for (Nobel bean : mNobelInfo.data.hbuytimelist) {
                                                mBuyNobelInfoMap.put(nobel.name + bean.type, bean.money);
                                            }
                                        }
                                    }

                                }
                            }
                            // Runs once the map is filled so the current selection picks up its
                            // gid.
                            calculateAndUpdateNobelMoney();
                        } else {
                            Utils.MakeToast("服务器异常");
                        }
                    } else {
                        Utils.MakeToast("服务器异常");
                    }
                } else {
                    Utils.MakeToast("服务器异常");
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                Log.e("buynobel", "start");
                mDialog = Utils.showProgressDialog(getActivity(), "正在加载守护数据…", true);
                mDialog.show();
            }

        });
    }

    /**
     * 启动守护特权
     *
     * @param fragmentClass 实例化的Fragment 的类
     * @param tagId         特权Id
     */
    public void startNobelFeatureActivity(Class<? extends Fragment> fragmentClass, String tagId) {
        // SubPageActivity receives the fragment class to host and a bundle naming which privilege
        // to show.
        Intent intent = new Intent(getActivity(), SubPageActivity.class);
        // The key is spelled as SubPageActivity reads it and must match exactly.
        intent.putExtra("CLASSFRAMENT", fragmentClass);

        Bundle bundle = new Bundle();
        bundle.putString("nobel_feature", tagId);
        intent.putExtra("bundle", bundle);
        // Request code 200 starts the page; onActivityResult ignores the request code and checks
        // only the result code.
        startActivityForResult(intent, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 101 with "pay_tag" true makes the next onResume scroll to the top; any other
        // result leaves the flag alone.
        if (101 == resultCode) {
            mScroolFlag = data.getBooleanExtra("pay_tag", false);
        }
    }
}
