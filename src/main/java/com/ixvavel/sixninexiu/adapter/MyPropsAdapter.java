/*
 * Backs a list of the user's owned props, and runs the dialogs that renew or use them. getView
 * renders each MyProps row by its stocktype: expiry text, an active toggle, a renew button, and a
 * use button for stocktype 13. Taps open one of three dialogs: a VIP purchase dialog, a generic
 * renewal dialog with a month/year count picker, or a top-card dialog that picks a date and a free
 * time period. Network callbacks update the shared items, prices and view fields, and most UI
 * changes go through the handler. Dialog view fields are rebound each time a dialog opens, so only
 * the newest dialog's views are live.
 */
package com.ixvavel.sixninexiu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.CallBack;
import com.ixvavel.sixninexiu.bean.MyProps;
import com.ixvavel.sixninexiu.bean.TimePeriod;
import com.ixvavel.sixninexiu.bean.TimePeriodResult;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.MyDialogs;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.login.TokenHelper;
import com.ixvavel.sixninexiu.view.MyToggleButton;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the four VIP duration rows, which showVipBuyWindow
 * registers with this adapter as their listener.
 */
public class MyPropsAdapter extends BaseAdapter implements View.OnClickListener{

	/**
	 * Notified only after a successful top-card use, when the USETOP_SUCCESS message is handled.
	 */
	private MyPropsCallBack callBack;

	private Context context;
	/**
	 * Kept by reference, not copied; enableCar, disableCar and changeSupperAccountNum change
	 * isactive on its elements directly and then refresh the list.
	 */
	private List<MyProps> myProps;
	private MyPropsDiaLVDateAdapter myPropsadapter;
	private MyPropsDiaLVPeriodAdapter myPropsPeriodAdapter;
	/**
	 * Holds the popup most recently opened by showSelectList; every list-item callback dismisses
	 * this field, so those callbacks rely on showSelectList having run first.
	 */
	private PopupWindow pop;
	/**
	 * Views of the top-card dialog; they are bound in showUseTopDialog and read by its listeners,
	 * refreshTopCardView and the handler.
	 */
	private EditText roomId;
	private TextView period, data;
	private TextView tips;
	private TextView sureBtn;
	/**
	 * Set to null by its own dismiss listener, so the handler's null and isShowing checks skip a
	 * dialog that is already closed.
	 */
	private AlertDialog topDialog;
	/**
	 * Progress dialog for useTopCard; showDialog creates it lazily and reuses it afterwards.
	 */
	private Dialog dialog;

	/**
	 * Views of the renewal dialog; showBuyWindow rebinds them each time it opens, and setMoney,
	 * setSelect and calcCountinueTime read them.
	 */
	private TextView recieverName;
	private TextView monthly;
	private TextView yearly;
	private TextView buyTime;
	private TextView timeUnit;
	private TextView buyPrice;
	private TextView restMoney;
	private TextView buyBtn;
	/**
	 * Matched against item.getViplevel() in calculateAndUpdateShopVIPMoney to pick the price
	 * multiple.
	 */
	private final int GOLD = 1; // 黄金会员
	private final int WHITE_GOLD = 2; // 白金会员
	private final int DIAMOND = 3; // 钻石会员
	private final int SUPREMACY = 4; // 至尊会员
	/**
	 * Total price last computed by setMoney; the renew button compares it with the user's balance.
	 */
	long price_long;
	/**
	 * Price factors per VIP level, applied by setVipMoney to each duration's base price.
	 */
	private final int ONE_MULTIPLE = 1;
	private final int FOUR_MULTIPLE = 4;
	private final int TEN_MULTIPLE = 10;
	private final int TWENTY_MULTIPLE = 20;
	private final String NINE_COIN = "九币";

	/**
	 * Index (0 to 3) of the highlighted VIP duration row; onClick sets it and showVipBuyWindow
	 * resets it.
	 */
	private int CHOICE_STATE = 0;
	/**
	 * Month count sent as "month" by buyVipTask; changeBackground sets it to 1, 3, 6 or 12. The
	 * reset to 0 is overwritten at once by changeBackground(0).
	 */
	private int CHOICE_MEMBER_STATE = 0;

	private final int ONE_MONTH = 0;
	private final int THREE_MONTH = 1;
	private final int SIX_MONTH = 2;
	private final int TWELVE_MONTH = 3;

	/**
	 * getPeriods replaces this whole list on success, so listeners read whatever list arrived
	 * last.
	 */
	private List<TimePeriod> timeList = new ArrayList<TimePeriod>();
	/**
	 * Holds two entries, today then tomorrow, filled by getDates; msg.arg1 and dateSelect index
	 * into it.
	 */
	private List<String> dateList = new ArrayList<String>();

	private SuperAccountDialogListViewAdapter adapter;
	/**
	 * Message codes for handler; SUCCESS is sent with a 500 ms delay after a purchase to refresh
	 * the list.
	 */
	private static final int SUCCESS = 0x0001;
	private static final int USETOP_SUCCESS = 0x0002; // 顶卡使用成功
	private static final int DISMIS_DIALOG = 0x0003;
	private static final int REFRESH_TIMELIST = 0x0004;
	private static final int REFRESH_TIMEVIEW = 0x0005;

	/**
	 * 0 means months and 1 means years; calcCountinueTime multiplies by 12 when it is nonzero, and
	 * BuyTask sends it as "type" for stocktype 6.
	 */
	private int buyUnit = 0;// 月购
	/**
	 * Index of the chosen date in dateList; periods are reloaded only when a pick differs from it.
	 */
	private int dateSelect = 0;

