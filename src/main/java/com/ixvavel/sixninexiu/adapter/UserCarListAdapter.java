/*
 * Shows a user's owned cars two to a row, so each adapter row pairs two consecutive entries of the
 * MyProps list. getView inflates a row layout that has a left cell and a right cell, keeps both
 * cells' views in a ChildViewHolder stored as the row's tag, and fills them through intCarData
 * with list indices 2p and 2p+1. If the list has an odd length, the right cell of the last row is
 * set INVISIBLE, so it still takes its space in the layout. Car images load through the app's
 * shared image loader with one option set.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.MyProps;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * @Description 拥有的座驾列表，每行显示两项
 * 
 */
public class UserCarListAdapter extends BaseAdapter{
	/**
	 * Built once in the constructor and reused for every cell, so all car images share the same
	 * stub, empty, failure and loading drawable.
	 */
	private DisplayImageOptions mOptions;
	private Activity activity;
	private LayoutInflater mInflater;
	/**
	 * Kept as passed, not copied, so every getCount and getView reads the caller's current list.
	 */
	private List<MyProps> carlist;

	public UserCarListAdapter(Activity activity,List<MyProps> mcarlist) {
		this.activity = activity;
		carlist = mcarlist;
		this.mInflater = LayoutInflater.from(activity);
		this.mOptions = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
		.showStubImage(R.drawable.car_list_adapter_car_default) // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.car_list_adapter_car_default) // 设置空图片
		.showImageOnFail(R.drawable.car_list_adapter_car_default) // 设置失败图片
		.showImageOnLoading(R.drawable.car_list_adapter_car_default).cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();// 构建完成
	}


	@Override
	public int getCount() {
		// A null list gives no rows.
		if(carlist==null){
			return 0;
		}else if(carlist.size()%2==0){
			return (carlist.size()/2);
		}else{
			return (carlist.size()/2+1);
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	/**
	 * Views of one cell: the cell root, plus the name and image found inside it.
	 */
	private static class CarViewHolder{
		View childView;
		TextView car_name;
		ImageView car_img;
	}
	
	/**
	 * Both cells of one row. The two CarViewHolders start empty and are filled by initChildViews
	 * when the row is first inflated.
	 */
	private static class ChildViewHolder{
		CarViewHolder carLeft = new CarViewHolder();
		CarViewHolder carRight = new CarViewHolder(); 
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChildViewHolder cholder = null;
		// Only a new row is inflated and searched. A recycled row gets its holder back from the
		// tag set below.
		if (convertView == null) {
			cholder = new ChildViewHolder();
			convertView = mInflater.inflate(R.layout.user_car_listview_item, null);
			View viewLeft =convertView.findViewById(R.id.car_left);
			View viewRight = convertView.findViewById(R.id.car_right);
			initChildViews(cholder.carLeft, viewLeft);
			initChildViews(cholder.carRight, viewRight);
			convertView.setTag(cholder);
		} else {
			cholder = (ChildViewHolder) convertView.getTag();
		}
		// Row p shows list indices 2p and 2p+1, so row 2 shows cars 4 and 5. The pre-increment
		// makes the second call use 2p+1.
		int leftIndex = position*2;
		intCarData(carlist, leftIndex, cholder.carLeft);
		intCarData(carlist, ++leftIndex, cholder.carRight);
		return convertView;
	}


	/**
	 * Fills one cell from the list index, or hides the cell when the index is past the end.
	 * VISIBLE is set each time because a recycled row may have had this cell hidden.
	 */
	private void intCarData(List<MyProps> carlist2,int position,CarViewHolder carstr) {
		if(carlist2.size()>position){
			carstr.childView.setVisibility(View.VISIBLE);
			MyProps cstr = carlist2.get(position);
			carstr.car_name.setText(cstr.getCarname());
			NsApp.getImageLoaderConfig().displayImage(cstr.getImgurl(), carstr.car_img, mOptions,null);
		}else{
			carstr.childView.setVisibility(View.INVISIBLE);
		}
	}


	/**
	 * Looks up the ids inside the given cell root, so the same ids in the left and right cells
	 * resolve to their own views.
	 */
	private void initChildViews(CarViewHolder holder,View childView){
		holder.childView = childView;
		holder.car_name = (TextView) childView.findViewById(R.id.car_name);
		holder.car_img = (ImageView) childView.findViewById(R.id.car_img);
	}
	
}
