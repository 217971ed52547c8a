/*
 * Runs a VIP shop page: a radio group picks one of four tiers and rewrites the prices on four
 * duration tiles, the tiles pick the duration, and the open button starts a purchase for the user
 * or, when the gift box is ticked, for a friend ID. Tier and duration live in CHOICE_MEMBER_STATE
 * and CHOICE_STATE, which the click handlers, the confirm dialog and the result handler read at
 * the moment they run. A self purchase checks the locally held VIP level against the chosen tier,
 * while a gift first looks up the friend's level over HTTP. Both paths end in
 * showChargeSureDialog, whose confirm button calls buyVipTask and then handleCode. The tier list
 * sent to the server comes from a bundled raw JSON resource read in parseData, and its order must
 * match the tier and month indices.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.VipBean;
import com.ixvavel.sixninexiu.bean.VipBean.Vip;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.Logger;
import com.ixvavel.sixninexiu.common.util.MyDialogs;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.sdk.NsLive;

import cz.msebera.android.httpclient.Header;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lives in a pager through BasePagerFragment, with getFragmentTag giving its label, and is itself
 * the click listener for the open button and the four month tiles.
 */
public class ShopVIPFragment extends BasePagerFragment implements OnClickListener {

	private Button open;
	private LinearLayout one_ll;
	private LinearLayout three_ll;
	private LinearLayout six_ll;
	private LinearLayout twelve_ll;
	/**
	 * Filled by parseData with one VipBean per entry of the resource's vip array, in array order;
	 * position i is used for tier index i. It stays null if the resource text is null, the success
	 * flag is false, or parsing throws before the list is created.
	 */
	private ArrayList<VipBean> data;

	/**
	 * Duration price labels; showChargeSureDialog copies their current text, so the dialog price
	 * is whatever the last setMoney call wrote.
	 */
	private TextView one_money_tv;
	private TextView three_money_tv;
	private TextView six_money_tv;
	private TextView twelve_money_tv;

	/**
	 * Title and picture for the chosen tier, rewritten by resetVipIntroduced.
	 */
	private TextView mVipTypetv;
	private ImageView mIdentifyLevelIv;

	// 下方title会员类型
	private final int GOLD = 1;
	private final int WHITE_GOLD = 2;
	private final int DIAMOND = 3;
	private final int SUPREMACY = 4;

	// 价格计算基数
	private final int ONE_MULTIPLE = 1;
	private final int FOUR_MULTIPLE = 4;
	private final int TEN_MULTIPLE = 10;
	private final int TWENTY_MULTIPLE = 20;

	/**
	 * Suffix for each computed price; string concatenation turns the number into text, so 50000 *
	 * 4 shows as 200000九币.
	 */
	private final String NINE_COIN = "九币";

	// 会员月份选择
	private int CHOICE_STATE = 0;
	// 会员类型选择
	private int CHOICE_MEMBER_STATE = 0;
	// 是否赠送uid
	private CheckBox cb_send;
	/**
	 * Friend ID for a gift, read only when cb_send is checked.
	 */
	private EditText et_friendId;

	/**
	 * Month tile indices stored in CHOICE_STATE; they are also the positions looked up in a tier's
	 * month list and the cases in changeBackground and showChargeSureDialog.
	 */
	private final int ONE_MONTH = 0;
	private final int THREE_MONTH = 1;
	private final int SIX_MONTH = 2;
	private final int TWELVE_MONTH = 3;

	/**
	 * Recipient of the current purchase, null for a self purchase; onClick resets it on each open
	 * press. handleCode reads this field, not its parameter, to decide whether to raise the local
	 * VIP level.
	 */
	private String profit_uid;

