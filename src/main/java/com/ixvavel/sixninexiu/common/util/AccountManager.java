/*
 * Keeps the current user and the login flags as a singleton that is created lazily. The
 * constructor loads the stored user from UserDataBase into NsApp.mUserBase. accountLogin saves the
 * user to the database and sets it in memory. It then writes the login and notification flags
 * through ConfigSpHelper and requests the game version list. LoginOut clears the flags, the
 * in-memory user, the database row, the notifications and all config. isUserLogin checks the
 * in-memory user while getLoginStatus reads the stored flag, so the two answers can differ.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.ConfigSpHelper;
import com.ixvavel.sixninexiu.db.UserDataBase;
import com.ixvavel.sixninexiu.game.GameCenterHelper;

public class AccountManager {

	private static AccountManager loginStatusManager;

	private static Context mContext;
	private ConfigSpHelper mConfigSpHelper = null;
	public static boolean isLogin = false;
	public static boolean isRunning = false;
	public static final int ADVERTISEMENT_TYPE = 99 ;// 广告房间的类型
	/**
	 * Construction reads the stored user, so NsApp.mUserBase is restored from the database the
	 * first time getInstance is called; NsApp.applicationContext must already be set by then.
	 */
	private AccountManager() {
		mContext = NsApp.applicationContext ;
		mConfigSpHelper = ConfigSpHelper.getInstance();
		NsApp.mUserBase = UserDataBase.getInstance(mContext).getUserBase();
	}

	/**
	 * 获取单例，首次调用时创建
	 */
	public static AccountManager getInstance() {
		if (loginStatusManager == null) {
			loginStatusManager = new AccountManager();
		}
		return loginStatusManager;
	}

	/**
	 * 【记录第三方登陆信息】
	 */
	public void accountLogin(UserBase userObj, String logintype, String pwd ,String openid) {
		// A null or empty logintype picks the saveUserBase overload that takes no login type.
		if(TextUtils.isEmpty(logintype)){
			UserDataBase.getInstance(mContext).saveUserBase(userObj, pwd, openid);
		}else{
			UserDataBase.getInstance(mContext).saveUserBase(userObj, logintype, pwd, openid);
		}
		NsApp.mUserBase =userObj;
		UserDataBase.getInstance(mContext).close();
		setLoginStatus(true);
		setNotificationInsideOrOutSide(true);
		GameCenterHelper.loadVersionList(null);//登录之后请求版本信息
	}

	/**
	 * Looks only at the in-memory user, not at the stored flag that getLoginStatus reads.
	 */
	public boolean isUserLogin() {
		if( NsApp.mUserBase == null ){
			return false ;
		}
		return true ;
	}

	public void setLoginStatus(boolean status) {
		mConfigSpHelper.setIsLogin(status);
	}

	public boolean getLoginStatus() {
		return mConfigSpHelper.isLogin();
	}

	public void setNotificationInsideOrOutSide(boolean status) {
		mConfigSpHelper.setNotificationStatus(status);
	}

	public boolean getNotificationInsideOrOutSide() {
		return mConfigSpHelper.getNotificationStatus();
	}

	/**
	 * The stored login flag is cleared first, and clearAll runs last, wiping every ConfigSpHelper
	 * value, including the notification flag.
	 */
	public void LoginOut() {
		setLoginStatus(false);
		isLogin = false ;
		isRunning = false;
		NsApp.mUserBase = null;
		UserDataBase.getInstance(mContext).getUserBase();
		UserDataBase.getInstance(mContext).deleteUserBase();
		UserDataBase.getInstance(mContext).close();
		NsApp.clearNotifications();
		mConfigSpHelper.clearAll();
	}

	public void updateAccountInfo( UserBase base ){
		if( base != null ){
			NsApp.mUserBase = base ;
			// Stealth state and due time are copied into config as well as into the database row.
			mConfigSpHelper.setStealthState(base.getStealthState());
			mConfigSpHelper.setStealthDueTime((base.getStealthDueTime()));
			UserDataBase.getInstance(mContext).updateUserBase(base);
		}
	}

	public void updateAccountToken( String token){
		NsApp.mUserBase.setToken(token);
		UserDataBase.getInstance(mContext).updateUserBase(NsApp.mUserBase);
	}
	
	/**
	 * Writes the in-memory user back through updateAccountInfo, which also refreshes the stealth
	 * values in config.
	 */
	public void exitApp(){
		if( NsApp.mUserBase != null ){
			updateAccountInfo(NsApp.mUserBase);
		}
	}
	
	/**
	 * The user counts as bound only if one is logged in and their phone is non-empty; with no user
	 * it returns false.
	 */
	public boolean isBindMobile(){
		if( NsApp.mUserBase != null && !TextUtils.isEmpty(NsApp.mUserBase.getPhone())){
			return true ;
		}
		return false ;
	}
}