	/**
	 * Created with no Looper argument, so it runs on the looper of the thread that builds the
	 * adapter; network callbacks post here to change dialogs and the list.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SUCCESS:
				notifyDataSetChanged();
				break;
			case USETOP_SUCCESS:
				// Dismisses only a dialog that is still showing; the context check guards the
				// dismiss call.
				if (topDialog != null && topDialog.isShowing()) {
					if (context != null)
						topDialog.dismiss();
				}
				if(callBack != null){
					callBack.onTopCardUsed();
				}
				break;
			case DISMIS_DIALOG:
				if (topDialog != null && topDialog.isShowing()) {
					if (context != null)
						topDialog.dismiss();
				}
				break;
			case REFRESH_TIMELIST:
				// arg1 is the dateList index chosen in the date popup; periods are fetched again
				// for that date.
				getPeriods(dateList.get(msg.arg1));
				break;
			case REFRESH_TIMEVIEW:
				refreshTopCardView();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The list and callback are stored as given; callBack may be null, which the handler checks.
	 */
	public MyPropsAdapter(Context context, List<MyProps> myprops,
			MyPropsCallBack callBack) {
		this.myProps = myprops;
		this.context = context;
		this.callBack = callBack;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public int getCount() {
		return myProps.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// View-holder pattern: child views are looked up once per inflated row and cached in its
		// tag, so recycled rows skip findViewById.
		CarItemHolder holder = null;
		final MyProps item = myProps.get(position);
		if (convertView == null) {
			holder = new CarItemHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ns_mycar_item, null);
			holder.deadline = (TextView) convertView
					.findViewById(R.id.tv_validity);
			holder.carImage = (ImageView) convertView
					.findViewById(R.id.iv_car_img);
			holder.carName = (TextView) convertView
					.findViewById(R.id.tv_carname);
			holder.carStatus = (MyToggleButton) convertView
					.findViewById(R.id.v_switch_layout);
			holder.tvGoBuycar = (TextView) convertView
					.findViewById(R.id.tv_buy_car);
			holder.useTopBtn = (TextView) convertView
					.findViewById(R.id.usetop_btn);
			convertView.setTag(holder);
		} else {
			holder = (CarItemHolder) convertView.getTag();
		}

		// Any nonzero isactive turns the toggle on; only 0 turns it off.
		if (item.getIsactive() != 0)
			holder.carStatus.setStatus(true);
		else
			holder.carStatus.setStatus(false);

		// Expiry text by days left. At 0 or below, items with typeTag 3 or stocktype 13 just show
		// expired, and others add a renew prompt. From 1 to 10 a countdown shows, for example 7
		// gives "还有7天过期". Above 10, for example 30, the validity text "有效期:30天" shows.
		if (item.getDeadLine() <= 0) {
			if (item.getTypeTag() == 3 || item.getStocktype() == 13) {
				holder.deadline.setText("已过期");
			} else {
				holder.deadline.setText("已过期，请续费");
			}
		} else if (item.getDeadLine() <= 10 && item.getDeadLine() > 0)
			holder.deadline.setText("还有" + item.getDeadLine() + "天过期");
		else
			holder.deadline.setText("有效期:" + item.getDeadLine() + "天");

		// The renew button is hidden when either carStatus or zscar equals 1.
		if (item.getCarStatus() == 1 || item.getZscar() == 1) {
			holder.tvGoBuycar.setVisibility(View.GONE);
		} else {
			holder.tvGoBuycar.setVisibility(View.VISIBLE);
		}

		// Stocktype 13 rows hide the toggle and show the use button only while days remain. Other
		// rows hide the use button and show the toggle only for stocktype 6 or 12.
		if (item.getStocktype() == 13) {
			holder.carStatus.setVisibility(View.GONE);
			if (item.getDeadLine() <= 0) {
				holder.useTopBtn.setVisibility(View.GONE);
			} else {
				holder.useTopBtn.setVisibility(View.VISIBLE);
			}
			// A new listener is set on every bind, so a recycled row never keeps the previous
			// item's listener.
			holder.useTopBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showUseTopDialog();
				}
			});
		} else {
			holder.useTopBtn.setVisibility(View.GONE);
			if (item.getStocktype() == 6 || item.getStocktype() == 12) {
				holder.carStatus.setVisibility(View.VISIBLE);
			} else {
				holder.carStatus.setVisibility(View.GONE);
			}
		}

		// Countable items show their quantity, for example "3个", in the renew button's place;
		// other items show the renew label.
		if (item.getTypeTag() == 3 || item.getStocktype() == 13) {
			holder.tvGoBuycar.setText(item.getNum() + "个");
		} else {
			holder.tvGoBuycar.setText("去续费");
		}

		// The image view's tag remembers the loaded URL, so a rebind with the same URL skips
		// loading, and a recycled view showing another URL reloads.
		if (holder.carImage.getTag() == null
				|| !holder.carImage.getTag().equals(item.getImgurl())) {
			NsApp.displayImage(holder.carImage, item.getImgurl());
			holder.carImage.setTag(item.getImgurl());
		}
		holder.carName.setText(item.getGiftname());
		// Dispatches by stocktype: 4 opens the VIP dialog; 6, 10, 11 and 12 open the renewal
		// dialog with that type; 13 and any other value do nothing.
		holder.tvGoBuycar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (item.getStocktype() == 4) {
					// 直接进入VIP购买窗口
					showVipBuyWindow(context, item);
				} else if (item.getStocktype() == 6) {
					showBuyWindow(context, item, 6);
				} else if (item.getStocktype() == 11) {
					showBuyWindow(context, item, 11);
				} else if (item.getStocktype() == 10) {
					showBuyWindow(context, item, 10);
				} else if (item.getStocktype() == 12) {
					showBuyWindow(context, item, 12);
				} else if (item.getStocktype() == 13) {

				}
			}
		});

		// Toggle changes act only for stocktype 6 (enable or disable the car) and 12
		// (changeSupperAccountNum); the toggle is hidden for other types.
		holder.carStatus
				.setOnToggleStateChangeListener(new MyToggleButton.onToggleStateChangeListener() {

					@Override
					public void onToggleStateChange(boolean state) {
						if (item.getStocktype() == 6) { // 座驾(启用、停用)
							if (state) {
								enableCar(item);
							} else {
								disableCar(item);
							}
						} else if (item.getStocktype() == 12) {
							changeSupperAccountNum(item, state);
						}
					}
				});

		return convertView;
	}

	/**
	 * Posts the item's gid as accountid. On code 200 it clears isactive on every stocktype-12 item
	 * and then sets this item to 1 or 0 by state, so at most one is active locally. Other codes
	 * show a failure toast, and a parse error is only logged.
	 */
	private void changeSupperAccountNum(final MyProps item, final boolean state) {
		NSAsyncHttpClient client = new NSAsyncHttpClient();
		NSRequestParams params = new NSRequestParams();
		params.put("accountid", item.getGid());
		client.post("http://api.liveshow.example/user/editAccountId", params,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Utils.MakeToast("连接超时");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						if (responseString != null) {
							try {
								JSONObject jsonObject = new JSONObject(
										responseString);
								if (jsonObject.optInt("code") == 200) {
									for (MyProps proc : myProps) {
										if (proc.getStocktype() == 12) {
											proc.setIsactive(0);
										}
									}
									if (state) {
										item.setIsactive(1);
									} else {
										item.setIsactive(0);
									}
									notifyDataSetChanged();
								} else {
									Utils.MakeToast("操作失败");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}
				});

	}

	// VIP
	private void showVipBuyWindow(Context context, final MyProps item) {

		// show() runs before the window is changed because AlertDialog installs its own content
		// when first shown; setting the content view afterwards keeps the custom layout.
		final AlertDialog dialog = new AlertDialog.Builder(context,
				R.style.CustomBgTransparentDialog).create();
		dialog.show();
		// On the platform Dialog, setCanceledOnTouchOutside(true) also turns cancelable back on,
		// so back and outside taps both close the dialog.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		View view = LayoutInflater.from(context).inflate(
				R.layout.replenish_vip_dialog, null);
		WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
		// The dialog is sized to nine tenths of the screen width; for example a width of 1080
		// gives 972.
		int width_dialog = ((WindowManager) view.getContext()
				.getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();
		/** 设置dialog的宽度为屏幕宽度的十分之九 */
		params.width = (int) (width_dialog / 10f * 9f);
		dialog.getWindow().setAttributes(params);
		window.setContentView(view);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// Both selections are reset before changeBackground(0) makes one month the default, so a
		// new dialog never keeps the last one's choice.
		CHOICE_STATE = 0;
		CHOICE_MEMBER_STATE = 0;
		open = (Button) view.findViewById(R.id.shop_vip_now_open);
		one_ll = (LinearLayout) view.findViewById(R.id.shop_vip_month_one_ll);
		three_ll = (LinearLayout) view
				.findViewById(R.id.shop_vip_month_three_ll);
		six_ll = (LinearLayout) view.findViewById(R.id.shop_vip_month_six_ll);
		twelve_ll = (LinearLayout) view
				.findViewById(R.id.shop_vip_month_twelve_ll);

		one_money_tv = (TextView) view
				.findViewById(R.id.shop_vip_one_montn_money);
		three_money_tv = (TextView) view
				.findViewById(R.id.shop_vip_three_montn_money);
		six_money_tv = (TextView) view
				.findViewById(R.id.shop_vip_six_montn_money);
		twelve_money_tv = (TextView) view
				.findViewById(R.id.shop_vip_twelve_montn_money);

		vip_my_money = (TextView) view.findViewById(R.id.shop_super_restmoney);
		// Reads NsApp.mUserBase without a null check, so this dialog assumes a logged-in user.
		vip_my_money.setText(NsApp.mUserBase.getMoney() + "");

		vip_title = (TextView) view.findViewById(R.id.dialog_title_tv);
		vip_title.setText(item.getGiftname());

		changeBackground(0);

		tv_one_month = (TextView) view.findViewById(R.id.tv_vip_month_1);

		tv_tree_month = (TextView) view.findViewById(R.id.tv_vip_month_3);
		tv_tree_month.setText("三个月(9折)");

		tv_six_month = (TextView) view.findViewById(R.id.tv_vip_month_6);
		tv_six_month.setText("六个月(8.5折)");

		tv_twelve_month = (TextView) view.findViewById(R.id.tv_vip_month_12);
		tv_twelve_month.setText("十二个月(8折)");

		one_ll.setOnClickListener(this);
		three_ll.setOnClickListener(this);
		six_ll.setOnClickListener(this);
		twelve_ll.setOnClickListener(this);
		// The open button sends the month count selected at the time of the tap, not at the time
		// the dialog was built.
		Utils.addRippleEffect(open);
		open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				buyVipTask(item.getGid(), CHOICE_MEMBER_STATE, dialog);
			}
		});
		// Fills the four prices from the item's VIP level; a level outside 1 to 4 matches no case
		// and leaves the layout's own texts.
		calculateAndUpdateShopVIPMoney(item.getViplevel());
	}

	@SuppressLint("NewApi")
	private void changeBackground(int index) {
		switch (index) {
		case 0: // 一个月
			one_ll.setBackgroundColor(context.getResources().getColor(
					R.color.pink));
			three_ll.setBackgroundColor(context.getResources().getColor(
					R.color.transparent));
			six_ll.setBackgroundColor(context.getResources().getColor(
					R.color.transparent));
			twelve_ll.setBackgroundColor(context.getResources().getColor(
					R.color.transparent));
			CHOICE_MEMBER_STATE = 1;
			break;
		case 1: // 三个月
			one_ll.setBackgroundColor(context.getResources().getColor(
					R.color.transparent));
			three_ll.setBackgroundColor(context.getResources().getColor(
					R.color.pink));
			six_ll.setBackgroundColor(context.getResources().getColor(
					R.color.transparent));
			twelve_ll.setBackgroundColor(context.getResources().getColor(
					R.color.transparent));

			CHOICE_MEMBER_STATE = 3;
			break;
		case 2: // 六个月
			one_ll.setBackgroundColor(context.getResources().getColor(
					R.color.transparent));
			three_ll.setBackgroundColor(context.getResources().getColor(
					R.color.transparent));
			six_ll.setBackgroundColor(context.getResources().getColor(
					R.color.pink));
			twelve_ll.setBackgroundColor(context.getResources().getColor(
					R.color.transparent));
			CHOICE_MEMBER_STATE = 6;
			break;
		case 3:
			one_ll.setBackgroundColor(context.getResources().getColor(
					R.color.transparent));
			three_ll.setBackgroundColor(context.getResources().getColor(
					R.color.transparent));
			six_ll.setBackgroundColor(context.getResources().getColor(
					R.color.transparent));
			twelve_ll.setBackgroundColor(context.getResources().getColor(
					R.color.pink));
			CHOICE_MEMBER_STATE = 12;
			break;
		}
	}

	/**
	 * Each price is the level multiple times a base price: 50000 per month, and 135000, 255000 and
	 * 480000 for 3, 6 and 12 months (that is 90%, 85% and 80% of the monthly rate). For example,
	 * multiple 4 gives 200000, 540000, 1020000 and 1920000.
	 */
	private void setVipMoney(int level) {
		// 一个月
		one_money_tv.setText(level * 50000 + NINE_COIN);
		// 三个月
		three_money_tv.setText(level * 135000 + NINE_COIN);
		// 六个月
		six_money_tv.setText(level * 255000 + NINE_COIN);
		// 十二个月
		twelve_money_tv.setText(level * 480000 + NINE_COIN);

		tv_tree_month.setTextColor(Color.argb(255, 240, 138, 74));
		tv_six_month.setTextColor(Color.argb(255, 240, 138, 74));
		tv_twelve_month.setTextColor(Color.argb(255, 240, 138, 74));

	}

	/**
	 * Maps VIP level to multiple: 1 gives 1, 2 gives 4, 3 gives 10, 4 gives 20.
	 */
	private void calculateAndUpdateShopVIPMoney(int level) {
		switch (level) {
		case GOLD: // 黄金会员 * 1
			// 设置不同时间的所花的money
			setVipMoney(ONE_MULTIPLE);
			break;
		case WHITE_GOLD: // 白金会员 * 4
			setVipMoney(FOUR_MULTIPLE);
			break;
		case DIAMOND: // 钻石会员 * 10
			setVipMoney(TEN_MULTIPLE);
			break;
		case SUPREMACY: // 至尊会员 * 20
			setVipMoney(TWENTY_MULTIPLE);
			break;
		}
	}

	/**
	 * Stops with a login toast when there is no user; otherwise it sends a GET with gid and month.
	 * A null body is ignored, and any exception while parsing or handling shows a retry toast.
	 */
	private void buyVipTask(String index, int time, final AlertDialog dialog) {
		if (NsApp.mUserBase == null) {
			Utils.MakeToast("请登录！");
			return;
		}
		NSAsyncHttpClient client = new NSAsyncHttpClient();
		NSRequestParams params = new NSRequestParams();
		params.put("gid", index);
		params.put("month", time);
		client.get("http://api.liveshow.example/shop/buyvip", params,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Utils.MakeToast("网络连接超时");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						if (responseString != null) {
							try {
								JSONObject jsonObject = new JSONObject(
										responseString);
								String code = jsonObject.optString("code");
								handleCode(code, jsonObject, dialog);
							} catch (Exception e) {
								e.printStackTrace();
								Utils.MakeToast("购买失败，请重试！");
							}
						}
					}

					@Override
					public void onStart() {
						super.onStart();
					}
				});

	}

	/**
	 * The code is compared as a string from optString. On "200" it broadcasts a refresh, shows a
	 * toast, refreshes the list after 500 ms, closes the dialog, and copies money and tokencoin
	 * from data[0] into the user. "4300" closes the dialog with a toast. "4301" opens
	 * MyDialogs.showBuyWindow and leaves this dialog open. "4302" and other codes only show a
	 * toast.
	 */
	private void handleCode(String code, JSONObject jsonObject,
			final AlertDialog dialog) {
		if ("200".equals(code)) {
			AppBroadcastHelper.getInstance().sendBroadcast(
					"action_refersh");
			Utils.MakeToast("购买成功");
			handler.sendEmptyMessageDelayed(SUCCESS, 500);
			dialog.dismiss();
			JSONArray jsonArray = jsonObject.optJSONArray("data");
			if (jsonArray != null && jsonArray.length() > 0) {
				try {
					JSONObject returnJson = (JSONObject) jsonArray.get(0);
					if (NsApp.mUserBase != null) {
						NsApp.mUserBase.setMoney(returnJson
								.optLong("money"));
						NsApp.mUserBase.setTokencoin(returnJson
								.optLong("tokencoin"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.MakeToast(e.getMessage());
				}
			}
		} else if ("4300".equals(code)) {
			dialog.dismiss();
			Utils.MakeToast("亲，您已经拥有更高等级的VIP了哦！");
		} else if ("4301".equals(code)) {
			MyDialogs.showBuyWindow(context);
		} else if ("4302".equals(code)) {
			Utils.MakeToast("用户未登录");
		} else {
			Utils.MakeToast("购买失败");
		}
	}

	/**
	 * Views of the VIP dialog, rebound each time showVipBuyWindow runs.
	 */
	private TextView vip_title;
	private TextView vip_my_money;
	private Button open;

	private LinearLayout one_ll, three_ll, six_ll, twelve_ll;

	private TextView one_money_tv, three_money_tv, six_money_tv,
			twelve_money_tv;

	private TextView tv_one_month, tv_tree_month, tv_six_month, tv_twelve_month;

	/**
	 * Handles the four VIP duration rows: changeBackground moves the highlight and month count,
	 * and CHOICE_STATE records the row index. Views with other ids are ignored.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.shop_vip_month_one_ll) {
			/** 将选中的控件置亮,其余的置为默认的 */
			changeBackground(0);
			CHOICE_STATE = ONE_MONTH;
		} else if (view.getId() == R.id.shop_vip_month_three_ll) {
			/** 将选中的控件置亮,其余的置为默认的 */
			changeBackground(1);
			CHOICE_STATE = THREE_MONTH;
		} else if (view.getId() == R.id.shop_vip_month_six_ll) {
			/** 将选中的控件置亮,其余的置为默认的 */
			changeBackground(2);
			CHOICE_STATE = SIX_MONTH;
		} else if (view.getId() == R.id.shop_vip_month_twelve_ll) {
			/** 将选中的控件置亮,其余的置为默认的 */
			changeBackground(3);
			CHOICE_STATE = TWELVE_MONTH;
		}
	}

	/**
	 * 启用座驾
	 * 
	 * @param item
	 */
	private void enableCar(final MyProps item) {
		// Sends the user's token, the item id and type 1 by GET. On code 200 it deactivates every
		// stocktype-6 item before activating this one, so one car stays active locally.
		// NsApp.mUserBase must be non-null here.
		NSAsyncHttpClient client = new NSAsyncHttpClient();
		NSRequestParams params = new NSRequestParams();
		params.put("token", NsApp.mUserBase.getToken());
		params.put("id", item.getId() + "");
		params.put("type", "1");
		client.get("http://api.liveshow.example/user/setcar", params,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Utils.MakeToast("连接超时");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						if (responseString != null) {
							try {
								JSONObject jsonObject = new JSONObject(
										responseString);
								if (jsonObject.optInt("code") == 200) {
									for (MyProps proc : myProps) {
										if (proc.getStocktype() == 6) {
											proc.setIsactive(0);
										}
									}
									item.setIsactive(1);
									notifyDataSetChanged();
								} else {
									Utils.MakeToast("启用座驾失败");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}
				});
	}

	/**
	 * 停用座驾
	 * 
	 * @param item
	 */
	private void disableCar(final MyProps item) {
		// Same request as enableCar with type 0; on code 200 only this item's isactive is cleared
		// and the list refreshes.
		NSAsyncHttpClient client = new NSAsyncHttpClient();
		NSRequestParams params = new NSRequestParams();
		params.put("token", NsApp.mUserBase.getToken());
		params.put("id", item.getId() + "");
		params.put("type", "0");
		client.get("http://api.liveshow.example/user/setcar", params,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Utils.MakeToast("连接超时");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						if (responseString != null) {
							try {
								JSONObject jsonObject = new JSONObject(
										responseString);
								if (jsonObject.optInt("code") == 200) {
									item.setIsactive(0);
									notifyDataSetChanged();
								} else {
									Utils.MakeToast("停用座驾失败");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * Cached child views of one row, stored as the row view's tag.
	 */
	public class CarItemHolder {

		public TextView deadline;
		public ImageView carImage;
		public TextView carName;
		public MyToggleButton carStatus;
		public TextView tvGoBuycar;
		public TextView useTopBtn;// 顶卡
	}

	/**
	 * type 6:座驾 10:情侣卡 11:隐身 12:超管账号
	 * 
	 * @param context
	 * @param item
	 * @param type
	 */
	private void showBuyWindow(Context context, final MyProps item,
			final int type) {
		// Same dialog setup as the VIP dialog. All listeners, the default count list and the price
		// are set up only when a user with a nickname exists; without one the dialog shows the
		// layout's own text and its buttons do nothing.
		final AlertDialog dialog = new AlertDialog.Builder(context,
				R.style.CustomBgTransparentDialog).create();
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		View view = LayoutInflater.from(context).inflate(
				R.layout.replenish_dialog, null);
		WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
		int width_dialog = ((WindowManager) view.getContext()
				.getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();
		/** 设置dialog的宽度为屏幕宽度的十分之九 */
		params.width = (int) (width_dialog / 10f * 9f);
		dialog.getWindow().setAttributes(params);
		window.setContentView(view);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		recieverName = (TextView) view.findViewById(R.id.shop_super_recievername);
		recieverName.setText(item.getGiftname());
		monthly = (TextView) view.findViewById(R.id.shop_super_buymonthly);
		yearly = (TextView) view.findViewById(R.id.shop_super_buyyear);
		buyTime = (TextView) view.findViewById(R.id.shop_super_buytime);
		timeUnit = (TextView) view.findViewById(R.id.shop_super_timeunit);
		buyPrice = (TextView) view.findViewById(R.id.shop_super_buyprice);
		restMoney = (TextView) view.findViewById(R.id.shop_super_restmoney);
		buyBtn = (TextView) view.findViewById(R.id.shop_super_buy);

		buyBtn.setText("立即续费");
		if (NsApp.mUserBase != null && NsApp.mUserBase.getNickname() != null) {
			/** 切换为月份购买 */
			monthly.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Switches only when the unit actually changes, because setSelect resets the
					// count to 1; the price is recomputed either way.
					if (buyUnit == 1) {
						setSelect(0);
					}
					setMoney(item);
				}
			});
			// 切换为年份购买
			yearly.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (buyUnit == 0) {
						setSelect(1);
					}
					setMoney(item);
				}
			});
			// 填充时长列表 默认为月份
			dlist = new ArrayList<String>();
			buyUnit = 0;
			initList(0);

			buyTime.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A new adapter is made for each tap and bound to this item, so a picked count
					// reprices this item.
					adapter = new SuperAccountDialogListViewAdapter(item);
					showSelectList(MyPropsAdapter.this.context, buyTime, adapter);
				}
			});

			// Needs buyTime's current text to parse as an integer, because calcCountinueTime reads
			// it.
			setMoney(item);

			restMoney.setText(NsApp.mUserBase.getMoney() + "");
			buyBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Uses price_long from the last setMoney call. If the balance is short, the
					// recharge dialog opens and this dialog closes.
					if (NsApp.mUserBase.getMoney() >= price_long) {
						// Passes the duration in months, for example 2 years becomes 24.
						BuyTask(item, calcCountinueTime(), type, dialog);
					} else {
						MyDialogs.showBuyWindow(MyPropsAdapter.this.context);
						dialog.dismiss();
					}
				}
			});
		}
	}

	/**
	 * Count options shared by showBuyWindow, setSelect and SuperAccountDialogListViewAdapter.
	 */
	private ArrayList<String> dlist;

	/**
	 * Clears before refilling, so a unit switch replaces the options rather than adding to them:
	 * months give "1" to "11", years give "1" and "2". Any other unit leaves the list unchanged.
	 */
	private void initList(int unit) {
		switch (unit) {
		case 0: // month
			dlist.clear();
			for (int i = 1; i <= 11; i++) {
				dlist.add("" + i);
			}
			break;
		case 1: // year
			dlist.clear();
			for (int i = 1; i <= 2; i++) {
				dlist.add("" + i);
			}
			break;
		}
	}

	private void setMoney(MyProps item) {
		// Total is unit price times months; for example price 300 with years selected and count
		// "2" gives 300 × 24 = 7200.
		price_long = Long.valueOf(item.getPrice()) * calcCountinueTime();
		buyPrice.setText(price_long + "");
	}

	private int calcCountinueTime() {
		// Parses the trimmed count text, which comes from the layout, setSelect or a popup pick;
		// in year mode it is converted to months, so "2" becomes 24.
		int time = Integer.valueOf(buyTime.getText().toString().trim());
		if (buyUnit != 0) { // 年
			time *= 12;
		}
		return time;
	}

	/**
	 * Swaps the highlighted unit button, sets the unit label, resets the count to "1", rebuilds
	 * dlist and refreshes any existing count adapter so an open popup shows the new options.
	 */
	private void setSelect(int state) {
		switch (state) {
		case 0:
			monthly.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.shape_rectangle_cornerandredsolid));
			monthly.setTextColor(context.getResources().getColor(R.color.white));
			yearly.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.shape_rectangle_cornerandgreysolid));
			yearly.setTextColor(context.getResources().getColor(R.color.black));
			timeUnit.setText(context.getResources().getString(R.string.month)); // 月
			buyTime.setText("1");
			buyUnit = 0;
			initList(0);
			if(adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;
		case 1:
			monthly.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.shape_rectangle_cornerandgreysolid));
			monthly.setTextColor(context.getResources().getColor(R.color.black));
			yearly.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.shape_rectangle_cornerandredsolid));
			yearly.setTextColor(context.getResources().getColor(R.color.white));
			timeUnit.setText(context.getResources().getString(R.string.year)); // 年
			buyTime.setText("1");
			buyUnit = 1;
			initList(1);
			if(adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	private void BuyTask(MyProps item, final int time, final int type,
			final AlertDialog dialog) {
		// Request contents depend on type. Type 6 sends gid, buyUnit as "type", and the raw count
		// rather than months. Types 10 and 11 send no parameters. Type 12 sends accountid and the
		// month total. getView passes only 6, 10, 11 or 12.
		NSAsyncHttpClient client = new NSAsyncHttpClient();
		NSRequestParams params = new NSRequestParams();
		String path = "";
		if (type == 6) {
			params.put("gid", item.getGid());
			params.put("type", buyUnit);
			params.put("times", buyTime.getText().toString().trim());
			path = "http://api.liveshow.example/shop/buyCar";
		} else if (type == 10) {
			path = "http://api.liveshow.example/shop/buyLoverCard";
		} else if (type == 11) {
			path = "http://api.liveshow.example/shop/buyStealthCard";
		} else if (type == 12) {
			//超级账号
			params.add("accountid", item.getGid());
			params.add("month", time + "");
			path = "http://api.liveshow.example/shop/buyAccoutid";
		}
		client.get(path, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				if (context != null)
					Utils.MakeToast("网络连接超时");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					int code = jsonObject.optInt("code");
					String message = jsonObject.optString("message");
					// On code 200 it broadcasts a refresh, refreshes the list after 500 ms and
					// closes the dialog; other codes show both the code and the server message.
					if (jsonObject.optInt("code") == 200) {
						AppBroadcastHelper.getInstance().sendBroadcast(
								"action_refersh");
						handler.sendEmptyMessageDelayed(SUCCESS, 500);
						Utils.MakeToast("购买成功!");
						dialog.dismiss();
					} else {
						Utils.MakeToast("操作失败!" + "错误码:" + code + " message:"
								+ message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.MakeToast("购买失败，请重试！");
				}
			}

			@Override
			public void onStart() {
				super.onStart();
			}
		});
	}

	private void showUseTopDialog() {
		// Stored in a field so the handler can close it after useTopCard or getPeriods, and the
		// dismiss listener clears that field.
		topDialog = new AlertDialog.Builder(context,
				R.style.CustomBgTransparentDialog).create();
		topDialog.show();
		topDialog.setCancelable(false);
		topDialog.setCanceledOnTouchOutside(true);
		Window window = topDialog.getWindow();
		View view = LayoutInflater.from(context).inflate(
				R.layout.myprops_usetop_dialog, null);
		WindowManager.LayoutParams params = topDialog.getWindow()
				.getAttributes();
		int width_dialog = ((WindowManager) view.getContext()
				.getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();
		/** 设置dialog的宽度为屏幕宽度的十分之九 */
		params.width = (int) (width_dialog / 10f * 9f);
		topDialog.getWindow().setAttributes(params);
		topDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				topDialog = null;
			}
		});
		window.setContentView(view);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		roomId = (EditText) view.findViewById(R.id.et_rid);
		data = (TextView) view.findViewById(R.id.tv_data);
		period = (TextView) view.findViewById(R.id.tv_period);
		tips = (TextView) view.findViewById(R.id.tv_tips);
		sureBtn = (TextView) view.findViewById(R.id.tv_sure);

		// dateList must be filled before getPeriods reads index 0. The period text, confirm button
		// and tip are filled later by refreshTopCardView once periods arrive.
		getDates();
		getPeriods(dateList.get(0));
		data.setText(dateList.get(0));// 默认选择当天
		dateSelect = 0; // 默认选择第一个 当天
		data.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// After a date is picked, the popup closes and periods are fetched only when the
				// index differs from dateSelect, so picking the same date sends no request.
				myPropsadapter = new MyPropsDiaLVDateAdapter(context, dateList, new CallBack() {
					@Override
					public void doClick(String date, int position) {
						pop.dismiss();
						data.setText(date);
						if(dateSelect != position){
							dateSelect = position;
							Message msg = Message.obtain();
							msg.what = REFRESH_TIMELIST;
							msg.arg1 = position;
							handler.sendMessage(msg);
						}
					}
				});
				showSelectList(context, data, myPropsadapter);
			}
		});
		period.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// No period popup opens until a non-empty period list has been loaded.
				if (timeList == null || timeList.size() == 0)
					return;
				myPropsPeriodAdapter = new MyPropsDiaLVPeriodAdapter(context, timeList, new CallBack() {
					@Override
					public void doClick(String time, int position) {
						pop.dismiss();
						period.setText(time);
					}
				});
				showSelectList(context, period, myPropsPeriodAdapter);
			}
		});
		sureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The confirm button acts only when it is enabled (refreshTopCardView disables it
				// when no period is free), periods exist and a period is shown; an empty room id
				// shows a tip instead of sending.
				if (sureBtn.isEnabled() && timeList != null && timeList.size() != 0 && !TextUtils.isEmpty(period.getText())) {
					String date = data.getText().toString().trim();
					String time = period.getText().toString().trim();
					if (TextUtils.isEmpty(roomId.getText())) {
						tips.setText(context.getResources().getString(R.string.topcard_tips_inputrid));
					} else {
						useTopCard(roomId.getText().toString().trim(), date, time);
					}
				}
			}
		});
	}

	private void useTopCard(String roomId, String date, String time) {
		// Posts rid, date and time, showing the progress dialog on start. Code 200 toasts and
		// posts USETOP_SUCCESS to close the dialog and notify callBack. Code 4101 closes the
		// dialog and passes the raw JSON to TokenHelper. Other results show the server message, or
		// a fallback text when it is empty.
		NSAsyncHttpClient client = new NSAsyncHttpClient();
		NSRequestParams params = new NSRequestParams();
		params.add("rid", roomId);
		params.add("date", date);
		params.add("time", time);
		client.post("http://api.liveshow.example/user/useTopCard", params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
			@Override
			public void onStart() {
				super.onStart();
				showDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonData, BaseResultInfo baseResultInfo) {
				dismissDialog();
				if (baseResultInfo != null && baseResultInfo.getCode() == 200) {
					MyToast.MakeToast(context, "启用成功！");
					handler.sendEmptyMessage(USETOP_SUCCESS);
				} else if (baseResultInfo != null && baseResultInfo.getCode() == 4101) {
					handler.sendEmptyMessage(DISMIS_DIALOG);
					if (!TextUtils.isEmpty(rawJsonData)) {
						new TokenHelper().handlerErrorResponse(context, rawJsonData);
					}
				} else {
					String errorMsg = "";
					if (baseResultInfo != null) {
						errorMsg = baseResultInfo.getMessage();
					}
					errorMsg = TextUtils.isEmpty(errorMsg) ? "数据出错" : errorMsg;
					MyToast.MakeToast(context, errorMsg);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo baseResultInfo) {
				dismissDialog();
				MyToast.MakeToast(context, "网络出错！");
			}

			@Override
			protected BaseResultInfo parseResponse(String rawJsonData, boolean isJsonString) throws Throwable {
				// Returns null when Gson rejects the JSON, so onSuccess then takes the
				// fallback-message branch.
				NSLog.e("sch", "rawJsonData=" + rawJsonData);
				Gson gson = new GsonBuilder().create();
				BaseResultInfo baseResultInfo = null;
				try {
					baseResultInfo = gson.fromJson(rawJsonData, BaseResultInfo.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				return baseResultInfo;
			}
		});
	}

	/**
	 * Fills the two selectable dates, today then tomorrow, as Utils formats them.
	 */
	private void getDates() {
		dateList.clear();
		dateList.add(Utils.getDateOfToday());
		dateList.add(Utils.getDateOfTomorrow());
	}

	/**
	 * Shows the adapter's items in a dropdown popup as wide as the anchor. The popup is focusable,
	 * so outside taps dismiss it. The ColorDrawable background lets it dismiss on outside touch on
	 * older platforms, and the -5 offset moves it up 5 pixels onto the anchor.
	 */
	private void showSelectList(final Context context, final View parent, BaseAdapter adapter) {
		ListView listView = new ListView(context);
		listView.setCacheColorHint(0); // 防止ListView拖动时黑屏
		listView.setVerticalScrollBarEnabled(false);
		listView.setBackgroundColor(context.getResources().getColor(R.color.white));
		listView.setCacheColorHint(0);
		listView.setFooterDividersEnabled(true);
		listView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_rectangle_corner));
		pop = new PopupWindow(listView, parent.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT, true);
		listView.setAdapter(adapter);
		pop.setBackgroundDrawable(new ColorDrawable(0));
		pop.showAsDropDown(parent, 0, -5);

	}

	/**
	 * Posts the date. On code 200 with data, timeList is replaced and REFRESH_TIMEVIEW updates the
	 * dialog on the handler's thread. Code 4101 closes the dialog and hands the raw JSON to
	 * TokenHelper. Any other result, or a network failure, shows a toast and closes the top-card
	 * dialog.
	 */
	private void getPeriods(String date) {
		NSAsyncHttpClient client = new NSAsyncHttpClient();
		NSRequestParams params = new NSRequestParams();
		params.add("date", date);
		client.post("http://api.liveshow.example/user/preUseTopCard", params, new BaseJsonHttpResponseHandler<TimePeriodResult>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonData, TimePeriodResult timePeriodResult) {
				if (timePeriodResult != null && timePeriodResult.getCode() == 200 && timePeriodResult.getData() != null) {
					timeList = timePeriodResult.getData().getTimelist();
					handler.sendEmptyMessage(REFRESH_TIMEVIEW);
				} else if (timePeriodResult != null && timePeriodResult.getCode() == 4101) {
					handler.sendEmptyMessage(DISMIS_DIALOG);
					if (!TextUtils.isEmpty(rawJsonData)) {
						new TokenHelper().handlerErrorResponse(context, rawJsonData);
					}
				} else {
					String errorMsg = "";
					if (timePeriodResult != null) {
						errorMsg = timePeriodResult.getMessage();
					}
					errorMsg = TextUtils.isEmpty(errorMsg) ? "数据出错" : errorMsg;
					MyToast.MakeToast(context, errorMsg);
					handler.sendEmptyMessage(DISMIS_DIALOG);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, TimePeriodResult timePeriodResult) {
				MyToast.MakeToast(context, "网络出错！");
				handler.sendEmptyMessage(DISMIS_DIALOG);
			}

			@Override
			protected TimePeriodResult parseResponse(String rawJsonData, boolean isJsonString) throws Throwable {
				Gson gson = new GsonBuilder().create();
				TimePeriodResult timePeriodResult = null;
				try {
					timePeriodResult = gson.fromJson(rawJsonData, TimePeriodResult.class);
					
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				return timePeriodResult;
			}
		});
	}

	/**
	 * Collects the time text of each loaded period, in list order.
	 */
	private List<String> getStringList() {
		List<String> list = new ArrayList<>();
		for (int i = 0; i < timeList.size(); i++) {
			list.add(timeList.get(i).getTime());
		}
		return list;
	}

	/**
	 * Returns the time of the first period whose status is 0 (free), or "" when the list is null,
	 * empty or has no free entry.
	 */
	private String getDefaultPeriod() {
		if (timeList == null || timeList.size() == 0) {
			return "";
		}
		for (int i = 0; i < timeList.size(); i++) {
			if (timeList.get(i).getStatus() == 0) { // 未占用
				return timeList.get(i).getTime();
			}
		}
		return "";
	}


	/**
	 * Chooses what the period view shows. With a free period, for example statuses [1, 0, 0], the
	 * second entry is shown in black and confirm is enabled. When all are taken, the first entry
	 * is shown grey and confirm is disabled. With no periods, a placeholder is shown and confirm
	 * is disabled.
	 */
	private void refreshTopCardView() {
		if (timeList != null && timeList.size() > 0) {
			String target = getDefaultPeriod();
			if (TextUtils.isEmpty(target)) {
				period.setText(timeList.get(0).getTime());
				period.setTextColor(context.getResources().getColor(R.color.grey_2));
				sureBtn.setEnabled(false);
				tips.setText(context.getString(R.string.topcard_tips_noperiod));
			} else {
				period.setText(target);
				period.setTextColor(context.getResources().getColor(R.color.black));
				sureBtn.setEnabled(true);
				tips.setText(context.getString(R.string.topcard_tips_ensure));
			}
		} else {
			period.setText("23:30-00:00");
			period.setTextColor(context.getResources().getColor(R.color.grey_2));
			sureBtn.setEnabled(false);
			tips.setText(context.getString(R.string.topcard_tips_noperiod));
		}
	}

	private void showDialog() {
		// The progress dialog is created only for an Activity context, then reused on later calls.
		if (dialog == null) {
			if (context instanceof Activity) {
				dialog = Utils.showProgressDialog(context, "启用中...", true);
			}
		}
		if (dialog != null && !dialog.isShowing() && context != null) {
			dialog.show();
		}
	}

	private void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	// 购买时长adapter
	public class SuperAccountDialogListViewAdapter extends BaseAdapter {
		/**
		 * Lists the shared dlist counts, so setSelect's rebuild followed by notifyDataSetChanged
		 * updates an open popup. Picking a count reprices this account.
		 */
		private MyProps account;

		public SuperAccountDialogListViewAdapter(MyProps account) {
			this.account = account;
		}

		@Override
		public int getCount() {
			return dlist == null ? 0 : dlist.size();
		}

		@Override
		public Object getItem(int position) {
			return dlist == null ? null : dlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return dlist == null ? 0 : position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Inflates a new row each time without reusing convertView.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shop_superaccount_dialog_list_item, parent, false);
			TextView name = (TextView) convertView.findViewById(R.id.tv_name);
			name.setText(dlist.get(position));
			name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Closes the popup, writes the picked count into buyTime and recomputes
					// price_long, so the renew button checks the new total.
					pop.dismiss();
					buyTime.setText(dlist.get(position));
					setMoney(account);
				}
			});
			return convertView;
		}
	}

	/**
	 * Implemented by the list's owner to react after a top card has been used successfully.
	 */
	public interface MyPropsCallBack{
		public void onTopCardUsed();
	}
}
