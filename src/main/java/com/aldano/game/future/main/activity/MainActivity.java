/*
 * Hosts the app's main screen: a bottom tab bar of four fragments, plus the startup work done when
 * the screen is created. initView wires the tab host, routes an ad extra, logs the user back in,
 * stores server share and ad settings in preferences, shows the privacy dialog and, on newer
 * Android releases, checks for an update. initData then builds the tabs, routes a
 * push-notification extra and registers the live SDK login hook. The eventListener registered in
 * initView reacts to logout, login and tab-reset events until onDestroy removes it, and the
 * getuserinfo callback is shared by the login paths.
 */
package com.aldano.game.future.main.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.transition.Explode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.Gson;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.GameVideoApplication;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.information.matchchat.HomeInformationFragment;
import com.aldano.game.future.login.LoginActivity;
import com.aldano.game.future.main.widget.MyFragmentTabHost;
import com.aldano.game.future.match.fragment.MatchRoutineParentFragment;
import com.aldano.game.future.rest.activity.GameInformationDetailActivity;
import com.aldano.game.future.rest.activity.GeneralWebActivity;
import com.aldano.game.future.usercenter.fragment.UserCenterFragment;
import com.aldano.game.future.usercenter.share.UserCollectHolder;
import com.aldano.game.future.video.activity.SwitchDetailActivity;
import com.aldano.game.server.api.API_SDK;
import com.aldano.game.server.api.API_Stting;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.ADBean;
import com.aldano.game.server.entry.UpdataBean;
import com.aldano.game.server.entry.User;
import com.aldano.game.utils.DialogUtils;
import com.aldano.game.utils.EvtRunManager;
import com.aldano.game.utils.PreferenceHelper;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.game.utils.umeng.UMLoginUtil;
import com.aldano.game.utils.umeng.UMUtil;
import com.aldano.library.dialog.UpdataDialog;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.PackageUtil;
import com.aldano.library.util.SystemBarHelper;
import com.ixvavel.sixninexiu.fragment.LiveHallFragment;
import com.ixvavel.sixninexiu.sdk.NsLive;
import com.ixvavel.sixninexiu.sdk.TDLoginListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements UserCollectHolder.ShareCallback {

    /**
     * Passed as the request tag to every API call made here.
     */
    private String TAG = "CalendarNotificationUtil";
    private MyFragmentTabHost mTabHost;
    /**
     * mFragmentArray, tabTitles and tabIcons are read with the same index in initData and
     * getTabView, so all three must keep the same order and the title resource array needs at
     * least four entries.
     */
    private Class mFragmentArray[] = {HomeInformationFragment.class,
            MatchRoutineParentFragment.class, LiveHallFragment.class, UserCenterFragment.class}; //主页的fragment
    private String tabTitles[];   //主页的底部按钮
    private int tabIcons[] = {R.drawable.tab_home_selector, R.drawable.tab_match_selector,
            R.drawable.tab_match_tv_selector, R.drawable.tab_user_selector}; //主页按钮对应的图标
    private final int PAGER_FOUR = 4;
    private final int PAGER_THREE = 3;
    private final int PAGER_TWO = 2;
    private AlertDialog alertDialog;


    @Override
    protected void onBeforeSetContentLayout() {
        super.onBeforeSetContentLayout();

        // Window features must be requested before the content view is set, which is why the
        // Explode transitions are installed in this pre-layout hook rather than in initView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setEnterTransition(new Explode());
            getWindow().setExitTransition(new Explode());
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        DLOG.e("ANDROID_ID1=" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) +
                ",ANDROID_ID2=" + Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
        // An ADBean extra opens its target screen on top right away, before the tabs are even set
        // up.
        Serializable serializable = getIntent().getSerializableExtra("ADBean");
        if(serializable!=null){
            startADPage(serializable);
        }
        mTabHost = (MyFragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before initData calls addTab, and R.id.rl_content is the container the
        // tab fragments are placed into.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.rl_content);
        mTabHost.setTabClickListener(new MyFragmentTabHost.TabClickListener() {
            @Override
            public void onCurrentTabClick(int tabPosition) {

            }

            @Override
            public void onOtherTabClick(int tabPosition) {
                // Only on Android 6.0 and later: position 2 turns the status bar to dark mode, and
                // every other position clears the video manager's play tag (the PAGER_FOUR branch
                // and the else branch do the same thing).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (tabPosition == PAGER_FOUR) {
                        GSYVideoManager.instance().setPlayTag("");
                    } else if (tabPosition == PAGER_TWO) {
                        SystemBarHelper.setStatusBarDarkMode(MainActivity.this, true);
                    } else {
                        GSYVideoManager.instance().setPlayTag("");
                    }
                }
            }

            @Override
            public void onCurrentTabDoubleClick(int tabPosition) {

            }
        });

        tabTitles = getResources().getStringArray(R.array.tab_titles);
        setSwipeBackEnable(false);
        // Only a stored login is refreshed. On success the returned user is saved and the full
        // profile is fetched through getuserinfo; on a null result the cause is toasted and the
        // local session is dropped through outToken.
        if (UserManager.ins().isLogin()) {
            API_User.ins().autoLogin(TAG, new JsonResponseCallback() {
                @Override
                public boolean onJsonResponse(JSONObject data, int statusCode, String cause, int affectedId, boolean isCache) {
                    if (data != null) {
                        User user = User.formatUser(data.toString());
                        UserManager.ins().saveUserInfo(user);
                        API_User.ins().getUserInfo(TAG,getuserinfo);
                    } else {
                        ToastUtil.showCenterToast("自动登录失败：" + cause);
                        outToken();
                    }
                    return false;
                }
            }) ;
        }
        // Registers eventListener for the activity's lifetime; onDestroy unregisters the same
        // instance.
        EvtRunManager.Companion.startEvent(eventListener);
        API_Stting.ins().getShareUrl(TAG, new JsonResponseCallback() {
            @Override
            public boolean onJsonResponse(JSONObject data, int statusCode, String cause, int affectedId, boolean isCache) {
                if (data!=null){
                    // The notice text is kept only when showHint is exactly "1"; otherwise a
                    // single space is stored. optString yields an empty string for absent keys and
                    // optInt yields 0, so a partial response still overwrites every setting.
                    if ("1".equals(data.optString("showHint"))){
                        PreferenceHelper.ins().storeShareStringData("copyright_notice",data.optString("show_info"));
                    }else {
                        PreferenceHelper.ins().storeShareStringData("copyright_notice"," ");
                    }
                    PreferenceHelper.ins().storeShareStringData("ad_gdt_switch",data.optString("gadstatus"));
                    PreferenceHelper.ins().storeShareStringData("ad_csj_switch",data.optString("badstatus"));
                    PreferenceHelper.ins().storeShareStringData("share_video",data.optString("video_share"));
                    PreferenceHelper.ins().storeShareStringData("share_news",data.optString("txt_share"));
                    PreferenceHelper.ins().storeShareStringData("share_dynamic",data.optString("dynamic_share"));
                    PreferenceHelper.ins().storeIntShareData("ad_load_feed_count",data.optInt("adver_num"));
                    PreferenceHelper.ins().commit();
                }
                return false;
            }
        });
        PreferenceHelper.ins().storeBooleanShareData("wifi_is_remind", true);
        PreferenceHelper.ins().commit();

        initUserDeal();

        // The update check runs only when SDK_INT is above Android 9 (API 28), i.e. on API 29 and
        // later, and only for a 200 response with a non-empty body parsed by Gson.
        if (android.os.Build.VERSION.SDK_INT>android.os.Build.VERSION_CODES.P){
            API_Stting.ins().Updata(TAG, new StringResponseCallback() {
                @Override
                public boolean onStringResponse(String data, int statusCode, String cause, int affectedId, boolean isCache) {
                    if (statusCode==200){
                        if (!TextUtils.isEmpty(data)){
                            Gson gson=new Gson();
                            UpdataBean updatabean=gson.fromJson(data,UpdataBean.class);
                            checkVieson(updatabean);
                        }
                    }
                    return false;
                }
            });
        }

    }

    /**
     * Shows a non-dismissable update dialog when the server version number is higher than the
     * installed version code. For example, installed 12 and server "15" shows the dialog. A
     * non-numeric or null version such as "1.5" fails parseInt, is replaced by "0", and 12 < 0 is
     * false, so no dialog appears.
     */
    private void checkVieson(UpdataBean updatabean) {
        if (updatabean != null) {

            //是否强制更新
            boolean isUpdate = updatabean.getForce_update() == 1 ? true : false;

            String version = updatabean.getVersion();
            String des =updatabean.getIntro();
            final String  downloadUrl =updatabean.getDownload_url();
            try {
                Integer.parseInt(version);
            } catch (Exception e) {
                version = "0";
            }
            DLOG.a("打印当前版本" +  PackageUtil.getVersionCode(this) +"打印最新版本" + Integer.parseInt(version));
            if(PackageUtil.getVersionCode(this) < Integer.parseInt(version)){
                UpdataDialog ud = new UpdataDialog(this);
                ud.setCanceledOnTouchOutside(false);
                ud.setCancelable(false);
                ud.setTextDes(des);
                // Copied into a final local so the anonymous button listeners can read it. When
                // force_update is 1, both buttons close this activity after dismissing, so a
                // forced update leaves no way to stay in the app.
                final boolean finl = isUpdate;
                ud.setButton1(getString(R.string.action_ok), new UpdataDialog.DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v, UpdataDialog dialog) {
                        dialog.dismiss();
                        // An empty download URL skips the browser intent, but a forced update
                        // still finishes the activity.
                        if (!TextUtils.isEmpty(downloadUrl)) {
                            Uri uri = Uri.parse(downloadUrl);
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(it);
                        }
                        if (finl) {
                            // 点击升级，强制更新
                            finish();
                        }
                    }
                });
                ud.setButton2(getString(R.string.action_cancel), new UpdataDialog.DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v, UpdataDialog dialog) {
                        dialog.dismiss();
                        if (finl) {
                            finish();
                        }
                    }
                });
                ud.show();
            }
        }

    }

    /**
     * Chooses the screen by url_type: 1 opens a web page with title and URL, 2 opens the news
     * detail, and 3 opens the switch detail with "-1" as its second argument. Any other type opens
     * nothing.
     */
    private void startADPage(Serializable serializable) {
        ADBean adBean = (ADBean) serializable;
        switch (adBean.getUrl_type()){
            case 1:
                GeneralWebActivity.start(this,adBean.getTitle(),adBean.getUrl());
                break;
            case 2:
                GameInformationDetailActivity.start(this,adBean.getNews_id());
                break;
            case 3:
                SwitchDetailActivity.startTActivity(this,adBean.getNews_id(),"-1");
                break;

        }
    }

    @Override
    public void initData() {
        // Relies on initView having already set up mTabHost and filled tabTitles. Each title
        // doubles as the tab's tag, and that tag is what onTabChanged later receives as tabId.
        int count = mFragmentArray.length;
        for (int i = 0; i < count; i++) {
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tabTitles[i]).setIndicator(getTabView(i));
            mTabHost.addTab(tabSpec, mFragmentArray[i], null);
        }
        mTabHost.getTabWidget().setDividerDrawable(R.color.transparent);

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                Map<String,Object> params = new HashMap<>();
                params.put("page",tabId);
                UMUtil.eventWithParams(getApplicationContext(),"event_click_main_page",params);
                // Pausing and releasing all videos on every tab change keeps playback from
                // carrying on in a tab that is no longer visible.
                GSYVideoManager.onPause();
                GSYVideoManager.releaseAllVideos();
                // The fragment is looked up by the current tab tag, i.e. the tab title, so only
                // the match tab has its first page refreshed when it is selected.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(mTabHost.getCurrentTabTag());
                if(fragment instanceof MatchRoutineParentFragment){
                    MatchRoutineParentFragment  mpf = (MatchRoutineParentFragment) fragment;
                    mpf.refreshFirstPage();
                }
                UMUtil.eventWithoutParam(MainActivity.this,"djtt_tab",tabId);

            }
        });

        PreferenceHelper.ins().storeBooleanShareData("wifi_is_remind", true);
        PreferenceHelper.ins().commit();


        // Push routing runs after the tabs exist, so any detail screen it opens sits above a fully
        // built main screen.
        checkIsNotify();
        // When the live SDK asks for a login, the app's own LoginActivity is opened; the login
        // result is only logged.
        NsLive.addLoginListener(new TDLoginListener() {
            @Override
            public void stratLogin() {
                LoginActivity.start(MainActivity.this);
            }

            @Override
            public void LoginResult(int code, String msg) {
                DLOG.e("hhhhhhhhh","code="+code+",msg ="+msg);
            }
        });
    }

    private void initUserDeal(){
        // The flag defaults to true, so the dialog appears until the user confirms once. Confirm
        // stores false and closes the dialog; cancel closes the whole activity.
        if (PreferenceHelper.ins().getBooleanShareData("user_privacy",true)){
            alertDialog = DialogUtils.privacyDialog(this, false, new DialogUtils.PrivacyBtCallBack() {
                @Override
                public void confirm() {
                    PreferenceHelper.ins().storeBooleanShareData("user_privacy",false);
                    PreferenceHelper.ins().commit();
                    if (alertDialog!=null) {
                        if (alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    }
                }

                @Override
                public void cancel() {
                    if (!isFinishing()){
                        finish();
                    }
                }
            });
        }

    }

    private void checkIsNotify() {
        // Routes by the msgType extra. "1" does nothing. "2" needs linkUrl and opens it in the web
        // screen with an empty title. "3" and "4" need newId and open the news detail or the
        // switch detail with "1". Any other value, or a missing required extra, opens nothing.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("msgType"))){
            switch (getIntent().getStringExtra("msgType")){
                case "1":
                    break;
                case "2":
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("linkUrl"))){
                        GeneralWebActivity.start(this,"",getIntent().getStringExtra("linkUrl"));
                    }
                    break;
                case "3":
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("newId"))) {
                        GameInformationDetailActivity.start(this, getIntent().getStringExtra("newId"));
                    }
                    break;
                case "4":
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("newId"))) {
                        SwitchDetailActivity.startTActivity(this, getIntent().getStringExtra("newId"),"1");
                    }
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback is paused when the screen stops unless isHome is true.
        if (!isHome){
            GSYVideoManager.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 给Tab按钮设置图标和文字
     */
    public View getTabView(int position) {
        // The cell is inflated with no parent and then handed to the tab spec as its indicator;
        // position picks both the title and the icon selector.
        View view = LayoutInflater.from(this).inflate(R.layout.cell_tab, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_title);
        ImageView img = (ImageView) view.findViewById(R.id.iv_tab_icon);
        tv.setText(tabTitles[position]);
        img.setImageResource(tabIcons[position]);
        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown resets the shared GameEnvironment flag, clears the application-wide allUser
        // collection, unregisters the event listener and releases every video.
        GameEnvironment.enabled = true;
        removeHandler();
        GameVideoApplication.allUser.clear();
        EvtRunManager.Companion.delect(eventListener);
        GSYVideoManager.releaseAllVideos();
    }

    private boolean isHome = false;
    private long last_back_time = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If a video is in full-window mode, the back press only leaves that mode.
            if (GSYVideoManager.backFromWindowFull(this)) {
                return true;
            }
            long now = System.currentTimeMillis();
            // Exit needs two back presses within two seconds. For example, a press at 10000 ms
            // with last_back_time 0 gives 10000 > 2000, so a toast is shown and 10000 is stored. A
            // press at 11500 gives 1500, which is not > 2000, so the Umeng session is closed and
            // the activity finishes. A gap of exactly 2000 ms also exits.
            if ((now - last_back_time) > 2000) {
                ToastUtil.showToast(getString(R.string.app_exit));
                last_back_time = now;
            } else {
                MobclickAgent.onKillProcess(this);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so that share and auth flows started from this screen
        // receive their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Drops the social-login authorization, broadcasts event 32774 and then logs the user out
     * locally. It is used both for a failed auto-login and for event 4371.
     */
    private void outToken() {
        UMLoginUtil umLoginUtil=new UMLoginUtil(this);
        umLoginUtil.deleteAuth();
        EventManager.ins().sendEvent(32774, 0, 0, null);
        UserManager.ins().logout(this);
    }

    private String[] mPermissionList = new String[]{
            Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.READ_CALENDAR
    };

    //各种事件
    private EventListener eventListener = new EventListener() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            // Event 4371 logs out. Event 4097 fetches a token and, on a 200 response with data,
            // logs the live SDK in with its uid and access_token, and also refreshes the user
            // profile. Event 21760 selects the first tab.
            if (what == 4371) {
                outToken();
            }else if (what==4097){
                DLOG.e("hhhhhhhhhhh","登录了");
                API_SDK.ins().getJXToken(TAG, new JsonResponseCallback() {
                    @Override
                    public boolean onJsonResponse(JSONObject data, int statusCode, String cause, int affectedId, boolean isCache) {
                        if (data != null && statusCode == 200) {
                            NsLive.loginIxvaVel(data.optString("uid"),data.optString("access_token"), mTabHost);
                        }
                        return false;
                    }
                });
                API_User.ins().getUserInfo(TAG,getuserinfo);
            }else if (what == 21760){
                mTabHost.setCurrentTab(0);
            }
        }
    };


    /**
     * Shared by auto-login and event 4097. Only a 200 response is parsed. The "userinfo" object is
     * saved as the current user and event 21796 is broadcast. A missing or malformed object throws
     * a JSONException, which is printed, and nothing is saved.
     */
    StringResponseCallback getuserinfo = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String data, int statusCode, String cause, int affectedId, boolean isCache) {
            if (statusCode == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject json_user = jsonObject.getJSONObject("userinfo");
                    User user = User.formatUser(json_user.toString());
                    UserManager.ins().saveUserInfo(user);
                    EventManager.ins().sendEvent(21796, 0, 0, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    };


    @Override
    public View sharacallback() {
        return  findViewById(R.id.def_view_bg_color);
    }
}
