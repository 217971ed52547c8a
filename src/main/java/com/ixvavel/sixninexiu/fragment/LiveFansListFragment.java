/*
 * Shows a live room's people lists as a three-page ViewPager: audience, managers, and a third list
 * that depends on the room type. It fetches the user list, guard list and anchor info over HTTP,
 * and keeps those lists current from chat messages passed to enterRoom, exitRoom, setManager,
 * cancelManager and kickUser. roomType and the host LiveBaseInterface must be set through
 * setLiveFragment before the view is created. They decide the page order, which tab strip is
 * visible, and whether the guard header is built. Page changes drive lazy loading and the tab
 * styling, and both read the shared lists and the adapters built from them.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.AudienceAdapter;
import com.ixvavel.sixninexiu.adapter.DeluxeAnthorAdapter;
import com.ixvavel.sixninexiu.adapter.GuardAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.DeluxeRoomAnchorInfo;
import com.ixvavel.sixninexiu.bean.DynamicAnchorInfo;
import com.ixvavel.sixninexiu.bean.GuardEntity;
import com.ixvavel.sixninexiu.bean.GuardResultInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ComparatorAudience;
import com.ixvavel.sixninexiu.common.util.LiveBaseInterface;
import com.ixvavel.sixninexiu.common.util.MBOperationManager;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间用户列表视图
 * 主要包括三个标签 
 * 
 */
@SuppressLint("SimpleDateFormat")
public class LiveFansListFragment extends Fragment implements View.OnClickListener {
	
	/**
	 * Hosts the three prebuilt page layouts held in audienceViews, so swiping never inflates new
	 * views.
	 */
	private ViewPager audiencePager;//包含在观众视图
	//观众
	private RelativeLayout audienceRela;// 观众列表布局
	/**
	 * Tab cell behind the audience label on the regular tab strip; its background marks the
	 * selected tab.
	 */
	private View audienceLayout;//观众列表样式
	/**
	 * Audience list; its adapter is rebuilt on each successful initAudienceList response.
	 */
	private ListView audienceListView;//观众列表
	/**
	 * Built from the audiences list inside initAudienceList; null until the first successful load,
	 * which is why the chat-message handlers check it.
	 */
	private AudienceAdapter audienceAdapter;
	/**
	 * Loading overlay inside the audience page, shown in onStart and hidden on every response.
	 */
	private View audienceLoading;	
	/**
	 * Empty-state view inside the audience page; shown when the audience list is empty after a
	 * load or a join or leave event.
	 */
	private LinearLayout audience_nodate;
	//贵族
	private RelativeLayout nobleRela;//贵族列表布局
	/**
	 * ListView on the third-type page; it shows guards in regular rooms and deluxe-room anchors
	 * otherwise.
	 */
	private ListView nobleListView;
	/**
	 * Tab cell behind the noble label on the regular tab strip.
	 */
	private View nobleLayout;
	/**
	 * Loading overlay on the guard or anchor page.
	 */
	private View nobleLoading;
	/**
	 * Empty-state view for the deluxe anchor list.
	 */
	private LinearLayout noble_nodate;
	/**
	 * Noble tab label; its text colour and left icon switch with the selection.
	 */
	private TextView nobleText;// 贵族列表文字
	// 守护列表
	private GuardAdapter guardAdapter;
	/**
	 * Guard entries from the last successful guard request; the same list object is handed to
	 * GuardAdapter and read by initDataHeadView and exitRoom.
	 */
	private List<GuardEntity> guards = new ArrayList<GuardEntity>();
	/**
	 * Avatar views for the eight fixed guard slots in the guard list header, which only exists
	 * when roomType is 0.
	 */
	private CircularImageView iv_guard_1, iv_guard_2, iv_guard_3, iv_guard_4, iv_guard_5, iv_guard_6, iv_guard_7, iv_guard_8;
	/**
	 * Guard-type icon per slot; made INVISIBLE rather than GONE for empty slots so the slot layout
	 * keeps its size.
	 */
	private ImageView iv_guard_1_type, iv_guard_2_type, iv_guard_3_type, iv_guard_4_type, iv_guard_5_type, iv_guard_6_type, iv_guard_7_type, iv_guard_8_type;
	/**
	 * Name label per slot; empty slots show placeholder text.
	 */
	private TextView tv_guard_1, tv_guard_2, tv_guard_3, tv_guard_4, tv_guard_5, tv_guard_6, tv_guard_7, tv_guard_8;
	/**
	 * Opens the guard purchase page through onClick; only wired up in regular rooms.
	 */
	private TextView tv_add_guard;//添加守护 
	/**
	 * Clickable container per guard slot; only empty slots keep a click listener after
	 * filldataItem runs.
	 */
	private LinearLayout ll_guard_1, ll_guard_2, ll_guard_3, ll_guard_4, ll_guard_5, ll_guard_6, ll_guard_7, ll_guard_8;
	/**
	 * Header views showing the room owner's avatar, level, name and how much credit is left before
	 * the next level.
	 */
	private CircularImageView iv_personal_info; //主播头像
	private ImageView iv_personal_level; //主播等级
	/**
	 * The remaining-credit text is built from Utils.getRemainCredit applied to the room's credit.
	 */
	private TextView tv_personal_name, tv_personal_nextlevel; // tv_personal_nextlevel 距离升级的九币数
	//管理员
	private RelativeLayout manageRela; //管理员列表布局
	/**
	 * Manager list; it uses the same adapter class and page layout as the audience list.
	 */
	private ListView manageListView;
	/**
	 * Created in the same success branch as audienceAdapter and fed the separate manages list.
	 */
	private AudienceAdapter manageAdapter;
	/**
	 * Loading overlay on the manager page, toggled by the audience request because both lists come
	 * from one response.
	 */
	private View manageLoading;
	/**
	 * Tab cell behind the manage label on the regular tab strip.
	 */
	private View manageLayout;
	/**
	 * Manage tab label on the regular tab strip.
	 */
	private TextView manageText; //管理员列表文字
	/**
	 * Empty-state view for the manager page.
	 */
	private LinearLayout manage_nodate;//管理员列表空视图
	/**
	 * Parsed users from the last user-list response; replaced by a new list object on each success
	 * and then sorted with ComparatorAudience.
	 */
	private ArrayList<UserBase> audiences = new ArrayList<UserBase>();
	/**
	 * Users with managerLevel above 0 who are not in stealth, stored as copies made by
	 * copyUserBase, so later level changes on an audience entry do not touch these objects.
	 */
	private ArrayList<UserBase> manages = new ArrayList<UserBase>();
	/**
	 * Filler entries appended to audiences when fewer than audienceCount real users come back.
	 */
	private ArrayList<UserBase> robertList = new ArrayList<UserBase>();
	/**
	 * Shows the user action dialog when an audience row is tapped; created at the end of
	 * initViews.
	 */
	private MBOperationManager operationManager;

	/**
	 * Host live fragment supplying the room id and room info; in non-zero room types it is cast to
	 * DeluxeRoomLiveFragment.
	 */
	private LiveBaseInterface fragment;
	/**
	 * Anchor details from fetchAnchorInfo; stays null until that request succeeds, and is passed
	 * to the dialog opened for the room owner.
	 */
	private AnchorInfo anchorInfo;

