/*
 * Feeds a horizontal strip of cars, with one cell per LiveCar and a trailing "choose a car" cell.
 * getCount reports one more than the list size, and getView recognizes the trailing cell by
 * position == carList.size(). The car-name color comes from the constructors. The trailing cell's
 * text color and background also come from them, and the shorter constructor fills both with
 * default resources.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.LiveCar;

import java.util.List;

public class HorizontalListViewAdapter extends BaseAdapter {
	private Context context;
	private int carNameColorId;
	private int byCarColorId,byCarBgColorId;
	private List<LiveCar> carList;

	public HorizontalListViewAdapter(Context context,List<LiveCar> carList,int carNameColorId) {
		super();
		this.context = context;
		this.carList = carList;
		this.carNameColorId = carNameColorId;
		// Default text color and background drawable for the trailing cell.
		this.byCarColorId = R.color.live_chat_username;
		this.byCarBgColorId = R.drawable.shape_bigcar_button_bg;
	}
	
	public HorizontalListViewAdapter(Context context,List<LiveCar> carList,int carNameColorId,int byCarColorId,int byCarBgColorId) {
		super();
		this.context = context;
		this.carList = carList;
		this.carNameColorId = carNameColorId;
		this.byCarColorId = byCarColorId;
		this.byCarBgColorId = byCarBgColorId;
	}

	@Override
	public int getCount() {
		// The extra entry is the trailing cell, so an empty car list still shows one cell.
		return carList.size()+1;
	}

	@Override
	public Object getItem(int position) {
		// Maps positions to cars; the trailing cell has no LiveCar behind it.
		return carList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.ns_live_showcar_item, null);
			holder.owner_name = (TextView) convertView.findViewById(R.id.car_owner_name);
			holder.owner_car = (ImageView) convertView.findViewById(R.id.owner_car_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows are recycled through the holder, so each branch sets the image, text, color and
		// background again.
		if(position==carList.size()){//我要选车
			holder.owner_car.setImageResource(R.drawable.bug_car_icon);
			holder.owner_name.setText("我要选车");
			holder.owner_name.setTextColor(context.getResources().getColor(byCarColorId));
			holder.owner_name.setBackgroundResource(byCarBgColorId);
		}else{//座驾
			LiveCar liveCar = carList.get(position);
			// The car picture address is built from the car id with a .png suffix.
			NsApp.displayImage(holder.owner_car, "http://img.liveshow.example/public/img/car/big/"+liveCar.getCarId()+".png");
			holder.owner_name.setText(liveCar.getNickname());
			holder.owner_name.setTextColor(context.getResources().getColor(carNameColorId));
			// Background and click listener are reset because a recycled view may previously have
			// been the trailing cell.
			holder.owner_name.setBackgroundResource(R.drawable.transparent);
			holder.owner_name.setOnClickListener(null);
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView owner_name;
		private ImageView owner_car;
	}
}