	// 加载数据
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// parseData needs getResources, so it runs here once the fragment is attached; data is
		// rebuilt each time this runs.
		super.onActivityCreated(savedInstanceState);
		parseData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.shop_vip_fragment, null);
		// Selections go back to the first tier and one month whenever the view is rebuilt,
		// matching the highlight set by changeBackground below.
		CHOICE_STATE = 0;
		CHOICE_MEMBER_STATE = 0;
		// 立即开通
		open = (Button) v.findViewById(R.id.shop_vip_now_open);
		one_ll = (LinearLayout) v.findViewById(R.id.shop_vip_month_one_ll);
		three_ll = (LinearLayout) v.findViewById(R.id.shop_vip_month_three_ll);
		six_ll = (LinearLayout) v.findViewById(R.id.shop_vip_month_six_ll);
		twelve_ll = (LinearLayout) v.findViewById(R.id.shop_vip_month_twelve_ll);

		one_money_tv = (TextView) v.findViewById(R.id.shop_vip_one_montn_money);
		three_money_tv = (TextView) v.findViewById(R.id.shop_vip_three_montn_money);
		six_money_tv = (TextView) v.findViewById(R.id.shop_vip_six_montn_money);
		twelve_money_tv = (TextView) v.findViewById(R.id.shop_vip_twelve_montn_money);
		mVipTypetv = (TextView) v.findViewById(R.id.tv_vip_type);
		mIdentifyLevelIv = (ImageView) v.findViewById(R.id.identify_level);

		cb_send = (CheckBox) v.findViewById(R.id.shop_vip_ischecked);
		et_friendId = (EditText) v.findViewById(R.id.shop_vip_friendid);
		// Must run after the four tiles are looked up, since it colors them.
		changeBackground(CHOICE_STATE);
		initListener();
		initRadioGroupListener(v);
		return v;
	}

	private void initListener() {
		Utils.addRippleEffect(open);
		open.setOnClickListener(this);
		one_ll.setOnClickListener(this);
		three_ll.setOnClickListener(this);
		six_ll.setOnClickListener(this);
		twelve_ll.setOnClickListener(this);
	}

	// 价格条款的处理事件
	private void initRadioGroupListener(View v) {
		// Each tier button sets the prices through the 1-based GOLD..SUPREMACY constants and the
		// 0-based CHOICE_MEMBER_STATE, so tier level = CHOICE_MEMBER_STATE + 1; an unknown ID
		// changes neither but still refreshes the intro.
		RadioGroup g = (RadioGroup) v.findViewById(R.id.shop_vip_radio_group);
		g.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_shop_vip_gold) {
					calculateAndUpdateShopVIPMoney(GOLD);
					CHOICE_MEMBER_STATE = 0;
				} else if (checkedId == R.id.rb_shop_vip_white_gold) {
					calculateAndUpdateShopVIPMoney(WHITE_GOLD);
					CHOICE_MEMBER_STATE = 1;
				} else if (checkedId == R.id.rb_shop_vip_diamond) {
					calculateAndUpdateShopVIPMoney(DIAMOND);
					CHOICE_MEMBER_STATE = 2;
				} else if (checkedId == R.id.rb_shop_vip_supremacy) {
					calculateAndUpdateShopVIPMoney(SUPREMACY);
					CHOICE_MEMBER_STATE = 3;
				}
				// Runs after the state update so the intro follows the tier just chosen.
				resetVipIntroduced();
			}
		});
	}

	// 点击价格相应属性即对相应价格进行处理
	private void calculateAndUpdateShopVIPMoney(int index) {
		// Maps a 1-based tier to its multiplier: gold 1, white gold 4, diamond 10, supremacy 20;
		// any other value leaves the prices unchanged.
		switch (index) {
			case GOLD:
				setMoney(ONE_MULTIPLE);
				break;
			case WHITE_GOLD:
				setMoney(FOUR_MULTIPLE);
				break;
			case DIAMOND:
				setMoney(TEN_MULTIPLE);
				break;
			case SUPREMACY:
				setMoney(TWENTY_MULTIPLE);
				break;
		}
	}

	private void resetVipIntroduced() {
		// Reads CHOICE_MEMBER_STATE, so it must be called after that field is set; values outside
		// 0..3 leave text and image as they were.
		switch (CHOICE_MEMBER_STATE) {
			case 0:
				mVipTypetv.setText("黄金VIP特权");
				mIdentifyLevelIv.setImageResource(R.drawable.shop_vip_gold_introduced);
				break;
			case 1:
				mVipTypetv.setText("白金VIP特权");
				mIdentifyLevelIv.setImageResource(R.drawable.shop_vip_white_gold_introduced);
				break;
			case 2:
				mVipTypetv.setText("钻石VIP特权");
				mIdentifyLevelIv.setImageResource(R.drawable.shop_vip_diamond_introduced);
				break;
			case 3:
				mVipTypetv.setText("至尊VIP特权");
				mIdentifyLevelIv.setImageResource(R.drawable.shop_vip_black_gold_introduced);
				break;
		}
	}

	// 对各个会员的各个月份对应的售价（传入integer类型也不需要在进行强转）
	private void setMoney(int price) {
		// Prices are fixed base amounts times the multiplier, not values from data; for diamond
		// (10) the tiles read 500000, 1350000, 2550000 and 4800000九币. The largest, 480000 * 20 =
		// 9600000, fits in an int.
		one_money_tv.setText(50000 * price + NINE_COIN);
		three_money_tv.setText(135000 * price + NINE_COIN);
		six_money_tv.setText(255000 * price + NINE_COIN);
		twelve_money_tv.setText(480000 * price + NINE_COIN);
	}


	public void parseData() {
		// Reads the bundled shop JSON as text; a null result skips parsing and leaves data
		// untouched.
		InputStream is = getResources().openRawResource(R.raw.shop);
		String contents = Utils.getLineString(is);
		Logger.i("ShopVIPFragment", "content" + contents);
		if (contents != null) {
			try {
				JSONObject rootJson = new JSONObject(contents);
				Boolean success = rootJson.optBoolean("success");
				// Only a true success flag builds the list; otherwise the msg field is shown as a
				// toast.
				if (success) {
					JSONObject retvalJson = rootJson.optJSONObject("retval");
					// If retval is missing the next call throws before data is replaced; if vip is
					// missing, data becomes an empty list and the loop throws; in both cases the
					// catch below only prints the trace.
					JSONArray vipArr = retvalJson.optJSONArray("vip");
					data = new ArrayList<VipBean>();
					for (int i = 0; i < vipArr.length(); i++) {
						JSONObject vipObj = (JSONObject) vipArr.getJSONObject(i);
						VipBean b = new VipBean();
						b.setVipName(vipObj.optString("name"));
						// This id string is what buyVipTask later sends as gid.
						b.setVipType(vipObj.optString("id"));
						// Entries are appended in the order oneMonth, unitprice, threeMonth,
						// sixMonth, twelveMonth, each only when its key has a non-empty value, so
						// an entry's position depends on which keys the resource holds; confirm
						// later picks an entry by month tile index.
						ArrayList<Vip> dd = new ArrayList<Vip>();
						Vip one = b.new Vip();
						String oneMonth = vipObj.optString("oneMonth");
						if (Utils.isNotEmptyString(oneMonth)) {
							one.setMonth("1");
							one.setPrice(oneMonth);
							dd.add(one);
						}

						// unitprice becomes a second one-month entry, placed right after oneMonth.
						Vip onePrice = b.new Vip();
						String unitprice = vipObj.optString("unitprice");
						if (Utils.isNotEmptyString(unitprice)) {
							onePrice.setMonth("1");
							onePrice.setPrice(unitprice);
							dd.add(onePrice);
						}

						Vip three = b.new Vip();
						String threeMonth = vipObj.optString("threeMonth");
						if (Utils.isNotEmptyString(threeMonth)) {
							three.setMonth("3");
							three.setPrice(threeMonth);
							dd.add(three);
						}

						Vip six = b.new Vip();
						String sixMonth = vipObj.optString("sixMonth");
						if (Utils.isNotEmptyString(sixMonth)) {
							six.setMonth("6");
							six.setPrice(sixMonth);
							dd.add(six);
						}

						Vip twelve = b.new Vip();
						String twelveMonth = vipObj.optString("twelveMonth");
						if (Utils.isNotEmptyString(twelveMonth)) {
							twelve.setMonth("12");
							twelve.setPrice(twelveMonth);
							dd.add(twelve);
						}
						b.setVipData(dd);

						data.add(b);
					}

				} else {
					String msg = rootJson.optString("msg");
					Utils.MakeToast(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.shop_vip_now_open) {
			if (getActivity() != null) {

				/**
				 * 两种情况 1.为好友赠送VIP
				 * 2.自己购买VIP，需要校验等级
				 */
				profit_uid = null;//初始化
				// A gift needs a non-empty trimmed friend ID; the level check then waits for the
				// asynchronous lookup in searchAccountId.
				if (cb_send.isChecked()) {
					profit_uid = et_friendId.getText().toString().trim();
					if (TextUtils.isEmpty(profit_uid)) {
						Toast.makeText(getActivity(), "请输入好友的ID", Toast.LENGTH_SHORT).show();
						return;
					}
					searchAccountId(profit_uid);

				} else {
					// Without a logged-in user the level counts as 0, so the flow goes straight to
					// the confirm dialog, whose confirm button then asks for login.
					int viplevel = NsApp.mUserBase != null ? NsApp.mUserBase.getViplevel() : 0;
					/**
					 * 三条规则：
					 * 1.VIP不能买比自身低的
					 * 2.如果之前有一种vip则需提示客户是否覆盖；
					 * 3.如果是无VIP则可直接购买
					 */
					if (viplevel > CHOICE_MEMBER_STATE + 1) {
						// Held level above the chosen one: only a notice, no action; e.g. level 4
						// while picking diamond (state 2, level 3).
						Utils.remindUserDialog(getActivity(), "确定", "亲，您已经拥有更高等级的VIP了哦！", 1, new Utils.CustomDialogListenner() {

							@Override
							public void confirm(String textMsg) {
							}

							@Override
							public void cancle() {
							}
						});
					} else if (viplevel == 0 || viplevel == CHOICE_MEMBER_STATE + 1) {
						// No VIP or the same tier goes straight to confirmation.
						showChargeSureDialog(getActivity(), CHOICE_MEMBER_STATE, CHOICE_STATE, profit_uid);
					} else {
						// Remaining case is a lower nonzero level, e.g. level 2 picking diamond
						// (3); confirmation opens only if the user accepts the replacement.
						Utils.remindUserDialog(getActivity(), "确定", "取消", "新的VIP会替换现有VIP效果，确认操作吗？", 1, new Utils.CustomDialogListenner() {

							@Override
							public void confirm(String textMsg) {
								showChargeSureDialog(getActivity(), CHOICE_MEMBER_STATE, CHOICE_STATE, profit_uid);
							}

							@Override
							public void cancle() {

							}
						});
					}
				}

			}
		} else if (v.getId() == R.id.shop_vip_month_one_ll) {
			// Highlight and stored choice use the same index, so the pink tile is the duration the
			// dialog and purchase will use.
			changeBackground(ONE_MONTH);
			CHOICE_STATE = ONE_MONTH;
		} else if (v.getId() == R.id.shop_vip_month_three_ll) {
			changeBackground(THREE_MONTH);
			CHOICE_STATE = THREE_MONTH;
		} else if (v.getId() == R.id.shop_vip_month_six_ll) {
			changeBackground(SIX_MONTH);
			CHOICE_STATE = SIX_MONTH;
		} else if (v.getId() == R.id.shop_vip_month_twelve_ll) {
			changeBackground(TWELVE_MONTH);
			CHOICE_STATE = TWELVE_MONTH;
		}
	}

	/**
	 * Progress dialog shared by searchAccountId and buyVipTask; each request's onStart replaces
	 * it, and its callbacks dismiss whatever it holds at that time.
	 */
	private Dialog mDialog;

	public void searchAccountId(final String accountid) {

		NSAsyncHttpClient client = new NSAsyncHttpClient();
		NSRequestParams params = new NSRequestParams();
		params.put("accountid", accountid);
		String urlSearchAccountId = "http://api.liveshow.example/shop/searchAccountid";

		// Everything after this runs in the callbacks, which read CHOICE_MEMBER_STATE,
		// CHOICE_STATE and profit_uid when the response arrives, not when the button was pressed.
		client.get(urlSearchAccountId, params, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				mDialog = Utils.showProgressDialog(getActivity(), "查询中...", true);
				mDialog.show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				mDialog.dismiss();
				Utils.MakeToast("网络连接超时");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				mDialog.dismiss();
				if (responseString != null) {
					try {
						JSONObject o = new JSONObject(responseString);
						String message = o.optString("message");
						String code = o.optString("code");
						// Code 200 with a data object compares the friend's vip value with the
						// chosen level; 200 without data does nothing more.
						if ("200".equals(code)) {
							JSONObject retval = o.optJSONObject("data");
							if (retval != null) {
								String vip = retval.optString("vip");
								// An empty vip value means the friend has none, so the purchase
								// goes straight to confirmation.
								if (TextUtils.isEmpty(vip)) {
									showChargeSureDialog(getActivity(), CHOICE_MEMBER_STATE, CHOICE_STATE, profit_uid);
								} else {
									// Integer.valueOf throws on non-numeric text, which the catch
									// turns into the retry toast; a friend at level 2 picking
									// diamond (3) gets the replace prompt, and "0" lands here too,
									// being below every tier level.
									if (Integer.valueOf(vip) < CHOICE_MEMBER_STATE + 1) {
										Utils.remindUserDialog(getActivity(), "确定", "取消", "新的VIP会替换现有VIP效果，确认操作吗？", 1, new Utils.CustomDialogListenner() {

											@Override
											public void confirm(String textMsg) {
												showChargeSureDialog(getActivity(), CHOICE_MEMBER_STATE, CHOICE_STATE, profit_uid);
											}

											@Override
											public void cancle() {

											}
										});
									} else if (Integer.valueOf(vip) > CHOICE_MEMBER_STATE + 1) {
										Utils.remindUserDialog(getActivity(), "确定", "亲，您的好友已经拥有更高等级的VIP了哦！", 1, new Utils.CustomDialogListenner() {

											@Override
											public void confirm(String textMsg) {
											}

											@Override
											public void cancle() {
											}
										});
									} else {
										showChargeSureDialog(getActivity(), CHOICE_MEMBER_STATE, CHOICE_STATE, profit_uid);
									}
								}
							}
						} else if ("4303".equals(code)) {
							// Code 4303 means the ID was not found; only a notice is shown.
							Utils.remindUserDialog(getActivity(), "确定", "抱歉，您输入的数字id查无此人！", 1, new Utils.CustomDialogListenner() {

								@Override
								public void confirm(String textMsg) {
								}

								@Override
								public void cancle() {
								}
							});
						} else {
							// Other codes show the returned message, or a generic error when it is
							// empty.
							if (!TextUtils.isEmpty(message)) {
								Utils.MakeToast(message);
							} else {
								Utils.MakeToast("服务端异常！");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						Utils.MakeToast("查询失败，请重试！");
					}
				} else {
					Utils.MakeToast("服务端异常！");
				}

			}
		});
	}

	//点击立即开通弹出的dialog
	//备注一下：伪控件,请注意需要弹框中的TextView的宽度是整个窗口宽度的十分之八，但是要保证真实像素下也是窗口整个宽度的十分之八
	public void showChargeSureDialog(final Context mContext, int memberState, int MonthState, final String profitUid) {
		// Built in two steps: one inflated layout goes in through setView before show, then the
		// window content is replaced by a second inflation of the same layout, and only that
		// second view gets the texts and listeners.
		final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.CustomBgTransparentDialog).create();
		dialog.setView(((Activity) mContext).getLayoutInflater().inflate(R.layout.shop_vip_dialog, null));
		dialog.show();

		Window dlgwin = dialog.getWindow();
		View view = LayoutInflater.from(mContext).inflate(R.layout.shop_vip_dialog, null);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Width is 8/10 of the default display width in pixels, e.g. 1080 gives 864, applied
		// before setContentView.
		lp.width = (int) ((((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth()) / 10.0f * 8.0f); /// 此处设置宽度
		dialog.getWindow().setAttributes(lp);
		dlgwin.setContentView(view);

		TextView member_tv = (TextView) view.findViewById(R.id.shop_vip_member_tv);//会员等级
		TextView money_tv = (TextView) view.findViewById(R.id.shop_vip_money_tv);//会员等级对应的钱数

		TextView cancle = (TextView) view.findViewById(R.id.cancel);
		TextView confirm = (TextView) view.findViewById(R.id.confirm);

		// memberState and MonthState only pick the labels; the confirm button below reads the
		// fields CHOICE_MEMBER_STATE and CHOICE_STATE instead.
		switch (memberState) {
			case 0:
				member_tv.setText("黄金会员");
				break;
			case 1:
				member_tv.setText("白金会员");
				break;
			case 2:
				member_tv.setText("钻石会员");
				break;
			case 3:
				member_tv.setText("至尊会员");
				break;
		}

		switch (MonthState) {
			case 0:
				// Copies the tile's current text, so the dialog shows the page's price string,
				// e.g. 135000九币/三个月 for gold.
				money_tv.setText(one_money_tv.getText().toString() + "/一个月");
				break;
			case 1:
				money_tv.setText(three_money_tv.getText().toString() + "/三个月");
				break;
			case 2:
				money_tv.setText(six_money_tv.getText().toString() + "/六个月");
				break;
			case 3:
				money_tv.setText(twelve_money_tv.getText().toString() + "/十二个月");
				break;
		}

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
					// Logged in: buys the tier at index CHOICE_MEMBER_STATE with the month string
					// of entry CHOICE_STATE in its list, relying on the list order built in
					// parseData. Not logged in: calls NsLive.loginListener if set, else a toast.
					if (NsApp.mUserBase != null) {
						buyVipTask(data.get(CHOICE_MEMBER_STATE), data.get(CHOICE_MEMBER_STATE).getVipData().get(CHOICE_STATE).getMonth(), profitUid);
					} else if (NsLive.loginListener != null) {
						NsLive.loginListener.stratLogin();
					} else {
						MyToast.makeToastMiddle(mContext, "调起合作方登录");
					}

				}
			}
		});
	}

	private void buyVipTask(final VipBean vipBean, String month, final String profitUid) {
		// Second login check; returns before any request when no user is held.
		if (NsApp.mUserBase == null) {
			Utils.MakeToast("请登录！");
			return;
		}

		NSAsyncHttpClient client = new NSAsyncHttpClient();
		NSRequestParams params = new NSRequestParams();
		params.put("gid", vipBean.getVipType());
		params.put("month", month);
		// profit_uid is added only for a gift, so a self purchase sends just gid and month.
		if (!TextUtils.isEmpty(profitUid)) {
			params.put("profit_uid", profitUid);
		}
		String buyvip = "http://api.liveshow.example/shop/buyvip";

		client.get(buyvip, params, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				Log.e("buyvip", "start");
				mDialog = Utils.showProgressDialog(getActivity(), "购买中...", true);
				mDialog.show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				mDialog.dismiss();
				Utils.MakeToast("网络连接超时");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				mDialog.dismiss();
				// A null body only dismisses the progress dialog; exceptions from parsing or from
				// handleCode end in the retry toast.
				if (responseString != null) {
					try {
						JSONObject o = new JSONObject(responseString);
						String code = o.optString("code");
						handleCode(code, o, vipBean.getVipType());
					} catch (Exception e) {
						e.printStackTrace();
						Utils.MakeToast("购买失败，请重试！");
					}

				}
			}
		});
	}

	private void handleCode(String code, JSONObject o, String type) {
		// On success the balances come from the first element of the data array, only when it is
		// present.
		if ("200".equals(code)) {
			Utils.MakeToast("购买成功");
			JSONArray retval = o.optJSONArray("data");
			if (retval != null && retval.length() > 0) {
				try {
					JSONObject item = (JSONObject) retval.get(0);
					if (NsApp.mUserBase != null) {
						NsApp.mUserBase.setMoney(item.optLong("money"));
						NsApp.mUserBase.setTokencoin(item.optLong("tokencoin"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.MakeToast(e.getMessage());
				}
			}
			// Raises the local VIP level to CHOICE_MEMBER_STATE + 1 only for a self purchase,
			// detected by an empty profit_uid field; a gift leaves the buyer's level unchanged.
			if (NsApp.mUserBase != null && TextUtils.isEmpty(profit_uid)) {
				NsApp.mUserBase.setViplevel(CHOICE_MEMBER_STATE + 1);
			}
		} else if ("4300".equals(code)) {
			// Wording follows the checkbox state when the response arrives.
			if (cb_send.isChecked()) {
				Utils.MakeToast("亲，您的好友已经拥有更高等级的VIP了哦！");
			} else {
				Utils.MakeToast("亲，您已经拥有更高等级的VIP了哦！");
			}
		} else if ("4301".equals(code)) {
			// Code 4301 opens the MyDialogs buy window; 4302 reports not logged in; any other code
			// is a generic failure.
			MyDialogs.showBuyWindow(getActivity());
		} else if ("4302".equals(code)) {
			Utils.MakeToast("用户未登录");
		} else {
			Utils.MakeToast("购买失败");
		}
	}

	//改变选中标签的背景颜色
	@SuppressLint("NewApi")
	private void changeBackground(int index) {
		// Colors the tile at index pink and the other three transparent; an index outside 0..3
		// changes nothing.
		switch (index) {
			case ONE_MONTH:
				one_ll.setBackgroundColor(getActivity().getResources().getColor(R.color.pink));
				three_ll.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
				six_ll.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
				twelve_ll.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
				break;

			case THREE_MONTH:
				one_ll.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
				three_ll.setBackgroundColor(getActivity().getResources().getColor(R.color.pink));
				six_ll.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
				twelve_ll.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
				break;

			case SIX_MONTH:
				one_ll.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
				three_ll.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
				six_ll.setBackgroundColor(getActivity().getResources().getColor(R.color.pink));
				twelve_ll.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
				break;
			case TWELVE_MONTH:
				one_ll.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
				three_ll.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
				six_ll.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
				twelve_ll.setBackgroundColor(getActivity().getResources().getColor(R.color.pink));
				break;
		}
	}

	@Override
	public String getFragmentTag() {
		// Label the pager uses for this page.
		return "商城VIP";
	}

}
