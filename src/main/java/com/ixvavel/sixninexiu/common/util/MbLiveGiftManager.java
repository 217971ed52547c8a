/*
 * Runs the gift panel of a live room. It builds a popup whose outer ViewPager holds one tab per
 * gift category plus a stock tab, each tab holding an inner ViewPager of grid pages, fills them
 * from two chained HTTP requests, and sends the chosen gift, count and recipient to the server.
 * Call showMBLiveGiftView, which builds the popup through logingMBLiveGiftView on first use, and
 * call releaseRes when finished so the balance listener is removed. Selection lives in
 * selectGiftInfo, selectGiftItemView, lastSelectGid, the static selectGiftId and static fields on
 * MBLiveGiftAdapter; refreshGift and clearLastDate reset both sides. A main-thread Handler ticks a
 * once-per-second countdown for the first free-list gift, and a Timer drives the custom count
 * input's keyboard and flag resets.
 */
package com.ixvavel.sixninexiu.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.LiveFaceGiftPagerAdapter;
import com.ixvavel.sixninexiu.adapter.MBLiveGiftAdapter;
import com.ixvavel.sixninexiu.adapter.MBLiveHorizontalGiftAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.ActivityInformation;
import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.bean.GiftVertionBean;
import com.ixvavel.sixninexiu.bean.MoreVoiceUserInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.common.inter.InputLayoutDismissListener;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.lib.indicator.CirclePageIndicator;
import com.ixvavel.sixninexiu.login.IUserManager;
import com.ixvavel.sixninexiu.pay.ZhifuActivity;
import com.ixvavel.sixninexiu.values.Global;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for app broadcasts through its base class and is also the click listener for the tabs,
 * the send, charge and recipient buttons, the count button and the activity slogan, all dispatched
 * by view id in onClick.
 */
public class MbLiveGiftManager extends BaseManagerBroadcasterListener implements OnClickListener {

	private PopupWindow mbLiveGiftPopWind;
	private Context mContext;
	private View rootView;
	/**
	 * Static, so shared by all instances; doSendGiftTask adds the thduid parameter only when this
	 * equals 19 and a voice user has been set.
	 */
	public  static int MBLIVE_GIFT_MANAGER_ROOM_TYPE;
	private RoomInfo roomInfo;

	private ViewPager viewPager;
	private TextView mTabHot;
	private TextView mTabFun;
	private TextView mTabLuxury;
	private TextView mTabSuper;
	private TextView mTabspecial;
	private TextView mTabStore;

	/**
	 * Result of the free-list request; loadOtherGift prepends it to category 0, so it must be
	 * filled before that request's callback runs.
	 */
	private List<GiftInfo> giftList;// 热门礼物

	/**
	 * Indexes both the outer ViewPager and childViewpager; the stock tab sits at 5, the value of
	 * STOREINDEX.
	 */
	private int currentTab = 0;// 0：热门 1：趣享 2：豪华 3：超豪华 4: 专属
	/**
	 * Parallel to parentView: entry i is the inner pager of outer page i. initContent replaces
	 * both lists, and changeStorageGift reads entry STOREINDEX of each.
	 */
	private ArrayList<ViewPager> childViewpager;// 存放礼物页数
	private ArrayList<View> parentView;// 存放礼物分类
	protected GiftInfo selectGiftInfo;
	protected  View selectGiftItemView;
	/**
	 * Kept so showGift can reattach the caller's listener after showGiftNum cleared it before
	 * dismissing the panel.
	 */
	private PopupWindow.OnDismissListener tempDismissListener;

	private TextView tv_money;
	private TextView tv_coin;
	private TextView tv_send_gift;
	private TextView tv_gift_num;
	private LinearLayout ll_charge_layout;
	private LinearLayout ll_sendobject_layout;
	private LinearLayout ll_gift_num;
	private LinearLayout gift_count_layout;
	private TextView send_object_name;

	/**
	 * Static, so the recipient survives across instances and panel rebuilds; while it is null the
	 * send paths stop with a toast instead of sending.
	 */
	public static UserBase sendGiftObject;
	private MoreVoiceUserInfo sendGiftInfo;
	private View rl_gift_bt_bg;
	private CheckBox isRunway_btn;
	/**
	 * Inverted relative to the checkbox: checked means false. It is sent as isrunway 1 or 0 by
	 * both doSendGiftTask overloads.
	 */
	private boolean isRunway = true;
	/**
	 * Chooses the popup anchor in showMBLiveGiftView: Gravity.END when true, Gravity.BOTTOM
	 * otherwise.
	 */
	boolean isLand;
	boolean flag = true;


	public View giftNumInputView;

	// 默认数量为1(从列表中获取，则设置成item对应的值)
	protected int giftCount = 1;
	/**
	 * -1 means no count is saved. resetGiftNum stores the current count here when a type 16 gift
	 * is picked, and restoreGiftNum puts it back and returns this to -1.
	 */
	protected int sourceGiftCount = -1;
	private View rl_send_gift_bg;

	/**
	 * Gid of the previously tapped grid item; a second tap on the same gid sends the gift at once
	 * instead of only selecting it.
	 */
	protected int lastSelectGid = 0;

	/**
	 * Category index to gift list. initContent reads keys 0 to size minus 1 in order, so the keys
	 * must be contiguous from 0 or get returns null for a missing key.
	 */
	protected HashMap<Integer, List<GiftInfo>> mGiftpMap = new HashMap<>();
	private MBLiveGiftAdapter currentAdapter;
	private MBLiveHorizontalGiftAdapter currentAdapter_land;
	/**
	 * Adapter of the first page of category 0, which holds the free-list gifts; the countdown,
	 * flower count updates and getFlowerNum all go through it in portrait.
	 */
	private MBLiveGiftAdapter mGiftAdapter;
	/**
	 * Landscape counterpart of mGiftAdapter, set in the same place; it is only consulted after the
	 * portrait adapter.
	 */
	private MBLiveHorizontalGiftAdapter mGiftLandAdapter;
	private View iv_index;
	private View ll_view;


	private EditText giftNum;// 自定义数量输入
	private TextView confirmGiftNumBtn;// 确认按钮

	private IUserManager iUserManager;
	/**
	 * changeStorageGift reads parentView and childViewpager at this index, so the stock page
	 * appended by initContent must land at 5, which holds when mGiftpMap has exactly five
	 * categories.
	 */
	private final int STOREINDEX = 5;// 库存的索引

	private LiveBaseInterface fragment;

	/**
	 * Format is "category,page,position"; a position of -1 marks no selection. giftGiving2Anchor
	 * parses the first field to tell a stock pick from a normal one.
	 */
	public static String selectGiftId = "0,0,-1";//分类,页数,索引
	/**
	 * Stock gifts: doGetStockTask replaces its contents, refreshStock and addStock edit it in
	 * place, and every change is pushed to the stock tab through changeStorageGift.
	 */
	private ArrayList<GiftInfo> giftsKunCun = new ArrayList<GiftInfo>();
	/**
	 * Lighter constructor: it leaves giftNumInputStub and fragment unset and does not request the
	 * gift version, so only the other constructor prepares the custom count input.
	 */
	public MbLiveGiftManager(Activity context, View rootView, RoomInfo roomInfo) {
		this.mContext = context;
		this.rootView = rootView;
		this.roomInfo = roomInfo;
		// Portrait popup height is half the screen width plus 155 dp; with a 1080 px wide screen
		// at density 3 that is 540 + 465 = 1005 px.
		mbLiveGiftPopWindHeight = NsApp.getScreenWidth(this.mContext) / 2 + Utils.dip2px(mContext, 155);
		// Refreshes the shown balance whenever the user state changes, for example after a
		// recharge; it stays registered with NsApp.getManager() until releaseRes removes it.
		iUserManager = new IUserManager() {
			public void IUserStateChanged() {
				if (NsApp.mUserBase != null) {
					refershMoneyView();
					NSLog.i("charge", "MBLiveGiftManager执行了充值后更改金额功能");
				}
			}
		};
		NsApp.getManager().add(iUserManager);
	}
	/**
	 * Full constructor: same setup as the other one, plus the stub used for the custom count
	 * input, the host used for room info and recipient data, and a gift version request.
	 */
	public MbLiveGiftManager(Activity context, View rootView, RoomInfo roomInfo,ViewStub giftNumInputStub, LiveBaseInterface fragment) {
		this.mContext = context;
		this.rootView = rootView;
		this.roomInfo = roomInfo;
		this.giftNumInputStub = giftNumInputStub;
		this.fragment = fragment;

		mbLiveGiftPopWindHeight = NsApp.getScreenWidth(this.mContext) / 2 + Utils.dip2px(mContext, 155);
		iUserManager = new IUserManager() {
			public void IUserStateChanged() {
				if (NsApp.mUserBase != null) {
					refershMoneyView();
					NSLog.i("charge", "MBLiveGiftManager执行了充值后更改金额功能");
				}
			}
		};
		NsApp.getManager().add(iUserManager);
		getGiftSion();
	}

