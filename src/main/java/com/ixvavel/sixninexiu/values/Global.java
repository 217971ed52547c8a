/*
 * Holds app-wide static values that are not final, so any code may reassign them: a Weixin app id
 * string, charge-type codes, charge-destination codes, an index and three remind-user type codes.
 */
package com.ixvavel.sixninexiu.values;

/**
 * 全局变量
 */
public class Global {

	public static String weixinApp_ID = "YOUR_WEIXIN_APP_ID";
	public static int WEIXIN_CHARGE_TYPE = 126;
	public static int ALIPAY_CHARGE_TYPE = 110;

	public static int CHARGE_TO_MOBILE = 24;
	public static int CHARGE_TO_ZHIFUBAO = 25;
	public static int CHARGE_TO_WEIXIN = 27;
	public static int KuCunIndex = 6;

	public static int REMIND_USER_TYPE_REMIND = 1;
	public static int REMIND_USER_TYPE_WARN = 2;
	public static int REMIND_USER_TYPE_SHOP = 3;

}
