/*
 * Settings screen that stores user choices in PreferenceHelper and applies some of them straight
 * away: a push switch, a quiet-hours switch, video and Wi-Fi reminder flags, and one of three font
 * sizes. It also offers cache clearing, sharing, agreement and privacy pages, store rating, an
 * update check and a shortcut to the system notification settings. initView finds the views,
 * restores each switch from its preference key and highlights the stored font; initData then
 * attaches change listeners that write back to the same keys. If initView runs before initData,
 * restoring a switch does not fire a listener. onResume and onActivityResult recompute which push
 * rows are shown from the system notification state and the push switch.
 */
package com.aldano.game.future.information.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.login.LoginActivity;
import com.aldano.game.future.rest.activity.GeneralWebActivity;
import com.aldano.game.future.rest.activity.UserServicerActivity;
import com.aldano.game.future.usercenter.fragment.BlackListActivity;
import com.aldano.game.server.api.API_Stting;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.UpdataBean;
import com.aldano.game.utils.DataCleanManager;
import com.aldano.game.utils.PhoneInfoUtil;
import com.aldano.game.utils.PreferenceHelper;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.game.utils.umeng.CustomShareBoard;
import com.aldano.game.utils.views.popup.EliminatePopup;
import com.aldano.library.dialog.UpdataDialog;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.util.PackageUtil;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

public class SettingActivity extends BaseActivity {

    private Switch sw_continuous;
    private Switch wifi_ramind;
    private Switch setting_shoushi;
    private RelativeLayout setting_service;
    private RelativeLayout share_friends;
    private RelativeLayout user_prot;
    private RelativeLayout yinsi;
    private RelativeLayout rl_eliminate_cache;
    private TextView tv_cache;
    /**
     * Passed as the request tag when the update check is sent.
     */
    private String TAG = "SettingActivity";
    private TextView version_tx;
    private RelativeLayout check_version;
    private RelativeLayout check_dafen;
    private RelativeLayout switch_notify_rel;
    private RelativeLayout rl_priority;
    private RelativeLayout st_push_infrom_time_rel;
    private RelativeLayout notify_rel;
    /**
     * Master push switch, stored under "is_notify"; its checked state also decides whether the
     * quiet-hours row is shown.
     */
    private Switch st_push_infrom;
    /**
     * Quiet-hours switch, stored under "no_distur" and mirrored into the push agent's no-disturb
     * window.
     */
    private Switch st_push_infrom_time;
    /**
     * Three mutually exclusive font options; setFontSize highlights exactly one of them for each
     * known value.
     */
    private TextView font_big, font_middle, font_small;