	/**
	 * Builds a new popup from the layout matching the current orientation, binds its views, starts
	 * loading gift lists and sets the recipient label and balance. Returns at once if there is no
	 * context.
	 */
	public void logingMBLiveGiftView() {
		if(mContext==null){
			return;
		}
		boolean screenLandscape = Utils.getIsScreenLandscape();
		if (screenLandscape) {//横屏
			View contentView = LayoutInflater.from(mContext).inflate(R.layout.mb_live_gift_land, null);
			// In landscape the panel takes half the screen height, and the layout's empty area
			// dismisses it when tapped.
			int popHeight = NsApp.getScreenHeight(NsApp.applicationContext)/2;
			mbLiveGiftPopWind = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, popHeight, true);
			contentView.findViewById(R.id.empty_view).setOnClickListener(new OnClickListener() {//横屏空白区域关闭弹出框
				@Override
				public void onClick(View v) {
					if(mbLiveGiftPopWind != null && mbLiveGiftPopWind.isShowing()){
						mbLiveGiftPopWind.dismiss();
					}
				}
			});
		} else {
			View contentView = LayoutInflater.from(mContext).inflate(R.layout.mb_live_gift, null);
			mbLiveGiftPopWind = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// Portrait uses the height computed in the constructor rather than wrapping the
			// content.
			mbLiveGiftPopWind.setHeight(mbLiveGiftPopWindHeight);
		}
		mbLiveGiftPopWind.setTouchable(true);
		mbLiveGiftPopWind.setOutsideTouchable(true);
		mbLiveGiftPopWind.setFocusable(true);
		// A non-null background lets the outside-touch setting dismiss the popup on older platform
		// versions.
		mbLiveGiftPopWind.setBackgroundDrawable(new ColorDrawable(0));
		//设置软键盘不遮挡
		mbLiveGiftPopWind.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		if (Utils.getIsScreenLandscape()) {
			mbLiveGiftPopWind.setAnimationStyle(R.style.rightAnimation);
		} else {
			mbLiveGiftPopWind.setAnimationStyle(R.style.bottomAnimation);
		}
		// 刷新popupwindow界面
		mbLiveGiftPopWind.update();