	/**
	 * True from the moment a guard request starts; reset to false on failure, a parse failure or a
	 * non-200 code, so reselecting the page retries.
	 */
	private boolean guardLoaded = false;
	/**
	 * 0 selects the regular layout with manager and guard pages; any other value selects the
	 * deluxe layout with anchor and manager pages.
	 */
	private int roomType = 0;
	/**
	 * Container of the deluxe tab strip; its screen position and width are measured for the
	 * indicator animation.
	 */
	private FrameLayout deluxe_live_room_fans;
	private LinearLayout live_room_fans;
	/**
	 * Deluxe tab buttons; 01 opens page 0, 02 opens page 1 and 03 opens page 2.
	 */
	private TextView deluxeroom_button01;
	private TextView deluxeroom_button02;
	private TextView deluxeroom_button03;
	private TextView audienceText;
	/**
	 * Sliding indicator under the deluxe tabs, moved in thirds of ll_width.
	 */
	private ImageView iv_index;
	/**
	 * Screen x of the deluxe tab strip and its width, captured the first time a non-zero width is
	 * read.
	 */
	private int x;
	private int ll_width;
	/**
	 * Previously selected page; the deluxe animation uses it as the start position, so it must
	 * only be updated after the animation starts.
	 */
	private int currentIndex = 0;
	/**
	 * Target size for the audience list; shortfalls are filled from robertList.
	 */
	private int audienceCount;
	/**
	 * Page views in pager order, filled in initViews according to roomType.
	 */
	private ArrayList<RelativeLayout> audienceViews;
	private DeluxeAnthorAdapter deluxeAnthorAdapter;
	/**
	 * Working copy of the deluxe room's anchors, refilled from the host every time page 1 is
	 * selected in a deluxe room.
	 */
	List<DeluxeRoomAnchorInfo> deluxeAnthor = new ArrayList<DeluxeRoomAnchorInfo>();

	/**
	 * Last indicator animation; each tab change replaces it.
	 */
	TranslateAnimation animation;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The room id comes from the host, so setLiveFragment must run before this point or the
		// anchor info is never requested.
		View view=inflater.inflate(R.layout.ns_live_audience_layout,container,false);
		if (fragment!=null) {
			fetchAnchorInfo(fragment.getRoomId());
		}
		// initViews reads roomType, so the order of tabs and pages is fixed at view creation.
		initViews(view);
		return view;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	/**
	 * Stores the host and room type; call it before the fragment's view is created, because both
	 * are read only during onCreateView.
	 */
	public void setLiveFragment(LiveBaseInterface fragment,int roomtype){
		this.fragment=fragment;
		this.roomType = roomtype;
	}

	/**
	 * Builds the three page layouts, orders them by roomType, picks the visible tab strip, wires
	 * clicks and page changes, and installs a PagerAdapter that adds and removes the prebuilt
	 * views. Any non-zero roomType order is audience, anchors (nobleRela), managers. Zero order is
	 * audience, managers, guards, matching the tab index order in changeLiveRoomTabBg.
	 */
	private void initViews(View view) {

		audiencePager = (ViewPager) view.findViewById(R.id.audiencepager);
		// Pages are inflated without a parent because the pager's instantiateItem attaches them
		// later.
		audienceRela = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.ns_live_audience_listview, null);
		audience_nodate = (LinearLayout)audienceRela.findViewById(R.id.ns_emptyview);

