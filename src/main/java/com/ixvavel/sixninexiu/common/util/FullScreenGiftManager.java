/*
 * Shows a full-screen gift panel in a bottom popup and sends gifts from it to a chosen user
 * through HTTP requests. On first show the panel builds one pager page per gift category, from the
 * live gift manager's map or from a network load, plus a stock page that is refilled from the
 * server whenever page index 5 is selected. A gift is sent by tapping the same gift twice or by
 * pressing the send button. Both paths run giftGiving2Anchor, then doChocieGiftTask, then
 * doSendGiftTask, and then clear the selection and close the panel. The static
 * selectGiftId/selectGiftDate pair records the selection as "category,index", and mGroupCount
 * holds the amount chosen in the count popup.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixvavel.sixninexiu.lib.view.FullScreenGiftScroller;
import com.ixvavel.sixninexiu.lib.view.FullScreenGiftScroller.onBorderListenner;
import com.ixvavel.sixninexiu.values.Global;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全屏送礼封装
 *
 */
public class FullScreenGiftManager implements OnClickListener {
		
	/**
	 * Number of gifts sent per request; set from the count popup and put back to 1 by
	 * clearLastDate.
	 */
	private int mGroupCount = 1;
    /**
     * Selection as "category,index", shared by all instances because it is static; "0,-1" means
     * nothing is selected, since no item has index -1.
     */
    public static String selectGiftId = "0,-1";
    /**
     * selectGiftId split on the comma; element 0 is the category and element 1 is the item index,
     * both parsed with Integer.parseInt when compared.
     */
    public static String[] selectGiftDate;
    private GiftInfo selectGiftInfo;
    /**
     * Gid of the last tapped gift; a second tap on a gift with the same gid triggers sending, and
     * clearLastDate resets it to 0.
     */
    private int lastSelectGid;
    /**
     * Item view that currently shows the selected background, so the next tap can clear it.
     */
    private View lastselectView;
    private LinearLayout conutLayout;
    private ImageView arrow;
    /**
     * Recipient of gifts; doChocieGiftTask refuses to send while it is null.
     */
    private UserBase giftObject;
    private TextView tv_giftGiveing_button;
	
    private Context mContext;
	private LiveBaseInterface fragment;
	private PopupWindow popupWindow;

	/** 实例化礼物类型标签 */
	private TextView mTabHot, mTabFun, mTabLuxury, mTabSuper,
			mTabspecial,mTabStore;
	/** 礼物个数 */
	private TextView mGiftCount;
	private ViewPager viewPager;
	/**存放礼物的集合*/
	private List<FrameLayout> views;
	/** 礼物各个tab的显示 */
	private int currentTab = 0;
	/**
	 * Gift lists keyed by category, with keys 0..n-1 so that initContent can read them with get(i)
	 * in order.
	 */
	private Map<Integer, List<GiftInfo>> mGiftpMap;
	private List<GiftInfo> mGiftList;

	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	
	private View root;
	/**
	 * Pager index of the stock page; selecting it fetches stock and changeGift redraws
	 * views.get(STOREINDEX).
	 */
	private final int STOREINDEX = 5;
	
	//库存礼物数据集合
	private ArrayList<GiftInfo> giftsKunCun = new ArrayList<GiftInfo>();
	
	/**
	 * Builds no views here; the popup and pages are created lazily in showLiveGiftView.
	 */
	public FullScreenGiftManager(LiveBaseInterface fragment,View root){
		this.fragment = fragment;
		mContext = fragment.getContext();
		this.root = root;
		mImageLoader = ImageLoader.getInstance();
		// RGB_565 uses 2 bytes per pixel instead of 4, integer in-sample scaling decodes large
		// images at a reduced size, and the stub drawable shows until a thumbnail loads.
		mOptions = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.ns_live_gift_default)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheOnDisc(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.build();
	}
	
	/** 设置礼物对象 */
	public void setGiftObject(UserBase object) {
		giftObject = object;
	}