		// The list is cleared before the size test, so whenever it already exists the test below
		// passes and the views and gift lists are rebuilt for the new content view.
		if(childViewpager != null){
			childViewpager.clear();
		}
		if(childViewpager == null || childViewpager.size()<1){
			findViewByGift(mbLiveGiftPopWind.getContentView(),screenLandscape);
			// Loading is asynchronous, so the tabs stay empty until the HTTP callbacks call
			// initContent.
			loadGiftList();
			NSLog.e("加载礼物");
		}
		// Label for the recipient: in room type 8 the mic holder's nickname is used when present,
		// otherwise the room nickname; with no recipient chosen the room nickname is shown.
		if (sendGiftObject != null ) {
			if (roomInfo.getRoomType() == 8) {
				if (TextUtils.isEmpty(fragment.getRoomInfo().getVoiceMicInfo().getMicNickname())) {
					send_object_name.setText(fragment.getRoomInfo().getNickname());
				}else {
					send_object_name.setText(fragment.getRoomInfo().getVoiceMicInfo().getMicNickname());
				}
			}else {
				send_object_name.setText(sendGiftObject.getNickname());
			}

		}else{
			send_object_name.setText(fragment.getRoomInfo().getNickname());//默认送给主播
		}
		// Clears any selection left from an earlier opening before the panel is shown.
		refreshGift();
		refershMoneyView();
	}
	/**
	 * Shows the panel, building it first when none exists, then re-requests the free list in
	 * update-only mode so the existing adapters get fresh remaining counts and timers.
	 */
	public void showMBLiveGiftView() {
		// Announces the panel opening to other app components through the app broadcast helper.
		AppBroadcastHelper.getInstance().sendBroadcast("action_gift_up");
		if(mbLiveGiftPopWind != null){
			NSLog.e("直接弹出，弹出后去刷新");
			if(isLand){
				mbLiveGiftPopWind.showAtLocation(rootView,Gravity.END, 0, 0);
			}else{
				mbLiveGiftPopWind.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
			}
			// Moves the tab underline back to the last tab index it was sent to, since a reused
			// popup keeps its views.
			startAnimation(currentIndex);
			refreshGift();
		}else{
			NSLog.e("加载后弹出");
			logingMBLiveGiftView();
			if(isLand){
				mbLiveGiftPopWind.showAtLocation(rootView,Gravity.END, 0, 0);
			}else{
				mbLiveGiftPopWind.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
			}
		}
		// Runs on both paths; when the popup was just built, mGiftAdapter may still be null, so
		// this call only updates adapters that already exist.
		loadFlowerGift(true);
	}
	//刷新界面
	private void refreshGift() {
		currentTab =0;
		selectGiftInfo = null;
		lastSelectGid = 0;
		giftCount = 1;
		if (tv_gift_num != null)
			tv_gift_num.setText(String.valueOf(giftCount));
		selectGiftItemView = null;
		selectGiftId="0,0,-1";
		MBLiveGiftAdapter.lastSelect_item_ll = null;
		MBLiveGiftAdapter.lastSelectIndex = "";
		MBLiveGiftAdapter.stockselectGiftDate = null;
		//发送给谁事要判断断开房间类型
		if (sendGiftObject != null && send_object_name !=null) {
			if (roomInfo.getRoomType() == 8) {
				if (TextUtils.isEmpty(fragment.getRoomInfo().getVoiceMicInfo().getMicNickname())) {
					send_object_name.setText(fragment.getRoomInfo().getNickname());
				}else {
					send_object_name.setText(fragment.getRoomInfo().getVoiceMicInfo().getMicNickname());
				}
			}else {
				send_object_name.setText(sendGiftObject.getNickname());
			}
		}else{
			send_object_name.setText(fragment.getRoomInfo().getNickname());//默认送给主播
		}
	}
	/**
	 * Takes effect only once the popup exists, so it must be called after the panel has been
	 * built; a null listener is ignored rather than clearing the current one.
	 */
	public void setPopWindOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
		if (mbLiveGiftPopWind != null && onDismissListener != null) {
			tempDismissListener = onDismissListener;
			mbLiveGiftPopWind.setOnDismissListener(tempDismissListener);
		}
	}
	private int mbLiveGiftPopWindHeight;
	/**
	 * 初始化view
	 */
	private  void findViewByGift(View v, boolean screenLandscape) {
		Log.i("LiveGiftManager", "点击事件");
		viewPager = (ViewPager) v.findViewById(R.id.mblive_room_gift_viewpager);
		mTabHot = (TextView) v.findViewById(R.id.mblive_room_gift_tab_hot);
		iv_index = v.findViewById(R.id.iv_index);
		ll_view = v.findViewById(R.id.ll_view);
		mTabFun = (TextView) v.findViewById(R.id.mblive_room_gift_tab_fun);
		mTabLuxury = (TextView) v.findViewById(R.id.mblive_room_gift_tab_luxury);
		mTabSuper = (TextView) v.findViewById(R.id.mblive_room_gift_tab_super);
		mTabspecial = (TextView) v.findViewById(R.id.mblive_room_gift_tab_special);
		mTabStore = (TextView) v.findViewById(R.id.mblive_room_gift_tab_store);
		TextView tvHuodongSlogan = (TextView) v.findViewById(R.id.tv_huodong_slogn);
		//未充值用户在房间有pks4活动时显示活动入口
		if(NsApp.mUserBase!=null && NsApp.mUserBase.getIsCharge()==0)
		{
			List<ActivityInformation> list=roomInfo.getActivity();
			if(list!=null&&list.size()>0) {
				if (TextUtils.equals("pks4", list.get(0).getActivity_name())) {
					tvHuodongSlogan.setVisibility(View.VISIBLE);
				}else {
					tvHuodongSlogan.setVisibility(View.GONE);
				}
			}
		}


		tv_money = (TextView) v.findViewById(R.id.tv_jiubi);
		tv_coin = (TextView) v.findViewById(R.id.tv_jiudian);

		gift_count_layout = (LinearLayout) v.findViewById(R.id.gift_count_layout);
		ll_gift_num = (LinearLayout) v.findViewById(R.id.ll_gift_num);
		ll_charge_layout = (LinearLayout) v.findViewById(R.id.ll_charge_layout);
		ll_sendobject_layout = (LinearLayout) v.findViewById(R.id.ll_sendobject_layout);
		send_object_name = (TextView) v.findViewById(R.id.send_object_name);

		rl_gift_bt_bg = v.findViewById(R.id.rl_gift_bt_bg);
		tv_gift_num = (TextView) v.findViewById(R.id.tv_gift_num);

		tv_send_gift = (TextView) v.findViewById(R.id.tv_send_gift);
		rl_send_gift_bg = v.findViewById(R.id.rl_send_gift_bg);
		isRunway_btn = (CheckBox) v.findViewById(R.id.is_runway_btn);
		// The checkbox shows the inverse of isRunway, so with the default isRunway of true it
		// starts unchecked.
		isRunway_btn.setChecked(!isRunway);
		isRunway_btn.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isRunway = !isChecked;
			}
		});
		mTabHot.setOnClickListener(this);
		mTabFun.setOnClickListener(this);
		mTabSuper.setOnClickListener(this);
		mTabLuxury.setOnClickListener(this);
		mTabspecial.setOnClickListener(this);
		mTabStore.setOnClickListener(this);
		tv_send_gift.setOnClickListener(this);
		ll_charge_layout.setOnClickListener(this);

		ll_sendobject_layout.setOnClickListener(this);
		ll_gift_num.setOnClickListener(this);
		tvHuodongSlogan.setOnClickListener(this);
	}

	public void setSendGiftObject(UserBase sendGiftObject) {
		MbLiveGiftManager.sendGiftObject = sendGiftObject;
	}
	public void setSendMoreVoiceGiftObject(MoreVoiceUserInfo userInfo) {
		this.sendGiftInfo = userInfo;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_send_gift) {
			if(TextUtils.isEmpty(tv_gift_num.getText())){
				MyToast.makeToastMiddle(mContext, "请选择送礼的数量！");
				return;
			}
			if (selectGiftInfo == null) {
				MyToast.makeToastMiddle(mContext, "请选择要送的礼物~");
				return;
			}
			if (sendGiftObject == null) {
				MyToast.makeToastMiddle(mContext, "请选择送给的对象");
				return;
			}
			giftGiving2Anchor();
		} else if (id == R.id.ll_gift_num) {
			// Type 16 gifts keep a fixed count, so the count popup is refused for them.
			if (selectGiftInfo != null && selectGiftInfo.getType() == 16) {//红包类礼物不能修改数量
				MyToast.MakeToast(mContext, "当前礼物不允许修改数量！");
			} else {
				showGiftNum(rl_send_gift_bg);
			}
		} else if (id == R.id.ll_charge_layout) {
			// Utils.isNotClickable throttles repeated taps so the recharge screen is not opened
			// twice.
			if (Utils.isNotClickable()) {
				return;
			}
			Intent intent = new Intent(mContext, ZhifuActivity.class);
			intent.putExtra("rid", roomInfo.getRid());
			mContext.startActivity(intent);
			StatisticsUtil.onEvent("90046");
		} else if (id == R.id.ll_sendobject_layout) {
			// Builds a recipient list from the host's getmToData() and shows it just above the
			// button bar, whose on-screen position is read into data.
			int[] data = new int[2];
			rl_gift_bt_bg.getLocationOnScreen(data);
			View inflate = fragment.getContext().getLayoutInflater().inflate(R.layout.mb_live_gift_num_list, null);
			ListView lv = (ListView) inflate.findViewById(R.id.chat_list);
			int width = ll_sendobject_layout.getWidth();
			final PopupWindow recipientPopup = new PopupWindow(inflate, width, ViewGroup.LayoutParams.WRAP_CONTENT);
			List<String> list = new ArrayList<>();
			for (UserBase userBase : fragment.getmToData()) {
				list.add(userBase.getNickname());
			}
			lv.setAdapter(new ArrayAdapter<String>(mContext, R.layout.ns_mblive_pop_chat_to_item, list));
			lv.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					recipientPopup.dismiss();
					send_object_name.setText(fragment.getmToData().get(position).getNickname());
					// A uid of 0 is replaced by a UserBase made from the room's artist uid and
					// nickname, so that entry sends to the room's artist.
					if (fragment.getmToData().get(position).getUid() == 0) {
						sendGiftObject = new UserBase(Long.valueOf(fragment.getRoomInfo().getArtistuid()), fragment.getRoomInfo().getNickname());
					} else {
						sendGiftObject = fragment.getmToData().get(position);
					}
				}
			});
			recipientPopup.setOutsideTouchable(true);
			recipientPopup.setTouchable(true);
			recipientPopup.setFocusable(true);
			recipientPopup.setBackgroundDrawable(new ColorDrawable(0));
			// Portrait x is the recipient layout's left edge plus 15 dp; in landscape x is
			// recomputed from the bar's screen x.
			int x = ll_sendobject_layout.getLeft() + Utils.dip2px(mContext, 15);
			if (Utils.getIsScreenLandscape()) {
				x = data[0] + NsApp.getScreenHeight(mContext) / 150;
			}
			if (Utils.getIsScreenLandscape()) {
				recipientPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.LEFT, data[0] + 20, NsApp.getScreenWidth(mContext) - data[1]);
			} else {
				// The y offset from the bottom is the screen height minus the bar's top, less 8
				// dp, plus the virtual bar height, so the list's bottom sits just above the bar.
				recipientPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.LEFT, x, NsApp.getScreenHeight(mContext) - data[1] - Utils.dip2px(mContext, 8) + Utils.getVirtualBarHeigh());
			}
		} else if (id == R.id.tv_huodong_slogn) {
			//活动入口
			if(mbLiveGiftPopWind!=null && mbLiveGiftPopWind.isShowing())
			{
				mbLiveGiftPopWind.dismiss();
				AppBroadcastHelper.getInstance().sendBroadcast("show_pk_charge_huodong");
			}
		} else if (id == R.id.mblive_room_gift_tab_hot) {
			// 热门
			if (currentTab != 0) {
				if (childViewpager == null || childViewpager.size() == 0) {
					return;
				}
				currentTab = 0;
				viewPager.setCurrentItem(currentTab);
				childViewpager.get(currentTab).setCurrentItem(0);
				changeGiftTabBg(currentTab);
			}
		} else if (id == R.id.mblive_room_gift_tab_fun) {
			// 趣享
			if (currentTab != 1) {
				if (childViewpager == null || childViewpager.size() == 0) {
					return;
				}
				currentTab = 1;
				viewPager.setCurrentItem(currentTab);
				childViewpager.get(currentTab).setCurrentItem(0);
				changeGiftTabBg(currentTab);
			}
		} else if (id == R.id.mblive_room_gift_tab_luxury) {
			// 豪华
			if (currentTab != 2) {
				if (childViewpager == null || childViewpager.size() == 0) {
					return;
				}
				currentTab = 2;
				viewPager.setCurrentItem(currentTab);
				childViewpager.get(currentTab).setCurrentItem(0);
				changeGiftTabBg(currentTab);
			}
		} else if (id == R.id.mblive_room_gift_tab_super) {
			// 超豪华
			if (currentTab != 3) {
				if (childViewpager == null || childViewpager.size() == 0) {
					return;
				}
				currentTab = 3;
				viewPager.setCurrentItem(currentTab);
				childViewpager.get(currentTab).setCurrentItem(0);
				changeGiftTabBg(currentTab);
			}
		} else if (id == R.id.mblive_room_gift_tab_special) {
			// 专属
			if (currentTab != 4) {
				if (childViewpager == null || childViewpager.size() == 0) {
					return;
				}
				currentTab = 4;
				viewPager.setCurrentItem(currentTab);
				childViewpager.get(currentTab).setCurrentItem(0);
				changeGiftTabBg(currentTab);
			}
		} else if (id == R.id.mblive_room_gift_tab_store) {
			// 仓库
			if (currentTab != 5) {
				if (childViewpager == null || childViewpager.size() == 0) {
					return;
				}
				currentTab = 5;
				viewPager.setCurrentItem(currentTab);
				childViewpager.get(currentTab).setCurrentItem(0);
				changeGiftTabBg(currentTab);
			}
		}
	}
	
	
	/**
	 * Shows a list of preset counts from the gift_group_count resource above the given view, at
	 * least 100 dp wide or as wide as the count button if that is wider.
	 */
	private void showGiftNum(View v) {
		int[] data = new int[2];
		v.getLocationOnScreen(data);
		// Entry 0 opens the custom input; every other entry must parse as an integer, because the
		// click handler converts it with Integer.valueOf.
		final String []num = mContext.getResources().getStringArray(R.array.gift_group_count);
		View inflate = ((Activity)mContext).getLayoutInflater().inflate(R.layout.mb_live_gift_num_list, null);
		ListView lv = (ListView) inflate.findViewById(R.id.chat_list);
		int w = Utils.dip2px(mContext, 100);
		int width = ll_gift_num.getWidth();
		if(width>w){
			w=width;
		}
		int x;
		if (Utils.getIsScreenLandscape()) {
			x = data[0] + Utils.dip2px(mContext, 5);
		} else {
			x = data[0] + Utils.dip2px(mContext, 5);
		}
		int height = (int)mContext.getResources().getDimension(R.dimen.pop_group_gift_height);
		final PopupWindow countPopup = new PopupWindow(inflate, w, height);
		lv.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return num.length;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				Holder holder;
				if (convertView == null) {
					holder = new Holder();
					convertView = View.inflate(mContext, R.layout.ns_live_pop_chat_to_item1, null);
					holder.text = (TextView) convertView.findViewById(R.id.text1);
					holder.image = (ImageView) convertView.findViewById(R.id.image);
					convertView.setTag(holder);
				} else {
					holder = (Holder) convertView.getTag();
				}
				holder.text.setText(""+num[position]);
				holder.image.setVisibility(View.GONE);

				return convertView;
			}

			class Holder {
				TextView text;
				ImageView image;

			}
		});
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				if(position!=0){
					tv_gift_num.setText(num[position]);
					giftCount = Integer.valueOf(num[position]);
					countPopup.dismiss();
				} else {
					countPopup.dismiss();
					if(mbLiveGiftPopWind != null && mbLiveGiftPopWind.isShowing()){
						// Clearing the dismiss listener before dismissing keeps the caller's
						// listener from running while the custom input replaces the panel;
						// showGift reattaches it later.
						mbLiveGiftPopWind.setOnDismissListener(null);
						mbLiveGiftPopWind.dismiss();
					}
					showInputView();
					NSLog.e("弹出软键盘");
				}

			}
		});
		countPopup.setOutsideTouchable(true);
		countPopup.setTouchable(true);
		countPopup.setFocusable(true);
		countPopup.setBackgroundDrawable(new ColorDrawable(0));
		if (Utils.getIsScreenLandscape()) {
			// The y offset is measured from the bottom edge, so the list's bottom lines up with
			// the top of the anchor view.
			countPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.LEFT, x, NsApp.getScreenWidth(mContext) - data[1]);
		} else {
			countPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.LEFT, x, NsApp.getScreenHeight(mContext) - data[1] +Utils.getVirtualBarHeigh());
		}
	}

	/**
	 * With zero or one cached categories, only the free list or nothing has been loaded, so the
	 * cache is cleared and the full request chain runs; otherwise the tabs are rebuilt from the
	 * cache and only the free list is refreshed.
	 */
	private void loadGiftList() {
		if (mGiftpMap == null || mGiftpMap.size() == 0||mGiftpMap.size() == 1) {
			mGiftpMap.clear();
			loadFlowerGift(false);
			return;
		}
		initContent(false);
		loadFlowerGift(true);
	}


	/**
	 * With onlyCheck true, the result is pushed into the existing category 0 adapters; with false
	 * it is stored as category 0 and the category request is chained. Parse errors and request
	 * failures are silently dropped.
	 */
	private void loadFlowerGift(final boolean onlyCheck) {
		NSAsyncHttpClient httpClient = NSAsyncHttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		if(roomInfo !=null){
			params.put("roomType", roomInfo.getRoomType());
		}else{
			params.put("roomType", 0);
		}
		// URL encoding of the query parameters is turned off before each request on this shared
		// client.
		httpClient.setURLEncodingEnabled(false);
		httpClient.get("https://api.giftshow.example/common/getFreeList", params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {

				if (response != null) {

					try {
						JSONObject object = new JSONObject(response);
						JSONArray array = object.optJSONArray("data");
						// The list is rebuilt, not merged, so a gift dropped by the server
						// disappears from the free list.
						if (giftList != null) {
							giftList.clear();
						}
						giftList = new ArrayList<GiftInfo>();
						for (int i = 0; array != null && i < array.length(); i++) {
							JSONObject giftObject = array.getJSONObject(i);
							GiftInfo gi = parseGiftJson(giftObject);
							giftList.add(gi);
						}
						if(onlyCheck){
							if(mGiftAdapter != null){
								mGiftAdapter.notifyFlower(giftList);
								// The countdown starts only when the first free gift has remaining
								// time and none in hand; removing pending messages first keeps two
								// ticks from running at once.
								if (giftList != null && giftList.size() != 0 && giftList.get(0).getRemaintime() != 0 && giftList.get(0).getHave() == 0) {
									handler.removeMessages(1);
									handler.sendEmptyMessageDelayed(1, 1000);
								}
							}
							if(mGiftLandAdapter != null){
								mGiftLandAdapter.notifyFlower(giftList);
								if (giftList != null && giftList.size() != 0 && giftList.get(0).getRemaintime() != 0 && giftList.get(0).getHave() == 0) {
									handler.removeMessages(1);
									handler.sendEmptyMessageDelayed(1, 1000);
								}
							}
						}else{
							mGiftpMap.put(0, giftList);
							loadOtherGift();
						}

					} catch (Exception e) {

					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {

			}
		});

	}


	/**
	 * Requests all categories as an array of arrays, one inner array per category, stores them as
	 * keys 0, 1, 2 and so on, and then builds the pages with initContent(true).
	 */
	private void loadOtherGift() {
		NSAsyncHttpClient httpClient = NSAsyncHttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		if(roomInfo !=null){
			params.put("roomType", roomInfo.getRoomType());
		}else{
			params.put("roomType", 0);
		}
		httpClient.setURLEncodingEnabled(false);
		httpClient.get("http://api.giftshow.example/index.php/common/getNewGiftList", params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {

				if (response != null) {

					try {
						JSONObject object = new JSONObject(response);
						JSONArray array = object.optJSONArray("data");
						// A response without a data array throws inside the loop, and the catch
						// drops it, so the tabs stay unbuilt.
						for (int i = 0; i < array.length(); i++) {
							JSONArray giftObject = array.getJSONArray(i);
							List<GiftInfo> list = new ArrayList<GiftInfo>();
							for (int j = 0; j < giftObject.length(); j++) {
								JSONObject gr = giftObject.getJSONObject(j);
								list.add(parseGiftJson(gr));
							}
							if(i ==0){
								// Category 0 is the free list followed by the first category's
								// gifts, and it replaces the entry loadFlowerGift stored under key
								// 0.
								list.addAll(0, giftList);
							}
							mGiftpMap.put(i, list);
						}
						initContent(true);
					} catch (Exception e) {

					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {

			}
		});

	}

	/**
	 * Rebuilds every tab page: one page per cached category in key order, then the stock page from
	 * giftsKunCun, then attaches an outer adapter over parentView and highlights tab 0.
	 */
	private void initContent(boolean onlyCheck) {
		refershMoneyView();
		childViewpager = new ArrayList<ViewPager>();
		parentView = new ArrayList<View>();
		for (int i = 0; i < mGiftpMap.size(); i++) {
			List<GiftInfo> giftList = mGiftpMap.get(i);
			changeGiftContent(i, giftList, onlyCheck);
		}
		//显示仓库
		changeGiftContent(Global.KuCunIndex,giftsKunCun,false);
		// 绑定ViewPager适配器
		PagerAdapter pagerAdapter = new PagerAdapter() {

			@Override
			public int getCount() {
				return parentView.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(parentView.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(parentView.get(position));
				return parentView.get(position);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		};
		viewPager.setAdapter(pagerAdapter);
		// A limit of 5 keeps all six tab pages alive, so switching tabs never destroys an inner
		// pager.
		viewPager.setOffscreenPageLimit(5);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				currentTab = position;
				// The stock list is fetched each time its page is selected, by swipe or by tab
				// tap, so it reflects the latest server state.
				if (position == STOREINDEX) {//库存页面要加载

					doGetStockTask();
				}
				changeGiftTabBg(position);
			}
		});
		changeGiftTabBg(0);
	}

	/**
	 * Splits a category into grid pages of eight gifts and wraps them in an inner pager; for 19
	 * gifts that is 19 / 8 = 2 full pages plus 1 for the remainder, 3 pages. An empty list gets no
	 * pages.
	 */
	private void changeGiftContent(int index, List<GiftInfo> list, boolean onlyCheck) {
		boolean screenLandscape = Utils.getIsScreenLandscape();
		List<View> pageView = new ArrayList<View>();
		View parent = View.inflate(mContext, R.layout.ns_mblive_gift_page, null);
		ViewPager vpg = (ViewPager) parent.findViewById(R.id.mblive_viewpager);
		CirclePageIndicator indicator = (CirclePageIndicator) parent.findViewById(R.id.mblive_room_gift_viewpager_indicator);
		if(!screenLandscape){//竖屏
			int listSize = list.size() / 8 + (list.size() % 8 > 0 ? 1
					: 0);
			for (int i = 0; i < listSize; i++) {
				View child = View.inflate(mContext, R.layout.ns_mblive_gift_gridfview, null);
				GridView gridView = (GridView) child.findViewById(R.id.mblive_room_gift_gridview);
				MBLiveGiftAdapter adapter = new MBLiveGiftAdapter(mContext, gridView, index, i, list);
				// Only the first page of category 0 is remembered, because that page holds the
				// free-list gifts that need countdown and count updates.
				if(i==0 && index ==0){
					mGiftAdapter = adapter;
				}
				gridView.setAdapter(adapter);
				setGridViewItemListener(gridView, index, i, false, false);
				pageView.add(gridView);
			}
			LiveFaceGiftPagerAdapter adapter = new LiveFaceGiftPagerAdapter(pageView);
			vpg.setAdapter(adapter);
			indicator.setViewPager(vpg);
			childViewpager.add(vpg);
		}else{//横屏显示
			int listSize = list.size() / 8 + (list.size() % 8 > 0 ? 1
					: 0);
			for (int i = 0; i < listSize; i++) {
				View child = View.inflate(mContext, R.layout.ns_mblive_gift_gridfview, null);
				GridView gridView = (GridView) child.findViewById(R.id.mblive_room_gift_gridview);
				// Landscape pages lay their eight items in a single row of fixed-width columns,
				// and get no page indicator.
				setHorizontalGridView(8, gridView);
				MBLiveHorizontalGiftAdapter adapter = new MBLiveHorizontalGiftAdapter(mContext, gridView, index, i, list,8);
				if(i==0 && index ==0){
					mGiftLandAdapter = adapter;
				}
				gridView.setAdapter(adapter);
				setGridViewItemListener(gridView, index, i, false, true);
				pageView.add(gridView);
			}
			LiveFaceGiftPagerAdapter adapter = new LiveFaceGiftPagerAdapter(pageView);
			vpg.setAdapter(adapter);
			childViewpager.add(vpg);
		}
		parentView.add(parent);
		// Starts the countdown when built with onlyCheck and the first gift has remaining time but
		// none in hand.
		if (onlyCheck && list.size() != 0 && list.get(0).getRemaintime() != 0 && list.get(0).getHave() == 0) {
			handler.sendEmptyMessageDelayed(1, 1000);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				NSLog.e("更新鲜花倒计时");
				if (mGiftAdapter != null && mGiftAdapter.notifyFlowerTime()) {
					handler.sendEmptyMessageDelayed(1, 1000);
				} else if (mGiftLandAdapter != null && mGiftLandAdapter.notifyFlowerTime()) {
					handler.sendEmptyMessageDelayed(1, 1000);
				}
			}

		}
	};
	/**
	 * Column width is the screen width divided by the column count with no stretching, so 1920 px
	 * over 8 columns gives 240 px per column.
	 */
	private void setHorizontalGridView(int itemCount, GridView gridView){
		gridView.setColumnWidth(getScreenWidth() / itemCount);
		gridView.setHorizontalSpacing(0);
		gridView.setStretchMode(GridView.NO_STRETCH);// 设置拉伸模式
		gridView.setNumColumns(itemCount);
	}

	/**
	 * Gives the selected tab the highlight color and the other five the default color, then slides
	 * the underline to it.
	 */
	private void changeGiftTabBg(int index) {

		mTabHot.setTextColor(index == 0 ? mContext.getResources()
				.getColor(R.color.mb_liveroom_input_switch_on) : mContext
				.getResources().getColor(R.color.badges_item_desc_textcolor));
		mTabFun.setTextColor(index == 1 ? mContext.getResources()
				.getColor(R.color.mb_liveroom_input_switch_on) : mContext
				.getResources().getColor(R.color.badges_item_desc_textcolor));
		mTabLuxury.setTextColor(index == 2 ? mContext
				.getResources().getColor(R.color.mb_liveroom_input_switch_on)
				: mContext.getResources().getColor(R.color.badges_item_desc_textcolor));
		mTabSuper.setTextColor(index == 3 ? mContext.getResources()
				.getColor(R.color.mb_liveroom_input_switch_on) : mContext
				.getResources().getColor(R.color.badges_item_desc_textcolor));
		mTabspecial.setTextColor(index == 4 ? mContext
				.getResources().getColor(R.color.mb_liveroom_input_switch_on) : mContext
				.getResources().getColor(R.color.badges_item_desc_textcolor));
		mTabStore.setTextColor(index == 5 ? mContext.getResources()
				.getColor(R.color.mb_liveroom_input_switch_on) : mContext
				.getResources().getColor(R.color.badges_item_desc_textcolor));
		startAnimation(index);

	}

	/**
	 * Each grid gets a listener that captures its category index, page, stock flag and
	 * orientation; tapping a gift selects it, and tapping the same gid again sends it.
	 */
	private void setGridViewItemListener(GridView mGridView, final int index, final int i, final boolean isStorage, final boolean isLand) {
		mGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				GiftInfo gift = (GiftInfo) parent.getAdapter().getItem(position);
				// Items with gid 0 are ignored entirely and change no selection.
				if (gift.getGid() == 0) {
					return;
				}
				// Gid 2000424 forces the count to 1 and disables the count button; any other gift
				// enables it again.
				if (gift.getGid() == 2000424) {//鲜花的情况数量不可改变，且只能送一个

					ll_gift_num.setEnabled(false);
					giftCount = 1;
					tv_gift_num.setText("1");
					tv_gift_num.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
				} else {
					ll_gift_num.setEnabled(true);
					tv_gift_num.setTextColor(ContextCompat.getColor(mContext, R.color.public_normal_textcolor));
				}
				selectGiftInfo = gift;
				selectGiftItemView = view;
				// Type 16 gifts save the current count and show 1; other gifts bring back a saved
				// count if there is one.
				if (selectGiftInfo.getType() == 16) {
					resetGiftNum();

				} else {
					restoreGiftNum();
				}
				StringBuffer buffer = new StringBuffer();
				// For example a tap on position 3 of page 1 in category 2 stores "2,1,3".
				buffer.append(index+","+i+","+position);
				selectGiftId = buffer.toString();
				if(isLand){
					currentAdapter_land = (MBLiveHorizontalGiftAdapter)parent.getAdapter();
					currentAdapter_land.updateItem(selectGiftId,position);
					// Only stock grids keep the adapter's stock selection; a normal pick clears
					// the static stock marker.
					if(isStorage){
						currentAdapter_land.setStockSeclection();
					}else{
						MBLiveHorizontalGiftAdapter.stockselectGiftDate = null;
					}
					// A repeat tap on gid 2000424 sends only when the adapter's getClickStatus is
					// true; other repeat taps always send.
					if (selectGiftInfo.getGid() == lastSelectGid) {
						if (gift.getGid() == 2000424) {
							if (!((MBLiveHorizontalGiftAdapter) parent.getAdapter()).getClickStatus()) {
								return;
							}
						}
						giftGiving2Anchor();
					} else {
						lastSelectGid = selectGiftInfo.getGid();
					}
				}else{
					currentAdapter = (MBLiveGiftAdapter)parent.getAdapter();
					currentAdapter.updateItem(selectGiftId,position);
					if(isStorage){
						currentAdapter.setStockSeclection();
					}else{
						MBLiveGiftAdapter.stockselectGiftDate = null;
					}
					if (selectGiftInfo.getGid() == lastSelectGid) {
						if (gift.getGid() == 2000424) {
							if (!((MBLiveGiftAdapter) parent.getAdapter()).getClickStatus()) {
								return;
							}
						}
						giftGiving2Anchor();
					} else {
						lastSelectGid = selectGiftInfo.getGid();
					}
				}

			}

		});
	}

	/**
	 * Does nothing until a gift and its grid cell are chosen; the stock flag comes from the
	 * category part of selectGiftId matching Global.KuCunIndex.
	 */
	private void giftGiving2Anchor() {
		if (selectGiftInfo != null && selectGiftItemView != null) {

			        if (Integer.parseInt(selectGiftId.split(",")[0]) == Global.KuCunIndex) {
						doCheckRedPackageNum(selectGiftInfo, true, selectGiftItemView);
					} else {
						doCheckRedPackageNum(selectGiftInfo, false, selectGiftItemView);
					}

		}
	}
	/**
	 * 红包类礼物数量超过5个时先弹窗确认
	 */
	public void doCheckRedPackageNum(final GiftInfo giftInfo, final boolean isStorage, final View view) {
		if ((giftInfo.getGid() == 2000257 || giftInfo.getGid() == 2000084 || giftInfo.getGid() == 2000085 || giftInfo.getGid() == 2000086) && giftCount > 5) {
			showRemindNumDialog(giftInfo, isStorage, view, "您确定要在本房间发放" + giftCount + "个" + giftInfo.getName() + "?");
		} else {
			doChocieGiftTask(giftInfo, isStorage, view);
		}
	}

	/**
	 * Requires a recipient; gid 2000084 always asks a confirmation before sending, so with a count
	 * above 5 it passes through two dialogs.
	 */
	public void doChocieGiftTask(final GiftInfo giftInfo, final boolean isStorage, final View view) {
		if (sendGiftObject == null) {
			MyToast.makeToastMiddle(mContext, "请选择送给的对象");
			return;
		}
		if(giftInfo.getGid() == 2000084){
			showDialog(giftInfo, isStorage,view,"该礼物价值由房主和管理们平均分配，您是否确定赠送？");
		}else{
			doSendGiftTask(giftInfo, giftCount + "", String.valueOf(sendGiftObject.getUid()), isStorage, view);
		}
	}

	/**
	 * Confirmation dialog: its window is 80% of the display width, so 864 px on a 1080 px display,
	 * and confirm sends the gift with the current count to the current recipient.
	 */
	private void showDialog(final GiftInfo gift, final boolean isStorage, final View view, String msg) {
		final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.CustomBgTransparentDialog).create();
		dialog.setView(((Activity) mContext).getLayoutInflater().inflate(R.layout.ns_live_alert_dialog, null));
		dialog.show();
		Window window = dialog.getWindow();
		View popView = LayoutInflater.from(mContext).inflate(R.layout.ns_live_alert_dialog, null);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = (int) (((WindowManager) popView.getContext()
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth() / 10.0f * 8);
		dialog.getWindow().setAttributes(lp);
		// The content view is set after show() and after the width change, replacing the view
		// passed to setView above.
		window.setContentView(popView);
		TextView title = (TextView) popView.findViewById(R.id.title);
		TextView cancle = (TextView) popView.findViewById(R.id.cancel);
		TextView confirm = (TextView) popView.findViewById(R.id.confirm);
		title.setText(msg);

		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
				doSendGiftTask(gift, giftCount + "", String.valueOf(sendGiftObject.getUid()), isStorage, view);
			}
		});
	}

	/**
	 * Same layout and sizing as showDialog, but confirm continues into doChocieGiftTask so that
	 * gift's own checks still run.
	 */
	private void showRemindNumDialog(final GiftInfo gift, final boolean isStorage, final View view, String msg) {
		final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.CustomBgTransparentDialog).create();
		dialog.setView(((Activity) mContext).getLayoutInflater().inflate(R.layout.ns_live_alert_dialog, null));
		dialog.show();
		Window window = dialog.getWindow();
		View popView = LayoutInflater.from(mContext).inflate(R.layout.ns_live_alert_dialog, null);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = (int) (((WindowManager) popView.getContext()
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth() / 10.0f * 8);
		dialog.getWindow().setAttributes(lp);
		window.setContentView(popView);
		TextView title = (TextView) popView.findViewById(R.id.title);
		TextView cancle = (TextView) popView.findViewById(R.id.cancel);
		TextView confirm = (TextView) popView.findViewById(R.id.confirm);
		title.setText(msg);

		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
				doChocieGiftTask(gift, isStorage, view);
			}
		});
	}

	/**
	 * Fetches the user's stock only when logged in. On code 200 it replaces giftsKunCun, rebuilds
	 * the stock tab and notes an empty stock; other codes show the server msg.
	 */
	protected void doGetStockTask() {
		if (NsApp.mUserBase != null) {
			NSAsyncHttpClient httpClient = NSAsyncHttpClient.getInstance();
			httpClient.setURLEncodingEnabled(false);
			NSRequestParams params = new NSRequestParams();
			httpClient.get(Constants.LIVE_USER_GIFT, params, new TextHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, String response) {

					if (response != null) {

						try {

							JSONObject object = new JSONObject(response);
							if (object.optInt("code") == 200) {
								JSONArray array = object.optJSONArray("data");
								giftsKunCun.clear();
								for (int i = 0; i < array.length(); i++) {
									JSONObject data = array.getJSONObject(i);
									GiftInfo mGifts = new GiftInfo();
									mGifts.setGid(data.optInt("gid"));
									mGifts.setName(data.optString("name"));
									mGifts.setPrice(data.optInt("price"));
									mGifts.setNum(data.optInt("num"));
									mGifts.setProfit(data.optInt("profit"));
									giftsKunCun.add(mGifts);
								}
								changeStorageGift(giftsKunCun);
								if (giftsKunCun.size() == 0) {
									MyToast.MakeToast(mContext, "你没有库存礼物");
								}
							} else {
								String msg = object.optString("msg");
								MyToast.MakeToast(mContext, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {

				}
			});

		}
	}

	/**
	 * Rebuilds only the stock tab's inner pager from the given list, reusing the page and pager at
	 * STOREINDEX; it returns without effect until initContent has run.
	 */
	public  void changeStorageGift(ArrayList<GiftInfo> list) {
		if(parentView == null || childViewpager == null){
			return;
		}
		List<View> pageView = new ArrayList<View>();
		View parent = parentView.get(STOREINDEX);
		ViewPager vpg = childViewpager.get(STOREINDEX);
		CirclePageIndicator indicator = (CirclePageIndicator) parent.findViewById(R.id.mblive_room_gift_viewpager_indicator);
		if (!Utils.getIsScreenLandscape()) {
			int listSize = list.size() / 8 + (list.size() % 8 > 0 ? 1 :0);
			// Portrait always keeps at least one page, so an empty stock still shows an empty
			// grid.
			if (listSize==0) {
				listSize = 1;
			}
			for (int i = 0; i < listSize; i++) {
				View child = View.inflate(mContext, R.layout.ns_mblive_gift_gridfview, null);
				GridView gridView = (GridView) child.findViewById(R.id.mblive_room_gift_gridview);
				gridView.setAdapter(new MBLiveGiftAdapter(mContext, gridView, Global.KuCunIndex, i, list));
				setGridViewItemListener(gridView, Global.KuCunIndex,i, true,false);
				pageView.add(gridView);
			}
		} else {
			// Landscape stock pages hold one row of getItemCount() gifts instead of a fixed eight.
			int itemCount = getItemCount();
			int listSize = list.size() / itemCount + (list.size() % itemCount > 0 ? 1
					: 0);
			for (int i = 0; i < listSize; i++) {
				View child = View.inflate(mContext, R.layout.ns_mblive_gift_gridfview, null);
				GridView gridView = (GridView) child.findViewById(R.id.mblive_room_gift_gridview);
				setHorizontalGridView(itemCount,gridView);
				MBLiveHorizontalGiftAdapter adapter = new MBLiveHorizontalGiftAdapter(mContext, gridView, Global.KuCunIndex, i, list,itemCount);
				gridView.setAdapter(adapter);
				setGridViewItemListener(gridView, Global.KuCunIndex,i,true,true);
				pageView.add(gridView);
			}
		}
		LiveFaceGiftPagerAdapter adapter = new LiveFaceGiftPagerAdapter(pageView);
		vpg.setAdapter(adapter);
		indicator.setViewPager(vpg);
	}
	//动态的算出itemCount数量
	private int getItemCount() {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		int screenWidth = Math.round(dm.widthPixels / density);
		int screenHeight = Math.round(dm.heightPixels / density);
		int floor = (int) Math.floor(screenWidth/(30+60));
		return floor+1;
	}

	/**
	 * Maps a gift JSON object field by field; missing numeric fields become 0 and missing strings
	 * become empty, and a null object gives null.
	 */
	private GiftInfo parseGiftJson(JSONObject gr) {
		if (gr == null) {
			return null;
		}
		GiftInfo gi = new GiftInfo();
		gi.setGid(gr.optInt("gid"));
		gi.setName(gr.optString("name"));
		gi.setType(gr.optInt("type"));
		gi.setPrice(gr.optInt("price"));
		gi.setProfit(gr.optInt("profit"));
		gi.setTab(gr.optInt("tab"));
		gi.setNewtab(gr.optInt("newtab"));
		gi.setRestype(gr.optInt("restype"));
		gi.setIsshow(gr.optInt("isshow"));
		gi.setAddtime(gr.optLong("addtime"));
		gi.setDesc(gr.optString("desc"));
		gi.setStreamer_num(gr.optInt("streamer_num"));
		gi.setStreamer_level(gr.optInt("streamer_level"));
		gi.setX(gr.optInt("x"));
		gi.setY(gr.optInt("y"));
		gi.setTarget(gr.optInt("target"));
		gi.setUsemeans(gr.optInt("usemeans"));
		gi.setQuantity(gr.optInt("quantity"));
		gi.setPosition(gr.optInt("position"));
		gi.setHave(gr.optInt("have"));
		gi.setSend(gr.optInt("send"));
		gi.setRemaintime(gr.optInt("remaintime"));
		gi.setRemain(gr.optInt("remain"));
		gi.setLengthtime(gr.optInt("lengthtime"));

		return gi;
	}

	/**
	 * Writes the current balance into the panel when its views exist; a token coin value above
	 * 999999 is shown through Utils.getMoneyFormat with a "+" suffix.
	 */
	public void refershMoneyView() {
		if (tv_money != null && tv_coin != null) {
			if(NsApp.mUserBase != null){
				tv_money.setText(NsApp.mUserBase.getMoney() + "");
				if(NsApp.mUserBase.getTokencoin() > 999999){
					tv_coin.setText(Utils.getMoneyFormat(NsApp.mUserBase.getTokencoin()) + "+");
				}else {
					tv_coin.setText(NsApp.mUserBase.getTokencoin() + " ");
				}
			}
		}
	}


	/**
	 * Sends one gift request. Stock sends first check the cell's count label, with "x" removed, so
	 * "x3" reads as 3 and a value of 0 or less stops with a toast.
	 */
	protected void doSendGiftTask(final GiftInfo gift, final String giftCount, String dstUid, final boolean isStorage, final View view) {
		final TextView gift_num = (TextView) view.findViewById(R.id.gift_num);
		if (isStorage && Integer.valueOf(gift_num.getText().toString().replace("x","")) <= 0) {
			MyToast.MakeToast(mContext, "库存道具不足");
			return;
		}
		NSAsyncHttpClient httpClient = NSAsyncHttpClient.getInstance();
		httpClient.setURLEncodingEnabled(false);
		NSRequestParams params = new NSRequestParams();
		params.put("dstuid", dstUid);
		params.put("rid", roomInfo.getRid());
		params.put("gid", gift.getGid() + "");
		params.put("count", giftCount);
		params.put("isrunway", isRunway ?  1 : 0);
		if (isStorage) {
			params.put("isstock", "1");
		}else {
			params.put("isstock", "2");
		}
		// Adds the room artist uid as thduid only in the static room type 19 with a voice user
		// set.
		if(MBLIVE_GIFT_MANAGER_ROOM_TYPE == 19 && sendGiftInfo !=null){
			NSLog.e("MBLIVE_GIFT_MANAGER_ROOM_TYPE","----"+sendGiftInfo);
			params.put("thduid",roomInfo.getArtistuid());
		}
		httpClient.get(Constants.LIVE_NEW_SEND_GIFT, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				if (response != null) {

					try {
						JSONObject object = new JSONObject(response);
						int code = object.optInt("code");
						if (code == 200) {
							JSONObject data = object.optJSONObject("data");

							// A success for gid 2000424 updates the free-gift counters in both
							// adapters and restarts the countdown when none are in hand but time
							// remains; other gifts update the balance instead.
							if (data.optInt("gid") == 2000424) {

								int have = data.optInt("have");
								int remaintime = data.optInt("remaintime");
								int remain = data.optInt("remain");
								if(mGiftAdapter != null){
									mGiftAdapter.notifyFlowerCount(have, remaintime, remain);
								}
								if(mGiftLandAdapter != null){
									mGiftLandAdapter.notifyFlowerCount(have, remaintime, remain);
								}
								if (remaintime != 0 && have == 0) {
									handler.sendEmptyMessageDelayed(1, 1000);
								}


							} else {
								long srcmoney = data.optLong("srcmoney");
								long srctokencoin = data.optLong("srctokencoin");
								int srcwealthlevel = data.optInt("srcwealthlevel");
								NsApp.mUserBase.setMoney(srcmoney);
								NsApp.mUserBase.setTokencoin(srctokencoin);
								NsApp.mUserBase.setWealthlevel(srcwealthlevel);
								refershMoneyView();
								// For stock sends the cell label is lowered by the count: "x3"
								// minus 2 gives "x1", while minus 3 reaches 0 and clears the
								// selection, leaving the label unchanged.
								if (isStorage) {
									long num = Long.valueOf(gift_num.getText().toString().replace("x",""));
									if (num - Integer.valueOf(giftCount) > 0) {
										gift_num.setText((gift_num.getText().toString().startsWith("x") ? "x" : "") + (num - Integer.valueOf(giftCount)));
									} else {
										clearLastDate();
									}
								}
							}
						} else {
							String message = object.optString("message", "送礼失败");
							switch (code) {
								case 4204://爱心不足
									MyToast.MakeSysToast(mContext, "爱心不足");
									break;
								case 4001:
									MyToast.MakeSysToast(mContext, "您当前未有鲜花");
									break;
								case 4203:
									MyToast.MakeSysToast(mContext, "库存道具不足");
									break;
								case 4202:
									// Code 4202 opens the buy window, posted to the gift cell's
									// view; other failure codes map to fixed messages or the
									// server's message.
									view.post(new Runnable() {
										@Override
										public void run() {
											showBuyWindow();
										}
									});
									break;
								default:
									MyToast.MakeSysToast(mContext, message);
									break;
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {

			}
		});
	}

	/**
	 * Plain send used by giveImmortaWater: no stock check, always isstock 2, and on success only a
	 * toast, with no balance or counter update.
	 */
	protected void doSendGiftTask(final GiftInfo gift, final String giftCount, String dstUid) {
		NSAsyncHttpClient httpClient = NSAsyncHttpClient.getInstance();
		httpClient.setURLEncodingEnabled(false);
		NSRequestParams params = new NSRequestParams();
		params.put("dstuid", dstUid);
		params.put("rid", roomInfo.getRid());
		params.put("gid", gift.getGid() + "");
		params.put("count", giftCount);
		params.put("isrunway", isRunway ?  1 : 0);
		params.put("isstock", "2");
		httpClient.get(Constants.LIVE_NEW_SEND_GIFT, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				if (response != null) {

					try {
						JSONObject object = new JSONObject(response);
						int code = object.optInt("code");
						if (code == 200) {

							MyToast.MakeSysToast(mContext, gift.getName() + "使用成功");

						} else {
							String message = object.optString("message", "使用失败");
							switch (code) {
								case 4001:
									MyToast.MakeSysToast(mContext, "您当前未有鲜花");
									break;
								case 4203:
									MyToast.MakeSysToast(mContext, "库存道具不足");
									break;
								case 4204:
									MyToast.MakeSysToast(mContext, "爱心不足");
									break;
								default:
									MyToast.MakeSysToast(mContext, message);
									break;
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {

			}
		});
	}

	/**
	 * Forgets the chosen gift and the static adapter markers; the count and lastSelectGid are left
	 * as they are.
	 */
	public void clearLastDate() {

		selectGiftInfo = null;
		selectGiftItemView = null;
		selectGiftId="0,0,-1";
		MBLiveGiftAdapter.lastSelect_item_ll = null;
		MBLiveGiftAdapter.lastSelectIndex = "";
		MBLiveGiftAdapter.stockselectGiftDate = null;
	}

	/**
	 * Updates one stock entry's count, or removes it and clears the selection when the new count
	 * is 0; each branch returns right after changing the list, so the loop never continues over
	 * the edited list. An unknown gid does nothing.
	 */
	public void refreshStock(int gid , int newStock) {
		for(GiftInfo gift : giftsKunCun){
			if(gift.getGid() == gid){
				if (newStock == 0) {
					giftsKunCun.remove(gift);
					clearLastDate();
					changeStorageGift(giftsKunCun);
					return;
				}
				gift.setNum(newStock);
				changeStorageGift(giftsKunCun);
				return;
			}
		}
	}
	/**
	 * Adds to an existing stock entry with the same gid, or appends a new entry with price 0, then
	 * rebuilds the stock tab.
	 */
	public void addStock(int gid,int num, String name) {
		for(GiftInfo gift : giftsKunCun){
			if(gift.getGid() == gid){
				gift.setNum(gift.getNum() + num);
				changeStorageGift(giftsKunCun);
				return;
			}
		}
		GiftInfo gift = new GiftInfo();
		gift.setGid(gid);
		gift.setName(name);
		gift.setPrice(0);
		gift.setNum(num);
		giftsKunCun.add(gift);
		changeStorageGift(giftsKunCun);
	}

	/**
	 * Posts the toast through the view so it runs on that view's UI thread.
	 */
	private void showMessage(final View v, final String msg) {//显示消息
		v.post(new Runnable() {

			@Override
			public void run() {
				MyToast.MakeToast(mContext, msg);
			}
		});
	}
	
	private  void showBuyWindow(){
		MyDialogs.showBuyWindow(this.mContext);
	}

	/**
	 * Removes the balance listener registered by the constructor; a second call does nothing
	 * because the field is nulled.
	 */
	public void releaseRes() {
		if (iUserManager != null) {
			NsApp.getManager().remove(iUserManager);
			iUserManager = null;
			NSLog.i("charge", "MBLiveGiftManager执行了finalize()中remove(iUserManager)");
		}
	}
	InputLayoutDismissListener mInputLayoutDismissListener;
	private ViewStub giftNumInputStub;
	private Timer inputTimer;
	public void setInputLayoutDismissListener(InputLayoutDismissListener inputLayoutDismissListener) {
		mInputLayoutDismissListener = inputLayoutDismissListener;
	}
	/**
	 * True while the custom count input is up; the Timer sets it back to false 500 ms after the
	 * input closes, on the Timer's own thread.
	 */
	public boolean isShowingInputView = false;
	/**
	 * Replaces the panel with the custom count input. The stub is inflated and wired on first use
	 * only; later calls just show it again, focus the field and toggle the keyboard.
	 */
	private void showInputView() {
		if(mContext ==null || mbLiveGiftPopWind == null){
			return;
		}
		if (inputTimer == null) {
			inputTimer = new Timer();
		}
		final Timer timer = inputTimer;
		isShowingInputView = true;
		if (giftNumInputView == null) {
			giftNumInputStub.setLayoutResource(R.layout.live_custom_giftnum_layout);
			giftNumInputView = giftNumInputStub.inflate();
			giftNum = (EditText) giftNumInputView.findViewById(R.id.et_gift_othernum);
			final KPSwitchFSPanelFrameLayout mPanelRoot = (KPSwitchFSPanelFrameLayout) giftNumInputView.findViewById(R.id.panel_root);
			// Shows the keyboard panel while the soft keyboard is visible and hides it otherwise.
			KeyboardUtil.attach((Activity) mContext, mPanelRoot, new KeyboardUtil.OnKeyboardShowingListener() {
				@Override
				public void onKeyboardShowing(boolean isShowing) {
					if (!isShowing) {
						mPanelRoot.setVisibility(View.GONE);
					} else {
						mPanelRoot.setVisibility(View.VISIBLE);
					}
				}
			});

			KPSwitchConflictUtil.attach(mPanelRoot, confirmGiftNumBtn, giftNum, new KPSwitchConflictUtil.SwitchClickListener() {

				@Override
				public void onClickSwitch(View v, boolean switchToPanel) {
					// Switching to the panel clears the field's focus, switching back requests it
					// again.
					if (switchToPanel) {
						giftNum.clearFocus();
					} else {
						giftNum.requestFocus();
					}
				}
			});
			confirmGiftNumBtn = (TextView) giftNumInputView.findViewById(R.id.btn_giftnum_confirm);// 确认按钮
			giftNum.addTextChangedListener(new TextWatcher() {
				// Holds the value before each edit, or -1 when the field was empty, so
				// afterTextChanged can tell a real change from its own setText call.
				private int temp = 0;

				@Override
				public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
					if (TextUtils.isEmpty(charSequence)) {
						temp = -1;
					} else {
						temp = Integer.valueOf(charSequence.toString());
					}
					NSLog.e("sch", "temp=" + temp);
				}

				@Override
				public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

				}

				@Override
				public void afterTextChanged(Editable editable) {
					// Returns when nothing changed: empty before and after, or the same number as
					// before unless it is a multi-digit run of zeros; this stops the setText calls
					// below from looping.
					if (TextUtils.isEmpty(editable) && temp == -1
							|| (!TextUtils.isEmpty(editable)
							&& (Integer.valueOf(editable.toString()) != 0 || editable.toString().length() <= 1)
							&& temp == Integer.valueOf(editable.toString()))) {
						return;
					}
					// Strips leading zeros, so "007" becomes "7".
					while (editable.toString().length() > 1 && editable.toString().startsWith("0")) {
						editable.delete(0, 1);
					}
					// More than five digits is clamped to 99999, with a toast when the value was
					// already 99999; within range the text is written back with the cursor at the
					// end.
					if (editable.length() > 5) {
						if (temp == 99999) {
							Utils.MakeToast("已到最大数量99999个");
							giftNum.setText("99999");
							giftNum.setSelection(5);
						} else {
							giftNum.setText("99999");
							giftNum.setSelection(5);
						}
					}else{
						giftNum.setText(editable);
						giftNum.setSelection(editable.length());
					}
				}
			});
			giftNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// The keyboard's done action hides the input method and applies any nonzero
					// number as the count, but leaves the input view on screen.
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						//隐藏输入法
						InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
						}
						String num = giftNum.getText().toString().trim();
						//判断输入的数字
						if (!TextUtils.isEmpty(num) && Integer.valueOf(num) != 0) {
							tv_gift_num.setText(num);
							giftCount = Integer.valueOf(num);
							return true;
						}
						return false;
					}
					return false;
				}
			});

			// Confirm ignores an empty or zero entry; otherwise it hides the input and keyboard,
			// shows the gift panel again and applies the number as the count.
			confirmGiftNumBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String num = giftNum.getText().toString().trim();
					//判断输入的数字
					if (TextUtils.isEmpty(num) || Integer.valueOf(num) == 0) {
						return;
					}
					giftNumInputView.setVisibility(View.INVISIBLE);
					Utils.showAndHideKeyBoard(giftNum.getContext());
					showGift();
					tv_gift_num.setText(num);
					giftCount = Integer.valueOf(tv_gift_num.getText().toString().trim());
					giftNum.setText("");
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							isShowingInputView = false;
						}
					},500);
				}
			});
			// A tap on the input view's background cancels: the field is cleared and the panel
			// returns with the count unchanged.
			giftNumInputView.setOnClickListener(new View.OnClickListener() {//隐藏自己，以及输入的数字键盘
				@Override
				public void onClick(View v) {
					giftNum.setText("");
					giftNumInputView.setVisibility(View.INVISIBLE);
					Utils.showAndHideKeyBoard(giftNum.getContext());
					showGift();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							isShowingInputView = false;
						}
					},500);
				}
			});
		}
		giftNumInputView.setVisibility(View.VISIBLE);
		giftNum.setFocusable(true);
		giftNum.requestFocus();
		// The keyboard is toggled 200 ms after the view is shown, from the Timer's background
		// thread.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Utils.showAndHideKeyBoard(giftNum.getContext());
			}
		}, 200);
	}

	/**
	 * Closes the custom input without applying a count; it needs the input view to have been
	 * inflated by showInputView first.
	 */
	public void hideGiftNumInputView() {
		giftNumInputView.setVisibility(View.INVISIBLE);
		giftNum.setText("");
		showGift();
		isShowingInputView = false;
	}
	/**
	 * Shows the panel again, then restores the dismiss listener removed in showGiftNum.
	 */
	private void showGift() {
		showMBLiveGiftView();
		// Runs after showMBLiveGiftView so the listener goes onto the popup that is now showing,
		// which may have just been built.
		mbLiveGiftPopWind.setOnDismissListener(tempDismissListener);
	}

	/**
	 * Drops every pending handler message, stopping the countdown and any delayed underline move,
	 * and tells the current adapters to update with position -1.
	 */
	public void removeTime() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (currentAdapter != null) {
			currentAdapter.updateItem(selectGiftId, -1);
		}
		if (currentAdapter_land != null) {
			currentAdapter_land.updateItem(selectGiftId, -1);
		}
	}

	@Override
	public void onReceive(String action, int trueIndex, Bundle data) {
		super.onReceive(action, trueIndex, data);
		if ("action_closeing_liveroom".equals(action)) {
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
			unregisterReceiver();
		}
	}
	@Override
	public void setBroadcastFilter(IntentFilter intentFilter) {
		// Adds the room-closing action to the filter the base class registers with.
		super.setBroadcastFilter(intentFilter);
		intentFilter.addAction("action_closeing_liveroom");
	}
	@Override
	public void unregisterReceiver() {
		// registerReceiver here always returns true, so unregistering is always attempted.
		if(registerReceiver()){
			AppBroadcastHelper.getInstance().getBroadcast().unregisterReceiver(receiver);
		}
	}
	@Override
	public boolean registerReceiver() {
		return true;
	}
	/**
	 * Remaining free-gift count from the portrait adapter, else the landscape adapter, else 0 when
	 * no page has been built.
	 */
	public int getFlowerNum() {
		if(mGiftAdapter != null){
			return mGiftAdapter.getCurrentFlowerCount();
		}
		if(mGiftLandAdapter != null){
			return mGiftLandAdapter.getCurrentFlowerCount();
		}

		return 0;
	}
	/**
	 * Stores the server's gift version string in NsApp.GiftVertionCode only for code 200 with
	 * non-empty data; parse errors and failures leave the old value.
	 */
	private void getGiftSion() {
		NSAsyncHttpClient.getInstance().get("http://api.giftshow.example/common/giftVersion", null, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				if (!TextUtils.isEmpty(responseString)) {
					try {
						GiftVertionBean bean = new Gson().fromJson(responseString, GiftVertionBean.class);
						if (bean != null) {
							if (bean.getCode() == 200) {
								if (!TextUtils.isEmpty(bean.getData())) {
									NsApp.GiftVertionCode = bean.getData();
								}
							}
						}
					} catch (Exception e) {

					}


				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

			}
		});
	}
	TranslateAnimation animation;
	/**
	 * Index last passed to startAnimation, so a reused popup can move the underline back to it.
	 */
	private int currentIndex = 0;
	int ll_width;
	/**
	 * Tab index the underline currently sits at, the start point of the next slide.
	 */
	int position = 0;
	/**
	 * Slides the underline from the current tab's sixth of the width to the target's: with a 1080
	 * px width, going from tab 0 to tab 3 moves it from 0 to 540 px.
	 */
	private void startAnimation(final int tabIndex) {
		// Width is read until the layout reports a nonzero value, then cached.
		if(ll_width==0){
			ll_width = ll_view.getWidth();
		}
		currentIndex = tabIndex;
		// Tab 1 moves 50 ms later and only if it is still the target, so a quicker switch to
		// another tab cancels it.
		if(tabIndex==1){
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if(currentIndex==1){
						animation = new TranslateAnimation(ll_width*position/6, ll_width*tabIndex/6, 0, 0);// 平移动画
						animation.setDuration(250);// 动画持续时间0.25秒
						animation.setFillEnabled(true);// 使其可以填充效果从而不回到原地
						animation.setFillAfter(true);// 不回到起始位置
						iv_index.startAnimation(animation);
						position = tabIndex;
					}
				}
			}, 50);
		}else{
			animation = new TranslateAnimation(ll_width*position/6, ll_width*tabIndex/6, 0, 0);// 平移动画
			animation.setDuration(300);// 动画持续时间0.3秒
			animation.setFillEnabled(true);// 使其可以填充效果从而不回到原地
			animation.setFillAfter(true);// 不回到起始位置
			iv_index.startAnimation(animation);
			position = tabIndex;
		}
	}
	/**
	 * Screen width in pixels from the context's display metrics.
	 */
	public int getScreenWidth() {
		return mContext.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Sends the given gift through the plain send path with the count string as given; a recipient
	 * must already be set.
	 */
	public void giveImmortaWater(GiftInfo info,String shuliang) {
		//赠送仙水
		doSendGiftTask(info, shuliang, String.valueOf(sendGiftObject.getUid()));
	}

	/**
	 * Saves the current count and shows 1; for example a count of 10 is saved and the label
	 * becomes 1.
	 */
	private void resetGiftNum() {
		sourceGiftCount = giftCount;
		giftCount = 1;
		if (tv_gift_num != null)
			tv_gift_num.setText(String.valueOf(giftCount));
	}

	/**
	 * Brings back a saved count and marks nothing saved: the saved 10 returns to the label and
	 * sourceGiftCount goes back to -1.
	 */
	private void restoreGiftNum() {
		if (sourceGiftCount != -1) {
			giftCount = sourceGiftCount;
			if (tv_gift_num != null)
				tv_gift_num.setText(String.valueOf(giftCount));
			sourceGiftCount = -1;
		}
	}
}
