/*
 * Shows short messages as toasts in several looks. Most use custom layouts inflated from resources
 * and placed at the top, centre or lower part of the screen; one uses the plain system toast. The
 * custom ones return early on a null context and swallow any exception, so a failure shows nothing
 * instead of crashing. showMessageByCode turns a numeric server result code into a Chinese message
 * for display.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;

public class MyToast {
	public static void MakeToast(Context cx, String vl_toast) {
		if (null == cx) {
			return;
		}
		try {
			LayoutInflater inflater = (LayoutInflater) cx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.ns_toast, null);
			Toast toast = new Toast(cx);
			toast.setView(view);
			// Toast.setText writes into the TextView with id android:id/message inside the set
			// view. If ns_toast has none, Toast throws and the catch below hides it.
			toast.setText(vl_toast);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void MakeToastTop(Context cx, String vl_toast) {
		if (null == cx) {
			return;
		}
		try {
			LayoutInflater inflater = (LayoutInflater) cx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.ns_toast, null);
			Toast toast = new Toast(cx);
			toast.setView(view);
			SpannableStringBuilder builder = new SpannableStringBuilder(vl_toast);
			// The colour of public_selece_textcolor is applied only inside the span.
			ForegroundColorSpan yellowSpan = new ForegroundColorSpan(cx.getResources().getColor(R.color.public_selece_textcolor));
			// 高亮前4个字符，文字不足4个时高亮全部
			builder.setSpan(yellowSpan, 0, Math.min(4, builder.length()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			toast.setText(builder);
			toast.setDuration(Toast.LENGTH_LONG);
			// Placed 10 dp below the top, converted to pixels for the screen density.
			toast.setGravity(Gravity.TOP, 0, Utils.dip2px(cx, 10));
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 签到吐司
	 */

	public static void MakeToastSign(Context cx, String vl_toast) {
		if (null == cx) {
			return;
		}
		try {
			LayoutInflater inflater = (LayoutInflater) cx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.ns_sign_toast, null);
			Toast toast = new Toast(cx);
			// Centred with no offset and shown for the long duration.
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setView(view);
			toast.setText(vl_toast);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 系统吐司
	 * 
	 * @param cx
	 * @param vl_toast
	 */
	public static void MakeSysToast(Context cx, String vl_toast) {
		// Uses the platform's default toast layout. There is no null check here, unlike the other
		// methods.
		Toast.makeText(cx, vl_toast, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示在中间
	 * 
	 * @param cx
	 * @param vl_toast
	 */
	public static void makeToastMiddle(Context cx, String vl_toast) {
		if (null == cx) {
			return;
		}
		try {
			LayoutInflater inflater = (LayoutInflater) cx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.ns_middle_toast, null);
			Toast toast = new Toast(cx);
			toast.setView(view);
			toast.setText(vl_toast);
			toast.setDuration(Toast.LENGTH_SHORT);
			// The offset is measured from the bottom edge. For example, a 1920 px screen gives
			// 1920*2/5 = 768 px. Multiplying before dividing keeps the integer result exact to the
			// pixel.
			toast.setGravity(Gravity.BOTTOM, 0, NsApp.getScreenHeight(cx) * 2 / 5);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 显示在中间
	 * 
	 * @param cx
	 * @param vl_toast
	 */
	public static void makeToastCenter(Context cx, String vl_toast) {
		if (null == cx) {
			return;
		}
		try {
			LayoutInflater inflater = (LayoutInflater) cx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.ns_center_toast, null);
			Toast toast = new Toast(cx);
			toast.setView(view);
			toast.setText(vl_toast);
			toast.setDuration(Toast.LENGTH_SHORT);
			// Same placement as makeToastMiddle; only the inflated layout differs.
			toast.setGravity(Gravity.BOTTOM, 0, NsApp.getScreenHeight(cx) * 2 / 5);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps server result codes to messages, e.g. 4255 gives "用户余额不足". Codes not listed, such as
	 * 4228 or 4229, fall through to "操作失败".
	 */
	public static String showMessageByCode(int code) {
		String content = "";
		switch (code) {
		case 600:
			content = "您的权限不足";
			break;
		case 4210:
			content = "操作人不存在";
			break;
		case 4211:
			content = "被操作人不存在，可能为游客";
			break;
		case 4212:
			content = "操作人不是主播";
			break;
		case 4213:
			content = "已经是管理员";
			break;
		case 4214:
			content = "不是管理员";
			break;
		case 4215:
			content = "操作人和被操作人为同一个人";
			break;
		case 4216:
			content = "用户已经被踢了";
			break;
		case 4217:
			content = "用户已经被禁言";
			break;
		case 4218:
			content = "用户没有被禁言";
			break;
		case 4219:
			content = "用户为vip，不能被禁言";
			break;
		case 4220:
			content = "用户信息不存在，非法用户";
			break;
		case 4221:
			content = "用户为贵族守护，普通管理员不能被踢";
			break;
		case 4222:
			content = "用户在黑名单中";
			break;
		case 4223:
			content = "普通管理员不能踢vip用户";
			break;
		case 4224:
			content = "低等级的贵族管理员不能踢高等级";
			break;
		case 4225:
			content = "普通管理员不能禁言vip用户";
			break;
		case 4226:
			content = "普通管理员不能禁言贵族用户";
			break;
		case 4227:
			content = "低等级的贵族管理员不能禁言高等级";
			break;
		case 4230:
			content = "喇叭或者飞屏内容不能为空";
			break;
		case 4250:
			content = "房间编号有误";
			break;
		case 4255:
			content = "用户余额不足";
			break;
		default:
			content = "操作失败";
			break;
		}
		return content;
	}

}