		// The third-type page uses the guard layout, which also carries the add-guard button.
		nobleRela = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.ns_live_guard_layout, null);
		noble_nodate = (LinearLayout)nobleRela.findViewById(R.id.ns_emptyview);

		// Manager page reuses the audience list layout, so it has the same listview, loading and
		// empty-view ids.
		manageRela = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.ns_live_audience_listview, null);
		manage_nodate = (LinearLayout)manageRela.findViewById(R.id.ns_emptyview);
		
		audienceViews = new ArrayList<RelativeLayout>();
		// The position of each page in this list is its pager index, and onPageSelected, onClick
		// and showNobleView all depend on this order.
		if (roomType==0) {
			audienceViews.add(audienceRela);
			audienceViews.add(manageRela);
			audienceViews.add(nobleRela);
		}else{
			audienceViews.add(audienceRela);
			audienceViews.add(nobleRela);
			audienceViews.add(manageRela);
		}

		audienceListView = (ListView) audienceRela.findViewById(R.id.listview);
		audienceLoading = audienceRela.findViewById(R.id.loading_layout);
		
		nobleListView = (ListView) nobleRela.findViewById(R.id.listview);

		tv_add_guard = (TextView) nobleRela.findViewById(R.id.tv_add_guard);
		// A transparent selector stops the list from drawing a press highlight over its rows.
		nobleListView.setSelector(new ColorDrawable(Color.TRANSPARENT));



		nobleLoading = nobleRela.findViewById(R.id.loading_layout);

		// The guard header with eight slots and the owner's details exists only in regular rooms;
		// in other room types these header fields stay null.
		if (roomType == 0) {
			
			View headView = getActivity().getLayoutInflater().inflate(R.layout.ns_live_guardlist_header, null);
			initForHeadView(headView);
			// The header is added before any adapter is set on nobleListView.
			nobleListView.addHeaderView(headView);
			tv_add_guard.setOnClickListener(this);
		}

		
		
		manageListView = (ListView) manageRela.findViewById(R.id.listview);
		manageLoading = manageRela.findViewById(R.id.loading_layout);
		manageLayout = view.findViewById(R.id.ll_manage);
		nobleLayout = view.findViewById(R.id.ll_noble);
		audienceLayout = view.findViewById(R.id.ll_audience);
		
		audienceText=(TextView) view.findViewById(R.id.audience_button);//观众列表文字
		nobleText = (TextView) view.findViewById(R.id.noble_button);
		manageText = (TextView) view.findViewById(R.id.manage_button);
				
		deluxeroom_button01=(TextView) view.findViewById(R.id.deluxeroom_button01);
		deluxeroom_button02=(TextView) view.findViewById(R.id.deluxeroom_button02);
		deluxeroom_button03=(TextView) view.findViewById(R.id.deluxeroom_button03);
		iv_index = (ImageView) view.findViewById(R.id.iv_index);
		live_room_fans = (LinearLayout) view.findViewById(R.id.live_room_fans);
		deluxe_live_room_fans = (FrameLayout) view.findViewById(R.id.deluxe_live_room_fans);
		// Only one of the two tab strips is visible; both get click listeners below and map to the
		// same page indices.
		if (roomType==0) {
			deluxe_live_room_fans.setVisibility(View.GONE);
			live_room_fans.setVisibility(View.VISIBLE);
		}else {
			deluxe_live_room_fans.setVisibility(View.VISIBLE);
			live_room_fans.setVisibility(View.GONE);
		}

		audienceText.setOnClickListener(this);
		nobleText.setOnClickListener(this);
		manageText.setOnClickListener(this);
		deluxeroom_button01.setOnClickListener(this);
		deluxeroom_button02.setOnClickListener(this);
		deluxeroom_button03.setOnClickListener(this);
		
		// Each page selection restyles the tabs, then loads or refreshes the data for that page.
		audiencePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Must run before the switch so currentIndex still holds the previous page when
				// the indicator animation is computed.
				changeAudienceTabBg(arg0);
				switch (arg0) {
				case 0://观众列表
					// Loads on first view, or again if the last load left the list empty;
					// otherwise it only redraws the existing rows.
					if (audiences.size() == 0) {
						initAudienceList();
					} else {
						audienceAdapter.notifyDataSetChanged();
					}
					break;
				case 1:
					// In regular rooms page 1 holds managers; the adapter is null until the first
					// audience load succeeds.
					if (roomType==0) {
						if (manageAdapter != null) {
							manageAdapter.notifyDataSetChanged();
						}
					}else {
						// In deluxe rooms page 1 holds anchors. They are copied from the host each
						// time, with no network request, so the loading overlay is hidden straight
						// away.
						nobleLoading.setVisibility(View.GONE);
						deluxeAnthor.clear();
						deluxeAnthor.addAll(((DeluxeRoomLiveFragment)fragment).getDeluxeAnthor());
						if (deluxeAnthor.size()>0) {
							noble_nodate.setVisibility(View.GONE);
							// A new adapter is built and the height recomputed on every selection
							// so that the list matches the host's current anchors.
							deluxeAnthorAdapter = new DeluxeAnthorAdapter(fragment, deluxeAnthor);
							nobleListView.setAdapter(deluxeAnthorAdapter);//设置适配器
							setPullLvHeight(nobleListView);
							nobleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, final int position, long id) {
									// Posted to the list's queue so the toggle runs after the
									// click dispatch finishes.
									nobleListView.post(new Runnable() {
										@Override
										public void run() {
											// Guests are sent to login instead of expanding an
											// anchor row.
											if (NsApp.mUserBase==null) {
												Utils.startLogin(getActivity(), NsApp.applicationContext.getResources().getString(R.string.live_login_audience));
												return;
											}
											DeluxeRoomAnchorInfo anchorInfo = deluxeAnthorAdapter.getAnchorList().get(position);
											// Tapping your own account does nothing. Otherwise at
											// most one row stays expanded: opening a collapsed row
											// first collapses all rows. For example, with A open,
											// tapping B collapses A and opens B; tapping B again
											// closes it.
											if (!NsApp.mUserBase.getAccountid().equals(anchorInfo.getAccountid())) {
												if (!anchorInfo.isVisiable()) {
													for (DeluxeRoomAnchorInfo info : deluxeAnthorAdapter.getAnchorList()) {
														info.setVisiable(false);
													}
												}
												anchorInfo.setVisiable(!anchorInfo.isVisiable());
												deluxeAnthorAdapter.notifyDataSetChanged();
												// Expanding a row changes its height, so the list's
												// fixed height is recomputed.
												setPullLvHeight(nobleListView);
											}
										}
									});
								}
							});
						}else {
							if (noble_nodate!=null) {
								noble_nodate.setVisibility(View.VISIBLE);
							}
						}
					}
					break;
				case 2://显示守护列表
					// Guards load only once per successful request, and only in regular rooms;
					// deluxe rooms show managers on this page.
					if (roomType==0&&!guardLoaded)
						initGuardList();
					break;
				default:
					break;
				}
			}
		});
		// Views are added and removed by identity and reused, so scroll position and adapters
		// survive paging.
		audiencePager.setAdapter(new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
			@Override
			public int getCount() {
				return audienceViews.size();
			}
			
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(audienceViews.get(position));
			}
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(audienceViews.get(position));
				return audienceViews.get(position);
			}
		});
		// Setting the adapter does not fire onPageSelected for page 0, so the first tab is styled
		// directly.
		changeAudienceTabBg(0);
		operationManager = new MBOperationManager();
	}


	/**
	 * Binds the eight guard slots and the owner section of the guard header. Each slot's listener
	 * set here is later kept or cleared by filldataItem.
	 */
	private void initForHeadView(View headView) {
		ll_guard_1 = (LinearLayout) headView.findViewById(R.id.ll_guard_1);
		iv_guard_1 = (CircularImageView) headView.findViewById(R.id.iv_guard_1);
		iv_guard_1_type = (ImageView) headView.findViewById(R.id.iv_guard_1_type);
		tv_guard_1 = (TextView) headView.findViewById(R.id.tv_guard_1);

		ll_guard_2 = (LinearLayout) headView.findViewById(R.id.ll_guard_2);
		iv_guard_2 = (CircularImageView) headView.findViewById(R.id.iv_guard_2);
		iv_guard_2_type = (ImageView) headView.findViewById(R.id.iv_guard_2_type);
		tv_guard_2 = (TextView) headView.findViewById(R.id.tv_guard_2);

		ll_guard_3 = (LinearLayout) headView.findViewById(R.id.ll_guard_3);
		iv_guard_3 = (CircularImageView) headView.findViewById(R.id.iv_guard_3);
		iv_guard_3_type = (ImageView) headView.findViewById(R.id.iv_guard_3_type);
		tv_guard_3 = (TextView) headView.findViewById(R.id.tv_guard_3);

		ll_guard_4 = (LinearLayout) headView.findViewById(R.id.ll_guard_4);
		iv_guard_4 = (CircularImageView) headView.findViewById(R.id.iv_guard_4);
		iv_guard_4_type = (ImageView) headView.findViewById(R.id.iv_guard_4_type);
		tv_guard_4 = (TextView) headView.findViewById(R.id.tv_guard_4);

		ll_guard_5 = (LinearLayout) headView.findViewById(R.id.ll_guard_5);
		iv_guard_5 = (CircularImageView) headView.findViewById(R.id.iv_guard_5);
		iv_guard_5_type = (ImageView) headView.findViewById(R.id.iv_guard_5_type);
		tv_guard_5 = (TextView) headView.findViewById(R.id.tv_guard_5);

		ll_guard_6 = (LinearLayout) headView.findViewById(R.id.ll_guard_6);
		iv_guard_6 = (CircularImageView) headView.findViewById(R.id.iv_guard_6);
		iv_guard_6_type = (ImageView) headView.findViewById(R.id.iv_guard_6_type);
		tv_guard_6 = (TextView) headView.findViewById(R.id.tv_guard_6);

		ll_guard_7 = (LinearLayout) headView.findViewById(R.id.ll_guard_7);
		iv_guard_7 = (CircularImageView) headView.findViewById(R.id.iv_guard_7);
		iv_guard_7_type = (ImageView) headView.findViewById(R.id.iv_guard_7_type);
		tv_guard_7 = (TextView) headView.findViewById(R.id.tv_guard_7);

		ll_guard_8 = (LinearLayout) headView.findViewById(R.id.ll_guard_8);
		iv_guard_8 = (CircularImageView) headView.findViewById(R.id.iv_guard_8);
		iv_guard_8_type = (ImageView) headView.findViewById(R.id.iv_guard_8_type);
		tv_guard_8 = (TextView) headView.findViewById(R.id.tv_guard_8);

		iv_personal_info = (CircularImageView) headView.findViewById(R.id.iv_personal_info);
		iv_personal_level = (ImageView) headView.findViewById(R.id.iv_personal_level);
		tv_personal_name = (TextView) headView.findViewById(R.id.tv_personal_name);
		tv_personal_nextlevel = (TextView) headView.findViewById(R.id.tv_personal_nextlevel);
		ll_guard_1.setOnClickListener(this);
		ll_guard_2.setOnClickListener(this);
		ll_guard_3.setOnClickListener(this);
		ll_guard_4.setOnClickListener(this);
		ll_guard_5.setOnClickListener(this);
		ll_guard_6.setOnClickListener(this);
		ll_guard_7.setOnClickListener(this);
		ll_guard_8.setOnClickListener(this);
	}

	/**
	 * Fills the owner section from the host's RoomInfo, then fills the eight slots from guards in
	 * list order and marks the rest empty. With 3 guards, slots 1 to 3 get guards 0 to 2 and slots
	 * 4 to 8 show placeholders. With more than 8, only the first 8 are shown. Only called after a
	 * guard load, which happens only in regular rooms where the header views exist.
	 */
	private void initDataHeadView() {
		
		if (fragment!=null) {
			RoomInfo roomInfo = fragment.getRoomInfo();
			if (roomInfo != null) {
				NsApp.displayImage(iv_personal_info, roomInfo.getHeadimage());
				Utils.setHostLevel(roomInfo.getCreditlevel()+"", iv_personal_level);
				tv_personal_name.setText(roomInfo.getNickname());
				// The remaining credit shown in the label is computed by Utils.getRemainCredit
				// from the owner's current credit.
				long remainCredit = Utils.getRemainCredit(roomInfo.getCredit());
				if (tv_personal_nextlevel != null)
					tv_personal_nextlevel.setText("升级还差" + remainCredit + "九币");
			}
		}

		if (guards != null) {
			switch (guards.size()) {
			case 0:
				filldataItem(ll_guard_1, iv_guard_1, tv_guard_1, iv_guard_1_type, null);
				filldataItem(ll_guard_2, iv_guard_2, tv_guard_2, iv_guard_2_type, null);
				filldataItem(ll_guard_3, iv_guard_3, tv_guard_3, iv_guard_3_type, null);
				filldataItem(ll_guard_4, iv_guard_4, tv_guard_4, iv_guard_4_type, null);
				filldataItem(ll_guard_5, iv_guard_5, tv_guard_5, iv_guard_5_type, null);
				filldataItem(ll_guard_6, iv_guard_6, tv_guard_6, iv_guard_6_type, null);
				filldataItem(ll_guard_7, iv_guard_7, tv_guard_7, iv_guard_7_type, null);
				filldataItem(ll_guard_8, iv_guard_8, tv_guard_8, iv_guard_8_type, null);
				break;
			case 1:
				filldataItem(ll_guard_1, iv_guard_1, tv_guard_1, iv_guard_1_type, guards.get(0));
				filldataItem(ll_guard_2, iv_guard_2, tv_guard_2, iv_guard_2_type, null);
				filldataItem(ll_guard_3, iv_guard_3, tv_guard_3, iv_guard_3_type, null);
				filldataItem(ll_guard_4, iv_guard_4, tv_guard_4, iv_guard_4_type, null);
				filldataItem(ll_guard_5, iv_guard_5, tv_guard_5, iv_guard_5_type, null);
				filldataItem(ll_guard_6, iv_guard_6, tv_guard_6, iv_guard_6_type, null);
				filldataItem(ll_guard_7, iv_guard_7, tv_guard_7, iv_guard_7_type, null);
				filldataItem(ll_guard_8, iv_guard_8, tv_guard_8, iv_guard_8_type, null);
				break;
			case 2:
				filldataItem(ll_guard_1, iv_guard_1, tv_guard_1, iv_guard_1_type, guards.get(0));
				filldataItem(ll_guard_2, iv_guard_2, tv_guard_2, iv_guard_2_type, guards.get(1));
				filldataItem(ll_guard_3, iv_guard_3, tv_guard_3, iv_guard_3_type, null);
				filldataItem(ll_guard_4, iv_guard_4, tv_guard_4, iv_guard_4_type, null);
				filldataItem(ll_guard_5, iv_guard_5, tv_guard_5, iv_guard_5_type, null);
				filldataItem(ll_guard_6, iv_guard_6, tv_guard_6, iv_guard_6_type, null);
				filldataItem(ll_guard_7, iv_guard_7, tv_guard_7, iv_guard_7_type, null);
				filldataItem(ll_guard_8, iv_guard_8, tv_guard_8, iv_guard_8_type, null);
				break;
			case 3:
				filldataItem(ll_guard_1, iv_guard_1, tv_guard_1, iv_guard_1_type, guards.get(0));
				filldataItem(ll_guard_2, iv_guard_2, tv_guard_2, iv_guard_2_type, guards.get(1));
				filldataItem(ll_guard_3, iv_guard_3, tv_guard_3, iv_guard_3_type, guards.get(2));
				filldataItem(ll_guard_4, iv_guard_4, tv_guard_4, iv_guard_4_type, null);
				filldataItem(ll_guard_5, iv_guard_5, tv_guard_5, iv_guard_5_type, null);
				filldataItem(ll_guard_6, iv_guard_6, tv_guard_6, iv_guard_6_type, null);
				filldataItem(ll_guard_7, iv_guard_7, tv_guard_7, iv_guard_7_type, null);
				filldataItem(ll_guard_8, iv_guard_8, tv_guard_8, iv_guard_8_type, null);
				break;
			case 4:
				filldataItem(ll_guard_1, iv_guard_1, tv_guard_1, iv_guard_1_type, guards.get(0));
				filldataItem(ll_guard_2, iv_guard_2, tv_guard_2, iv_guard_2_type, guards.get(1));
				filldataItem(ll_guard_3, iv_guard_3, tv_guard_3, iv_guard_3_type, guards.get(2));
				filldataItem(ll_guard_4, iv_guard_4, tv_guard_4, iv_guard_4_type, guards.get(3));
				filldataItem(ll_guard_5, iv_guard_5, tv_guard_5, iv_guard_5_type, null);
				filldataItem(ll_guard_6, iv_guard_6, tv_guard_6, iv_guard_6_type, null);
				filldataItem(ll_guard_7, iv_guard_7, tv_guard_7, iv_guard_7_type, null);
				filldataItem(ll_guard_8, iv_guard_8, tv_guard_8, iv_guard_8_type, null);
				break;
			case 5:
				filldataItem(ll_guard_1, iv_guard_1, tv_guard_1, iv_guard_1_type, guards.get(0));
				filldataItem(ll_guard_2, iv_guard_2, tv_guard_2, iv_guard_2_type, guards.get(1));
				filldataItem(ll_guard_3, iv_guard_3, tv_guard_3, iv_guard_3_type, guards.get(2));
				filldataItem(ll_guard_4, iv_guard_4, tv_guard_4, iv_guard_4_type, guards.get(3));
				filldataItem(ll_guard_5, iv_guard_5, tv_guard_5, iv_guard_5_type, guards.get(4));
				filldataItem(ll_guard_6, iv_guard_6, tv_guard_6, iv_guard_6_type, null);
				filldataItem(ll_guard_7, iv_guard_7, tv_guard_7, iv_guard_7_type, null);
				filldataItem(ll_guard_8, iv_guard_8, tv_guard_8, iv_guard_8_type, null);
				break;
			case 6:
				filldataItem(ll_guard_1, iv_guard_1, tv_guard_1, iv_guard_1_type, guards.get(0));
				filldataItem(ll_guard_2, iv_guard_2, tv_guard_2, iv_guard_2_type, guards.get(1));
				filldataItem(ll_guard_3, iv_guard_3, tv_guard_3, iv_guard_3_type, guards.get(2));
				filldataItem(ll_guard_4, iv_guard_4, tv_guard_4, iv_guard_4_type, guards.get(3));
				filldataItem(ll_guard_5, iv_guard_5, tv_guard_5, iv_guard_5_type, guards.get(4));
				filldataItem(ll_guard_6, iv_guard_6, tv_guard_6, iv_guard_6_type, guards.get(5));
				filldataItem(ll_guard_7, iv_guard_7, tv_guard_7, iv_guard_7_type, null);
				filldataItem(ll_guard_8, iv_guard_8, tv_guard_8, iv_guard_8_type, null);
				break;
			case 7:
				filldataItem(ll_guard_1, iv_guard_1, tv_guard_1, iv_guard_1_type, guards.get(0));
				filldataItem(ll_guard_2, iv_guard_2, tv_guard_2, iv_guard_2_type, guards.get(1));
				filldataItem(ll_guard_3, iv_guard_3, tv_guard_3, iv_guard_3_type, guards.get(2));
				filldataItem(ll_guard_4, iv_guard_4, tv_guard_4, iv_guard_4_type, guards.get(3));
				filldataItem(ll_guard_5, iv_guard_5, tv_guard_5, iv_guard_5_type, guards.get(4));
				filldataItem(ll_guard_6, iv_guard_6, tv_guard_6, iv_guard_6_type, guards.get(5));
				filldataItem(ll_guard_7, iv_guard_7, tv_guard_7, iv_guard_7_type, guards.get(6));
				filldataItem(ll_guard_8, iv_guard_8, tv_guard_8, iv_guard_8_type, null);
				break;
			case 8:
				filldataItem(ll_guard_1, iv_guard_1, tv_guard_1, iv_guard_1_type, guards.get(0));
				filldataItem(ll_guard_2, iv_guard_2, tv_guard_2, iv_guard_2_type, guards.get(1));
				filldataItem(ll_guard_3, iv_guard_3, tv_guard_3, iv_guard_3_type, guards.get(2));
				filldataItem(ll_guard_4, iv_guard_4, tv_guard_4, iv_guard_4_type, guards.get(3));
				filldataItem(ll_guard_5, iv_guard_5, tv_guard_5, iv_guard_5_type, guards.get(4));
				filldataItem(ll_guard_6, iv_guard_6, tv_guard_6, iv_guard_6_type, guards.get(5));
				filldataItem(ll_guard_7, iv_guard_7, tv_guard_7, iv_guard_7_type, guards.get(6));
				filldataItem(ll_guard_8, iv_guard_8, tv_guard_8, iv_guard_8_type, guards.get(7));
				break;
			default:
				//超过8个默认只显示8个
				filldataItem(ll_guard_1, iv_guard_1, tv_guard_1, iv_guard_1_type, guards.get(0));
				filldataItem(ll_guard_2, iv_guard_2, tv_guard_2, iv_guard_2_type, guards.get(1));
				filldataItem(ll_guard_3, iv_guard_3, tv_guard_3, iv_guard_3_type, guards.get(2));
				filldataItem(ll_guard_4, iv_guard_4, tv_guard_4, iv_guard_4_type, guards.get(3));
				filldataItem(ll_guard_5, iv_guard_5, tv_guard_5, iv_guard_5_type, guards.get(4));
				filldataItem(ll_guard_6, iv_guard_6, tv_guard_6, iv_guard_6_type, guards.get(5));
				filldataItem(ll_guard_7, iv_guard_7, tv_guard_7, iv_guard_7_type, guards.get(6));
				filldataItem(ll_guard_8, iv_guard_8, tv_guard_8, iv_guard_8_type, guards.get(7));
				break;
			}
		}
	}

	/**
	 * Renders one guard slot. A null entry shows placeholder text and the default head, hides the
	 * type icon but keeps its space, and makes the slot open the guard purchase page. A real entry
	 * shows nickname, avatar and type icon, and removes the click listener.
	 */
	private void filldataItem(LinearLayout ll, CircularImageView ci, TextView tv, ImageView iv, GuardEntity guardEntity) {
		if (guardEntity == null) {
			tv.setText("虚位以待");
			ci.setImageResource(R.drawable.family_detail_head);
			iv.setVisibility(View.INVISIBLE);
			ll.setOnClickListener(this);
		} else {
			tv.setText(guardEntity.getNickname());
			NsApp.displayImage(ci, guardEntity.getHeadimage());
			NsApp.displayImage(iv, guardEntity.getUrl());
			iv.setVisibility(View.VISIBLE);
			ll.setOnClickListener(null);
		}
	}

	/**
	 * 设置显示的高度 
	 */
	private void setPullLvHeight(ListView listView) {
		// Sizes the list to the sum of its rows so it shows every row without scrolling inside
		// itself. Each row is built with no recycled view and measured with unspecified specs.
		// Example: 3 rows of 100 px with a 2 px divider gives 300 + 2 × 2 = 304 px. Returns early
		// when no adapter is set.
		ListAdapter listadapter = (ListAdapter) listView.getAdapter();
		if (listadapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listadapter.getCount(); i < len; i++) { 
			View listItem = listadapter.getView(i, null, listView);
			listItem.measure(0, 0); 										
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// listView.getCount() counts header rows too, so in regular rooms the divider total
		// includes the guard header.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listView.getCount() - 1));
		listView.setLayoutParams(params);
	}

	


	/**
	 * Requests the room's guard list, fills the header slots and list on a 200 code, and shows a
	 * toast on failure. guardLoaded is set in onStart to block repeat requests while this one is
	 * in flight.
	 */
	private void initGuardList() {
		if (fragment == null)
			return;
		NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
		// Query values are sent without URL encoding.
		client.setURLEncodingEnabled(false);
		NSRequestParams params = new NSRequestParams();
		params.put("rid", fragment.getRoomId());
		String url = "http://api.liveshow.example/room/getGuardList";
		client.get(url, params, new BaseJsonHttpResponseHandler<GuardResultInfo>() {
			@Override
			public void onStart() {
				super.onStart();
				nobleLoading.setVisibility(View.VISIBLE);
				guardLoaded = true;
			};

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String rawJsonResponse, GuardResultInfo response) {
				nobleLoading.setVisibility(View.GONE);
				// The add-guard button appears on any successful HTTP reply, even when the body
				// reports an error.
				tv_add_guard.setVisibility(View.VISIBLE);
				// Cleared before the response is checked, so a reply with a bad code or unparsable
				// body leaves the guard list empty.
				guards.clear();

				if (response != null) {
					// Requires the fragment to still be attached, because the adapter and toast
					// need an Activity.
					if (response.getCode() == 200 && getActivity()!= null) {
						guardLoaded = true;
						guards.addAll(response.getData());
						initDataHeadView();
						guardAdapter = new GuardAdapter(getActivity(), guards, 0, R.color.text_color_detail);
						nobleListView.setAdapter(guardAdapter);
						setPullLvHeight(nobleListView);
					} else {
						MyToast.MakeToast(getActivity(), "初始化信息失败，请重试");
						guardLoaded = false;
					}
				} else {
					guardLoaded = false;
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String rawJsonData, GuardResultInfo errorResponse) {
				nobleLoading.setVisibility(View.GONE);
				tv_add_guard.setVisibility(View.GONE);
				guardLoaded = false;
				MyToast.MakeToast(getActivity(), "网络连接超时，请重试");
			}

			@Override
			protected GuardResultInfo parseResponse(String rawJsonData,
					boolean isFromCache) throws Throwable {
				// Maps the body onto GuardResultInfo with Gson. Malformed JSON is logged and
				// turned into a null response, which onSuccess treats as not loaded, without a
				// toast.
				Gson gson;
				GuardResultInfo guardResultInfo = null;
				Log.e("nobel", "get noble = " + rawJsonData);
				gson = new GsonBuilder().create();
				try {
					guardResultInfo = gson.fromJson(rawJsonData,
							GuardResultInfo.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				return guardResultInfo;
			}
		});

	}

	/**
	 * Null when no host has been set.
	 */
	private RoomInfo getRoomInfo() {
		if (fragment != null)
			return fragment.getRoomInfo();
		return null;
	}
	
	/**
	 * 初始化观众列表
	 */
	public void initAudienceList() {
		
		// Fetches the room's user list with offset 0. It rebuilds audiences and managers from the
		// response, sorts them, pads audiences from robertList, and installs fresh adapters and
		// the row click handler. The token is sent only when a user is logged in.
		NSAsyncHttpClient client=NSAsyncHttpClient.getInstance();
		client.setURLEncodingEnabled(false);
		NSRequestParams params=new NSRequestParams();
		if (fragment!=null) {
			params.put("rid",fragment.getRoomId());
		}
		params.put("os", "1");
		params.put("offset","0");
		if (NsApp.mUserBase!=null) {
			params.put("token", NsApp.mUserBase.getToken());
		}
		String url="http://api.liveshow.example/room/getuserlist";
		client.get(url,params,new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] header, String rawJsonData,
					Throwable throwable) {
				if (audienceLoading!=null) {
					audienceLoading.setVisibility(View.GONE);
				}
				if (manageLoading!=null) {
					manageLoading.setVisibility(View.GONE);
				}
				MyToast.MakeToast(getActivity(), "网络连接超时，请重试");
			}
			@Override
			public void onSuccess(int statusCode, Header[] header,
					String rawJsonResponse) {
				NSLog.e("audience", "responseString="+rawJsonResponse);
				if (audienceLoading!=null) {
					audienceLoading.setVisibility(View.GONE);
				}
				if (manageLoading!=null) {
					manageLoading.setVisibility(View.GONE);
				}

				// New list objects replace the old ones, so earlier adapters keep their own lists
				// while later handlers work on these.
				audiences = new ArrayList<UserBase>();
				manages = new ArrayList<UserBase>();
				Log.i("LiveFansListFragment", "responseString"+rawJsonResponse);
				if (rawJsonResponse != null) {
					try {
						JSONObject result=new JSONObject(rawJsonResponse);
						JSONObject data;
						// Any non-200 code shows a failure toast. A missing data object throws
						// inside the try and ends in the same toast.
						if ("200".equals(result.optString("code"))) {
							data=result.optJSONObject("data").optJSONObject("user");
							if (data!=null) {
								// The user object is keyed by name; each entry holds a nested user
								// object and a weight. Order here does not matter because both
								// lists are sorted afterwards.
								for (int i = 0; i <data.names().length() ; i++) {
									JSONObject mItem=data.getJSONObject((String)data.names().get(i));
									JSONObject userIndex=mItem.getJSONObject("user");
									int identity=mItem.optInt("weight");
									final UserBase ub=parseAudience(userIndex);
									//判断用户是否隐身
									if (ub.getStealthCard()!=1) {
										// Visible users take their sort weight from the entry's
										// weight, overriding the identity value set by
										// parseAudience.
										ub.setWeight(identity);
										audiences.add(ub);
									}else {
										//隐身用户只有是本房间主播时才显示
										if (getRoomInfo()!=null&&ub.getUid()==getRoomInfo().getArtistuid()) {
											audiences.add(ub);
										}
									}
									if (ub.getManagerLevel()>0&&ub.getStealthCard()!=1) {
										manages.add(ub.copyUserBase(ub));
									}
								}
							}
						
							
							//对列表进行排序
							System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
							Collections.sort(audiences, ComparatorAudience.getInstance());
							Collections.sort(manages, ComparatorAudience.getInstance());
							// 人数不足 audienceCount 时用 robertList 补足
							int overspace = 0;
							int index = 0;
								// Pads up to audienceCount. With audienceCount 10, 6 real users
								// and 3 fillers: overspace 4, index 4, min(4, 3) = 3, giving 9
								// rows. When real users already meet or exceed the target, index
								// is 0 and nothing is added.
								overspace = audienceCount - audiences.size();
								index = overspace > 0 ? audienceCount - audiences.size() : 0;
								if (robertList!=null&&robertList.size()!=0) {
									int min = index > robertList.size() ? robertList.size() : index;
									audiences.addAll(robertList.subList(0, min));
								}
							
							
							// 处理观众列表
							if (audiences.size() == 0) {
								audience_nodate.setVisibility(View.VISIBLE);
							} else {
								audience_nodate.setVisibility(View.GONE);;
							}
							
							// Rebuilt on every successful load; enterRoom, exitRoom and kickUser
							// act through this adapter.
							audienceAdapter = new AudienceAdapter(fragment, audiences);
							audienceListView.setAdapter(audienceAdapter);
							
							audienceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {

									// Guests must log in before opening a user's action dialog.
									if (NsApp.mUserBase==null&&getActivity()!=null) {
										Utils.startLogin(getActivity(), getResources().getString(R.string.live_login_audience));
										return;
									}
									
		                            // The row is read from the adapter's own list so that joins
		                            // and leaves applied through the adapter are reflected.
		                            final UserBase mUserbase = (UserBase)audienceAdapter.getmAudienceList().get(position);	

		                            
		                            // Tapping the room owner opens the dialog with room info and
		                            // the cached anchorInfo. Any other user opens it with that
		                            // user's data. The first mode argument is 2 for managers and 3
		                            // otherwise.
		                            if(fragment != null && fragment.getRoomInfo() !=null&&fragment.getRoomInfo().getArtistuid()==mUserbase.getUid()){
                            	if(fragment != null && fragment.getRoomInfo() !=null){
                            		operationManager.showOperationDialog(getActivity(), NsApp.mUserBase.getManagerLevel()>0?2:3, 4, fragment.getRoomInfo(), null, fragment.getRoomId(),"",null, anchorInfo, null,fragment,0);
                            	}
		                            }else{
		                            	operationManager.showOperationDialog(getActivity(), NsApp.mUserBase.getManagerLevel()>0?2:3, 5, null, mUserbase, fragment.getRoomId(),"",null, null, null,fragment,0);
		                            }
								}
							});

							
							if (manages.size()==0) {
								manage_nodate.setVisibility(View.VISIBLE);
							}else {
								manage_nodate.setVisibility(View.GONE);
							}
							// The manager page always gets its adapter in the same pass as the
							// audience page.
							manageAdapter = new AudienceAdapter(fragment, manages);
							manageListView.setAdapter(manageAdapter);
						} else {
							MyToast.MakeToast(getActivity(), "初始化信息失败，请重试");
						}

					} catch (Exception e) {
						e.printStackTrace();
						MyToast.MakeToast(getActivity(), "初始化信息失败，请重试");
					}

				}
			}

			@Override
			public void onStart() {
				super.onStart();
				// Both overlays are shown because one response fills both the audience and manager
				// pages.
				if (audienceLoading!=null) {
					audienceLoading.setVisibility(View.VISIBLE);
				}
				if (manageLoading!=null) {
					manageLoading.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * Copies one user JSON object into a UserBase. The opt accessors return 0 or an empty string
	 * for missing keys instead of throwing. headimage120 fills both avatar fields, and weight
	 * starts from identity until the caller overrides it.
	 */
	private UserBase parseAudience(JSONObject data)
			throws JSONException {
		UserBase userBase = new UserBase();
		userBase.setUid(data.optLong("uid"));
		userBase.setAccountid(data.optString("accountid"));
		userBase.setNickname(data.optString("nickname"));
		userBase.setAvatarUrl120(data.optString("headimage120"));
		userBase.setHeadimage120(data.optString("headimage120"));
		userBase.setMoney(data.optInt("money"));
		userBase.setTokencoin(data.optInt("tokencoin"));
		userBase.setVipId(data.optInt("vipId"));
		userBase.setViplevel(data.optInt("viplevel"));
		userBase.setCarId(data.optInt("carId"));
		userBase.setWealth(data.optLong("wealth"));
		userBase.setWealthlevel(data.optInt("wealthlevel"));
		userBase.setFbadge(data.optString("familyBadge"));
		userBase.setRid(data.optString("rid"));
		userBase.setOs(data.optInt("os"));
		userBase.setManagerLevel(data.optInt("managerlevel"));
		userBase.setWeight(data.optInt("identity"));
		userBase.setCredit(data.optString("credit"));
		userBase.setStealthCard(data.optInt("stealthCard"));
		return userBase;
	}
	
	/**
	 * 进入房间的时候展现在用户列表中
	 * @param message
	 */
	public void enterRoom(ChatMessage message ) {
		// Stealth joins are skipped in both lists. The empty views are updated from the adapter's
		// list after each add.
		if (audienceAdapter != null){
			if(message.getStealthCard()!=1){
				audienceAdapter.addAudience(message);
				if (audienceAdapter.getmAudienceList().size()==0) {
					audience_nodate.setVisibility(View.VISIBLE);
				}else {
					audience_nodate.setVisibility(View.GONE);
				}
			}
		}
		
		if(manageAdapter != null){
			if(message.getStealthCard()!=1){
				// addManager receives every non-stealth join; which joins actually become manager
				// rows is decided inside the adapter.
				manageAdapter.addManager(message);	
				if (manageAdapter.getmAudienceList().size()==0) {
					manage_nodate.setVisibility(View.VISIBLE);
				}else {
					manage_nodate.setVisibility(View.GONE);
				}
			}
		}
		
		if (guardAdapter != null) {
			// Only messages with a positive guard id are passed to the guard adapter.
			if (message.getGuardId() > 0) {
				guardAdapter.addGuard(message.getUid());
			}
		}
	}
	

	
	/**退出房间时隐藏
	 * @param message
	 */
	public void exitRoom(ChatMessage message ) {
		// Mirrors enterRoom: stealth leaves are ignored, and the empty-state views follow the
		// adapter list sizes.
		if (audienceAdapter != null){
			if(message.getStealthCard()!=1){
				audienceAdapter.removeAudience(message.getUid());
				if (audienceAdapter.getmAudienceList().size()==0) {
					audience_nodate.setVisibility(View.VISIBLE);
				}else {
					audience_nodate.setVisibility(View.GONE);
				}
			}
		}
		
		if(manageAdapter != null){
			if(message.getStealthCard()!=1){
				manageAdapter.removeManager(message.getUid());
				if (manageAdapter.getmAudienceList().size()==0) {
					manage_nodate.setVisibility(View.VISIBLE);
				}else {
					manage_nodate.setVisibility(View.GONE);
				}
			}
		}
		
		// 退出房间，如果守护列表中包含本人， 移除
		if (guardAdapter != null) {
			// The membership test builds a GuardEntity from the uid, so it matches only as
			// GuardEntity.equals allows.
			if (guards.contains(new GuardEntity(message.getUid()))) {
				guardAdapter.subtractGuard(message.getUid());
			}
		}
	}
	

	/**
	 * 系统设置管理员添加到管理员列表
	 */
	public void setManager(ChatMessage message ) {
		
		// Does nothing until the first audience load has created the manager adapter.
		if (manageAdapter != null) {
			// Updating the global current user changes the dialog mode chosen in the audience
			// click handler from 3 to 2.
			if (NsApp.mUserBase != null && NsApp.mUserBase.getUid() == Long.valueOf(message.getDstuid())) {
				NsApp.mUserBase.setManagerLevel(1);
			}
			// Every audience entry with the target uid is marked as a manager and added to the
			// manager adapter. The audience list is then re-sorted because the manager level can
			// affect ComparatorAudience ordering.
			for (int i = 0; i < audiences.size(); i++) {
				if (audiences.get(i).getUid() == Long.valueOf(message.getDstuid())) {
					audiences.get(i).setManagerLevel(1);
					UserBase user = audiences.get(i);
					manageAdapter.addManager(user);
				}
			}
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			Collections.sort(audiences, ComparatorAudience.getInstance());	
		}
	}

	/**
	 * 系统取消管理员，从管理员列表移除
	 */
	public void cancelManager(ChatMessage message) {

		// Reverse of setManager: it clears the level on the global current user and on matching
		// audience entries, and removes them from the manager adapter.
		if (manageAdapter != null) {
			if (NsApp.mUserBase != null && NsApp.mUserBase.getUid() == Long.valueOf(message.getDstuid())) {
				NsApp.mUserBase.setManagerLevel(0);
			}
			
			for (int i = 0; i < audiences.size(); i++) {
				if (audiences.get(i).getUid() == Long.valueOf(message.getDstuid())) {
					manageAdapter.removeManager(Long.valueOf(message.getDstuid()));
					audiences.get(i).setManagerLevel(0);
				}
			}
			// Deluxe rooms also keep a manager level on the host's anchor entries, stored as
			// strings, so the uid is compared in text form.
			if (roomType!=0) {
				List<DeluxeRoomAnchorInfo> anchor = ((DeluxeRoomLiveFragment)fragment).getDeluxeAnthor();
				for (int j = 0; j < anchor.size(); j++) {
					if (anchor.get(j).getUid().equals(""+message.getDstuid())) {
						anchor.get(j).setManagerlevel("0");
					}
				}
			}
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			Collections.sort(audiences, ComparatorAudience.getInstance());
		}
	}

	/**
	 * 系统设置踢人 
	 */
	public void kickUser(ChatMessage message) {
		// Removes the kicked user from both lists; manageAdapter is assigned in the same load as
		// audienceAdapter.
		if (audienceAdapter != null) {
			audienceAdapter.removeAudience(Long.valueOf(message.getDstuid()));
			manageAdapter.removeManager(Long.valueOf(message.getDstuid()));
		}
	}

	@Override
	public void onClick(View v) {
		// Both tab strips map to the same pager indices. The page content at 1 and 2 differs by
		// roomType, as set in initViews.
		if (v.getId() == R.id.audience_button||v.getId() == R.id.deluxeroom_button01) {
			audiencePager.setCurrentItem(0);
		} else if (v.getId() == R.id.manage_button||v.getId() == R.id.deluxeroom_button02) {
			audiencePager.setCurrentItem(1);
		} else if (v.getId() == R.id.noble_button||v.getId() == R.id.deluxeroom_button03) {
			audiencePager.setCurrentItem(2);
		} else if (v.getId() == R.id.tv_add_guard || 
				v.getId() == R.id.ll_guard_1 || 
				v.getId() == R.id.ll_guard_2 || 
				v.getId() == R.id.ll_guard_3 || 
				v.getId() == R.id.ll_guard_4 || 
				v.getId() == R.id.ll_guard_5 || 
				v.getId() == R.id.ll_guard_6 || 
				v.getId() == R.id.ll_guard_7 || 
				v.getId() == R.id.ll_guard_8) { // 添加守护

			// Empty guard slots and the add-guard button open SubPageActivity with ShopFragment on
			// page 1, passing the owner's name, uid and head image from the host's RoomInfo.
			Intent intent = new Intent(getActivity(), SubPageActivity.class);
			intent.putExtra("CLASSFRAMENT", ShopFragment.class);
			Bundle bundle = new Bundle();
			bundle.putInt("toPage", 1);
			bundle.putString("choosePeopleName", fragment.getRoomInfo().getNickname());
			bundle.putString("anchorUid", fragment.getRoomInfo().getArtistuid() + "");
			bundle.putString("hostImage", fragment.getRoomInfo().getHeadimage());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	
	/**
	 * Measures the deluxe tab strip until it reports a non-zero width, styles the strip for the
	 * current room type, and then records the page as currentIndex. The record must come last
	 * because the deluxe animation reads the previous index.
	 */
	private void changeAudienceTabBg(int index) {
		if (ll_width == 0) {
			int[] location=new int[2];
			deluxe_live_room_fans.getLocationOnScreen(location);
			ll_width = deluxe_live_room_fans.getWidth();
			x = location[0];
		}
		
		if (roomType==0) {
			changeLiveRoomTabBg(index);
		}else {
			changeDeluxeRoomTabBg(index);
		}
		
		currentIndex = index;
	}
	
	/**
	 * Highlights the chosen deluxe tab and slides the indicator from the previous third to the new
	 * one over 100 ms, keeping the end position. With ll_width 900, moving from 0 to 2 goes from 0
	 * to 600 px, and 1 to 2 goes from 300 to 600 px. Reselecting the current tab starts no
	 * animation.
	 */
	private void changeDeluxeRoomTabBg(int index) {
		switch (index) {
		case 0:
			deluxeroom_button01.setTextColor(getResources().getColor(R.color.common_color_11));
			deluxeroom_button02.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
			deluxeroom_button03.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
			if (currentIndex == 1) {
				animation = new TranslateAnimation(ll_width/3, 0, 0, 0);
				animation.setDuration(100);
				animation.setFillEnabled(true);
				animation.setFillAfter(true);
				iv_index.startAnimation(animation);
			}else if (currentIndex == 2) {
				animation = new TranslateAnimation(ll_width*2/3, 0, 0, 0);
				animation.setDuration(100);
				animation.setFillEnabled(true);
				animation.setFillAfter(true);
				iv_index.startAnimation(animation);
			}
			break;
		case 1:
			deluxeroom_button01.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
			deluxeroom_button02.setTextColor(getResources().getColor(R.color.common_color_11));
			deluxeroom_button03.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
			if (currentIndex == 0) {
				animation = new TranslateAnimation(0, ll_width/3, 0, 0);
				animation.setDuration(100);
				animation.setFillEnabled(true);
				animation.setFillAfter(true);
				iv_index.startAnimation(animation);
			}else if (currentIndex == 2) {
				animation = new TranslateAnimation(ll_width*2/3, ll_width/3, 0, 0);
				animation.setDuration(100);
				animation.setFillEnabled(true);
				animation.setFillAfter(true);
				iv_index.startAnimation(animation);
			}
			break;
		case 2:
			deluxeroom_button01.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
			deluxeroom_button02.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
			deluxeroom_button03.setTextColor(getResources().getColor(R.color.common_color_11));
			if (currentIndex == 0) {
				animation = new TranslateAnimation(0, ll_width*2/3, 0, 0);
				animation.setDuration(100);
				animation.setFillEnabled(true);
				animation.setFillAfter(true);
				iv_index.startAnimation(animation);
			}else if (currentIndex == 1) {
				animation = new TranslateAnimation(ll_width/3, ll_width*2/3, 0, 0);
				animation.setDuration(100);
				animation.setFillEnabled(true);
				animation.setFillAfter(true);
				iv_index.startAnimation(animation);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Resets all three regular tab backgrounds, then highlights the selected one and switches the
	 * text colours and check icons. Index 0 is audience, 1 is managers and 2 is noble, matching
	 * the regular page order.
	 */
	private void changeLiveRoomTabBg(int index){
		manageLayout.setBackgroundResource(R.color.ns_live_audience_tab_bg);
		nobleLayout.setBackgroundResource(R.color.ns_live_audience_tab_bg);
		audienceLayout.setBackgroundResource(R.color.ns_live_audience_tab_bg);

		switch (index) {
		case 0:
			audienceLayout.setBackgroundResource(R.color.ns_live_audience_tab_select);
			audienceText.setTextColor(getResources().getColor(R.color.ns_live_audience_tab_text_select));
			nobleText.setTextColor(getResources().getColor(R.color.ns_live_audience_tab_text_nomal));
			manageText.setTextColor(getResources().getColor(R.color.ns_live_audience_tab_text_nomal));

			nobleText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ns_live_noble_uncheck), null, null, null);
			manageText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ns_live_manage_uncheck), null, null, null);
			audienceText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ns_live_audience_check), null, null, null);

			break;
		case 1:
			manageText.setTextColor(getResources().getColor(R.color.ns_live_audience_tab_text_select));
			manageLayout.setBackgroundResource(R.color.ns_live_audience_tab_select);
			audienceText.setTextColor(getResources().getColor(R.color.ns_live_audience_tab_text_nomal));
			nobleText.setTextColor(getResources().getColor(R.color.ns_live_audience_tab_text_nomal));

			nobleText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ns_live_noble_uncheck), null, null, null);
			manageText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ns_live_manage_check), null, null, null);
			audienceText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ns_live_audience_uncheck), null, null, null);

			break;
		case 2:
			nobleText.setTextColor(getResources().getColor(R.color.ns_live_audience_tab_text_select));
			nobleLayout.setBackgroundResource(R.color.ns_live_audience_tab_select);
			audienceText.setTextColor(getResources().getColor(R.color.ns_live_audience_tab_text_nomal));
			manageText.setTextColor(getResources().getColor(R.color.ns_live_audience_tab_text_nomal));

			nobleText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ns_live_noble_check), null, null, null);
			manageText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ns_live_manage_uncheck), null, null, null);
			audienceText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ns_live_audience_uncheck), null, null, null);

			break;
		default:
			break;
		}
	}
	
	/**
	 * Loads the room owner's anchor details once per view creation and stores them in anchorInfo
	 * for the owner's action dialog. Blank room ids are skipped. Failures are only logged, so
	 * anchorInfo can stay null.
	 */
	private void fetchAnchorInfo(String mRoomId) {
		if (TextUtils.isEmpty(mRoomId)) {
			return;
		}
		// 获取主播信息
		NSAsyncHttpClient client = new NSAsyncHttpClient();
		client.setURLEncodingEnabled(false);
		NSRequestParams params = new NSRequestParams();
		params.put("rid", mRoomId);
		String purl = "http://api.liveshow.example/v2/room_userlist/getAnchorInfo";
		client.get(purl, params, new BaseJsonHttpResponseHandler<DynamicAnchorInfo>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String rawJsonResponse, DynamicAnchorInfo response) {
				NSLog.i("PersonalHomePageFragment", "rawJsonResponse" + rawJsonResponse);
				if (response != null) {
					if (response.getCode() == 200) {
						if (response.getData() != null)
							anchorInfo = response.getData();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String rawJsonData,
					DynamicAnchorInfo errorResponse) {
				throwable.printStackTrace();
			}

			// Malformed JSON returns null, which onSuccess ignores, leaving anchorInfo unchanged.
			@Override
			protected DynamicAnchorInfo parseResponse(String rawJsonData,
					boolean isFromCache) {
				Gson gson;
				DynamicAnchorInfo anchorInfo = null;
				NSLog.e("anchorInfo", "rawJsonData=" + rawJsonData);
				gson = new GsonBuilder().create();
				try {
					anchorInfo = gson.fromJson(rawJsonData, DynamicAnchorInfo.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				return anchorInfo;
			}
		});
	}
	/**
	 * 显示贵族列表
	 */
	public void showNobleView(){
		audiencePager.setCurrentItem(2);
	}
}
