/*
 * Builds and drives a bottom popup for choosing a gift in a live room and sending it.
 * showLiveGiftView creates the popup and binds its views, and on first use it requests the gift
 * catalogue. The reply is grouped into one list per server array, and initContent turns each list
 * into a tab page of eight-cell grids, with a stock page added last that doGetStockTask fills
 * later. A tap on a grid cell records the selection in instance fields and in the static
 * selectGiftId. A repeated tap on the same gift, or the send button, then goes through
 * doChocieGiftTask to doSendGiftTask, which posts the request and copies the new balances and
 * stock counts from the reply. Count and recipient pickers, a wallet popup and a custom-number
 * input view hang off the same popup and feed mGroupCount and giftObject.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.LiveFaceGiftPagerAdapter;
import com.ixvavel.sixninexiu.adapter.LiveGiftAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.lib.indicator.CirclePageIndicator;
import com.ixvavel.sixninexiu.pay.ZhifuActivity;
import com.ixvavel.sixninexiu.values.Global;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that one onClick handles every click registered in findViewByGift:
 * the six tab labels, the send button, the count and recipient rows, and the wallet and charge
 * rows.
 */
public class  LiveGiftManager implements OnClickListener{

	private List<View> views = new ArrayList<View>();
	/**
	 * Holds the last category list that initContent's loop passed to changeGiftContent.
	 */
	private List<GiftInfo> mGiftList;
	/**
	 * Maps category index to gift list, with keys 0 to n-1 in the server's array order. It is
	 * rebuilt on each successful loadGiftList and is null until then; getmGiftpMap returns it as
	 * is.
	 */
	private Map<Integer, List<GiftInfo>> mGiftpMap;
	public TextView mGiftSendNickname;
	private TextView mTabHot ; 
	private TextView mTabFun ; 
	private TextView mTabLuxury ;
	private TextView mTabSuper ; 
	private TextView mTabspecial ;
	private TextView mTabStore ; 
	/**
	 * Labels in the wallet popup, bound the first time showWalletPopwindow builds that popup.
	 */
	private TextView mGiftMoney;
	private TextView mGiftCoin;
	/**
	 * Shows the chosen group count; it is set from the count list and the custom input, and
	 * updateStokeData puts it back to 1.
	 */
	private TextView mGiftCount;
	
	/**
	 *  当前选中
	 */
	private int currentTab = 0;
	private Context mContext;
	/**
	 *  组数量 默认1个
	 */
	private int mGroupCount = 1;
	/**
	 * Outer pager with one page per category plus the stock page, filled by initContent.
	 */
	private ViewPager viewPager;
	// 房间礼物悬浮窗
	private PopupWindow popupWindow , wealthWindow;
	
    /**
     * Stores the host, the root view that anchors the small popups, the room type sent with the
     * catalogue request and the stub for the custom count view; no views are created here.
     */
    public LiveGiftManager(LiveBaseInterface fragment, View root,int roomType,ViewStub stub){
		this.fragment = fragment;
		this.mContext =fragment.getContext();
		this.root = root;
		this.roomType = roomType;
		this.giftNumInputStub = stub;
	    
		// popHight is the screen height minus a 4:3 area as wide as the screen, minus the status
		// bar. On a 1080x1920 screen with a 60 px bar that is 1920 - 810 - 60 = 1050 px.
		this.popHight = NsApp.getScreenHeight(mContext)-NsApp.getScreenWidth(mContext)*3/4 - NsApp.getStatusBarHeight(mContext);
		
	}
	
    // 送礼对象
 	private UserBase giftObject;
 	
    public UserBase getGiftObject() {
		return giftObject;
	}

	public Map<Integer, List<GiftInfo>> getmGiftpMap(){
		return mGiftpMap;
	}
 	/**
 	 *  显示礼物列表
 	 */
 	public void showLiveGiftView(){
 		
 		// Returns early without a context, since inflation and resource lookups below depend on
 		// it.
 		if(mContext==null)
 			return;
 		Utils.hiddenKeyBoard(mContext);
 		LayoutInflater inflater = LayoutInflater.from(fragment.getContext());
 			// The popup is created when it is missing or taller than popHight, and its height is
 			// then fixed at popHight.
 			if( popupWindow == null || popupWindow.getHeight() > popHight){
 				 View view = inflater.inflate(R.layout.ns_live_gift, null);
	 	 		popupWindow = new PopupWindow(view, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
	 	 				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,  true);
	 	 		popupWindow.setHeight(popHight);
	 	 		popupWindow.setTouchable(true); 
				popupWindow.setOutsideTouchable(true); 
				popupWindow.setFocusable(true);
				popupWindow.setBackgroundDrawable(new ColorDrawable(0));
				popupWindow.setOnDismissListener(new OnDismissListener() {
					
					@Override
					public void onDismiss() {
						// In room type 0, each dismissal resets the recipient to the room's
						// artist, using the room info's uid passed through Long.valueOf and its
						// nickname.
						if(roomType == 0 ){
							giftObject = new UserBase(Long.valueOf(fragment.getRoomInfo().getArtistuid()), fragment.getRoomInfo().getNickname());
						}
					}
				});
				popupWindow.setAnimationStyle(R.style.bottomAnimation);
	 			popupWindow.update();
 			}
			// Runs on the first show, or when no pages exist yet: it binds the views and starts
			// the catalogue request. The pages are built later in the response, so the popup can
			// appear before any gifts are listed.
			if(childViewpager == null || childViewpager.size()<1){
				findViewByGift(popupWindow.getContentView());
				loadGiftList();
			}
			if(giftObject != null){
				mGiftSendNickname.setText(giftObject.getNickname());
			}else{
				mGiftSendNickname.setText("");
			}
			//开启动画
			startAnimation(0, currentIndex);
			popupWindow.showAtLocation(fragment.getCurrentView(), Gravity.BOTTOM, 0, 0);
 	}
 	
 	/**
 	 * Drops the current selection, both here and in LiveGiftAdapter's static highlight fields, and
 	 * puts selectGiftId back to its "0,0,-1" no-selection form. Unlike updateStokeData, it also
 	 * clears lastSelect_item_ll and leaves the count as it is.
 	 */
 	public void clearDate(){
 		selectGiftInfo = null;
 		selectGiftItemView = null;
 		selectGiftId = "0,0,-1";
 		LiveGiftAdapter.lastSelect_item_fl = null;
 		LiveGiftAdapter.lastSelect_item_ll = null;
 		LiveGiftAdapter.lastSelectIndex = "";
 		LiveGiftAdapter.stockselectGiftDate = null;
 	}

