/*
 * Shows special account numbers fetched from a server, grouped by digit count from 3 to 7 and laid
 * out three per list row, and lets the user search them and buy one, for themselves or for another
 * account, for a chosen number of months or years. Each network response goes through handle,
 * which rebuilds the shared list of groups and posts a Handler message whose code is the request
 * type; the Handler then creates or refreshes SuperAccountAdapter and shows or hides the search
 * tip. A row's buy button opens showBuyWindow, whose dialog keeps its views and choices (sendTo,
 * buyUnit, price_long, reciever_accountId) in fragment fields that setMoney, calcCountinueTime and
 * BuyTask read later. After a successful purchase the bought account is removed from the shown
 * list and the full list is fetched again.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.Account;
import com.ixvavel.sixninexiu.bean.Accounts;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.MyDialogs;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.Utils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ShopSuperAccountFragment extends BasePagerFragment{
	

	/**
	 * These codes have the same values as GETACCOUNTLIST and SEARCHACCOUNT, so handle can post its
	 * request type directly as the message code: a full fetch (0) hides the search tip and a
	 * search (1) shows it.
	 */
	private static final int MSG_RESULT_OK=0;
	private static final int MSG_RESULT_SERACH=1;
	/**
	 * MONTH and YEAR are the values buyUnit takes and the indexes passed to setSelect and
	 * initList.
	 */
	private static final int MONTH = 0;
	private static final int YEAR = 1;
	private RelativeLayout ll_search_tip;
	private TextView tv_back;
	private EditText chooseAccount;
	private ImageView search;
	private int screenWidth;
	private ListView lv;
	private Dialog mDialog;
	private Handler handler;
	
	/**
	 * One Accounts entry per non-empty digit-count group, in ascending order. handle clears and
	 * refills this same instance, because SuperAccountAdapter holds a reference to it and must see
	 * the new rows.
	 */
	private ArrayList<Accounts> list;
	/**
	 * Parsed response data, keyed by digit count as a string such as "3".
	 */
	private HashMap<String, ArrayList<Account>> accounts_map;
	private SuperAccountAdapter carListAdapter;
	
	private TextView recieverName;
	/**
	 * 0 means the purchase is for the logged-in user and 1 means it is for the account typed into
	 * recieverAccount. The sendType button toggles it, showBuyWindow resets it, and BuyTask sends
	 * profituid only when it is 1.
	 */
	private int sendTo = 0;
	private TextView sendType;
	private TextView monthly;
	private TextView yearly;
	private TextView buyTime;
	private TextView timeUnit;
	private TextView buyPrice;
	private TextView restMoney;
	private TextView buyBtn;
	/**
	 * Holds MONTH or YEAR. calcCountinueTime uses it to decide whether the chosen quantity is
	 * multiplied by YEARLY.
	 */
	private int buyUnit = 0;
	/**
	 * Choices in the quantity dropdown, filled by initList: "1" to "11" for months, "1" to "2" for
	 * years.
	 */
	private ArrayList<String> dlist;
	private PopupWindow pop;
	private SuperAccountDialogListViewAdapter adapter;
	private EditText recieverAccount;
	private String reciever_accountId;
	private static final int GETACCOUNTLIST=0;
	private static final int SEARCHACCOUNT = 1;
	private int httpType = 0;
	/**
	 * Months per year. It turns a yearly quantity into the month count used for both the price and
	 * the purchase request.
	 */
	private static final int YEARLY = 12;
	/**
	 * Total row count reported by SuperAccountAdapter. It is cached with hasCalculate, and both
	 * are reset by the adapter's constructor and its notifyDataSetChanged.
	 */
	private int count = 0;
	/**
	 * Total price of the current selection, written by setMoney and compared with the user's
	 * balance in BuyTask.
	 */
	long price_long;

	/**
	 * True once getCount has filled sizes and count. While it stays true, getCount returns the
	 * cached count without recomputing.
	 */
	private boolean hasCalculate=false;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		screenWidth=getActivity().getWindowManager().getDefaultDisplay().getWidth();
		// The first fetch waits until the activity exists, because onStart builds its progress
		// dialog from getActivity().
		getSuperAccount();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Handler is built here, on the main thread, so handleMessage runs on the UI thread
		// and already exists when the first response arrives.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The adapter is created on the first result and only notified after that, since
				// it shares the list instance. The tip visibility is still switched when the
				// fragment is detached.
				if (getActivity()!= null){
					if (carListAdapter == null){
						carListAdapter = new SuperAccountAdapter(getActivity(),list);
						lv.setAdapter(carListAdapter);
					}else {
						carListAdapter.notifyDataSetChanged();
					}
				}
				// msg.what is the request type that handle received.
				switch (msg.what) {
				case MSG_RESULT_OK:
					ll_search_tip.setVisibility(View.GONE);
					break;
				case MSG_RESULT_SERACH:
					ll_search_tip.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
				
			}
			
		};
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view =inflater.inflate(R.layout.shop_super_account_layout, null);
		initView(view);
		return view;
	}
	private void initView(View view) {
		ll_search_tip = (RelativeLayout) view.findViewById(R.id.shop_super_search_ll);
		tv_back = (TextView) view.findViewById(R.id.shop_super_search_back);
		chooseAccount = (EditText) view.findViewById(R.id.shop_super_chooseAccount);
		search = (ImageView) view.findViewById(R.id.shop_super_search);
		lv = (ListView) view.findViewById(R.id.shop_superaccount_listView);
		search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String accountId=chooseAccount.getText().toString().trim();
				// A search needs at least three characters after trimming; shorter input only
				// shows a toast.
				if (TextUtils.isEmpty(accountId)||accountId.length()<3) {
					Utils.MakeToast("请输入最少3位的靓号！");
				}else {
					searchAccount(accountId);
				}
				
			}
		});
		tv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The back control leaves search results by reloading the full list, and handle
				// then hides the search tip.
				getSuperAccount();	
			}
		});
	}
	/**
	 * 获取超级靓号数据
	 */
	private void getSuperAccount() {
		NSAsyncHttpClient client = new NSAsyncHttpClient();
		String url="http://api.liveshow.example/shop/accountList";
		client.post(url, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// mDialog is shared by every request in this fragment, so each callback dismisses
				// the dialog stored there most recently.
				mDialog = Utils.showProgressDialog(getActivity(), "靓号信息获取中...", true);
				mDialog.show();
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				// UI work is skipped when the fragment is no longer attached to an activity.
				if (getActivity() == null) {
					return;
				}
				mDialog.dismiss();
				Utils.MakeToast("网络连接超时");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				mDialog.dismiss();
				Log.e("super", "responseString=" + responseString);
				handle(responseString, "获取靓号列表失败，请重试！", GETACCOUNTLIST);
			}
		});
	} 
	/**
	 * 解析靓号列表并按位数分组
	 * @param handleType GETACCOUNTLIST 或 SEARCHACCOUNT
	 */
	private void handle(String responseString, String errorMessage,int handleType) {
		// Only a response with code 200 is processed; any other code leaves the list and adapter
		// unchanged and shows nothing. A body that is not valid JSON raises JSONException, which
		// shows errorMessage.
		try {
			JSONObject jo = new JSONObject(responseString);
			if (jo.optInt("code") == 200) {
				String optInt = jo.optString("data");
				// Reset first, so a missing or empty "data" leaves the map null and takes the
				// empty-result branch below.
				accounts_map = null;
				if (!TextUtils.isEmpty(optInt)) {
					Gson gson = new Gson();
					if (accounts_map != null) {
						accounts_map = null;
					}
					accounts_map = gson.fromJson(optInt, new TypeToken<HashMap<String, ArrayList<Account>>>() {}.getType());
				} 
				if (accounts_map!= null && accounts_map.size() > 0) {
					// An existing list is cleared in place rather than replaced, because the
					// adapter keeps the reference it was given.
					if (list != null) {
						list.clear();
					}else{
						list = new ArrayList<Accounts>();
					}
					// Only keys "3" to "7" are read, so groups come out ordered by digit count,
					// other keys are ignored and empty groups are skipped. For example, data
					// {"5":[a,b],"3":[c]} gives a length-3 group and then a length-5 group.
					for (int bit = 3; bit <=7; bit++) {
						ArrayList<Account> result=accounts_map.get(""+bit);
						if (result != null && result.size() > 0) {
							Accounts accounts = new Accounts();
							accounts.setLength("" + bit);
							accounts.setAccounts(result);
							list.add(accounts);
						}
					}
					// The message is posted even when no key from 3 to 7 matched, and the adapter
					// then shows zero rows.
					handler.sendEmptyMessage(handleType);
				}else {
					// When a full fetch returns nothing, the shown list is emptied. When a search
					// finds nothing, the previous rows stay and only a toast appears.
					if (handleType == GETACCOUNTLIST) {
						Utils.MakeToast("靓号列表为空！");
						if (list != null && carListAdapter != null) {
							list.clear();
							carListAdapter.notifyDataSetChanged();
						}
					}else {
						Utils.MakeToast("没有查找到符合条件的靓号！");
					}
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			Utils.MakeToast(errorMessage);
		}
	}
	/**
	 * Places the accounts of each group three per row, with the rows of all groups following one
	 * another. sizes holds each group's row count, which lets a list position be mapped back to a
	 * group and an offset within it.
	 */
	class SuperAccountAdapter extends BaseAdapter{
		private Context context;
		private ArrayList<Accounts> accounts ;
		private int[] sizes;
		public SuperAccountAdapter(Activity activity,ArrayList<Accounts> list) {
			context = activity;
			accounts = list;
			// hasCalculate and count are fragment fields, so a new adapter has to reset them
			// itself or getCount would return an old total.
			hasCalculate=false;
			count=0;
		}
		/**
		 * Maps a list row to the index of the group that contains it, by adding group row counts
		 * until the running total reaches or passes positionRow. With sizes {2,1,3}: row 0 gives 0
		 * without looping; row 2 reaches exactly 2, so it gives 1; row 4 goes 2, then 3, then 6,
		 * which passes 4, so it gives 2. It depends on getCount having filled sizes first.
		 */
		public int getPosition(int positionRow) {
			int count=0;
			int CF=0;
			while (count != positionRow) {
				if (count < positionRow) {
					count=count+sizes[CF];
					if (count < positionRow) {
						CF++;
						continue;
					}else if (count > positionRow) {
						break;
					}else if (count == positionRow) {
						CF++;
						break;
					}
				}else {
					continue;
				}
			}
			return CF;
		}
		@Override
		public int getCount() {
			NSLog.e("count", "执行了getCount: count="+count+";hasCalculate="+hasCalculate);
			// A group's row count is its size divided by three, rounded up, so 7 accounts take 3
			// rows and 6 take 2. count is the sum over all groups.
			if (!hasCalculate) {
				sizes = new int[accounts.size()];
				for (int i = 0; i < accounts.size(); i++) {
					int size = accounts.get(i).getAccounts().size();
					int mo = 0;
					if (size % 3 > 0) {
						mo = size/3+1;
					}else {
						mo = size/3;
					}
					sizes[i] = mo;
					count=count+mo;
				}
				hasCalculate = true;
			}
			return count;
		}
		@Override
		public void notifyDataSetChanged() {
			// The cache is cleared before notifying, so the ListView's next getCount call
			// recomputes sizes from the changed list.
			hasCalculate = false;
			count = 0;
			super.notifyDataSetChanged();
		}
		@Override
		public Object getItem(int position) {
			// Rows have no backing object, so the row position itself is returned.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return accounts == null?0:position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder =null;
			View view;
			if (convertView == null) {
				mHolder = new ViewHolder();
				view =LayoutInflater.from(context).inflate(R.layout.shop_super_account_item, null);
				mHolder.left=(LinearLayout) view.findViewById(R.id.super_account_item_left);
				mHolder.middle=(LinearLayout) view.findViewById(R.id.super_account_item_middle);
				mHolder.right=(LinearLayout) view.findViewById(R.id.super_account_item_right);
				mHolder.leftView =  view.findViewById(R.id.item_left_view);
				mHolder.midView=   view.findViewById(R.id.item_middle_view);
				mHolder.rightView=view.findViewById(R.id.item_right_view);
				
				// The three cells use the same child ids, so each lookup is limited to its own
				// cell view.
				mHolder.left_superNum=(TextView) mHolder.leftView.findViewById(R.id.shop_super_number);
				mHolder.left_percent=(TextView) mHolder.leftView.findViewById(R.id.shop_super_percent);
				mHolder.left_buybtn=(TextView) mHolder.leftView.findViewById(R.id.shop_super_buybtn);
				
				mHolder.mid_superNum=(TextView) mHolder.midView.findViewById(R.id.shop_super_number);
				mHolder.mid_percent=(TextView) mHolder.midView.findViewById(R.id.shop_super_percent);
				mHolder.mid_buybtn=(TextView) mHolder.midView.findViewById(R.id.shop_super_buybtn);
				
				mHolder.right_superNum=(TextView) mHolder.rightView.findViewById(R.id.shop_super_number);
				mHolder.right_percent=(TextView) mHolder.rightView.findViewById(R.id.shop_super_percent);
				mHolder.right_buybtn=(TextView) mHolder.rightView.findViewById(R.id.shop_super_buybtn);
				view.setTag(mHolder);
			}else {
				mHolder = (ViewHolder) convertView.getTag();
				view=convertView;
			}
			int positionRow = position;
			// Gets the group for this row; num below is the number of rows that belong to earlier
			// groups.
			int pPosition=getPosition(positionRow);
			Accounts accountGroup = accounts.get(pPosition);
			NSLog.e("test", "accounts.get(pPosition)="+accounts.size()+";pPosition="+pPosition);
			ArrayList<Account> account_list=accountGroup.getAccounts();
			int num = 0;
			if (pPosition == 0) {
				num  = 0;
			}else{
				for (int i = 0; i < pPosition; i++) {
					num = num+sizes[i];
				}
			}
			// Converts the list position to a row within the group, and then to that row's first
			// account index. For example, with sizes {2,3}, position 3 is in group 1 with num 2,
			// so it becomes row 1 and positionLeft 3, which shows accounts 3, 4 and 5.
			position = position-num;
			int positionLeft=3*(position);
			// max is the group's last index. The middle and right cells are filled only while
			// their index is at most max; otherwise they are made INVISIBLE, so the row keeps its
			// three-column spacing. In a group of 7, the last row has positionLeft 6 and shows
			// only its left cell.
			int max = account_list.size()-1;
			NSLog.e("sa", "num="+num+";position="+positionRow+";pPosition="+pPosition+";positionLeft="+positionLeft+";max="+max);

			/**
			 * 处理第一个
			 */
			final Account account = account_list.get(positionLeft);
			NSLog.e("account", "第1个条目：判断max="+max);
			mHolder.left_superNum.setText(account.getAccountid());
			mHolder.left_superNum.setBackgroundDrawable(getResources().getDrawable(getBackgroundResouceId(account.getBit())));
			mHolder.left_percent.setText(account.getProfit()+"%");
			// Listeners are set again on every bind, because a recycled row would otherwise still
			// buy the account it showed before.
			mHolder.left_buybtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showBuyWindow(getContext(), account);
				}
			});
			
			/**
			 * 处理第二个
			 */
			if ((positionLeft+1)<=max) {
				final Account account_mid = account_list.get(positionLeft+1);
				// A recycled row may have had this cell hidden by an earlier binding, so it is
				// shown again here.
				if (mHolder.middle.getVisibility() == View.INVISIBLE) {
					mHolder.middle.setVisibility(View.VISIBLE);
				}
				mHolder.mid_superNum.setText(account_mid.getAccountid());
				mHolder.mid_superNum.setBackgroundDrawable(getResources().getDrawable(getBackgroundResouceId(account.getBit())));
				mHolder.mid_percent.setText(account_mid.getProfit()+"%");
				mHolder.mid_buybtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showBuyWindow(getContext(), account_mid);
					}
				});
			}else{
				mHolder.middle.setVisibility(View.INVISIBLE);
			}
			/**
			 * 处理第3个
			 */
			if ((positionLeft+2)<=max) {
				final Account account_right = account_list.get(positionLeft+2);
				// Same restore as for the middle cell.
				if (mHolder.right.getVisibility() == View.INVISIBLE) {
					mHolder.right.setVisibility(View.VISIBLE);
					NSLog.e("account", "INVISIBLE");
				}
				NSLog.e("account", "VISIBLE");
				mHolder.right_superNum.setText(account_right.getAccountid());
				mHolder.right_superNum.setBackgroundDrawable(getResources().getDrawable(getBackgroundResouceId(account.getBit())));
				mHolder.right_percent.setText(account_right.getProfit()+"%");
				mHolder.right_buybtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showBuyWindow(getContext(), account_right);
					}
				});
			}else{
				NSLog.e("account", "positionLeft+2>max设置成INVISIBLE;positionLeft="+positionLeft+";max="+max);
				mHolder.right.setVisibility(View.INVISIBLE);
			}
			return view;
		}
		class ViewHolder{
			LinearLayout left;//左边
			LinearLayout middle;//中间
			LinearLayout right;//右边
			
			View leftView;
			View midView;
			View rightView;
			
			TextView left_superNum;//超级靓号
			TextView left_percent;//赠送货币佣金百分比
			TextView left_buybtn;//购买按钮
			
			TextView mid_superNum;
			TextView mid_percent;
			TextView mid_buybtn;
			
			TextView right_superNum;
			TextView right_percent;
			TextView right_buybtn;
		}
	}
	/**
	 * Maps a digit count from "3" to "7" to a background drawable and returns -1 for any other
	 * number. A non-numeric string makes Integer.valueOf throw NumberFormatException.
	 */
	private int getBackgroundResouceId(String bit) {
		int resId = -1;
		switch (Integer.valueOf(bit)) {
		case 3:
			resId = R.drawable.vip1_background;
			break;
		case 4:
			resId = R.drawable.vip2_background;
			break;
		case 5:
			resId = R.drawable.vip3_background;
			break;
		case 6:
			resId = R.drawable.vip4_background;
			break;
		case 7:
			resId = R.drawable.vip5_background;
			break;
		default:
			break;
		}
		return resId;
	}
	/**
	 * 显示购买超级靓号条目的对话框
	 * @param mContext 上下文
	 * @param account 超级靓号实体
	 */
	private void showBuyWindow(final Context mContext,final Account account) {
		// Each dialog starts as a monthly purchase for the user themselves. These fields are
		// shared with setMoney, calcCountinueTime and BuyTask, so they must be reset here.
		buyUnit = 0;//重置
		sendTo = 0;
		final AlertDialog dialog=new AlertDialog.Builder(mContext,R.style.CustomBgTransparentDialog).create();
		// The dialog is shown first, and its window then gets the custom layout and a width of
		// nine tenths of the display width; a 1080 px display gives 972.
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);
		Window window=dialog.getWindow();
		View view=LayoutInflater.from(mContext).inflate(R.layout.shop_super_account_dialog, null);

		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = (int) ((float)((WindowManager)view.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 10 * 9);
		dialog.getWindow().setAttributes(params);
		window.setContentView(view);
		// Clearing this flag lets the EditText in the custom content bring up the soft keyboard.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		recieverName=(TextView) view.findViewById(R.id.shop_super_recievername);
		recieverAccount=(EditText) view.findViewById(R.id.shop_super_recieveraccount);
		sendType=(TextView) view.findViewById(R.id.shop_super_sendtype);
		monthly=(TextView) view.findViewById(R.id.shop_super_buymonthly);
		yearly=(TextView) view.findViewById(R.id.shop_super_buyyear);
		buyTime=(TextView) view.findViewById(R.id.shop_super_buytime);
		timeUnit=(TextView) view.findViewById(R.id.shop_super_timeunit);
		buyPrice=(TextView) view.findViewById(R.id.shop_super_buyprice);
		restMoney=(TextView) view.findViewById(R.id.shop_super_restmoney);
		buyBtn=(TextView) view.findViewById(R.id.shop_super_buy);
		// Without a logged-in user who has a nickname, the method returns here before any listener
		// is set. Everything below also reads NsApp.mUserBase.
		if (NsApp.mUserBase == null||NsApp.mUserBase.getNickname() == null) {
			return;
		}else{
			recieverName.setText(NsApp.mUserBase.getNickname());
		}
		// Toggles between showing the user's own nickname and an input for another account id,
		// flipping sendTo between 0 and 1. The input is cleared each time it is shown.
		sendType.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (sendTo) {
				case 0:
					recieverName.setVisibility(View.GONE);
					recieverAccount.setVisibility(View.VISIBLE);
					recieverAccount.setText("");
					sendType.setText(getResources().getString(R.string.sendToSelf));
					sendTo=1;
					break;

				case 1:
					recieverName.setVisibility(View.VISIBLE);
					recieverAccount.setVisibility(View.GONE);
					sendType.setText(getResources().getString(R.string.sendToOthers));
					sendTo=0;
					break;
				}
			}
		});
			// setSelect runs only when the unit actually changes; it resets the quantity to 1 and
			// refills dlist. The price is recomputed in either case.
			monthly.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (buyUnit == YEAR) {
						setSelect(0);
					}
					setMoney(account);
				}
			});
		
			yearly.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (buyUnit == MONTH) {
						setSelect(1);
					}
					setMoney(account);
				}
			});
			
			// A fresh dlist is made for each dialog and starts with the month choices.
			dlist = new ArrayList<String>();
			initList(MONTH);
			// A new ListView and PopupWindow are built on each tap and placed under buyTime at its
			// width. The adapter field is replaced too, so setSelect notifies the current
			// dropdown.
			buyTime.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ListView listView = new ListView(getActivity());
					listView.setCacheColorHint(0);
					listView.setVerticalScrollBarEnabled(false);
					listView.setBackgroundColor(getResources().getColor(R.color.white));
					listView.setCacheColorHint(0);
					listView.setFooterDividersEnabled(true);
					listView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable
							.shape_rectangle_corner));
					pop = new PopupWindow(listView,
							buyTime.getWidth(),
							LinearLayout.LayoutParams.WRAP_CONTENT, true);
					adapter = new SuperAccountDialogListViewAdapter(account);
					listView.setAdapter(adapter);
					pop.setBackgroundDrawable(new ColorDrawable(0));
					pop.showAsDropDown(buyTime, 0, -5);
				}
			});
			
			// The first price uses whatever quantity text buyTime has in the layout.
			setMoney(account);
			restMoney.setText(""+NsApp.mUserBase.getMoney());
			//购买
			buyBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A gift first checks through searchAccountId that the receiving account
					// exists, and that method calls BuyTask only on success. A purchase for
					// oneself goes straight to BuyTask and closes the dialog.
					if (sendTo == 1) {//赠送给他人
						reciever_accountId = recieverAccount.getText().toString().trim();
						if (TextUtils.isEmpty(reciever_accountId)) {
							Utils.MakeToast("请输入对方靓号");
							return;
						}else{//请求网络，查询靓号存在否
							searchAccountId(reciever_accountId,account,dialog);
						}
					}else{
						BuyTask(account,calcCountinueTime());
						dialog.dismiss();
					}
				}
			});
	}

	/**
	 * Checks that the receiving account exists before buying. Code "200" closes the buy dialog and
	 * runs BuyTask. Code "4303" shows a reminder and keeps the buy dialog open, so the id can be
	 * corrected. Any other code, a parse error or a failed request closes the buy dialog and shows
	 * a toast.
	 */
	public void searchAccountId(final String reciever_accountId,final Account account,final Dialog dialog) {
		NSAsyncHttpClient client = new NSAsyncHttpClient();
		NSRequestParams params = new NSRequestParams();
		String url="http://api.liveshow.example/shop/searchAccountid";
		params.put("accountid", reciever_accountId);
		client.get(url, params,new TextHttpResponseHandler() {
			
			@Override
			public void onStart() {
				super.onStart();
				mDialog = Utils.showProgressDialog(getActivity(), "查询中...", true);
				mDialog.show();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				mDialog.dismiss();
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				Utils.MakeToast("网络连接超时");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				mDialog.dismiss();
				if (responseString != null) {
					try {
						JSONObject jo = new JSONObject(responseString);
						String message = jo.optString("message");
						String code = jo.optString("code");
						NSLog.e("buyvip", "searchAccountId："+"responseString="+responseString+";msg="+message);
						if ("200".equals(code)) {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							BuyTask(account, calcCountinueTime());
						}else if ("4303".equals(code)) {//数字id查无此人
							Utils.remindUserDialog(getActivity(), "确定", "抱歉，您输入的数字id查无此人！", 1, new Utils.CustomDialogListenner() {
								
								@Override
								public void confirm(String s) {
									
								}
								
								@Override
								public void cancle() {
									
								}
							});
						}else{
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							if (!TextUtils.isEmpty(message)) {
								Utils.MakeToast(message);
							}else {
								Utils.MakeToast("服务端异常！");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						Utils.MakeToast("查询失败，请重试！");
					}
				}else {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					Utils.MakeToast("服务端异常！");
				}
			}
		});
	
	}

	/**
	 * Refills the shared dlist in place, because SuperAccountDialogListViewAdapter reads the field
	 * directly. Any month value other than MONTH or YEAR leaves the list unchanged.
	 */
	private void initList(int month) {
		switch (month) {
		case MONTH:
			dlist.clear();
			for (int i = 1; i <= 11; i++) {
				dlist.add(i+"");
			}
			break;

		case YEAR:
			dlist.clear();
			for (int i = 1; i <= 2; i++) {
				dlist.add(i+"");
			}
			break;
		}
	}
		
	private void setMoney(Account account) {
		// Price is the month count times the account's price parsed as a long; 2 years at a price
		// of 100 gives 24 × 100 = 2400.
		long s = calcCountinueTime()*(Long.valueOf(account.getPrice()));
		price_long = s;
			buyPrice.setText(s+"");
	}
	private int calcCountinueTime() {
		// Parses the quantity shown in buyTime and returns months, so 2 years become 24. Text that
		// is not an integer makes Integer.valueOf throw NumberFormatException.
		int time = Integer.valueOf(buyTime.getText().toString().trim());
		return buyUnit != MONTH ? time*YEARLY : time;
	}
	/**
	 * Dropdown of quantity choices for one account. Tapping an item closes the popup, puts the
	 * value in buyTime and recomputes the price. Item views are inflated new on each call rather
	 * than reused.
	 */
	public class SuperAccountDialogListViewAdapter extends BaseAdapter{
		private Account account;
		public SuperAccountDialogListViewAdapter(Account account) {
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			convertView = LayoutInflater.from(getActivity()).inflate(R.layout
					.shop_superaccount_dialog_list_item, parent, false);
			TextView textView = (TextView) convertView.findViewById(R.id.tv_name);
			textView.setText(dlist.get(position));
			textView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pop.dismiss();
					buyTime.setText(dlist.get(position));
					setMoney(account);
				}
			});
			return convertView;
		}
	}
	/**
	 * 切换月包与年包
	 * @param index
	 */
	private void setSelect(int index) {
		// Swaps the highlighted style, sets the unit label, resets the quantity to 1 so it stays
		// inside the new range, updates buyUnit and refills dlist. An index other than MONTH or
		// YEAR does nothing.
		switch (index) {
		case MONTH:
			monthly.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_cornerandredsolid));
			monthly.setTextColor(getResources().getColor(R.color.white));
			yearly.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_cornerandgreysolid));
			yearly.setTextColor(getResources().getColor(R.color.black));
			timeUnit.setText(getResources().getString(R.string.month));
			buyTime.setText("1");
			buyUnit = MONTH;
			initList(MONTH);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;

		case YEAR:
			monthly.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_cornerandgreysolid));
			monthly.setTextColor(getResources().getColor(R.color.black));
			yearly.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_cornerandredsolid));
			yearly.setTextColor(getResources().getColor(R.color.white));
			timeUnit.setText(getResources().getString(R.string.year));
			buyTime.setText("1");
			buyUnit = YEAR;
			initList(YEAR);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}
	private void BuyTask(final Account account,int month) {

			// Compares the balance with price_long from the last setMoney call. When the balance
			// is short, control goes to MyDialogs.showBuyWindow and no request is sent.
			if (NsApp.mUserBase.getMoney() < price_long) {
				MyDialogs.showBuyWindow(getActivity());
			}else{
				NSAsyncHttpClient client = new NSAsyncHttpClient();
				String url = "http://api.liveshow.example/shop/buyAccoutid";
				NSRequestParams params = new NSRequestParams();
				// month is a count of months, already multiplied by YEARLY for a yearly purchase.
				params.add("accountid", account.getAccountid());
				params.add("month", ""+month);
				if (sendTo == 1) {//赠送给他人，需要传递他人的靓号
					params.add("profituid", reciever_accountId);
				}
				client.get(url, params, new TextHttpResponseHandler() {
					
					@Override
					public void onStart() {
						super.onStart();
						mDialog = Utils.showProgressDialog(getActivity(), "购买中...", true);
						mDialog.show();
					}
					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						if (getActivity() == null) {
							return;
						}
						mDialog.dismiss();
						Utils.MakeToast("网络连接超时");
					}
					
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						mDialog.dismiss();
						Log.e("super", responseString);
						try {
							JSONObject jo = new JSONObject(responseString);
							int code=jo.optInt("code");
							// On code 200 the server's new balance replaces the local one, the
							// bought account is removed from the shown list at once, and the full
							// list is fetched again. The refresh runs only when the response has a
							// "data" object.
							if (jo.optInt("code") == 200) {
								Utils.MakeToast("购买靓号成功！");
								/**
								 * 更新用户余额
								 */
								JSONObject dataJo = jo.optJSONObject("data");
								if (dataJo != null) {
									String money = dataJo.optString("money");
									if (NsApp.mUserBase != null) {
										NsApp.mUserBase.setMoney(Long.valueOf(money));
									}
									/**
									 * 刷新超级靓号列表
									 */
									nativeRefreshSuperAccountList(account);
									getSuperAccount();
									
								}
							}else {
								// 4301 goes to MyDialogs.showBuyWindow, 4302 means not logged in,
								// 409 means the account is already taken, and every other code
								// shows a generic failure.
								if(4301 == code){
										MyDialogs.showBuyWindow(getActivity());
								}else if(4302 == code){
									Utils.MakeToast("用户未登录");
								}else if(409 == code){
									Utils.MakeToast("该靓号已被占用");
								}else {
									Utils.MakeToast("购买失败");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Utils.MakeToast("购买失败，请重试！");
						}
					}
				});
				
			
		}
	}
	/**
	 * 移除购买成功的靓号ID
	 * @param account
	 */
	private void nativeRefreshSuperAccountList(final Account account) {
		// Looks for the group whose length equals the account's bit and removes the account,
		// matched through Account's equals. A group left empty is dropped from the list, the
		// adapter is refreshed, and the loop stops at the first group that held the account.
		for (int i = 0; i < list.size(); i++) {
			Accounts accounts = list.get(i);
			if (accounts.getLength().equals(account.getBit())) {
				if (accounts.getAccounts().contains(account)) {
					accounts.getAccounts().remove(account);
					if (accounts.getAccounts().size() == 0) {
						list.remove(i);
						NSLog.e("ShopSuperAccountFragment","ShopSuperAccountFragment-->nativeRefreshSuperAccountList:移除后无数据了，i="+i+";account="+account.toString());
					}
					carListAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}
	/**
	 * 查询靓号信息
	 */
	private void searchAccount(String accountId) {
		NSAsyncHttpClient client = new NSAsyncHttpClient();
		String url="http://api.liveshow.example/shop/search";
		NSRequestParams params = new NSRequestParams();
		// Results go through handle as SEARCHACCOUNT, so a successful search shows the search tip
		// with its back control.
		params.add("accountid", accountId);
		client.get(url, params,new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				mDialog = Utils.showProgressDialog(getActivity(), "靓号信息获取中...", true);
				mDialog.show();
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				if (getActivity() == null) {
					return;
				}
				mDialog.dismiss();
				Utils.MakeToast("网络连接超时");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				mDialog.dismiss();
				handle(responseString, "搜索靓号失败，请重试！", SEARCHACCOUNT);
			}
		});
	}
	private void getAccountInfos(String accountId) {
		// Without a logged-in user, only a login toast is shown and no request is sent.
		if(NsApp.mUserBase == null){
			Utils.MakeToast("请登录！");
			return;
		}
		NSAsyncHttpClient client = new NSAsyncHttpClient();
		String url="http://api.liveshow.example/shop/getAccountIdInfo";
		NSRequestParams params = new NSRequestParams();
		params.add("accountid", accountId);
		client.get(url, params,new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				mDialog = Utils.showProgressDialog(getActivity(), "正在获取靓号信息...", true);
				mDialog.show();
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				if (getActivity() == null) {
					return;
				}
				mDialog.dismiss();
				Utils.MakeToast("网络连接超时");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				mDialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					// The response is parsed and logged, and nothing else is done with it.
					jsonObject.optString("message");
					NSLog.e("superAccount", "responseString="+responseString);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	@Override
	public String getFragmentTag() {
		// Fixed tag returned for this page.
		return "商城靓号";
	}

}
