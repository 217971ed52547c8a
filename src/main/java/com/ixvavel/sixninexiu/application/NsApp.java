/*
 * Holds the SDK's process-wide state as static fields, plus one lazily created instance used only
 * to run init. init must run once with the Application before other members are used: it stores
 * the context, opens the preference file behind the SP_ keys, and fills in device, network and
 * screen data. Images go through one lazily built ImageLoader whose shared options show the same
 * placeholder while loading, for empty URLs and on failure. The remaining statics cache
 * notifications, room messages and hot words, beside preference accessors that read or write
 * single keys.
 */
package com.ixvavel.sixninexiu.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.bean.ActivityNotification;
import com.ixvavel.sixninexiu.bean.AnchorNotification;
import com.ixvavel.sixninexiu.bean.EggImageResult;
import com.ixvavel.sixninexiu.bean.RoomSystemMessage;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.ConfigSpHelper;
import com.ixvavel.sixninexiu.common.net.NetUtils;
import com.ixvavel.sixninexiu.common.security.DeviceIdentityProvider;
import com.ixvavel.sixninexiu.common.util.AccountManager;
import com.ixvavel.sixninexiu.common.util.DeviceInfoHelper;
import com.ixvavel.sixninexiu.common.util.EggImageUtils;
import com.ixvavel.sixninexiu.common.util.SPUtil;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.login.UserManager;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播 SDK 的全局状态
 */
public class NsApp {

	public enum NetType {
		WIFI, MOBILE, NONET
	}

	/**
	 * Name of the preference file opened in init; every SP_ key below is stored in it.
	 */
	private static final String SP_FILE = "nslive";
	private static final String SP_ONEKEY_REGIST = "use_onekey_regist";
	private static final String SP_ONEKEY_CHANGE_PWD = "onekey_regist_change_pwd";
	private static final String SP_USERNAME_URL = "username_url";
	private static final String SP_SHOW_GUIDE_OPERATION = "show_guide_operation";
	private static final String SP_SHOW_DELUXE_GUIDE = "show_deluxe_guide";
	private static final String SP_FIRST_INTO_DELUXE = "first_into_deluxe";
	private static final String SP_ASSIGN_VER_FIRST = "assign_ver_first";
	private static final String SP_SIGN_DATE = "sign_date";

	public static final String ORGANIZATION = "ixvavel";
	public static String UMENG_CHANNEL = "";

	/**
	 * Created lazily by getInstance; it carries no state of its own, since every field is static.
	 */
	private static NsApp instance;

	public static Context applicationContext;
	public static UserBase mUserBase;
	public static AccountManager mAccountManager;
	public static ImageLoader mImageLoader;
	public static ImageLoaderConfiguration configuration;
	public static String IMEIcode;
	public static String verifyId;
	public static String cid;
	/**
	 * Stays NONET until init queries the network.
	 */
	public static NetType currentNetType = NetType.NONET;
	public static int screenWidth;

	public static List<ActivityNotification> activityNotifications = new ArrayList<ActivityNotification>();
	public static List<AnchorNotification> anchorNotifications = new ArrayList<AnchorNotification>();
	/**
	 * Unread counts are kept apart from the lists and reset together with them in
	 * clearNotifications.
	 */
	public static int unreadActivities;
	public static int unreadAnchors;

	public static String province;
	public static boolean isChangeCity;
	public static boolean sign_getSignInfo_flag;
	public static String GiftVertionCode;
	public static String roomType;
	public static String oldBgImg;
	public static int isShowNavice;
	public static boolean showFirstCharge;
	public static int showGiftIdent;
	public static String arAgencyAnchorAvatar;
	public static EggImageResult eggImageData;
	public static boolean isShowDouTu;
	public static Map<Integer, Integer> mMineDouTuCache;

	private static UserManager userManager = new UserManager();
	private static List<RoomSystemMessage> roomSystemMessageList = new ArrayList<RoomSystemMessage>();
	private static List<String> hotWordList;
	private static DisplayImageOptions mOptions;
	/**
	 * Null until init runs, so the accessors that go through it cannot be used before then.
	 */
	private static SPUtil mSp;