 	/**
 	 * Runs after a stock send uses up an item. It clears the selection as clearDate does but keeps
 	 * LiveGiftAdapter.lastSelect_item_ll, and it resets the group count to 1 both on screen and in
 	 * mGroupCount.
 	 */
 	private void updateStokeData(){
 		selectGiftInfo = null;
 		selectGiftItemView = null;
 		selectGiftId = "0,0,-1";
 		LiveGiftAdapter.lastSelect_item_fl = null;
 		LiveGiftAdapter.lastSelectIndex = "";
 		LiveGiftAdapter.stockselectGiftDate = null;
 		mGiftCount.setText("1");
		mGroupCount = 1;
	}
 	
	/**
	 * Binds the popup's views and sends their clicks to onClick. It must run before initContent,
	 * changeGiftTabBg or any send, because those read these fields.
	 */
	private void findViewByGift(View view) {
		Log.i(LOG_TAG, "点击事件");
		viewPager = (ViewPager) view.findViewById(R.id.live_room_gift_viewpager);
		mTabHot = (TextView) view.findViewById(R.id.live_room_gift_tab_hot);
		mTabFun = (TextView) view.findViewById(R.id.live_room_gift_tab_fun);
		mTabLuxury = (TextView) view.findViewById(R.id.live_room_gift_tab_luxury);
		mTabSuper = (TextView) view.findViewById(R.id.live_room_gift_tab_super);
		mTabspecial = (TextView) view.findViewById(R.id.live_room_gift_tab_special);
		mTabStore = (TextView) view.findViewById(R.id.live_room_gift_tab_store);
		isRunway_btn = (CheckBox) view.findViewById(R.id.is_runway_btn);
		
		// The checkbox works opposite to isRunway: checked means the runway flag sent with gifts
		// is off. With the default of true, the box therefore starts unchecked.
		isRunway_btn.setChecked(!isRunway);
		isRunway_btn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				isRunway = !isChecked;
			}
		});
		ll_view = (LinearLayout) view.findViewById(R.id.ll_view);
		iv_index = view.findViewById(R.id.iv_index);
		mGiftCount = (TextView) view.findViewById(R.id.live_room_gift_count);
		mGiftSendNickname = (TextView) view.findViewById(R.id.live_room_gift_sendname);
		giftGiveing_button = ((Button)view.findViewById(R.id.iv_giftGiveing_button));
		
		view.findViewById(R.id.ll_wallet_layout).setOnClickListener(this);
		chargeBtn = (LinearLayout) view.findViewById(R.id.ll_charge_layout);
		chargeBtn.setOnClickListener(this);
		mTabHot.setOnClickListener(this);
		mTabFun.setOnClickListener(this);
		mTabSuper.setOnClickListener(this);
		mTabLuxury.setOnClickListener(this);
		mTabspecial.setOnClickListener(this);
		mTabStore.setOnClickListener(this);
		giftGiveing_button.setOnClickListener(this);
		view.findViewById(R.id.send_name_layout).setOnClickListener(this);
		view.findViewById(R.id.count_layout).setOnClickListener(this);
		
	}
	
	private void enableTabSpec(){
		mTabHot.setEnabled(true);
		mTabFun.setEnabled(true);
		mTabLuxury.setEnabled(true);
		mTabSuper.setEnabled(true);
		mTabspecial.setEnabled(true);
		mTabStore.setEnabled(true);
	}
	
	/**
	 * Keeps tab clicks from doing anything between loadGiftList and the moment initContent has
	 * built the pages.
	 */
	private void disableTabSpec(){
		mTabHot.setEnabled(false);
		mTabFun.setEnabled(false);
		mTabLuxury.setEnabled(false);
		mTabSuper.setEnabled(false);
		mTabspecial.setEnabled(false);
		mTabStore.setEnabled(false);
	}
	/**
	 * Runs once the catalogue has arrived. It builds pages for keys 0 to size-1 and then the stock
	 * page, so the stock page's position equals the number of categories. onPageSelected and
	 * changeStorageGift treat position 5 as that page, which assumes five categories.
	 */
	private void initContent(){
		enableTabSpec();
		 
		childViewpager = new ArrayList<ViewPager>();
		parentView = new ArrayList<LinearLayout>();
		for(int key = 0 ; key < mGiftpMap.size()  ; key ++){
			mGiftList = mGiftpMap.get(key);
			changeGiftContent(key, mGiftList);
		}
		// Starts with a fresh, empty stock list, so the stock page has no grids until
		// doGetStockTask fills it.
		giftsKunCun = new ArrayList<GiftInfo>();
		changeGiftContent(Global.KuCunIndex, giftsKunCun);
		// The outer pages are the prebuilt layouts in parentView, added to and removed from the
		// container by position. isViewFromObject works because instantiateItem returns the view
		// itself.
		PagerAdapter adapter = new PagerAdapter() {
			
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
			
			@Override
			public int getCount() {
				return parentView.size();
			}
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(parentView.get(position));
			}
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(parentView.get(position));
				return parentView.get(position);
			}
		};
		
		viewPager.setAdapter(adapter);
		// A limit of 5 keeps all six tab pages attached, so switching tabs never rebuilds them.
		viewPager.setOffscreenPageLimit(5); 
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				changeGiftTabBg(position);
				currentTab = position;
				// Stock is fetched again on every visit to the stock page.
				if(position == 5){
					doGetStockTask();
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		// Marks the first tab as selected; this is also the first call that reads ll_view's width
		// into ll_width.
		changeGiftTabBg(0);
		
	}
	/**
	 * Pages a list eight gifts at a time, using the ceiling of size/8: 17 gifts give 2 + 1 = 3
	 * grids, and an empty list gives none. Each grid's adapter gets the whole list along with the
	 * category key and page index. The inner pager and its layout are appended to childViewpager
	 * and parentView, so the order of calls fixes each category's position.
	 */
	private void changeGiftContent(int key, List<GiftInfo> mGiftList){
		List<View> pageViews = new ArrayList<View>();
		LinearLayout layout = (LinearLayout) View.inflate(mContext, R.layout.ns_live_gift_page, null);
		ViewPager page = (ViewPager) layout.findViewById(R.id.viewpager);
		CirclePageIndicator indicator = (CirclePageIndicator) layout.findViewById(R.id.live_room_gift_viewpager_indicator);
		int size = mGiftList.size()/8;
		if(mGiftList.size() % 8 > 0){
			size ++;
		}
		for (int i = 0; i <  size;i++) {
			GridView gridView = (GridView) View.inflate(mContext, R.layout.ns_live_gift_gridfview, null).
					findViewById(R.id.live_room_gift_gridview);
			gridView.setAdapter(new LiveGiftAdapter(mContext,gridView,key,i,mGiftList));
			setGridViewItemListener(gridView,key,i,false);
			
			pageViews.add(gridView);
		}
		page.setAdapter(new LiveFaceGiftPagerAdapter(pageViews));
		indicator.setViewPager(page);
		childViewpager.add(page);
		parentView.add(layout);
	}
	
	/**
	 * Width of the tab strip in pixels, read from ll_view when needed and kept once it is
	 * non-zero; it stays 0 until the strip has been laid out.
	 */
	private int ll_width ;
	/**
	 * Indicator bar that slides under the tabs.
	 */
	private View iv_index ;
	private int currentIndex = 0; //当前默认项
	/**
	 * 切换礼物标签的选中颜色并移动指示条
	 * @param index
	 */
	private void changeGiftTabBg(int index) {
		if(ll_width == 0){
			ll_width = ll_view.getWidth();
		}
		mTabHot.setTextColor(index == 0 ? mContext.getResources().getColor(R.color.public_selece_textcolor): mContext.getResources().getColor(R.color.text_color_title));
		mTabFun.setTextColor(index == 1 ? mContext.getResources().getColor(R.color.public_selece_textcolor): mContext.getResources().getColor(R.color.text_color_title));
		mTabLuxury.setTextColor(index == 2 ? mContext.getResources().getColor(R.color.public_selece_textcolor): mContext.getResources().getColor(R.color.text_color_title));
		mTabSuper.setTextColor(index == 3 ? mContext.getResources().getColor(R.color.public_selece_textcolor): mContext.getResources().getColor(R.color.text_color_title));
		mTabspecial.setTextColor(index == 4 ? mContext.getResources().getColor(R.color.public_selece_textcolor): mContext.getResources().getColor(R.color.text_color_title));
		mTabStore.setTextColor(index == 5 ? mContext.getResources().getColor(R.color.public_selece_textcolor): mContext.getResources().getColor(R.color.text_color_title));
		
		// Slides from the previous index before the new one is stored, so each slide starts where
		// the last one ended.
		startAnimation(currentIndex,index);
		currentIndex = index;
		
	}

	TranslateAnimation animation;
	/**
	 * Each tab owns a sixth of the strip, so the bar moves to ll_width*index/6. With a 720 px
	 * strip, going from tab 1 to tab 4 runs from 120 to 480. Fill-after holds the bar at the end
	 * point.
	 */
	private void startAnimation(int currentIndex,int index) {
		
		 animation = new TranslateAnimation(ll_width*currentIndex/6, ll_width * index/6, 0f, 0f);
		 animation.setDuration(100);
		 animation.setFillEnabled(true);
		 animation.setFillAfter(true);
		 iv_index.startAnimation(animation);
	}
	/**
	 * The tapped gift and cell are always recorded. For a signed-in user, the adapter highlight
	 * and selectGiftId are also updated; otherwise the login screen opens. The id has the form
	 * key,page,position, so the fourth cell of the second grid in category 2 gives "2,1,3".
	 * giftGiving2Anchor later reads the key from it.
	 */
	private void setGridViewItemListener(final GridView gridView,final int key,final int index, final boolean isStock) {

		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectGiftInfo = (GiftInfo) parent.getAdapter().getItem(position);
				selectGiftItemView = view;
				if(NsApp.mUserBase!=null){
				currentAdapter = (LiveGiftAdapter) parent.getAdapter();
				selectGiftId = new StringBuffer().append(key+","+index+","+position).toString();
				currentAdapter.updateItem(selectGiftId, position);
				// A stock grid keeps the adapter's stock selection, while a catalogue tap clears
				// LiveGiftAdapter.stockselectGiftDate.
				if(isStock){
					currentAdapter.setStockSeclection();
				}else{
					LiveGiftAdapter.stockselectGiftDate = null;
				}
				}else{
					Utils.startLogin((Activity) mContext, NsApp.applicationContext.getResources().getString(R.string.live_login_gift));
				}
				// If the gid matches the previous tap, the gift is sent at once; otherwise the gid
				// is remembered. Nothing here resets lastSelectGid, so after one send, every
				// further tap on that gift sends again.
				if(selectGiftInfo.getGid() == lastSelectGid){
					giftGiving2Anchor();
				}else{
					lastSelectGid = selectGiftInfo.getGid();
				}
			}
		});
		
	
	
	}
	/**
	 * The cell is kept so the send can read its gift_num counter and post messages on it.
	 */
	private GiftInfo selectGiftInfo;
	private View selectGiftItemView;
	/**
	 * Adapter of the grid that a signed-in user tapped last; it is refreshed when a stock send
	 * empties an item.
	 */
	private LiveGiftAdapter currentAdapter ;

	/**
	 * All six tab branches work the same way. A tap on the current tab, or before the pages exist,
	 * does nothing. Otherwise the outer pager moves, that category's inner pager goes back to its
	 * first grid, and the tab colours and indicator follow.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.live_room_gift_tab_hot) {
			
			if(currentTab == 0 || childViewpager == null){
				return;
			}
			currentTab = 0;
			viewPager.setCurrentItem(currentTab);
			childViewpager.get(currentTab).setCurrentItem(0);
			changeGiftTabBg(currentTab);
		} else if(v.getId() == R.id.live_room_gift_tab_fun){
			
			if(currentTab == 1 || childViewpager == null){
				return;
			}
			currentTab = 1;
			viewPager.setCurrentItem(currentTab);
			childViewpager.get(currentTab).setCurrentItem(0);
			changeGiftTabBg(currentTab);
		}else if(v.getId() == R.id.live_room_gift_tab_luxury){
			
			if(currentTab == 2 || childViewpager == null){
				return;
			}
			currentTab = 2;
			viewPager.setCurrentItem(currentTab);
			childViewpager.get(currentTab).setCurrentItem(0);
			changeGiftTabBg(currentTab);
		}else if(v.getId() == R.id.live_room_gift_tab_super){
			
			if(currentTab == 3 || childViewpager == null){
				return;
			}
			currentTab = 3;
			viewPager.setCurrentItem(currentTab);
			childViewpager.get(currentTab).setCurrentItem(0);
			changeGiftTabBg(currentTab);
		}else if(v.getId() == R.id.live_room_gift_tab_special){
			
			if(currentTab == 4 || childViewpager == null){
				return;
			}
			currentTab = 4;
			viewPager.setCurrentItem(currentTab);
			childViewpager.get(currentTab).setCurrentItem(0);
			changeGiftTabBg(currentTab);
		}else if(v.getId() == R.id.live_room_gift_tab_store){
			
			if(currentTab == 5 || childViewpager == null){
				return;
			}
			currentTab = 5;
			viewPager.setCurrentItem(currentTab);
			childViewpager.get(currentTab).setCurrentItem(0);
			changeGiftTabBg(currentTab);
		} else if (v.getId() == R.id.iv_giftGiveing_button) {
			giftGiving2Anchor();
		} else  if (v.getId() == R.id.count_layout) {
			// The count list comes from the gift_group_count array. Position 0 opens the
			// custom-number input, and every other entry must parse as an integer to become
			// mGroupCount.
			final String [] num = mContext.getResources().getStringArray(R.array.gift_group_count);
			View count_layout  = popupWindow.getContentView().findViewById(R.id.count_layout);
			View view =  fragment.getContext().getLayoutInflater().inflate(R.layout.room_pop_chat_to, null);
			ListView chat_list = (ListView) view.findViewById(R.id.chat_list);
			// The list is at least six 13 dp units wide. A wider count row sets both the width and
			// the left edge; a narrower row gets the list centred over it. For a 60 px row at left
			// 300 and a 78 px list, x is 300 - 9 = 291.
			int width  = Utils.dip2px(mContext, 13)*6;
			int width_layout = count_layout.getWidth();
			int x = 0;
			if(width_layout >width){
				x = count_layout.getLeft();
				width = width_layout;
			}else{
				x = (count_layout.getLeft()) - (width - width_layout)/2;
			}
			
			final PopupWindow npopupWindow = new PopupWindow(view, width, (int)mContext.getResources().getDimension(R.dimen.pop_group_gift_height));
			// Each row shows num[position] in black with its image hidden. getItem and getItemId
			// are not used, because the click handler reads num by position.
			BaseAdapter adapter = new BaseAdapter() {
				 @Override
			        public View getView(int position, View convertView, ViewGroup parent) {
						Holder holder;
			             if (convertView == null) {
			                 holder = new Holder();
			                 convertView = View.inflate(mContext, R.layout.ns_live_pop_chat_to_item1, null);
			                 holder.text = (TextView) convertView.findViewById(R.id.text1);
			                 holder.image = (ImageView) convertView.findViewById(R.id.image);
			                 convertView.setTag(holder);
			             } else {
			                 holder = (Holder) convertView.getTag();
			             }
			            holder.text.setTextColor(mContext.getResources().getColor(R.color.black));
						holder.text.setText(num[position]);
						holder.image.setVisibility(View.GONE);
			             return convertView;
			         }
					 
					 class Holder {
			             TextView text;
			             ImageView image;
			         }

					@Override
					public int getCount() {
						return num.length;
					}

					@Override
					public Object getItem(int arg0) {
						return null;
					}

					@Override
					public long getItemId(int arg0) {
						return 0;
					}
				 
			 };
			 chat_list.setAdapter(adapter);
			 chat_list.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Position 0 closes both popups and opens the custom input instead of setting
					// a count.
					if(position != 0){
						mGiftCount.setText(num[position]);
						mGroupCount = Integer.valueOf(num[position]);
						npopupWindow.dismiss();
					}else{
						npopupWindow.dismiss();
						if(popupWindow != null && popupWindow.isShowing()){
							popupWindow.dismiss();
						}
						showInputView();
					}
        		}
        	});
			npopupWindow.setOutsideTouchable(true);
			npopupWindow.setTouchable(true); 
			npopupWindow.setFocusable(true);
			npopupWindow.setBackgroundDrawable(new ColorDrawable(0));
			View btn_send_name  = popupWindow.getContentView().findViewById(R.id.gift_count_layout);
			// Placed from the bottom-left of root and raised by the count row's height minus its
			// top padding.
			npopupWindow.showAtLocation(root, Gravity.LEFT | Gravity.BOTTOM, x, btn_send_name.getHeight()-btn_send_name.getPaddingTop());
		} else if(v.getId() == R.id.send_name_layout){
			// The recipient list shows the nicknames from the host's getmToData and is as wide as
			// the name row.
			View  btn_send_name  = popupWindow.getContentView().findViewById(R.id.send_name_layout);
			View view =  fragment.getContext().getLayoutInflater().inflate(R.layout.room_pop_chat_to, null);
			ListView chat_list = (ListView) view.findViewById(R.id.chat_list);
			int width = btn_send_name.getWidth();
			final PopupWindow npopupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
			ArrayList<String> names = new ArrayList<String>();
			for(UserBase userBase :fragment.getmToData()){
				names.add(userBase.getNickname());
			}
			chat_list.setAdapter(new ArrayAdapter<String>(mContext, R.layout.ns_live_pop_chat_to_item, names));
			 chat_list.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					npopupWindow.dismiss();
					mGiftSendNickname.setText(fragment.getmToData().get(position).getNickname());
					// An entry with uid 0 is replaced by a UserBase built from the room info's
					// artist uid and nickname.
					if(fragment.getmToData().get(position).getUid() == 0){
						giftObject = new UserBase(Long.valueOf(fragment.getRoomInfo().getArtistuid()), fragment.getRoomInfo().getNickname());
					}else{
						giftObject = fragment.getmToData().get(position);
					}
				}
			});
			npopupWindow.setOutsideTouchable(true);
			npopupWindow.setTouchable(true); 
			npopupWindow.setFocusable(true);
			npopupWindow.setBackgroundDrawable(new ColorDrawable(0));
			View count_layout  = popupWindow.getContentView().findViewById(R.id.gift_count_layout);
			NSLog.e("sch", "popupWindow.getWidth="+popupWindow.getWidth());
			//计算赠送姓名框的左边视图中的偏移位置
			int x_offset = popupWindow.getContentView().findViewById(R.id.send_name_layout).getLeft() + (popupWindow.getContentView().getWidth() - Utils.dip2px(mContext, 20))/3;
			npopupWindow.showAtLocation(root, Gravity.LEFT | Gravity.BOTTOM, x_offset  , count_layout.getHeight()-count_layout.getPaddingTop());
		} else if(v.getId() == R.id.ll_wallet_layout){
			showWalletPopwindow();
		} else if(v.getId() == R.id.ll_charge_layout){
			//充值
			if(Utils.isNotClickable()){
                return;
            }
			Intent mIntent = new Intent(mContext,ZhifuActivity.class);
			mContext.startActivity(mIntent);
		}

		
	}
	
	/**
	 * Does nothing until a cell has been tapped. The first field of the static selectGiftId is the
	 * category key: a selection from the Global.KuCunIndex page is sent from stock, and any other
	 * selection is sent with isstock 2.
	 */
	private void giftGiving2Anchor(){
		if(selectGiftInfo == null || selectGiftItemView == null){
			return;
		}
		if(Integer.parseInt(LiveGiftManager.selectGiftId.split(",")[0]) == Global.KuCunIndex){
			doChocieGiftTask(selectGiftInfo,true,selectGiftItemView);
		}else{
			doChocieGiftTask(selectGiftInfo,false,selectGiftItemView);
		}
	}

	/**
	 * Sets the recipient and, once the popup's views are bound, its name label. giftObject must
	 * not be null, because its nickname is read.
	 */
	public void setGiftObject(UserBase giftObject) {
		this.giftObject = giftObject;
		if(mGiftSendNickname!=null){
			mGiftSendNickname.setText(giftObject.getNickname());
		}
	}

	private List<ViewPager> childViewpager ;
	private List<LinearLayout> parentView;
	private LiveBaseInterface fragment;
	/**
	 * Static, so every LiveGiftManager shares it. It has the form key,page,position, and "0,0,-1"
	 * means nothing is chosen.
	 */
	public static String selectGiftId = "0,0,-1";
	/**
	 * Needs a recipient. For four particular gift ids, a group count above 5 goes through
	 * showRemindNumDialog for confirmation. All other gifts, and those four at a count of 5 or
	 * less, go straight to doSendGiftTask with the count and recipient uid as strings.
	 */
	public void doChocieGiftTask(GiftInfo giftInfo,boolean isStorage,View view) {
		
		
		if(giftObject != null){
			if(giftInfo.getGid() ==2000257 || giftInfo.getGid() ==2000084 || giftInfo.getGid() ==2000085 || giftInfo.getGid() ==2000086){
				if(mGroupCount <= 5){
					doSendGiftTask(giftInfo,mGroupCount + "",giftObject.getUid()+"",isStorage,view);
				}else{
					
					showRemindNumDialog(giftInfo,isStorage,view,"您确定要在本房间发放"+mGroupCount+"个"+ giftInfo.getName() +"?");
				}
				
			}else{
				doSendGiftTask(giftInfo,mGroupCount+"",giftObject.getUid()+"",isStorage,view);
			}
		}else{
			showMessage(view, "请选择一个送礼对象");
		}
}
	
	/**
	 * Sends one gift request. A stock send first reads the cell's gift_num text ("x3" becomes 3)
	 * and stops with a message at 0 or below. The request carries the recipient, room, gift id,
	 * count, runway flag 1 or 0, and isstock 1 for stock or 2 otherwise.
	 */
	protected  void doSendGiftTask(GiftInfo giftInfo,final String count,final String dstUid,final boolean isStorage,final View view) {
		
		// With no cell, there is nothing to read counts from or post messages on, so nothing is
		// sent.
		if(view == null){
			return;
		}
		final TextView textView = (TextView) view.findViewById(R.id.gift_num);
		if (isStorage && textView != null && !TextUtils.isEmpty(textView.getText())) {
			long num =Integer.valueOf(textView.getText().toString().replace("x", ""));
			if (num <= 0) {
				showMessage(textView, "库存道具不足");
				return;
			}
		}
		NSAsyncHttpClient client = new NSAsyncHttpClient();
		client.setURLEncodingEnabled(false);
		NSRequestParams params = new NSRequestParams();
	    params.put("dstuid",dstUid);
	    params.put("rid",fragment.getRoomId());
	    params.put("gid", giftInfo.getGid()+"");
	    params.put("count",count);
	    params.put("isrunway",isRunway?1:0);
	    NSLog.e("setMoney", "isRunway="+isRunway);
	    if(isStorage){
	    	params.put("isstock", "1");
	    }else{
	    	params.put("isstock", "2");
	    }
	    client.get(Constants.LIVE_NEW_SEND_GIFT,params, new TextHttpResponseHandler(){
	    	public void onSuccess(int i, Header[] headers, String pResponse){
	    		if (pResponse != null) {
	    			try {
	    				JSONObject obj = new JSONObject(pResponse);
	    				int code = obj.optInt("code");
	    				// On code 200, the reply's money, token coin and wealth level overwrite
	    				// the shared NsApp.mUserBase, which setMoney later shows in the wallet
	    				// popup.
	    				if (code == 200) {
	    					JSONObject data = obj.optJSONObject("data");
	    					long userMoney = data.optLong("srcmoney");
	    					long userTokenCoin = data.optLong("srctokencoin");
	    					int srcwealthlevel = data.optInt("srcwealthlevel");
	    					
	    					NSLog.e("setMoney", "userMoney="+userMoney+"; userTokenCoin="+userTokenCoin);
	    					NsApp.mUserBase.setMoney(userMoney);
	    					NsApp.mUserBase.setTokencoin(userTokenCoin);
	    					NsApp.mUserBase.setWealthlevel(srcwealthlevel);
	    					
	    					// While the popup is open, a stock send lowers the cell's counter by
	    					// the count: x5 minus 2 leaves "3", written without the x that the
	    					// parse strips. Reaching 0 or below refreshes the adapter and clears
	    					// the selection through updateStokeData instead.
	    					if(popupWindow.isShowing() && isStorage){
	    						long num = Long.valueOf(textView.getText().toString().replace("x", ""));
		    					if((num - Integer.valueOf(count)) > 0){
		    						textView.setText((num - Integer.valueOf(count)) + "");
		    					}else{
		    						if(currentAdapter != null){
		    							currentAdapter.notifyDataSetChanged();
		    						}
		    						updateStokeData();
		    					}
		    					
	    					}
	    					
	    					showMessage(textView, "赠送成功");
	    					
	    				} else {
            			  // Other codes map to fixed messages. 4202 opens the buy window through
            			  // the cell's post; codes not listed show nothing.
            			  switch (code) {
							case 4200:
								showMessage(textView, "房间不存在");
								break;
							case 4201:
								showMessage(textView,"赠送人不存在");
								break;
							case 4202:
								textView.post(new Runnable() {
									@Override
									public void run() {
										showBuyWindow();
									}
								});
								break;
							case 4203:
								showMessage(textView, "库存道具不足");
								break;
							case 4204:
								showMessage(textView, "爱心不足");
								break;
							case 4205:
								showMessage(textView, "用户已经在房间中");
								break;
							case 4206:
								showMessage(textView, "此礼物为vip专属道具，请先购买vip");
								break;
							case 4209:
								showMessage(textView, "此类道具不能赠送");
								break;
							case 4210:
								showMessage(textView, "该房间没有接受礼物人，赠送失败");
								break;
							case 4211:
								showMessage(textView, "此礼物为家族专属道具，请先加入家族");
								break;
							case 4212:
								showMessage(textView, "此礼物为主播守护专属道具，请先购买守护");
								break;
							case 4213:
								showMessage(textView, "此礼物为八富以上专属道具，请先升级");
								break;
							case 4214:
								showMessage(textView, "此礼物为真爱粉丝专属礼物，请先开通真爱团");
								break;
							default:
								break;
							}
	    				}
	    			} catch (Exception e) {
	    				e.printStackTrace();
	    			}
	    		}
	    	};
	    	
	    	// Transport failures leave the UI unchanged.
	    	public void onFailure(int i, Header[] headers, String pResponse, Throwable throwable){
	    	};
	    });
	}
	
	/**
	 * Confirmation dialog whose content is a second inflation of the alert layout, 80 percent of
	 * the display width (864 px on a 1080 px display). Confirm closes it and sends with the
	 * mGroupCount and giftObject current at that moment, not at the time the dialog opened.
	 */
	private void showRemindNumDialog(final GiftInfo giftid,final boolean isStorage,final View view,String str){
		final AlertDialog  dialog = new AlertDialog.Builder(mContext,R.style.CustomBgTransparentDialog).create();
		dialog.setView(((Activity)mContext).getLayoutInflater().inflate(R.layout.ns_live_alert_dialog, null));
		dialog.show();
		Window window = dialog.getWindow();
		LayoutInflater inflater = LayoutInflater.from(mContext); 
		View root = inflater.inflate(R.layout.ns_live_alert_dialog, null);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		WindowManager wm = (WindowManager) root.getContext().getSystemService(Context.WINDOW_SERVICE); 
		params.width = (int) (wm.getDefaultDisplay().getWidth()/10f * 8f);
		dialog.getWindow().setAttributes(params);
		window.setContentView(root);
		final TextView title = (TextView) root.findViewById(R.id.title);
		final TextView cancel = (TextView) root.findViewById(R.id.cancel);
		final TextView confirm = (TextView) root.findViewById(R.id.confirm);
		title.setText(str);
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dialog != null){
					dialog.dismiss();
				}
			}
		});
		confirm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dialog != null){
					dialog.dismiss();
				}
				doSendGiftTask(giftid,mGroupCount+"",giftObject.getUid()+"",isStorage,view);
				
			}
		});
	}
	/**
	 * Posts the toast through the given view's queue, so network callbacks can call it; the view
	 * must not be null.
	 */
	private void showMessage(final View view,final String msg){
		view.post(new Runnable(){
			public void run(){
				MyToast.MakeToast(mContext, msg);
			}
		});
	}
	/**
	 * 获取我的礼物库存
	 */
	protected void doGetStockTask(){
		// Skipped when no user is signed in; the stock request carries no parameters of its own.
		if(NsApp.mUserBase == null)return;
		
		NSAsyncHttpClient client = new NSAsyncHttpClient();
		client.setURLEncodingEnabled(false);
		NSRequestParams params = new NSRequestParams();
		 client.get(Constants.LIVE_USER_GIFT,params, new TextHttpResponseHandler(){
		    	public void onSuccess(int i, Header[] headers, String pResponse){
		    		if (pResponse != null) {
		    			try {
		    				JSONObject obj = new JSONObject(pResponse);
			    			int code = obj.optInt("code");
			    			if(code == 200){
			    				JSONArray array = obj.optJSONArray("data");
			    				// Refilled in place, so the stock adapters, refreshStock and
			    				// addStock all keep using the same list object.
			    				giftsKunCun.clear();
			    				for (int j = 0; j < array.length(); j++) {
			    					 JSONObject data = array.getJSONObject(j);
				    				 GiftInfo gift = new GiftInfo();
				    				 gift.setGid(data.optInt("gid"));
				    				 gift.setName(data.optString("name"));
				    				 gift.setPrice(data.optInt("price"));
				    				 gift.setNum(data.optInt("num"));
				    				 giftsKunCun.add(gift);
				    			}
			    				// A non-empty list rebuilds the stock grids; an empty one shows a
			    				// toast and selects tab 5 again.
			    				if(giftsKunCun.size()>0){
			    					changeStorageGift(giftsKunCun);
			    				}else{
			    					views.clear();
			    					views.add((new GridView(mContext)));
			    					MyToast.MakeToast(mContext, "你没有库存礼物");
			    					changeGiftTabBg(5);
			    				}
			    				
			    			}else{
			    				String msg =  obj.optString("msg");
			    				MyToast.MakeToast(mContext, msg);
			    			}
		    			}catch(JSONException e){
		    				e.printStackTrace();
		    			}
		    		}

		    	};
		    	
		    	public void onFailure(int i, Header[] headers, String pResponse, Throwable throwable){
		    	};
		    });
	}
	/**
	 * Replaces the stock page's grids, taken as index 5 in parentView and childViewpager, with
	 * ceil(size/8) grids in stock mode. Does nothing before initContent has run. Each grid gets
	 * Global.KuCunIndex as its key, so taps build ids that giftGiving2Anchor reads as stock.
	 */
	public void changeStorageGift(ArrayList<GiftInfo> giftInfo){
		if(parentView == null || childViewpager == null){
			return;
		}
		List<View> pageViews = new ArrayList<View>();
		LinearLayout layout = parentView.get(5);
		ViewPager page = childViewpager.get(5);
		
		CirclePageIndicator indicator = (CirclePageIndicator) layout.findViewById(R.id.live_room_gift_viewpager_indicator);
		int size = giftInfo.size()/8;
		if(giftInfo.size() % 8 > 0){
			size ++;
		}
		for (int i = 0; i <  size;i++) {
			GridView gridView = (GridView) View.inflate(mContext, R.layout.ns_live_gift_gridfview, null).
					findViewById(R.id.live_room_gift_gridview);
			LiveGiftAdapter adapter = new LiveGiftAdapter(mContext,gridView,Global.KuCunIndex,i,giftInfo);
			adapter.setStock(true);
			gridView.setAdapter(adapter);
			setGridViewItemListener(gridView,Global.KuCunIndex,i,true);
			pageViews.add(gridView);
			
		}
		page.setAdapter(new LiveFaceGiftPagerAdapter(pageViews));
		indicator.setViewPager(page);
		
	}
	
	/**
	 * 加载房间不同类型的礼物列表信息
	 */
	private void loadGiftList(){
		Log.e(LOG_TAG, "加载加载礼物**********************");
		disableTabSpec();
		NSAsyncHttpClient client = new NSAsyncHttpClient();
		NSRequestParams params = new NSRequestParams();
		params.put("roomType", roomType);
		client.setURLEncodingEnabled(false); 
		client.get("http://api.giftlive.example/index.php/common/getNewGiftList",params, new TextHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				Log.e(LOG_TAG, "礼物"+response);
				if(response==null){return;}
				try {
					JSONObject obj = new JSONObject(response);
					JSONArray jsonArray = obj.optJSONArray("data");
					mGiftpMap = new HashMap<Integer, List<GiftInfo>>();
					for(int i = 0 ; i < jsonArray.length() ; i ++){
						JSONArray array = jsonArray.getJSONArray(i);
						List<GiftInfo> mGiftList = new ArrayList<GiftInfo>();
						for(int j = 0 ; j < array.length(); j ++){
							JSONObject gift = array.getJSONObject(j);
							mGiftList.add(parseGiftJson(gift));
						}
						mGiftpMap.put(i, mGiftList);
					}
					initContent();
				} catch (Exception e) {
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				
				
			}
		});
	}
	
	/**
	 * Reads every field with opt getters, so missing keys become 0 or an empty string instead of
	 * errors; it returns null only for a null object.
	 */
	private GiftInfo parseGiftJson(JSONObject gift){
		GiftInfo mGift = null;
		if(gift!=null){
			mGift = new GiftInfo();
			mGift.setGid(gift.optInt("gid"));
			mGift.setName(gift.optString("name"));
			mGift.setType(gift.optInt("type"));
			mGift.setPrice(gift.optInt("price"));
			mGift.setProfit(gift.optInt("profit"));
			mGift.setTab(gift.optInt("tab"));
			mGift.setNewtab(gift.optInt("newtab"));
			mGift.setRestype(gift.optInt("restype"));
			mGift.setIsshow(gift.optInt("isshow"));
			mGift.setAddtime(gift.optLong("addtime"));
			mGift.setDesc(gift.optString("desc"));
			mGift.setStreamer_num(gift.optInt("streamer_num"));
			mGift.setStreamer_level(gift.optInt("streamer_level"));
			mGift.setX(gift.optInt("x"));
			mGift.setY(gift.optInt("y"));
			mGift.setTarget(gift.optInt("target"));
			mGift.setUsemeans(gift.optInt("usemeans"));
			mGift.setQuantity(gift.optInt("quantity"));
			mGift.setPosition(gift.optInt("position"));
		}
		return mGift;
	}
	
	/**
	 * 弹出购买窗口
	 */
	private void showBuyWindow() {
		MyDialogs.showBuyWindow((Activity) mContext);
	}
	
	
