/*
 * Shows a dialog with a transparent background, inflated from guide_pay, with a close control and
 * a button that opens ZhifuActivity. The second variant also passes a room number to that
 * activity. The static isShow flag is set when a dialog is shown and cleared by either control, so
 * other code can test it. One flag is shared by every dialog made here.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.pay.ZhifuActivity;

public class MyDialogs {

	public static boolean isShow = false;
	
	/**
	 * 引导购买
	 */
	public static void showBuyWindow(final Context context) {
		final AlertDialog dialog = new AlertDialog.Builder(context,R.style.CustomBgTransparentDialog).create();
		// A dialog that was just created is not showing yet, so this branch always shows it and
		// sets isShow.
		if(!dialog.isShowing()){
			dialog.show();
			isShow = true;
		}
		Window window = dialog.getWindow();
		final View view = LayoutInflater.from(context).inflate(R.layout.guide_pay, null);
		// Set after show(): AlertDialog installs its own layout when it is first shown, and that
		// would replace any content set earlier.
		window.setContentView(view);
		final View layout = view.findViewById(R.id.guide_pay_close);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				isShow = false;
			}
		});
		View button = view.findViewById(R.id.guide_pay_button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				isShow = false;
				// The dialog is dismissed and the flag cleared before the new activity starts.
				context.startActivity(new Intent(context, ZhifuActivity.class));
			}
		});
	}
	
	/**
	 * 引导购买，携带房间号
	 */
	public static void showBuyWindowTwo(final Context context,final  int Rid) {
		final AlertDialog dialog = new AlertDialog.Builder(context,R.style.CustomBgTransparentDialog).create();
		if(!dialog.isShowing()){
			dialog.show();
			isShow = true;
		}
		Window window = dialog.getWindow();
		final View view = LayoutInflater.from(context).inflate(R.layout.guide_pay, null);
		window.setContentView(view);
		final View layout = view.findViewById(R.id.guide_pay_close);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				isShow = false;
			}
		});
		View button = view.findViewById(R.id.guide_pay_button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				isShow = false;
				Intent intent = new Intent(context, ZhifuActivity.class);
				// The room number goes in as the int extra "rid"; this is the only difference from
				// showBuyWindow.
				intent.putExtra("rid", Rid);
				context.startActivity(intent);
			}
		});
	}
	public interface ShowDetail{
		public void show();
	}

	
}