	public static NsApp getInstance() {
		if (instance == null) {
			instance = new NsApp();
		}
		return instance;
	}

	public void init(Application application) {
		// Stored first because the preference helper and getImageLoaderConfig below both need this
		// context.
		applicationContext = application.getApplicationContext();
		mSp = new SPUtil(applicationContext, SP_FILE);
		AppBroadcastHelper.initialize(applicationContext);
		// Measured here from the application context, and measured again from the activity in
		// initSecond.
		screenWidth = getScreenWidth(applicationContext);
		IMEIcode = new DeviceIdentityProvider().getDeviceID(applicationContext);
		currentNetType = NetUtils.getCurrentNetType(applicationContext);
		cid = ConfigSpHelper.getInstance().getAppCid();
		DeviceInfoHelper.getInstance();
		// Also initialises the global ImageLoader as a side effect, so later displayImage calls
		// need no further setup.
		mImageLoader = getImageLoaderConfig();
		mAccountManager = AccountManager.getInstance();
	}

	/**
	 * 大厅显示后再做的初始化
	 */
	public void initSecond(Activity activity) {
		// Re-measured with the activity once the hall is shown, replacing the value taken in init.
		screenWidth = getScreenWidth(activity);
		EggImageUtils.loadLuckDraw(activity);
	}

	public static ImageLoader getImageLoaderConfig() {
		if (configuration == null) {
			// Built once, with three loader threads and a weak-reference memory cache. It needs
			// applicationContext, so the first call must come after init has stored it.
			configuration = new ImageLoaderConfiguration.Builder(applicationContext)
					.threadPoolSize(3)
					.memoryCache(new WeakMemoryCache())
					.defaultDisplayImageOptions(getOptions())
					.build();
		}
		ImageLoader loader = ImageLoader.getInstance();
		// The configuration is applied only on the loader's first init; if the loader was
		// initialised elsewhere first, that setup stays in effect.
		if (!loader.isInited()) {
			loader.init(configuration);
		}
		return loader;
	}

	private static DisplayImageOptions getOptions() {
		if (mOptions == null) {
			// RGB_565 uses 2 bytes per pixel instead of 4, halving bitmap memory. Images are
			// cached in memory and on disk, and downsampled by an integer factor.
			mOptions = new DisplayImageOptions.Builder()
					.bitmapConfig(Bitmap.Config.RGB_565)
					.showImageOnLoading(R.drawable.anthor_moren)
					.showImageForEmptyUri(R.drawable.anthor_moren)
					.showImageOnFail(R.drawable.anthor_moren)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.build();
		}
		return mOptions;
	}

	public static void displayImage(ImageView imageView, String url) {
		// Passes the shared options explicitly, so they apply even if the loader was configured
		// elsewhere.
		getImageLoaderConfig().displayImage(url, imageView, getOptions());
	}

	public static void displayImage(ImageView imageView, String url, DisplayImageOptions options) {
		getImageLoaderConfig().displayImage(url, imageView, options);
	}

	public static void displayImage(ImageView imageView, String url, ImageLoadingListener listener) {
		getImageLoaderConfig().displayImage(url, imageView, getOptions(), listener);
	}