//	更新库存数量，找不到对应礼物则不处理
	public void refreshStock(int gid, int num) {
		for (GiftInfo gift : giftsKunCun) {
			if (gid == gift.getGid()) {
				if (num == 0) {
					giftsKunCun.remove(gift);
					changeStorageGift(giftsKunCun);
				} else {
					gift.setNum(num);
					changeStorageGift(giftsKunCun);
				}
				break;
			}
		}
	}
	/**
	 * Adds num to an existing stock item found by gid, or appends a new item with price 0 and the
	 * given name. Either way the stock page is rebuilt.
	 */
	public void addStock(int gid, int num,String name) {
		boolean isFound = false;
		for (GiftInfo gift : giftsKunCun) {
			if (gid == gift.getGid()) {
				isFound = true;
				gift.setNum(gift.getNum() + num);
				changeStorageGift(giftsKunCun);
				break;
			}
		}
		if (!isFound) {
			GiftInfo gift = new GiftInfo();
			gift.setGid(gid);
			gift.setName(name);
			gift.setPrice(0);
			gift.setNum(num);
			giftsKunCun.add(gift);
			changeStorageGift(giftsKunCun);
		}
	}
	/**
	 * The user's stock gifts; initContent swaps in a new empty list, and doGetStockTask,
	 * refreshStock and addStock change it.
	 */
	private  ArrayList<GiftInfo> giftsKunCun= new ArrayList<GiftInfo>();
	/**
	 * -1 until the first tap, so the first tap on any gift only records it.
	 */
	private int lastSelectGid = -1;
	private void showDialog(final GiftInfo giftInfo,final boolean isStorage,final View view,String str){
		final AlertDialog  dialog = new AlertDialog.Builder(mContext,R.style.CustomBgTransparentDialog).create();
		dialog.setView(((Activity)mContext).getLayoutInflater().inflate(R.layout.ns_live_alert_dialog, null));
		dialog.show();
		Window window = dialog.getWindow();
		LayoutInflater inflater = LayoutInflater.from(mContext); 
		View root = inflater.inflate(R.layout.ns_live_alert_dialog, null);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		WindowManager wm = (WindowManager) root.getContext().getSystemService(Context.WINDOW_SERVICE); 
		params.width = (int) (wm.getDefaultDisplay().getWidth()/10f * 8f);
		dialog.getWindow().setAttributes(params);
		window.setContentView(root);
		final TextView title = (TextView) root.findViewById(R.id.title);
		final TextView cancel = (TextView) root.findViewById(R.id.cancel);
		final TextView confirm = (TextView) root.findViewById(R.id.confirm);
		title.setText(str);
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dialog != null){
					dialog.dismiss();
				}
			}
		});
		confirm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dialog != null){
					dialog.dismiss();
				}
				if(giftObject != null){
					doSendGiftTask(giftInfo, mGroupCount+"", giftObject.getUid()+"",isStorage, view);
				}else{
					showMessage(view, "请选择一个送礼对象");
				}
			}
		});
	}
	/**
	 * Shows the shared user's money and token coin in the wallet popup, blank when no user is
	 * signed in; does nothing before the wallet popup exists.
	 */
	private void setMoney(){
		NSLog.e("setMoney", "setMoney");
		if(mGiftMoney == null || mGiftCoin == null){
			return;
		}
		String userMoney = "";
		String userTokenCoin="";
		if(NsApp.mUserBase!=null){
			userMoney+=""+NsApp.mUserBase.getMoney();
			userTokenCoin+=""+NsApp.mUserBase.getTokencoin();
		}
		mGiftMoney.setText(userMoney);
		mGiftCoin.setText(userTokenCoin);
	}
	
	//define a popWindow
	private void showWalletPopwindow() {
		if(mContext == null || popupWindow == null){
			return;
		}
		// Built once: a quarter of the screen width but at least 104 dp, in 182:108 proportions. A
		// 1080 px screen gives 270 by 160 px.
		if(wealthWindow == null){
			View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.live_giftview_wealthpop_layout, null);
			int ww = NsApp.getScreenWidth(mContext)/4 ;
			if(ww < Utils.dip2px(mContext, 104)){
				ww = Utils.dip2px(mContext, 104);
			}
			wealthWindow = new PopupWindow(view, ww , ww*108/182,  true);
			
			wealthWindow.setTouchable(true); 
			wealthWindow.setOutsideTouchable(true); 
			wealthWindow.setFocusable(true);
			wealthWindow.setBackgroundDrawable(new ColorDrawable(0));
			wealthWindow.setAnimationStyle(R.style.dialogWindowAnim);
			wealthWindow.update();
			
			mGiftMoney = (TextView) view.findViewById(R.id.live_room_gift_money);
			mGiftCoin = (TextView) view.findViewById(R.id.live_room_gift_coin);
		}
		
		setMoney();
		// The y offset scales the popup height minus 41.5 dp by 9/67, then adds 38.5 dp and takes
		// away 3 dp. If dip2px gives 83, 77 and 6 for a 1050 px popup, that is (1050 - 83)*9/67 +
		// 77 - 6 = 129 + 71 = 200.
		int y_offset = (popupWindow.getHeight()-Utils.dip2px(mContext, 41.5f))*9/67 + Utils.dip2px(mContext, 38.5f) - Utils.dip2px(mContext, 3);
		int x = Utils.dip2px(mContext, 5);
		wealthWindow.showAtLocation(fragment.getCurrentView(), Gravity.LEFT | Gravity.BOTTOM, x, y_offset);
	}
	private static String LOG_TAG = "LiveGiftManager";
	
	
	/** 充值控件 **/
	private LinearLayout chargeBtn;
	/**
	 * Anchor view for the count and recipient lists, passed in by the constructor.
	 */
	private View root;
	private int roomType;
	private int popHight = 0;
	/**
	 * Stub that showInputView inflates into the custom count view on first use.
	 */
	private ViewStub giftNumInputStub;
	
	/**
	 * Sent as isrunway 1 or 0; it starts true and then follows the opposite of the checkbox.
	 */
	private boolean isRunway = true;
	private CheckBox isRunway_btn;
	
	/** 显示自定义数字数值 */
	public View giftNumInputView;
	/**
	 * On first use, inflates the custom count view from the stub and wires its field and buttons.
	 * Each call shows the view, sets isShowingInputView and focuses the field. After 200 ms a
	 * Timer thread calls Utils.showAndHideKeyBoard and cancels the timer after that one run.
	 */
	private void showInputView() {
		if(mContext == null || popupWindow == null){
			return;
		}
		if(giftNumInputView == null){//自定义数量的输入界面
			giftNumInputStub.setLayoutResource(R.layout.live_custom_giftnum_layout);
			giftNumInputView = giftNumInputStub.inflate();
			giftNum = (EditText) giftNumInputView.findViewById(R.id.et_gift_othernum);
			confirmGiftNumBtn = (TextView) giftNumInputView.findViewById(R.id.btn_giftnum_confirm);
			giftNum.addTextChangedListener(new TextWatcher() {
				private int temp = 0;

				@Override
				public void onTextChanged(CharSequence chars, int arg1,
						int arg2, int arg3) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int arg1,
						int arg2, int arg3) {

					// Remembers the old value, or -1 for empty, so afterTextChanged can tell a
					// real change from the echo of its own setText.
					if (TextUtils.isEmpty(s)) {
						temp = -1;
					} else {
						temp = Integer.valueOf(s.toString());
					}
					NSLog.e("sch", "temp="+temp);
				}

				@Override
				public void afterTextChanged(Editable s) {
					// 文本未发生实际变化时不再处理，避免重复设置文本
					if((TextUtils.isEmpty(s) && temp==-1) || (!TextUtils.isEmpty(s) &&((Integer.valueOf(s.toString()) !=0 || s.toString().length()<=1)) && temp== Integer.valueOf(s.toString()))){
						return;
					}
					
					// Strips leading zeros but keeps one digit, so "007" becomes "7" and "0"
					// stays.
					while(s.toString().length()>1 && s.toString().startsWith("0")){
						s.delete(0, 1);
					}
					// More than five digits is clamped to 99999, with a toast only if the old
					// value was already 99999. Typing a sixth digit onto 12345 simply resets the
					// field to 99999.
					if (s.length() > 5) {
						if(temp==99999){
							Utils.MakeToast("已到最大数量99999个");
							giftNum.setText("99999");
							giftNum.setSelection(5);
						}else{
							giftNum.setText("99999");
							giftNum.setSelection(5);
						}
						
					} else {
						// Writing the cleaned text back fires this watcher again, and the early
						// return above ends that second pass. The cursor is put at the end.
						giftNum.setText(s);
						giftNum.setSelection(s.length());
					}
				}
			});
			giftNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// On Done, hides the keyboard and copies a non-zero value to the count label.
					// It returns false for empty or 0 input so the default action runs.
					if (actionId==EditorInfo.IME_ACTION_DONE){
		            	InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		            	if (imm.isActive()) {
		            		imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
		            	}

		            	String input = giftNum.getText().toString().trim();
		            	if(TextUtils.isEmpty(input) || Integer.valueOf(input) ==0 ){
		            		return false;
		            	}
		            	mGiftCount.setText(input);
		            	return true;
					}
	                return false;
				}
			});
			// Ignores empty or zero input. Otherwise it hides the view, reopens the gift popup and
			// sets both the label and mGroupCount; "250" gives a group count of 250.
			confirmGiftNumBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String input = giftNum.getText().toString().trim();
					if(TextUtils.isEmpty(input) || Integer.valueOf(input) ==0 ){
		            	return ;
		            }
					giftNumInputView.setVisibility(View.INVISIBLE);
					showLiveGiftView();
					mGiftCount.setText(input);
					mGroupCount = Integer.valueOf(mGiftCount.getText().toString().trim());
					giftNum.setText("");
					Utils.hiddenKeyBoard(mContext);
					isShowingInputView = false;
				}
			});
			// A tap on the view's background cancels: the input is cleared and the gift popup
			// comes back with the count unchanged.
			giftNumInputView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					giftNumInputView.setVisibility(View.INVISIBLE);
					giftNum.setText("");
					showLiveGiftView();
					Utils.hiddenKeyBoard(mContext);
					isShowingInputView = false;//输入界面已经隐藏
				}
			});
		}
		
		giftNumInputView.setVisibility(View.VISIBLE);
		isShowingInputView = true;
		
		giftNum.setFocusable(true);
        giftNum.requestFocus();
        final Timer timer =new Timer(); 
        timer.schedule(new TimerTask() {
            @Override
            public void run() { 
            	Utils.showAndHideKeyBoard(giftNum.getContext());
            	timer.cancel();
            }
        }, 200);
	}
	/**
	 * Public flag that tells the host whether the custom count view is showing.
	 */
	public boolean isShowingInputView = false;
	private TextView confirmGiftNumBtn; 
	private EditText giftNum ;
	public Button giftGiveing_button;

	private  final int STOREINDEX = 5;
	private final int CLAZZSIZE = 6;

	
	private LinearLayout ll_view;
	/**
	 * Does what the background tap does, but without hiding the keyboard. It needs showInputView
	 * to have run first, since it uses the inflated view and field.
	 */
	public void hideGiftNumInputView(){
		giftNumInputView.setVisibility(View.INVISIBLE);
		giftNum.setText("");
		showLiveGiftView();
		isShowingInputView = false;//输入界面已经隐藏
	}
    
}
