/*
 * Central process-wide holder for app setup, shared static state and UI/format helpers. A static
 * block fixes the storage directory paths at class load. The Application later calls init once on
 * the singleton, which wires logging, video playback defaults, broadcast receivers and crash
 * capture. Login token, user id and the socket channel are plain statics read and written from
 * anywhere. Most other members are stateless static helpers for status-bar styling, screen
 * metrics, time and number formatting, sharing, and top-activity checks; several of them read the
 * Application stored by init.
 */
package com.aldano.game;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.aldano.esports.R;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.receiver.LSReceiver;
import com.aldano.game.receiver.NetBroadcastReceiver;
import com.aldano.game.server.entry.ShareInfo;
import com.aldano.game.server.net.NetworkHost;
import com.aldano.game.server.net.ServerAddressManager;
import com.aldano.game.utils.CrashUtils;
import com.aldano.game.utils.FileUtils;
import com.aldano.game.utils.PreferenceHelper;
import com.aldano.game.utils.umeng.CustomShareBoard;
import com.aldano.library.log.DLOG;
import com.aldano.library.util.ChannelUtil;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.UploadManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;

import io.netty.channel.Channel;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The instance exists only so init and its private helpers can hold receiver state; nearly every
 * other member is static, so values set through any path are visible to every caller in the
 * process.
 */
public class GameEnvironment {
    private static GameEnvironment instance;
    public static final NetworkHost networkHost = NetworkHost.PUBLISH;

    /**
     * Gates DLOG's debug mode and whether init installs crash capture into logDir.
     */
    public static boolean debug = true;//是否输log等
    public static String appFolderName = "gamefy";//app在SD卡上的根目录
    public static final String typePrefix = "RT";

    public static boolean flagE = false;
    public static boolean flagF = false;
    public static boolean flagG = false;
    public static boolean flagH = false;
    public static boolean enabled = true;
    public static int currentNetWorkType = -1;
    public static boolean initialized = false;//是否已经初始化
    public static boolean needUpdate = false;

    public static Application application;
    public static Context appContext;


    /**
     * Token and user id are kept only in memory, so they are null after process start until a
     * setter runs.
     */
    private static String token; //用户登录信息
    private static String userId; //用户登录信息
    /**
     * Holds whichever Netty channel was last passed to setChannel; nothing here opens or closes
     * it.
     */
    private static Channel socketChannel;//socket链接
    private static UploadManager uploadManager;//七牛上传管理类
    private LSReceiver connectivityReceiver;
    private IntentFilter receiverFilter;
    /**
     * Built once and reused, so later changes to the "video_switch" preference take effect only if
     * the builder is rebuilt.
     */
    private static GSYVideoOptionBuilder videoOptionBuilder;


    /**
     * Resolved when the class loads, before init, so it does not depend on the Application being
     * set.
     */
    public static String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String gameDir;
    public static String cacheDir;
    public static String imageDir;
    public static String giftDir;
    public static String logDir;
    public static String downloadDir;

    private GameEnvironment() {
    }


    static {
        // Runs once at class load with the value appFolderName has at that moment; assigning
        // appFolderName later does not move any of the directory paths below.
        gameDir = storageRoot + "/" + appFolderName;
        try {
            // Appends a trailing slash only when one is missing, e.g. ".../gamefy" becomes
            // ".../gamefy/".
            File file = new File(gameDir.endsWith("/") ? gameDir : gameDir + "/");
            if (!file.exists()) {
                final String srcDir = storageRoot + "/" + appFolderName;
                File srcFile = new File(srcDir);
                if (srcFile.exists()) {
                    // If the rename fails, gameDir keeps the source path, so the subdirectory
                    // paths below point at the existing folder.
                    if (!srcFile.renameTo(file)) gameDir = srcDir;
                } else if (!file.mkdirs()) {
                    if (canWriteStorage()) {
                        gameDir = storageRoot + "/" + appFolderName;
                    }
                }
            }
        } catch (Throwable th) {
            // Any failure here is only printed; gameDir keeps its computed value and the class
            // still loads.
            th.printStackTrace();
        }
        // Each subdirectory path ends in "/" so callers can append file names directly; the
        // folders themselves are created only by createDirs.
        cacheDir = gameDir + "/cache/";
        imageDir = gameDir + "/images/";
        giftDir = gameDir + "/gifts/";
        logDir = gameDir + "/logs/";
        downloadDir = gameDir + "/download/";
    }

