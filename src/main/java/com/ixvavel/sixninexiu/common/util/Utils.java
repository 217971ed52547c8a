/*
 * Static helpers used by the SDK's screens: partner login and logout, intents that open live
 * rooms, string signing and encoding, system dialogs, click throttles, level and badge icons, and
 * file, bitmap, time and network utilities. Most helpers read the application context and current
 * user held in NsApp, so that state must exist before they run. Icons are found by building a
 * drawable name and looking it up at run time, which gives 0 when no drawable matches. The click
 * throttles keep per-purpose timestamps in static fields that all callers share.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.LiveRoomActivity;
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.HtmlUserInfo;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.common.inter.BaseInputDialogOnclickListener;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.db.SqliteHandler;
import com.ixvavel.sixninexiu.fragment.CupidFragment;
import com.ixvavel.sixninexiu.fragment.DeluxeRoomLiveFragment;
import com.ixvavel.sixninexiu.fragment.MBLiveFragment;
import com.ixvavel.sixninexiu.sdk.NsLive;
import com.ixvavel.sixninexiu.values.Global;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SDK 通用工具：登录登出、进房间、请求签名、对话框、等级图标、文件与时间
 */
public class Utils {

	/** 图片保存目录 */
	public static final String SAVE_REAL_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/nslive/image";

	/** 主播等级所需的累计星币，下标即等级 */
	private static final long[] HOST_LEVEL_CREDIT = {0, 1000, 5000, 15000, 30000, 60000, 100000, 200000, 400000, 700000,
			1000000, 1500000, 2200000, 3000000, 4000000, 5500000, 7500000, 10000000, 13000000, 17000000, 22000000};
	/** 用户等级所需的累计财富，下标即等级 */
	private static final long[] USER_LEVEL_WEALTH = {0, 1000, 5000, 15000, 30000, 50000, 100000, 200000, 500000, 1000000,
			2000000, 3500000, 5000000, 7500000, 10000000, 15000000, 20000000, 30000000, 50000000, 80000000, 120000000};
	/** 富豪的财富等级下限 */
	private static final int RICH_LEVEL = 10;
	/**
	 * The index is the dan number from 1 to 8; slot 0 is empty so getDanName can index the array
	 * directly.
	 */
	private static final String[] DAN_NAMES = {"", "青铜", "白银", "黄金", "铂金", "钻石", "星耀", "大师", "王者"};

	/**
	 * Each position equals the digit it shows, so getTimeNumberImage indexes by the value modulo
	 * 10.
	 */
	private static final int[] TIME_NUMBER_RES = {R.drawable.pk_win_number_0, R.drawable.pk_win_number_1, R.drawable.pk_win_number_2,
			R.drawable.pk_win_number_3, R.drawable.pk_win_number_4, R.drawable.pk_win_number_5, R.drawable.pk_win_number_6,
			R.drawable.pk_win_number_7, R.drawable.pk_win_number_8, R.drawable.pk_win_number_9};

	/**
	 * There are only four entries: getCupidSmallSpirit returns 0 for any nid at position four or
	 * later in gm_bet_item_nids.
	 */
	private static final int[] CUPID_ITEM_RES = {R.drawable.betlist_1, R.drawable.betlist_2, R.drawable.betlist_3, R.drawable.betlist_4};

	/**
	 * Last accepted time in milliseconds for each isWithin slot. They start at 0, so the first
	 * call in each slot is always accepted.
	 */
	private static long lastClickTime;
	private static long lastGameClickTime;
	private static long lastLongClickTime;
	private static long lastUpdateTime;
	private static long lastFastClickTime;

	/**
	 * Button callback for remindUserDialog; every dialog in this class passes an empty string to
	 * confirm.
	 */
	public interface CustomDialogListenner {
		void confirm(String text);

		void cancle();
	}

	/**
	 * Receives the parsed reply after an unfollow request. The result is null when the body could
	 * not be parsed, and the callback is not called at all on a network failure.
	 */
	public interface UnAtt {
		void onSuccess(BaseResultInfo result);
	}

	/* ---------------- 登录 ---------------- */

	/**
	 * 未登录时调起合作方登录
	 */
	public static void startLogin(Activity activity, String message) {
		// The toast is skipped when message is null or empty.
		if (!TextUtils.isEmpty(message)) {
			MyToast.MakeToast(activity, message);
		}
		// With no partner listener registered there is no login flow, so only a centered toast is
		// shown.
		if (NsLive.loginListener != null) {
			NsLive.loginListener.stratLogin();
		} else {
			MyToast.makeToastMiddle(activity, "调起合作方登录");
		}
	}

	public static void logout() {
		// The account is cleared first, then listeners are notified, then the logout broadcast
		// goes out, so receivers already see the logged-out state.
		NsApp.mAccountManager.LoginOut();
		NsApp.getManager().notifyState();
		AppBroadcastHelper.getInstance().sendBroadcast(NSReceiverAction.LOGOUT_ACTION);
	}

	/** 第三方登录的账号（带 openId） */
	public static boolean isThreadAccount() {
		// True only for a logged-in user whose openId is non-empty.
		return NsApp.mUserBase != null && !TextUtils.isEmpty(NsApp.mUserBase.getOpenId());
	}

	/** 是否用过一键注册 */
	public static boolean isUsed() {
		return NsApp.isUseOnekeyReister();
	}

	/* ---------------- 进房间 ---------------- */

	public static void openLiveRoom(Context context, AnchorInfo anchorInfo) {
		// Passes the caller's own anchor object, so the non-deluxe path below writes room id,
		// status, type and nickname back into that instance.
		openLiveRoom(context, anchorInfo.getRoomType(), anchorInfo.getRid(), anchorInfo.getIsplay(), anchorInfo.getNickname(), anchorInfo);
	}

