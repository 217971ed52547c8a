/*
 * Lists the anchors the user holds a true-love badge for, with badge title, level, points, expiry,
 * and buttons to set or cancel representing the anchor or to recharge. When the list is null or
 * empty, getCount still reports one row, and getView hides that row's content and shows the
 * emptyView supplied by the caller. Button clicks do no work here: they go to the
 * onClickChangeLisener passed at construction, which receives the rid parsed as an int or the
 * whole list entry. Tapping a row opens the anchor's live room.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.TrueLoveAnchor;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;
import com.ixvavel.sixninexiu.values.Global;

import java.util.ArrayList;
import java.util.List;

public class TrueLoveAnchorAdapter extends BaseAdapter {
	private List<TrueLoveAnchor.DataBean.ListBean> infos = new ArrayList<TrueLoveAnchor.DataBean.ListBean>();
	private Context context;
	private DisplayImageOptions mOptions;
	/**
	 * A view outside the list that getView shows or hides on every bind, so it must be non-null
	 * before the first bind.
	 */
	private View emptyView;
	/**
	 * Called without a null check by the button handlers, so a listener must be supplied.
	 */
	private onClickChangeLisener onClickChangeLisener;
	private Dialog dialog;

	public TrueLoveAnchorAdapter(List<TrueLoveAnchor.DataBean.ListBean> infos, Context context,View emptyView,onClickChangeLisener onClickChangeLisener) {
		this.infos = infos;
		this.context = context;
		this.emptyView=emptyView;
		this.onClickChangeLisener=onClickChangeLisener;
		mOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.anthor_moren)
				.showImageOnFail(R.drawable.anthor_moren).cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	public void resetList(List<TrueLoveAnchor.DataBean.ListBean> infos) {
		this.infos = infos;
	}

	public List<TrueLoveAnchor.DataBean.ListBean> getDatas() {
		return infos;
	}

	@Override
	public int getCount() {
		// A count of 1 for a null or empty list keeps getView called, and getView is where
		// emptyView is shown.
		if (infos == null || infos.size() == 0) {
			return 1;
		}
		return infos.size();

	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ns_true_love_anchor_item, null);
			holder.headImage = (CircularImageView) convertView
					.findViewById(R.id.ns_live_subscribe_avatar);
			holder.anchor_group_title=(TextView)convertView.findViewById(R.id.anchor_group_title);
			holder.isplay = (TextView) convertView
					.findViewById(R.id.isplay);
			holder.true_love_achor_name = (TextView) convertView
					.findViewById(R.id.true_love_achor_name);
			holder.set_represent_btn=(TextView)convertView.findViewById(R.id.set_represent_btn);
			holder.cancel_represent_btn=(TextView)convertView.findViewById(R.id.cancel_represent_btn);
			holder.my_truelove_level=(TextView)convertView.findViewById(R.id.my_truelove_level);
			holder.loveValue=(TextView)convertView.findViewById(R.id.my_truelove_value);
			holder.deadline=(TextView)convertView.findViewById(R.id.tv_deadline);
			// The layout's own text colors are captured once at inflate time, so a recycled row
			// greyed out as expired can be given back its normal colors.
			holder.deadlineColors=holder.deadline.getTextColors();
			holder.root_item=(RelativeLayout)convertView.findViewById(R.id.root_item);
			holder.rechargeBtn=(TextView)convertView.findViewById(R.id.recharge_bt);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both views are toggled on every bind because emptyView lives outside the list and a
		// recycled row may have been hidden.
		if (infos == null || infos.size() == 0) {
			holder.root_item.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			return convertView;
		}
		emptyView.setVisibility(View.GONE);
		holder.root_item.setVisibility(View.VISIBLE);

        final TrueLoveAnchor.DataBean.ListBean anchorInfo = infos.get(i);
		NsApp.mImageLoader.displayImage(
				anchorInfo.getHeadimage(), holder.headImage, mOptions);
        holder.anchor_group_title.setText(anchorInfo.getBadgeTitle());
		holder.true_love_achor_name.setText("主播: "+anchorInfo.getNickname());
		holder.my_truelove_level.setText(" LV"+anchorInfo.getLoveLevel());
		// Expired entries show neither button; otherwise is_rep of 1 shows only cancel, and any
		// other value shows only set.
		if(anchorInfo.getIs_expire()==1){
			holder.cancel_represent_btn.setVisibility(View.GONE);
            holder.set_represent_btn.setVisibility(View.GONE);
        }else if(anchorInfo.getIs_rep()==1){
            holder.cancel_represent_btn.setVisibility(View.VISIBLE);
            holder.set_represent_btn.setVisibility(View.GONE);
        }else{
            holder.cancel_represent_btn.setVisibility(View.GONE);
            holder.set_represent_btn.setVisibility(View.VISIBLE);
        }
		// Only is_expire of 0 shows the countdown in the original colors; any other value shows
		// the expired text in the hint color.
		if(anchorInfo.getIs_expire()==0) {
			holder.deadline.setText(deadlineStealth(anchorInfo.getExpire()));
			holder.deadline.setTextColor(holder.deadlineColors);
		}else{
			holder.deadline.setText("已到期");
			holder.deadline.setTextColor(context.getResources().getColor(R.color.chat_input_hint));
		}
		holder.loveValue.setText(""+anchorInfo.getPoints());
		holder.cancel_represent_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cancelling asks for confirmation first and sends type 2 only on confirm, while
				// the set button below sends type 1 at once.
				Utils.remindUserDialog(context, "不想为主播代言了吗?", Global.REMIND_USER_TYPE_WARN, new Utils.CustomDialogListenner(){

					@Override
					public void confirm(String result_data) {
						onClickChangeLisener.setRePresent(Integer.parseInt(anchorInfo.getRid()),2);
					}

					@Override
					public void cancle() {

					}
				});
			}
		});
		holder.set_represent_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onClickChangeLisener.setRePresent(Integer.parseInt(anchorInfo.getRid()),1);
			}
		});
		if (anchorInfo.getStatus() == 1) {
			holder.isplay.setVisibility(View.VISIBLE);
		} else {
			holder.isplay.setVisibility(View.GONE);
		}
		holder.rechargeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickChangeLisener.rechargeLove(anchorInfo);
			}
		});
		holder.root_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.openLiveRoom(context, 7, anchorInfo.getRid()+"", 1, anchorInfo.getNickname());
			}
		});

		return convertView;
	}

	/**
	 * The expiry is in seconds since the epoch, being compared with currentTimeMillis divided by
	 * 1000. The gap is cast to int, then divided by 24 and by 3600 with truncation toward zero: an
	 * expiry 3 days and 5 hours away gives 277200/24/3600 = 3 and the day-count text. Gaps of 0 to
	 * 5 days get that text; anything later, or at least a full day past, gets the formatted date.
	 */
	public String deadlineStealth(long timeLong) {
		long currentTime=System.currentTimeMillis()/1000;
		long time=timeLong-currentTime;
		int days=(int)time/24/3600;
		if(days>=0&&days<=5){
			return "到期"+days+"天";
		}
		return "到期 "+Utils.getFormatDate2(timeLong);
	}

	/**
	 * rechargeLove receives the whole list entry, so the caller has the anchor and badge details
	 * together.
	 */
	public interface onClickChangeLisener{
		void setRePresent(int rid,int type);//设置代言    1 为代言   2为取消代言
		void rechargeLove(TrueLoveAnchor.DataBean.ListBean anchorInfo);
		void notLoveAnymore(int rid);
	}

	/**
	 * Holds the views found once per inflated row, plus that row's original deadline colors.
	 */
	class ViewHolder {
        private RelativeLayout root_item;
        public CircularImageView headImage;
        public TextView anchor_group_title;
		public TextView isplay;// 主播状态
		public TextView true_love_achor_name;
		private TextView set_represent_btn;
		public TextView cancel_represent_btn;
		public TextView my_truelove_level;
		private TextView loveValue;
		private TextView deadline;
		private ColorStateList deadlineColors;
		private TextView rechargeBtn;
	}

	private SubscribeListAdapter.SubscribeChangeListener subscribeChangeListener;
}
