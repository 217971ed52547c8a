/*
 * Runs the four-seat sofa panel of a live room: it fetches who holds each seat for the room's rid,
 * draws each holder's name, avatar and vote count, and crowns the seat with the highest count. The
 * panel is inflated from a ViewStub on the first visible show, and the same request can also run
 * before that, updating only the counts and the title avatar. The counts count1..count4 and the
 * avatar map icoUrl are shared state, written by initContent, initContent(Boolean) and
 * refreshSeatPanel and read by setCrown, setSofaTitle and onClick. Clicking a seat opens a dialog
 * prefilled with that seat's count, and confirming sends a buySeat request with the entered count
 * and the seat's key.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.GuardEntity;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Acts as the click listener for every seat, head and interceptor view it binds, so one onClick
 * switches on view id.
 */
public class MBLiveSofaManager implements View.OnClickListener {

	private Context mContext; // 上下文

	/**
	 * Stays null until the first showOccupySeatView(true), and its null check decides whether the
	 * stub still needs inflating.
	 */
	private View mOccupySeatView; // 占座
	private LinearLayout ll_seat;
	private ImageView sofa1;
	private ImageView sofa2;
	private ImageView sofa3;
	private ImageView sofa4;
	private ImageView sofatitle;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;
	private ImageView image1;
	private ImageView image2;
	private ImageView image3;
	private ImageView image4;
	private ImageView iv_crwon_1;// 皇冠1
	private ImageView iv_crwon_2;// 皇冠2
	private ImageView iv_crwon_3;// 皇冠3
	private ImageView iv_crwon_4;// 皇冠4
	private FrameLayout headLayout1;
	private FrameLayout headLayout2;
	private FrameLayout headLayout3;
	private FrameLayout headLayout4;
	private TextView tv_num1;
	private TextView tv_num2;
	private TextView tv_num3;
	private TextView tv_num4;

	private TextView occupy1;
	private TextView occupy2;
	private TextView occupy3;
	private TextView occupy4;
	/**
	 * Inflated at most once: the null check on mOccupySeatView keeps showOccupySeatView from
	 * calling inflate again, since a ViewStub leaves its parent after its first inflate.
	 */
	private ViewStub mOccupySeatStub; // 占座布局
	/**
	 * Taken from the RoomInfo once and sent as the "rid" parameter on both the seat query and the
	 * buySeat request.
	 */
	private int rid;
	 //存的是人气值
	private int count1 = 0;
	/**
	 * Each countN is the minimum number of votes shown for seat N: the server's giftcount plus
	 * one, or 1 when the seat is empty. For example, giftcount 5 gives 6, shown as "票数:6" and
	 * prefilled in that seat's dialog.
	 */
	private int count2 = 0;
	private int count3 = 0;
	private int count4 = 0;
	/**
	 * Holds the raw giftcount for a taken seat, one less than the matching countN; both are 1 when
	 * the seat is empty.
	 */
	private int currentCount1;
	private int currentCount2;
	private int currentCount3;
	private int currentCount4;
	
	private LiveBaseInterface fragment;

	/**
	 * Keyed by the seat keys 2000018..2000021. The value is the holder's avatar URL, or null for a
	 * holder whose srcUidStatus is 1. A seat that has never been filled has no entry, so get also
	 * returns null.
	 */
	private HashMap<Integer,String> icoUrl = new HashMap<Integer, String>();
	private View sofaroot;
	/**
	 * Records the last value passed to showOccupySeatView. initContent's success handler reads it
	 * to decide whether to rebind the seat listeners. Passing null throws a NullPointerException
	 * when it is unboxed in the !isShow test.
	 */
	private Boolean isShow =true; 
	private DisplayImageOptions mOptions;
	/**
	 * When true, initContent skips rebinding the seat and head listeners; findViewByNickName still
	 * binds them once either way.
	 */
	private boolean isSelef=false;

