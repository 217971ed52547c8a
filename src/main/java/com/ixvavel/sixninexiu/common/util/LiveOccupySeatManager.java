/*
 * Runs the seat-and-car panel of a live room. showOccupySeatView inflates the panel from a
 * ViewStub on its first call, binds every view, and then sends two requests: one fills four paid
 * seats and the other fills the room's car list. A logged-in user taps a seat to open a count
 * dialog, which sends a buy request. Chat events come in through refreshSeatPanel and
 * refreshCarSpeace, which keep the per-seat counts and carList current. Seat ids 2000018 to
 * 2000021 link the keys in the seat response, the gid sent when buying, and the gid given to
 * refreshSeatPanel.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.HorizontalListViewAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.LiveCar;
import com.ixvavel.sixninexiu.bean.LiveCarResultInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.fragment.PersonalHomePageFragment;
import com.ixvavel.sixninexiu.fragment.ShopFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixvavel.sixninexiu.sdk.NsLive;
import com.ixvavel.sixninexiu.view.HorizontalListView;
import com.ixvavel.sixninexiu.view.MyRoundCornerProgressBar;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One onClick handler serves every clickable view in the panel and branches on the view id, so any
 * new clickable view needs both a setOnClickListener call in findViewByNickName and a matching
 * branch there.
 */
public class LiveOccupySeatManager implements View.OnClickListener {

    private HorizontalListView car_listview;
    /**
     * Cars shown in car_listview. The list is passed to HorizontalListViewAdapter.
     * refreshCarSpeace later changes it in place and then calls the adapter's notify methods.
     */
    private List<LiveCar> carList = new ArrayList<LiveCar>();
    private LinearLayout ns_live_anchorinfo_layout;
    private LinearLayout ll_seat;
    private Context mContext;
    private ViewStub mOccupySeatStub;
    private View mOccupySeatView;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;
    private TextView occupy1;
    private TextView occupy2;
    private TextView occupy3;
    private TextView occupy4;
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private ImageView image4;
    private FrameLayout headLayout1;
    private FrameLayout headLayout2;
    private FrameLayout headLayout3;
    private FrameLayout headLayout4;
    private TextView occupy_seat_button;
    private TextView car_space_button;
    private HorizontalListViewAdapter carAdapter;
    /**
     * The count proposed in the bid dialog for each seat is the seat's current gift count plus
     * one, or 1 when the seat is empty; for example, a giftcount of 5 proposes 6.
     */
    private int count1 = 1;
    private int count2 = 1;
    private int count3 = 1;
    private int count4 = 1;
    private FrameLayout touchLayout;
    /**
     * Host callbacks: the tap on the interception layer is sent here, and showDialog uses it to
     * switch the keyboard listener off and back on.
     */
    private LiveBaseInterface fragment;
    /**
     * Room id copied from mRoomInfo in the constructor; it is sent as "rid" with each of the three
     * requests.
     */
    private int rid;
    private RoomInfo mRoomInfo;
    /**
     * Only value 0 shows the anchor info block and fills it; every other value hides that block.
     */
    private int room_type;
    private LinearLayout anchor_info;

    private ImageView mAnchorAvatarIv;
    private ImageView mAnchorLevelLeftIv;
    private ImageView mAnchorLevelRightIv;
    private TextView mAnchorNameTv;
    private TextView mAnchorUpLevelTv;
    private TextView mAnchorPlayTimeTv;
    private MyRoundCornerProgressBar mProgressBar;

    /**
     * Every avatar falls back to family_audit_default while loading, on failure, or when given an
     * empty URI, so passing "" shows that placeholder on purpose.
     */
    private DisplayImageOptions mOptions;

    private PopupWindow popupWindow;

