/*
 * Supplies the cells of one page of a gift-picker grid, taking eight consecutive gifts from a
 * shared list and binding each into one of two cell layouts. Cells whose gid matches one constant
 * use a flower layout with a count or countdown ring; all other cells use a normal layout with
 * name, price, tag and a remotely loaded thumbnail. When the gift class equals Global.KuCunIndex,
 * cells also show owned counts and a highlighted selection. Selection lives in static fields
 * shared by every instance: updateItem records a pick, setStockSeclection parses it, and getView
 * on any page redraws the matching cell. The methods from notifyFlowerTime onward read or change
 * list position 0 and refresh the grid.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixvavel.sixninexiu.values.Global;
import com.ixvavel.sixninexiu.view.CircleGressBar;

import java.util.ArrayList;
import java.util.List;

public class MBLiveGiftAdapter extends BaseAdapter 
{
	private static final int NORMAL_ITEM = 1;
	private static final int FLOWER_ITEM = 2;
	private static final int NULL_ITEM = 4;
	private int itemhight;

	/**
	 * Expected as "class,page,cell" (per the comment below); being static, one selection is shared
	 * by the adapters of every page and class.
	 */
	public static String lastSelectIndex = "";// 选中项的地址串
	public static LinearLayout lastSelect_item_ll;// 选中的item布局
	/**
	 * Refreshed only by setStockSeclection, so a pick stored by updateItem reaches getView only
	 * after that call.
	 */
	public static String[] stockselectGiftDate;// 【第几个types，第几页，第几个index】

	private Context mContext;
	private List<GiftInfo> mGiftList;
    private int giftClazz;
    private boolean isStock = false; // 是背包
    
    private int page;
    private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	private GridView giftGv;

	public MBLiveGiftAdapter(Context context, GridView gv,int gitstclazz, int page, List<GiftInfo> resultArray) {
		mContext = context;
		this.giftGv = gv;
		this.giftClazz = gitstclazz;

		this.page = page;
		mImageLoader = ImageLoader.getInstance();
		mOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ns_live_gift_default)
					.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
					.cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		mGiftList = new ArrayList<GiftInfo>();

		// Cell height is a quarter of the screen width less a 2dp gap; e.g. a 1080px screen with
		// dip2px giving 6 yields (1080-6)/4 = 268 with integer division.
		itemhight = (NsApp.getScreenWidth(context) - Utils.dip2px(context, 2))/4;
		// Each adapter shows one page of 8 cells: page takes items 8*page to 8*page+7, so page 1 gets
		// items 8..15. Slots past the end of resultArray are filled with blank GiftInfo objects,
		// so getCount is always 8 after construction.
		for (int i = 8 * page; i < 8 * (page + 1); i++) {
			if (i < resultArray.size()) {
				mGiftList.add(resultArray.get(i));
			} else {
				mGiftList.add(new GiftInfo());
			}
		}
		// Stock mode is fixed here from the class index; setStock can override it later.
		if (gitstclazz == Global.KuCunIndex) {
			isStock = true;
		}
	}

	@Override
	public int getCount() {
		return mGiftList.size();
	}
	 
	/**
	 * Only affects cells bound after this call; already drawn cells keep their old price and count
	 * display.
	 */
	public void setStock(boolean isStock) {
		this.isStock = isStock;
	}

	/**
	 * Copies the stored selection into the parsed array that getView compares against; an empty
	 * selection leaves the previous array in place.
	 */
	public void setStockSeclection(){
		// 背包礼物恢复选中标志
		if (!TextUtils.isEmpty(lastSelectIndex)) {
			stockselectGiftDate = lastSelectIndex.split(",");
		}
	}

	@Override
	public Object getItem(int position) {
		return mGiftList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		return 3;
	}
	
	@Override
	public int getItemViewType(int position) {
		return getFlowerItem(position);
	}
	
	/**
	 * A cell with gid 2000424 gets the flower type 2, every other in-range cell gets 1, and a
	 * position past the list end gets 4.
	 */
	private int getFlowerItem(int position){
		if(mGiftList != null && mGiftList.size() > position){
			if ( mGiftList.get(position).getGid() == 2000424) {
				return 2;
			} else {
				return 1;
			}
		} else {
			return 4;
		}
	}
	//背包礼物选中，更新选中效果
	public void updateItem(String itemIndex,int position) 
	{
		LinearLayout gift_ll=null;
		View v ;
		if (position == -1) {
			if (lastSelect_item_ll != null) {
				lastSelect_item_ll.setBackgroundResource(R.drawable.shape_mbgift_item_normal);
			}
		} else {
			// getChildAt indexes the grid's current child views, and a null result leaves
			// highlight and record unchanged.
			v = giftGv.getChildAt(position);
			if (v != null) {
				gift_ll = (LinearLayout) v.findViewById(R.id.gift_ll);
				if (gift_ll != null) {
					gift_ll.setBackgroundResource(R.drawable.shape_mbgift_item_press);
				}

				if (TextUtils.isEmpty(lastSelectIndex)) {// 没有保存选择
					lastSelectIndex = itemIndex;
					lastSelect_item_ll = gift_ll;
				} else if (!lastSelectIndex.equals(itemIndex)) {
					if (lastSelect_item_ll != null) {
						lastSelect_item_ll.setBackgroundResource(R.drawable.shape_mbgift_item_normal);
					}
					lastSelectIndex = itemIndex;
					lastSelect_item_ll = gift_ll;
				}
			} 
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftViewHold viewHold = null;
		final GiftInfo info = mGiftList.get(position);
		GiftViewHold giftViewHold = null;

		int itemType = getItemViewType(position);

		// A recycled view is only handed back for the same view type, so its holder always matches
		// the layout inflated here.
		if (convertView == null) {
			giftViewHold = new GiftViewHold();
			if(itemType == FLOWER_ITEM){
				convertView = View.inflate(mContext, R.layout.item_gift_flower, null);
				giftViewHold.gift_ll = (LinearLayout) convertView.findViewById(R.id.gift_ll);
				giftViewHold.fl_gift_item = convertView.findViewById(R.id.fl_gift_item);
				giftViewHold.giftThumb = (ImageView) convertView.findViewById(R.id.gift_thumb);
				giftViewHold.gift_tag = (ImageView) convertView.findViewById(R.id.gift_tag);
				giftViewHold.tvGiftName = (TextView) convertView.findViewById(R.id.gift_name);
				giftViewHold.tvGiftPrice = (TextView) convertView.findViewById(R.id.gift_price);
				giftViewHold.gift_num = (TextView) convertView.findViewById(R.id.gift_num);
				giftViewHold.circleGressBar = (CircleGressBar) convertView.findViewById(R.id.circle_bar);
				RelativeLayout.LayoutParams llParam = (RelativeLayout.LayoutParams) giftViewHold.gift_ll.getLayoutParams();
				llParam.height = itemhight ;
				// The flower cell width is screen width / 4 minus one pixel, e.g. 1080/4 - 1 =
				// 269.
				llParam.width = NsApp.getScreenWidth(mContext)/4 -1;
				giftViewHold.gift_ll.setLayoutParams(llParam);

				LinearLayout.LayoutParams giftIconParam = (LinearLayout.LayoutParams) giftViewHold.fl_gift_item.getLayoutParams();
				// The icon square is 43/89 of the cell height: with itemhight 268, 268*43/89 = 129
				// after integer division.
				giftIconParam.height = itemhight * 43/89;
				giftIconParam.width = itemhight * 43 /89;
				giftViewHold.fl_gift_item.setLayoutParams(giftIconParam);

				FrameLayout.LayoutParams giftTagParam = (FrameLayout.LayoutParams) giftViewHold.gift_tag.getLayoutParams();
				// Integer math runs first, then the double division: 268*11/20 = 147, and 147/3.8
				// = 38.68 truncates to 38.
				giftTagParam.height = (int) (itemhight * 11/20/3.8);
				giftTagParam.width = itemhight * 43 /89;
				giftViewHold.gift_tag.setLayoutParams(giftTagParam);

				convertView.setTag(giftViewHold);
			}else if(itemType == NORMAL_ITEM){
				convertView = View.inflate(mContext,
						R.layout.ns_mblive_gift_item, null);

				giftViewHold.gift_ll = (LinearLayout) convertView.findViewById(R.id.gift_ll);

				giftViewHold.fl_gift_item = (FrameLayout) convertView.findViewById(R.id.fl_gift_item);
				giftViewHold.giftThumb = (ImageView) convertView.findViewById(R.id.gift_thumb);
				giftViewHold.gift_tag = (ImageView) convertView.findViewById(R.id.gift_tag);
				giftViewHold.tvGiftName = (TextView) convertView.findViewById(R.id.gift_name);
				giftViewHold.tvGiftPrice = (TextView) convertView.findViewById(R.id.gift_price);
				giftViewHold.gift_num = (TextView) convertView.findViewById(R.id.gift_num);

				RelativeLayout.LayoutParams llParam = (RelativeLayout.LayoutParams) giftViewHold.gift_ll.getLayoutParams();
				llParam.height = itemhight ;
				// -1 is MATCH_PARENT, so normal cells fill the grid column width instead of a
				// fixed width.
				llParam.width = -1;
				giftViewHold.gift_ll.setLayoutParams(llParam);

				LinearLayout.LayoutParams giftIconParam = (LinearLayout.LayoutParams) giftViewHold.fl_gift_item.getLayoutParams();
				giftIconParam.height = itemhight * 43/89;
				giftIconParam.width = itemhight * 43 /89;
				giftViewHold.fl_gift_item.setLayoutParams(giftIconParam);

				convertView.setTag(giftViewHold);
			}
		} else {
			// Sizes were applied when the view was inflated, so a reused view needs only
			// rebinding.
			giftViewHold = (GiftViewHold) convertView.getTag();
		}
		viewHold = giftViewHold;
		if(itemType == FLOWER_ITEM){
			viewHold.gift_num.setVisibility(View.GONE);
			viewHold.gift_tag.setVisibility(View.GONE);
			viewHold.tvGiftName.setText(info.getName());
			viewHold.tvGiftName.setTextColor(mContext.getResources().getColor(R.color.zodiac_history_black));
			viewHold.tvGiftName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			viewHold.tvGiftPrice.setText("免费");
			viewHold.tvGiftPrice.setTextColor(mContext.getResources().getColor(R.color.mb_live_sounds_red));
			viewHold.circleGressBar.setMaxProgress(info.getLengthtime());
			// Three states: an owned count shows the number and full image; otherwise a positive
			// remaining time starts the ring with the shadow image; otherwise a remain of 0 shows
			// the ring in its finished state.
			if (info.getHave() > 0) {
				viewHold.gift_num.setText(String.valueOf(info.getHave()));
				viewHold.gift_num.setVisibility(View.VISIBLE);
				viewHold.circleGressBar.setVisibility(View.GONE);
				viewHold.giftThumb.setImageResource(R.drawable.pic_gift_flower);
			} else if (info.getRemaintime() > 0) {
				viewHold.circleGressBar.setTime(info.getRemaintime());
				viewHold.circleGressBar.setProgress(info.getRemaintime());
				viewHold.circleGressBar.setVisibility(View.VISIBLE);
				viewHold.gift_num.setVisibility(View.GONE);
				viewHold.giftThumb.setImageResource(R.drawable.pic_gift_flower_shadow);
			} else if(info.getRemain() == 0){
				viewHold.circleGressBar.setOverRemain();
				viewHold.circleGressBar.setProgress(0);
				viewHold.circleGressBar.setVisibility(View.VISIBLE);
				viewHold.gift_num.setVisibility(View.GONE);
				viewHold.giftThumb.setImageResource(R.drawable.pic_gift_flower_shadow);
			}
		}else if(itemType == NORMAL_ITEM){
			// 背包礼物
			if (isStock) {
				// Highlights the cell when the parsed selection matches this adapter's class, page
				// and position, e.g. "3,1,5" matches cell 5 of page 1 in class 3. The matching
				// layout is re-recorded so updateItem can later un-highlight the view actually on
				// screen.
				if ((stockselectGiftDate != null)
						&& (Integer.parseInt(stockselectGiftDate[0]) == giftClazz)
						&& (Integer.parseInt(stockselectGiftDate[1]) == page)
						&& (Integer.parseInt(stockselectGiftDate[2]) == position)) {
					viewHold.gift_ll.setBackgroundResource(R.drawable.shape_mbgift_item_press);
					lastSelect_item_ll = viewHold.gift_ll;
				} else {
					viewHold.gift_ll.setBackgroundResource(R.drawable.shape_mbgift_item_normal);
				}
			}
			// 显示价格及图表
			viewHold.gift_num.setVisibility(View.GONE);
			viewHold.gift_tag.setVisibility(View.GONE);
			viewHold.tvGiftName.setText(info.getName());
			viewHold.tvGiftName.setTextColor(mContext.getResources().getColor(R.color.zodiac_history_black));
			viewHold.tvGiftName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			// Type 1 shows the luck tag, replaced by the week-star tag when tab is 4; type 0 picks
			// a tag from tabs 3, 4, 7, 8 and 14; any other type shows a tag only for tab 16.
			if(info.getType() == 1){
				viewHold.gift_tag.setVisibility(View.VISIBLE);
				viewHold.gift_tag.setBackgroundResource(R.drawable.gift_tag_luck);
				if(info.getTab() == 4){
					viewHold.gift_tag.setVisibility(View.VISIBLE);
					viewHold.gift_tag.setBackgroundResource(R.drawable.gift_tag_weekstar);
				}
			}else if(info.getType() == 0 ){
				if(info.getTab() == 3){
					viewHold.gift_tag.setVisibility(View.VISIBLE);
					viewHold.gift_tag.setBackgroundResource(R.drawable.gift_tag_vip);
				} else if(info.getTab() == 4){
					viewHold.gift_tag.setVisibility(View.VISIBLE);
					viewHold.gift_tag.setBackgroundResource(R.drawable.gift_tag_weekstar);
				} else if(info.getTab() == 7){
					viewHold.gift_tag.setVisibility(View.VISIBLE);
					viewHold.gift_tag.setBackgroundResource(R.drawable.gift_tag_guard);
				} else if (info.getTab() == 8) {
					viewHold.gift_tag.setVisibility(View.VISIBLE);
					viewHold.gift_tag.setBackgroundResource(R.drawable.gift_tag_level8);
				} else if (info.getTab() == 14) {//真爱标签
					viewHold.gift_tag.setVisibility(View.VISIBLE);
					viewHold.gift_tag.setBackgroundResource(R.drawable.gift_tag_true_love);
				}
			}else{
				if(info.getTab() == 16){
					viewHold.gift_tag.setVisibility(View.VISIBLE);
					viewHold.gift_tag.setBackgroundResource(R.drawable.gift_tag_ar);
				}
			}
			if(isStock){
				// In stock mode a profit of 0 shows a free label, otherwise the price in brackets,
				// and the owned count is made visible.
				if(info.getProfit()==0){
					viewHold.tvGiftPrice.setText("(免费)");
					viewHold.tvGiftPrice.setTextColor(mContext.getResources().getColor(R.color.mb_live_sounds_red));
				}else{
					viewHold.tvGiftPrice.setText("(" + info.getPrice() + "九币)");
					viewHold.tvGiftPrice.setTextColor(mContext.getResources().getColor(R.color.chat_input_hint));
				}
				viewHold.gift_num.setText(""+info.getNum());
				viewHold.gift_num.setVisibility(View.VISIBLE);
			}else{
				viewHold.tvGiftPrice.setText(info.getPrice() + "九币");
			}
			// Runs after the stock branch so a gid of 0 hides the count again along with the
			// thumbnail and price.
			if (info.getGid() == 0) {
				viewHold.giftThumb.setVisibility(View.INVISIBLE);
				viewHold.tvGiftPrice.setVisibility(View.INVISIBLE);
				viewHold.gift_num.setVisibility(View.GONE);
			} else {
				viewHold.giftThumb.setVisibility(View.VISIBLE);
				viewHold.tvGiftPrice.setVisibility(View.VISIBLE);
			}
			// The thumbnail URL is built from the gid; a "?v=" query with GiftVertionCode is
			// appended unless that code is empty or "-1", so a changed code gives a new URL.
			if(TextUtils.isEmpty(NsApp.GiftVertionCode) || NsApp.GiftVertionCode.equals("-1")){
				displayImage(viewHold.giftThumb,"http://img.gift-cdn.example/resource/mobile/image/gift/mgift"+info.getGid()+".png");
			}else{
				displayImage(viewHold.giftThumb,"http://img.gift-cdn.example/resource/mobile/image/gift/mgift"+info.getGid()+".png"+"?v="+NsApp.GiftVertionCode);
			}
			if (!isStock) {
				viewHold.tvGiftPrice.setTextColor(mContext.getResources().getColor(R.color.chat_input_hint));
			}
		}
		return convertView;
	}
	
	/**
	 * The cache-enabled options and loading placeholder built in the constructor apply to every
	 * thumbnail.
	 */
	private void displayImage(ImageView img,String iconUrl){
		mImageLoader.displayImage(iconUrl, img, mOptions, null);
	} 

	/**
	 * Holds the child views of one inflated cell; circleGressBar is only filled for the flower
	 * layout.
	 */
	private final class GiftViewHold {
		public LinearLayout gift_ll;
		public View fl_gift_item;
		public ImageView giftThumb;
		public ImageView gift_tag;
		public TextView tvGiftName;
		public TextView tvGiftPrice;
		public TextView gift_num;
		public CircleGressBar circleGressBar;
	}

	/**
	 * Counts the gift at position 0 down by one tick and returns true while time remains. When the
	 * decrement reaches zero or below, e.g. remaining 1 becomes 0, that gift is marked as owning
	 * one and false is returned.
	 */
	public boolean notifyFlowerTime() {
		if(mGiftList==null || mGiftList.size()==0)
			return false;
		int remainTime = mGiftList.get(0).getRemaintime();
		remainTime -=1;
		
		if(remainTime > 0){
			mGiftList.get(0).setRemaintime(remainTime);
			notifyDataSetChanged();
			return true;
		}else{
			mGiftList.get(0).setHave(1);
			notifyDataSetChanged();
			return false;
		}
	}
	
	/**
	 * Replaces position 0 with every gift in data, so the count grows by data.size() - 1; null or
	 * empty data leaves the list alone.
	 */
	public void notifyFlower(List<GiftInfo> data ){
		if(data != null && data.size() != 0){
			mGiftList.remove(0);
			mGiftList.addAll(0, data);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Overwrites the count and both timers of the gift at position 0, then rebinds so the flower
	 * cell picks its display state again.
	 */
	public void notifyFlowerCount(int have, int remainTime, int remain){
		if(mGiftList != null && mGiftList.size() != 0){
			mGiftList.get(0).setHave(have);
			mGiftList.get(0).setRemaintime(remainTime);
			mGiftList.get(0).setRemain(remain);
			notifyDataSetChanged();
		}
	}
	
	public int getCurrentFlowerCount(){
		if(mGiftList != null && mGiftList.size() != 0){
			return mGiftList.get(0).getHave();
		} 
		return 0;
	}

	/**
	 * True when the gift at position 0 has a non-zero owned count; an empty list gives false.
	 */
	public boolean getClickStatus(){
		if(mGiftList != null && mGiftList.size() != 0){
			return mGiftList.get(0).getHave() != 0;
		} else {
			return false;
		}
	}
}