    /**
     * Passes no extras, because the screen reads all of its state from preferences and system
     * checks.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void onClick(View v) {
        Uri uri;
        switch (v.getId()) {
            case R.id.check_dafen:
                // The market: scheme asks any installed store app to show this package's listing.
                uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;

            case R.id.check_version:
                update();
                break;
            case R.id.rl_eliminate_cache:
                // Only an exact match with the literal "0 kb" skips the popup; any other text in
                // the label opens it.
                if(tv_cache.getText().equals("0 kb")){
                    ToastUtil.showToast("当前没有缓存喔！");
                    return;
                }
                // EliminatePopup does the clearing. On success the label is reset to the same "0
                // kb" sentinel, so a second tap only shows the toast.
                EliminatePopup popup = new EliminatePopup(this, new EliminatePopup.CacelCallBack() {
                    @Override
                    public void cacelSucceed() {
                        tv_cache.setText("0 kb");
                    }
                });
                popup.show();
                break;
            case R.id.share_friends:
                CustomShareBoard shareBoard = new CustomShareBoard(this);
                // The title comes from another module's app_name. The description is R.string.desc
                // with its HTML markup removed by Html.fromHtml, followed by three empty fields
                // and the download link from API_User.
                shareBoard.setShareInfo(getString(com.cheng.channel.R.string.app_name),Html.fromHtml(getString(R.string.desc)).toString(),"","","",  API_User.ins().getDownload());
                shareBoard.showPopup(true);
                break;
            case R.id.setting_service:
                // Customer service needs a signed-in user; otherwise the login screen opens
                // instead.
                if(UserManager.ins().isLogin()){
                    UserServicerActivity.start(this);
                } else {
                    LoginActivity.start(this);
                }
                break;
            case R.id.user_prot:
                // The agreement and privacy pages both open in the generic web activity, each with
                // a fixed title and a URL supplied by API_User.
                GeneralWebActivity.start(this,"电竞头条用户协议", API_User.ins().getUserUprot());
                break;
            case R.id.yinsi:
                GeneralWebActivity.start(this,"电竞头条隐私政策", API_User.ins().getUserPrivacy());
                break;
            case R.id.notify_rel:
                gotoNotificationSetting(SettingActivity.this);
                break;
            // Each font tap is persisted at once by setFontSize, not only when the screen closes.
            case R.id.font_big:
                setFontSize("big");
                break;
            case R.id.font_middle:
                setFontSize("middle");
                break;
            case R.id.font_small:
                setFontSize("small");
                break;
            default:
                break;
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Above API 19 the notification permission decides the layout. When it is off, only the
        // notify_rel prompt (which opens system settings) is shown. When it is on, the prompt is
        // hidden and the quiet-hours row follows the push switch. At API 19 and below, all push
        // rows show and the prompt stays hidden.
        if(Build.VERSION.SDK_INT>19){
            if(!PhoneInfoUtil.isNotificationEnabled(this)){
                notify_rel.setVisibility(View.VISIBLE);
                st_push_infrom_time_rel.setVisibility(View.GONE);
                switch_notify_rel.setVisibility(View.GONE);
            }else {
                notify_rel.setVisibility(View.GONE);
                switch_notify_rel.setVisibility(View.VISIBLE);
                st_push_infrom_time_rel.setVisibility(st_push_infrom.isChecked() ? View.VISIBLE : View.GONE);
            }
        }else {
            st_push_infrom_time_rel.setVisibility(View.VISIBLE);
            switch_notify_rel.setVisibility(View.VISIBLE);
            notify_rel.setVisibility(View.GONE);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after any activity started for a result returns, including request 1001 from
        // gotoNotificationSetting, since requestCode is not checked. Here the quiet-hours row is
        // made visible in every branch. Android calls onActivityResult before onResume, so
        // onResume's rules are applied right afterwards.
        if(Build.VERSION.SDK_INT>19){
            if(!PhoneInfoUtil.isNotificationEnabled(this)){
                notify_rel.setVisibility(View.VISIBLE);
                st_push_infrom_time_rel.setVisibility(View.VISIBLE);
                switch_notify_rel.setVisibility(View.GONE);
            }else {
                notify_rel.setVisibility(View.GONE);
                switch_notify_rel.setVisibility(View.VISIBLE);
                st_push_infrom_time_rel.setVisibility(View.VISIBLE);
            }
        }else {
            st_push_infrom_time_rel.setVisibility(View.VISIBLE);
            switch_notify_rel.setVisibility(View.VISIBLE);
            notify_rel.setVisibility(View.GONE);
        }


    }

    @Override
    public void initView() {
        switch_notify_rel = (RelativeLayout) findViewById(R.id.switch_notify_rel);
        notify_rel = (RelativeLayout) findViewById(R.id.notify_rel);
        notify_rel.setOnClickListener(this);
        st_push_infrom_time_rel = (RelativeLayout) findViewById(R.id.st_push_infrom_time_rel);
        st_push_infrom_time = (Switch) findViewById(R.id.st_push_infrom_time);
        // Quiet hours default to off when nothing is stored.
        st_push_infrom_time.setChecked(PreferenceHelper.ins().getBooleanShareData("no_distur", false));
        rl_eliminate_cache = (RelativeLayout) findViewById(R.id.rl_eliminate_cache);
        rl_priority = (RelativeLayout) findViewById(R.id.rl_priority);
        check_version = (RelativeLayout) findViewById(R.id.check_version);
        check_dafen = (RelativeLayout) findViewById(R.id.check_dafen);
        version_tx = (TextView) findViewById(R.id.version_tx);
        check_dafen.setOnClickListener(this);
        tv_cache = (TextView) findViewById(R.id.tv_cache);
        // The cache size is read once when the views are built and only changes later through the
        // popup callback.
        String cacheSize = DataCleanManager.Companion.getTotalCacheSize(this);
        tv_cache.setText(cacheSize);
        st_push_infrom = (Switch) findViewById(R.id.st_push_infrom);
        // Push defaults to on. The same key is read again below so that the quiet-hours row starts
        // in line with the switch.
        st_push_infrom.setChecked(PreferenceHelper.ins().getBooleanShareData("is_notify", true));//默认true
        if (PreferenceHelper.ins().getBooleanShareData("is_notify", true)) {
            st_push_infrom_time_rel.setVisibility(View.VISIBLE);
        } else {
            st_push_infrom_time_rel.setVisibility(View.GONE);
        }


        sw_continuous = (Switch) findViewById(R.id.sw_continuous);
        wifi_ramind = (Switch) findViewById(R.id.wifi_ramind);
        // The Wi-Fi reminder and the video switch both default to on.
        wifi_ramind.setChecked(PreferenceHelper.ins().getBooleanShareData("wifi_remind", true));
        setting_shoushi = (Switch) findViewById(R.id.setting_shoushi);
        setting_shoushi.setChecked(PreferenceHelper.ins().getBooleanShareData("video_switch", true));
        setting_service = (RelativeLayout) findViewById(R.id.setting_service);
        share_friends = (RelativeLayout) findViewById(R.id.share_friends);
        user_prot = (RelativeLayout) findViewById(R.id.user_prot);
        yinsi = (RelativeLayout) findViewById(R.id.yinsi);

        // Opening the blacklist also requires login, but this listener uses explicit intents
        // instead of the start helpers used in onClick.
        findViewById(R.id.rl_black).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserManager.ins().isLogin()) {
                    startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(SettingActivity.this, BlackListActivity.class));
                }
            }
        });
        yinsi.setOnClickListener(this);
        user_prot.setOnClickListener(this);
        share_friends.setOnClickListener(this);
        setting_service.setOnClickListener(this);
        rl_eliminate_cache.setOnClickListener(this);
        check_version.setOnClickListener(this);
        findViewById(R.id.history_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.this.finish();
            }
        });
        GameEnvironment.setWhiteStatusBar(this);
        // Concatenating with the empty string turns a null version name into the text "null"
        // rather than throwing.
        version_tx.setText("" + PackageUtil.getVersionName(this));
        font_big = (TextView) findViewById(R.id.font_big);
        font_middle = (TextView) findViewById(R.id.font_middle);
        font_small = (TextView) findViewById(R.id.font_small);
        font_big.setOnClickListener(this);
        font_middle.setOnClickListener(this);
        font_small.setOnClickListener(this);
        // Restores the saved font, defaulting to "middle". setFontSize writes the same value back.
        // A stored value matching no case leaves every button unhighlighted and stores nothing.
        setFontSize(PreferenceHelper.ins().getStringShareData("font", "middle"));
    }

    /**
     * 设置字体大小
     */
    private void setFontSize(String font) {
        // Each case stores and commits the choice, then gives the chosen button white text and its
        // drawable background, and the other two main_color text with no background.
        switch (font) {
            case "big":
                PreferenceHelper.ins().storeShareStringData("font", "big");
                PreferenceHelper.ins().commit();
                font_big.setTextColor(getResources().getColor(R.color.white));
                font_middle.setTextColor(getResources().getColor(R.color.main_color));
                font_small.setTextColor(getResources().getColor(R.color.main_color));
                font_big.setBackgroundResource(R.drawable.shape_font_big_bg);
                font_middle.setBackground(null);
                font_small.setBackground(null);
                break;
            case "middle":
                PreferenceHelper.ins().storeShareStringData("font", "middle");
                PreferenceHelper.ins().commit();
                font_big.setTextColor(getResources().getColor(R.color.main_color));
                font_middle.setTextColor(getResources().getColor(R.color.white));
                font_small.setTextColor(getResources().getColor(R.color.main_color));
                font_big.setBackground(null);
                font_middle.setBackgroundResource(R.drawable.shape_font_middle_bg);
                font_small.setBackground(null);
                break;
            case "small":
                PreferenceHelper.ins().storeShareStringData("font", "small");
                PreferenceHelper.ins().commit();
                font_big.setTextColor(getResources().getColor(R.color.main_color));
                font_middle.setTextColor(getResources().getColor(R.color.main_color));
                font_small.setTextColor(getResources().getColor(R.color.white));
                font_big.setBackground(null);
                font_middle.setBackground(null);
                font_small.setBackgroundResource(R.drawable.shape_font_small_bg);
                break;
        }
    }

