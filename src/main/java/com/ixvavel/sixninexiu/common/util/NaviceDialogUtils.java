/*
 * Shows three kinds of dialog and reacts to payment broadcasts: a novice gift dialog from
 * greenGift, a bottom payment-method sheet from showPayDialog that starts TranslucentPayActivity,
 * and an AR gift offer from showOneRmbArGiftDialog that a user can mute for the rest of the day.
 * Both offer dialogs lead into the payment sheet. Afterwards, an ACTION_PAY_NAVICE broadcast
 * switches the novice dialog into its reward state through goGainCoin, and ACTION_ON_AR_PAY_SUCCES
 * closes the AR dialog. Instance fields carry state between these steps: the open dialogs, the
 * novice content view, the chosen payType and whether the reward step has run.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.TranslucentPayActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.values.Global;

public class NaviceDialogUtils extends BaseManagerBroadcasterListener {
	/**
	 * Builds the "not today" key from the current user and today's date on each call.
	 */
	private static String getSpKey() {
		// For uid "1001" the key is "1001-" followed by today's formatted date. With no user
		// object the prefix is empty, so every logged-out session on one day shares a single key.
		return (NsApp.mUserBase == null ? "" : NsApp.mUserBase.getUid()) + "-" + Utils.refFormatNowDate();
	}
	/**
	 * Each show call overwrites these fields, so only the latest novice dialog and the latest AR
	 * dialog can be dismissed by goGainCoin or by the broadcast handler.
	 */
	private AlertDialog dialog, arDialog;
	/**
	 * Content view of the novice dialog. It stays null until greenGift runs, and goGainCoin checks
	 * for that.
	 */
	private View views;
	private Context mContext;
	/**
	 * Set to true only by goGainCoin and never reset on this instance. Once it is true, dismissing
	 * the novice dialog no longer sends ACTION_MBLIVE_NAVICE.
	 */
	private boolean isGoPayEnd = false;

	private final SPUtil sp = new SPUtil(NsApp.applicationContext, "nslive");

	/**
	 * Read by the recharge button at the moment of the click. The payment rows change it to 182 or
	 * 181, and because it is an instance field, a choice made in one sheet carries over to the
	 * next sheet opened on the same object.
	 */
	int payType = 172;

	/***
	 * 新秀礼包
	 */
	@SuppressWarnings("null")
	public void greenGift(final Context mContext) {
		this.mContext = mContext;
		dialog = new AlertDialog.Builder(mContext, R.style.CustomBgTransparentDialog).create();
		// The dialog is shown before its content is set, because AlertDialog installs its own
		// layout when first shown and would replace a view set earlier.
		dialog.show();
		dialog.setCancelable(false);
		// Passing true here also makes a dialog cancelable again, so after these two calls both
		// the back key and an outside touch close it.
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		views = LayoutInflater.from(mContext).inflate(R.layout.dialog_novice_rechrge, null);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = NsApp.getScreenWidth(mContext);
		dialog.getWindow().setAttributes(lp);

		window.setContentView(views);
		// AlertDialog sets FLAG_ALT_FOCUSABLE_IM when it has no text editor; clearing the flag
		// lets inputs in the custom layout bring up the soft keyboard.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				// Only a dismissal before the reward step tells listeners that the novice dialog
				// went away. After goGainCoin, the close happens silently.
				if (!isGoPayEnd) {

					AppBroadcastHelper.getInstance().sendBroadcast(NSReceiverAction.ACTION_MBLIVE_NAVICE, 0, null);
				}
			}
		});

		final View rl_novice_token = views.findViewById(R.id.rl_novice_token);
		final View iv_dialog_novice_title = views.findViewById(R.id.iv_dialog_novice_title);
		final View iv_dialog_novice_title2 = views.findViewById(R.id.iv_dialog_novice_title2);
		final View iv_novice_linbao_cannel = views.findViewById(R.id.iv_token);
		final View ll_token = views.findViewById(R.id.ll_token);
		final View dialog_novice_rechrge_btn = views.findViewById(R.id.dialog_novice_rechrge_btn);
		final View iv_dismiss = views.findViewById(R.id.iv_dismiss);
		iv_dismiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		
		iv_novice_linbao_cannel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ll_token.getVisibility() == View.VISIBLE) {
					// INVISIBLE rather than GONE, so hiding the panel keeps its space and the
					// layout does not shift.
					ll_token.setVisibility(View.INVISIBLE);
				} else {
					ll_token.setVisibility(View.VISIBLE);
				}
			}
		});

		ll_token.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_token.setVisibility(View.INVISIBLE);
			}
		});

		dialog_novice_rechrge_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Room 0 and an empty subtype make the payment sheet put formType 10002 into the
				// extras.
				showPayDialog(mContext, 0, "");
			}
		});
	}

	/**
	 * 打开支付弹窗
	 */
	public void showPayDialog(final Context context, final int roomId, final String subtype){
	         // 新建一个支付弹窗  根据传入的上下文和样式资源新建弹窗
	         final AlertDialog alertDialog = new AlertDialog.Builder(context,R.style.CustomBgTransparentDialog).create();
			 // 加载支付方式布局
			 View contentView=LayoutInflater.from(context).inflate(R.layout.active_fans_pay_layout, null);
			 // 显示弹窗
			 alertDialog.show();
			 // 拿到弹窗的窗口
			 Window window=alertDialog.getWindow();
			 // Bottom gravity, full width from the next lines and zero decor padding together pin
			 // the sheet edge to edge at the bottom of the screen.
			 window.setGravity(Gravity.BOTTOM);
			 window.getDecorView().setPadding(0, 0, 0, 0); //消除边距
			 // 设置布局
			 WindowManager.LayoutParams lps=window.getAttributes();
			 lps.width=ViewGroup.LayoutParams.MATCH_PARENT;
			 window.setAttributes(lps);
			 window.setWindowAnimations(R.style.dialogWindowAnim); //添加动画
			 window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			 // 设置弹窗布局的文件
			 alertDialog.setContentView(contentView);

			 // 获取控件
			 final ImageView pay_ali_checked=(ImageView) contentView.findViewById(R.id.pay_ali_checked);
			 final ImageView pay_wechat_checked=(ImageView) contentView.findViewById(R.id.pay_wechat_checked);
			 RelativeLayout rl_alipay=(RelativeLayout) contentView.findViewById(R.id.rl_alipay);
			 RelativeLayout rl_wechat=(RelativeLayout) contentView.findViewById(R.id.rl_wechat);
			 Button bt_recharge=(Button) contentView.findViewById(R.id.bt_recharge);

			 rl_alipay.setOnClickListener(new View.OnClickListener() {
		   		@Override
		   		public void onClick(View v) {
					pay_ali_checked.setVisibility(View.VISIBLE);
					pay_wechat_checked.setVisibility(View.GONE);
					// No row is preselected in code. If the user taps neither row, the previous
					// payType is sent: 172 at first, otherwise the last choice.
					payType = 182;
		   		}
		   	 });
			 rl_wechat.setOnClickListener(new View.OnClickListener() {
		   		@Override
		   		public void onClick(View v) {
					pay_ali_checked.setVisibility(View.GONE);
					pay_wechat_checked.setVisibility(View.VISIBLE);
					payType = 181;
		   		}
		   	 });
			 bt_recharge.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(context,
											TranslucentPayActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("count", 1 + "");
									bundle.putInt("type", payType);
									// An empty or null subtype gives formType 10002, and "oneAr"
									// gives 10003. Any other non-empty subtype, for example "x",
									// adds no formType extra at all.
									if (TextUtils.isEmpty(subtype)) {
										bundle.putInt("formType", 10002);
									} else {
										if (TextUtils.equals(subtype, "oneAr")) {
											bundle.putInt("formType", 10003);
										}
									}
									bundle.putInt("rid", roomId);
									bundle.putString("subtype", subtype);
									intent.putExtras(bundle);
									context.startActivity(intent);
									MyToast.MakeSysToast(NsApp.applicationContext,"正在启动支付,请稍等...");
									// The sheet closes right after the pay activity is started.
									// The toast uses the application context, so it does not
									// depend on this dialog or activity.
									alertDialog.cancel();

								}
							});
			 alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				 @Override
				 public void onDismiss(DialogInterface dialog) {
				 }
			 });
		
	
	}

	/**
	 * Picks the charge type from the method and the novice flag: Alipay novice gives 172 and
	 * WeChat novice gives 171. Otherwise the type comes from Global.ALIPAY_CHARGE_TYPE or
	 * Global.WEIXIN_CHARGE_TYPE.
	 */
	private void getPayType(boolean isAlipay,boolean isNovice) {
		if (isAlipay) {
			payType = getAlipayType(isNovice);
		} else {
			payType = getWechatType(isNovice);
		}
	}

	private int getAlipayType(boolean isNovice) {
		if (isNovice)
			return 172;

		return Global.ALIPAY_CHARGE_TYPE;
	}

	private int getWechatType(boolean isNovice) {
		if (isNovice)
			return 171;

		return Global.WEIXIN_CHARGE_TYPE;
	}

	public void goGainCoin(int number) {
		isGoPayEnd = true;
		// NsApp.mUserBase must be non-null here, since it is dereferenced without a check.
		NsApp.mUserBase.setIsOneBag(0);
		// When greenGift never ran on this instance, only the two flags change and nothing is
		// shown.
		if (null != views) {
			views.findViewById(R.id.rl_novice_token).setVisibility(View.GONE);
			views.findViewById(R.id.iv_dialog_novice_title).setVisibility(View.INVISIBLE);
			views.findViewById(R.id.dialog_novice_rechrge_btn).setVisibility(View.INVISIBLE);
			views.findViewById(R.id.ll_icos).setVisibility(View.INVISIBLE);

			views.findViewById(R.id.iv_dialog_novice_title2).setVisibility(View.VISIBLE);
			views.findViewById(R.id.dialog_novice_rechrge_btn_2).setVisibility(View.VISIBLE);
			views.findViewById(R.id.ll_icos_2).setVisibility(View.VISIBLE);

			((TextView) views.findViewById(R.id.tv_text_number_token)).setText("您在宝箱中抽到" + number + "九币");
			views.findViewById(R.id.dialog_novice_rechrge_btn_2).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyToast.MakeToast(mContext,"领取成功！九币已经添加至您的账户！");
					// isGoPayEnd is already true here, so this dismissal sends no
					// ACTION_MBLIVE_NAVICE broadcast.
					dialog.dismiss();
				}
			});
		}

	}

	@Override
	public void setBroadcastFilter(IntentFilter filter) {
		// The parent's actions are added first, then these two, so the filter covers both sets.
		super.setBroadcastFilter(filter);
		filter.addAction(NSReceiverAction.ACTION_PAY_NAVICE);
		filter.addAction(NSReceiverAction.ACTION_ON_AR_PAY_SUCCES);
	}

	@Override
	public void onReceive(String broadcastAction, int statusCode, Bundle broadcastBundle) {
		super.onReceive(broadcastAction, statusCode, broadcastBundle);
		if (NSReceiverAction.ACTION_PAY_NAVICE.equals(broadcastAction)) {
			// Assumes a non-null bundle for this action; a missing "number" key shows 0 coins.
			goGainCoin(broadcastBundle.getInt("number"));
		}else if (NSReceiverAction.ACTION_ON_AR_PAY_SUCCES.equals(broadcastAction)){
			// The AR dialog may never have been created or may already be closed, so it is
			// dismissed only when it is showing.
			if (arDialog != null && arDialog.isShowing()){
				arDialog.dismiss();
			}
		}
	}

	@Override
	public boolean registerReceiver() {
		return true;
	}

	@Override
	public void unregisterReceiver() {
		// Removes the inherited receiver from the helper's broadcast object; the override of
		// registerReceiver does no registration of its own.
		AppBroadcastHelper.getInstance().getBroadcast().unregisterReceiver(receiver);
	}


	/**
	 * The context must be an Activity, because it is cast. Nothing is shown if the current user
	 * already chose "not today" today.
	 */
	public void showOneRmbArGiftDialog(final Context mContext, final int roomId) {
		NSLog.d(getSpKey());
		// 当天已选择不再提示时不弹出
		if (!sp.getBooleanValue(getSpKey(), false)) {

			this.mContext = mContext;
			// Showing a dialog on a finishing activity fails for lack of a valid window, so this
			// returns early. mContext is already overwritten at this point.
			if (mContext == null || ((Activity) mContext).isFinishing()) {
				return;
			}

			arDialog = new AlertDialog.Builder(mContext, R.style.CustomBgTransparentDialog).create();
			arDialog.show();
			arDialog.setCancelable(false);
			// Neither the back key nor an outside touch closes this dialog. It closes only through
			// "not today", the confirm dialog, or the pay-success broadcast.
			arDialog.setCanceledOnTouchOutside(false);
			Window window = arDialog.getWindow();
			View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_one_rmb_ar, null);

			WindowManager.LayoutParams lp = arDialog.getWindow().getAttributes();
			lp.width = NsApp.getScreenWidth(mContext);
			arDialog.getWindow().setAttributes(lp);

			window.setContentView(view);
			ImageView iv_agency_anchor = (ImageView) view.findViewById(R.id.iv_agency_anchor);
			// The avatar is loaded only when a URL is set; otherwise the layout's own image stays.
			if (!TextUtils.isEmpty(NsApp.arAgencyAnchorAvatar)) {
				UIUtils.nsLoadGif(iv_agency_anchor, Uri.parse(NsApp.arAgencyAnchorAvatar));
			}

			view.findViewById(R.id.iv_buy_ar_gift).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPayDialog(mContext, roomId, "oneAr");
				}
			});
			view.findViewById(R.id.iv_buy_ar_close).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens a confirm dialog instead of closing at once; its two choices either
					// close this dialog or open the payment sheet.
					showOneRmbArSureDialog(mContext,roomId,arDialog);

				}
			});

			((TextView) view.findViewById(R.id.tv_day)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			view.findViewById(R.id.tv_day).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (arDialog != null){
						// The flag is written before the dialog closes, so further calls for the
						// same user on the same day show nothing.
						sp.writeBooleanValue(getSpKey(), true);
						arDialog.cancel();
					}
				}
			});
		}
	}

	private void showOneRmbArSureDialog(final Context mContext,final int roomId, final Dialog parentDialog){
		// The confirm path cancels the parent AR dialog. The cancle path opens the payment sheet
		// with "oneAr", so formType 10003 is sent, while the AR dialog stays open underneath.
		Utils.remindUserDialog(mContext,mContext.getResources().getString(R.string.dialog_buy_one_rmb_ar_cancle), mContext.getResources().getString(R.string.dialog_buy_one_rmb_ar_sure_gold),
				mContext.getResources().getString(R.string.dialog_buy_one_rmb_ar_live), 1, 1,false, new Utils.CustomDialogListenner() {

					@Override
					public void confirm(String strconfirmReason) {
						if (parentDialog != null){
							parentDialog.cancel();
						}
					}

					@Override
					public void cancle() {
						showPayDialog(mContext, roomId, "oneAr");
					}
				});
	}

}
