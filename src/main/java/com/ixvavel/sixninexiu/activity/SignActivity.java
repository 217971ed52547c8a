/*
 * Shows a seven-day sign-in screen built from the SignDataNew passed in the intent extras under
 * "SignCellInfo". setContentView must load that data first, because initView and buildSignCellData
 * read it to fill a grid of day cells and a date range. The sign button calls SignUtilNew.signIn
 * and branches on the JSON "code": on success it marks today's cell, then fetches fresh sign info
 * into both signData and NsApp.mUserBase.mSignDataNew. Tapping a day cell in state 0 offers a paid
 * make-up sign-in through reqSignIn. A 9001 reply from either request opens the phone-binding
 * dialog, whose buttons also go through onClick.
 */
package com.ixvavel.sixninexiu.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.SignAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.SignCellInfo;
import com.ixvavel.sixninexiu.bean.SignDataNew;
import com.ixvavel.sixninexiu.bean.SignInfoNew;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.inter.OnRecyclerViewItemClick;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.SignUtilNew;
import com.ixvavel.sixninexiu.common.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *	新签到界面
 */
public class SignActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Activity reference used as the Context for dialogs, toasts and the RegisterActivity intent.
	 */
	private Context context = SignActivity.this;

	private ImageView signBtn;
	private View helpBtn;
 
	private PopupWindow helpTipsPop;

	private RecyclerView mSignContentRcv;

	private SignDataNew signData;

	private UserBase mUserBase = NsApp.mUserBase;

	private Dialog dialog;

	private AlertDialog bindingDialog;//绑定手机弹出框

	/**
	 * Indexed by digit to get its Chinese numeral; the grid only uses indexes 1 to 7.
	 */
	char[] cnNumberChar = {'零','一','二','三','四','五','六','七','八','九'};

	@Override
	protected void setContentView() {
		// Gives the window a transparent background and sizes it to the full display in pixels.
		getWindow().getDecorView().setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels);
		layoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels);
		getWindow().setAttributes(layoutParams);
		setContentView(R.layout.sign_layout);
		// With no extras or no SignDataNew, the screen finishes with a toast and returns before
		// initView, which reads signData.
		if(getIntent() == null){

		}else{
			Bundle bundle = getIntent().getExtras();
			if(bundle != null){
				signData = (SignDataNew) bundle.get("SignCellInfo");
				if(signData==null){
					finish();
					Utils.MakeToast("签到信息出错！");
					return;
				}
			}else {
				finish();
				Utils.MakeToast("签到信息出错！");
				return;
			}
		}
		initView();
		refreshData();
	}

	private void initView() {

		mSignContentRcv = (RecyclerView) findViewById(R.id.rcl_sign_content);
		initSignContent();
		TextView tvSignCycle = (TextView) findViewById(R.id.tv_sign_cycle);
		tvSignCycle.setText(String.format("%s-%s", signData.getStartDate(), signData.getEndDate()));

		helpBtn = findViewById(R.id.iv_sign_help);
		signBtn = (ImageView) findViewById(R.id.iv_sign_btn);
		signBtn.setOnClickListener(this);
		helpBtn.setOnClickListener(this);
		findViewById(R.id.iv_sign_close).setOnClickListener(this);
	}

	//格式化签到天数
	private String fromatDayId(int dayIndex){
        // Example: dayIndex 3 gives "第三天"; any index outside 0–9 throws
        // ArrayIndexOutOfBoundsException.
        return String.format("第%c天", cnNumberChar[dayIndex]);
	}

	/**
	 * Day 3 gets award type 1 with a level-based badge image, day 7 type 2 with a level-based box
	 * image, and every other day type 0 with the coin image; all three take their count from
	 * getSignExpValue.
	 */
	private void configDayAward(int dayIndex, SignCellInfo info){
		 if(dayIndex == 3){
             //第三天是徽章
             info.setSignAwardType(1);
             info.setSignAwardName("徽章");
             info.setSignAwardCount(getSignExpValue());

             info.setAwardResId(getSignBaddageResId());
         }else if(dayIndex == 7){
           //第七天是宝箱
             info.setSignAwardType(2);
             info.setSignAwardName("宝箱");
             info.setSignAwardCount(getSignExpValue());

             info.setAwardResId(getSignBoxResId());
		 }else{
             //默认是财富经验值
             info.setSignAwardType(0);
             info.setSignAwardName("财富值");
             info.setSignAwardCount(getSignExpValue());

             info.setAwardResId(R.drawable.ic_sign_award_coin);
         }
	}

	private void initSignContent() {

		buildSignCellData();

		// Each row is 16 spans and a normal cell takes 4, so days 1–4 fill the first row; days 5
		// and 6 use 8 spans and day 7 takes the remaining 8.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 16 );
		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				if(position == 6){//第7天为宝箱，占8个宽度
					return 8;
				}
				return 4;
			}
		});
		mSignContentRcv.setLayoutManager(gridLayoutManager);
		mSignAdapter = new SignAdapter(this, mSignCellDatas, new OnRecyclerViewItemClick() {
			@Override
			public void onItemClick(int position, View view) {

				// The click position comes from the adapter, so it is checked against the list
				// before it is used as an index.
				if(position < mSignCellDatas.size()) {
					SignCellInfo sci = mSignCellDatas.get(position);
					//第七天为宝箱
					if (position == 6) {
						//宝箱未开启,点击预览奖励
						if(sci.getSignState() != 1) {

							// A box whose state is not 1 shows a preview of its reward image,
							// signData.boxImg.
							showBoxAwardPreviewPop(view, signData.boxImg);
						}else{
							// A box in state 1 shows the "cannot open" tip while hasNoSign is set.
							if(sci.getSignState() == 1 && hasNoSign){
								showNotCanOpentips();
							}
						}
					} else {
						if (sci.getSignState() == 0) {
							// Converts the 0-based grid position to the 1-based day number used by
							// reqSignIn and refreshReqSignOk.
							showRepSignDilog(position + 1);//点击补签
						}
					}
				}
			}
		});
		mSignContentRcv.setAdapter(mSignAdapter);
	}

	List<SignCellInfo> mSignCellDatas;
	SignAdapter mSignAdapter;
    /**
     * Reassigned for every day that has a state in the map, so it ends up reflecting the last such
     * day: true when that day's state is 0.
     */
    boolean hasNoSign = false;
	private void buildSignCellData() {
		// Returns without creating mSignCellDatas, so the list stays null for the adapter.
		if(signData == null || signData.list == null){
			return;
		}
		Map<String, Integer> datas = signData.list;

		mSignCellDatas = new ArrayList<>();
		// Builds days 1 to 7; the map is keyed by the day number as a string, such as "1".
		for(int i = 1; i < 8; i++){

			SignCellInfo info = new SignCellInfo();
			info.setSignDayId(fromatDayId(i));

			if(datas != null) {
				Integer repState = datas.get(i + "");
				if (repState != null) {
					info.setSignState(repState);
					if(repState == 0){
						hasNoSign = true;
					}else {
						hasNoSign = false;
					}
				} else {
					// A day with no entry in the map gets state 3.
					info.setSignState(3);
				}
				configDayAward(i, info);

                mSignCellDatas.add(info);
			}
		}
	}

	/**
	 * 刷新当前天签到成功UI
	 */
	private void refreshCurrentSignOk(){

		// After a sign-in succeeds, the button switches to the finished image and stops taking
		// clicks.
		signBtn.setImageResource(R.drawable.bg_over_sign_in);
		signBtn.setEnabled(false);
		signBtn.setClickable(false);

		// Each cell in state 2 becomes state 1, and the adapter is then told to redraw every cell.
		if(signData != null && mSignCellDatas != null && mSignCellDatas.size() >= 7 ){
			for(SignCellInfo scl : mSignCellDatas){
				if(scl.getSignState() == 2){
					scl.setSignState(1);
				}
			}
		}

		if(mSignAdapter != null){
			mSignAdapter.notifyDataSetChanged();
		}

	}
	private void refreshReqSignOk(int onclickDay){
		if(mSignCellDatas != null && mSignCellDatas.size() >= 7){
            // onclickDay is 1-based, so day 3 updates list index 2.
            mSignCellDatas.get(onclickDay -1).setSignState(1);
        }
		if(mSignAdapter != null){
			mSignAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 获取签到的财富经验值
	 * @return
	 */
	private int getSignExpValue(){
		return signData.get;
	}

	/**
	 * 获取签到勋章的资源图片
	 * @return
	 */
	private int getSignBaddageResId(){
		// Level 3 or higher picks the high image, level 2 the middle one, and any other level
		// keeps the low one.
		int badgeResId = R.drawable.ic_sign_baddage_l;
		if(signData != null){
			if(signData.level >= 3){
                badgeResId = R.drawable.ic_sign_baddage_h;
			}else if(signData.level == 2){
                badgeResId = R.drawable.ic_sign_baddage_m;
			}
		}
		return badgeResId;
	}

	/**
	 * 获取签到宝箱的资源图片
	 * @return
	 */
	private int getSignBoxResId(){
		// Uses the same level thresholds as the badge, applied to the box images.
		int badgeResId = R.drawable.ic_sign_box_l;
		if(signData != null){
			if(signData.level >= 3){
				badgeResId = R.drawable.ic_sign_box_h;
			}else if(signData.level == 2){
				badgeResId = R.drawable.ic_sign_box_m;
			}
		}
		return badgeResId;
	}

	private void refreshData(){

		// Acts only when the sign status is 1; chest status 1 makes the button clickable, and any
		// other value makes it unclickable.
		if(signData == null || signData.getSignStatus() != 1){
			return;
		}

		int canSign = signData.getChestStatus();
		if(canSign == 1){
			signBtn.setImageResource(R.drawable.bg_over_sign_in);
			signBtn.setClickable(true);
		}else {
			signBtn.setImageResource(R.drawable.bg_over_sign_in);
			signBtn.setClickable(false);
		}
	}
	@Override
	public void onClick(View v) {

		// Returns early when Utils.isNotClickable reports true, so the click is dropped.
		if (Utils.isNotClickable()) {
			return;
		}

		if (v.getId() == R.id.iv_sign_close) {
			finish();
			overridePendingTransition(0, 0);
		} else if (v.getId() == R.id.iv_sign_btn) {
			// The progress dialog is kept in a field so that onDestroy can dismiss it if the
			// screen closes mid-request.
			dialog = Utils.showProgressDialog(context, "签到中..", true);
			showDialog(dialog);
			SignUtilNew.getInstance().signIn(new SignUtilNew.SignCallBack() {

				String message = null;

				@Override
				public void onSuccess(String response) {
					// The dialog is dismissed only while the activity is not finishing.
					if (!isFinishing() && dialog.isShowing()) {
						dialog.dismiss();
					}
					if (Utils.isNotEmptyString(response)) {
						try {
							JSONObject object = new JSONObject(response);
							int result = object.optInt("code");
							message = object.optString("message");
							// 签到成功
							if (result == 200 || result == 401) {
								//更新签到状态
								if (mUserBase != null && mUserBase.mSignDataNew != null) {
									// Marks the shared user data as signed before the refetch
									// below replaces it.
									mUserBase.mSignDataNew.setSignStatus(1);
								}

								//刷新签到当前天状态
								refreshCurrentSignOk();
								MyToast.makeToastMiddle(context, message);
								// Stores today's formatted date in NsApp.
								NsApp.setSignDate(Utils.refFormatNowDate());
								//请求重新签到数据，刷新签到页面数据
								SignUtilNew.getInstance().getSignInfo(new SignUtilNew.RequestCallBack() {
									@Override
									public void onSuccess(SignInfoNew signInfoNew) {
										if(signInfoNew != null && signInfoNew.data != null && NsApp.mUserBase != null){
											signData = signInfoNew.data;
											NsApp.mUserBase.mSignDataNew = signData;
											refreshData();
										}
										NsApp.sign_getSignInfo_flag = false;
									}

									@Override
									public void onFailure() {
										if (mUserBase != null && mUserBase.mSignDataNew != null) {
											// Without fresh data the local copy is advanced by
											// hand, for example continueDay 4 becomes 5, so the
											// button state still updates.
											signData.setSignStatus(1);
                                            signData.setContinueDay(signData.getContinueDay() + 1);
											refreshData();
										}
										NsApp.sign_getSignInfo_flag = true;
									}
								});

							} else if(result == 9001){
								// Code 9001 asks the user to bind a phone.
								showBindingDialog();
							} else if(result == 406){
								// Code 406 shows the same "cannot open" tip used by the box cell.
								showNotCanOpentips();
							} else {
								// Any other code shows the server's message as a toast.
								Utils.MakeToast(message);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure() {
					// A failed request dismisses the progress dialog and shows a network error
					// toast.
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					MyToast.MakeToast(context, "网络异常，请检查网络连接..");
				}
			});

		}else if(v.getId() == R.id.iv_sign_help){
			showHelpTipsPop();

		}else if(v.getId() == R.id.iv_binding_close){

			// The close and confirm buttons of the binding dialog also route clicks here.
			goneBindingDialog();

		} else if(v.getId() == R.id.sign_binding_surebtn){

			// Opens RegisterActivity with type 3 and then closes the binding dialog.
			Intent intent = new Intent(context,RegisterActivity.class);
			intent.putExtra("type",3);
			startActivity(intent);
			goneBindingDialog();
		}
	}

	/**
	 * 显示帮助提示
	 */
	private void showHelpTipsPop(){

		View signHelpTipsView = LayoutInflater.from(this).inflate(R.layout.sign_help_tips_layout, null);
		helpTipsPop = new PopupWindow(signHelpTipsView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		helpTipsPop.setFocusable(true);
		helpTipsPop.setBackgroundDrawable(new ColorDrawable(0));
		View contentView = helpTipsPop.getContentView();

		int[] xy = new int[2];
		helpBtn.getLocationOnScreen(xy);

		// measure(0, 0) measures the popup content with unspecified size constraints before it is
		// placed.
		contentView.measure(0, 0);
		//弹出层Pop弹出位置显示在View左边
		int xOff = xy[0] - Utils.dip2px(this, 232);
		//Y轴位于View正下方
		int yOff = xy[1] + helpBtn.getHeight();
		helpTipsPop.showAtLocation(helpBtn, Gravity.NO_GRAVITY, xOff, yOff);

	}


    private void showBoxAwardPreviewPop(View anchor, String imgUrl){
		// The anchor is the clicked cell view; if it has no award icon, nothing is shown.
		View accView = anchor.findViewById(R.id.iv_day_award_icon);

	    View signAwardPreModeView = LayoutInflater.from(this).inflate(R.layout.sign_box_award_layout, null);
	    PopupWindow signAwardPreModePop = new PopupWindow(signAwardPreModeView, Utils.dip2px(SignActivity.this, 274),
			    Utils.dip2px(this, 171), true);
	    signAwardPreModePop.setFocusable(true);
	    signAwardPreModePop.setBackgroundDrawable(new ColorDrawable(0));

	    View contentView = signAwardPreModePop.getContentView();

	    int[] xy = new int[2];
	    if(accView != null){
		    accView.getLocationOnScreen(xy);

		    contentView.measure(0, 0);
		    //弹出层Pop弹出位置，相对锚点View中心偏左
		    int xOff = xy[0] + accView.getWidth()/2 - Utils.dip2px(this, 196);
		    //Y轴位于View正下方
		    int yOff = xy[1] + accView.getHeight() - Utils.dip2px(this, 6);
			signAwardPreModePop.showAtLocation(accView, Gravity.NO_GRAVITY, xOff, yOff);
		    ImageView iv = (ImageView)contentView.findViewById(R.id.iv_open_box_award_info);
		    // The reward image is loaded into the popup after it is already showing.
		    NsApp.displayImage(iv,imgUrl);
	    }

    }

	/**
	 * 显示绑定手机对话框
	 */
	private void showBindingDialog(){

		bindingDialog = new AlertDialog.Builder(this, R.style.CustomBgTransparentDialog).create();
		bindingDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);	//添加动画
		// The window layout and content are set after the dialog is shown, because AlertDialog
		// installs its own content on its first show.
		showDialog(bindingDialog);
		bindingDialog.getWindow().setLayout(NsApp.getScreenWidth(context),
				NsApp.getScreenHeight(context) - NsApp.getStatusBarHeight(context));
		Window window = bindingDialog.getWindow();
		// The dialog can't be dismissed with the back key or by touching outside; it closes only
		// through its own two buttons.
		bindingDialog.setCancelable(false);
		bindingDialog.setCanceledOnTouchOutside(false);
		View bindingDialogView = LayoutInflater.from(context).inflate(R.layout.sign_binding_dialog_layout, null);
		window.setContentView(bindingDialogView);
		// Clearing FLAG_ALT_FOCUSABLE_IM lets this dialog window interact with the soft keyboard.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		View bingdingTips =  bindingDialogView.findViewById(R.id.iv_binding_close);
		bingdingTips.setOnClickListener(this);

		View sureBtn = bindingDialogView.findViewById(R.id.sign_binding_surebtn);
		sureBtn.setOnClickListener(this);
	}

    private void showNotCanOpentips(){

        AlertDialog notOpenDialog = new AlertDialog.Builder(this, R.style.CustomBgTransparentDialog).create();
        showDialog(notOpenDialog);
        Window window = notOpenDialog.getWindow();
        window.setLayout(Utils.dip2px(this, 190), Utils.dip2px(this, 110));
        notOpenDialog.setCancelable(false);
        // The back key does not close this tip, but a touch outside it does.
        notOpenDialog.setCanceledOnTouchOutside(true);
        View bindingDialogView = LayoutInflater.from(context).inflate(R.layout.sign_not_can_open_box_layout, null);
        window.setContentView(bindingDialogView);

    }

	/**
	 * 取消绑定手机对话框
	 */
	private void goneBindingDialog() {
		if (bindingDialog != null && bindingDialog.isShowing()) {
			bindingDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a progress dialog left open by an unfinished request so the window is not left
		// attached to the destroyed activity.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 *  重新签到
	 */
	private void showRepSignDilog(final int onclickDay){

		// The prompt shows signData.getRepSignMoney() as the make-up cost; confirming starts
		// reqSignIn for the chosen day, and cancelling does nothing.
		Utils.remindUserDialog(context,"我要补签","犹豫一下","亲，消耗"+signData.getRepSignMoney()+"九币/九点即可完成补签哦", 1 ,new Utils.CustomDialogListenner() {
			@Override
			public void confirm(String editText) {

				dialog = Utils.showProgressDialog(context, "补签中..", true);
				showDialog(dialog);
				SignUtilNew.getInstance().reqSignIn(onclickDay,new SignUtilNew.SignCallBack() {
					private String message;
					@Override
					public void onSuccess(String response) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						if (Utils.isNotEmptyString(response) ) {
							try {
								JSONObject object = new JSONObject(response);
								int result = object.optInt("code");
								message = object.optString("message");
								// 补签成功
								if (result == 200) {
									MyToast.makeToastMiddle(context, message);
									//刷新已经签到状态
									refreshReqSignOk(onclickDay);
									//请求重新签到数据，刷新签到页面数据
									SignUtilNew.getInstance().getSignInfo(new SignUtilNew.RequestCallBack() {
										@Override
										public void onSuccess(SignInfoNew signInfoNew) {
											if(signInfoNew != null && signInfoNew.data != null && NsApp.mUserBase != null){
												signData = signInfoNew.data;
                                                NsApp.mUserBase.mSignDataNew = signData;
												refreshData();
											}
											NsApp.sign_getSignInfo_flag = false;
										}

										@Override
										public void onFailure() {
											// When the refetch fails, refreshData runs again on
											// the existing signData without adjusting it.
											NsApp.sign_getSignInfo_flag = true;
											refreshData();
										}
									});

								}else if(result == 9001){
									showBindingDialog();
								}else {
									Utils.MakeToast(message);
								}
							} catch (JSONException e) {
								NSLog.i("JSONException","e.printStackTrace()"+e.getMessage());
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onFailure() {
						// A failed make-up request only dismisses the progress dialog and shows no
						// message.
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
			}

			@Override
			public void cancle() {

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Ignores a null dialog and does not show one that is already showing or whose activity is
	 * finishing.
	 */
	private void showDialog(Dialog dialog) {
		if (dialog == null) {
			return;
		}
		if (!dialog.isShowing() && !isFinishing()) {
			dialog.show();
		}
	}
}
