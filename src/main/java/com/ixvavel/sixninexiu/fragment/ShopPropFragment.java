/*
 * Sells two shop props, an invisibility card and a picture (doubi) card, from buttons in the prop
 * layout. A click sets the price text, fills the title, type, name and image fields through
 * remindData, then opens a confirm dialog that reads those fields. On confirm, buy picks an
 * endpoint by type, checks that a user is logged in, and sends a GET request carrying the user's
 * token. A progress dialog kept in mDialog is shown when the request starts and closed by either
 * callback. A success response updates the shared NsApp.mUserBase state.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.loopj.android.http.TextHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.MyDialogs;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.Utils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * 道具fragment
 */
public class ShopPropFragment extends BaseFragment implements View.OnClickListener
{
	private Dialog mDialog;
	/**
	 * Type codes that remindData stores in type and buy reads to choose the endpoint and which
	 * user state to update.
	 */
	private int HEART_CARD = 1;
	private int INVISIBILITY_CARD = 2;
	private int DOUBI_CARD = 3;
	/**
	 * title, type, name and image keep the values of the last clicked card; remindData sets them
	 * just before showRemindPropWindow reads them.
	 */
	private String title;
	private int type;
	private String name;
	private String image;
	/**
	 * Price text for the dialog; onClick replaces it for each card before the dialog opens.
	 */
	String desc = "30000九币/月";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) 
	{
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	private LinearLayout doutu_layout;
	private void init(View view)
	{
		// Wires both buy buttons to onClick and shows the doutu section only when
		// NsApp.isShowDouTu is set.
		view.findViewById(R.id.invisibility_card_buy).setOnClickListener(this);
		view.findViewById(R.id.doubi_card_buy).setOnClickListener(this);
		doutu_layout = (LinearLayout) view.findViewById(R.id.ll_shop_doutu);
		if(NsApp.isShowDouTu){
			doutu_layout.setVisibility(View.VISIBLE);
		}else {
			doutu_layout.setVisibility(View.GONE);
		}
	}
	@Override
	public void onActivityCreated(android.os.Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		// init needs the inflated view from getView(), so it runs here rather than in onCreate.
		init(getView());
		
	}

	@Override
	public void onClick(View v) 
	{
		if(v.getId() == R.id.invisibility_card_buy)
		{
			// The order matters: desc and remindData must fill the fields first, or the dialog
			// would show the previous card's values.
			desc = "100000九币";
			remindData(R.id.invisibility_card_buy);
			showRemindPropWindow(image,name,desc,title,type);
		}
		else if(v.getId() == R.id.doubi_card_buy)
		{
			desc = "20000九币";
			remindData(R.id.doubi_card_buy);
			showRemindPropWindow(image,name,desc,title,type);
		}
	}
	
	private void remindData(int id)
	{
		// Button ids other than these two leave every field unchanged.
		if(id == R.id.invisibility_card_buy)
		{
			title = "购买隐身卡";
			type = INVISIBILITY_CARD;
			name = "隐身卡";
			image="invisibility";
		}
		else  if(id == R.id.doubi_card_buy)
		{
			title = "购买斗图卡";
			type = DOUBI_CARD;
			name = "斗图卡";
			image="doubi";
		}
	}
	
	private void showRemindPropWindow(String image,String name,String desc,String title,int type)
	{
		// The confirm text argument is not used, and cancel does nothing, so only confirm leads to
		// a purchase.
		Utils.remindShopUserDialogCenter(getActivity(),image,name,desc,title,"","",new Utils.CustomDialogListenner()
		{
			@Override
			public void confirm(String content) 
			{
				buy(type);
			}
			@Override
			public void cancle() 
			{
				
			}
		});
	}
	
	private void buy(final int type)
	{
		// A type that matches no code leaves url as the empty string.
		String url = "";
		if(type == HEART_CARD)
		{
			url = "http://api.showapp.example/shop/buyLoverCard";
		}
		else if(type == INVISIBILITY_CARD)
		{
			url = "http://api.showapp.example/shop/buyStealthCard";
		}
		else if(type == DOUBI_CARD)
		{
			url = "http://api.showapp.example/shop/buyPictureCard";
		}
		
		// The login check runs before any request, so a logged-out user gets only a toast.
		if(NsApp.mUserBase == null)
		{
			Utils.MakeToast("请登录！");
			return;
		}
		NSAsyncHttpClient client = new NSAsyncHttpClient();
		NSRequestParams params = new NSRequestParams();
		
		// The token goes in the query string; params stays empty.
		client.get(url+"?token="+NsApp.mUserBase.getToken(), params, new TextHttpResponseHandler()
		{
			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) 
			{
				Log.e("buyvip","onFailure"+ response);
				if(mDialog != null && mDialog.isShowing())
				{
					mDialog.dismiss();
				}
				Utils.MakeToast("网络连接超时");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) 
			{
				Log.e("NineShow", "ShopPropFragment onSuccess = "+response);
				if(mDialog != null && mDialog.isShowing())
				{
					mDialog.dismiss();
				}
				// The code is compared as a string: "200" is success, "4302" means not logged in,
				// and "4301" opens the buy window. Any other code shows nothing, and a parse error
				// goes to the catch and toasts a failure.
				if(response != null)
				{
					try 
					{
						
						JSONObject obj = new JSONObject(response);
						String code = obj.optString("code");
						if(TextUtils.equals(code, "200"))
						{
							MyToast.MakeToast(getActivity(),"购买成功!");
							if(type == INVISIBILITY_CARD)
							{
								// The invisibility card sets stealth state 1 with due time 30L;
								// the picture card sets picture state, clears dt_ticket and
								// broadcasts "by_doutu_refersh" to listeners.
								NsApp.mUserBase.setStealthState(1);
								NsApp.mUserBase.setStealthDueTime(30L);
							}
							else if(type == DOUBI_CARD)
							{
								NsApp.mUserBase.setPictureState(1);
								NsApp.mUserBase.setDt_ticket("");//购买斗图卡之后，把dt_ticket置为空
								AppBroadcastHelper.getInstance().sendBroadcast("by_doutu_refersh");
							}
						}
						else if(TextUtils.equals(code, "4302"))
						{
							MyToast.MakeToast(getActivity(),"您还没有登录!");
						}
						else if(TextUtils.equals(code, "4301"))
						{
							MyDialogs.showBuyWindow(getActivity());
						}
					} catch (Exception e) 
					{
						e.printStackTrace();
						MyToast.MakeToast(getActivity(),"购买失败，请重试!");
					}
				}
			}

			@Override
			public void onStart() 
			{
				super.onStart();
				// The dialog is stored in mDialog so both result callbacks can dismiss it.
				mDialog = Utils.showProgressDialog(getActivity(), "购买中...", true);
				mDialog.show();
			}
		});
	}

	@Override
	protected View inflate(LayoutInflater inflater) 
	{
		return inflater.inflate(R.layout.shop_prop_layout, null);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public String getFragmentTag() {
		return "道具商城";
	}
}
