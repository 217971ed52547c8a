/*
 * Shows one page of a gift grid and tracks the selected cell. The constructor copies this page's
 * slice of the full gift list and pads it with empty GiftInfo entries, so every page starts with
 * pageSize cells. getView draws each cell as either a free timed gift (gid 2000424) or a normal
 * gift. Selection state lives in static fields shared by every instance, so updateItem and
 * setStockSeclection can clear or restore a highlight chosen on another page. The flower methods
 * at the end read and write entry 0 only, so they assume the free gift is the page's first cell.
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

public class MBLiveHorizontalGiftAdapter extends BaseAdapter{

	private static final int NULL_ITEM = 4;
	/**
	 * Background container of the highlighted cell. updateItem resets it to normal when the
	 * selection moves, and getView reassigns it when it redraws a stock cell as selected.
	 */
	public static LinearLayout lastSelect_item_ll;
	/**
	 * Tag of the current selection. For the stock class, getView expects it as three
	 * comma-separated integers: class, page and cell position.
	 */
	public static String lastSelectIndex = "";
	/**
	 * True only for the stock class. It turns on the highlight from stockselectGiftDate, the count
	 * badge and the bracketed price text.
	 */
	private boolean isStock = false;
	
	private int itemhight;
	
	private GridView giftGv;
	private int giftClazz;
	private int page;
	
	/**
	 * Split form of lastSelectIndex that getView reads. It changes only when setStockSeclection
	 * runs with a non-empty tag, so call that method before redrawing stock pages.
	 */
	public static String[] stockselectGiftDate;
	
	public void setStockSeclection(){
		if(!TextUtils.isEmpty(lastSelectIndex))
			stockselectGiftDate = lastSelectIndex.split(",");
	}
	
	// 普通礼物图片加载器
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private Context mContext;
	private List<GiftInfo> mGiftList;
	private static final int FLOWER_ITEM = 2;
	private static final int NORMAL_ITEM = 1;
	public MBLiveHorizontalGiftAdapter(Context mContext,GridView giftGv,int giftClazz,int page, List<GiftInfo> mGiftList,int pageSize) {
		super();
		this.mContext = mContext;
		this.giftGv = giftGv;
		this.giftClazz = giftClazz;
		this.page = page;
		this.mImageLoader = ImageLoader.getInstance();
		this.mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ns_live_gift_default)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		this.mGiftList = new ArrayList<GiftInfo>();
		itemhight = (NsApp.getScreenWidth(mContext) - Utils.dip2px(mContext, 2))/7;
		// Copies indices from page*pageSize up to (page+1)*pageSize of the supplied list. For
		// example, page 1 with pageSize 8 and 10 gifts copies entries 8 and 9, then adds six empty
		// GiftInfo placeholders.
		for(int i = page*pageSize;i< (page+1)*pageSize;i++){
			if(i < mGiftList.size())
				this.mGiftList.add(mGiftList.get(i));
			else{
				this.mGiftList.add(new GiftInfo());
			}
		}
		if(giftClazz == Global.KuCunIndex)
			isStock = true;
	}
	
	
	  
	public int getCount() {
		return mGiftList.size();
	}

	@Override
	public Object getItem(int position) {
		return mGiftList.get(position);
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	/**
	 * 获取条目类型
	 */
	@Override
	public int getItemViewType(int position) {
		
			return getFlowerItem(position);
		
	}
	
	/**
	 * 区分冠名礼物(gid 2000424)、普通礼物与空位
	 */
	private int getFlowerItem(int position){
		// Positions past the list return NULL_ITEM; positions inside it are told apart only by
		// gid.
		if(mGiftList != null && mGiftList.size()>position){
			if(mGiftList.get(position).getGid() == 2000424)
				return FLOWER_ITEM;
			else{
				return NORMAL_ITEM;
			}
		}
		else{
			return NULL_ITEM;
		}
			
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	/**
	 * position is a child index of giftGv; -1 only clears the previous highlight and keeps
	 * lastSelectIndex. If the tag differs, both static fields move to the new cell.
	 */
	public void updateItem(String selectGiftTag,int position){
		if(position == -1){
			if(lastSelect_item_ll != null)
				lastSelect_item_ll.setBackgroundResource(R.drawable.shape_mbgift_item_normal);	
			return;
		}
		// position indexes the grid's current child views, not the adapter's data, so it has to
		// name a cell that is on screen. The new cell is highlighted before the old one is
		// cleared.
		LinearLayout currentContainer = (LinearLayout) giftGv.getChildAt(position).findViewById(R.id.gift_ll);
		
		if(currentContainer != null){
			currentContainer.setBackgroundResource(R.drawable.shape_mbgift_item_press);
		}
			
		// An empty tag means nothing was selected before, so the cell is recorded without clearing
		// any other cell. Choosing the same tag again leaves both fields unchanged.
		if(TextUtils.isEmpty(lastSelectIndex)){
			lastSelectIndex = selectGiftTag;
			lastSelect_item_ll = currentContainer;
			return;
		}
		if(!lastSelectIndex.equals(selectGiftTag)){
			if(lastSelect_item_ll != null)
				lastSelect_item_ll.setBackgroundResource(R.drawable.shape_mbgift_item_normal);
			lastSelectIndex = selectGiftTag;
			lastSelect_item_ll = currentContainer;
		}
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		GiftViewHold giftViewHold;
		GiftInfo giftInfo = mGiftList.get(position);
		int itemViewType = getItemViewType(position);

		// Flower cells inflate a layout that contains the countdown bar; normal cells use the
		// plain gift layout.
		if (convertView == null) {
			giftViewHold = new GiftViewHold();
			if (itemViewType == FLOWER_ITEM) {
				
				convertView = View.inflate(mContext, R.layout.item_gift_flower, null);
				
				giftViewHold.gift_ll = (LinearLayout) convertView.findViewById(R.id.gift_ll);
				giftViewHold.fl_gift_item = (FrameLayout) convertView.findViewById(R.id.fl_gift_item);
				giftViewHold.giftThumb = (ImageView) convertView.findViewById(R.id.gift_thumb);
				giftViewHold.gift_tag = (ImageView) convertView.findViewById(R.id.gift_tag);
				giftViewHold.tvGiftName = (TextView) convertView.findViewById(R.id.gift_name);
				giftViewHold.tvGiftPrice = (TextView) convertView.findViewById(R.id.gift_price);
				giftViewHold.gift_num = (TextView) convertView.findViewById(R.id.gift_num);
				giftViewHold.circleGressBar = (CircleGressBar) convertView.findViewById(R.id.circle_bar);
				convertView.setTag(giftViewHold);
				
			} else if(itemViewType == NORMAL_ITEM){
				convertView = View.inflate(mContext, R.layout.ns_mblive_gift_item, null);
				
				giftViewHold.gift_ll = (LinearLayout) convertView.findViewById(R.id.gift_ll);
				giftViewHold.fl_gift_item = (FrameLayout) convertView.findViewById(R.id.fl_gift_item);
				giftViewHold.giftThumb = (ImageView) convertView.findViewById(R.id.gift_thumb);
				giftViewHold.gift_tag = (ImageView) convertView.findViewById(R.id.gift_tag);
				giftViewHold.tvGiftName = (TextView) convertView.findViewById(R.id.gift_name);
				giftViewHold.tvGiftPrice = (TextView) convertView.findViewById(R.id.gift_price);
				giftViewHold.gift_num = (TextView) convertView.findViewById(R.id.gift_num);
				convertView.setTag(giftViewHold);
				
			}
			
		} else {
			giftViewHold = (GiftViewHold) convertView.getTag();
		}
		// Flower cells choose one of three states in this order. A positive have count shows the
		// count over the full image. Otherwise, positive remaining time shows the countdown bar
		// over the shaded image. Otherwise, remain 0 shows the bar in its used-up state.
		if (itemViewType == FLOWER_ITEM) {
			giftViewHold.gift_num.setVisibility(View.GONE);
			giftViewHold.gift_tag.setVisibility(View.GONE);
			giftViewHold.tvGiftName.setText(giftInfo.getName());
			giftViewHold.tvGiftName.setTextColor(mContext.getResources().getColor(R.color.zodiac_history_black));
			giftViewHold.tvGiftName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			giftViewHold.tvGiftPrice.setText("免费");
			giftViewHold.tvGiftPrice.setTextColor(mContext.getResources().getColor(R.color.mb_live_sounds_red));
			giftViewHold.circleGressBar.setMaxProgress(giftInfo.getLengthtime());
			if(giftInfo.getHave() > 0){
				giftViewHold.gift_num.setText(String.valueOf(giftInfo.getHave()));
				giftViewHold.gift_num.setVisibility(View.VISIBLE);
				giftViewHold.circleGressBar.setVisibility(View.GONE);
				giftViewHold.giftThumb.setImageResource(R.drawable.pic_gift_flower);
			}else if(giftInfo.getRemaintime()>0){
				giftViewHold.circleGressBar.setTime(giftInfo.getRemaintime());
				giftViewHold.circleGressBar.setProgress(giftInfo.getRemaintime());
				giftViewHold.circleGressBar.setVisibility(View.VISIBLE);
				giftViewHold.gift_num.setVisibility(View.GONE);
				giftViewHold.giftThumb.setImageResource(R.drawable.pic_gift_flower_shadow);
			}else if(giftInfo.getRemain()==0){
				giftViewHold.circleGressBar.setOverRemain();
				giftViewHold.circleGressBar.setProgress(0);
				giftViewHold.circleGressBar.setVisibility(View.VISIBLE);
				giftViewHold.gift_num.setVisibility(View.GONE);
				giftViewHold.giftThumb.setImageResource(R.drawable.pic_gift_flower_shadow);
			}
		} else if (itemViewType == NORMAL_ITEM) {
			//设置是否被选中
			if(isStock){
				// The stored tag matches when its class, page and cell position all equal this
				// cell's. The matched view is also kept in lastSelect_item_ll, so a later
				// updateItem can clear it.
				if(stockselectGiftDate != null && Integer.parseInt(stockselectGiftDate[0]) == giftClazz &&  Integer.parseInt(stockselectGiftDate[1]) == page && Integer.parseInt(stockselectGiftDate[2]) == position){
					giftViewHold.gift_ll.setBackgroundResource(R.drawable.shape_mbgift_item_press);
					lastSelect_item_ll = giftViewHold.gift_ll;
				}else{
					giftViewHold.gift_ll.setBackgroundResource(R.drawable.shape_mbgift_item_normal);
				}
			}
			
			// The count and badge are hidden first because a recycled view may still show them
			// from another gift.
			giftViewHold.gift_num.setVisibility(View.GONE);
			giftViewHold.gift_tag.setVisibility(View.GONE);
			giftViewHold.tvGiftName.setText(giftInfo.getName());
			giftViewHold.tvGiftName.setTextColor(mContext.getResources().getColor(R.color.zodiac_history_black));
			giftViewHold.tvGiftName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			
			// Type 1 shows the luck badge, replaced by the week-star badge when tab is 4. Type 0
			// maps tabs 3, 4, 7, 8 and 14 to their badges. Any other combination leaves the badge
			// hidden.
			if(giftInfo.getType() == 1){
				giftViewHold.gift_tag.setVisibility(View.VISIBLE);
				giftViewHold.gift_tag.setBackgroundResource(R.drawable.gift_tag_luck);
				if (giftInfo.getTab() == 4) {
					giftViewHold.gift_tag.setVisibility(View.VISIBLE);
					giftViewHold.gift_tag.setBackgroundResource(R.drawable.gift_tag_weekstar);
				}
			}else{
				if(giftInfo.getType() == 0){
					if (giftInfo.getTab() == 3) {
						giftViewHold.gift_tag.setVisibility(View.VISIBLE);
						giftViewHold.gift_tag.setBackgroundResource(R.drawable.gift_tag_vip);
					} else if(giftInfo.getTab() == 4){
						giftViewHold.gift_tag.setVisibility(View.VISIBLE);
						giftViewHold.gift_tag.setBackgroundResource(R.drawable.gift_tag_weekstar);
					}else if(giftInfo.getTab() == 7){
						giftViewHold.gift_tag.setVisibility(View.VISIBLE);
						giftViewHold.gift_tag.setBackgroundResource(R.drawable.gift_tag_guard);
					}else if(giftInfo.getTab() == 8){
						giftViewHold.gift_tag.setVisibility(View.VISIBLE);
						giftViewHold.gift_tag.setBackgroundResource(R.drawable.gift_tag_level8);
					}else if(giftInfo.getTab() == 14){
						giftViewHold.gift_tag.setVisibility(View.VISIBLE);
						giftViewHold.gift_tag.setBackgroundResource(R.drawable.gift_tag_true_love);
					}
				}
			}
			if (isStock) {
				// A profit of 0 marks a stock gift as free, in red. Otherwise the price appears in
				// brackets in the hint color. In both cases the held count is shown.
				if (giftInfo.getProfit() == 0) {
					giftViewHold.tvGiftPrice.setText("(免费)");
					giftViewHold.tvGiftPrice.setTextColor(mContext
							.getResources().getColor(
									R.color.mb_live_sounds_red));
				} else {
					giftViewHold.tvGiftPrice.setText("(" + giftInfo.getPrice()
							+ "九币)");
					giftViewHold.tvGiftPrice.setTextColor(mContext
							.getResources().getColor(R.color.chat_input_hint));
				}
				giftViewHold.gift_num.setText(giftInfo.getNum() + "");
				giftViewHold.gift_num.setVisibility(View.VISIBLE);
			}else{
				giftViewHold.tvGiftPrice.setText(giftInfo.getPrice() + "九币");
			}
			
			// A gid of 0 hides the thumbnail, price and count but keeps the cell's space.
			if(giftInfo.getGid() == 0){
				giftViewHold.giftThumb.setVisibility(View.INVISIBLE);
				giftViewHold.tvGiftPrice.setVisibility(View.INVISIBLE);
				giftViewHold.gift_num.setVisibility(View.GONE);
			}else{
				giftViewHold.giftThumb.setVisibility(View.VISIBLE);
				giftViewHold.tvGiftPrice.setVisibility(View.VISIBLE);
			}
			// Adding the gift version as a query gives a new URL whenever the version changes, so
			// the loader's memory and disc caches, which are keyed by URL, fetch the image again.
			// An empty version or "-1" uses the bare URL.
			if (!TextUtils.isEmpty(NsApp.GiftVertionCode)
					&& !NsApp.GiftVertionCode.equals("-1"))
				displayImage(
						giftViewHold.giftThumb,
						"http://img.example/resource/mobile/image/gift/mgift" + giftInfo.getGid()
								+ ".png?v=" + NsApp.GiftVertionCode);
			else
				displayImage(giftViewHold.giftThumb,
						"http://img.example/resource/mobile/image/gift/mgift" + giftInfo.getGid() + ".png");
			
			// Stock cells already set their price color above; this sets the color for all other
			// cells.
			if (!isStock)
				giftViewHold.tvGiftPrice.setTextColor(mContext
						.getResources().getColor(R.color.chat_input_hint));
			
		}
		
		return convertView;
	}

	private final class GiftViewHold {
		
		public TextView gift_num;
		public TextView tvGiftName;
		public TextView tvGiftPrice;
		public ImageView giftThumb;
		public ImageView gift_tag;
		public FrameLayout fl_gift_item;
		public LinearLayout gift_ll;
		
		/*----------------------冠名礼物独有的----------------------*/
		public CircleGressBar circleGressBar;
		
	}

	/**
	 * Loads the image asynchronously with the shared options: a default gift drawable while
	 * loading, RGB_565 bitmaps, and caching in memory and on disc.
	 */
	private void displayImage(ImageView cover, String thumb) {
		mImageLoader.displayImage(thumb, cover, mOptions, null);
	}

	
	/**
	 * 免费礼物的倒计时界面控制
	 */
	public boolean notifyFlowerTime(){
		// Counts the free gift's remaining time down by one per call. For example, remaintime 3
		// becomes 2 and the method returns true. Remaintime 1 instead sets have to 1, leaves
		// remaintime as it is, and returns false, so the caller can stop ticking.
		if(mGiftList == null || mGiftList.size() == 0){
			return false;
		}
		int remainTime = mGiftList.get(0).getRemaintime();
		remainTime -= 1;
		if (remainTime > 0) {
			mGiftList.get(0).setRemaintime(remainTime);
			notifyDataSetChanged();
			return true;
		} else {
			mGiftList.get(0).setHave(1);
			notifyDataSetChanged();
			return false;
		}
	}

	/**
	 * 免费礼物所有信息更新
	 */
	public void notifyFlower(List<GiftInfo> mNewGiftInfo){
		if(mNewGiftInfo == null || mNewGiftInfo.size() == 0)
			return;
		// Replaces entry 0 with every new entry, so the page grows by one less than the size of
		// the new list. For example, two new entries turn an 8-cell page into 9 cells.
		mGiftList.remove(0);
		mGiftList.addAll(0, mNewGiftInfo);
		notifyDataSetChanged();
	}

	/**
	 * 更新免费礼物的数量、剩余时间与剩余次数
	 */
	public void notifyFlowerCount(int have,int remainTime,int remain){
		if(mGiftList == null || mGiftList.size() == 0)
			return;
		// Overwrites all three values of entry 0 and redraws, so getView chooses the flower state
		// from these numbers.
		mGiftList.get(0).setHave(have);
		mGiftList.get(0).setRemaintime(remainTime);
		mGiftList.get(0).setRemain(remain);
		notifyDataSetChanged();
	}

	/**
	 * 计数禮物選中前，統計免費禮物count
	 */
	public int getCurrentFlowerCount(){
		if(mGiftList == null || mGiftList.size() == 0){
			return 0;
		}
		return mGiftList.get(0).getHave();
	}

	/**
	 * 计数礼物是否可被点击
	 */
	public boolean getClickStatus(){
		if(mGiftList == null || mGiftList.size() == 0){
			return false;
		}
		// Any non-zero have count, including a negative one, reports the gift as clickable.
		return mGiftList.get(0).getHave() != 0;
	}

}
