/*
 * Starts the app's third-party services when the process launches and offers static helpers to the
 * rest of the app. onCreate sets up crash reporting (main process only), then ads, analytics and
 * sharing, push, vendor push channels, the messaging manager and the HTTP client, in that order.
 * Static fields give code without a Context access to the application. Push registration stores
 * the device token in preferences, and addAlias later checks that token before binding the user
 * id. The class also keeps a persisted list of clicked article ids and adjusts the follow count
 * held by UserManager.
 */
package com.aldano.game;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.cheng.channel.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.meituan.android.walle.WalleChannelReader;
import com.aldano.game.future.main.activity.SplashActivity;
import com.aldano.game.future.rest.activity.GameInformationDetailActivity;
import com.aldano.game.future.rest.activity.GeneralWebActivity;
import com.aldano.game.future.video.activity.SwitchDetailActivity;
import com.aldano.game.server.entry.MyFollow;
import com.aldano.game.utils.PreferenceHelper;
import com.aldano.game.utils.TimManager;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.library.log.DLOG;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class GameVideoApplication extends Application{
    /**
     * Application context captured in onCreate; it is null before onCreate has run.
     */
    private static Context mContext;
    public static GameVideoApplication instance;
    /**
     * The framework calls this constructor before attachBaseContext and onCreate, so instance is
     * set earlier than mContext.
     */
    public GameVideoApplication() {
        instance = this;
    }

    public static long cur_time;


    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        // Only crash reporting is limited to the main process; every init call below also runs in
        // any other process of the app.
        if (isAppMainProcess()) {
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", GameEnvironment.debug);
        }
        initCSJAd();
        initUMengSDK();
        initUpush();

        // The vendor push channels register after the push agent has been configured by initUpush.
        MeizuRegister.register(this, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");
        HuaWeiRegister.register(this);
        MiPushRegistar.register(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");

        initTim();
        initOkHttp();
    }

    /**
     * Builds one OkHttpClient and hands it to OkGo, so every OkGo request shares these timeouts,
     * TLS specs and the cookie jar that persists cookies in SharedPreferences.
     */
    private void initOkHttp(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //超时时间设置
        builder.readTimeout(30000L, TimeUnit.MILLISECONDS);      //全局的读取超时时间
        builder.connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT));
        builder.writeTimeout(30000L, TimeUnit.MILLISECONDS);     //全局的写入超时时间
        builder.connectTimeout(30000L, TimeUnit.MILLISECONDS);   //全局的连接超时时间
        // The builder keeps the last value given, so this call replaces the 30 s write timeout
        // above and writes time out after 60 s.
        builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);     //全局的写入超时时间
        //cookie持久化
        builder.cookieJar(new CookieJarImpl(new SPCookieStore(this)));
        //OkGo全局配置
        OkGo.getInstance()
                .init(this)//必须调用初始化
                .setOkHttpClient(builder.build());//建议设置OkHttpClient，不设置将使用默认的

    }

    private void initTim() {
        TimManager.getInstance().init();
    }

    private void initCSJAd() {
        // The app name shown by the ad SDK is read from the string resources, so it follows the
        // app's localisation.
        TTAdSdk.init(this, new TTAdConfig.Builder()
                .appId("YOUR_CSJ_APP_ID")
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(getString(R.string.app_name))
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(GameEnvironment.debug) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程，true支持
                .build());
    }

    /**
     * Returns null if called before onCreate has stored the context.
     */
    public static Context getContext() {
        return mContext;
    }

    /**
     * Glide.with throws when given a destroyed Activity, and Activity.isDestroyed only exists from
     * API 17, hence the version check; on older versions the call is attempted and any exception
     * is caught and printed only in debug builds.
     */
    public void resumeImageLoader(Activity act) {
        if (act != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!act.isDestroyed()) {
                        Glide.with(act).resumeRequests();
                    }
                } else {
                    Glide.with(act).resumeRequests();
                }
            } catch (Exception e) {
                if (GameEnvironment.debug) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Counterpart of resumeImageLoader with the same destroyed-activity guard; requests paused
     * here stay paused for that Activity until resumeImageLoader is called for it.
     */
    public void pauseImageLoader(Activity act) {
        if (act != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!act.isDestroyed()) {
                        Glide.with(act).pauseRequests();
                    }
                } else {
                    Glide.with(act).pauseRequests();
                }
            } catch (Exception e) {
                if (GameEnvironment.debug) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initUMengSDK() {
        // The channel passed to analytics is read from the APK by Walle, so each channel build
        // reports under its own name without a code change.
        UMConfigure.init(this,"YOUR_UMENG_APP_KEY", WalleChannelReader.getChannel(this), 1,"YOUR_UMENG_PUSH_SECRET");
        UMShareAPI.get(this);
        //统一设置跳转到应用市场
        Config.isJumptoAppStore = true;
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // AUTO mode lets the analytics SDK record Activity pages by itself, without manual page
        // start and end calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        if (GameEnvironment.debug) {
            UMConfigure.setLogEnabled(true);
        }
    }

    /**
     * Shared by initUpush and addAlias so that the delete and add calls always target the same
     * alias type.
     */
    public static final String UMENG_ALIAS_TYPE = "alias_uid";

    private void initUpush() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        // Uses the same PROCESS_NAME constant that isAppMainProcess compares against.
        mPushAgent.setResourcePackageName(PROCESS_NAME);
        mPushAgent.setMuteDurationSeconds(1);
        mPushAgent.setDisplayNotificationNumber(0);
        mPushAgent.setNotificationPlaySound(0);
        mPushAgent.setNotificationPlayLights(0);
        mPushAgent.setNotificationPlayVibrate(0);
        // The no_distur preference is read only here, so a change to it takes effect on the next
        // process start.
        boolean noDis = PreferenceHelper.ins().getBooleanShareData("no_distur", false);
        if (noDis) {
            // Quiet hours run from 23:00 to 07:00; the all-zero window in the else branch leaves
            // no quiet period.
            mPushAgent.setNoDisturbMode(23, 0, 7, 0);
        } else {
            mPushAgent.setNoDisturbMode(0, 0, 0, 0);
        }
        // Notification messages are logged and then shown by the SDK's default handling; custom
        // (pass-through) messages are only logged and produce no notification.
        mPushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithNotificationMessage(Context context, UMessage uMessage) {
                DLOG.i("通知栏消息:" + "push -->>" + uMessage.display_type + "----" + uMessage.ticker);
                super.dealWithNotificationMessage(context, uMessage);
            }

            @Override
            public void dealWithCustomMessage(Context context, UMessage uMessage) {
                DLOG.i("透传消息:" + "push -->>" + uMessage.custom);
            }

            @Override
            public Notification getNotification(Context context, UMessage uMessage) {
                DLOG.i("自定义通知栏样式:" + "getNotification -->>" + uMessage.custom);
                int layoutId = uMessage.builder_id;
                //任何builder_id都使用SDK内置的样式布局
                return super.getNotification(context, uMessage);
            }
        });
        //通知点击处理
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            // These three overrides only pass through to the default click handling; routing by
            // payload happens in dealWithCustomAction.
            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
            }

            @Override
            public void openUrl(Context context, UMessage msg) {
                super.openUrl(context, msg);
            }

            @Override
            public void openActivity(Context context, UMessage msg) {
                super.openActivity(context, msg);
            }

            // Routes a notification click by the msgType, newsId and linkUrl entries of the
            // message extras.
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                DLOG.i("通知栏样式:" + "dealWithCustomAction -->>" + msg.custom);
                DLOG.i("通知栏样式:" + "dealWithCustomAction -->>" + msg.extra);
                // With no extras there is nothing to route, so the click is ignored.
                if (msg == null || msg.extra == null || msg.extra.size()<=0) {
                    return;
                }

                String msgType = msg.extra.get("msgType");
                String newsId = msg.extra.get("newsId");
                String linkUrl = msg.extra.get("linkUrl");
                // In the background the click goes through SplashActivity, which receives the
                // values under the keys msgType, newId and linkUrl; those exact keys must be read
                // on the receiving side.
                if (isBackground(GameVideoApplication.this)){
                    Intent intent = new Intent(GameVideoApplication.this, SplashActivity.class);
                    intent.putExtra("msgType",msgType);
                    intent.putExtra("newId",newsId);
                    intent.putExtra("linkUrl",linkUrl);
                    // Starting an Activity from an Application context without
                    // FLAG_ACTIVITY_NEW_TASK throws, since there is no current task to join.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }else {
                    // In the foreground, a missing msgType is treated as an unknown value.
                    // Unknown values do nothing. Types 2 and 3 use linkUrl and
                    // newsId respectively, and type 4 reuses newsId as the video id.
                    switch (msgType == null ? "" : msgType){
                        case "1":   //打开app
                            super.launchApp(context,msg);
                            break;
                        case "2":   //打开H5
                            GeneralWebActivity.start(GameVideoApplication.this,"",linkUrl);
                            break;
                        case "3":   //打开新闻
                            GameInformationDetailActivity.start(GameVideoApplication.this,newsId);
                            break;
                        case "4":   //打开视频详情
                            SwitchDetailActivity.startTActivity(GameEnvironment.application,newsId,"1");
                            break;
                    }
                }
            }
        });
        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                DLOG.i("device_token: " + deviceToken);
                // addAlias treats a non-empty stored deviceToken as proof that registration
                // succeeded.
                PreferenceHelper.ins().storeShareStringData("deviceToken",deviceToken);
                PreferenceHelper.ins().commit();
                try {
                    //注册推送服务成功
                    if (UserManager.ins().isLogin()) {
                        mPushAgent.deleteAlias(UserManager.ins().getUid(), UMENG_ALIAS_TYPE, new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean b, String s) {
                                DLOG.e(b + "-" + s);
                                mPushAgent.addAlias(UserManager.ins().getUid(), UMENG_ALIAS_TYPE, new UTrack.ICallBack() {
                                    @Override
                                    public void onMessage(boolean b, String s) {
                                        DLOG.e(b + "-" + s);
                                    }
                                });
                            }
                        });

                    }
                }catch (Exception e){

                }

            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
    }


    /**
     * Binds the current uid to this device, using the same delete-then-add chain as onSuccess;
     * nothing happens until a device token has been stored by a successful registration.
     */
    public static void addAlias() {
        final PushAgent mPushAgent = PushAgent.getInstance(GameEnvironment.application);
        if (!TextUtils.isEmpty(PreferenceHelper.ins().getStringShareData("deviceToken",""))){//注册推送服务成功
            mPushAgent.deleteAlias(UserManager.ins().getUid(), UMENG_ALIAS_TYPE, new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean b, String s) {
                    mPushAgent.addAlias(UserManager.ins().getUid(), UMENG_ALIAS_TYPE, new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean b, String s) {

                        }
                    });
                }
            });
        }
    }

    /**
     * The main process name equals this string, compared case-insensitively; a secondary process
     * such as one named with a ":push" suffix does not match.
     */
    private static final String PROCESS_NAME = "com.aldano.esports";
    /**
     * An empty process name or any exception counts as the main process, so crash reporting still
     * starts when the name cannot be determined.
     */
    public boolean isAppMainProcess() {
        try {
            int pid = android.os.Process.myPid();
            String process = getAppNameByPID(this, pid);
            if (TextUtils.isEmpty(process)) {
                return true;
            } else if (PROCESS_NAME.equalsIgnoreCase(process)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }
    /**
     * 根据Pid得到进程名
     * @param context
     * @param pid
     * @return
     */
    public String getAppNameByPID(Context context, int pid) {
        // Scans the running processes for the given pid and returns its name, or an empty string
        // when no entry matches.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return "";
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here, before onCreate, makes classes in the secondary dex files
        // loadable by the SDK init calls in onCreate.
        MultiDex.install(base);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees Glide's in-memory bitmap cache; the disk cache is left as it is.
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Once the UI is hidden, the whole Glide memory cache is cleared; trimMemory then lets
        // Glide trim further according to the given level.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }

    public static ArrayList<MyFollow> allUser = new ArrayList<>();
    /**
     * Copies the first five entries into a new list so that later changes to the result leave the
     * source list alone; dates must hold at least five entries, e.g. eight entries yield entries 0
     * to 4.
     */
    public static ArrayList<MyFollow> getZF(ArrayList<MyFollow> dates){
        ArrayList<MyFollow> dataList = new ArrayList<>();
        dataList.addAll(dates.subList(0,5));
        return dataList;
    }

    /**
     * 判断App处于前台还是后台了
     *
     * @param context
     * @return
     */
    public boolean isBackground(Context context) {
        // Only the process whose name equals the package name is checked; any importance other
        // than FOREGROUND counts as background, and no matching entry returns false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Clicked article ids, newest first, loaded lazily from the article_clicked JSON preference
     * and shared by addClickedId and checkClicked.
     */
    private static ArrayList<Integer> clickedList;
    /**
     * Loads the stored list on first use, ignores an id that is already present, and otherwise
     * inserts it at the front and writes the whole list back as JSON.
     */
    public void addClickedId(int id){
        if (clickedList == null){
            String  ids = PreferenceHelper.ins().getStringShareData("article_clicked",null);
            if (!TextUtils.isEmpty(ids)){
                Gson gson = new Gson();
                clickedList = gson.fromJson(ids,new TypeToken<ArrayList<Integer>>() {}.getType());
            }
        }
        if (clickedList==null){
            clickedList = new ArrayList<>();
        }
        if (!clickedList.contains(id)){
            // The last (oldest) id is dropped only when the size exceeds 100, so the list peaks at
            // 101: size 101 drops to 100, then the add brings it back to 101.
            if (clickedList.size()>100){
                clickedList.remove(clickedList.size()-1);
            }
            clickedList.add(0,id);
            PreferenceHelper.ins().storeShareStringData("article_clicked",new Gson().toJson(clickedList));
            PreferenceHelper.ins().commit();
        }
    }

    /**
     * When nothing is stored, clickedList stays null, so each call reads the preference again
     * until addClickedId creates the list.
     */
    public boolean checkClicked(int id){
        if (clickedList == null){
            String  ids = PreferenceHelper.ins().getStringShareData("article_clicked",null);
            if (!TextUtils.isEmpty(ids)){
                Gson gson = new Gson();
                clickedList = gson.fromJson(ids,new TypeToken<ArrayList<Integer>>() {}.getType());
                for (int ci: clickedList){
                    if (ci==id) return  true;
                }
            }
        }else{
            for (int ci: clickedList){
                if (ci==id) return  true;
            }
        }
        return false;
    }
    /**
     * 改变关注的用户
     * @param userId 关注的用户id，或者多个
     */
    public static void addFollowCount(String userId){
        // A single id adds one; a comma-separated list adds the number of pieces, e.g. "12,34,56"
        // adds 3, and since split drops trailing empty strings "12,34," adds 2. The stored count
        // is a string parsed as a long, so a non-numeric value throws NumberFormatException.
        if (TextUtils.isEmpty(userId)) return;
        if (!userId.contains(",")){
            UserManager.ins().setFollow_count(""+(Long.parseLong(UserManager.ins().getFollow_count())+1));
        }else{
            String[] count = userId.split(",");
            UserManager.ins().setFollow_count(""+(Long.parseLong(UserManager.ins().getFollow_count())+count.length));
        }
    }
    /**
     * 改变关注的用户
     * @param userId 取消关注的用户id，或者多个
     */
    public static void reduceFollowCount(String userId) {
        // Mirrors addFollowCount: one id subtracts one and a comma-separated list subtracts the
        // number of pieces, e.g. "5,6" subtracts 2.
        if (TextUtils.isEmpty(userId)) return;
        if (!userId.contains(",")){
            UserManager.ins().setFollow_count(""+(Long.parseLong(UserManager.ins().getFollow_count())-1));
        }else{
            String[] count = userId.split(",");
            UserManager.ins().setFollow_count(""+(Long.parseLong(UserManager.ins().getFollow_count())-count.length));
        }
    }
}
