/*
 * Builds the live-hall screen: a four-tab ViewPager of room lists under a title bar with search
 * and personal-center buttons. The first onCreateView inflates the view once and keeps it in
 * rootView. It then asks for runtime permissions, may open the daily sign-in page, and loads app
 * configuration and user info into NsApp's static state. mHandler reruns the RtmpUrlUtils
 * line-speed checks every five minutes while the view exists. onDestroyView stops that loop and
 * detaches the cached view. Login broadcasts and onResume keep login_layout hidden, and onResume
 * refreshes NsApp.mUserBase when a user is logged in.
 */
package com.ixvavel.sixninexiu.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.lib.player.RtmpUrlUtils;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.SignActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.RoomSystemMsgResultInfo;
import com.ixvavel.sixninexiu.bean.SignInfoNew;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.UserInfoResult;
import com.ixvavel.sixninexiu.common.ConfigSpHelper;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.SignUtilNew;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.game.GameCenterHelper;
import com.ixvavel.sixninexiu.lib.indicator.PagerSlidingTabStrip;
import com.ixvavel.sixninexiu.login.LoginActivity;
import com.ixvavel.sixninexiu.sdk.NsLive;
import com.ixvavel.sixninexiu.view.PropertiesConfig;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播大厅
 *
 */
@SuppressLint("ValidFragment")
public class LiveHallFragment extends BasePagerFragment implements View.OnClickListener {

    /**
     * Login prompt row. It is hidden in onResume and whenever either registered broadcast action
     * arrives.
     */
    private LinearLayout login_layout;
    private ImageView login_nineshow_btn;

    private ViewPager viewPager;
    private PagerSlidingTabStrip indicator;
    private TypePagerAdapter adapter;
    private View rootView;
    /**
     * Set in onCreate, which runs before onCreateView, so initTitleBar can read the first-use flag
     * from it.
     */
    private ConfigSpHelper mConfigSpHelper;
    /**
     * Badge on the personal-center button. It is shown while the ConfigSpHelper first-use flag is
     * set and cleared on the first tap.
     */
    private View mMineNewFlag;
    private ImageView rightBtn;

    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated only once and reused when the fragment's view is recreated. Views,
        // adapter and one-time network calls are set up only on that first pass.
        if (null == rootView) {
            rootView = inflater.inflate(
                    R.layout.ns_livehall, null);
            initTitleBar();
            login_layout = (LinearLayout) rootView.findViewById(R.id.login_layout);
            login_nineshow_btn = (ImageView) rootView.findViewById(R.id.login_nineshow_btn);

            login_nineshow_btn.setOnClickListener(this);
            viewPager = (ViewPager) rootView.findViewById(R.id.moretab_viewPager);
            // With four tabs, a limit of 4 keeps every other tab alive beside the current one, so
            // the tab fragments are not rebuilt on swipes.
            viewPager.setOffscreenPageLimit(4);

            indicator = (PagerSlidingTabStrip) rootView.findViewById(R.id.moretab_indicator);
            adapter = new TypePagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(adapter);
            indicator.setViewPager(viewPager);
            indicator.setTextColorResource(R.color.public_selece_textcolor, R.color.livehall_tab_text_unselected);
            indicator.setTextSize(getResources().getDimensionPixelSize(R.dimen.livehall_tab_textsize));
            indicator.setTextSelectSize(getResources().getDimensionPixelSize(R.dimen.livehall_tab_textselect_size));
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            // Index 1 opens the "热门" tab rather than the first tab.
            viewPager.setCurrentItem(1);

            //申请运行权限
            toDoAccessibility(getActivity());

            String rcn = PropertiesConfig.getInstance().getProperty("RCN");
            //如果是第一次打开app，并且既不是从签到栏进入app，也没有登录，则不显示签到页面
            if (!NsApp.isFirstUsed() || !TextUtils.isEmpty(rcn) || NsApp.mAccountManager.isUserLogin()) {
                isShowSign();
            }
            // The first-use flags are cleared after the check above, so a later onCreateView can
            // no longer take the first-launch skip.
            NsApp.setFirstUsed(false);//首次签到控制
            NsApp.setIsAssignVerFirst(false);
            getRoomSystemMessage();
            getUserInfo();

            if (getActivity() != null) {
                // Guarded because getActivity() is null when the fragment is not attached.
                NsApp.getInstance().initSecond(getActivity());
            }

        }
        // Runs on every onCreateView, including when the cached rootView is reused. onDestroyView
        // removes pending messages, so each shown view has one running refresh loop.
        mHandler.sendEmptyMessage(MSG_UPDATE_LINE_IP);
        GameCenterHelper.loadVersionList(null);

