package com.ixvavel.sixninexiu.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 支付结果提示
 */
public class BaseHelper {

	public static void showDialog(Activity context, String strTitle, String strText, int icon,
			DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(icon);
		builder.setTitle(strTitle);
		builder.setMessage(strText);
		builder.setPositiveButton("确定", listener);
		builder.setCancelable(false);
		builder.show();
	}
}