    /**
     * mRoomInfo must be non-null, because getRid is called on it at once. The views are not
     * touched here, since they exist only after showOccupySeatView inflates the stub.
     */
    public LiveOccupySeatManager(Context mContext, ViewStub mStub, RoomInfo mRoomInfo, LiveBaseInterface baseInterface, int room_type) {
        this.mContext = mContext;
        this.mOccupySeatStub = mStub;
        this.rid = mRoomInfo.getRid();
        this.mRoomInfo = mRoomInfo;
        this.fragment = baseInterface;
        this.room_type = room_type;
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, which halves avatar
        // memory. Disk caching is on, so avatars are not fetched again when the panel refills.
        mOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .showStubImage(R.drawable.family_audit_default)
                .showImageForEmptyUri(R.drawable.family_audit_default)
                .showImageOnFail(R.drawable.family_audit_default)
                .showImageOnLoading(R.drawable.family_audit_default).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();


    }

    /**
     * The first call inflates and binds the panel, which then appears without the slide-in
     * animation. Later calls replay push_bottom_in on the same view and make it visible again. The
     * soft keyboard is hidden first in both cases.
     */
    public void showOccupySeatView() {
        Utils.hiddenKeyBoard(mContext);
        // A ViewStub can be inflated only once, so this null check is what keeps later calls from
        // inflating it a second time.
        if (mOccupySeatView == null) {
            mOccupySeatStub.setLayoutResource(R.layout.ns_live_room_occupy_seat);
            mOccupySeatView = mOccupySeatStub.inflate();
            findViewByNickName(mOccupySeatView);
        } else {
            mOccupySeatView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in));
            mOccupySeatView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true only when the panel existed, was visible and has now been hidden. It returns
     * false before the first inflation or when the panel is already gone.
     */
    public boolean goneOccupySeatView() {
        boolean goneFlag = false;
        if (mOccupySeatView != null && mOccupySeatView.getVisibility() == View.VISIBLE) {
            mOccupySeatView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out));
            mOccupySeatView.setVisibility(View.GONE);
            goneFlag = true;
        }
        return goneFlag;
    }

    /**
     * Binds all views, registers this object as their click listener, then shows or hides the
     * anchor block and starts both network loads. The order matters because the request callbacks
     * write to the fields assigned here.
     */
    private void findViewByNickName(View v) {
        ns_live_anchorinfo_layout = (LinearLayout) v.findViewById(R.id.ns_live_anchorinfo_layout);
        ll_seat = (LinearLayout) v.findViewById(R.id.ll_seat);
        car_listview = (HorizontalListView) v.findViewById(R.id.car_listview);
        touchLayout = (FrameLayout) v.findViewById(R.id.interception_touch);

        // The sofa images are declared further down the class. refreshSeatPanel swaps them to
        // ns_live_seat when a seat is taken.
        sofa1 = (ImageView) v.findViewById(R.id.image1);
        sofa2 = (ImageView) v.findViewById(R.id.image2);
        sofa3 = (ImageView) v.findViewById(R.id.image3);
        sofa4 = (ImageView) v.findViewById(R.id.image4);

        textView1 = (TextView) v.findViewById(R.id.name1);
        textView2 = (TextView) v.findViewById(R.id.name2);
        textView3 = (TextView) v.findViewById(R.id.name3);
        textView4 = (TextView) v.findViewById(R.id.name4);
        occupy1 = (TextView) v.findViewById(R.id.occupy1);
        occupy2 = (TextView) v.findViewById(R.id.occupy2);
        occupy3 = (TextView) v.findViewById(R.id.occupy3);
        occupy4 = (TextView) v.findViewById(R.id.occupy4);

        image1 = (ImageView) v.findViewById(R.id.head1);
        image2 = (ImageView) v.findViewById(R.id.head2);
        image3 = (ImageView) v.findViewById(R.id.head3);
        image4 = (ImageView) v.findViewById(R.id.head4);
        headLayout1 = (FrameLayout) v.findViewById(R.id.layout1);
        headLayout2 = (FrameLayout) v.findViewById(R.id.layout2);
        headLayout3 = (FrameLayout) v.findViewById(R.id.layout3);
        headLayout4 = (FrameLayout) v.findViewById(R.id.layout4);
        anchor_info = (LinearLayout) v.findViewById(R.id.ns_live_anchorinfo_layout);

        touchLayout.setOnClickListener(this);
        occupy1.setOnClickListener(this);
        occupy2.setOnClickListener(this);
        occupy3.setOnClickListener(this);
        occupy4.setOnClickListener(this);
        headLayout1.setOnClickListener(this);
        headLayout2.setOnClickListener(this);
        headLayout3.setOnClickListener(this);
        headLayout4.setOnClickListener(this);
        anchor_info.setOnClickListener(this);

        mAnchorAvatarIv = (ImageView) v.findViewById(R.id.iv_anchor_avatar);
        mAnchorLevelLeftIv = (ImageView) v.findViewById(R.id.iv_anchor_level);
        mAnchorLevelRightIv = (ImageView) v.findViewById(R.id.iv_anchor_level_next);
        mAnchorNameTv = (TextView) v.findViewById(R.id.tv_anchor_name);
        mAnchorUpLevelTv = (TextView) v.findViewById(R.id.tv_progress_tips);
        mAnchorPlayTimeTv = (TextView) v.findViewById(R.id.tv_anchor_play_time);
        mProgressBar = (MyRoundCornerProgressBar) v.findViewById(R.id.pb_anchor_uplevel_progress);

        occupy_seat_button = (TextView) v.findViewById(R.id.occupy_seat_button);
        car_space_button = (TextView) v.findViewById(R.id.car_space_button);
        occupy_seat_button.setOnClickListener(this);
        car_space_button.setOnClickListener(this);

        // Item clicks first check login. After that, only a position equal to carList.size(), one
        // past the last car, opens the shop. Clicks on real car entries do nothing.
        car_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This check uses the account manager, while onClick checks NsApp.mUserBase.
                // Without a partner login listener, a guest only sees a toast.
                if (!NsApp.mAccountManager.isUserLogin()) {
                    // 调用合作方登陆
                    if (NsLive.loginListener != null) {
                        NsLive.loginListener.stratLogin();
                    } else {
                        MyToast.makeToastMiddle(mContext, "调起合作方登录");
                    }
                    return;
                }
                if (position == carList.size()) {
                    //跳转道具界面 到座驾
                    Intent i = new Intent(mContext, SubPageActivity.class);
                    i.putExtra("CLASSFRAMENT", ShopFragment.class);
                    Bundle bundle = new Bundle();
                    // toPage 2 is the page index passed to ShopFragment in the bundle.
                    bundle.putInt("toPage", 2);
                    i.putExtras(bundle);
                    mContext.startActivity(i);
                }
            }
        });
        // Anchor details are filled only when the block is shown, so setHostLevel and
        // setHostProgress find null views in other room types and return early.
        if (room_type == 0) {
            ns_live_anchorinfo_layout.setVisibility(View.VISIBLE);
            initAnchorView();
        } else {
            ns_live_anchorinfo_layout.setVisibility(View.GONE);
        }

        // Both requests run on every first inflation. Seat and car data are not fetched again on
        // later shows.
        initContent();
        initCarData();
    }

    private Drawable car_normal_drawable;
    private Drawable car_select_drawable;
    private Drawable seat_normal_drawable;
    private Drawable seat_select_drawable;

    /**
     * setCompoundDrawables draws a drawable only if its bounds are already set, so each icon gets
     * bounds equal to its minimum intrinsic size here.
     */
    private void initSeatCarDrawable() {
        seat_normal_drawable = mContext.getResources().getDrawable(R.drawable.seat_normal);
        seat_normal_drawable.setBounds(0, 0, seat_normal_drawable.getMinimumWidth(), seat_normal_drawable.getMinimumHeight());
        seat_normal_drawable.getMinimumHeight();

        seat_select_drawable = mContext.getResources().getDrawable(R.drawable.seat_selector);
        seat_select_drawable.setBounds(0, 0, seat_select_drawable.getMinimumWidth(), seat_select_drawable.getMinimumHeight());
        seat_select_drawable.getMinimumHeight();


        car_normal_drawable = mContext.getResources().getDrawable(R.drawable.car_space_normal);
        car_normal_drawable.setBounds(0, 0, car_normal_drawable.getMinimumWidth(), car_normal_drawable.getMinimumHeight());
        car_normal_drawable.getMinimumHeight();

        car_select_drawable = mContext.getResources().getDrawable(R.drawable.car_space_selector);
        car_select_drawable.setBounds(0, 0, car_select_drawable.getMinimumWidth(), car_select_drawable.getMinimumHeight());
        car_select_drawable.getMinimumHeight();
    }

    /**
     * Position 0 selects the seat tab and 1 selects the car tab. The selected button gets the
     * live_chat_username color and its selector icon, and only its content is made visible.
     * INVISIBLE keeps the hidden content's layout space, so the panel height does not jump between
     * tabs.
     */
    private void changeViewData(int positon) {
        if (mContext == null)
            return;
        // The null check on mContext is done before any resources are read.
        occupy_seat_button.setTextColor(positon == 0 ? mContext.getResources().getColor(R.color.live_chat_username) : mContext.getResources().getColor(R.color.ns_live_guard_border_color));
        car_space_button.setTextColor(positon == 1 ? mContext.getResources().getColor(R.color.live_chat_username) : mContext.getResources().getColor(R.color.ns_live_guard_border_color));
        // The four drawables are created lazily on the first tab switch and reused after that.
        if (seat_normal_drawable == null || seat_select_drawable == null || car_normal_drawable == null || car_select_drawable == null) {
            initSeatCarDrawable();
        }
        occupy_seat_button.setCompoundDrawables(null, positon == 0 ? seat_select_drawable : seat_normal_drawable, null, null);
        car_space_button.setCompoundDrawables(null, positon == 1 ? car_select_drawable : car_normal_drawable, null, null);
        ll_seat.setVisibility(positon == 0 ? View.VISIBLE : View.INVISIBLE);
        car_listview.setVisibility(positon == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Fills the anchor block with avatar, current and next level icons, upgrade progress, open
     * time and nickname. It returns without changes if the host callbacks or the room info are
     * missing.
     */
    private void initAnchorView() {
        if (fragment == null) {
            return;
        }
        if (mRoomInfo == null) {
            return;
        }
        NsApp.displayImage(mAnchorAvatarIv, mRoomInfo.getHeadimage());
        setHostLevel(mRoomInfo.getCreditlevel());
        setHostProgress(mRoomInfo.getCredit());

        String time = mRoomInfo.getOpentime();
        NSLog.e("time = " + time);
        // An empty open time is shown as "--:--" inside the anchor_play_time format string. The
        // string is read through the host's context.
        if (time.equals("")) {
            time = "--:--";
        }
        String playTime = fragment.getContext().getResources().getString(R.string.anchor_play_time, time);
        mAnchorPlayTimeTv.setText(playTime);
        mAnchorNameTv.setText(mRoomInfo.getNickname());
    }

    /**
     * Shows the current level on the left and the next one on the right; for example, level 7 sets
     * icons for "7" and "8". It does nothing until the panel has been bound.
     */
    public void setHostLevel(int level) {
        if (mAnchorLevelLeftIv == null || mAnchorLevelRightIv == null)
            return;

        String left = level + "";
        String right = (level + 1) + "";
        Utils.setHostLevel(left, mAnchorLevelLeftIv);
        Utils.setHostLevel(right, mAnchorLevelRightIv);
    }

    /**
     * Utils splits the credit string into the amount still needed and the amount already earned.
     * The percentage is earned*100/(earned+needed) in long arithmetic; for example, 300 earned and
     * 700 needed gives 30.
     */
    public void setHostProgress(String credit) {
        long surplus = Utils.getRemainCredit(credit);
        long score = Utils.getFinishCredit(credit);

        if (mAnchorUpLevelTv != null) {
            mAnchorUpLevelTv.setText("升级还差" + surplus + "九币");
        }
        if (mProgressBar != null) {
            long totalScore = surplus + score;
            // A total of zero leaves the progress bar unchanged, which avoids dividing by zero.
            if (totalScore > 0) {
                int progress = (int) (score * 100 / totalScore);
                mProgressBar.setProgress(progress);
            }
        }
    }

    /**
     * Loads the current holder of each of the four seats. Only a "code" of "200" fills the views;
     * any other code shows a failure toast. Each seat key found in "data" fills that seat's name,
     * avatar and count. A missing key hides the name and resets the count to 1.
     */
    private void initContent() {
        NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
        // The client is a shared singleton, so every request method in this class sets URL
        // encoding off again before using it.
        client.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        client.get("http://api.liveroom.example/room/getSeatUser", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                MyToast.MakeToast(mContext, "网络连接超时,请重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                if (response != null) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        String code = obj.optString("code");
                        if ("200".equals(code)) {
                            // These listeners were already registered in findViewByNickName.
                            // Setting them again here keeps the same handler.
                            occupy1.setOnClickListener(LiveOccupySeatManager.this);
                            occupy2.setOnClickListener(LiveOccupySeatManager.this);
                            occupy3.setOnClickListener(LiveOccupySeatManager.this);
                            occupy4.setOnClickListener(LiveOccupySeatManager.this);
                            headLayout1.setOnClickListener(LiveOccupySeatManager.this);
                            headLayout2.setOnClickListener(LiveOccupySeatManager.this);
                            headLayout3.setOnClickListener(LiveOccupySeatManager.this);
                            headLayout4.setOnClickListener(LiveOccupySeatManager.this);

                            JSONObject object = obj.optJSONObject("data");
                            // For seat 1, a srcUidStatus of 1 shows the placeholder avatar through
                            // an empty URI instead of the holder's srcheadimage120.
                            if (object != null && object.has("2000018")) {
                                JSONObject object1 = object.optJSONObject("2000018");
                                textView1.setText(object1.getString("srcnickname"));
                                if (object1.getInt("srcUidStatus") == 1) {
                                    NsApp.mImageLoader.displayImage("", image1,
                                            mOptions);
                                } else {
                                    String srcheadimage = object1.getString("srcheadimage120");
                                    NsApp.mImageLoader.displayImage(srcheadimage, image1,
                                            mOptions);
                                }
                                // optInt returns 0 when giftcount is absent, so a holder without
                                // that field still yields a proposed count of 1.
                                count1 = object1.optInt("giftcount") + 1;
                            } else {
                                textView1.setVisibility(View.INVISIBLE);
                                count1 = 1;
                            }
                            // Seats 2 to 4 repeat the seat 1 branch, each with its own key, name
                            // view, avatar view and counter.
                            if (object != null && object.has("2000019")) {
                                JSONObject object1 = object.optJSONObject("2000019");
                                textView2.setText(object1.getString("srcnickname"));
                                if (object1.getInt("srcUidStatus") == 1) {
                                    NsApp.mImageLoader.displayImage("", image2,
                                            mOptions);
                                } else {
                                    String srcheadimage = object1.getString("srcheadimage120");
                                    NsApp.mImageLoader.displayImage(srcheadimage, image2,
                                            mOptions);
                                }
                                count2 = object1.optInt("giftcount") + 1;
                            } else {
                                textView2.setVisibility(View.INVISIBLE);
                                count2 = 1;
                            }
                            if (object != null && object.has("2000020")) {
                                JSONObject object1 = object.optJSONObject("2000020");
                                textView3.setText(object1.getString("srcnickname"));
                                if (object1.getInt("srcUidStatus") == 1) {
                                    NsApp.mImageLoader.displayImage("", image3,
                                            mOptions);
                                } else {
                                    String srcheadimage = object1.getString("srcheadimage120");
                                    NsApp.mImageLoader.displayImage(srcheadimage, image3,
                                            mOptions);
                                }
                                count3 = object1.optInt("giftcount") + 1;
                            } else {
                                textView3.setVisibility(View.INVISIBLE);
                                count3 = 1;
                            }
                            if (object != null && object.has("2000021")) {
                                JSONObject object1 = object.optJSONObject("2000021");
                                textView4.setText(object1.getString("srcnickname"));
                                if (object1.getInt("srcUidStatus") == 1) {
                                    NsApp.mImageLoader.displayImage("", image4,
                                            mOptions);
                                } else {
                                    String srcheadimage = object1.getString("srcheadimage120");
                                    NsApp.mImageLoader.displayImage(srcheadimage, image4,
                                            mOptions);
                                }
                                count4 = object1.optInt("giftcount") + 1;
                            } else {
                                textView4.setVisibility(View.INVISIBLE);
                                count4 = 1;
                            }

                        } else {
                            MyToast.MakeToast(mContext, "初始化沙发信息失败，请重试");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 获取座驾列表
     */
    private void initCarData() {
        NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
        client.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        client.get("http://api.liveroom.example/room/getRoomCar", params, new BaseJsonHttpResponseHandler<LiveCarResultInfo>() {
            @Override
            protected LiveCarResultInfo parseResponse(String rawJsonData, boolean isFromCache) throws Throwable {
                Log.i("LiveOccupySeatManager", "rawJsonData  ==  " + rawJsonData);
                LiveCarResultInfo carResultInfo = null;
                Gson gson = new GsonBuilder().create();
                try {
                    carResultInfo = gson.fromJson(rawJsonData, LiveCarResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    MyToast.MakeToast(mContext, "数据解析异常，请重试");
                }
                return carResultInfo;
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonData,
                                  LiveCarResultInfo carResultInfo) {
                // The list is cleared and rebuilt from the response, and a new adapter is attached
                // each time. Ordinary cars are always kept. A car flagged with stealthCard 1 is
                // kept only when its owner is the room's anchor (uid equals artistuid).
                if (carResultInfo != null && carResultInfo.getData() != null) {
                    carList.clear();
                    for (LiveCar liveCar : carResultInfo.getData()) {
                        if (liveCar.getStealthCard() != 1) {//不是隐身卡的车,
                            carList.add(liveCar);
                        } else {//是隐身卡的车 收数据
                            if (liveCar.getUid() == mRoomInfo.getArtistuid()) {
                                carList.add(liveCar);
                            }
                        }
                    }
                    carAdapter = new HorizontalListViewAdapter(mContext, carList, R.color.ns_live_big_car_color);
                    car_listview.setAdapter(carAdapter);

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  String rawJsonData, LiveCarResultInfo carResultInfo) {
                MyToast.MakeToast(mContext, "网络连接超时，请重试");
            }
        });
    }


    /**
     * The four seat slots, each via its occupy text or its head layout, open the bid dialog with
     * that seat's proposed count and gid. Seat and tab actions require NsApp.mUserBase to be
     * non-null. Otherwise Utils.startLogin runs with mContext cast to Activity, so the manager
     * must be built with an Activity context.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.occupy1 || v.getId() == R.id.layout1) {
            if (NsApp.mUserBase == null) {
                Utils.startLogin((Activity) mContext, NsApp.applicationContext.getResources().getString(R.string.live_login_seat));
                return;
            }
            showDialog(count1, 2000018);
        } else if (v.getId() == R.id.occupy2 || v.getId() == R.id.layout2) {
            if (NsApp.mUserBase == null) {
                Utils.startLogin((Activity) mContext, NsApp.applicationContext.getResources().getString(R.string.live_login_seat));
                return;
            }
            showDialog(count2, 2000019);
        } else if (v.getId() == R.id.occupy3 || v.getId() == R.id.layout3) {
            if (NsApp.mUserBase == null) {
                Utils.startLogin((Activity) mContext, NsApp.applicationContext.getResources().getString(R.string.live_login_seat));
                return;
            }
            showDialog(count3, 2000020);
        } else if (v.getId() == R.id.occupy4 || v.getId() == R.id.layout4) {
            if (NsApp.mUserBase == null) {
                Utils.startLogin((Activity) mContext, NsApp.applicationContext.getResources().getString(R.string.live_login_seat));
                return;
            }
            showDialog(count4, 2000021);
        } else if (v.getId() == R.id.interception_touch) {
            fragment.startTitleTabAnim();
        } else if (v.getId() == R.id.car_space_button) {
            if (NsApp.mUserBase == null) {
                Utils.startLogin((Activity) mContext, NsApp.applicationContext.getResources().getString(R.string.live_login_car));
                return;
            }
            // The car tab needs the live_login_car prompt when the user is logged out; the seat
            // tab and seats use live_login_seat.
            changeViewData(1);
            changeViewData(1);
        } else if (v.getId() == R.id.occupy_seat_button) {
            if (NsApp.mUserBase == null) {
                Utils.startLogin((Activity) mContext, NsApp.applicationContext.getResources().getString(R.string.live_login_seat));
                return;
            }
            changeViewData(0);
        } else if (v.getId() == R.id.ns_live_anchorinfo_layout) {
            Intent i = new Intent(mContext, SubPageActivity.class);
            i.putExtra("CLASSFRAMENT", PersonalHomePageFragment.class);
            Bundle bundle = new Bundle();
            bundle.putString("uid", mRoomInfo.getArtistuid() + "");
            i.putExtras(bundle);
            mContext.startActivity(i);
        }
    }

    /**
     * 占座
     */
    private void occupySeat(long num, int gid) {
        NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
        client.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        params.put("count", num + "");
        params.put("gid", gid + "");
        params.put("token", NsApp.mUserBase.getToken());
        client.get("http://api.liveroom.example/send/buySeat", params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                if (response != null) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        String code = obj.optString("code");
                        if ("200".equals(code)) {
                            MyToast.MakeToast(mContext, "抢座成功");
                        } else if ("4601".equals(code)) {
                            MyToast.MakeToast(mContext, "沙发数量不足");
                        } else if ("4202".equals(code)) {
                            MyDialogs.showBuyWindow(mContext);
                        } else {
                            MyToast.MakeToast(mContext, "抢座失败，请重试");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                MyToast.MakeToast(mContext, "网络连接超时,请重试");
            }
        });
    }

    /**
     * Applies a new seat holder for the given gid. The views are touched only once the panel has
     * been bound, but the counter always becomes giftCount + 1. That way the dialog proposes the
     * right count even if the change arrived before inflation. A gid outside the four seat ids is
     * ignored.
     */
    public void refreshSeatPanel(int gid, String nickname, String headImage, int giftCount) {
        switch (gid) {
            case 2000018:
                if (textView1 != null && image1 != null) {
                    textView1.setVisibility(View.VISIBLE);
                    textView1.setText(nickname);
                    NsApp.mImageLoader.displayImage(headImage, image1,
                            mOptions);
                    sofa1.setImageResource(R.drawable.ns_live_seat);
                }
                count1 = giftCount + 1;
                break;
            case 2000019:
                if (textView2 != null && image2 != null) {
                    textView2.setVisibility(View.VISIBLE);
                    textView2.setText(nickname);
                    NsApp.mImageLoader.displayImage(headImage, image2,
                            mOptions);
                    sofa2.setImageResource(R.drawable.ns_live_seat);
                }
                count2 = giftCount + 1;
                break;
            case 2000020:
                if (textView3 != null && image3 != null) {
                    textView3.setVisibility(View.VISIBLE);
                    textView3.setText(nickname);
                    NsApp.mImageLoader.displayImage(headImage, image3,
                            mOptions);
                    sofa3.setImageResource(R.drawable.ns_live_seat);
                }
                count3 = giftCount + 1;
                break;
            case 2000021:
                if (textView4 != null && image4 != null) {
                    textView4.setVisibility(View.VISIBLE);
                    textView4.setText(nickname);
                    NsApp.mImageLoader.displayImage(headImage, image4,
                            mOptions);
                    sofa4.setImageResource(R.drawable.ns_live_seat);
                }
                count4 = giftCount + 1;
                break;
        }
    }

    /**
     * Seat background images, assigned in findViewByNickName and set to ns_live_seat in
     * refreshSeatPanel.
     */
    private ImageView sofa1, sofa2, sofa3, sofa4;

    /**
     * position 0 代表进房，1代表离房
     */
    public void refreshCarSpeace(int position, ChatMessage mChatMessage) {
        if (position == 0) {
            if (mChatMessage != null && mChatMessage.getCarId() != 0) {
                Log.i("LiveOccupySeatManager", "进房有座驾  " + mChatMessage.toString());
                boolean isHaving = false;
                // Linear scan for an existing entry with the sender's uid; the list holds one
                // entry per visible car, so its size stays small.
                for (int i = 0; i < carList.size(); i++) {
                    if (mChatMessage.getUid() == carList.get(i).getUid()) {
                        isHaving = true;
                        break;
                    }
                }
                if (!isHaving) {
                    LiveCar liveCar = new LiveCar();
                    liveCar.setCarId(mChatMessage.getCarId());
                    liveCar.setUid(mChatMessage.getUid());
                    liveCar.setCarName(mChatMessage.getCarName());
                    liveCar.setNickname(mChatMessage.getNickname());
                    carList.add(liveCar);
                    // Before the car response has created an adapter, the new car only goes into
                    // carList. That response later clears carList and rebuilds it from the server
                    // data.
                    if (carAdapter != null) {
                        carAdapter.notifyDataSetInvalidated();
                        carAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (position == 1) {
            Log.i("LiveOccupySeatManager", "离房  " + mChatMessage.toString());
            // Breaking right after remove(i) means only one entry is removed, and the loop never
            // reads indices that shifted after the removal.
            for (int i = 0; i < carList.size(); i++) {
                if (mChatMessage.getUid() == carList.get(i).getUid()) {
                    carList.remove(i);
                    break;
                }
            }
            if (carAdapter != null) {
                carAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Opens the count dialog for one seat. The host's keyboard listener is off while the dialog is
     * open. It is turned back on by cancel, by confirm, and by the dismiss listener, which also
     * covers back-key and outside-touch dismissal. The dialog width is 80% of the display width.
     */
    private void showDialog(int count, final int gid) {
        fragment.isOnkeyBoradListener(false);
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.CustomBgTransparentDialog).create();
        dialog.setView(((Activity) mContext).getLayoutInflater().inflate(R.layout.ns_live_occupy_seat_dialog, null));
        dialog.show();
        Window window = dialog.getWindow();
        // setContentView below replaces the window content with this second inflation of the
        // layout. That is why every view lookup and click listener uses this view and not the one
        // passed to setView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ns_live_occupy_seat_dialog, null);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        //获取屏幕宽高
        WindowManager manager = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        // The width is the display width divided by 10 and multiplied by 8; for example, 1080 px
        // gives 864 px.
        params.width = (int) ((display.getWidth() / 10f) * 8);
        dialog.getWindow().setAttributes(params);
        window.setContentView(view);
        final EditText editText = (EditText) view.findViewById(R.id.eidt);
        // The input starts with the proposed count, and the title shows the same number through
        // occupy_seat_tips. The user can edit the input before confirming.
        editText.setText(count + "");
        editText.setFocusableInTouchMode(true);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView cancle = (TextView) view.findViewById(R.id.cancel);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        title.setText(mContext.getResources().getString(R.string.occupy_seat_tips, count + ""));
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    fragment.isOnkeyBoradListener(true);
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text only shows a toast and keeps the dialog open. Non-empty text is
                // parsed with Long.valueOf, so it must be digits only. The dialog is closed before
                // the bid request is sent.
                if (Utils.isNotEmptyString(editText.getText().toString())) {
                    if (dialog != null) {
                        fragment.isOnkeyBoradListener(true);
                        dialog.dismiss();
                    }
                    occupySeat(Long.valueOf(editText.getText().toString()), gid);
                } else {
                    Utils.MakeToast("请输入数字");
                }
            }
        });
        // This listener runs on every dismissal, so the keyboard listener is restored even when
        // the dialog is closed without either button.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (fragment != null) {
                    fragment.isOnkeyBoradListener(true);
                }
            }
        });
    }
}
