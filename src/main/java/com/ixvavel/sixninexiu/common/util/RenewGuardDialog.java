/*
 * Shows a bottom-anchored purchase dialog (right-anchored in landscape) for buying or renewing a
 * guard, and serves as the adapter for that dialog's price grid. The two list constructors set up
 * state, then show the dialog at once; the dialog binds its HeaderGridView to this object, so
 * getCount and getView read the shared taskBadges list. Tapping a price cell calls setBackground,
 * which highlights the cell and records the month count in select. Tapping a service tab swaps the
 * prices and sets tag. The buy button passes both to the subclass's goPay. The int constructor
 * instead shows a recharge dialog whose payment-method rows set seclet before goPay.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixvavel.sixninexiu.view.HeaderGridView;

import java.util.ArrayList;

public abstract class RenewGuardDialog extends BaseAdapter {
	private Activity mContext;
	private String uesrName;
	private String service;
	private ArrayList<Integer> money1;
	private ArrayList<Integer> money2;
	private String service_name1;
	private String service_name2;
	private String residue;
	/**
	 * Month count for the chosen price cell. It starts at 1 to match cell 0, which getView draws
	 * as selected, and setBackground sets it to 1, 3, 6 or 12.
	 */
	private int select = 1;
	private DisplayImageOptions mOptions;
	private ArrayList<Integer> taskBadges;
	/**
	 * Each newly inflated row appends its background and check icon here once, in inflation order;
	 * setBackground indexes both lists by grid position.
	 */
	private ArrayList<View> backgroundViews = new ArrayList<View>();
	private ArrayList<View> checkedIcons = new ArrayList<View>();
	private Boolean isShowGiveDate=true;
	/**
	 * Payment method picked in the recharge dialog, 1 to 4, sent to goPay as its second argument.
	 */
	int seclet = 1;
	/**
	 * Values compared against showType to choose the buy-tip text and button labels.
	 */
	public static int UNLOCK_PHOTO=1;
	public static int UNLOCK_DIRET=2;
	/**
	 * Which service tab is active: 0 for the first, 1 for the second. It is sent to goPay as
	 * buy_tag.
	 */
	int tag = 0;
	private int showType=0;//0不显示 1点击头像解锁 2重置价格
	private boolean isLandspace=false;

	/**
	 * Called by the renew dialog's buy button with (tag, select) and by the recharge button with
	 * (tag, seclet).
	 */
	protected abstract void goPay(int buy_tag,int select);
	/**
	 * 充值弹窗
	 * @param activity
	 * @param money
	 */
	public RenewGuardDialog(Activity activity, int money,Boolean isShowGiveDate) {
		// This constructor only shows the recharge dialog; the fields used by the price grid are
		// not set here.
		showRechargeDialog( activity,money);
	}
	/**
	 * @param mContext
	 * @param taskBadges		价格列表int型
	 * @param service			守护名称
	 */
	public RenewGuardDialog(Activity mContext,ArrayList taskBadges,
							String service,Boolean isShowGiveDate) {
		super();
		this.mContext = mContext;
		this.taskBadges = taskBadges;
		this.uesrName = NsApp.mUserBase.getNickname();
		this.service = service;
		// The balance is stored as a decimal string, and the price-cell click later parses it with
		// Long.parseLong.
		this.residue = NsApp.mUserBase.getMoney()+"";
		this.isShowGiveDate=isShowGiveDate;
		// The dialog is shown and the grid adapter attached before BadgesAdapter builds mOptions.
		showRenewGuarDialog(false);
		BadgesAdapter();
	}
	public RenewGuardDialog(Activity mContext,boolean isLandspace,ArrayList money1,ArrayList money2,
							String service_name1,String service_name2,Boolean isShowGiveDate,int showType) {
		super();
		this.mContext = mContext;
		this.uesrName = NsApp.mUserBase.getNickname();
		this.residue = NsApp.mUserBase.getMoney()+"";
		this.isShowGiveDate=isShowGiveDate;
		this.money1 = money1;
		this.money2 = money2;
		this.service_name1 = service_name1;
		this.service_name2 = service_name2;
		this.showType=showType;
		this.isLandspace=isLandspace;
		// true shows the two-service selector and fills taskBadges from money1.
		showRenewGuarDialog(true);
		BadgesAdapter();

	}
	/**
	 * 续费守护弹窗
	 *
	 */
	public void showRenewGuarDialog(Boolean isServiceChose) {
		final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.CustomBgTransparentDialog).create();// 创建对话框
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		Window window;
		WindowManager.LayoutParams params;
		View view;
		window = dialog.getWindow();
		params = dialog.getWindow().getAttributes();
		// Landscape makes the window as tall as the screen width and pins it right. Portrait makes
		// it as wide as the screen width and pins it to the bottom.
		if (isLandspace){
			view = LayoutInflater.from(mContext).inflate(R.layout.renew_guard_dialog_land, null);
			params.height =  NsApp.getScreenWidth(mContext);
			dialog.getWindow().setAttributes(params);
			window.setGravity(Gravity.RIGHT);
		}else {
			view = LayoutInflater.from(mContext).inflate(R.layout.renew_guard_dialog, null);
			params.width =  NsApp.getScreenWidth(mContext);
			dialog.getWindow().setAttributes(params);
			window.setGravity(Gravity.BOTTOM);
		}
		window.setContentView(view);
		window.setWindowAnimations(R.style.bottomAnimation); // 添加动画
		// Clearing this flag lets the dialog window interact with the soft keyboard.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		HeaderGridView badgesGrid = (HeaderGridView) view
				.findViewById(R.id.badges_gv);

		TextView shop_superaccount_kaitong = (TextView) view.findViewById(R.id.shop_superaccount_kaitong);
		final TextView tv_service1 = (TextView) view.findViewById(R.id.tv_service1);
		final TextView tv_service2 = (TextView) view.findViewById(R.id.tv_service2);
		TextView buy_tip=(TextView)view.findViewById(R.id.buy_tip) ;
		TextView shop_super_buy = (TextView) view.findViewById(R.id.shop_super_buy);
		if (showType==UNLOCK_PHOTO){
			buy_tip.setVisibility(View.VISIBLE);
			buy_tip.setText(Html.fromHtml("或进入微信小程序搜索<font color=\"#ff638a\">\"星光乐园\"</font>邀请好友完成任务免费解锁"));
			shop_super_buy.setText("确认开通");
		}else if (showType==UNLOCK_DIRET){
			buy_tip.setVisibility(View.GONE);
			shop_super_buy.setText("确定");
			shop_superaccount_kaitong.setText("(开通/续费)账号：");
		}else {
			buy_tip.setVisibility(View.GONE);
		}
		if (isServiceChose){
			view.findViewById(R.id.tv_service).setVisibility(View.GONE);
			view.findViewById(R.id.tv_service_title).setVisibility(View.GONE);
			view.findViewById(R.id.ll_select).setVisibility(View.VISIBLE);
			tv_service1.setText(service_name1);
			tv_service2.setText(service_name2);
			// A separate copy is needed because the tab listeners clear() taskBadges before
			// refilling it; if it were money1 itself, that clear would wipe the first service's
			// prices.
			taskBadges = new ArrayList<Integer>();
			taskBadges.addAll(money1);
		}else {
			((TextView)view.findViewById(R.id.tv_service)).setText(service);
			view.findViewById(R.id.ll_select).setVisibility(View.GONE);
		}

		// Binding this as the adapter means the grid's rows come from getView over taskBadges.
		badgesGrid.setAdapter(this);
		tv_service1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The prices are replaced in place so the adapter's list reference stays the same,
				// and notifyDataSetChanged rebinds the visible cells.
				taskBadges.clear();
				taskBadges.addAll(money1);
				tv_service1.setBackgroundResource(R.drawable.shape_rectangle_cornerandredsolid);
				tv_service1.setTextColor(Color.parseColor("#ffffff"));
				tv_service2.setBackgroundResource(R.drawable.shape_rectangle_cornerandgreysolid);
				tv_service2.setTextColor(Color.parseColor("#000000"));
				notifyDataSetChanged();
				tag = 0;
			}
		});
		tv_service2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				taskBadges.clear();
				taskBadges.addAll(money2);
				tv_service1.setBackgroundResource(R.drawable.shape_rectangle_cornerandgreysolid);
				tv_service1.setTextColor(Color.parseColor("#000000"));
				tv_service2.setBackgroundResource(R.drawable.shape_rectangle_cornerandredsolid);
				tv_service2.setTextColor(Color.parseColor("#ffffff"));
				notifyDataSetChanged();
				tag = 1;
			}
		});


		shop_super_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// goPay runs before the dismiss, so the subclass sees the dialog still showing.
				goPay(tag,select);
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});

		TextView recieverName = (TextView) view
				.findViewById(R.id.shop_super_recievername);
		recieverName.setText(uesrName);

		TextView accountMonery = (TextView) view.findViewById(R.id.tv_yue);
		accountMonery.setText(residue);

	}


	/**
	 * Builds only the image-loader display options, using one default badge drawable for the stub,
	 * empty, failed and loading states.
	 */
	public void BadgesAdapter() {
		mOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showStubImage(R.drawable.badge_default)
				.showImageForEmptyUri(R.drawable.badge_default)
				.showImageOnFail(R.drawable.badge_default)
				.showImageOnLoading(R.drawable.badge_default)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();
	};

	@Override
	public int getCount() {
		return taskBadges.size();
	}

	@Override
	public Object getItem(int position) {
		return taskBadges.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holderGift = null;
		if (convertView == null) {
			holderGift = new ViewHolder();
			convertView = mContext.getLayoutInflater().inflate(
					R.layout.renew_guard_dialog_item, null);
			holderGift.tv_moner_one = (TextView) convertView.findViewById(R.id.tv_moner_one);
			holderGift.ll_shop_one = convertView.findViewById(R.id.ll_shop_one);
			holderGift.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
			holderGift.tv_convert_one=(TextView)convertView.findViewById(R.id.tv_convert_one);
			holderGift.tv_zengsong=(TextView)convertView.findViewById(R.id.tv_zengsong);
			holderGift.shop_ischecked_one = convertView.findViewById(R.id.shop_ischecked_one);
			convertView.setTag(holderGift);
			backgroundViews.add(holderGift.ll_shop_one);
			checkedIcons.add(holderGift.shop_ischecked_one);

		} else {
			holderGift = (ViewHolder) convertView.getTag();
		}
		// On every bind, cell 0 is drawn selected and all others unselected, whatever was tapped
		// before.
		if(position == 0){
			holderGift.ll_shop_one.setBackgroundResource(R.drawable.shape_noble_price_rbtn_press);
			holderGift.shop_ischecked_one.setVisibility(View.VISIBLE);
		} else {
			holderGift.ll_shop_one.setBackgroundResource(R.drawable.shape_noble_price_rbtn_transparent_nomal);
			holderGift.shop_ischecked_one.setVisibility(View.INVISIBLE);
		}
		// The per-month text divides the price by the months, then by 1000, in integer maths; for
		// example 30000 at position 1 gives 30000/3/1000 = 10. Positions past 3 get no month
		// label.
		switch (position){
			case 0:
				holderGift.tv_convert_one.setText("折合¥"+taskBadges.get(position).intValue()/1/1000+"/月");
				holderGift.tv_data.setText("一个月");
				break;
			case 1:
				holderGift.tv_convert_one.setText("折合¥"+taskBadges.get(position).intValue()/3/1000+"/月");
				holderGift.tv_data.setText("三个月");
				break;
			case 2:
				holderGift.tv_convert_one.setText("折合¥"+taskBadges.get(position).intValue()/6/1000+"/月");
				holderGift.tv_data.setText("六个月");
				if(isShowGiveDate){
					// With the 15-day gift the divisor is 6.5 months, and the result is truncated:
					// 39000/6.5/1000 = 6.0, shown as 6.
					holderGift.tv_convert_one.setText("折合¥"+(int)(taskBadges.get(position).intValue()/6.5/1000)+"/月");
					holderGift.tv_zengsong.setVisibility(View.VISIBLE);
					holderGift.tv_zengsong.setText("赠送15天");
				}
				break;
			case 3:
				holderGift.tv_convert_one.setText("折合¥"+taskBadges.get(position).intValue()/12/1000+"/月");
				holderGift.tv_data.setText("十二个月");
				if(isShowGiveDate){
					// With the 30-day gift, twelve months are spread over 13; for example
					// 130000/13/1000 = 10.
					holderGift.tv_convert_one.setText("折合¥"+taskBadges.get(position).intValue()/13/1000+"/月");
					holderGift.tv_zengsong.setVisibility(View.VISIBLE);
					holderGift.tv_zengsong.setText("赠送30天");
				}else {
					// The ll_mini_money view is made visible only for the twelve-month cell when
					// no gift is shown.
					convertView.findViewById(R.id.ll_mini_money).setVisibility(View.VISIBLE);
				}
				break;
		}

		holderGift.tv_moner_one.setText(taskBadges.get(position)+"九币");
		holderGift.ll_shop_one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setBackground(position);
				// A low balance only shows a toast; the cell stays selected and select is already
				// updated.
				if (Long.parseLong(residue) < taskBadges.get(position)) {
					MyToast.MakeToast(mContext, "九币不足啦！");
				}
			}
		});

		return convertView;
	}

	/**
	 * Highlights the cell at selectPosition, clears all other tracked cells, then maps the
	 * position 0..3 to 1, 3, 6 or 12 months in select. Other positions leave select unchanged.
	 */
	private void setBackground(int selectPosition) {
		for (int i = 0; i < backgroundViews.size(); i++) {
			if(selectPosition == i){
				backgroundViews.get(i).setBackgroundResource(R.drawable.shape_noble_price_rbtn_press);
				checkedIcons.get(i).setVisibility(View.VISIBLE);
			} else {
				backgroundViews.get(i).setBackgroundResource(R.drawable.shape_noble_price_rbtn_transparent_nomal);
				checkedIcons.get(i).setVisibility(View.INVISIBLE);
			}
		}
		switch (selectPosition){
			case 0:
				select = 1;
				break;
			case 1:
				select = 3;
				break;
			case 2:
				select = 6;
				break;
			case 3:
				select = 12;
				break;
		}
	}

	class ViewHolder {
		View ll_shop_one, shop_ischecked_one;
		TextView tv_moner_one, tv_convert_one,tv_data,tv_zengsong;
	}

	/**
	 * The money argument is a yuan amount: tv_money shows it times 1000 (6 gives 6000), and the
	 * button shows ¥6. The button calls goPay but does not close the dialog.
	 */
	private void showRechargeDialog(final Activity mContext, int money) {
		final ArrayList<View> views = new ArrayList<>();
		final AlertDialog dialog = new AlertDialog.Builder(mContext,
				R.style.CustomBgTransparentDialog).create();// 创建对话框
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);
		final Window window = dialog.getWindow();
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.recharge_hom_dialog, null);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width =  NsApp.getScreenWidth(mContext);
		dialog.getWindow().setAttributes(params);
		window.setContentView(view);
		window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		TextView tv_money=(TextView)view.findViewById(R.id.tv_money);
		tv_money.setText(money*1000+"");
		TextView shop_super_buy = (TextView) view.findViewById(R.id.shop_super_buy);
		shop_super_buy.setText("确认支付  ¥"+money);
		shop_super_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goPay(tag,seclet);
			}
		});
		// The first four entries are the check marks and the next four are the matching
		// payment-method rows, so row i+4 controls check i.
		views.add(view.findViewById(R.id.pay_checked_1));
		views.add(view.findViewById(R.id.pay_checked_2));
		views.add(view.findViewById(R.id.pay_checked_3));
		views.add(view.findViewById(R.id.pay_checked_4));
		views.add(view.findViewById(R.id.iv_wx));
		views.add(view.findViewById(R.id.iv_zf));
		views.add(view.findViewById(R.id.iv_yl));
		views.add(view.findViewById(R.id.iv_phone));
		// All checks start hidden while seclet keeps its default of 1. A row tap hides every
		// check, shows its own, and sets seclet to index+1. Each row is made screen-width wide and
		// one-eighth of that tall.
		for (int i=0;i<4;i++){
			views.get(i).setVisibility(View.GONE);
			final int itemIndex=i;
			views.get(i+4).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					views.get(0).setVisibility(View.GONE);
					views.get(1).setVisibility(View.GONE);
					views.get(2).setVisibility(View.GONE);
					views.get(3).setVisibility(View.GONE);
					seclet=1+itemIndex;
					views.get(itemIndex).setVisibility(View.VISIBLE);
				}
			});
			ViewGroup.LayoutParams lp =views.get(4+i).getLayoutParams();
			lp.width = NsApp.getScreenWidth(mContext) ;
			lp.height=NsApp.getScreenWidth(mContext)/8 ;
			views.get(4+i).setLayoutParams(lp);
		}
	}
}