	/**
	 * All counts start at 1, so an empty seat asks for one vote before any data arrives. roominfo
	 * must be non-null, and sofatitle must be an ImageView or the cast throws.
	 */
	public MBLiveSofaManager(Context c, ViewStub occupyStub, RoomInfo roominfo, LiveBaseInterface fragment,int sex,View sofatitle,View sofaroot,boolean isSelef) {
		count1 = 1;
		count2 = 1;
		count3 = 1;
		count4 = 1;
		currentCount1 = 1;
		currentCount2 = 1;
		currentCount3 = 1;
		currentCount4 = 1;
		this.mContext = c;
		this.mOccupySeatStub = occupyStub;
		this.rid = roominfo.getRid();
		this.fragment = fragment;
		this.sofatitle = (ImageView) sofatitle;
		this.sofaroot = sofaroot;
		this.isSelef=isSelef;
		// Built once and shared by every avatar load. The same default drawable covers loading,
		// empty-URI and failed loads, and images are cached on disk in RGB_565.
		mOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showStubImage(R.drawable.family_audit_default)
				.showImageForEmptyUri(R.drawable.family_audit_default)
				.showImageOnFail(R.drawable.family_audit_default)
				.showImageOnLoading(R.drawable.family_audit_default)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();
	
	}

	/**
	 * Handles three cases. Before inflation, a hidden call only fetches counts through
	 * initContent(Boolean), and a visible call inflates the panel, which then fetches seat data.
	 * After inflation, a visible call slides the panel in.
	 */
	public void showOccupySeatView(Boolean isShow) {
		this.isShow =isShow;
		// The keyboard is hidden on every call, whether showing or only refreshing.
		Utils.hiddenKeyBoard(mContext);
		if (mOccupySeatView == null) {
			if(!isShow){
				initContent(isShow);
			}else{
				// The layout resource must be set before inflate, since the stub inflates whatever
				// resource it holds at that moment.
				mOccupySeatStub.setLayoutResource(R.layout.mb_liveroom_sofa_layout);
				// inflate replaces the stub with the layout and returns its root, which is kept so
				// later calls skip this branch.
				mOccupySeatView = mOccupySeatStub.inflate();
				findViewByNickName(mOccupySeatView);
			}
		} else if (!isShow) {
			// Once the panel is inflated, a hidden call refreshes the seats without showing it.
			initContent();
		} else {
			// 展示占座
			mOccupySeatView.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in));
			// The animation starts before the view becomes visible, so the slide-in plays from the
			// first visible frame.
			mOccupySeatView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns true only when it actually hid a visible panel, and false when the panel was never
	 * inflated or is already gone.
	 */
	public boolean goneOccupySeatView() {
		// 隐藏占座
		if (mOccupySeatView != null && mOccupySeatView.getVisibility() == View.VISIBLE) {
			mOccupySeatView.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_out));
			mOccupySeatView.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	/**
	 * 查找控件
	 */
	private void findViewByNickName(View view) {
		// The ids are mapped as the names stand: R.id.image1..4 go to the sofaN seat icons, and
		// R.id.head1..4 go to the imageN avatars.
		ll_seat = (LinearLayout) view.findViewById(R.id.ll_seat);
		sofa1 = (ImageView) view.findViewById(R.id.image1);
		sofa2 = (ImageView) view.findViewById(R.id.image2);
		sofa3 = (ImageView) view.findViewById(R.id.image3);
		sofa4 = (ImageView) view.findViewById(R.id.image4);
		// Every seat starts with the empty-seat icon until the request in initContent fills in its
		// holder.
		setSeatStatus(sofa1,"");
		setSeatStatus(sofa2,"");
		setSeatStatus(sofa3,"");
		setSeatStatus(sofa4,"");
		textView1 = (TextView) view.findViewById(R.id.name1);
		textView2 = (TextView) view.findViewById(R.id.name2);
		textView3 = (TextView) view.findViewById(R.id.name3);
		textView4 = (TextView) view.findViewById(R.id.name4);
		occupy1 = (TextView) view.findViewById(R.id.occupy1);
		occupy2 = (TextView) view.findViewById(R.id.occupy2);
		occupy3 = (TextView) view.findViewById(R.id.occupy3);
		occupy4 = (TextView) view.findViewById(R.id.occupy4);
		image1 = (ImageView) view.findViewById(R.id.head1);
		image2 = (ImageView) view.findViewById(R.id.head2);
		image3 = (ImageView) view.findViewById(R.id.head3);
		image4 = (ImageView) view.findViewById(R.id.head4);
		headLayout1 = (FrameLayout) view.findViewById(R.id.layout1);
		headLayout2 = (FrameLayout) view.findViewById(R.id.layout2);
		headLayout3 = (FrameLayout) view.findViewById(R.id.layout3);
		headLayout4 = (FrameLayout) view.findViewById(R.id.layout4);
		
		iv_crwon_1  = (ImageView) view.findViewById(R.id.iv_crwon_1);
		iv_crwon_2  = (ImageView) view.findViewById(R.id.iv_crwon_2);
		iv_crwon_3  = (ImageView) view.findViewById(R.id.iv_crwon_3);
		iv_crwon_4  = (ImageView) view.findViewById(R.id.iv_crwon_4);
		tv_num1  = (TextView) view.findViewById(R.id.tv_num1);
		tv_num2  = (TextView) view.findViewById(R.id.tv_num2);
		tv_num3  = (TextView) view.findViewById(R.id.tv_num3);
		tv_num4  = (TextView) view.findViewById(R.id.tv_num4);

		// ll_seat is registered as well, but onClick has no branch for it, so taps on it do
		// nothing past the login check.
		ll_seat.setOnClickListener(this);
		occupy1.setOnClickListener(this);
		occupy2.setOnClickListener(this);
		occupy3.setOnClickListener(this);
		occupy4.setOnClickListener(this);
		headLayout1.setOnClickListener(this);
		headLayout2.setOnClickListener(this);
		headLayout3.setOnClickListener(this);
		headLayout4.setOnClickListener(this);
		// The interceptor view's clicks go to fragment.startTitleTabAnim through onClick.
		view.findViewById(R.id.interception_touch).setOnClickListener(this);
		
		// The fetch runs only after every view field is assigned, because its success handler
		// writes into them directly.
		initContent();

		// 显示座位视图
		changeViewData(0);
	}