	public static void openLiveRoom(Context context, int roomType, String roomId, int isPlay, String nickname) {
		// A fresh AnchorInfo carries only the four given values into the room.
		openLiveRoom(context, roomType, roomId, isPlay, nickname, new AnchorInfo());
	}

	/**
	 * 房间类型 1 是活动直播间，其余进手机直播间，带着卡片的主播信息（播放地址）
	 */
	private static void openLiveRoom(Context context, int roomType, String roomId, int isPlay, String nickname, AnchorInfo anchorInfo) {
		Bundle bundle = new Bundle();
		bundle.putString("roomId", roomId);
		// isPlay goes into the bundle as a string but is stored as status on the anchor object.
		bundle.putString("isPlay", isPlay + "");
		bundle.putString("nickname", nickname);
		bundle.putInt("roomType", roomType);
		if (roomType == 1) {
			Intent intent = new Intent(context, LiveRoomActivity.class);
			intent.putExtra(LiveRoomActivity.CLASSFRAMENT, DeluxeRoomLiveFragment.class);
			intent.putExtra("bundle", bundle);
			startActivity(context, intent);
		} else {
			anchorInfo.setRid(roomId);
			anchorInfo.setStatus(isPlay);
			anchorInfo.setRoomType(roomType);
			anchorInfo.setNickname(nickname);
			bundle.putSerializable("mb_anchor", anchorInfo);
			enterMBliveRoom(context, bundle);
		}
	}

	public static void enterMBliveRoom(Context context, Bundle bundle) {
		Intent intent = new Intent(context, MBLiveRoomActivity.class);
		intent.putExtra(MBLiveRoomActivity.CLASSFRAMENT, MBLiveFragment.class);
		intent.putExtra("bundle", bundle);
		startActivity(context, intent);
	}