    /**
     * Synchronized so two threads calling at once cannot create two instances.
     */
    public static synchronized GameEnvironment getInstance() {
        if (instance == null) {
            instance = new GameEnvironment();
        }
        return instance;
    }

    /**
     * init environment once
     *
     * @param app application
     */
    public void init(Application app) {
        // Locks on the singleton so concurrent init calls run one after another and the second
        // sees initialized already true.
        synchronized (this) {
            try {
                // The guard makes repeat calls no-ops; only the first call stores the Application.
                if (!initialized) {
                    application = app;
                    appContext = app;
                    // Logging is configured first so the setup steps below run with the chosen
                    // debug mode.
                    DLOG.init(debug);
                    initVideoPlayer();
                    registerNetworkReceiver();
                    initVideoOptions();
                    // Crash capture writes into logDir, which the static block has already
                    // computed.
                    if (debug) CrashUtils.init(logDir);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set after the try, so even a failed setup counts as done and is never retried.
            initialized = true;
        }
    }

    /**
     * Touch controls for both inline and fullscreen playback follow the "video_switch" preference,
     * which defaults to true when unset.
     */
    private static void initVideoOptions() {
        videoOptionBuilder = new GSYVideoOptionBuilder();
        videoOptionBuilder.setShrinkImageRes(R.drawable.ic_video_toembedd);
        videoOptionBuilder.setEnlargeImageRes(R.drawable.ic_video_tofullscreen);

        videoOptionBuilder.setIsTouchWiget( PreferenceHelper.ins().getBooleanShareData("video_switch",true))
                .setIsTouchWigetFull( PreferenceHelper.ins().getBooleanShareData("video_switch",true))
                .setCacheWithPlay(false)
                .setRotateViewAuto(true)
                .setLockLand(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(false);
    }

    /**
     * Lazily builds the shared builder if init has not run yet, so callers never get null.
     */
    public static GSYVideoOptionBuilder getVideoOptionBuilder() {
        if (videoOptionBuilder == null) {
            initVideoOptions();
        }
        return videoOptionBuilder;
    }

    private void initVideoPlayer(){
        // Selects the system player kernel for all playback.
        PlayerFactory.setPlayManager(SystemPlayerManager.class);//系统内核模式
        IjkPlayerManager.setLogLevel(5);
        VideoOptionModel videoOptionModel =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100);
        VideoOptionModel videoOptionModel2 =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 2048);
        VideoOptionModel videoOptionModel3 =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1);
        VideoOptionModel videoOptionModel4 =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
        VideoOptionModel videoOptionModel5 =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
        VideoOptionModel videoOptionModel6 =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);