    @Override
    public void initData() {


        // When checked, the push agent's no-disturb window is set to 23:00–07:00; the arguments
        // are start hour, start minute, end hour, end minute. Unchecking passes all zeros. The
        // flag is persisted in either case.
        st_push_infrom_time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PushAgent mPushAgent = PushAgent.getInstance(SettingActivity.this);
                if (isChecked) {
                    // 免打扰时段 23:00 - 7:00
                    mPushAgent.setNoDisturbMode(23, 0, 7, 0);
                } else {
                    mPushAgent.setNoDisturbMode(0, 0, 0,0);
                }

                PreferenceHelper.ins().storeBooleanShareData("no_distur", isChecked);
                PreferenceHelper.ins().commit();
            }
        });
        // Shows or hides the quiet-hours row immediately and enables or disables push. The
        // callbacks are empty, so success or failure is not reported, and the preference is stored
        // whatever the outcome.
        st_push_infrom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PushAgent mPushAgent = PushAgent.getInstance(SettingActivity.this);
                if (isChecked) {
                    st_push_infrom_time_rel.setVisibility(View.VISIBLE);
                    mPushAgent.enable(new IUmengCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailure(String s, String s1) {

                        }
                    });
                } else {
                    st_push_infrom_time_rel.setVisibility(View.GONE);
                    mPushAgent.disable(new IUmengCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailure(String s, String s1) {

                        }
                    });
                }
                PreferenceHelper.ins().storeBooleanShareData("is_notify", isChecked);
                PreferenceHelper.ins().commit();
            }
        });
        // Only persists the flag; nothing else on this screen reacts to it.
        setting_shoushi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceHelper.ins().storeBooleanShareData("video_switch", isChecked);
                PreferenceHelper.ins().commit();
            }
        });


        // The same value is written under two keys, "wifi_remind" and "wifi_is_remind", and both
        // stay equal after every toggle.
        wifi_ramind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceHelper.ins().storeBooleanShareData("wifi_remind", isChecked);
                PreferenceHelper.ins().storeBooleanShareData("wifi_is_remind", isChecked);
                PreferenceHelper.ins().commit();
                PreferenceHelper.ins().commit();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 检测版本更新
     */
    private void update() {


        // Handles the response in three ways. A 200 with a non-empty body is parsed into an
        // UpdataBean and passed to checkVieson. A 200 with an empty body is treated as already up
        // to date. Any other status shows the network-error toast.
        API_Stting.ins().Updata(TAG, new StringResponseCallback() {
            @Override
            public boolean onStringResponse(String t, int statusCode, String errorMsg, int tag, boolean isFromCache) {
                if (statusCode == 200) {
                    if (!TextUtils.isEmpty(t)) {
                        UpdataBean updataBean;
                        try {
                            // Malformed JSON shows the network-error toast and stops here. A body
                            // of just "null" parses to a null bean, which checkVieson handles with
                            // its own message.
                            updataBean = new Gson().fromJson(t, UpdataBean.class);
                        } catch (JsonParseException e) {
                            ToastUtil.showToast("网络出现问题");
                            return false;
                        }
                        checkVieson(updataBean);

                    } else {

                        ToastUtil.showToast("已经是最新版本");

                    }
                } else {
                    ToastUtil.showToast("网络出现问题");

                }
                return false;
            }
        });
    }

    /**
     * Compares the server version, parsed as an integer, with the local version code. For example,
     * server "12" against local code 11 shows the dialog. "1.2" fails to parse, becomes 0 and is
     * never greater than a version code of 0 or above, so the up-to-date toast appears.
     */
    private void checkVieson(final UpdataBean updataBean) {
        if (updataBean != null) {
            String Version = updataBean.getVersion();
            String Intro = updataBean.getIntro();
            final String downUrl = updataBean.getDownload_url();
            int service = 0;
            try {
                service = Integer.parseInt(Version);
            } catch (Exception e) {
                service = 0;
            }
            DLOG.a("打印当前版本" + PackageUtil.getVersionCode(SettingActivity.this) + "打印最新版本" + service);
            if (PackageUtil.getVersionCode(SettingActivity.this) < service) {
                UpdataDialog dialog = new UpdataDialog(SettingActivity.this);
                // The dialog can be closed only with its two buttons, not by tapping outside it or
                // pressing back.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.setTextDes(Intro);
                dialog.setButton1(getString(R.string.action_ok), new UpdataDialog.DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v, UpdataDialog dialog) {
                        dialog.dismiss();
                        // With an empty download URL, confirming only closes the dialog. Otherwise
                        // the URL opens in a view intent, usually a browser.
                        if (!TextUtils.isEmpty(downUrl)) {
                            Uri uri = Uri.parse(downUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    }
                });
                dialog.setButton2(getString(R.string.action_cancel), new UpdataDialog.DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v, UpdataDialog dialog) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                ToastUtil.showToast("已经是最新版本");

            }
        } else {
            // A null bean, which happens when the server returns the JSON literal null, ends up
            // here.
            ToastUtil.showToast("此版本不支持在线更新，请在官网下载最新版本");
        }
    }


    /**
     * 前往设置界面
     */
    private void gotoNotificationSetting(Activity activity) {
        // Picks the settings page by API level, each started with request code 1001 so
        // onActivityResult refreshes the push rows on return. From Lollipop up it opens the app's
        // notification page with both the platform extras and the "app_package"/"app_uid" extras.
        // KitKat gets the app details page, and older versions get the general settings.
        ApplicationInfo appInfo = activity.getApplicationInfo();
        String pkg = activity.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // android 5.0
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, pkg);
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, uid);
                intent.putExtra("app_package", pkg);
                intent.putExtra("app_uid", uid);
                activity.startActivityForResult(intent,1001);
            }else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // Builds a package: URI, which the app details screen uses to pick which app to
                // show.
                intent.setData(Uri.parse("package:" + getPackageName()));
                activity.startActivityForResult(intent,1001);
            }else {
                //其他低版本
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                activity.startActivityForResult(intent,1001);
            }
        } catch (Exception e) {
            // Any exception while starting the chosen page, such as no matching activity, falls
            // back to the general settings screen.
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            activity.startActivityForResult(intent,1001);
        }
    }

}
