/*
 * Builds a user's personal-center screen. The header shows the avatar, nickname, two balances and
 * a level icon, and a set of menu rows open other screens or ask the user to log in first. Data
 * comes from the shared NsApp.mUserBase, which onResume refreshes through getUserInfo. The
 * response is copied field by field into that object, and the header, stealth row and homepage row
 * are then redrawn from it. The stealth row switches a server-side status through the userstatus
 * endpoint and refetches the user on success. initData must run before initView, and a user-state
 * listener lives from onCreate to onDestroy.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.EditUserInfoActivity;
import com.ixvavel.sixninexiu.activity.MessageCenterActivity;
import com.ixvavel.sixninexiu.activity.NewerTaskActivity;
import com.ixvavel.sixninexiu.activity.ServiceCenterActivity;
import com.ixvavel.sixninexiu.activity.SettingActivity;
import com.ixvavel.sixninexiu.activity.SignActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.SignDataNew;
import com.ixvavel.sixninexiu.bean.SignGiftInfo;
import com.ixvavel.sixninexiu.bean.SignInfoNew;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.UserInfoResult;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.AccountManager;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.SignUtilNew;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.login.IUserManager;
import com.ixvavel.sixninexiu.login.TokenHelper;
import com.ixvavel.sixninexiu.pay.ZhifuActivity;
import com.ixvavel.sixninexiu.sdk.NsLive;
import com.ixvavel.sixninexiu.view.MyToggleButton;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener {

	private boolean isBinding = false;
	public static final long TENTHOUSAND = 10000;  
	
	public static final long A_HUNDRED_MILLION = 100000000;
	
	private ImageView  avatarImageView;
	private TextView mNickName;
	private TextView mNineGoldTv;
	private TextView mNineDotTv;
	private TokenHelper mTokenHelper;
	/**
	 * Placeholder for both balance lines when logged out or when a balance is negative; it is fed
	 * into the same format strings as real values.
	 */
	private String mDefaultWealth = "----";
	private ImageView mUserLevIv;
	private TextView mChargeTv;//充值
	private IUserManager iUserManager;
	private View mSignDotView;//签到小红点
	private View mModifyUserNameIcon;
	private View mNewTaskDotView;
	private View layout_homepage, layout_settings, layout_homepage_divider;
	
	private TextView tv_stealthDueTime;
	private MyToggleButton mytogglebutton;
	private List<SignGiftInfo> gInfts = new ArrayList<SignGiftInfo>();
	/**
	 * dialog is the progress dialog shown by startSignNew while sign data loads; the callbacks
	 * dismiss it only if it is still showing.
	 */
	private Dialog dialog,signDialog;
	private long time;
	/**
	 * Icon resources indexed the same way as itemTitles and the index argument of initItem, filled
	 * by initData.
	 */
	private int[] iconResIDs;
	private String [] itemTitles;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		mTokenHelper = new TokenHelper();
    	// Kept in a field so onDestroy can remove this same instance; it acts only when an account
    	// manager exists and the user is logged out, resetting the header to its logged-out look.
    	iUserManager = new IUserManager() {
			
			@Override
			public void IUserStateChanged() {
				if(NsApp.mAccountManager != null&&!AccountManager.isLogin){
					initNotLoginHeaderView();
				}
			}
		};
		// Registration is skipped if there is no manager; onDestroy checks the same condition
		// before removing.
		if(NsApp.getManager()!=null&&iUserManager!=null){
			NsApp.getManager().add(iUserManager);
		}
       time=System.currentTimeMillis();
    }
	
	
	
	 @Override
	    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	        // initData must come first, because initView calls initItem, which indexes iconResIDs
	        // and itemTitles. view is not declared in this class, so it is inherited from
	        // BaseFragment.
	        initData();
	        initView(view);
	    }
	 
	 @Override
		public void setBroadcastFilter(IntentFilter intentFilter) {
			super.setBroadcastFilter(intentFilter);
			// Adds action_finish to the base class's filter so that onReceive below can react to
			// it.
			intentFilter.addAction("action_finish");			
		}
		
		@Override
		public void onReceive(String action, int type, Bundle bundle) {
			super.onReceive(action, type, bundle);
			// Both action_finish and com.nineshow.logout close the hosting activity. The
			// getActivity checks cover a broadcast that arrives after the fragment has detached.
			if ("action_finish".equals(action)) {	
				if(getActivity()!=null)
					getActivity().finish();
			}else if (action.equals("com.nineshow.logout")){
				if(getActivity()!=null)
					getActivity().finish();
			}
		}
    
    @Override
    protected View inflate(LayoutInflater inflater) {
    	// Inflated with no parent, so the root's layout params are not resolved against a
    	// container.
    	return inflater.inflate(R.layout.fragment_personal, null);
    }
    
    
    private void initData(){
    	
    	// Order fixes the index used by initItem: 0 settings, 1 homepage, 2 message center, 3
    	// charge, 4 shop, 5 car, 6 noble, 7 manager, 8 true love, 9 stealth, 10 service center.
    	// The stealth row never goes through initItem, and index 9 is special-cased there for the
    	// service row.
    	iconResIDs = new int[]{
    			R.drawable.icon_settings,
    			R.drawable.icon_homepage,
    			
    			R.drawable.icon_personal_message_center,
    			R.drawable.icon_personal_charge_center,
    			R.drawable.icon_personal_shop_center,
    			R.drawable.icon_personal_car_center,
    			R.drawable.icon_personal_my_noble,
    			R.drawable.icon_personal_manager,
    			R.drawable.true_love_anchor,
    			
    			R.drawable.icon_personal_stealth,
    			R.drawable.icon_personal_service_center
    	};
    	
    	// The string array must have entries up to index 8, the highest index initItem reads in
    	// its general branch.
    	itemTitles = getResources().getStringArray(R.array.personal_center_item_tilte);
    }
    
    private void initItem(View item,int index){
    	// Index 9 would pick the stealth icon from iconResIDs, so this branch sets the
    	// service-center icon and title text directly. Otherwise both branches do the same work:
    	// add the ripple, set the click listener, and fill the icon and title views.
    	if (index==9) {
    		Utils.addRippleEffect(item);
        	item.setOnClickListener(this);
        	ImageView iconImageView = (ImageView) item.findViewById(R.id.iv_left_icon);
    		iconImageView.setImageResource(R.drawable.icon_personal_service_center);
    		TextView tilteTv = (TextView) item.findViewById(R.id.iv_cell_title);
    		tilteTv.setText("客服中心");
		}else {
			Utils.addRippleEffect(item);
	    	item.setOnClickListener(this);
	    	ImageView iconImageView = (ImageView) item.findViewById(R.id.iv_left_icon);
			iconImageView.setImageResource(iconResIDs[index]);
			TextView tilteTv = (TextView) item.findViewById(R.id.iv_cell_title);
			tilteTv.setText(itemTitles[index]);
		}
    }
    
    /**
     * Unlike the other rows, this one keeps references to its hint text and toggle so that
     * refershStealthView can redraw them later; it is drawn at once from the current user.
     */
    private void initStealthData(View item){
    	Utils.addRippleEffect(item,true);
    	item.setOnClickListener(this);
    	tv_stealthDueTime = (TextView) item.findViewById(R.id.tv_cell_hint);
    	mytogglebutton = (MyToggleButton) item.findViewById(R.id.mytogglebutton);
    	refershStealthView();
    }
    
    /**
     * Maps the stored stealth state onto the toggle and hint. State 1 turns the toggle on and
     * shows the days left, state 2 leaves it off and shows the days left, and state 3 shows the
     * renewal prompt. Any other value, or no user, hides the hint with the toggle off. Must run
     * after initStealthData, because both views are null before it.
     */
    public void refershStealthView(){
    	if (NsApp.mUserBase == null) {
    		tv_stealthDueTime.setVisibility(View.GONE);
    		mytogglebutton.setGiftStatus(false);		
		}else {
    		if(NsApp.mUserBase.getStealthState()==1){
        		mytogglebutton.setGiftStatus(true);
        		// A due time of zero or less hides the hint. A positive one still hides it when
        		// less than a whole day remains, since deadlineStealth truncates: 20 hours ahead
        		// gives 0.
        		if(NsApp.mUserBase.getStealthDueTime() > 0){
        			if(deadlineStealth(NsApp.mUserBase.getStealthDueTime()) <= 0){
        				tv_stealthDueTime.setVisibility(View.GONE);
        			}else{
        				tv_stealthDueTime.setVisibility(View.VISIBLE);
        				tv_stealthDueTime.setText("有效期："+deadlineStealth(NsApp.mUserBase.getStealthDueTime())+"天");
        			}
        		}else {
        			tv_stealthDueTime.setVisibility(View.GONE);
        		}
        	}else if(NsApp.mUserBase.getStealthState()==2){
        		tv_stealthDueTime.setVisibility(View.VISIBLE);
        		// Unlike state 1, only a negative day count hides the hint here, so a card with
        		// less than a day left shows 0 days. A due time of 0 gives a large negative count
        		// and is hidden.
        		if (deadlineStealth(NsApp.mUserBase.getStealthDueTime())<0) {
        			tv_stealthDueTime.setVisibility(View.GONE);
				}else {
					tv_stealthDueTime.setText("有效期："+deadlineStealth(NsApp.mUserBase.getStealthDueTime())+"天");
				}
        		mytogglebutton.setGiftStatus(false);	
        	}else if (NsApp.mUserBase.getStealthState()==3){
        		tv_stealthDueTime.setVisibility(View.VISIBLE);
        		tv_stealthDueTime.setText("已过期,点击续费");
        		mytogglebutton.setGiftStatus(false);	
        	}else {
        		tv_stealthDueTime.setVisibility(View.GONE);
        		mytogglebutton.setGiftStatus(false);	
    		}
		}
    }
    
    //设置个人主页是否显示
   public void refershHomepage(){
	   // layout_homepage is set in initView, so a call made before the view exists returns without
	   // doing anything.
	   if(layout_homepage==null)
		   return;
	   // The homepage row and its divider are shown only for a user whose is_anchor flag is 1.
	   if(NsApp.mUserBase!=null&&NsApp.mUserBase.getIs_anchor()==1){
		   layout_homepage.setVisibility(View.VISIBLE);
		   layout_homepage_divider.setVisibility(View.VISIBLE);
	   }else{
		   layout_homepage.setVisibility(View.GONE);
		   layout_homepage_divider.setVisibility(View.GONE);
	   }
   }
    
    //获取天数
    public int deadlineStealth(long time){
    	// Turns a due time in epoch seconds into whole days left. The cast applies to the seconds
    	// difference, then integer division truncates toward zero. For example, 90000 seconds
    	// ahead gives 90000/24=3750 and 3750/3600=1 day, 50000 ahead gives 0, and 90000 behind
    	// gives -1.
    	return (int) (time-System.currentTimeMillis()/1000) / 24 / 3600;
    }
    
    /**
     * Receives the toggle's current status. The caller must ensure mUserBase is non-null, because
     * the state is read before any null check; onClick does this. In state 1 an on toggle sends
     * switchs=0, and in state 2 an off toggle confirms, then sends switchs=1. In every other state
     * the shop is offered. A failed request restores the toggle to its earlier value.
     */
    public void stealthStateChange(boolean gift){
    	if (NsApp.mUserBase.getStealthState()==1) {
    		// An off toggle in state 1 falls through with no request and no change.
    		if (gift) {
    			NSAsyncHttpClient httpClient = new NSAsyncHttpClient();
    			NSRequestParams requestParams = new NSRequestParams();
    			requestParams.put("switchs", 0);
    			requestParams.put("mac", NsApp.IMEIcode);
    			if (NsApp.mUserBase != null) {
    				requestParams.put("token", NsApp.mUserBase.getToken());
    			}
    			httpClient.get("http://api.live-site.example/user/userstatus", requestParams, new TextHttpResponseHandler() {
    				@Override
    				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    					mytogglebutton.setGiftStatus(true);
    					Utils.MakeToast("网络连接超时");
    				}
    				
    				@Override
    				public void onSuccess(int statusCode, Header[] headers, String responseString) {
    					if (responseString != null) {
    						try {
    							JSONObject jsonObject = new JSONObject(responseString);
    							String code = jsonObject.optString("code");
    							// Only the string code 200 counts as success. The toggle turns off
    							// and getUserInfo refetches the user so the stored state and due
    							// time catch up. Any other code shows the server's message and
    							// keeps the toggle on. A null body does nothing.
    							if (code.equals("200")) {
    								Utils.MakeToast("进入在线状态");
    								getUserInfo();
    								mytogglebutton.setGiftStatus(false);
    							} else {
    								mytogglebutton.setGiftStatus(true);
    								Utils.MakeToast(jsonObject.optString("message"));
    							}
    						} catch (Exception e) {
    							e.printStackTrace();
    							mytogglebutton.setGiftStatus(true);
    							Utils.MakeToast("状态切换失败，请重试");
    						}
    					}
    				}
    			});
			}		
		}else if(NsApp.mUserBase.getStealthState()==2){
			// In state 2 a toggle already showing on is just forced back off, with no request.
			if (gift) {
				mytogglebutton.setGiftStatus(false);
				return;
			}
			// The request is sent only from confirm; cancle leaves the toggle off.
			Utils.remindUserDialog(PersonalCenterFragment.this.getActivity(),  " 隐身状态消费不进入榜单", 1, false, new Utils.CustomDialogListenner() {
				@Override
				public void confirm(String text) {
					NSAsyncHttpClient httpClient = new NSAsyncHttpClient();
	    			NSRequestParams requestParams = new NSRequestParams();
	    			requestParams.put("switchs", 1);
	    			requestParams.put("mac", NsApp.IMEIcode);
	    			if (NsApp.mUserBase != null) {
	    				requestParams.put("token", NsApp.mUserBase.getToken());
	    			}
	    			httpClient.get("http://api.live-site.example/user/userstatus", requestParams, new TextHttpResponseHandler() {
	    				@Override
	    				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
	    					mytogglebutton.setGiftStatus(false);
	    					Utils.MakeToast("网络连接超时");
	    				}
	    				
	    				@Override
	    				public void onSuccess(int statusCode, Header[] headers, String responseString) {
	    					if (responseString != null) {
	    						try {
	    							JSONObject jsonObject = new JSONObject(responseString);
	    							String code = jsonObject.optString("code");
	    							// Mirrors the state 1 success path with opposite values: the
	    							// toggle turns on and the user is refetched.
	    							if (code.equals("200")) {
	    								mytogglebutton.setGiftStatus(true);
	    								Utils.MakeToast("进入隐身状态");
	        							getUserInfo();
	    							} else {
	    								mytogglebutton.setGiftStatus(false);
	    								Utils.MakeToast(jsonObject.optString("message"));
	    							}
	    						} catch (Exception e) {
	    							e.printStackTrace();
	    							mytogglebutton.setGiftStatus(false);
	    							Utils.MakeToast("状态切换失败，请重试");
	    						}
	    					}
	    				}
	    			});
				}
				
				@Override
				public void cancle() {
					mytogglebutton.setGiftStatus(false);
				}
			});
        }else {
        	// Without a usable card, an on toggle is reset. An off toggle leads to a dialog whose
        	// confirm opens the shop.
        	if (gift) {
				mytogglebutton.setGiftStatus(false);
				return;
			}
        	Utils.remindUserDialog(PersonalCenterFragment.this.getActivity(), "您的隐身卡没购买或者已经到期了，现在就去商城购买吧", 3, new Utils.CustomDialogListenner() {
				
				@Override
				public void confirm(String text) {
					mytogglebutton.setGiftStatus(false);
					Intent intent = new Intent(getActivity(), SubPageActivity.class);
					// SubPageActivity gets the fragment class to host through the CLASSFRAMENT
					// extra; toPage 3 rides in the bundle for ShopFragment.
					intent.putExtra("CLASSFRAMENT", ShopFragment.class);
					Bundle bundle = new Bundle();
					bundle.putInt("toPage", 3);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				
				@Override
				public void cancle() {
					mytogglebutton.setGiftStatus(false);
				}
			});		
		}
    }
    
    
    @Override
    public void onPause(){
        super.onPause();
    }
    
    @Override
    public void onDestroy(){
        // Removes the listener added in onCreate, under the same null checks.
        if(NsApp.getManager()!=null&&iUserManager!=null){
            NsApp.getManager().remove(iUserManager);
        }
        // newMsgFlag is static, so clearing it here drops the reference to this fragment's view
        // and makes refreshMsgCount do nothing until initView sets it again.
        newMsgFlag = null;
        super.onDestroy();
    }
	
	
	private void initView(View view){
		// Wires the header, the four shortcut rows and the menu rows; every clickable view goes to
		// onClick, which branches on the view id.
		view.findViewById(R.id.left_btn).setOnClickListener(this);
		view.findViewById(R.id.ll_username_layout).setOnClickListener(this);
		TextView title = (TextView) view.findViewById(R.id.title);
		
		title.setText("个人中心");
		
		avatarImageView = (ImageView) view.findViewById(R.id.imageButton_personal_icon);
		mNickName = (TextView) view.findViewById(R.id.textView_personal_userName);
		mModifyUserNameIcon = view.findViewById(R.id.icon_modify_username);
		mNickName.setOnClickListener(this);
		avatarImageView.setOnClickListener(this);
		mNineGoldTv = (TextView) view.findViewById(R.id.tv_account_nine_gold);
		mNineDotTv = (TextView) view.findViewById(R.id.tv_account_nine_dot);
		mChargeTv = (TextView) view.findViewById(R.id.tv_charge);
		mChargeTv.setOnClickListener(this);
		//用户等级
		mUserLevIv = (ImageView) view.findViewById(R.id.iv_user_level_icon);
		
		//签到小红点
		mSignDotView = view.findViewById(R.id.iv_sign_date_dot_flag);
		//新手任务小红点
		mNewTaskDotView = view.findViewById(R.id.iv_new_account_task_dot_flag);
		
		view.findViewById(R.id.rl_current_access).setOnClickListener(this);
		Utils.addRippleEffect(view.findViewById(R.id.rl_current_access));
		view.findViewById(R.id.rl_my_follow).setOnClickListener(this);
		Utils.addRippleEffect(view.findViewById(R.id.rl_my_follow));
		view.findViewById(R.id.rl_sign_date).setOnClickListener(this);
		Utils.addRippleEffect(view.findViewById(R.id.rl_sign_date));
		view.findViewById(R.id.rl_new_account_task).setOnClickListener(this);
		Utils.addRippleEffect(view.findViewById(R.id.rl_new_account_task));
		//消息中心
		View messageView = view.findViewById(R.id.layout_message_center);
		initItem(messageView,2);
		// The unread marker sits inside the message row, so it is looked up from messageView
		// rather than from the root.
		newMsgFlag = messageView.findViewById(R.id.iv_new_msg_flag);
		//商城中心
		View shopView = view.findViewById(R.id.layout_shop_center);
		initItem(shopView,4);
		//我的道具
		View mypropsView = view.findViewById(R.id.layout_myProps);
		initItem(mypropsView,5);
		//我的贵族
		View guardView = view.findViewById(R.id.layout_my_noble_center);
		initItem(guardView,6);
		//我的管理
		View manageView = view.findViewById(R.id.layout_manage);
		initItem(manageView,7);
		
		//我的隐身
		View stealthView = view.findViewById(R.id.layout_my_stealth);
		initStealthData(stealthView);
		//我要充值
		View chargeView = view.findViewById(R.id.layout_personal_pay);
		initItem(chargeView,3);
		//客服中心
		View serviceView = view.findViewById(R.id.layout_personal_service);
		// Index 9 takes the special branch in initItem, which sets the service icon and title
		// directly.
		initItem(serviceView,9);
		//真爱帮帮忙
		View truelove = view.findViewById(R.id.layout_truelove);
		initItem(truelove,8);
		//个人主页
		layout_homepage = view.findViewById(R.id.layout_homepage);
	    layout_homepage_divider = view.findViewById(R.id.layout_homepage_divider);
		// layout_homepage and its divider stay in fields because refershHomepage changes their
		// visibility later.
		initItem(layout_homepage,1);
		//设置
		layout_settings = view.findViewById(R.id.layout_settings);
		initItem(layout_settings,0);
		
		//刷新签到小红点
		if(NsApp.mUserBase!=null){
			// The sign dot shows when the stored sign date differs from today's formatted date;
			// refershView repeats this same check on every resume.
			if(!Utils.refFormatNowDate().equals(NsApp.getSignDate()))
				mSignDotView.setVisibility(View.VISIBLE);
			else
				mSignDotView.setVisibility(View.GONE);	
		}else{
			mSignDotView.setVisibility(View.GONE);
		}	
	}

	@Override
    public void onResume(){
    	super.onResume();
    	// setPersonalHeader draws from the cached user at once. getUserInfo then fetches fresh
    	// values and redraws the balances when it returns, and refershView updates the dots,
    	// stealth row and homepage row from the cache in between.
    	setPersonalHeader();
    	getUserInfo();
    	refershView();
    }
    
    public void refershView(){
    	//刷新签到小红点
		if(NsApp.mUserBase!=null){
			if(!Utils.refFormatNowDate().equals(NsApp.getSignDate()))
				mSignDotView.setVisibility(View.VISIBLE);
			else
				mSignDotView.setVisibility(View.GONE);	
		}else{
			mSignDotView.setVisibility(View.GONE);
		}
		refreshBindView();
		refreshMsgCount();
		refershStealthView();
		refershHomepage();
    	
    }
    
    private void setPersonalHeader() {
    	NSLog.e("test", "setPersonalHeader");
		// With no user the header takes its logged-out look. Otherwise the avatar loads only when
		// a 120 URL exists, the nickname and edit icon appear, and setWealthView fills in the
		// balances and level.
		if(NsApp.mUserBase==null){
			initNotLoginHeaderView();
		}else{
			if(NsApp.mUserBase.getAvatarUrl120()!=null)
				NsApp.displayImage(avatarImageView, NsApp.mUserBase.getAvatarUrl120());
			NSLog.e("test", "NineShowApplication.mUserBase.getNickname()=" + NsApp.mUserBase.getNickname());
			mNickName.setText(NsApp.mUserBase.getNickname());
			NSLog.e("test", "mNickName.setText(NineShowApplication.mUserBase.getNickname())=" + NsApp.mUserBase.getNickname());
			mModifyUserNameIcon.setVisibility(View.VISIBLE);
			setWealthView();
		}
	}
	
	/**
	 * 设置余额
	 */
	private void setWealthView() {
		if(NsApp.mUserBase == null)
			return ;
	
		// Both labels start as the placeholder and are replaced only for non-negative balances, so
		// a negative value shows the placeholder. Each label then goes through getWealthBuilder.
		String wealth = mDefaultWealth;
		String tokencointString = mDefaultWealth;
		long money = NsApp.mUserBase.getMoney();
		long tokencoin = NsApp.mUserBase.getTokencoin();
		if(money >= 0){
			wealth = getResources().getString(R.string.personal_nine_gold01,NsApp.mUserBase.getMoney() + "");
		}
		
		if (tokencoin >= 0) {
			tokencointString = getResources().getString(R.string.personal_nine_dot,NsApp.mUserBase.getTokencoin() + "");
		}
		
		mNineGoldTv.setText(getWealthBuilder(wealth));
		mNineDotTv.setText(getWealthBuilder(tokencointString));
		//等级&&下一等级所需经验
		NsApp.mUserBase.getNextlevelvalues();

        NsApp.mUserBase.getWealth();

		mUserLevIv.setVisibility(View.VISIBLE);
		// The level icon is chosen by Utils.getUserLevelDrawable from the wealth level.
		mUserLevIv.setImageResource(Utils.getUserLevelDrawable(NsApp.mUserBase.getWealthlevel()));
	}
	
	private SpannableStringBuilder getWealthBuilder(String text) {
		SpannableStringBuilder wealthBuilder = new SpannableStringBuilder(text);
		// The span starts at index 4, so text must hold at least four characters. For a
		// 10-character label, characters 4 to 9 take the nine-gold color and the first four keep
		// the default.
		wealthBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ns_personal_center_nine_gold)), 4, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return wealthBuilder;
	}
	
	/**
	 * Called from the user-state listener and from setPersonalHeader. The balance lines are
	 * written only while the fragment is attached, because getResources needs a host.
	 */
	public void initNotLoginHeaderView() {
		avatarImageView.setImageResource(R.drawable.icon_default_avatar);
		mNickName.setText("尚未登录");
		mModifyUserNameIcon.setVisibility(View.GONE);
		
		if (isAdded()) {
			mNineGoldTv.setText(getResources().getString(R.string.personal_nine_gold01,mDefaultWealth));
			mNineDotTv.setText(getResources().getString(R.string.personal_nine_dot,mDefaultWealth));
		}
		
	}

	@Override
	public void onClick(View v) {
		// Utils.isNotClickable gates every click, and a detached fragment ignores clicks because
		// most branches need getActivity().
		if (Utils.isNotClickable()||getActivity()==null) {
			return;
		}
		
		int id = v.getId();
		if (id == R.id.left_btn) {
			if(getActivity()!=null)
			    getActivity().finish();
		} else if (id == R.id.imageButton_personal_icon) {
			// Rows that need an account check mUserBase first. Some show a toast and call
			// startBDLoginActivity, while others call NsLive.loginListener directly, which does
			// the same thing without the toast.
			if (NsApp.mUserBase == null) {
				Utils.MakeToast("请先登陆");
				startBDLoginActivity();
			} else {
				startEditUserInfoActivity();
			}
		} else if (id == R.id.tv_charge) {
			if (NsApp.mUserBase == null) {
				Utils.MakeToast("请先登陆");
				startBDLoginActivity();
			} else {
				startActivity(new Intent(getActivity(), ZhifuActivity.class));
			}
		} else if (id == R.id.ll_username_layout) {
			//进入个人资料 
			startEditUserInfoActivity();
		} else if (id == R.id.layout_truelove) {
			if (NsApp.mUserBase==null) {
				Utils.MakeToast("请先登陆");
				startBDLoginActivity();
			}else{
				Intent intent = new Intent(getActivity(), SubPageActivity.class);
				intent.putExtra("CLASSFRAMENT", TrueLoveAnchorFragment.class);
				startActivity(intent);
			}
		} else if (id == R.id.rl_current_access) {
			//进入我的阅读
			startReadFragment();
		} else if (id == R.id.rl_my_follow) {
			//进入我的关注
			startSubscribeFragment();
		} else if (id == R.id.rl_sign_date) {
			//进入签到
			if (NsApp.mUserBase == null) {
				Utils.MakeToast("请先登陆");
				startBDLoginActivity();
			} else {
				startSignNew();
			}
		} else if (id == R.id.rl_new_account_task) {
			//进入新手任务
			if (NsApp.mUserBase==null) {
				startBDLoginActivity();
			}else {
				startNewerTaskActivity();
			}
		} else if (id == R.id.layout_homepage) {
            //开启个人主页
			Intent intent=new Intent(getActivity(), SubPageActivity.class);
			// The row is visible only after refershHomepage saw a user with is_anchor 1; the uid
			// is passed as a string extra.
			intent.putExtra("CLASSFRAMENT", PersonalHomePageFragment.class);
			Bundle b=new Bundle();
			b.putString("uid",NsApp.mUserBase.getUid()+"");
			intent.putExtras(b);
			startActivity(intent);
		} else if (id == R.id.layout_message_center) {
			startActivity(new Intent(getActivity(),MessageCenterActivity.class));
			//统一消息中心　点击后就认为已读．直接清除未读消息记数.
			NsApp.unreadActivities = 0;
			NsApp.unreadAnchors   = 0;
		} else if (id == R.id.layout_shop_center) {
			if (NsApp.mUserBase==null) {
				startBDLoginActivity();
			}else {
				startShopCenter();
			}
		} else if (id == R.id.layout_myProps) {
			if (NsApp.mUserBase==null) {
				if(NsLive.loginListener!=null)
					NsLive.loginListener.stratLogin();
			}else {
				startMyPropsFragment();
			}
		} else if (id == R.id.layout_my_noble_center) {
			if (NsApp.mUserBase==null) {
				if(NsLive.loginListener!=null)
					NsLive.loginListener.stratLogin();
			}else {
				startMyGuardFragment();
			}
		} else if (id == R.id.layout_manage) {
			if (NsApp.mUserBase==null) {
				if(NsLive.loginListener!=null)
					NsLive.loginListener.stratLogin();
			}else {
				startMyManagerFragment();
			}
		} else if (id == R.id.layout_my_stealth) {
			if (NsApp.mUserBase == null) {
				Utils.MakeToast("请先登陆");
				startBDLoginActivity();
			} else {
				// The toggle's current status is passed, not the desired one; stealthStateChange
				// picks the request from it and the stored stealth state.
				stealthStateChange(mytogglebutton.getStatus());
			}
		} else if (id == R.id.layout_personal_pay) {
			if (NsApp.mUserBase == null) {
				Utils.MakeToast("请先登陆");
				startBDLoginActivity();
			} else {
				startActivity(new Intent(getActivity(), ZhifuActivity.class));
			}
		} else if (id == R.id.layout_personal_service) {
			startActivity(new Intent(getActivity(), ServiceCenterActivity.class));
		} else if (id == R.id.layout_settings) {
			startActivity(new Intent(getActivity(), SettingActivity.class));
		}
	}

	//获取最新用户信息
		public void getUserInfo(){
			// Does nothing when logged out. Otherwise fetches the user with the stored token and
			// merges chosen fields into the existing NsApp.mUserBase object. Balances are redrawn
			// after success or failure while the fragment is still attached.
			if (NsApp.mUserBase == null) {
				return;
			}
			NSAsyncHttpClient client = new NSAsyncHttpClient();
			client.setTimeout(1000);
			NSRequestParams params = new NSRequestParams();
			params.put("token", NsApp.mUserBase.getToken());
			client.get("http://api.live-site.example/user/getuserinfo", params, new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String result) {
					if (result != null) {
						Gson mGson = new Gson();
						try {
							UserInfoResult mSendBulletinResultBean = mGson.fromJson(result, UserInfoResult.class);
							if (mSendBulletinResultBean != null && mSendBulletinResultBean.getData() != null) {
								// Code 4101 carries a replacement token. A non-empty one is saved
								// through the account manager, and an empty one shows a toast. In
								// both cases no user fields are copied, and the return skips
								// setWealthView.
								if (mSendBulletinResultBean.getCode() == 4101) {
									if(!TextUtils.isEmpty(mSendBulletinResultBean.getData().getToken())){
										String wtoken = mSendBulletinResultBean.getData().getToken();
										NsApp.mAccountManager.updateAccountToken(wtoken);
									}
									else{
										MyToast.MakeToast(NsApp.applicationContext,"token服务器异常");
									}
									return;
								} else {
									  NSLog.e("not  error-------");
									  // Only the fields below are copied; nickname, token and
									  // other fields already in mUserBase stay as they were.
									  UserBase userbase=  mSendBulletinResultBean.getData();
									  
									  NsApp.mUserBase.setMoney( userbase.getMoney());//余额
									  NsApp.mUserBase.setWealth(userbase.getWealth());//财富
									  NsApp.mUserBase.setTokencoin(userbase.getTokencoin());//彩果
									  NsApp.mUserBase.setNextlevelvalues (userbase.getNextlevelvalues()); //下一等级的经验值
									  NsApp.mUserBase.setStealthState (userbase.getStealthState()); //隐身状态
									  NsApp.mUserBase.setStealthDueTime (userbase.getStealthDueTime());//隐身到期时间
									  NsApp.mUserBase.setWealthlevel (userbase.getWealthlevel()); //财富等级
									  NsApp.mUserBase.setRid (userbase.getRid());  //房间标识
									  NsApp.mUserBase.setIs_anchor (userbase.getIs_anchor());  //主播标识 1是
									  NsApp.mUserBase.setVipId (userbase.getVipId());  //vipId
									  NsApp.mUserBase.setPhone (userbase.getPhone());  //手机
									  NsApp.mUserBase.setIsCharge (userbase.getIsCharge());  //首冲礼包标识
									 if(userbase.getAvatarUrl120()!=null)
											NsApp.displayImage(avatarImageView, userbase.getHeadimage120());
									   // The stealth and homepage rows are redrawn here because
									   // the copied fields include their inputs.
									   refershStealthView();
									   refershHomepage();//设置个人主页信息
								}
							}
						} catch (Exception e) {
							  // Any exception during parsing or copying passes the raw body to
							  // TokenHelper, together with the current activity.
							  NSLog.e("error-------");
							if (mTokenHelper != null) {
								mTokenHelper.handlerErrorResponse(getActivity(), result);
							}
						}
					}
					// Reached after a null body, a non-4101 reply or an exception; isAdded guards
					// the getResources calls inside setWealthView.
					if(isAdded())
			    	    setWealthView();
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString,
									  Throwable throwable) {
					if(isAdded())
			    	    setWealthView();
				}
			});
		}
	  
	
	public void startEditUserInfoActivity() {
		startActivity(new Intent(getActivity(), EditUserInfoActivity.class));
	}
	
	public void startShopCenter() {
		Intent intent = new Intent(getActivity(), SubPageActivity.class);
		intent.putExtra("CLASSFRAMENT", ShopFragment.class);
		startActivity(intent);
	}
	
	public void startReadFragment() {
		Intent intent=new Intent(getActivity(),SubPageActivity.class);
		intent.putExtra("CLASSFRAMENT", ReadFragment.class);
		startActivity(intent);
	}
	
	public void startNewerTaskActivity(){
		Intent intent = new Intent(getActivity(), NewerTaskActivity.class);
		startActivity(intent);
	}
	
	public void startSubscribeFragment() {
		Intent intent=new Intent(getActivity(),SubPageActivity.class);
		intent.putExtra("CLASSFRAMENT", SubscribeFragment.class);
		startActivity(intent);
	}
	
	public void startMyCarportFragment() {
		Intent intent=new Intent(getActivity(),SubPageActivity.class);
		intent.putExtra("CLASSFRAMENT", MyCarportFragment.class);
		startActivity(intent);
	}
	
	public void startMyGuardFragment() {
		Intent intent=new Intent(getActivity(),SubPageActivity.class);
		intent.putExtra("CLASSFRAMENT", NewMyGuardFragment.class);
		startActivity(intent);
	}
	
	public void startBDLoginActivity() {
		if(NsLive.loginListener!=null)
			NsLive.loginListener.stratLogin();
	}
	
	public void startSignNew() {
		// Cached sign data on mUserBase is reused unless the last fetch failed and set
		// sign_getSignInfo_flag. Otherwise a progress dialog is shown while SignUtilNew fetches
		// fresh data.
		if(NsApp.mUserBase != null && NsApp.mUserBase.mSignDataNew != null && !NsApp.sign_getSignInfo_flag){
			startSignNewActivity(NsApp.mUserBase.mSignDataNew);
		}else{
			dialog = Utils.showProgressDialog(getActivity(),"获取签到信息中..",true);
			dialog.show();
			SignUtilNew.getInstance().getSignInfo(new SignUtilNew.RequestCallBack() {
				
				@Override
				public void onSuccess(SignInfoNew sin) {
					if(dialog.isShowing())
			    		dialog.dismiss();
					// The data is cached on the user and the sign screen opens only when data
					// arrived and an activity still exists. The flag is cleared either way, so the
					// next tap may use the cache.
					if(sin != null && sin.data != null && getActivity() != null){
						if(NsApp.mUserBase != null)
							NsApp.mUserBase.mSignDataNew = sin.data;
						startSignNewActivity(sin.data);
					}
					NsApp.sign_getSignInfo_flag = false;
				}
				
				@Override
				public void onFailure() {
					if(dialog.isShowing())
			    		dialog.dismiss();
					// Setting the flag makes the next tap fetch again instead of reading the
					// cached data.
					NsApp.sign_getSignInfo_flag = true;
				}
			});
		}
	}
	public void startSignNewActivity(SignDataNew sdn) {
		Intent intent = new Intent(getActivity(), SignActivity.class);
		Bundle b = new Bundle();
		// SignActivity receives the data as a Serializable extra under SignCellInfo, so
		// SignDataNew must stay Serializable.
		b.putSerializable("SignCellInfo", sdn);
		intent.putExtras(b);
		startActivity(intent);
	}
	
	public void startMyPropsFragment() {
		Intent intent = new Intent(getActivity(), SubPageActivity.class);
		intent.putExtra("CLASSFRAMENT", MyPropsFragment.class);
		startActivity(intent);
	}
	
	public void startMyManagerFragment() {
		Intent intent = new Intent(getActivity(), SubPageActivity.class);
		intent.putExtra("CLASSFRAMENT", MyManagementFragment.class);
		startActivity(intent);
	}
	
	@Override
	protected boolean containTitleBar() {
		// The layout carries its own title bar, which initView sets up with left_btn and title.
		return false;
	}

	@Override
	public String getFragmentTag() {
		return "个人中心";
	}
	
	private void refreshBindView() {
	}
	
	/*消息中心未读标记*/
	private static View newMsgFlag;

	/**
	 * 是否存在未读消息
	 */
	public static void refreshMsgCount() {
		// Static so it can be called without an instance; it acts only while a live view has set
		// newMsgFlag.
		if (newMsgFlag != null) {
			// The marker is hidden with INVISIBLE, which keeps its space, when the two counters
			// sum to zero or less. One unread activity and no anchor message gives a sum of 1 and
			// shows it.
			if((NsApp.unreadActivities+NsApp.unreadAnchors)<=0){
				newMsgFlag.setVisibility(View.INVISIBLE);
			}else{
				newMsgFlag.setVisibility(View.VISIBLE);
			}
		}
	}



	@Override
	public boolean registerReceiver() {
		// Returning true asks the base class to register the receiver whose broadcasts reach
		// onReceive.
		return true;
	}
}
