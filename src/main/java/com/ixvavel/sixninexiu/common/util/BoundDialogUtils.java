/*
 * Confirm starts ChangeAccountActivity using the passed Activity as the context, and cancel does
 * nothing further. The text handed to confirm is ignored.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.content.Intent;

import com.ixvavel.sixninexiu.activity.ChangeAccountActivity;
import com.ixvavel.sixninexiu.values.Global;

/**
 * 一键注册的账号还没有自己的账号密码：提示先设置，确认后打开设置账号页面
 */
public class BoundDialogUtils {

	public void showOneKeyChangePwdDialog(final Activity activity) {
		Utils.remindUserDialog(activity, "您当前使用的是一键注册账号，请先设置账号和密码", Global.REMIND_USER_TYPE_WARN,
				new Utils.CustomDialogListenner() {
					@Override
					public void confirm(String text) {
						activity.startActivity(new Intent(activity, ChangeAccountActivity.class));
					}

					@Override
					public void cancle() {
					}
				});
	}
}