	private static DisplayMetrics getMetrics(Context context) {
		// Fills a fresh DisplayMetrics from the default display of the window service on every
		// call.
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	public static int getScreenWidth(Context context) {
		return getMetrics(context).widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return getMetrics(context).heightPixels;
	}

	public static int getStatusBarHeight(Context context) {
		// Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
		// when it is absent, and the result is then 0.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/** 登录状态的监听者 */
	public static UserManager getManager() {
		return userManager;
	}

	public static boolean isCharged() {
		// False when no user is loaded; otherwise any non-zero getIsCharge value counts as
		// charged.
		return mUserBase != null && mUserBase.getIsCharge() != 0;
	}

	public static void clearNotifications() {
		activityNotifications.clear();
		anchorNotifications.clear();
		unreadActivities = 0;
		unreadAnchors = 0;
	}

	public static List<RoomSystemMessage> sgetRoomSystemMessageList() {
		// Returns the live list, not a copy, so callers share and can change it.
		return roomSystemMessageList;
	}

	public static void setRoomSystemMessageList(List<RoomSystemMessage> list) {
		// Replaces the reference; anyone holding the previous list keeps the old one.
		roomSystemMessageList = list;
	}

	public static List<String> getHotWordList() {
		// Null until setHotWordList has been called.
		return hotWordList;
	}

	public static void setHotWordList(List<String> list) {
		hotWordList = list;
	}

	public static boolean isFirstUsed() {
		return ConfigSpHelper.getInstance().isFirstUse();
	}

	public static void setFirstUsed(boolean first) {
		ConfigSpHelper.getInstance().setIsFirstUse(first);
	}

	public static boolean isUseOnekeyReister() {
		return mSp.getBooleanValue(SP_ONEKEY_REGIST, false);
	}

	public static void setuseOnkeyRegist(boolean use) {
		mSp.writeBooleanValue(SP_ONEKEY_REGIST, use);
	}

	public static boolean isChangeOnekeyReisterPwd() {
		return mSp.getBooleanValue(SP_ONEKEY_CHANGE_PWD, false);
	}

	public static void setOnkeyRegisterChangePwd(boolean changed) {
		mSp.writeBooleanValue(SP_ONEKEY_CHANGE_PWD, changed);
	}

	public static Map<String, String> getUserNameAndUrl() {
		String json = mSp.getStringValue(SP_USERNAME_URL, null);
		// A missing entry yields a new empty map, which callers can fill and write back.
		if (json == null) {
			return new HashMap<String, String>();
		}
		// Every call builds a new map from the stored JSON; changes persist only through
		// setUserNameAndUrl.
		return new Gson().fromJson(json, new TypeToken<HashMap<String, String>>() {}.getType());
	}

	public static void setUserNameAndUrl(String userName, String url) {
		// Read-modify-write: loads the whole map, puts the pair, and writes the full JSON back, so
		// an existing userName has its URL replaced.
		Map<String, String> map = getUserNameAndUrl();
		map.put(userName, url);
		mSp.writeStringValue(SP_USERNAME_URL, new Gson().toJson(map));
	}

	public static boolean isShowGuidePicOperation() {
		// Defaults to true, so the guide keeps showing until it is explicitly turned off; the two
		// deluxe flags below default the same way.
		return mSp.getBooleanValue(SP_SHOW_GUIDE_OPERATION, true);
	}

	public static void setShowGuidePicOperation(boolean show) {
		mSp.writeBooleanValue(SP_SHOW_GUIDE_OPERATION, show);
	}

	public static boolean isShowDeluxeGuidePic() {
		return mSp.getBooleanValue(SP_SHOW_DELUXE_GUIDE, true);
	}

	public static void setShowDeluxeGuidePic(boolean show) {
		mSp.writeBooleanValue(SP_SHOW_DELUXE_GUIDE, show);
	}

	public static boolean isFirstIntoDeluxe() {
		return mSp.getBooleanValue(SP_FIRST_INTO_DELUXE, true);
	}

	public static void setFirstIntoDeluxe(boolean first) {
		mSp.writeBooleanValue(SP_FIRST_INTO_DELUXE, first);
	}

	public static void setIsAssignVerFirst(boolean first) {
		mSp.writeBooleanValue(SP_ASSIGN_VER_FIRST, first);
	}

	public static String getSignDate() {
		// Returns an empty string when no date has been stored.
		return mSp.getStringValue(SP_SIGN_DATE, "");
	}

	public static void setSignDate(String date) {
		mSp.writeStringValue(SP_SIGN_DATE, date);
	}
}