	/** 显示 直播间内礼物界面 */
	public void showLiveGiftView() {
		Utils.hiddenKeyBoard(mContext);
		// The popup is created once and reused, so later calls only show it again.
		if (popupWindow == null) {
			View paneView = LayoutInflater.from(fragment.getContext()).inflate(
					R.layout.ns_fullscreen_gift, null);
			popupWindow = new PopupWindow(paneView,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
					true);
			popupWindow.setTouchable(true);
			// A non-null background drawable together with outside touchable lets a touch outside
			// the popup dismiss it.
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			popupWindow.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss() {
					// On close, the pager and tab highlight return to the first tab so the next
					// show starts there.
					if (currentTab != 0) {
						currentTab = 0;
						viewPager.setCurrentItem(currentTab);
						changeGiftTabBg(currentTab);
					}
				}
			});
			popupWindow.setAnimationStyle(R.style.bottomAnimation);
			popupWindow.update();
		} 
		popupWindow.showAtLocation(fragment.getCurrentView(), Gravity.BOTTOM, 0, 0);

		// Pages are built only on the first show; they come from the live gift manager's cached
		// map when it is non-empty, otherwise from a network load that builds them when it
		// returns.
		if (views == null) {
			findViewByGift(popupWindow.getContentView());
			if (fragment.getLiveGiftManager().getmGiftpMap() != null && fragment.getLiveGiftManager().getmGiftpMap().size()>0) {
				mGiftpMap = fragment.getLiveGiftManager().getmGiftpMap();
				initContent();
			} else {
				loadGiftList();
			}
		}
	}

	/** 初始化 礼物数据 */
	private void initContent() {
		// Tabs were disabled by loadGiftList while loading; they are enabled again here once pages
		// exist.
		enableTabSpec();
		views = new ArrayList<FrameLayout>();
		
		// Appends one page per category in key order, so page i shows mGiftpMap.get(i).
		for (int i = 0; i < mGiftpMap.size(); i++) {
			mGiftList = mGiftpMap.get(i);
			changeGiftContent(i,mGiftList);
		}
		//库存
		giftsKunCun = new ArrayList<GiftInfo>();
		changeGiftContent(Global.KuCunIndex,giftsKunCun);
		
		/**
		 * 初始化view内容
		 */
		PagerAdapter adapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// Pages are kept in views for the pager's lifetime, so removing a page only
				// detaches it and instantiateItem can attach the same object again.
				container.removeView(views.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}
		};

		viewPager.setAdapter(adapter);
		// Keeps up to five pages on each side of the current one attached, so moving between tabs
		// seldom destroys and rebuilds pages.
		viewPager.setOffscreenPageLimit(5);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				changeGiftTabBg(position);
				currentTab = position;
				// The stock list is fetched again every time the stock page is selected, whether
				// by swipe or by tab click.
				if (position == STOREINDEX) {
					doGetStockTask();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		changeGiftTabBg(0);
	}
	
	/**
	 * Fetches the user's stock gifts when a user is logged in and redraws the stock page; it does
	 * nothing when no user is logged in, and it ignores failed requests.
	 */
	protected void doGetStockTask() {
		if ( NsApp.mUserBase != null) {
			NSAsyncHttpClient httpClient = NSAsyncHttpClient.getInstance();
			httpClient.setURLEncodingEnabled(false);
			NSRequestParams params = new NSRequestParams();
			params.put("token", NsApp.mUserBase.getToken());
			httpClient.get(Constants.LIVE_USER_GIFT, params, new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseText) {
					if (responseText != null) {
						try {
							JSONObject jsonObject = new JSONObject(responseText);
							int code = jsonObject.optInt("code");
							if (code == 200) {
								JSONArray dataArray = jsonObject.optJSONArray("data");
								// Clears the list before refilling it, so the server response
								// replaces the local stock instead of adding to it.
								giftsKunCun.clear();
								for (int i = 0; i < dataArray.length(); i++) {
									JSONObject object = dataArray.getJSONObject(i);
									GiftInfo giftInfo = new GiftInfo();
									giftInfo.setGid(object.optInt("gid"));
									giftInfo.setName(object.optString("name"));
									giftInfo.setPrice(object.optInt("price"));
									giftInfo.setNum(object.optInt("num"));
									giftsKunCun.add(giftInfo);
								}
								
								// With no stock a toast is shown and the stock tab stays
								// highlighted; the page keeps whatever items it showed before.
								if (giftsKunCun.size() > 0) {
									changeGift(giftsKunCun);
								} else {
									MyToast.MakeToast(mContext,"你没有库存礼物");
									changeGiftTabBg(STOREINDEX);
								}
							} else {
								String msg = jsonObject.optString("msg");
								MyToast.MakeToast(mContext,msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseText,
						Throwable error) {
					
				}
			});
		}
	}

	
	/**
	 * 送礼
	 * @param giftInfo	礼物对象
	 * @param isStorage	是否是库存
	 * @param view	来源view
	 */
	public void doChocieGiftTask(final GiftInfo giftInfo, final boolean isStorage,final View view) {
		
		// Sends gifts to the chosen recipient: it stops with a toast when there is no recipient,
		// and it asks for confirmation before sending more than five of the four listed gids.
		if (giftObject == null) {
			showMessage(view,"请选择一个送礼对象");
			return;
		}
		
		if (giftInfo.getGid() == 2000257
				|| giftInfo.getGid() == 2000084
				|| giftInfo.getGid() == 2000085
				|| giftInfo.getGid() == 2000086
				) {
			// For example, mGroupCount 10 shows a dialog asking about 10 of the gift, while 5 or
			// fewer sends at once.
			if (mGroupCount > 5) {
			    showRemindNumDialog(giftInfo, isStorage,view,"您确定要在本房间发放"+mGroupCount+"个"+giftInfo.getName()+"?");
			} else {
				doSendGiftTask(giftInfo,""+mGroupCount, String.valueOf(giftObject.getUid()), isStorage,view);
			}
		} else {
			doSendGiftTask(giftInfo,""+mGroupCount, String.valueOf(giftObject.getUid()), isStorage,view);
		}
	}
	
	/**
	 * 提示确认赠送多个礼物
	 * @param giftInfo	礼物对象
	 * @param isStorage	是否是库存礼物
	 */
	private void showRemindNumDialog(final GiftInfo giftInfo, final boolean isStorage,final View view,String cont) {
		// Shows a confirm dialog, then replaces its content with a freshly inflated layout whose
		// buttons are wired here, at 80% of the display width (a 1080 px display gives 1080 / 10f
		// * 8 = 864 px).
		final AlertDialog dialog = new AlertDialog.Builder(mContext,R.style.CustomBgTransparentDialog).create();
		dialog.setView(((Activity) mContext).getLayoutInflater().inflate(R.layout.ns_live_alert_dialog, null));
		dialog.show();

		final Window window = dialog.getWindow();
		final View v = LayoutInflater.from(mContext).inflate(R.layout.ns_live_alert_dialog, null);
		android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = (int) (((WindowManager) v.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 10f * 8);
		dialog.getWindow().setAttributes(lp);
		window.setContentView(v);

		TextView title = (TextView)v.findViewById( R.id.title);
		TextView cancel = (TextView) v.findViewById(R.id.cancel);
		TextView quit = (TextView) v.findViewById(R.id.confirm);
		// The count is captured now because giftGiving2Anchor calls clearLastDate right after this
		// dialog opens, which resets mGroupCount to 1 before confirm is tapped.
		final int groupCount = mGroupCount;
		
		title.setText(cont);
		
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		
		quit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
				//送礼
				doSendGiftTask(giftInfo,""+groupCount, String.valueOf(giftObject.getUid()), isStorage,view);
			}
		});
	}
	
	/**
	 * Same dialog as showRemindNumDialog, except that confirm sends mGroupCount as it is at the
	 * moment of the tap.
	 */
	private void showDialog(final GiftInfo giftInfo, final boolean isStorage,final View view,String cont) {
		final AlertDialog dialog = new AlertDialog.Builder(mContext,R.style.CustomBgTransparentDialog).create();
		dialog.setView(((Activity) mContext).getLayoutInflater().inflate(R.layout.ns_live_alert_dialog, null));
		dialog.show();

		final Window window = dialog.getWindow();
		final View v = LayoutInflater.from(mContext).inflate(R.layout.ns_live_alert_dialog, null);
		android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = (int) (((WindowManager) v.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 10f * 8);
		dialog.getWindow().setAttributes(lp);
		window.setContentView(v);

		TextView title = (TextView)v.findViewById( R.id.title);
		TextView cancel = (TextView) v.findViewById(R.id.cancel);
		TextView quit = (TextView) v.findViewById(R.id.confirm);
		
		title.setText(cont);
		
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		
		quit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
				//送礼
				doSendGiftTask(giftInfo,""+mGroupCount, String.valueOf(giftObject.getUid()), isStorage,view);
			}
		});
	}

	/**
	 * 加载礼物
	 * @param giftClass	礼物具体标签
	 * @param mGiftList2 	要加载的礼物集合
	 */
	private void changeGiftContent(final int giftClass, final List<GiftInfo> mGiftList2) {
		// Inflates one pager page, fills its container with an item per gift, and appends the page
		// to views, so the order of calls sets the page index.
		FrameLayout giftScrollerUI = (FrameLayout) View.inflate(mContext, R.layout.ns_fullscreen_gift_page, null);
		FullScreenGiftScroller giftScroller = (FullScreenGiftScroller) giftScrollerUI.findViewById(R.id.giftscroller)	;
		final ImageView leftImage = (ImageView) giftScrollerUI.findViewById(R.id.arrow_left);
		final ImageView rightImage = (ImageView) giftScrollerUI.findViewById(R.id.arrow_right);
		// The arrows point where more items are: at the left border only the right arrow shows, at
		// the right border only the left one, and in between both are hidden.
		giftScroller.setListenner(new onBorderListenner() {
			
			@Override
			public void onRightBorder() {
				leftImage.setVisibility(View.VISIBLE);
				rightImage.setVisibility(View.INVISIBLE);
			}
			
			@Override
			public void onNormal() {
				leftImage.setVisibility(View.INVISIBLE);
				rightImage.setVisibility(View.INVISIBLE);
			}
			
			@Override
			public void onLeftBorder() {
				leftImage.setVisibility(View.INVISIBLE);
				rightImage.setVisibility(View.VISIBLE);
			}
		});
		int count = mGiftList2.size();
		LinearLayout flowLayout = (LinearLayout) giftScrollerUI.findViewById(R.id.container);
		for (int i = 0; i < count; i++) {
			final View view = View.inflate(mContext, R.layout.ns_full_live_gift_item,	null);
			final GiftInfo info = mGiftList2.get(i);
			final ImageView giftThumb = (ImageView) view.findViewById(R.id.gift_thumb);
			final ImageView giftTag = (ImageView) view.findViewById(R.id.gift_tag);
			TextView giftName = (TextView) view.findViewById(R.id.gift_name);
			TextView gitfPrice = (TextView) view.findViewById(R.id.gift_price);
			
			// Rebuilt items keep the highlight when the stored selection matches this category and
			// this position.
			if (selectGiftDate != null && Integer.parseInt(selectGiftDate[0]) == giftClass 
					&& Integer.parseInt(selectGiftDate[1]) == i) {
				view.setBackgroundResource(R.drawable.shape_noble_price_rbtn_press);
			} else{
				view.setBackgroundColor(0);
			}
			
			
			// The price is shown with the "九币" suffix; doSendGiftTask strips that suffix and reads
			// the number back from this text.
			gitfPrice.setText(mGiftList2.get(i).getPrice() + "九币");
			giftName.setText(mGiftList2.get(i).getName());
			
			giftName.setVisibility(View.GONE);
			giftTag.setVisibility(View.GONE);
			// Type 1 gets the luck tag; type 0 gets a tag only for tab 3, 7 or 8; any other
			// combination shows no tag.
			if (info.getType() == 1) {
				giftTag.setVisibility(View.VISIBLE);
				giftTag.setBackgroundResource(R.drawable.gift_tag_luck);
			} else if (info.getType() == 0) {
				if (info.getTab() == 3) {
					giftTag.setVisibility(View.VISIBLE);
					giftTag.setBackgroundResource(R.drawable.gift_tag_vip);
				} else if (info.getTab() == 7) {
					giftTag.setVisibility(View.VISIBLE);
					giftTag.setBackgroundResource(R.drawable.gift_tag_guard);
				} else if (info.getTab() == 8) {
					giftTag.setVisibility(View.VISIBLE);
					giftTag.setBackgroundResource(R.drawable.gift_tag_level8);
				}
			}
			String url = "http://img.example/resource/mobile/image/gift/mgift"+ mGiftList2.get(i).getGid() + ".png";
			displayImage(giftThumb, url);
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// Tap handler: it moves the highlight to this item, stores the selection, and
					// sends when the same gid is tapped twice in a row.
					if (lastselectView != null) {
						lastselectView.setBackgroundColor(0);
					}
					lastselectView = view;
					selectGiftInfo = info;

					// The position comes from indexOf(info), so the id has the form
					// "category,position", for example "2,4".
					selectGiftId = new StringBuffer().append(
							giftClass+","+mGiftList2.indexOf(info)
							).toString();
					Log.i("LiveGiftManager", "selectGiftId   = " + selectGiftId.toString());
					
					setSeclection();

					if (selectGiftDate != null
							&& Integer.parseInt(selectGiftDate[0]) == giftClass
							&& Integer.parseInt(selectGiftDate[1]) == mGiftList2
									.indexOf(info)) {
						view.setBackgroundResource(R.drawable.shape_noble_price_rbtn_press);
					} else {
						view.setBackgroundColor(0);
					}

					// For example, the first tap on gid 10 stores 10; a second tap on gid 10 sends
					// the gift and clearLastDate resets the stored gid to 0.
					if (selectGiftInfo.getGid() == lastSelectGid) {
						NSLog.e("is  double");
						giftGiving2Anchor();
					} else {
						lastSelectGid = selectGiftInfo.getGid();
						NSLog.e("is  first");
					}
					lastselectView = view;
				}
			});
			flowLayout.addView(view);
		}
		views.add(giftScrollerUI);
	}

	/** 设置选中 礼物  */
	public void setSeclection() {
		// Splitting happens only for a non-empty id, so selectGiftDate keeps its previous value if
		// the id is empty.
		if (!TextUtils.isEmpty(selectGiftId)) {
			selectGiftDate = selectGiftId.split(",");
		}
	}

	/** 点击后开始送礼  */
	private void giftGiving2Anchor() {
		// Does nothing until a gift has been tapped; stock gifts are recognised by a category part
		// equal to Global.KuCunIndex.
		if (selectGiftInfo != null && lastselectView != null) {
			if (Integer.parseInt(selectGiftId.split(",")[0]) == Global.KuCunIndex) {// 库存礼物
				doChocieGiftTask(selectGiftInfo, true,lastselectView);
			} else {
				doChocieGiftTask(selectGiftInfo, false,lastselectView);
			}

			// The request and any confirm dialog are already set up at this point, so clearing the
			// selection and hiding the panel do not change what is sent.
			clearLastDate();
			goneGiftView();
		}
	}
	
	public boolean goneGiftView() {
		// Returns true only when it actually closed the panel; popupWindow must already exist,
		// which holds once showLiveGiftView has run.
		if(popupWindow.isShowing()){
			popupWindow.dismiss();
			return true;
		}
		return false;
	}

	/**
	 * Resets the selection to "0,-1", the double-tap gid to 0, the highlight, and the count to 1
	 * in both the field and its label.
	 */
	public void clearLastDate() {
		selectGiftInfo = null;
		lastSelectGid = 0;
		selectGiftId = "0,-1";
		setSeclection();
		if (lastselectView != null) {
			lastselectView.setBackgroundColor(0);
			lastselectView = null;
		}
		if (mGiftCount != null) {
			mGiftCount.setText("1");
		}
		mGroupCount = 1;
	}

	/** 重新加在库存礼物 */
	public void changeGift(ArrayList<GiftInfo> giftData) {
		// Does nothing until initContent has built the pages.
		if(views==null){
			return;
		}
		// Rebuilds the stock page's items in place; it expects the stock page at index STOREINDEX,
		// which holds when mGiftpMap has five categories before the stock page is appended.
		FrameLayout frameLayout = views.get(STOREINDEX);
		int count = giftData.size();

		LinearLayout flowLayout = (LinearLayout)frameLayout.findViewById(R.id.container);
		flowLayout.removeAllViews();
		for (int i = 0; i < count; i++) {
			final View view = View.inflate(mContext,R.layout.ns_full_live_gift_item, null);
			final GiftInfo info = giftData.get(i);
			final ImageView giftThumb = (ImageView) view.findViewById(R.id.gift_thumb);
			final ImageView giftTag = (ImageView) view.findViewById(R.id.gift_tag);
			TextView giftName = (TextView) view.findViewById(R.id.gift_name);
			TextView gitfPrice = (TextView) view.findViewById(R.id.gift_price);

			giftName.setText(giftData.get(i).getName());
			giftName.setVisibility(View.GONE);
			// The price field shows the owned amount here, so doSendGiftTask reads this count and
			// reports "库存道具不足" when it is 0 or less.
			gitfPrice.setText( "" + giftData.get(i).getNum());
			String url = "http://img.example/resource/mobile/image/gift/mgift"+ giftData.get(i).getGid() + ".png";
			displayImage(giftThumb, url);
			giftTag.setVisibility(View.GONE);
			if (info.getType() == 1) {
				giftTag.setVisibility(View.VISIBLE);
				giftTag.setBackgroundResource(R.drawable.gift_tag_luck);
			} else if (info.getType() == 0) {
				if (info.getTab() == 3) {
					giftTag.setVisibility(View.VISIBLE);
					giftTag.setBackgroundResource(R.drawable.gift_tag_vip);
				} else if (info.getTab() == 7) {
					giftTag.setVisibility(View.VISIBLE);
					giftTag.setBackgroundResource(R.drawable.gift_tag_guard);
				} else if (info.getTab() == 8) {
					giftTag.setVisibility(View.VISIBLE);
					giftTag.setBackgroundResource(R.drawable.gift_tag_level8);
				}
			}
			
			// Reparses selectGiftId on each item, so the highlight follows the current selection
			// even when the stock list is redrawn after a change.
			setSeclection();
			if (selectGiftDate != null && Integer.parseInt(selectGiftDate[0]) == Global.KuCunIndex
					&& Integer.parseInt(selectGiftDate[1]) == i) {
				view.setBackgroundResource(R.drawable.shape_noble_rbtn_press);
			} else {
				view.setBackgroundColor(0);
			}

			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (lastselectView != null) {//先把上次选中项变为未选中状态
						lastselectView.setBackgroundColor(0);
					}
					lastselectView = view;			//把当前选中项保存
					selectGiftInfo = info;			//保存当前礼物对象，以用发送
					// Stock ids always use Global.KuCunIndex as the category, which is how
					// giftGiving2Anchor marks the send as a stock send.
					selectGiftId = new StringBuffer().append(
								Global.KuCunIndex+","+giftData.indexOf(info)
							).toString();
					Log.i("LiveGiftManager", "selectGiftId   = " + selectGiftId.toString());
					setSeclection();

					if (selectGiftDate != null
							&& Integer.parseInt(selectGiftDate[0]) == Global.KuCunIndex
							&& Integer.parseInt(selectGiftDate[1]) == giftData
									.indexOf(info)) {
						view.setBackgroundResource(R.drawable.shape_noble_price_rbtn_press);
					} else {
						view.setBackgroundColor(0);
					}

					if (selectGiftInfo.getGid() == lastSelectGid) {
						NSLog.e("is  double");
						giftGiving2Anchor();
					} else {
						lastSelectGid = selectGiftInfo.getGid();
						NSLog.e("is  first");
					}
					lastselectView = view;
				}
			});
			flowLayout.addView(view);
		}
	}

	/** 添加 库存礼物 */
	public void addStock(int gid,int num,String name) {
		// Adds num to the entry with a matching gid, or appends a new entry with price 0, and then
		// redraws the stock page.
		for (GiftInfo giftInfo : giftsKunCun) {
			if (giftInfo.getGid() == gid) {
				giftInfo.setNum(giftInfo.getNum()+num);
				changeGift(giftsKunCun);// 重新填充数据
				return;
			}
		}
		
		//集合中不存在礼物则创建
		GiftInfo giftInfo = new GiftInfo();
		giftInfo.setGid(gid);
		giftInfo.setName(name);
		giftInfo.setPrice(0);
		giftInfo.setNum(num);
		giftsKunCun.add(giftInfo);
		changeGift(giftsKunCun);		// 重新填充数据
	}

	// 刷新礼物数量
	public void refreshStock(int gid, int num) {
		// Sets the owned amount of the matching gid to num, removing the entry when num is 0; a
		// gid that is not found changes nothing.
		for (GiftInfo giftInfo : giftsKunCun) {
			if (giftInfo.getGid() == gid) {// 找到当前送出礼物删除等于0时跳出循环
				if (num == 0) {
					// Returning right after the remove ends the for-each loop before it steps over
					// the changed list, which would otherwise throw
					// ConcurrentModificationException.
					giftsKunCun.remove(giftInfo);
					changeGift(giftsKunCun);// 重新填充数据
				} else {
					giftInfo.setNum(num);
					changeGift(giftsKunCun);// 重新填充数据
				}
				return;
			}
		}
	}
	
	private void displayImage(ImageView imageView, String url) {
		mImageLoader.displayImage(url, imageView, mOptions, null);
	}
	
	/**
	 * 加载礼物
	 */
	private void loadGiftList() {
		// Keeps the tabs disabled until the pages exist; on success initContent enables them
		// again, and on failure they stay disabled.
		disableTabSpec();
		NSAsyncHttpClient httpClient = NSAsyncHttpClient.getInstance();
		httpClient.setURLEncodingEnabled(false);
		final String url = "http://api.example/index.php/common/getNewGiftList";
		httpClient.get(url, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseText) {
				if (responseText != null) {
					try {
						JSONObject jsonObject = new JSONObject(responseText);
						// The data field is an array of arrays; the outer position i becomes map
						// key i, which is the order initContent relies on.
						JSONArray jsonArray = jsonObject.optJSONArray("data");
						mGiftpMap = new HashMap<Integer, List<GiftInfo>>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONArray array = jsonArray.getJSONArray(i);
							List<GiftInfo> infos = new ArrayList<GiftInfo>();
							for (int j = 0; j < array.length(); j++) {
								JSONObject object = array.getJSONObject(j);
								infos.add(parseGiftJson(object));
							}
							mGiftpMap.put(i, infos);
						}
						initContent();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseText,
					Throwable error) {
			
			}
		});
	}
	
	/**
	 * Returns null for a null object; missing keys read as 0 or as an empty string through the opt
	 * getters.
	 */
	private GiftInfo parseGiftJson(JSONObject object) {
		GiftInfo giftInfo = null;
		if (object != null) {
			giftInfo = new GiftInfo();
			giftInfo.setGid(object.optInt("gid"));
			giftInfo.setName(object.optString("name"));
			giftInfo.setType(object.optInt("type"));
			giftInfo.setPrice(object.optInt("price"));
			giftInfo.setProfit(object.optInt("profit"));
			giftInfo.setTab(object.optInt("tab"));
			giftInfo.setNewtab(object.optInt("newtab"));
			giftInfo.setRestype(object.optInt("restype"));
			giftInfo.setIsshow(object.optInt("isshow"));
			giftInfo.setAddtime(object.optLong("addtime"));
			giftInfo.setDesc(object.optString("desc"));
			giftInfo.setStreamer_num(object.optInt("streamer_num"));
			giftInfo.setStreamer_level(object.optInt("streamer_level"));
			giftInfo.setX(object.optInt("x"));
			giftInfo.setY(object.optInt("y"));
			giftInfo.setTarget(object.optInt("target"));
			giftInfo.setUsemeans(object.optInt("usemeans"));
			giftInfo.setQuantity(object.optInt("quantity"));
			giftInfo.setPosition(object.optInt("position"));
		}
		return giftInfo;
	}
	
	private void enableTabSpec() {
		mTabHot.setEnabled(true);
		mTabFun.setEnabled(true);
		mTabLuxury.setEnabled(true);
		mTabSuper.setEnabled(true);
		mTabspecial.setEnabled(true);
		mTabStore.setEnabled(true);
	}

	private void disableTabSpec() {
		mTabHot.setEnabled(false);
		mTabFun.setEnabled(false);
		mTabLuxury.setEnabled(false);
		mTabSuper.setEnabled(false);
		mTabspecial.setEnabled(false);
		mTabStore.setEnabled(false);
	}
	
	/**
	 * Highlights exactly one of the six tabs for indexes 0 to 5; any other index leaves the tabs
	 * unchanged.
	 */
	private void changeGiftTabBg(int i) {
		switch (i) {
		case 0:
			setbgAndColor(mTabHot, true);
			setbgAndColor(mTabFun, false);
			setbgAndColor(mTabLuxury, false);
			setbgAndColor(mTabspecial, false);
			setbgAndColor(mTabSuper, false);
			setbgAndColor(mTabStore, false);
			break;
		case 1:
			setbgAndColor(mTabHot, false);
			setbgAndColor(mTabFun, true);
			setbgAndColor(mTabLuxury, false);
			setbgAndColor(mTabspecial, false);
			setbgAndColor(mTabSuper, false);
			setbgAndColor(mTabStore, false);
			break;
		case 2:
			setbgAndColor(mTabHot, false);
			setbgAndColor(mTabFun, false);
			setbgAndColor(mTabLuxury, true);
			setbgAndColor(mTabspecial, false);
			setbgAndColor(mTabSuper, false);
			setbgAndColor(mTabStore, false);
			break;
		case 3:
			setbgAndColor(mTabHot, false);
			setbgAndColor(mTabFun, false);
			setbgAndColor(mTabLuxury, false);
			setbgAndColor(mTabSuper, true);
			setbgAndColor(mTabspecial, false);
			setbgAndColor(mTabStore, false);
			break;
		case 4:
			setbgAndColor(mTabHot, false);
			setbgAndColor(mTabFun, false);
			setbgAndColor(mTabLuxury, false);
			setbgAndColor(mTabSuper, false);
			setbgAndColor(mTabspecial, true);
			setbgAndColor(mTabStore, false);
			break;
		case 5:
			setbgAndColor(mTabHot, false);
			setbgAndColor(mTabFun, false);
			setbgAndColor(mTabLuxury, false);
			setbgAndColor(mTabSuper, false);
			setbgAndColor(mTabspecial, false);
			setbgAndColor(mTabStore, true);
			break;

		default:
			break;
		}
	}

	/**
	 * A selected tab gets the highlight text colour and an underline drawable; an unselected tab
	 * gets black text and a transparent line, so its layout height stays the same.
	 */
	private void setbgAndColor(TextView t, boolean flag) {
		if (flag) {
			t.setTextColor(mContext.getResources().getColor(
					R.color.public_selece_textcolor));
			t.setCompoundDrawablesWithIntrinsicBounds(null, null, null, t
					.getResources().getDrawable(R.drawable.ns_live_gift_line));
		} else {
			t.setTextColor(mContext.getResources().getColor(R.color.black));
			t.setCompoundDrawablesWithIntrinsicBounds(null, null, null, t
					.getResources().getDrawable(
							R.drawable.ns_live_gift_line_trans));
		}
	}
	
	/** 初始化 礼物控件 */
	private void findViewByGift(View view) {
		// Looks up the panel's views in the popup content and routes the tabs, the send button and
		// the count selector to onClick.
		viewPager = (ViewPager) view.findViewById(R.id.live_room_gift_viewpager);

		mTabHot = (TextView) view.findViewById(R.id.live_room_gift_tab_hot);
		mTabFun = (TextView) view.findViewById(R.id.live_room_gift_tab_fun);
		mTabLuxury = (TextView) view.findViewById(R.id.live_room_gift_tab_luxury);
		mTabSuper = (TextView) view.findViewById(R.id.live_room_gift_tab_super);
		mTabspecial = (TextView) view.findViewById(R.id.live_room_gift_tab_special);
		mTabStore = (TextView) view.findViewById(R.id.live_room_gift_tab_store);
		mGiftCount = (TextView) view.findViewById(R.id.live_room_gift_count);
		tv_giftGiveing_button = (TextView) view.findViewById(R.id.tv_giftGiveing_button);
		conutLayout = (LinearLayout) view.findViewById(R.id.choosecount);
		arrow = (ImageView) view.findViewById(R.id.fullarrow);
		mTabHot.setOnClickListener(this);
		mTabFun.setOnClickListener(this);
		mTabSuper.setOnClickListener(this);
		mTabLuxury.setOnClickListener(this);
		mTabspecial.setOnClickListener(this);
		mTabStore.setOnClickListener(this);
		tv_giftGiveing_button.setOnClickListener(this);
		conutLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.live_room_gift_tab_hot) {
			// A tab click changes the page only when it differs from currentTab; the pager's page
			// listener then fetches stock if the stock tab was chosen.
			if (currentTab != 0) {
				currentTab = 0;
				viewPager.setCurrentItem(currentTab);
				changeGiftTabBg(currentTab);
			}

		} else if (v.getId() == R.id.live_room_gift_tab_fun) {
			if (currentTab != 1) {
				currentTab = 1;
				viewPager.setCurrentItem(currentTab);
				changeGiftTabBg(currentTab);
			}

		} else if (v.getId() == R.id.live_room_gift_tab_luxury) {
			if (currentTab != 2) {
				currentTab = 2;
				viewPager.setCurrentItem(currentTab);
				changeGiftTabBg(currentTab);
			}

		} else if (v.getId() == R.id.live_room_gift_tab_super) {
			if (currentTab != 3) {
				currentTab = 3;
				viewPager.setCurrentItem(currentTab);
				changeGiftTabBg(currentTab);
			}

		} else if (v.getId() == R.id.live_room_gift_tab_special) {
			if (currentTab != 4) {
				currentTab = 4;
				viewPager.setCurrentItem(currentTab);
				changeGiftTabBg(currentTab);
			}

		} else if (v.getId() == R.id.live_room_gift_tab_store) {
			if (currentTab != 5) {
				currentTab = 5;
				viewPager.setCurrentItem(currentTab);
				changeGiftTabBg(currentTab);
			}

		} else if(v.getId()==R.id.tv_giftGiveing_button){
			giftGiving2Anchor();
		}else if(v.getId()==R.id.choosecount){
			// Opens a list popup as wide as the count selector, built from the integers in the
			// count array resource; choosing an entry sets both mGroupCount and the count label.
			final int[] num = mContext.getResources().getIntArray(R.array.gift_group_count_fullscreen);
			View anchor = popupWindow.getContentView().findViewById(R.id.choosecount);
			View root = fragment.getContext().getLayoutInflater().inflate(R.layout.room_pop_chat_to, null);
			ListView listView = (ListView) root.findViewById(R.id.chat_list);
			
			int width = anchor.getWidth();
			int height = (int) mContext.getResources().getDimension(R.dimen.pop_group_gift_height);
			final PopupWindow groupPopup = new PopupWindow(root,width,height);
			listView.setAdapter(new BaseAdapter() {
				
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					Holder holder = null;
					if(convertView == null){
						holder = new Holder();
						convertView = View.inflate(mContext, R.layout.ns_live_pop_chat_to_item2, null);
						holder.text = (TextView) convertView.findViewById(R.id.text1);
						holder.image = (ImageView) convertView.findViewById(R.id.image);
						
						convertView.setTag(holder);
					}else{
						holder = (Holder) convertView.getTag();
					}
					holder.text.setText(""+num[position]);
					holder.image.setVisibility(View.GONE);
					return convertView;
				}
				
				@Override
				public long getItemId(int position) {
					return 0;
				}
				
				@Override
				public Object getItem(int position) {
					return null;
				}
				
				@Override
				public int getCount() {
					return num.length;
				}
				class Holder{
					TextView text;
					ImageView image;
				}
			});
			
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					mGiftCount.setText(""+num[position]);
					mGroupCount = num[position];
					groupPopup.dismiss();
				}
			});
			groupPopup.setOutsideTouchable(true);
			groupPopup.setTouchable(true);
			groupPopup.setFocusable(true);
			groupPopup.setBackgroundDrawable(new ColorDrawable(0));
			int[] location = new int[2]; // left = x,top = y
			v.getLocationOnScreen(location);
			// Gravity 0 makes x and y screen coordinates, and subtracting the popup height puts it
			// above the selector: a selector at y 1500 with a height of 300 gives a top of 1200.
			groupPopup.showAtLocation(this.root, 0, location[0], location[1]-groupPopup.getHeight());
			groupPopup.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss() {
					arrow.setImageResource(R.drawable.fullscreen_arrow);
				}
			});
			// The arrow points down while the list is open and is restored by the dismiss
			// listener.
			arrow.setImageResource(R.drawable.fullscreen_arrow_down);
		}
	}
	
	private void showMessage(final View view,final String text){
		// Posting to the view runs the toast on the UI thread, because the HTTP callbacks may call
		// this method.
		view.post(new Runnable() {
			@Override
			public void run() {
				MyToast.MakeToast(mContext, text);
			}
		});
	}
	
	/**
	 * 送礼
	 * @param giftInfo	礼物对象
	 * @param count		数量
	 * @param dstUid	送礼目标
	 * @param isStock	是否是库存礼物
	 * @param view		来源view
	 */
	protected void doSendGiftTask(final GiftInfo giftInfo,final String count,final String dstUid, final boolean isStock ,final View view) {
	
		// Reads the amount from the tapped item's gift_price text, so view must contain that id;
		// "12九币" becomes 12 and a stock count of "0" stops the send.
		final TextView textView = (TextView) view.findViewById(R.id.gift_price);
		String priceStr = textView.getText().toString().replace("九币", "");
		int price = Integer.valueOf(priceStr);
		if (price <= 0) {
			showMessage(textView,"库存道具不足");
			return;
		}
		
		String requestAdd = Constants.LIVE_NEW_SEND_GIFT;
		NSAsyncHttpClient httpClient = NSAsyncHttpClient.getInstance();
		httpClient.setURLEncodingEnabled(false);
		NSRequestParams params = new NSRequestParams();
		UserBase mUserBase = NsApp.mUserBase;
		if (mUserBase == null) {
			showMessage(textView,"请先登录");
			return;
		}
		
		params.put("dstuid", dstUid);
		params.put("rid", fragment.getRoomId());
		params.put("gid", "" + giftInfo.getGid());
		params.put("token", mUserBase.getToken());
		params.put("count", count);
		// The server tells stock gifts ("1") apart from normal gifts ("2").
		if (isStock) {
			params.put("isstock", "1");
		} else {
			params.put("isstock", "2");
		}
		
		httpClient.get(requestAdd, params, new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseText) {
						if (responseText != null) {
							try {
								JSONObject jsonObject = new JSONObject(
										responseText);
								int code = jsonObject.optInt("code");
								switch (code) {
								// On success the logged-in user's money, token coin and wealth
								// level are replaced with the values the server returns.
								case 200:
									JSONObject dataObject = jsonObject.optJSONObject("data");
									int srcmoney = dataObject.optInt("srcmoney");
									
									int srctokencoin = dataObject.optInt("srctokencoin");
									int wealthLevel = dataObject.optInt("srcwealthlevel");
									NsApp.mUserBase.setMoney(srcmoney);
									NsApp.mUserBase.setTokencoin(srctokencoin);
									NsApp.mUserBase.setWealthlevel(wealthLevel);

									showMessage(textView,"赠送成功");
									break;
								case 4200:
									showMessage(textView,"房间不存在");
									break;
								case 4201:
									showMessage(textView,"赠送人不存在");
									break;
								case 4202:
									// Code 4202 opens the top-up dialog on the UI thread instead
									// of showing a toast.
									textView.post(new Runnable() {
										@Override
										public void run() {
											showBuyWindow();
										}
									});
									break;
								case 4203:
									showMessage(textView,"库存道具不足");
									break;
								case 4204:
									showMessage(textView,"爱心不足");
									
									break;
								case 4205:
									showMessage(textView,"用户已经在房间中");
									break;
								case 4206:
									showMessage(textView,"此礼物为vip专属道具，请购买vip");
									break;
								case 4209:
									showMessage(textView,"此类道具不能赠送");
									break;
								case 4210:
									showMessage(textView,"该房间没有接受礼物人，赠送失败");
									break;
								case 4211:
									showMessage(textView,"此礼物为家族专属道具，请先加入家族");
									break;
								case 4212:
									showMessage(textView,"此礼物为主播守护专属道具，请先购买守护");
									break;
								case 4213:
									showMessage(textView,"此礼物为八富以上专属道具，请先升级");
									break;

								// Codes not listed here, and failed requests, produce no message.
								default:
									break;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseText, Throwable error) {
					}
				});
	}

	/**
	 * 显示充值弹窗
	 */
	private void showBuyWindow() {
		MyDialogs.showBuyWindow((Activity) mContext);
	}
}
