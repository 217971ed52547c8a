/*
 * Holds an integer error code and turns codes into Chinese user messages shown as toasts. The
 * constants cover three HTTP statuses and the app's 41xx to 44xx codes that LoginRequest and
 * LoginUtil report. getErrorCodeMsg maps each code to a text. The showErrorToast overloads choose
 * between that text and a server-supplied message, then post the toast to the UI thread.
 */
package com.ixvavel.sixninexiu.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixvavel.sixninexiu.common.util.Utils;

public class ServerException{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Set once by the constructor and read only through getErrorCode.
	 */
	private int errorCode;
	public ServerException(int errorCode){
		this.errorCode = errorCode;
	}
	
	// 参数有误。HTTP 400
	public static final int ERROR_CODE_400 = 400;
	// 参数有误。HTTP 401
	public static final int ERROR_CODE_401 = 401;
	// json 格式错误。HTTP 413
	public static final int ERROR_CODE_413 = 413;
	
	// 用户未登录。4100
	public static final int ERROR_CODE_4100 = 4100;
	// 用户未登录。4101
	public static final int ERROR_CODE_4101 = 4101;
	//4110	输入的用户名或密码不能为空。
	public static final int ERROR_CODE_4110 = 4110;
	//4111 	用户名或密码错误。
	public static final int ERROR_CODE_4111 = 4111;
	//4112	用户帐号被冻结。
	public static final int ERROR_CODE_4112 = 4112;
	//4113	用户帐号被封停。
	public static final int ERROR_CODE_4113 = 4113;
	//4114	帐号安全码不匹配
	public static final int ERROR_CODE_4114 = 4114;
	//4115	帐号登录token不匹配。
	public static final int ERROR_CODE_4115 = 4115;
	//4116	帐号已在其它设备登录
	public static final int ERROR_CODE_4116 = 4116;
	//4120	信息不存在。
	public static final int ERROR_CODE_4120 = 4120;
	//4121	信息已经存在。
	public static final int ERROR_CODE_4121 = 4121;
	//4122	验证不通过。
	public static final int ERROR_CODE_4122 = 4122;
	//4123	文件上传失败。
	public static final int ERROR_CODE_4123 = 4123;
	//4124	文件删除失败。
	public static final int ERROR_CODE_4124 = 4124;
	//4125	余额不足。
	public static final int ERROR_CODE_4125 = 4125;
	//4126	输入的用户名错误，请输 入帐号由英文字母或数字组成，长度在4～16位之间
	public static final int ERROR_CODE_4126 = 4126;
	//4127	密码长度要在4-16之间
	public static final int ERROR_CODE_4127 = 4127;
	//4130	Json对象转换失败。
	public static final int ERROR_CODE_4130 = 4130;
	//4200	无视频流可获取。
	public static final int ERROR_CODE_4200 = 4200;
	//4201	网络连接失败。
	public static final int ERROR_CODE_4201 = 4201;
	//4400	当前网络不可用，请检查您的网 络
	public static final int ERROR_CODE_4400 = 4400;

	public int getErrorCode() {
		return errorCode;
	}
	
	/**
	 * 显示内部异常消息
	 * @param context
	 * @param errorCode
	 */
	public static void showErrorToast(final Context context,int errorCode){
		// context must be an Activity, since it is cast to post the toast on the UI thread, and a
		// null context shows nothing. The text here comes only from the code table.
		final String errorCodeMsg = getErrorCodeMsg(errorCode);
		if(context!=null){
			((Activity) context).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(context,errorCodeMsg, Toast.LENGTH_LONG).show();
				}
			});
		}

	}
	
	/**
	 * 显示服务器返回异常消息
	 * @param context
	 * @param errorCode
	 * @param message
	 */
	public static void showErrorToast(final Context context,final int errorCode,final String message){

		// A non-empty server message replaces the table text, and the toast shows both the code
		// and the chosen text. For example, code 4111 with an empty message shows 4111 beside the
		// table's text for it.
		String errorCodeMsg = getErrorCodeMsg(errorCode);
		if(!TextUtils.isEmpty(message)){
			errorCodeMsg = message;
		}
		final String errorMsg = errorCodeMsg;
		if(context!=null){
			((Activity) context).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(context, "错误码 ："+errorCode+"   错误信息 = " + errorMsg, Toast.LENGTH_LONG).show();
				}
			});
		}

	}



	/**
	 * 显示服务器返回异常消息
	 * @param context
	 * @param errorCode
	 * @param message
	 * @param st
	 */
	public static void showErrorToast(final Context context,final int errorCode, String message,String st){

		// Picks the text the same way as the three-argument overload, but shows only that text
		// through Utils.MakeToast, without the code.
		String errorCodeMsg = getErrorCodeMsg(errorCode);
		if(!TextUtils.isEmpty(message)){
			errorCodeMsg = message;
		}

		final String errorMsg = errorCodeMsg;
		if(context!=null){
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					 Utils.MakeToast(errorMsg);
				}
			});
		}

	}
	
	/**
	 * Codes not in the switch, including any other server code, fall back to the default
	 * connection-failed text. 400 and 401 share one text, and so do 4100 and 4101.
	 */
	public static String getErrorCodeMsg(int errorCode){
		String errorCodeMsg="连接失败";
		switch (errorCode) {
		case ERROR_CODE_400:
		case ERROR_CODE_401:
			errorCodeMsg = "参数有误";
			break;
		case ERROR_CODE_413:
			errorCodeMsg = "json 格式错误";
			break;
		case ERROR_CODE_4100:
		case ERROR_CODE_4101:
			errorCodeMsg = "用户未登录";
			break;
		case ERROR_CODE_4110:
			errorCodeMsg = "输入的用户名或密码不能为空";
			break;
		case ERROR_CODE_4111:
			errorCodeMsg = "用户名或密码错误";
			break;
		case ERROR_CODE_4112:
			errorCodeMsg = "用户帐号被冻结";
			break;
		case ERROR_CODE_4113:
			errorCodeMsg = "用户帐号被封停";
			break;
		case ERROR_CODE_4114:
			errorCodeMsg = "帐号安全码不匹配";
			break;
		case ERROR_CODE_4115:
			errorCodeMsg = "帐号登录token不匹配";
			break;
		case ERROR_CODE_4116:
			errorCodeMsg = "帐号已在其它设备登录";
			break;
		case ERROR_CODE_4120:
			errorCodeMsg = "信息不存在";
			break;
		case ERROR_CODE_4121:
			errorCodeMsg = "信息已经存在";
			break;
		case ERROR_CODE_4122:
			errorCodeMsg = "验证不通过";
			break;
		case ERROR_CODE_4123:
			errorCodeMsg = "文件上传失败";
			break;
		case ERROR_CODE_4124:
			errorCodeMsg = "文件删除失败";
			break;
		case ERROR_CODE_4125:
			errorCodeMsg = "余额不足";
			break;
		case ERROR_CODE_4126:
			errorCodeMsg = "输入的用户名错误，请输入帐号由英文字母或数字组成，长度在4～16位之间";
			break;
		case ERROR_CODE_4127:
			errorCodeMsg = "密码长度要在4-16之间";
			break;
		case ERROR_CODE_4130:
			errorCodeMsg = "Json对象转换失败";
			break;
		case ERROR_CODE_4200:
			errorCodeMsg = "无视频流可获取";
			break;
		case ERROR_CODE_4201:
			errorCodeMsg = "网络连接失败";
			break;
		case ERROR_CODE_4400:
			errorCodeMsg = "当前网络不可用，请检查您的网络";
			break;
		}
		return errorCodeMsg;
	}
	

}
