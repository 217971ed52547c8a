/*
 * Shows a recharge prompt dialog over a given Activity and greys out its charge button once the
 * user has charged. showChargeGuideDialog builds a new dialog on each call, and isShowingDialog
 * later disables the button while that dialog is still showing.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.pay.ZhifuActivity;

public class LiveRechargeGuideManager{
    
    private AlertDialog dialog;
    private Activity activity;
    View charge_guide_button;

	public LiveRechargeGuideManager(Activity activity) {
		this.activity = activity;
	}
	
	public void showChargeGuideDialog(final RechargeGuideCallBack callBack)
	{
		// Reduces to: activity is non-null and not finishing; otherwise no dialog is built.
		if( activity!=null && ( (activity==null )||(activity!=null && !activity.isFinishing()) ) )
		{
			dialog = new AlertDialog.Builder(activity,R.style.CustomBgTransparentDialog).create();
			dialog.show();
			dialog.setCanceledOnTouchOutside(true);
			Window window = dialog.getWindow();
			View view = LayoutInflater.from(activity).inflate(R.layout.ns_recharge_guide_dialog, null);
			charge_guide_button = view.findViewById(R.id.charge_guide_button);
			// The layout is set on the window after show(), replacing the dialog's default
			// content.
			window.setContentView(view);
			view.findViewById(R.id.charge_guide_close).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(dialog!=null && dialog.isShowing())
					{
						dialog.dismiss();
					}
				}
			});
			charge_guide_button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					StatisticsUtil.onEvent("95110");
					Intent intent = new Intent(activity,ZhifuActivity.class);
					intent.putExtra("isChargeGuide",true);
					activity.startActivity(intent);
					// Opens the payment screen flagged as coming from this guide and notifies the
					// caller; the dialog itself is not dismissed here.
					callBack.dialogDismiss();
				}
			});
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
				}
			});
		}
	}
	
	public void isShowingDialog()
	{
		if((activity).isFinishing())
		{
			return;
		}
		if(dialog!=null && dialog.isShowing())
		{
			// Acts only while the current dialog is showing and NsApp reports a charge, making the
			// button unclickable with the crossed-out background.
			if(NsApp.isCharged())
			{
				if(charge_guide_button!=null)
				{
					charge_guide_button.setBackgroundResource(R.drawable.charge_guide_button_cross);
					charge_guide_button.setClickable(false);
				}
			}
		}
	}
	
	public interface RechargeGuideCallBack{
		void dialogDismiss();
	}
}