	private static void startActivity(Context context, Intent intent) {
		// Android throws when an activity is started from a non-Activity context without
		// FLAG_ACTIVITY_NEW_TASK, so the flag is added for application or service contexts.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 交给房间内网页的用户信息：房间号、用户 id、token、昵称；未登录时只有房间号
	 */
	public static HtmlUserInfo makeHtmlInfo(String roomId) {
		HtmlUserInfo info = new HtmlUserInfo();
		try {
			// A non-numeric room id is logged, and rid keeps the default value of HtmlUserInfo.
			info.setRid(Integer.parseInt(roomId));
		} catch (NumberFormatException e) {
			NSLog.e("makeHtmlInfo rid = " + roomId);
		}
		if (NsApp.mUserBase != null) {
			info.setUid(NsApp.mUserBase.getUid());
			info.setToken(NsApp.mUserBase.getToken());
			info.setNickname(NsApp.mUserBase.getNickname());
		}
		return info;
	}

	/**
	 * 进爱神之箭房间，未登录时先登录
	 */
	public static boolean enterCupidRoom(Context context) {
		// Returns false without opening the room; the login flow starts only when the context is
		// an Activity.
		if (NsApp.mUserBase == null) {
			if (context instanceof Activity) {
				startLogin((Activity) context, "");
			}
			return false;
		}
		Bundle bundle = new Bundle();
		bundle.putString("roomId", "99002");
		Intent intent = new Intent(context, LiveRoomActivity.class);
		intent.putExtra(LiveRoomActivity.CLASSFRAMENT, CupidFragment.class);
		intent.putExtra("bundle", bundle);
		startActivity(context, intent);
		return true;
	}

	/** 前台是否是别的应用（插件游戏） */
	public static boolean isGameRunning() {
		android.app.ActivityManager am = (android.app.ActivityManager) NsApp.applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
		// A null list is treated as no other app in the foreground.
		java.util.List<android.app.ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (android.app.ActivityManager.RunningAppProcessInfo info : processes) {
			// Any foreground process whose name does not begin with this app's package name
			// counts. The app's own extra processes, whose names start with the package name, are
			// excluded.
			if (info.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& !info.processName.startsWith(NsApp.applicationContext.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/** 语音房、电台等特殊房间 */
	public static boolean isSpeciallyRoom(int roomType) {
		return roomType == 8 || roomType == 10;
	}

	/* ---------------- 请求签名 ---------------- */

	/**
	 * 请求签名：参数串的 MD5（小写十六进制）
	 */
	public static String getAuthValue(String content) {
		try {
			// Hashes the UTF-8 bytes, and null content hashes as an empty string. Each byte
			// becomes two lowercase hex digits (byte -1 gives ff), for a 32-character result; any
			// exception gives an empty string.
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest((content == null ? "" : content).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 接口返回的统一状态码钩子：token 过期等状态码由 NSJsonResponseHandler 自行处理，这里不另作处理
	 */
	public static void NSJsonResponseStatusCode(BaseResultInfo base) {
	}

	/** 存库字段的编码（Base64） */
	public static String stringEncode(String str) {
		if (str == null) {
			return null;
		}
		try {
			// NO_WRAP keeps the output on one line with no trailing newline. If UTF-8 is
			// unsupported, the input is returned unchanged.
			return Base64.encodeToString(str.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (IOException e) {
			return str;
		}
	}

	public static String stringDecode(String str) {
		if (str == null) {
			return null;
		}
		try {
			// Input that fails to decode is returned unchanged.
			return new String(Base64.decode(str, Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			return str;
		}
	}

	/* ---------------- 提示与对话框 ---------------- */

	public static void MakeToast(String msg) {
		// Uses the application context, so no activity is needed; like any Toast, it must be
		// called on a thread with a Looper.
		Toast.makeText(NsApp.applicationContext, msg, Toast.LENGTH_SHORT).show();
	}

	public static Dialog showProgressDialog(Context context, String msg, boolean cancelable) {
		// Created and shown at once; the caller must dismiss the returned dialog.
		ProgressDialog dialog = getSystemProgressDialog(context, msg, cancelable);
		dialog.show();
		return dialog;
	}

	public static Dialog showProgressDialog2(Context context, String msg, boolean cancelable) {
		return showProgressDialog(context, msg, cancelable);
	}

	public static ProgressDialog getSystemProgressDialog(Context context, String msg, boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(cancelable);
		return dialog;
	}

	public static Dialog remindUserDialog(Context context, String msg, int type, CustomDialogListenner listener) {
		// All remindUserDialog overloads end in the six-argument version, with default labels
		// filled in for any button the caller omits.
		return remindUserDialog(context, "确定", "取消", msg, type, listener);
	}

	public static Dialog remindUserDialog(Context context, String msg, int type, boolean cancelable, CustomDialogListenner listener) {
		Dialog dialog = remindUserDialog(context, "确定", "取消", msg, type, listener);
		// Cancelable is applied after the dialog is shown and controls whether back or an outside
		// touch closes the visible dialog.
		dialog.setCancelable(cancelable);
		return dialog;
	}

	public static Dialog remindUserDialog(Context context, String confirm, String msg, int type, CustomDialogListenner listener) {
		return remindUserDialog(context, confirm, "取消", msg, type, listener);
	}

	/**
	 * buttonStyle 是按钮样式，系统对话框不区分
	 */
	public static Dialog remindUserDialog(Context context, String confirm, String cancel, String msg, int type, int buttonStyle,
										  boolean cancelable, CustomDialogListenner listener) {
		Dialog dialog = remindUserDialog(context, confirm, cancel, msg, type, listener);
		dialog.setCancelable(cancelable);
		return dialog;
	}

	/**
	 * type 是 Global.REMIND_USER_TYPE_*，决定标题：提醒、警告、商城
	 */
	public static Dialog remindUserDialog(Context context, String confirm, String cancel, String msg, int type,
										  final CustomDialogListenner listener) {
		// Any type other than warn or shop gets the 提醒 title.
		String title = type == Global.REMIND_USER_TYPE_WARN ? "警告" : type == Global.REMIND_USER_TYPE_SHOP ? "商城" : "提醒";
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// listener may be null; either button still closes the dialog, because
						// AlertDialog dismisses on button clicks.
						if (listener != null) {
							listener.confirm("");
						}
					}
				})
				.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.cancle();
						}
					}
				}).create();
		dialog.show();
		return dialog;
	}

	public static Dialog remindShopUserDialog(Context context, boolean isLandScape, String image, String name, String msg,
											  String type, String confirm, CustomDialogListenner listener) {
		// The message is an optional name line, then an optional guard-type line (normal and
		// diamond become labels, other values appear as given), then msg. For example, name A,
		// type diamond and msg m give A, 钻石守护 and m on three lines.
		return remindUserDialog(context, TextUtils.isEmpty(confirm) ? "确定" : confirm, "取消",
				(name == null ? "" : name + "\n") + (type == null ? "" : ("normal".equals(type) ? "普通守护" : "diamond".equals(type) ? "钻石守护" : type) + "\n") + msg, 1, listener);
	}

	/**
	 * 赠送不朽之水前的确认
	 */
	public static AlertDialog immortalWater(Activity activity, final View.OnClickListener listener) {
		AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("确定赠送不朽之水吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The click is reported with a null view, so the listener must not use its
						// argument.
						listener.onClick(null);
					}
				})
				.setNegativeButton("取消", null).create();
		dialog.show();
		return dialog;
	}

	public static Dialog remindShopUserDialogCenter(Context context, String image, String name, String desc, String title,
													String confirm, String cancel, CustomDialogListenner listener) {
		return remindUserDialog(context, TextUtils.isEmpty(confirm) ? "确定" : confirm, TextUtils.isEmpty(cancel) ? "取消" : cancel,
				title + "\n" + name + "\n" + desc, 1, listener);
	}

	public static Dialog showInputDialog(Context context, String title, final BaseInputDialogOnclickListener listener) {
		final EditText editText = new EditText(context);
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(editText)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Passes the raw typed text, which may be empty; the cancel button only
						// closes the dialog.
						listener.onConfirm(editText.getText().toString());
					}
				})
				.setNegativeButton("取消", null).create();
		dialog.show();
		return dialog;
	}

	/**
	 * 取消关注：真爱粉或 confirmFirst 时先确认
	 */
	public static void ClickToUnAtt(Context context, int isLove, final String uid, String token, boolean confirmFirst, final UnAtt unAtt) {
		// A confirm dialog appears for love fans (isLove above 0) or when confirmFirst is set, and
		// only love fans see the warning about the level reset. Otherwise the request is sent at
		// once.
		if (isLove > 0 || confirmFirst) {
			String msg = isLove > 0 ? "取消关注后真爱等级将清零，确定取消关注吗？" : "确定取消关注吗？";
			remindUserDialog(context, msg, Global.REMIND_USER_TYPE_WARN, new CustomDialogListenner() {
				@Override
				public void confirm(String text) {
					unAttention(uid, unAtt);
				}

				@Override
				public void cancle() {
				}
			});
		} else {
			unAttention(uid, unAtt);
		}
	}