        return rootView;
    }

    private void initTitleBar() {
        rootView.findViewById(R.id.left_btn).setVisibility(View.GONE);
        View statusBar = rootView.findViewById(R.id.livehall_title_view);
        ViewGroup.LayoutParams lp = statusBar.getLayoutParams();
        // Sizes the placeholder view to the status-bar height so the title content sits below the
        // system status bar.
        lp.height = NsApp.getStatusBarHeight(getActivity());
        statusBar.setLayoutParams(lp);

        ImageView logo = (ImageView) rootView.findViewById(R.id.nineshow_logo);
        logo.setVisibility(View.GONE);

        View rightLayout = rootView.findViewById(R.id.right_layout);
        rightLayout.setVisibility(View.VISIBLE);
        rightLayout.setOnClickListener(this);
        mMineNewFlag = rootView.findViewById(R.id.mine_new_flag);

        // Reads the persisted first-use flag. onClick clears it, so the badge only shows until the
        // user first opens the personal center.
        if (mConfigSpHelper.isFirstUse()) {
            mMineNewFlag.setVisibility(View.VISIBLE);
        } else {
            mMineNewFlag.setVisibility(View.GONE);
        }

        View tvSearch = rootView.findViewById(R.id.tv_search);
        tvSearch.setVisibility(View.VISIBLE);
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchintent = new Intent(getActivity(), SubPageActivity.class);
                // SubPageActivity receives the fragment class to host under the "CLASSFRAMENT"
                // extra. The same extra is used for the personal center.
                searchintent.putExtra("CLASSFRAMENT", SearchFragment.class);
                startActivity(searchintent);
            }
        });
    }


    /**
     * The only message mHandler handles. Its handler re-posts it to itself, forming a repeating
     * timer.
     */
    public static final int MSG_UPDATE_LINE_IP = 1;
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Refreshes both line-speed IP lists, then schedules the next run 5 * 60 * 1000 =
            // 300000 ms (five minutes) later. The chain continues until onDestroyView removes the
            // pending message.
            if (msg.what == MSG_UPDATE_LINE_IP) {
                RtmpUrlUtils.initSpeedWangSuIp();
                RtmpUrlUtils.initSpeedQiniuIp();
                if (mHandler != null)
                    mHandler.sendEmptyMessageDelayed(MSG_UPDATE_LINE_IP, 5 * 60 * 1000);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The user info request runs only for a logged-in user, so balances and levels are
        // refreshed each time the screen returns to the foreground.
        if (NsApp.mUserBase != null) {
            login_layout.setVisibility(View.GONE);
            getUserInfo();
        } else {
            login_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the five-minute refresh loop. The next onCreateView starts it again.
        mHandler.removeMessages(MSG_UPDATE_LINE_IP);
        // The cached rootView may still be attached to its old container. Removing it lets the
        // next onCreateView return it to a new parent without a "child already has a parent"
        // error.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the personal-center button hides the new-feature badge and saves that it has
        // been seen. It then opens the personal center, or prompts for login if no user is held in
        // NsApp.mUserBase.
        if (v.getId() == R.id.right_layout) {
            if (mMineNewFlag.getVisibility() == View.VISIBLE) {
                mMineNewFlag.setVisibility(View.GONE);
                mConfigSpHelper.setIsFirstUse(false);
            }
            if (NsApp.mUserBase != null) {
                startPersonalCenter();
            } else {
                Utils.MakeToast("请先登陆");
                startBDLoginActivity();
            }
        } else if (v.getId() == R.id.login_nineshow_btn) {

            // The host app's login listener takes priority. The built-in LoginActivity is used
            // only when the host has registered none.
            if (NsLive.loginListener != null) {
                NsLive.loginListener.stratLogin();
            } else {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
            }

        }
    }

    /**
     * Lets callers switch tabs by index. It does nothing before onCreateView has created the
     * pager.
     */
    public void changePage(int index) {
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfigSpHelper = ConfigSpHelper.getInstance();
    }

    private void startPersonalCenter() {
        Intent intent = new Intent(getActivity(), SubPageActivity.class);
        intent.putExtra("CLASSFRAMENT", PersonalCenterFragment.class);
        startActivity(intent);
    }

    /**
     * Unlike the login button, this does nothing when no host login listener is registered, so
     * only the toast appears.
     */
    public void startBDLoginActivity() {
        if (NsLive.loginListener != null) {
            NsLive.loginListener.stratLogin();
        }
    }

    /**
     * 大厅分类页适配器
     */
    public class TypePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The array length sets the tab count, and the order must match the switch cases in
         * getItem.
         */
        private String[] TITLES = new String[]{"关注", "热门", "频道", "同城"};

        public String[] getTITLES() {
            return TITLES;
        }

        public TypePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        /**
         * Creates a new fragment per position as the state adapter asks for one. For example,
         * position 3 builds a CityFragment with a "province" argument converted from
         * NsApp.province by Utils.dealAddress. Positions outside 0 to 3 return null, but getCount
         * limits positions to 0 to 3.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {

                case 0:
                    fragment = new AttentionFragment();
                    break;
                case 1:
                    fragment = new HotNewFragment();
                    break;
                case 2:
                    fragment = new ChannelFragment();
                    break;
                case 3:
                    Bundle bundle = new Bundle();
                    fragment = new CityFragment();
                    bundle.putInt("province", Utils.dealAddress(NsApp.province));
                    fragment.setArguments(bundle);
                    break;
            }
            return fragment;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    String[] permissionList = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Below API 23 permissions are granted at install time, so the method returns without
     * checking. Otherwise each denied permission is collected and each granted one adds to
     * permissionSuccess. A single request with code 101 is made for the collected ones when that
     * count differs from the list length.
     */
    public void toDoAccessibility(Activity activity) {

        List<String> lackPermissionList;
        lackPermissionList = new ArrayList<>();
        if (Build.VERSION.SDK_INT < 23 && Build.VERSION.SDK_INT < 29) {
            return;
        }
        for (int i = 0; i < permissionList.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, permissionList[i]) != PackageManager.PERMISSION_GRANTED) {
                lackPermissionList.add(permissionList[i]);
            } else {
                permissionSuccess++;
            }
        }

        if (permissionSuccess != permissionList.length) {
            // Copies the list into an array because requestPermissions takes a String array.
            String[] arr = new String[lackPermissionList.size()];
            for (int i = 0; i < lackPermissionList.size(); i++) {
                arr[i] = lackPermissionList.get(i);
            }
            ActivityCompat.requestPermissions(activity, arr, 101);
        }

    }

    /**
     * Handles only request code 101 and adds one to permissionSuccess for each entry in
     * grantResults. The result values themselves are not read.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    permissionSuccess++;
                }
            }
        }
    }

    int permissionSuccess = 0;

    /**
     * Shows the sign-in page at most once per day for each account. Preferences are keyed by the
     * username, or by the IMEI when not logged in. The stored "date" is compared with today's
     * formatted date. When they differ, startSignActivity runs and today's date is saved, so a
     * second call the same day returns early.
     */
    private void isShowSign() {
        //获取当前用户的用户名，未登录时使用IMEI
        String mSign;
        if (NsApp.mUserBase != null) {
            mSign = NsApp.mUserBase.getUsername();
        } else {
            mSign = NsApp.IMEIcode;
        }
        // 今天
        String todayStr = Utils.refFormatNowDate();

        // Each user or device key gets its own preferences file, so switching accounts on one
        // device re-checks the sign-in page.
        SharedPreferences sp = getActivity().getSharedPreferences(mSign, getActivity().MODE_PRIVATE);
        String date = sp.getString("date", "");

        // 判断 是否签到过
        if (!TextUtils.isEmpty(date) && date.equals(todayStr)) {
            return;
        }
        startSignActivity();
        if (NsApp.mUserBase == null) {
            // Today's date is saved right after startSignActivity is called, before any
            // asynchronous fetch it starts has finished. A failed fetch still counts as shown for
            // the day.
            Utils.storeSharedPreferences(getActivity(), NsApp.IMEIcode, "date", Utils.refFormatNowDate());
        } else {
            Utils.storeSharedPreferences(getActivity(), NsApp.mUserBase.getUsername(), "date", Utils.refFormatNowDate());
        }

    }

    /*
    * 跳转签到页
    * */
    public void startSignActivity() {
        // Cached sign data on the logged-in user avoids a request. A status of 1 returns without
        // opening the page; any other value opens SignActivity with the data under "SignCellInfo".
        if (NsApp.mUserBase != null && NsApp.mUserBase.mSignDataNew != null) {//已登录
            if (NsApp.mUserBase.mSignDataNew.getSignStatus() == 1) {
                return;
            }
            Intent intent = new Intent(getActivity(), SignActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("SignCellInfo", NsApp.mUserBase.mSignDataNew);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            // With no cached data, or no user, the sign info is fetched. On success it is cached
            // on NsApp.mUserBase when a user exists, and the same status-1 rule decides whether to
            // open the page.
            SignUtilNew.getInstance().getSignInfo(new SignUtilNew.RequestCallBack() {
                @Override
                public void onSuccess(SignInfoNew data) {
                    // The fragment may have detached while the request ran. Starting an activity
                    // then would fail, so the callback returns early.
                    if (data == null || data.data == null || getActivity() == null) return;
                    if (NsApp.mUserBase != null)
                        NsApp.mUserBase.mSignDataNew = data.data;

                    if (data.data.getSignStatus() == 1) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), SignActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("SignCellInfo", data.data);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    /**
     * 获取房间系统消息
     */
    public void getRoomSystemMessage() {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        NSRequestParams params = new NSRequestParams();
        // Loads shared app configuration into NsApp statics: the AR anchor avatar, room system
        // messages and hot chat words. Failures are ignored, so earlier values stay.
        client.get("https://api.liveapp.example/v2/common/appConf", params, new BaseJsonHttpResponseHandler<RoomSystemMsgResultInfo>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseStr, RoomSystemMsgResultInfo response) {
                // Only a parsed response with code 200 is applied. Each list replaces the stored
                // one only when non-empty, so an empty list keeps the previous values.
                if (response != null && response.getCode() == 200) {
                    //AR主播头像
                    if (response.getData() != null) {
                        NsApp.arAgencyAnchorAvatar = response.getData().getOneArAnchorImg();
                    }
                    if (response.getData() != null && response.getData().getPriv() != null
                            && response.getData().getPriv().size() > 0) {
                        NsApp.setRoomSystemMessageList(response.getData().getPriv());
                    }
                    if (null != response.getData() && null != response.getData().getChatWord() && response.getData().getChatWord().size() > 0) {
                        NsApp.setHotWordList(response.getData().getChatWord());
                    }
                }
            }

            @Override
            protected RoomSystemMsgResultInfo parseResponse(String responseStr, boolean isSuccess) throws Throwable {
                Gson gson = new GsonBuilder().create();
                RoomSystemMsgResultInfo result = null;
                try {
                    result = gson.fromJson(responseStr, RoomSystemMsgResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content, RoomSystemMsgResultInfo response) {

            }
        });

    }

    //获取用户信息
    public void getUserInfo() {
        // Needs a logged-in user because the result is merged into NsApp.mUserBase, not stored as
        // a new object.
        if (NsApp.mUserBase == null) {
            return;
        }
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        // A short 1000 timeout suits this background refresh. A failure is ignored and the cached
        // user data stays.
        client.setTimeout(1000);
        client.get("https://api.liveapp.example/user/getuserinfo", new NSRequestParams(), new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                if (content != null) {
                    Gson gson = new Gson();
                    try {
                        UserInfoResult user = gson.fromJson(content, UserInfoResult.class);
                        if (user != null) {
                            // Code 4101 carries a replacement token instead of user data. Only the
                            // account token is updated, and an empty token shows an error toast.
                            if (user.getCode() == 4101) { // 4101 时更新token
                                if (!TextUtils.isEmpty(user.getData().getToken())) {
                                    NsApp.mAccountManager.updateAccountToken(user.getData().getToken());
                                } else {
                                    MyToast.MakeToast(NsApp.applicationContext, "token服务器异常");
                                }
                            } else {
                                // Copies the server's fields onto the existing global user object,
                                // keeping fields not listed here. The avatar is only replaced by a
                                // non-empty URL. The merged object is then saved through the
                                // account manager.
                                UserBase userbase = user.getData();
                                NsApp.mUserBase.setMoney(userbase.getMoney());
                                NsApp.mUserBase.setPhone(userbase.getPhone());
                                NsApp.mUserBase.setNickname(userbase.getNickname());
                                if (!TextUtils.isEmpty(userbase.getHeadimage120())) {
                                    NsApp.mUserBase.setAvatarUrl120(userbase.getHeadimage120());
                                }
                                NsApp.mUserBase.setWealth(userbase.getWealth());
                                NsApp.mUserBase.setWealthlevel(userbase.getWealthlevel());
                                NsApp.mUserBase.setTokencoin(userbase.getTokencoin());
                                NsApp.mUserBase.setNextlevelvalues(userbase.getNextlevelvalues());
                                NsApp.mUserBase.setWealthlevel(userbase.getWealthlevel());
                                NsApp.mUserBase.setSex(userbase.getSex());
                                NsApp.mUserBase.setStealthState(userbase.getStealthState());
                                NsApp.mUserBase.setStealthDueTime(userbase.getStealthDueTime());
                                NsApp.mUserBase.setRid(userbase.getRid());
                                NsApp.mUserBase.setIs_anchor(userbase.getIs_anchor());

                                NsApp.mUserBase.setVipId(userbase.getVipId());
                                NsApp.mUserBase.setIsCharge(userbase.getIsCharge());
                                NsApp.mUserBase.setCredit(userbase.getCredit());
                                NsApp.mUserBase.setIsCert(userbase.getIsCert());

                                NsApp.mUserBase.setPictureState(userbase.getPictureState());
                                NsApp.mUserBase.setPictureDueTime(userbase.getPictureDueTime());

                                NsApp.mUserBase.setDt_ticket(userbase.getDt_ticket());

                                //更新账户信息
                                NsApp.mAccountManager.updateAccountInfo(NsApp.mUserBase);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content,
                                  Throwable error) {
            }
        });
    }

    /**
     * Adds the two actions that onReceive handles to the filter the base class builds.
     */
    @Override
    public void setBroadcastFilter(IntentFilter intentFilter) {
        super.setBroadcastFilter(intentFilter);
        intentFilter.addAction("nslive_loginresult");
        intentFilter.addAction("action_hotnew_canclereplace");
    }

    @Override
    public void onReceive(String action, int resultType, Bundle bundle) {
        super.onReceive(action, resultType, bundle);
        if ("nslive_loginresult".equals(action)) {
            login_layout.setVisibility(View.GONE);
        } else if ("action_hotnew_canclereplace".equals(action)) {
            login_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public String getFragmentTag() {
        return "LiveHallFragment";
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }


}