	/**
	 * 设置pullListView的高度
	 */
	private void setPullLvHeight(ListView pullLv) {
		ListAdapter adapter = pullLv.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;

		for (int i = 0, len = adapter.getCount(); i < len; i++) {
			View listItem = adapter.getView(i, null, pullLv);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = pullLv.getLayoutParams();
		params.height = totalHeight
				+ (pullLv.getDividerHeight() * (pullLv.getCount() - 1));
		pullLv.setLayoutParams(params);
	}

	/**
	 * 填充守护条目
	 */
	private void filldataItem(LinearLayout parent_bg, CircularImageView icon,
			TextView tv_name, ImageView iv_guard, GuardEntity data) {
		if (data == null) {
			tv_name.setText("");
			icon.setImageResource(R.drawable.anthor_moren);
			iv_guard.setVisibility(View.INVISIBLE);
			parent_bg.setOnClickListener(this);
		} else {
			tv_name.setText(data.getNickname());
			NsApp.displayImage(icon, data.getHeadimage());
			NsApp.displayImage(iv_guard, data.getUrl());
			iv_guard.setVisibility(View.VISIBLE);
			parent_bg.setOnClickListener(null);
		}
	}

	/**
	 * Returns early when mContext is null. Otherwise 0 shows ll_seat and any other value makes it
	 * INVISIBLE, so it keeps its layout space.
	 */
	private void changeViewData(int t) {
		if (mContext == null) {
			return;
		}
		ll_seat.setVisibility(t == 0 ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Fetches every seat's holder for rid and redraws the inflated panel. It must only run after
	 * findViewByNickName, because its handler calls the text and image views without null checks.
	 */
	public void initContent() {
		NSAsyncHttpClient http_getData_ = NSAsyncHttpClient.getInstance();
		http_getData_.setURLEncodingEnabled(false);
		NSRequestParams params = new NSRequestParams();
		params.put("rid", rid);
		http_getData_.get("http://api.liveroom.example/room/getSeatUser", params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				MyToast.MakeToast(mContext, "网络连接超时,请重试");
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, String str) {
				// A null body is ignored silently, while a network failure shows a toast.
				if (str == null) {
					return;
				}
				try {
					JSONObject json = new JSONObject(str);
					// optString returns "" when "code" is missing, so such a response falls to the
					// failure toast just like any code other than "200".
					String code = json.optString("code");
					if ("200".equals(code)) {
						//2000018座1 p_1 2000019座2 p_2 2000020座3 p_3 2000021座4 p_4
						if(isShow)
						{
						// Rebinding happens only while the panel is meant to be visible and
						// isSelef is false.
						if(!isSelef){					
							occupy1.setOnClickListener(MBLiveSofaManager.this);
							occupy2.setOnClickListener(MBLiveSofaManager.this);
							occupy3.setOnClickListener(MBLiveSofaManager.this);
							occupy4.setOnClickListener(MBLiveSofaManager.this);
							headLayout1.setOnClickListener(MBLiveSofaManager.this);
							headLayout2.setOnClickListener(MBLiveSofaManager.this);
							headLayout3.setOnClickListener(MBLiveSofaManager.this);
							headLayout4.setOnClickListener(MBLiveSofaManager.this);
						}
				     }
						// When data is missing, every seat takes its empty branch, with count 1
						// and the empty icon.
						JSONObject data = json.optJSONObject("data");
						if (data != null && data.has("2000018")) {
							JSONObject p_1 = data.optJSONObject("2000018");
							// getString throws a JSONException when srcnickname is absent. The
							// catch then swallows it, leaving later seats and setCrown unprocessed
							// for this response.
							String nickname = p_1.getString("srcnickname");
							
							textView1.setText(nickname);
														
							setSeatStatus(sofa1,nickname);
							int anonymous = p_1.optInt("srcUidStatus");
							
				// A srcUidStatus of 1 hides the avatar and stores null in icoUrl, so the title
				// avatar for this seat also falls back to the default drawable.
				if (anonymous == 1) {
					NsApp.mImageLoader.displayImage("", image1, mOptions);
					icoUrl.put(2000018, null);
							} else {
						NsApp.mImageLoader.displayImage(p_1.getString("srcheadimage120"), image1, mOptions);

								icoUrl.put(2000018, p_1.getString("srcheadimage120"));

				}
							
							// For example, giftcount 5 gives count1 6 and currentCount1 5. optInt
							// yields 0 when giftcount is missing, which gives 1.
							count1 = p_1.optInt("giftcount") + 1;
							currentCount1 = p_1.optInt("giftcount");
						} else {
							// Only the counts and the seat icon are reset here. The name and
							// avatar views keep whatever they last showed.
							count1 = 1;
							currentCount1 = 1;
							setSeatStatus(sofa1,"");
							
						}
						
						// The label is written after both branches, so an empty seat shows "票数:1".
						tv_num1.setText("票数:" + count1);

						if (data != null && data.has("2000019")) {
							JSONObject p_2 = data.optJSONObject("2000019");
							String nickname = p_2.getString("srcnickname");
							
							textView2.setText(p_2.getString("srcnickname"));
														
							setSeatStatus(sofa2,nickname);
							int anonymous2 = p_2.optInt("srcUidStatus");
							
							if (anonymous2 == 1) {
								NsApp.mImageLoader.displayImage("", image2, mOptions);
								icoUrl.put(2000019, null);
							} else {
								NsApp.mImageLoader.displayImage(p_2.getString("srcheadimage120"), image2, mOptions);

								icoUrl.put(2000019, p_2.getString("srcheadimage120"));

							}
							
							count2 = p_2.optInt("giftcount") + 1;
							currentCount2 = p_2.optInt("giftcount");
						} else {
							count2 = 1;
							currentCount2 = 1;
							setSeatStatus(sofa2,"");
							
						}
						
						tv_num2.setText("票数:" + count2);


						if (data != null && data.has("2000020")) {
							JSONObject p_3 = data.optJSONObject("2000020");
														
							String nickname = p_3.getString("srcnickname");
														
							textView3.setText(nickname);
														
							setSeatStatus(sofa3,nickname);
							
							int anonymous3 = p_3.optInt("srcUidStatus");
							if (anonymous3 == 1) {
								NsApp.mImageLoader.displayImage("", image3, mOptions);
								icoUrl.put(2000020, null);
							} else {
								NsApp.mImageLoader.displayImage(p_3.getString("srcheadimage120"), image3, mOptions);

								icoUrl.put(2000020, p_3.getString("srcheadimage120"));

							}
							
							count3 = p_3.optInt("giftcount") + 1;
							currentCount3 = p_3.optInt("giftcount");
						} else {
							count3 = 1;
							currentCount3 = 1;
							setSeatStatus(sofa3,"");
							
						}
						tv_num3.setText("票数:" + count3);


						if (data != null && data.has("2000021")) {
							JSONObject p_4 = data.optJSONObject("2000021");
														
							String nickname = p_4.getString("srcnickname");
														
							textView4.setText(nickname);
														
							setSeatStatus(sofa4,nickname);
							int anonymous4 = p_4.optInt("srcUidStatus");
							if (anonymous4 == 1) {
								NsApp.mImageLoader.displayImage("", image4, mOptions);
								icoUrl.put(2000021, null);
							} else {
								NsApp.mImageLoader.displayImage(p_4.getString("srcheadimage120"), image4, mOptions);

								icoUrl.put(2000021, p_4.getString("srcheadimage120"));

							}
							
							count4 = p_4.optInt("giftcount") + 1;
							currentCount4 = p_4.optInt("giftcount");
						} else {
							count4 = 1;
							currentCount4 = 1;
							setSeatStatus(sofa4,"");
							
						}
				tv_num4.setText("票数:" + count4);
				// The crown is decided only after all four counts are updated, so the comparison
				// never mixes old and new values.
				setCrown();
					} else {
						MyToast.MakeToast(mContext, "初始化沙发信息失败，请重试");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}
	
	/**
	 * Runs the same seat query but touches no seat views. It updates only the counts and icoUrl,
	 * then setCrown, which works before the panel is inflated because it null-checks the crown
	 * views.
	 */
	public void initContent(Boolean isShow) {

		NSAsyncHttpClient http_getData_ = NSAsyncHttpClient.getInstance();
		http_getData_.setURLEncodingEnabled(false);
		NSRequestParams params = new NSRequestParams();
		params.put("rid", rid);
		http_getData_.get("http://api.liveroom.example/room/getSeatUser", params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				MyToast.MakeToast(mContext, "网络连接超时,请重试");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String str) {
				if (str == null) {
					return;
				}
				try {
					JSONObject json = new JSONObject(str);
					String code = json.optString("code");
					if ("200".equals(code)) {
						JSONObject data = json.optJSONObject("data");
						if (data != null && data.has("2000018")) {
							JSONObject p_1 = data.optJSONObject("2000018");
							
							int anonymous = p_1.optInt("srcUidStatus");
							
							if (anonymous == 1) {
								icoUrl.put(2000018, null);
							} else {
								icoUrl.put(2000018, p_1.getString("srcheadimage120"));
							}
							count1 = p_1.optInt("giftcount") + 1;
							currentCount1 = p_1.optInt("giftcount");
						} else {
							count1 = 1;
							currentCount1 = 1;
						}

						if (data != null && data.has("2000019")) {
							JSONObject p_2 = data.optJSONObject("2000019");
														
							int anonymous2 = p_2.optInt("srcUidStatus");
							
							if (anonymous2 == 1) {
								icoUrl.put(2000019, null);
							} else {
								icoUrl.put(2000019, p_2.getString("srcheadimage120"));
							}
							count2 = p_2.optInt("giftcount") + 1;
							currentCount2 = p_2.optInt("giftcount");
						} else {
							count2 = 1;
							currentCount2 = 1;
						}

						if (data != null && data.has("2000020")) {
							JSONObject p_3 = data.optJSONObject("2000020");
							

							int anonymous3 = p_3.optInt("srcUidStatus");
							if (anonymous3 == 1) {
								icoUrl.put(2000020, null);
							} else {
								icoUrl.put(2000020, p_3.getString("srcheadimage120"));
							}
							count3 = p_3.optInt("giftcount") + 1;
							currentCount3 = p_3.optInt("giftcount");
						} else {
							count3 = 1;
							currentCount3 = 1;
						}

						if (data != null && data.has("2000021")) {
							JSONObject p_4 = data.optJSONObject("2000021");
														
							int anonymous4 = p_4.optInt("srcUidStatus");
							if (anonymous4 == 1) {
								icoUrl.put(2000021, null);
							} else {
								icoUrl.put(2000021, p_4.getString("srcheadimage120"));
							}
							count4 = p_4.optInt("giftcount") + 1;
							currentCount4 = p_4.optInt("giftcount");
						} else {
							count4 = 1;
							currentCount4 = 1;
						}
						// Before inflation the crown views are null, so setCrown can only change
						// the title avatar here, and only when one seat's count is strictly
						// highest.
						setCrown();
					} else {
						MyToast.MakeToast(mContext, "初始化沙发信息失败，请重试");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}
	/*
	 * 设置皇冠
	 * */
	private void setCrown() {
		// A seat gets the crown only when its count is strictly greater than all three others. At
		// most one of these four tests can pass, so setSofaTitle runs at most once in them.
		if(count1>count2&&count1>count3&&count1>count4){//第一个沙发人气值最高
			if(iv_crwon_1!=null){
				iv_crwon_1.setVisibility(View.VISIBLE);
			}
			setSofaTitle(1);
		}else{
			if(iv_crwon_1!=null){
				iv_crwon_1.setVisibility(View.INVISIBLE);
			}
		}
		if(count2>count1&&count2>count3&&count2>count4){//第二个沙发人气值最高
			if(iv_crwon_2!=null){
				iv_crwon_2.setVisibility(View.VISIBLE);
			}
			setSofaTitle(2);
		}else{
			if(iv_crwon_2!=null){
				iv_crwon_2.setVisibility(View.INVISIBLE);
			}

		}
		
		if(count3>count1&&count3>count2&&count3>count4){//第三个沙发人气值最高
			if(iv_crwon_3!=null){
				iv_crwon_3.setVisibility(View.VISIBLE);
			}
			setSofaTitle(3);
		}else{
			if(iv_crwon_3!=null){
				iv_crwon_3.setVisibility(View.INVISIBLE);
			}

		}
		if(count4>count1&&count4>count2&&count4>count3){//最后一个沙发人气值最高
			if(iv_crwon_4!=null){
				iv_crwon_4.setVisibility(View.VISIBLE);
			}

			setSofaTitle(4);
		}else{
			if(iv_crwon_4!=null){
				iv_crwon_4.setVisibility(View.INVISIBLE);
			}
		}
		// 没有唯一最高时,皇冠给第一个沙发
		if(iv_crwon_1 != null && iv_crwon_1.getVisibility()==View.INVISIBLE && iv_crwon_2.getVisibility()==View.INVISIBLE
				&& iv_crwon_3.getVisibility()==View.INVISIBLE && iv_crwon_4.getVisibility()==View.INVISIBLE){
			
			if (count1 > 1) {
				iv_crwon_1.setVisibility(View.VISIBLE);
				setSofaTitle(1);
			}
			
		}


	}
	 /**
	  * Every click, including the touch interceptor, first requires a logged-in user. mContext must be
	  * an Activity for both the login screen and the dialog. Clicks on ll_seat match no branch and
	  * do nothing.
	  */
	 @Override
	public void onClick(View view) {
		 if(NsApp.mUserBase==null){
				Utils.startLogin((Activity) mContext, NsApp.applicationContext.getResources().getString(R.string.live_login_audience));
				return ;
			}
		int id = view.getId();
		// The occupy button and the head layout of a seat lead to the same dialog, which receives
		// that seat's current count as the suggested minimum and the seat's key as gid.
		if (id == R.id.occupy1 || id == R.id.layout1) {
			showDialog(count1, 2000018);
		} else if (id == R.id.occupy2 || id == R.id.layout2) {
			showDialog(count2, 2000019);
		} else if (id == R.id.occupy3 || id == R.id.layout3) {
			showDialog(count3, 2000020);
		} else if (id == R.id.occupy4 || id == R.id.layout4) {
			showDialog(count4, 2000021);
		} else if (id == R.id.interception_touch) {
			fragment.startTitleTabAnim();
		}
	}

	/**
	 * Sends the chosen count and seat key with rid and reports the result only through toasts or
	 * the buy window. It does not change count1..count4; those change only through initContent or
	 * refreshSeatPanel.
	 */
	private void occupySeat(long count,int gid) {
		NSAsyncHttpClient http_getData_ = NSAsyncHttpClient.getInstance();
		http_getData_.setURLEncodingEnabled(false);
		NSRequestParams params = new NSRequestParams();
		params.put("rid", rid);
		params.put("count", count+"");
		params.put("gid", gid+"");
		http_getData_.get("http://api.liveroom.example/send/buySeat", params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				MyToast.MakeToast(mContext, "网络连接超时,请重试");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String str) {
				if (str == null) {
					return;
				}
				try {
					JSONObject json = new JSONObject(str);
					String code = json.optString("code");
					// "200" means the seat was taken and "4601" gets its own message. "4202" opens
					// the purchase window instead of a toast, and every other code gets the
					// generic failure toast.
					if ("200".equals(code)) {
						MyToast.MakeToast(mContext, "抢座成功");
					} else if ("4601".equals(code)) {
						MyToast.MakeToast(mContext, "沙发数量不足");
					} else if ("4202".equals(code)){
						MyDialogs.showBuyWindow(mContext);
					}else {
						MyToast.MakeToast(mContext, "抢座失败，请重试");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});
	}

	/**
	 * Updates a single seat from values passed in by the caller. Unknown gids do nothing. Before
	 * inflation the text and image views are null, so the whole case is skipped, including the
	 * counts, which stay as they were until the next fetch.
	 */
	public void refreshSeatPanel(int gid, String nickName,
			String headUrl, int giftCount) {
		switch (gid) {
		case 2000018:
			if (textView1 != null && image1 != null) {
				textView1.setVisibility(View.VISIBLE);
				textView1.setText(nickName);
				NsApp.mImageLoader.displayImage(headUrl, image1, mOptions);
				// headUrl is stored as given, so the title avatar uses it even in cases where
				// initContent would have stored null.
				icoUrl.put(2000018, headUrl);
				
				setSeatStatus(sofa1,nickName);
				// For example, giftCount 9 sets count1 to 10, so the next dialog for this seat
				// suggests 10 votes.
				count1 = giftCount + 1;
				currentCount1 = giftCount;
				tv_num1.setText("票数:" + count1);
				setCrown();

			}
			break;
		case 2000019:
			if (textView2 != null && image2 != null) {
				textView2.setVisibility(View.VISIBLE);
				textView2.setText(nickName);
				NsApp.mImageLoader.displayImage(headUrl, image2, mOptions);

				icoUrl.put(2000019, headUrl);
				
				setSeatStatus(sofa2,nickName);
				count2 = giftCount + 1;
				currentCount2 = giftCount;
				tv_num2.setText("票数:" + count2);
				setCrown();
			}

			break;
		case 2000020:
			if (textView3 != null && image3 != null) {
				textView3.setVisibility(View.VISIBLE);
				textView3.setText(nickName);
				NsApp.mImageLoader.displayImage(headUrl, image3, mOptions);

				icoUrl.put(2000020, headUrl);
				
				setSeatStatus(sofa3,nickName);
				count3 = giftCount + 1;
				currentCount3 = giftCount;
				tv_num3.setText("票数:" + count3);
				setCrown();
			}

			break;
		case 2000021:
			if (textView4 != null && image4 != null) {
				textView4.setVisibility(View.VISIBLE);
				textView4.setText(nickName);
				NsApp.mImageLoader.displayImage(headUrl, image4, mOptions);
				icoUrl.put(2000021, headUrl);
				
				setSeatStatus(sofa4,nickName);
				count4 = giftCount + 1;
				currentCount4 = giftCount;
				tv_num4.setText("票数:" + count4);

				setCrown();
			}

			break;
		default:
			break;
		}

	}

	/**
	 * An empty nickname, or one equal to the placeholder text tested here, gives the empty-seat
	 * icon; any other name gives the taken-seat icon.
	 */
	private void setSeatStatus(ImageView SofaIcon,String nickName){
		if(TextUtils.equals(nickName, "虚位以待")||TextUtils.isEmpty(nickName))
		{
			SofaIcon.setImageResource(R.drawable.ns_live_seat_need_men);
		}else
		{
			SofaIcon.setImageResource(R.drawable.ns_live_seat);
		}
	}
	
	/**
	 * Opens the vote-entry dialog for one seat. mContext must be an Activity for the inflater
	 * cast. The fragment's keyboard listener is switched off while the dialog is open and switched
	 * back on by cancel, confirm and the dismiss listener.
	 */
	private void showDialog(int counts ,final int gid) {
		
		fragment.isOnkeyBoradListener(false);
		final AlertDialog dialog;		
		dialog = new android.app.AlertDialog.Builder(mContext,R.style.CustomBgTransparentDialog).create();
		View 	view = ((Activity)mContext).getLayoutInflater().inflate(R.layout.ns_live_occupy_seat_dialog, null);
		dialog.setView(view);
		// The window content is set after show, since AlertDialog installs its own content when
		// first shown and would replace anything set earlier.
		dialog.show();
		Window window = dialog.getWindow();
		 view = LayoutInflater.from(mContext).inflate(R.layout.ns_live_occupy_seat_dialog, null);
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		int wid=((WindowManager)view.getContext().getSystemService(Context.WINDOW_SERVICE))
		.getDefaultDisplay().getWidth();
		// The dialog takes 80% of the display width; for example, a 1080-pixel-wide display gives
		// (1080/10)*8 = 864.
		attributes.width = (int) ((wid/10F)*8F);
		dialog.getWindow().setAttributes(attributes);		
		window.setContentView(view);
		final EditText editText = (EditText) view.findViewById(R.id.eidt);
		// The field is prefilled with the seat's countN, which the title also shows as the
		// minimum.
		editText.setText(""+counts);
		editText.setFocusableInTouchMode(true);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		TextView confirm = (TextView) view.findViewById(R.id.confirm);
		title.setText(Html.fromHtml("此座最少需要 <font color=\"#ff638a\">"+counts+"</font>张票"));
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dialog!=null){
					dialog.dismiss();	
					fragment.isOnkeyBoradListener(true);
				}
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Empty or non-numeric text only shows a toast, and a count below counts is not
				// rejected.
				if(Utils.isNotEmptyString(editText.getText().toString())){
					long num;
					try {
						// A value outside the long range also throws NumberFormatException and
						// gets the same "enter a number" toast.
						num = Long.valueOf(editText.getText().toString());
					} catch (NumberFormatException e) {
						Utils.MakeToast("请输入数字");
						return;
					}
					if(dialog!=null){
						fragment.isOnkeyBoradListener(true);
						
						dialog.dismiss();
					}
					// The request is sent after the dialog is dismissed, and its outcome appears
					// only as a toast or the buy window.
					occupySeat(num, gid);
				}else{
					Utils.MakeToast("请输入数字");
				}
				
			}
		});	
		// Covers a dismissal that goes through neither button, such as the back key, so the
		// keyboard listener is always re-enabled; after a button it simply runs a second time.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface arg0) {
				if(fragment!=null){
					fragment.isOnkeyBoradListener(true);
				}
			}
		});

		
	}
	 /**
	  * Uses the same visibility test as goneOccupySeatView but never changes the panel.
	  */
	 public boolean isShowSofaView(){
			if (mOccupySeatView != null && mOccupySeatView.getVisibility() == View.VISIBLE) {
		            return true;
		        }
		        return false;
		    }
	public void setTitleSofa(View sofatitle){
		
		
		
	}
	/**
	 * Here gid is a seat index from 1 to 4, mapped to the keys 2000018..2000021. Returns early
	 * when sofaroot is null. Otherwise it shows sofaroot, sets the logo background and loads that
	 * seat's avatar from icoUrl, where a null entry falls back to mOptions' default drawable. Any
	 * other index changes only the visibility and the background.
	 */
	public void setSofaTitle(int gid) {
		if(sofaroot==null){
			return;
		}
		sofaroot.setVisibility(View.VISIBLE);
		sofatitle.setBackgroundResource(R.drawable.logo);
		switch (gid) {
		case 1:
			NsApp.mImageLoader.displayImage(icoUrl.get(2000018), sofatitle, mOptions);
			break;
		case 2:
			NsApp.mImageLoader.displayImage(icoUrl.get(2000019), sofatitle, mOptions);
			break;
		case 3:
			NsApp.mImageLoader.displayImage(icoUrl.get(2000020), sofatitle, mOptions);
			break;
		case 4:

			NsApp.mImageLoader.displayImage(icoUrl.get(2000021), sofatitle, mOptions);

			break;
		default:
			break;
		}
	   
	}

}