        // The six options are registered on the shared video manager as one list, independent of
        // the kernel chosen above.
        List<VideoOptionModel> list = new ArrayList<>();
        list.add(videoOptionModel);
        list.add(videoOptionModel2);
        list.add(videoOptionModel3);
        list.add(videoOptionModel4);
        list.add(videoOptionModel5);
        list.add(videoOptionModel6);
        GSYVideoManager.instance().setOptionModelList(list);
    }

    private void registerNetworkReceiver() {
        // The null check keeps a repeated call from registering the receivers a second time.
        if (connectivityReceiver == null) {
            receiverFilter = new IntentFilter();
            receiverFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            receiverFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            receiverFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
            receiverFilter.addAction(Intent.ACTION_SHUTDOWN);
            receiverFilter.addAction(Intent.ACTION_SCREEN_OFF);
            receiverFilter.addAction(Intent.ACTION_SCREEN_ON);
            receiverFilter.addAction(Intent.ACTION_USER_PRESENT);

            // Highest possible priority for this filter.
            receiverFilter.setPriority(Integer.MAX_VALUE);

            connectivityReceiver = new LSReceiver();
            getApp().registerReceiver(connectivityReceiver, receiverFilter);
            // A second receiver listens to connectivity changes only; unlike connectivityReceiver,
            // its instance is not kept in a field.
            getApp().registerReceiver(new NetBroadcastReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * create dirs for app
     */
    public static void createDirs() {
        // Creates each subdirectory when absent; the root gameDir comes into being as their
        // parent.
        FileUtils.createOrExistsDir(imageDir);
        FileUtils.createOrExistsDir(cacheDir);
        FileUtils.createOrExistsDir(giftDir);
        FileUtils.createOrExistsDir(logDir);
        FileUtils.createOrExistsDir(downloadDir);
    }


    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void setToken(String t) {
        token = t;
    }

    public static String getToken() {
        return token;
    }

    public static void setChannel(Channel c) {
        socketChannel = c;
    }

    public static Channel getChannel() {
        return socketChannel;
    }


    /**
     * Reads the Application field directly, so it works only after init has stored it.
     */
    public static String getString2(int id) {
        return application.getString(id);
    }

    /**
     * Goes through getApp, so it also works before init as long as GameVideoApplication.instance
     * is set.
     */
    public static String getString(int id) {
        return getApp().getString(id);
    }

    /**
     * Formats the resource string with args; like getString2, it needs init to have run.
     */
    public static String getFormattedString(int id, Object... args) {
        return application.getResources().getString(id, args);
    }

    /**
     * Checks only that the storage root is writable, not any app folder.
     */
    public static boolean canWriteStorage() {
        return new File(storageRoot).canWrite();
    }

    public static int getScreenWidth() {
        return getApp().getResources().getDisplayMetrics().widthPixels;
    }

    public
    static int getScreenHeight() {
        return getApp().getResources().getDisplayMetrics().heightPixels;
    }

    @SuppressLint("NewApi")
    public
    static float getRealScreenHeight(Activity activity) {
        // Real metrics cover the whole display including system bars, so the result can exceed
        // getScreenHeight, which uses resource metrics.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }


    /**
     * Maps each known socket error code to its own string resource; any other code, negatives
     * included, falls back to the generic net_error message. Requires init to have run, since
     * getString2 reads the Application field.
     */
    public static String getSocketErrorMessage(int errorcode) {
        if (0 == errorcode)
            return getString2(R.string.socket_error_0);
        else if (1 == errorcode)
            return getString2(R.string.socket_error_1);
        else if (2 == errorcode)
            return getString2(R.string.socket_error_2);
        else if (3 == errorcode)
            return getString2(R.string.socket_error_3);
        else if (4 == errorcode)
            return getString2(R.string.socket_error_4);
        else if (5 == errorcode)
            return getString2(R.string.socket_error_5);
        else if (21 == errorcode)
            return getString2(R.string.socket_error_21);
        else if (5000 == errorcode)
            return getString2(R.string.socket_error_5000);
        else if (5001 == errorcode)
            return getString2(R.string.socket_error_5001);
        else if (5002 == errorcode)
            return getString2(R.string.socket_error_5002);
        else if (5201 == errorcode)
            return getString2(R.string.socket_error_5201);
        else if (5202 == errorcode)
            return getString2(R.string.socket_error_5202);
        else if (5701 == errorcode)
            return getString2(R.string.socket_error_5701);
        else if (5800 == errorcode)
            return getString2(R.string.socket_error_5800);
        else if (5801 == errorcode)
            return getString2(R.string.socket_error_5801);
        else if (5802 == errorcode)
            return getString2(R.string.socket_error_5802);
        else if (5901 == errorcode)
            return getString2(R.string.socket_error_5901);
        else if (5902 == errorcode)
            return getString2(R.string.socket_error_5902);
        else if (7000 == errorcode)
            return getString2(R.string.socket_error_7000);
        else
            return getString2(R.string.net_error);
    }

    /**
     * The nested class's static block runs on first access to channelName, so the Application must
     * be stored before then or the lookup receives null.
     */
    public static class ChannelHolder {
        public static String channelName = "";

        static {
            channelName = ChannelUtil.getChannelName(GameEnvironment.application, "");
        }
    }

    /**
     * Falls back to GameVideoApplication.instance until init stores the Application.
     */
    public static Application getApp() {
            if (application == null){
                return GameVideoApplication.instance;
            }else {
                return application;
            }

    }

    /**
     * Colors the status bar with the accent color, then replaces the visibility flags.
     */
    public static void showShareBoardStatus(BaseActivity activity) {
        if (activity == null) return;
        setStatusBarColorRes(activity, com.cheng.channel.R.color.colorAccent);
        View decorView = activity.getWindow().getDecorView();
        // Overwrites every visibility flag, so the light-status-bar flag that setStatusBarColorRes
        // may set is cleared and only the layout-fullscreen flag remains.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Applies a color resource to the status bar and asks for dark icons.
     */
    public static void setStatusBarColorRes(BaseActivity activity, int resID) {
        if (activity == null) return;
        // Strictly greater than LOLLIPOP, so API 21 is skipped and nothing changes there.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // Returns early when the bar already has this color, which also leaves the current
            // visibility flags untouched.
            if (activity.getWindow().getStatusBarColor() == activity.getResources().getColor(resID))
                return;
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(resID));
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Replaces all visibility flags at once: content lays out under the status bar, which
            // draws dark icons.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 设置statusbar为白
     *
     * @param activity
     */
    public static void setWhiteStatusBar(BaseActivity activity) {
        // Unlike the other status-bar helpers, there is no null check, so a null activity throws;
        // below API 23 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#FFFFFFFF"));
            // The light-status-bar flag gives dark icons so they stay visible on the white bar.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
    /**
     * 设置statusbar为黑
     *
     * @param activity
     */
    public static void setBlackStatusBar(BaseActivity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
            // SYSTEM_UI_FLAG_VISIBLE is zero, so this clears every flag, including light icons and
            // layout fullscreen.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * Same flow as setStatusBarColorRes but takes an already resolved color int rather than a
     * resource id.
     */
    public static void setStatusBarColorValue(BaseActivity activity, int color) {
        if (activity == null) return;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (activity.getWindow().getStatusBarColor() == color)
                return;
            activity.getWindow().setStatusBarColor(color);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Black bar with light icons: the flags set below omit the light-status-bar flag.
     */
    public static void setDefaultStatusBar(BaseActivity activity) {
        if (activity == null) return;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (activity.getWindow().getStatusBarColor() == activity.getResources().getColor(android.R.color.black))
                return;
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(android.R.color.black));
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * The context is ignored; the result is epoch milliseconds from the system clock.
     */
    public static long getCurrentTime(Context context) {
        return System.currentTimeMillis();
    }


    /**
     * 收到的时间戳为秒
     *
     * @param date
     * @return
     */
    public static String formatDateTime(String date) {
        // Input is epoch seconds; null, empty or the literal "null" give "", while any other
        // non-numeric text throws NumberFormatException.
        if (date == null || date.isEmpty() || date.equals("null")) return "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Appending "000" turns seconds into milliseconds as text, e.g. "12" becomes 12000 ms; the
        // device's default time zone is used.
        return simpleDateFormat.format(new Date(Long.valueOf(date + "000")));
    }

    public static String formatShortDateTime(String date) {
        if (date == null || date.isEmpty() || date.equals("null")) return "";
        // Same seconds-to-milliseconds step, shown as month-day-hour:minute.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-HH:mm");
        return simpleDateFormat.format(new Date(Long.valueOf(date + "000")));
    }

    public static String formatDate(String date) {
        if (date == null || date.isEmpty() || date.equals("null")) return "";
        // Same conversion, shown as a dotted year.month.day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        return simpleDateFormat.format(new Date(Long.valueOf(date + "000")));
    }

    /**
     * Turns an epoch-seconds string into a relative Chinese label; the context is passed on to
     * getCurrentTime.
     */
    public static String formatTimeAgo(String dateStr, Context mContext) {
        // Only null or empty input gets the unknown-time label; non-numeric text throws
        // NumberFormatException on the next line.
        if (TextUtils.isEmpty(dateStr)) return "未知时间";
        long dateTime = Long.valueOf(dateStr);
        String rtime;
        String ctime;
        // Milliseconds divided by 1000 so both sides are in seconds.
        long currtime = getCurrentTime(mContext) / 1000;

        // Timestamps equal to or later than now fall through to the "just now" label.
        if (dateTime < currtime) {
            long res = currtime - dateTime;
            if (res < 60) return "刚刚";
            // Under 60 seconds has already returned, so minutes here run 1 to 60, e.g. 3600
            // seconds gives "60分钟前".
            if (res <= 3600) {
                ctime = res / 60 + "";
                if ("0".equals(ctime)) return "刚刚";
                rtime = ctime + "分钟前";
            } else if (res <= 86400) {
                ctime = res / 3600 + "";
                rtime = ctime + "小时前";
            } else if (res <= 172800) {
                rtime = "昨天";
            } else if (res <= 259200) {
                rtime = "前天";
            } else if (res <= 345600) {
                rtime = "三天前";
            } else if (res <= 432000) {
                rtime = "四天前";
            } else if (res <= 518400) {
                rtime = "五天前";
            } else if (res <= 604800) {
                rtime = "六天前";
            } else if (res <= 2592000) {
                rtime = "一周前";
            } else if (res <= 5184000) {
                rtime = "一月前";
            } else if (res <= 31536000) {
                // Month count uses 30-day months, e.g. 5184001 seconds gives 5184001 / 2592000 =
                // 2, so "2个月前".
                rtime = res / 2592000 + "个月前";
            } else if (res <= 63072000) {
                rtime = "一年前";
            } else if (res <= 94608000) {
                rtime = "两年前";
            } else {
                DLOG.a("打印三年前" + currtime + "," + dateTime + "," + res);
                rtime = "三年前";
            }
        } else {
            rtime = "刚刚";
        }
        return rtime;
    }

    /**
     * Created lazily on first call and then reused; the check is not synchronized.
     */
    public static UploadManager getUploadManager() {
        if (uploadManager != null) {
            return uploadManager;
        } else {
            // 七牛上传配置
            com.qiniu.android.storage.Configuration configuration = new com.qiniu.android.storage.Configuration.Builder()
                    .chunkSize(512 * 1024)
                    .putThreshhold(1024 * 1024)
                    .connectTimeout(10)
                    .responseTimeout(60)
                    .zone(FixedZone.zone0)
                    .build();
            // Uses chunk size 512 KB, put threshold 1 MB, connect timeout 10, response timeout 60
            // and a fixed upload zone.
            uploadManager = new UploadManager(configuration);
            return uploadManager;
        }
    }

    public static void showShareBoard(ShareInfo build) {
        // A null aid is passed to the board as 0; a non-numeric aid throws NumberFormatException
        // here.
        CustomShareBoard mCustomShareBoard = new CustomShareBoard(build.getMContext(), CustomShareBoard.ShareFrom.DETAIL, build.getAid() == null ? 0 : Integer.parseInt(build.getAid()), build.getBuid());
        String shareTitle = build.getShareTitle() + " - " + build.getMContext().getString(com.cheng.channel.R.string.app_name);
        String shareText = "为竞技而生";
        String ShareAtext = "为竞技而生@" + build.getMContext().getString(R.string.share_prefix_sina);
        String picUrl = build.getPic();
        try {
            // Share text comes from the first item of type 1 in the content's "items" array; any
            // parse failure keeps the default slogan.
            JSONObject json = new JSONObject(build.getContent());
            JSONArray items = json.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = (JSONObject) items.get(i);
                if (item.optInt("type") == 1) {
                    shareText = item.optString("content");
                    break;
                }
            }
        } catch (Exception e) {
        }
        // Without an aid the ShareInfo's own URL is shared; otherwise the URL is built from the
        // numeric aid.
        if (build.getAid() == null) {
            mCustomShareBoard.setShareInfo(shareTitle, Html.fromHtml(shareText).toString(), ShareAtext, picUrl, picUrl, build.getUrl());
        } else {
            mCustomShareBoard.setShareInfo(shareTitle, Html.fromHtml(shareText).toString(), ShareAtext, picUrl, picUrl, ServerAddressManager.getInforShareUrl(Integer.parseInt(build.getAid())));
        }
        mCustomShareBoard.setReportInfo(2, build.getAid());
        mCustomShareBoard.setMaskView(build.getSharView());
        mCustomShareBoard.showPopup(false);
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns 0 when the id is not
     * found.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Returns the text after the last dot, e.g. "clip.mp4" gives "mp4"; without a usable dot, as
     * in "clip" or "clip.", the whole name is returned, and null stays null.
     */
    public static String getFileExtension(String fileName) {
        if (fileName != null && fileName.length() > 0) {
            int i = fileName.lastIndexOf('.');

            if (i > -1 && i < (fileName.length() - 1)) {
                return fileName.substring(i + 1);
            }
        }
        return fileName;
    }

    /**
     * 获取底部导航栏高度
     *
     * @param context
     * @return
     */
    public static int getNavigationBarHeight(Context context) {
        // Reports 0 whenever hasNavigationBar says there is no bar, even if the dimension exists.
        if (hasNavigationBar(context)) {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }

    /**
     * 判断是否有底部导航栏
     *
     * @param context
     * @return
     */
    @TargetApi(14)
    public static boolean hasNavigationBar(Context context) {
        Resources rs = context.getResources();
        // An id of 0 means the platform has no such resource, so the permanent-menu-key check
        // below decides instead.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavigationBar = true;
        if (id != 0) {
            boolean showNavigationBar = rs.getBoolean(id);
            String navBarOverride = getQemuMainKeys();
            // The emulator property overrides the resource: "1" means hardware keys and no bar,
            // "0" forces a bar, and anything else, null included, defers to the resource value.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if (!"0".equals(navBarOverride)) {
                hasNavigationBar = showNavigationBar;
            }
            return hasNavigationBar;
        }
        // Assumes a soft navigation bar exactly when the device has no permanent menu key.
        return !ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    // 使用反射，调用系统隐藏API
    private static String getQemuMainKeys() {
        // Stays null below KitKat or when the reflective call fails for any reason.
        String keys = null;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                final Class<?> klass = Class.forName("android.os.SystemProperties");
                final Method method = klass.getDeclaredMethod("get", String.class);
                method.setAccessible(true);
                // Invokes the static get(String) of the hidden SystemProperties class, so the
                // receiver is null.
                keys = (String) method.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return keys;
    }


    /**
     * 阿拉伯数字转汉字
     *
     * @param money 数值
     * @return
     */
    public static String toChineseNumber(String money) {
        // Input must be decimal digits only and at most 12 of them, since place covers positions
        // from tens up to the highest unit; other characters index outside num.
        String[] num = new String[]{"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        // Indexed by length - 2 - i, so the digit just left of the ones gets "十" and the leftmost
        // of 12 digits gets the last "千".
        String[] place = new String[]{"十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千"};
        String returnStr = "";
        String numStr = money;// 要转换的数
        int length = numStr.length();
        // Traced for "105": i=0 adds "一百", i=1 is a zero followed by a non-zero so adds "零", i=2
        // adds "五", giving "一百零五".
        for (int i = 0; i < length; i++) {
            // Subtracting 48, the code of '0', turns the digit character into its value.
            int number = numStr.charAt(i) - 48;// char 转换成数字
            // 如果当前数字不为零 在判断是否为个位
            if (i != length - 1 && number != 0) {
                // 不为个位
                returnStr += num[number] + place[(length - 2) - i];

            } else if (number != 0 || length == 1) {
                // 为个位
                returnStr += num[number];
            } else if (i != length - 1 && numStr.charAt(i + 1) != '0') {
                // A single "零" is added only before a non-zero digit, so runs of zeros collapse
                // and trailing zeros add nothing, e.g. "10" gives "一十".
                returnStr += num[0];
            }
            // Prints each intermediate result to standard output as the loop runs.
            System.out.println("  " + returnStr);
        }
        System.out.println(returnStr);
        return returnStr;

    }


    /**
     * 隐藏软键盘
     *
     * @param activity
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager manager = ((InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        View currentFocus = activity.getCurrentFocus();
        // The window token comes from the focused view, so with nothing focused there is nothing
        // to hide.
        if (currentFocus == null) {
            return;
        }
        manager.hideSoftInputFromWindow(currentFocus
                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 判断当前的Activity是否在栈顶
     *
     * @param activity
     */
    public static boolean isTopActivity(Activity activity) {
        // Compares by the activity's fully qualified class name, so any instance of the same class
        // counts.
        return isActivityOnTop(activity, activity.getClass().getName());
    }

    /**
     * 判断 activity 是否在栈顶
     *
     * @param activityName
     */
    public static boolean isActivityOnTop(Context mContext, String activityName) {
        boolean isActivityOnTop = false;
        // Null context or empty name answers false without querying the system.
        if (mContext == null || TextUtils.isEmpty(activityName)) {
            return isActivityOnTop;
        }
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for one task only, the most recent, and compares its top activity's class name.
        List<ActivityManager.RunningTaskInfo> appTask = manager.getRunningTasks(1);//只获取栈顶的任务
        if (appTask != null && appTask.size() > 0) {
            ComponentName componentName = appTask.get(0).topActivity;//获取任务栈顶的activity
            if (activityName.equals(componentName.getClassName())) {//找到Activity所在的类名
                isActivityOnTop = true;
            }
        }
        return isActivityOnTop;
    }
}