	private static void unAttention(String uid, final UnAtt unAtt) {
		NSAsyncHttpClient client = new NSAsyncHttpClient();
		client.setURLEncodingEnabled(false);
		NSRequestParams params = new NSRequestParams();
		params.put("followuid", uid);
		params.put("identify", 2);
		client.get("http://api.liveshow.example/user/subscribeFollow", params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// A parse failure is logged, and the callback still runs with a null result.
				BaseResultInfo result = null;
				try {
					result = new Gson().fromJson(responseString, BaseResultInfo.class);
				} catch (Exception e) {
					NSLog.e("unAttention " + e.getMessage());
				}
				unAtt.onSuccess(result);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// On failure only a toast is shown, and unAtt is not called.
				MyToast.MakeToast(NsApp.applicationContext, "网络连接超时，请重试");
			}
		});
	}

	/* ---------------- 点击间隔 ---------------- */

	public static boolean isFastDoubleClick() {
		// Each throttle returns true to mean the call should be ignored. Throttles in different
		// slots do not affect each other.
		return isWithin(4, 500);
	}

	public static boolean isFastDoubleClickForGame() {
		return isWithin(1, 1000);
	}

	/** 1 秒内的重复点击不响应 */
	public static boolean isNotClickable() {
		return isWithin(0, 1000);
	}

	public static boolean isLongPeriodNotClickable() {
		return isWithin(2, 3000);
	}

	/** 界面 300 毫秒内只刷新一次 */
	public static boolean isNotUpdaptable() {
		return isWithin(3, 300);
	}

	private static synchronized boolean isWithin(int which, long interval) {
		long now = System.currentTimeMillis();
		// Slots 0, 1, 2 and 4 have their own timestamps; any other value, including 3, uses
		// lastUpdateTime.
		long last = which == 0 ? lastClickTime : which == 1 ? lastGameClickTime : which == 2 ? lastLongClickTime : which == 4 ? lastFastClickTime : lastUpdateTime;
		// A rejected call does not move the timestamp, so the window counts from the last accepted
		// call. With 500 ms and a call accepted at 0, a call at 400 is rejected and a call at 600
		// is accepted and restarts the window.
		if (now - last < interval) {
			return true;
		}
		if (which == 0) {
			lastClickTime = now;
		} else if (which == 1) {
			lastGameClickTime = now;
		} else if (which == 2) {
			lastLongClickTime = now;
		} else if (which == 4) {
			lastFastClickTime = now;
		} else {
			lastUpdateTime = now;
		}
		return false;
	}

	/* ---------------- 界面 ---------------- */

	public static int dip2px(Context context, float dp) {
		// Rounds to the nearest pixel: density 2.0 and 10.3 dp give 20.6 + 0.5, which truncates to
		// 21.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void hiddenKeyBoard(Context context) {
		// Needs an Activity with a focused view to get a window token; otherwise nothing happens.
		if (context instanceof Activity && ((Activity) context).getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), 0);
		}
	}

	public static void showKeyBoard(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard open until it is explicitly hidden.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	/** 键盘开关切换 */
	public static void showAndHideKeyBoard(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput hides the keyboard if it is shown and shows it if it is hidden.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static boolean getIsScreenLandscape() {
		return NsApp.applicationContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static void addRippleEffect(View view) {
		TypedValue value = new TypedValue();
		// Resolves the theme's selectable background; if the theme lacks that attribute, the view
		// keeps its old background.
		if (view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true)) {
			view.setBackgroundResource(value.resourceId);
		}
	}

	public static void addRippleEffect(View view, boolean borderless) {
		TypedValue value = new TypedValue();
		int attr = borderless ? android.R.attr.selectableItemBackgroundBorderless : android.R.attr.selectableItemBackground;
		if (view.getContext().getTheme().resolveAttribute(attr, value, true)) {
			view.setBackgroundResource(value.resourceId);
		}
	}

	/** radius 为圆形头像的半径（dp），用无边界波纹 */
	public static void addRippleEffect(View view, int radius) {
		// Only whether radius is positive matters: a positive radius picks the borderless ripple,
		// and zero or less picks the bounded one.
		addRippleEffect(view, radius > 0);
	}

	/** 退出页面，带渐隐动画 */
	public static void exitActivityAnimation(Activity activity) {
		activity.finish();
		// Called after finish, so the fade replaces the default exit transition.
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	public static void enterActivityAnimation(Activity activity, boolean isUp) {
		activity.overridePendingTransition(isUp ? android.R.anim.slide_in_left : android.R.anim.fade_in, android.R.anim.fade_out);
	}

	public static int getTextViewLength(TextView textView, String text) {
		TextPaint paint = textView.getPaint();
		// Width in pixels of the text drawn with this view's current paint, with any fraction
		// dropped.
		return (int) paint.measureText(text);
	}

	public static int getListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return 0;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each item view is built fresh and measured with unspecified constraints (a spec of
			// 0), so its natural height is used.
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		// Dividers are counted only between items: 3 items of 50 px with a 2 px divider give 150 +
		// 4 = 154.
		return height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
	}

	public static void smoothScrollToPosition(String tag, AbsListView listView, int position) {
		if (listView != null && position >= 0) {
			listView.smoothScrollToPosition(position);
		}
	}

	public static void setTextViewSpanColor(TextView textView, int color, int start, int end) {
		CharSequence text = textView.getText();
		SpannableString span = new SpannableString(text);
		// end is clamped to the text length but start is not, so start must lie within the text.
		span.setSpan(new ForegroundColorSpan(color), start, Math.min(end, text.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(span);
	}

	public static void setRollText(TextView textView) {
		textView.setSingleLine(true);
		textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A limit of -1 repeats the marquee forever, and the view must be selected for the marquee
		// to run.
		textView.setMarqueeRepeatLimit(-1);
		textView.setSelected(true);
	}

	public static void fitPopupWindowOverStatusBar(boolean needFit, PopupWindow popupWindow) {
		// needFit true turns clipping off so the popup may be drawn over the status bar.
		popupWindow.setClippingEnabled(!needFit);
	}

	public static int getVirtualBarHeigh() {
		Context context = NsApp.applicationContext;
		int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/* ---------------- 字符串与格式 ---------------- */

	public static boolean isNotEmptyString(String str) {
		// Strings of only whitespace count as empty.
		return str != null && str.trim().length() > 0;
	}

	public static boolean isMobileNO(String mobile) {
		// Exactly eleven digits with a leading 1; spaces or a plus prefix fail.
		return mobile != null && mobile.matches("^1\\d{10}$");
	}

	public static boolean isNumeric(String str) {
		// At least one digit and nothing else, so empty, signed or decimal strings fail.
		return str != null && str.matches("\\d+");
	}

	/** 由拼音字母组成的名字 */
	public static boolean isPhonticName(String str) {
		return str != null && str.matches("[A-Za-z]+");
	}

	/**
	 * 昵称是自己时显示“我”
	 */
	public static String convertNickname(String nickName, String myNickName) {
		// A null nickname is returned as null.
		if (nickName != null && nickName.equals(myNickName)) {
			return "我";
		}
		return nickName;
	}

	/**
	 * 把文本中匹配 pattern 的码换成图：表情码用表情图，其它 [#名字#]（如色条 [#colorbar3#]）用同名图片
	 */
	public static SpannableStringBuilder getExpressionString(Context context, String text, String pattern) {
		// Null text gives an empty builder.
		SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
		SmileyParser parser = SmileyParser.getInstance();
		Matcher matcher = Pattern.compile(pattern).matcher(builder);
		while (matcher.find()) {
			String code = matcher.group();
			// A known smiley code maps by its position in getSmileyTexts to the same position in
			// sIconIds. Any other code becomes a drawable name, so [#colorbar3#] looks up
			// colorbar3.
			int index = java.util.Arrays.asList(parser.getSmileyTexts()).indexOf(code);
			int resId = index >= 0 ? parser.sIconIds[index] : drawableId(code.replace("[#", "").replace("#]", ""));
			// Codes with no matching drawable (id 0) stay as plain text.
			if (resId != 0) {
				builder.setSpan(new android.text.style.ImageSpan(context, resId), matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return builder;
	}

	/** 千分位 */
	public static String getMoneyFormat(long money) {
		// For example, 1234567 gives 1,234,567.
		return new DecimalFormat("#,###").format(money);
	}

	/** 过万显示 x.x万 */
	public static String formatViewerCount(String count) {
		try {
			long n = Long.parseLong(count);
			// One decimal place from 10000 up: 12345 gives 1.2万 and 9999 stays 9999. Non-numeric
			// input, including null, is returned unchanged.
			return n >= 10000 ? new DecimalFormat("0.0").format(n / 10000.0) + "万" : String.valueOf(n);
		} catch (NumberFormatException e) {
			return count;
		}
	}

	public static String formatHotValue(long hot) {
		return formatViewerCount(String.valueOf(hot));
	}

	public static String getLineString(InputStream is) {
		StringBuilder sb = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Line breaks are dropped and the lines are joined directly.
				sb.append(line);
			}
			reader.close();
		} catch (IOException e) {
			// On a read error, whatever was read so far is returned.
			NSLog.e("getLineString " + e.getMessage());
		}
		return sb.toString();
	}

	/**
	 * 省名（可带“省”“市”“自治区”等）转省的编号，即 SqliteHandler 省表的 _id；不认识时为 0
	 */
	public static int dealAddress(String province) {
		if (TextUtils.isEmpty(province)) {
			return 0;
		}
		for (int i = 0; i < SqliteHandler.PROVINCES.length; i++) {
			// The first prefix match in PROVINCES order wins. The result is the position plus one,
			// so 0 is left free to mean unknown.
			if (province.startsWith(SqliteHandler.PROVINCES[i])) {
				return i + 1;
			}
		}
		return 0;
	}

	/* ---------------- 时间 ---------------- */

	/** 秒级时间戳 */
	public static String getCurrentTime() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	public static String refFormatNowDate() {
		// Formatted in the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	public static String getCurrentTimeDateYMD() {
		return refFormatNowDate();
	}

	public static String getTimeDateYMDHMS() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
	}

	public static String getDateOfToday() {
		return refFormatNowDate();
	}

	public static String getDateOfTomorrow() {
		Calendar c = Calendar.getInstance();
		// Calendar handles month and year rollover when the day is added.
		c.add(Calendar.DAY_OF_MONTH, 1);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
	}

	/** 秒级时间戳转日期 */
	public static String getFormatDate(long seconds) {
		// The input is in seconds and multiplied by 1000; formatWithMillisecond takes milliseconds
		// instead.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000));
	}

	public static String getFormatDate2(long seconds) {
		return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(seconds * 1000));
	}

	public static String formatWithMillisecond(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
	}

	/** mm:ss */
	public static String formatSecond(Context context, long seconds) {
		// Minutes are not capped at 59: 3725 seconds gives 62:05. context is not read, and the two
		// wrappers below pass null.
		return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
	}

	public static String formatLivePKTime(long seconds) {
		return formatSecond(null, seconds);
	}

	/** 倒计时 mm:ss */
	public static String countDownTimeFormat(long seconds) {
		return formatSecond(null, seconds);
	}

	/** 倒计时 HH:mm:ss，不足两位补零 */
	public static String countDownTimeZeroFormat(long seconds) {
		// For example, 3725 seconds gives 01:02:05; the hours field can grow past two digits.
		return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/** 剩余时间：x小时x分x秒，不满一小时为 x分x秒 */
	public static String countDownTimePRCFormat(long seconds) {
		String ms = (seconds / 60 % 60) + "分" + (seconds % 60) + "秒";
		// For example, 3725 gives 1小时2分5秒 and 125 gives 2分5秒.
		return seconds >= 3600 ? (seconds / 3600) + "小时" + ms : ms;
	}

	/* ---------------- 等级 ---------------- */

	private static int levelOf(long[] table, long value) {
		// Returns the highest index whose threshold is at or below value, which relies on the
		// table ascending. 6000 against USER_LEVEL_WEALTH passes 0, 1000 and 5000, giving level 2;
		// a negative value gives 0.
		int level = 0;
		for (int i = 0; i < table.length; i++) {
			if (value >= table[i]) {
				level = i;
			}
		}
		return level;
	}

	private static long parseLong(String value) {
		try {
			// The string is trimmed; null or non-numeric input gives 0.
			return Long.parseLong(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static int drawableId(String name) {
		Context context = NsApp.applicationContext;
		// Returns 0 when this package has no drawable of that name.
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	public static int getUserLevel(long wealth) {
		return levelOf(USER_LEVEL_WEALTH, wealth);
	}

	/** 距下一用户等级还差的财富 */
	public static long getRemainWealth(long wealth) {
		int level = levelOf(USER_LEVEL_WEALTH, wealth);
		// 6000 wealth is level 2, so 15000 − 6000 = 9000 remains; at the top level, 20, the result
		// is 0.
		return level + 1 < USER_LEVEL_WEALTH.length ? USER_LEVEL_WEALTH[level + 1] - wealth : 0;
	}

	public static boolean isRich(long wealth) {
		// Level 10 starts at 2,000,000 wealth.
		return getUserLevel(wealth) >= RICH_LEVEL;
	}

	public static int getHostLevel(String credit) {
		return levelOf(HOST_LEVEL_CREDIT, parseLong(credit));
	}

	public static int getHostLevelByCredit(String credit) {
		return getHostLevel(credit);
	}

	/** 距下一主播等级还差的星币 */
	public static long getRemainCredit(String credit) {
		long c = parseLong(credit);
		int level = levelOf(HOST_LEVEL_CREDIT, c);
		// For example, credit 1200000 is level 10, so 1500000 − 1200000 = 300000 remains.
		return level + 1 < HOST_LEVEL_CREDIT.length ? HOST_LEVEL_CREDIT[level + 1] - c : 0;
	}

	/** 当前主播等级内已完成的星币 */
	public static long getFinishCredit(String credit) {
		long c = parseLong(credit);
		// For example, credit 1200000 is level 10 with threshold 1000000, so 200000 is returned.
		return c - HOST_LEVEL_CREDIT[levelOf(HOST_LEVEL_CREDIT, c)];
	}

	public static int getUserLevelDrawable(int level) {
		return drawableId("user_level_" + level);
	}

	public static int getHostLevelDrawable(int level) {
		return drawableId("host_level_" + level);
	}

	public static int getVipIdDrawable(long vipId) {
		return drawableId("vip_" + vipId);
	}

	public static int getGuardLevelDrawable(long guardId, int level) {
		return drawableId("guard_" + guardId + "_" + level);
	}

	public static int getLoveFansLevelDrawable(int level) {
		return drawableId("love_level_" + level);
	}

	/** badging 为粉丝牌样式，0 为默认样式 */
	public static int getLoveFansLeve(int loveLevel, int badging) {
		// For example, badging 3 with love level 5 looks up love_level_3_5.
		return badging == 0 ? getLoveFansLevelDrawable(loveLevel) : drawableId("love_level_" + badging + "_" + loveLevel);
	}

	public static int getDynamicCommentLevelDrawable(int level) {
		return drawableId("dynamic_level_" + level);
	}

	public static int getSignResId(String badgeId) {
		return drawableId("sign_badge_" + badgeId);
	}

	public static int getFirstChargeResId(String badgeId) {
		return drawableId("first_charge_badge_" + badgeId);
	}

	/** 倒计时的数字图，0 至 9 */
	public static int getTimeNumberImage(long number) {
		// Only the last digit is used: 13 and -13 both give the image for 3.
		return TIME_NUMBER_RES[(int) (Math.abs(number) % 10)];
	}

	/** 段位图标，没有时为 -1 */
	public static int getUserRankLevelId(int dan, int grade, int star) {
		int id = drawableId("rank_" + dan + "_" + grade);
		// A missing icon gives -1 here instead of 0.
		return id == 0 ? -1 : id;
	}

	public static String getDanName(int dan) {
		// Valid for 1 to 8; any other value gives an empty string.
		return dan > 0 && dan < DAN_NAMES.length ? DAN_NAMES[dan] : "";
	}

	/**
	 * 爱神之箭押注项的神名：gm_bet_item_nids 中 nid 所在位置的 gm_bet_item_desc 首行
	 */
	public static String getGodNameByNid(String nid) {
		int index = getCupidItemIndex(nid);
		if (index < 0) {
			return "";
		}
		// The desc array must be in the same order as the nid array; an unknown nid gives an empty
		// string.
		return NsApp.applicationContext.getResources().getStringArray(R.array.gm_bet_item_desc)[index].split("\n")[0];
	}

	/** 爱神之箭押注项的小图，没有时为 0 */
	public static int getCupidSmallSpirit(String nid) {
		int index = getCupidItemIndex(nid);
		return index < 0 || index >= CUPID_ITEM_RES.length ? 0 : CUPID_ITEM_RES[index];
	}

	private static int getCupidItemIndex(String nid) {
		String[] nids = NsApp.applicationContext.getResources().getStringArray(R.array.gm_bet_item_nids);
		// Position of nid in the resource array, or -1 when it is absent.
		return java.util.Arrays.asList(nids).indexOf(nid);
	}

	public static void setUserLevel(String wealth, ImageView imageView) {
		// The wealth string is parsed, turned into a level and then into that level's icon;
		// unparsable input shows level 0.
		imageView.setImageResource(getUserLevelDrawable(getUserLevel(parseLong(wealth))));
	}

	public static void setUserLevelByInt(String level, ImageView imageView) {
		// Unlike setUserLevel, the string here is already a level.
		imageView.setImageResource(getUserLevelDrawable((int) parseLong(level)));
	}

	public static void setHostLevel(String level, ImageView imageView) {
		imageView.setImageResource(getHostLevelDrawable((int) parseLong(level)));
	}

	public static void setHostLevelByCredit(String credit, ImageView imageView) {
		imageView.setImageResource(getHostLevelDrawable(getHostLevel(credit)));
	}

	public static void setLoveLevelByInt(String level, ImageView imageView) {
		imageView.setImageResource(getLoveFansLevelDrawable((int) parseLong(level)));
	}

	/** 粉丝牌：文字为粉丝团名，底图按真爱等级 */
	public static void setLoveFansLevel(String badge, int loveLevel, TextView badgeView) {
		badgeView.setText(badge);
		badgeView.setBackgroundResource(getLoveFansLevelDrawable(loveLevel));
	}

	public static void setGuardLevel(int level, int gid, ImageView imageView) {
		imageView.setImageResource(getGuardLevelDrawable(gid, level));
	}

	public static void setStarNum(int num, ImageView imageView) {
		// Values above 9 show the 9 image.
		imageView.setImageResource(drawableId("star_num_" + Math.min(num, 9)));
	}

	public static void setConutDown(Context context, long remainTime, ImageView imageView) {
		// Shows only the last digit of remainTime.
		imageView.setImageResource(getTimeNumberImage(remainTime % 10));
	}

	/** 家族成员显示家族徽章文字 */
	public static void setUserBadge(int memberType, TextView badgeView, String badge) {
		// Only members (memberType above 0) with a non-empty badge see it; otherwise the view is
		// removed from the layout.
		if (memberType > 0 && !TextUtils.isEmpty(badge)) {
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setText(badge);
		} else {
			badgeView.setVisibility(View.GONE);
		}
	}

	public static void setUserFamilyTitle(int memberType, TextView textView, String title) {
		if (memberType > 0 && !TextUtils.isEmpty(title)) {
			textView.setVisibility(View.VISIBLE);
			textView.setText(title);
		} else {
			textView.setVisibility(View.GONE);
		}
	}

	/* ---------------- 网络 ---------------- */

	public static boolean isNetwokAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service counts as no network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getNetWorkType() {
		// Gives NONET when the current type is unknown, otherwise the enum constant's name.
		return NsApp.currentNetType == null ? "NONET" : NsApp.currentNetType.name();
	}

	/** ping 的平均耗时（毫秒），失败为 -1 */
	public static String pingNetAddress(int count, String address) {
		try {
			// Runs the system ping and blocks until the process ends.
			Process p = Runtime.getRuntime().exec("ping -c " + count + " " + address);
			BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line;
			String result = "-1";
			while ((line = reader.readLine()) != null) {
				if (line.contains("avg")) {
					// From a summary such as min/avg/max/mdev = 10.1/12.3/15.0/1.2 ms, the part
					// after = split on / gives 12.3 at index 1. The result stays -1 if no such
					// line appears.
					result = line.substring(line.indexOf("=") + 1).trim().split("/")[1];
				}
			}
			reader.close();
			return result;
		} catch (Exception e) {
			return "-1";
		}
	}

	/* ---------------- 文件 ---------------- */

	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static File getCachDir(Context context) {
		return subDir(context, "cache");
	}

	public static File getActivityCachDir(Context context) {
		return subDir(context, "activity");
	}

	public static File getLuckDrawCachDir(Context context) {
		return subDir(context, "luckdraw");
	}

	public static File getDynamicPicCachDirFile(Context context) {
		return subDir(context, "dynamic");
	}

	public static String getDynamicPicCachDirPath() {
		return getDynamicPicCachDirFile(NsApp.applicationContext).getAbsolutePath();
	}

	public static String getReportPicCachDirPath() {
		return subDir(NsApp.applicationContext, "report").getAbsolutePath();
	}

	private static File subDir(Context context, String name) {
		// Lives in the app's internal cache directory and is created on first use.
		File dir = new File(context.getCacheDir(), name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	public static void deleteDir(File dir) {
		if (dir == null || !dir.exists()) {
			return;
		}
		if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File f : files) {
					// Children are removed first, because a directory that is not empty cannot be
					// deleted.
					deleteDir(f);
				}
			}
		}
		dir.delete();
	}

	/**
	 * 下载 url 到 dir 下，文件名取 url 末段去掉扩展名（如 mgift12.png 存为 mgift12）；
	 * needUpdate 为 false 且文件已在时不下载
	 */
	public static boolean downloadFile(File dir, String url, boolean needUpdate) {
		if (dir == null || TextUtils.isEmpty(url)) {
			return false;
		}
		String name = url.substring(url.lastIndexOf("/") + 1);
		// A name whose only dot is at position 0, such as .nomedia, keeps its full name.
		if (name.lastIndexOf(".") > 0) {
			name = name.substring(0, name.lastIndexOf("."));
		}
		File file = new File(dir, name);
		// needUpdate true downloads again and overwrites the existing file.
		if (file.exists() && !needUpdate) {
			return true;
		}
		HttpURLConnection conn = null;
		InputStream is = null;
		OutputStream os = null;
		try {
			// Blocking network I/O; Android throws NetworkOnMainThreadException on the main
			// thread, so this must run on a worker thread such as one from ThreadPoolWrap.
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any status other than 200 returns false before the file is opened.
			if (conn.getResponseCode() != 200) {
				return false;
			}
			is = conn.getInputStream();
			os = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			int len;
			while ((len = is.read(buf)) != -1) {
				os.write(buf, 0, len);
			}
			os.close();
			is.close();
			return true;
		} catch (IOException e) {
			// The stream is closed before the partial file is deleted, then set to null so finally
			// does not close it again.
			closeQuietly(os);
			os = null;
			file.delete();
			return false;
		} finally {
			closeQuietly(os);
			closeQuietly(is);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}

	public static boolean downloadActivity(File dir, String url) {
		// Skips the download when the file already exists.
		return downloadFile(dir, url, false);
	}

	public static boolean downloadLuckDrawFile(File dir, String url) {
		// Always downloads again, replacing any existing file.
		return downloadFile(dir, url, true);
	}

	public static void saveFile(Bitmap bitmap, String fileName) throws IOException {
		File dir = new File(SAVE_REAL_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream os = new FileOutputStream(new File(dir, fileName));
		// Saved as JPEG at quality 90 under the name given, so any suffix is up to the caller.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
		os.close();
	}

	public static void savebitmap2SD(Bitmap bitmap, String path) {
		try {
			FileOutputStream os = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
			os.close();
		} catch (IOException e) {
			// Errors are only logged; the caller gets no result.
			NSLog.e("savebitmap2SD " + e.getMessage());
		}
	}

	public static Bitmap decodeBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, the first pass reads only the image size and allocates no
		// pixels.
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// The sample size doubles until both sides fit within 1280: 4000x3000 goes from 1 to 2
		// (2000 is still too wide) to 4 (1000x750).
		while (options.outWidth / sample > 1280 || options.outHeight / sample > 1280) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 图片文件的真实路径 */
	public static String getPath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		// Content URIs are resolved through the DATA column. A null cursor falls back to the URI
		// path, and an empty cursor gives null.
		android.database.Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor == null) {
			return uri.getPath();
		}
		String path = null;
		if (cursor.moveToFirst()) {
			path = cursor.getString(0);
		}
		cursor.close();
		return path;
	}

	/**
	 * 按 EXIF 方向把图片转正，存成新文件并返回它的 Uri
	 */
	public static Uri handleImageRotate(Context context, Uri uri) {
		String path = getPath(context, uri);
		if (path == null) {
			return uri;
		}
		try {
			// Only 90, 180 and 270 degree rotations are handled; flipped or unknown orientations
			// count as upright, and the original uri is returned.
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			int degree = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
					: orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
					: orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
			if (degree == 0) {
				return uri;
			}
			Bitmap bitmap = decodeBitmap(path);
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			// Each call writes a new file named by the current time in the dynamic cache
			// directory; earlier files remain.
			File out = new File(getDynamicPicCachDirFile(context), "rotate_" + System.currentTimeMillis() + ".jpg");
			FileOutputStream os = new FileOutputStream(out);
			boolean saved;
			try {
				saved = rotated.compress(Bitmap.CompressFormat.JPEG, 90, os);
			} finally {
				os.close();
			}
			// If compress fails, the empty file is deleted and the original uri is returned.
			if (!saved) {
				out.delete();
				return uri;
			}
			return Uri.fromFile(out);
		} catch (IOException e) {
			// Any I/O error also falls back to the original uri.
			return uri;
		}
	}

	public static Uri getInstallUri(Context context, File apkFile) {
		// From API 24, file URIs handed to other apps throw, so a FileProvider URI is used; the
		// authority must match a provider declared as packageName.fileprovider.
		if (Build.VERSION.SDK_INT >= 24) {
			return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
		}
		return Uri.fromFile(apkFile);
	}

	public static String getDrawablePath(int resId) {
		Context context = NsApp.applicationContext;
		return "android.resource://" + context.getPackageName() + "/" + resId;
	}

	/** 灰度图 */
	public static Bitmap createBitmap(Bitmap src) {
		Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint();
		android.graphics.ColorMatrix cm = new android.graphics.ColorMatrix();
		// Saturation 0 makes the new bitmap grayscale; the source bitmap is left unchanged.
		cm.setSaturation(0);
		paint.setColorFilter(new android.graphics.ColorMatrixColorFilter(cm));
		canvas.drawBitmap(src, 0, 0, paint);
		return out;
	}

	public static Bitmap toRoundBitmap(Bitmap bitmap, int width, int height, Context context) {
		int w = dip2px(context, width);
		int h = dip2px(context, height);
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawOval(new RectF(0, 0, w, h), paint);
		// SRC_IN keeps source pixels only where the oval was drawn, so unequal width and height
		// give an ellipse. The source is scaled to the target size in pixels converted from dp.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, w, h), paint);
		return out;
	}

	/* ---------------- 其它 ---------------- */

	public static void storeSharedPreferences(Context context, String fileName, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// apply writes asynchronously and reports no result, unlike the commit used in SPUtil.
		sp.edit().putString(key, value).apply();
	}

	public static void dial(String phone, Context context) {
		// ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		startActivity(context, intent);
	}

	public static void openQQ(Context context, String qq) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
		try {
			// When no app handles the scheme, the start throws and a toast asks the user to
			// install the app.
			startActivity(context, intent);
		} catch (Exception e) {
			MyToast.MakeToast(context, "请先安装QQ");
		}
	}

	/** 进程 CPU 占用（百分比） */
	public static float getProcessCpuRate() {
		try {
			RandomAccessFile reader = new RandomAccessFile("/proc/self/stat", "r");
			String[] stat = reader.readLine().split(" ");
			reader.close();
			// Fields 13 and 14 of the process stat line are user and system CPU time in clock
			// ticks.
			long used = Long.parseLong(stat[13]) + Long.parseLong(stat[14]);
			// elapsedRealtime divided by 10 is hundredths of a second since boot. The ratio treats
			// one tick as 1/100 s and is measured against time since boot.
			long uptime = android.os.SystemClock.elapsedRealtime() / 10;
			return uptime == 0 ? 0 : used * 100f / uptime;
		} catch (Exception e) {
			return 0;
		}
	}
}
