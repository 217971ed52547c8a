/*
 * Shows ranking boards in one ViewPager, filling each page's top-three header and its list from
 * JSON fetched by POST requests. The star and rich boards fill the same four period pages, so
 * choosing a board in the popup rebinds those pages from starBean or richBean. The gift board
 * swaps in its own adapter over two issue pages. The star board is fetched when the view is first
 * built, while the rich and gift boards are fetched on first selection and reused once a parse
 * succeeds. changeRankTabBg, changeTitlePosition and onPageSelected keep the tab highlight, pager
 * position, boardStatus and tabStatus in step, and taps on star-board heads or list rows open a
 * live room.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.GiftRankAdapter;
import com.ixvavel.sixninexiu.adapter.RankAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.Anchor;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.Gift;
import com.ixvavel.sixninexiu.bean.RankBean;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.RoomUtils;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;
import com.ixvavel.sixninexiu.view.StopScrollViewpager;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ranking screen with three boards (star, rich, gift) chosen from a popup. boardStatus holds the board
 * and tabStatus the tab. The star and rich boards share four period pages, while the gift board has
 * two pages of its own, and each board keeps its own saved tab index.
 */
public class RankFragment extends Fragment implements View.OnClickListener {
	/**
	 * Only getRankData fills these beans, with id "0" for starBean and "1" for richBean. Until a
	 * fetch stores lists in them, what their getters return depends on RankBean, so
	 * setTopThreeData and jumpLiveRoom check for null before use.
	 */
	private RankBean richBean = new RankBean();// 富豪榜数据
	private RankBean starBean = new RankBean();// 星光榜数据
	private ImageView backBtn;// 标题返回按钮
	// 日榜
	private TextView dayRank;// 日榜按钮
	/**
	 * Views of the day page. The "Two" fields go to setTopThreeData's first slot and receive entry
	 * 1, the "One" fields receive entry 0 and the "Three" fields entry 2. The week, month and
	 * total groups below follow the same pattern on their own inflated layouts.
	 */
	private CircularImageView dayTwoHead;
	private TextView dayTwoName;
	private CircularImageView dayOneHead;
	private TextView dayOneName;
	private TextView dayOneMoney;
	private CircularImageView dayThreeHead;
	private TextView dayThreeName;
	private ListView dayListView;
	private TextView dayTwoMoney;
	private TextView dayThreeMoney;

	// 周榜
	private TextView weekRank;
	private CircularImageView weekTwoHead;
	private TextView weekTwoName;
	private CircularImageView weekOneHead;
	private TextView weekOneName;
	private TextView weekOneMoney;
	private CircularImageView weekThreeHead;
	private TextView weekThreeName;
	private ListView weekListView;
	private TextView weekTwoMoney;
	private TextView weekThreeMoney;

	// 月榜
	private TextView monthRank;
	private CircularImageView monthTwoHead;
	private TextView monthTwoName;
	private CircularImageView monthOneHead;
	private TextView monthOneName;
	private TextView monthOneMoney;
	private CircularImageView monthThreeHead;
	private TextView monthThreeName;
	private ListView monthListView;
	private TextView monthTwoMoney;
	private TextView monthThreeMoney;

	// 总榜
	private TextView superRank;
	private CircularImageView superTwoHead;
	private TextView superTwoName;
	private CircularImageView superOneHead;
	private TextView superOneName;
	private TextView superOneMoney;
	private CircularImageView superThreeHead;
	private TextView superThreeName;
	private ListView superListView;
	private TextView superTwoMoney;
	private TextView superThreeMoney;

	private View line2;
	private View line3;

	private RankPopAdapter popAdapter;

	private TextView selectText;// 筛选按钮
	/**
	 * This single pager serves every board. Its adapter switches between rankAdapter and
	 * giftRanksAdapter, so it holds four pages on the star and rich boards and two on the gift
	 * board.
	 */
	private StopScrollViewpager rankPager;// 排行榜主容器
	private RanksAdapter rankAdapter;// 排行榜适配器
	private RanksAdapter giftRanksAdapter;// 排行榜适配器
	private PopupWindow popupWindow;// 筛选弹窗
	private ListView popListView;

	private boolean rankLoad;// 排序榜数据加载标记

	/**
	 * These page views are kept for the whole life of the fragment. RanksAdapter adds and removes
	 * these same instances, so data bound to a page stays in place when the pager scrolls away and
	 * back.
	 */
	private List<RelativeLayout> pages;
	private List<RelativeLayout> giftPages;
	private RelativeLayout dayListViewRl;
	private RelativeLayout weekListViewRl;
	private RelativeLayout monthListViewRl;
	private RelativeLayout superListviewRl;
	private RelativeLayout currentListViewRl;
	private RelativeLayout priviousListViewRl;

	private TextView currentThreeName;// 礼物榜本期头部初始化
	private CircularImageView currentThreeHead;
	private TextView currentTwoName;
	private CircularImageView currentTwoHead;
	private TextView currentOneName;
	private CircularImageView currentOneHead;
	private TextView currentOneMoney;
	private TextView currentTwoMoney;
	private TextView currentThreeMoney;
	private ListView currentListView;

	private TextView priviousThreeName;// 礼物榜上期头部初始化
	private CircularImageView priviousThreeHead;
	private TextView priviousTwoName;
	private CircularImageView priviousTwoHead;
	private TextView priviousOneName;
	private CircularImageView priviousOneHead;
	private TextView priviousOneMoney;
	private TextView priviousTwoMoney;
	private TextView priviousThreeMoney;
	private ListView priviousListView;

	/**
	 * Gift lists for the previous and current issue. getGiftRankData clears and refills them in
	 * place, and only when the response has the matching key, so a response without a key keeps
	 * the old entries.
	 */
	private ArrayList<Gift> prviousData = new ArrayList<Gift>();
	private ArrayList<Gift> currentData = new ArrayList<Gift>();
	/**
	 * Cached content view. onCreateView inflates it once and returns the same instance on later
	 * calls, and onDestroyView detaches it from its parent so it can be attached again.
	 */
	private View rootView;

	/**
	 * RanksAdapter.getPageTitle indexes these titles by pager position, so periodTitles needs one
	 * entry per element of pages and issueTitles one per element of giftPages. titleStrings is
	 * indexed by the popup row: 0 for star, 1 for rich, 2 for gift.
	 */
	private String[] periodTitles = { "日榜", "周榜", "月榜", "总榜" };
	private String[] issueTitles = { "本期", "上期" };
	private String[] titleStrings = { "明星排行榜", "富豪排行榜", "礼物排行榜" };
	/**
	 * Popup row last chosen, set before the board is switched. Besides choosing the board, it is
	 * read by setTopThreeData, where 0 writes room IDs and 1 writes user numbers into the second
	 * text of each head slot. It starts at 0, which matches the star board loaded first.
	 */
	private int currentPosition;// 下拉列表当前的位置
	/**
	 * Slot containers of each page. setTopThreeData and setTopThreeGiftData toggle their
	 * visibility, while each TopThree row is made visible before the page is bound.
	 */
	private LinearLayout day_rank_one_ll;// 日榜第一名容器
	private LinearLayout day_rank_two_ll;
	private LinearLayout day_rank_three_ll;
	private LinearLayout dayTopThree;

	private LinearLayout week_rank_one_ll;// 周榜第一名容器
	private LinearLayout week_rank_two_ll;
	private LinearLayout week_rank_three_ll;
	private LinearLayout weekTopThree;

	private LinearLayout month_rank_one_ll;// 月榜第一名容器
	private LinearLayout month_rank_two_ll;
	private LinearLayout month_rank_three_ll;
	private LinearLayout monthTopThree;

	private LinearLayout super_rank_one_ll;// 总榜第一名容器
	private LinearLayout super_rank_two_ll;
	private LinearLayout super_rank_three_ll;
	private LinearLayout superTopThree;

	private LinearLayout current_rank_one_ll;// 礼物榜当前第一名容器
	private LinearLayout current_rank_two_ll;
	private LinearLayout current_rank_three_ll;

	private LinearLayout currentTopThree;
	private LinearLayout privious_rank_one_ll;// 礼物榜上期第一名容器
	private LinearLayout privious_rank_two_ll;
	private LinearLayout privious_rank_three_ll;
	private LinearLayout priviousTopThree;

	private final int STATUS_START = 0;// 星光榜
	private final int STATUS_RICH = 1;// 富豪榜
	private final int STATUS_GIFT = 2;// 礼物榜
	private final int STATUS_UP = 0;
	private final int STATUS_DOWN = 1;
	private final int STATUS_DAY = 0;// 日榜
	private final int STATUS_WEEK = 1;// 周榜
	private final int STATUS_MONTH = 2;// 月榜
	private final int STATUS_SUPER = 3;// 总榜

	/**
	 * Indexes into a period list, used by jumpLiveRoom to pick the first, second or third entry of
	 * the list behind the tapped head.
	 */
	private final int ONE = 0;
	private final int TWO = 1;
	private final int THREE = 2;

	private ImageView iv_index;

	private int ll_width;

	private int boardStatus = STATUS_START;// 第一层状态 星光榜，富豪榜，礼物榜
	private int tabStatus = STATUS_DAY;// 第二层状态 日，周，月，总，本期，上期

	/**
	 * firstRich and firstGift stay true until a parse of that board's response runs to its end.
	 * setRichData and setGiftData therefore fetch again after a failure, and otherwise reuse the
	 * cached data.
	 */
	private boolean firstRich = true;
	private boolean firstGift = true;
	private boolean firstStart = true;
	private int x;
	/**
	 * Saved tab for each board. changeRankTabBg writes the index of the board passed to it, and
	 * setStartData, setRichData and setGiftData read their own index back to restore the tab when
	 * that board is chosen again.
	 */
	private int startCurrentIndex = 0;
	private int richCurrentIndex = 0;
	private int giftCurrentIndex = 0;
	/**
	 * initViews adds every star and rich head view here so that initStartLinstener can register
	 * this fragment as their click listener. The gift heads are not added, so tapping them
	 * triggers nothing.
	 */
	private List<CircularImageView> icons = new ArrayList<CircularImageView>();
	private TranslateAnimation animation;// 平移动画
	private List<ListView> lists = new ArrayList<ListView>();
	private View loadingView;
	private boolean isShowBackBtn = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Because rootView is kept, this branch runs once per fragment instance. Order matters:
		// initViews must fill icons before initStartLinstener walks it, and must find loadingView
		// before getRankData's onStart shows it. The popup is built last, and until then the
		// select button's handler returns at its null check.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.ns_rank, container, false);
			pages = new ArrayList<RelativeLayout>();
			giftPages = new ArrayList<RelativeLayout>();
			initViews(rootView);
			initStartLinstener();
			getRankData("0");
			initPopWindow();
		}
		// Each board's saved tab is reset to the first tab whenever the view is returned.
		// changeRankTabBg below then writes tabStatus into the saved index of the active board.
		startCurrentIndex = 0;
		richCurrentIndex = 0;
		giftCurrentIndex = 0;
		// Highlights the tab for tabStatus on the board in boardStatus and stores it as that board's
		// saved index before the pager is moved.
		changeRankTabBg(tabStatus, boardStatus);
		// If this changes the pager item, onPageSelected runs and calls changeRankTabBg again for
		// the same board and position.
		rankPager.setCurrentItem(tabStatus);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// rootView outlives the fragment's view hierarchy, so it is removed from the old container
		// here. Returning a view that still has a parent from onCreateView would make Android
		// throw when it is added to the new container.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
	}

	/**
	 * 星光榜头像点击监听
	 */
	private void initStartLinstener() {
		// Registers the fragment for every head collected in icons. onClick then tells the slots
		// apart by view id alone.
		for (int i = 0; i < icons.size(); i++) {
			icons.get(i).setOnClickListener(this);
		}
	}

	/**
	 * 初始化界面
	 * 
	 * @param rootView
	 */
	private void initViews(View rootView) {
		loadingView = rootView.findViewById(R.id.loading_layout);
		if (getActivity() != null) {
			// The back button keeps its layout state unless the hosting activity's intent carries
			// showBackBtn set to true. Only then does it get the click handler that finishes the
			// activity.
			isShowBackBtn = getActivity().getIntent().getBooleanExtra("showBackBtn", false);
		}
		backBtn = (ImageView) rootView.findViewById(R.id.title_back);
		if (isShowBackBtn) {
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(this);
		}

		View shadowView = rootView.findViewById(R.id.line_shadow);
		shadowView.setVisibility(View.VISIBLE);
		rankPager = (StopScrollViewpager) rootView.findViewById(R.id.rankviewpager);
		selectText = (TextView) rootView.findViewById(R.id.rank_topbtn);

		// Installs only the select button's handler. popupWindow is built later in onCreateView,
		// which is why the handler checks it for null.
		initPopWindowListenner();// 筛选弹窗监听
		// 初始化日榜界面
		dayListViewRl = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.rank_list2, null);
		day_rank_two_ll = (LinearLayout) dayListViewRl.findViewById(R.id.rank_two);
		day_rank_one_ll = (LinearLayout) dayListViewRl.findViewById(R.id.rank_one);
		day_rank_three_ll = (LinearLayout) dayListViewRl.findViewById(R.id.rank_three);
		dayTopThree = (LinearLayout) dayListViewRl.findViewById(R.id.rank_top_three);
		dayListView = (ListView) dayListViewRl.findViewById(R.id.lv_rank);
		dayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (getActivity() == null) {
					return;
				}
				if (boardStatus == STATUS_START) {
					// List rows begin after the top three, so row p opens entry p + 3 of the day
					// list; for example, the first row opens the fourth anchor. This works only on
					// the star board, and it calls Utils.enterMBliveRoom directly rather than
					// going through jump.
					if (starBean.getDayRank() != null && starBean.getDayRank().size() >= 3) {
						AnchorInfo anchor = new AnchorInfo();
						anchor.setRid(starBean.getDayRank().get(position+3).getRoomId());
						anchor.setStatus(starBean.getDayRank().get(position+3).getIsPlay().equals("1") ? 1 : 0);
						Bundle bundle = new Bundle();
						bundle.putSerializable("mb_anchor", anchor);
						Utils.enterMBliveRoom(getActivity(),bundle);
					}
				}
			}
		});
		lists.add(dayListView);
		dayTwoHead = (CircularImageView) dayListViewRl.findViewById(R.id.rank_two_head);
		Utils.addRippleEffect(dayTwoHead, 45);
		icons.add(dayTwoHead);
		dayTwoName = (TextView) dayListViewRl.findViewById(R.id.rank_two_name);
		dayTwoMoney = (TextView) dayListViewRl.findViewById(R.id.rank_two_money);
		dayOneHead = (CircularImageView) dayListViewRl.findViewById(R.id.rank_one_head);
		Utils.addRippleEffect(dayOneHead, 45);
		icons.add(dayOneHead);
		dayOneName = (TextView) dayListViewRl.findViewById(R.id.rank_one_name);
		dayOneMoney = (TextView) dayListViewRl.findViewById(R.id.rank_one_money);
		dayThreeHead = (CircularImageView) dayListViewRl.findViewById(R.id.rank_three_head);
		Utils.addRippleEffect(dayThreeHead, 45);
		icons.add(dayThreeHead);
		dayThreeName = (TextView) dayListViewRl.findViewById(R.id.rank_three_name);
		dayThreeMoney = (TextView) dayListViewRl.findViewById(R.id.rank_three_money);
		// 周榜初始化
		weekListViewRl = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.rank_list2, null);
		week_rank_two_ll = (LinearLayout) weekListViewRl.findViewById(R.id.rank_two);
		week_rank_one_ll = (LinearLayout) weekListViewRl.findViewById(R.id.rank_one);
		week_rank_three_ll = (LinearLayout) weekListViewRl.findViewById(R.id.rank_three);
		weekTopThree = (LinearLayout) weekListViewRl.findViewById(R.id.rank_top_three);
		weekListView = (ListView) weekListViewRl.findViewById(R.id.lv_rank);
		weekListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (getActivity() == null) {
					return;
				}
				if (boardStatus == STATUS_START) {
					// Same mapping as the day list, on the week data: row p opens entry p + 3, and
					// only on the star board.
					if(starBean.getWeekRank() != null && starBean.getWeekRank().size()>=3){
					AnchorInfo anchor = new AnchorInfo();
					anchor.setRid(starBean.getWeekRank().get(position+3).getRoomId());
					anchor.setStatus(starBean.getWeekRank().get(position+3).getIsPlay().equals("1") ? 1 : 0);
					Bundle bundle = new Bundle();
					bundle.putSerializable("mb_anchor", anchor);
					Utils.enterMBliveRoom(getActivity(),bundle);
					}
				}
			}
		});
		lists.add(weekListView);
		weekTwoHead = (CircularImageView) weekListViewRl.findViewById(R.id.rank_two_head);
		Utils.addRippleEffect(weekTwoHead, 45);
		icons.add(weekTwoHead);
		weekTwoName = (TextView) weekListViewRl.findViewById(R.id.rank_two_name);
		weekTwoMoney = (TextView) weekListViewRl.findViewById(R.id.rank_two_money);
		weekOneHead = (CircularImageView) weekListViewRl.findViewById(R.id.rank_one_head);
		Utils.addRippleEffect(weekOneHead, 45);
		icons.add(weekOneHead);
		weekOneName = (TextView) weekListViewRl.findViewById(R.id.rank_one_name);
		weekOneMoney = (TextView) weekListViewRl.findViewById(R.id.rank_one_money);
		weekThreeHead = (CircularImageView) weekListViewRl.findViewById(R.id.rank_three_head);
		Utils.addRippleEffect(weekThreeHead, 45);
		icons.add(weekThreeHead);
		weekThreeName = (TextView) weekListViewRl.findViewById(R.id.rank_three_name);
		weekThreeMoney = (TextView) weekListViewRl.findViewById(R.id.rank_three_money);
		// 月榜初始化
		monthListViewRl = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.rank_list2, null);
		month_rank_two_ll = (LinearLayout) monthListViewRl.findViewById(R.id.rank_two);
		month_rank_one_ll = (LinearLayout) monthListViewRl.findViewById(R.id.rank_one);
		month_rank_three_ll = (LinearLayout) monthListViewRl.findViewById(R.id.rank_three);
		monthTopThree = (LinearLayout) monthListViewRl.findViewById(R.id.rank_top_three);
		monthListView = (ListView) monthListViewRl.findViewById(R.id.lv_rank);
		monthListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (getActivity() == null) {
					return;
				}
				if (boardStatus == STATUS_START) {
					// Same mapping on the month data: row p opens entry p + 3 of the month list
					// when the star board is showing.
					if(starBean.getMonthRank() != null && starBean.getMonthRank().size() >= 3){
					AnchorInfo anchor = new AnchorInfo();
					anchor.setRid(starBean.getMonthRank().get(position+3).getRoomId());
					anchor.setStatus(starBean.getMonthRank().get(position+3).getIsPlay().equals("1") ? 1 : 0);
					Bundle bundle = new Bundle();
					bundle.putSerializable("mb_anchor", anchor);
					Utils.enterMBliveRoom(getActivity(),bundle);
					}
				}
			}
		});
		monthTwoHead = (CircularImageView) monthListViewRl.findViewById(R.id.rank_two_head);
		icons.add(monthTwoHead);
		Utils.addRippleEffect(monthTwoHead, 45);
		monthTwoName = (TextView) monthListViewRl.findViewById(R.id.rank_two_name);
		monthTwoMoney = (TextView) monthListViewRl.findViewById(R.id.rank_two_money);
		monthOneHead = (CircularImageView) monthListViewRl.findViewById(R.id.rank_one_head);
		Utils.addRippleEffect(monthOneHead, 45);
		icons.add(monthOneHead);
		monthOneName = (TextView) monthListViewRl.findViewById(R.id.rank_one_name);
		monthOneMoney = (TextView) monthListViewRl.findViewById(R.id.rank_one_money);
		monthThreeHead = (CircularImageView) monthListViewRl.findViewById(R.id.rank_three_head);
		Utils.addRippleEffect(monthThreeHead, 45);
		icons.add(monthThreeHead);
		monthThreeName = (TextView) monthListViewRl.findViewById(R.id.rank_three_name);
		monthThreeMoney = (TextView) monthListViewRl.findViewById(R.id.rank_three_money);
		// 总榜初始化
		superListviewRl = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.rank_list2, null);
		super_rank_two_ll = (LinearLayout) superListviewRl.findViewById(R.id.rank_two);
		super_rank_one_ll = (LinearLayout) superListviewRl.findViewById(R.id.rank_one);
		super_rank_three_ll = (LinearLayout) superListviewRl.findViewById(R.id.rank_three);
		superTopThree = (LinearLayout) superListviewRl.findViewById(R.id.rank_top_three);
		superListView = (ListView) superListviewRl.findViewById(R.id.lv_rank);
		superListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (getActivity() == null) {
					return;
				}
				if (boardStatus == STATUS_START) {
					// Same mapping on the total data: row p opens entry p + 3 of the total list
					// when the star board is showing.
					if(starBean.getSuperRank() != null && starBean.getSuperRank().size() >= 3){
					AnchorInfo anchor = new AnchorInfo();
					anchor.setRid(starBean.getSuperRank().get(position+3).getRoomId());
					anchor.setStatus(starBean.getSuperRank().get(position+3).getIsPlay().equals("1") ? 1 : 0);
					Bundle bundle = new Bundle();
					bundle.putSerializable("mb_anchor", anchor);
					Utils.enterMBliveRoom(getActivity(),bundle);
					}
				}
			}
		});
		lists.add(superListView);
		superTwoHead = (CircularImageView) superListviewRl.findViewById(R.id.rank_two_head);
		Utils.addRippleEffect(superTwoHead, 45);
		icons.add(superTwoHead);
		superTwoName = (TextView) superListviewRl.findViewById(R.id.rank_two_name);
		superTwoMoney = (TextView) superListviewRl.findViewById(R.id.rank_two_money);
		superOneHead = (CircularImageView) superListviewRl.findViewById(R.id.rank_one_head);
		Utils.addRippleEffect(superOneHead, 45);
		icons.add(superOneHead);
		superOneName = (TextView) superListviewRl.findViewById(R.id.rank_one_name);
		superOneMoney = (TextView) superListviewRl.findViewById(R.id.rank_one_money);
		superThreeHead = (CircularImageView) superListviewRl.findViewById(R.id.rank_three_head);
		Utils.addRippleEffect(superThreeHead, 45);
		icons.add(superThreeHead);
		superThreeName = (TextView) superListviewRl.findViewById(R.id.rank_three_name);
		superThreeMoney = (TextView) superListviewRl.findViewById(R.id.rank_three_money);
		// 本期初始化
		currentListViewRl = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.rank_list2, null);
		current_rank_two_ll = (LinearLayout) currentListViewRl.findViewById(R.id.rank_two);
		current_rank_one_ll = (LinearLayout) currentListViewRl.findViewById(R.id.rank_one);
		current_rank_three_ll = (LinearLayout) currentListViewRl.findViewById(R.id.rank_three);
		currentTopThree = (LinearLayout) currentListViewRl.findViewById(R.id.rank_top_three);
		currentListView = (ListView) currentListViewRl.findViewById(R.id.lv_rank);
		currentTwoHead = (CircularImageView) currentListViewRl.findViewById(R.id.rank_two_head);
		currentTwoName = (TextView) currentListViewRl.findViewById(R.id.rank_two_name);
		currentTwoMoney = (TextView) currentListViewRl.findViewById(R.id.rank_two_money);
		currentOneHead = (CircularImageView) currentListViewRl.findViewById(R.id.rank_one_head);
		currentOneName = (TextView) currentListViewRl.findViewById(R.id.rank_one_name);
		currentOneMoney = (TextView) currentListViewRl.findViewById(R.id.rank_one_money);
		currentThreeHead = (CircularImageView) currentListViewRl.findViewById(R.id.rank_three_head);
		currentThreeName = (TextView) currentListViewRl.findViewById(R.id.rank_three_name);
		currentThreeMoney = (TextView) currentListViewRl.findViewById(R.id.rank_three_money);
		// 上期初始化
		priviousListViewRl = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.rank_list2, null);
		privious_rank_two_ll = (LinearLayout) priviousListViewRl.findViewById(R.id.rank_two);
		privious_rank_one_ll = (LinearLayout) priviousListViewRl.findViewById(R.id.rank_one);
		privious_rank_three_ll = (LinearLayout) priviousListViewRl.findViewById(R.id.rank_three);
		priviousTopThree = (LinearLayout) priviousListViewRl.findViewById(R.id.rank_top_three);
		priviousListView = (ListView) priviousListViewRl.findViewById(R.id.lv_rank);
		priviousTwoHead = (CircularImageView) priviousListViewRl.findViewById(R.id.rank_two_head);
		priviousTwoName = (TextView) priviousListViewRl.findViewById(R.id.rank_two_name);
		priviousTwoMoney = (TextView) priviousListViewRl.findViewById(R.id.rank_two_money);
		priviousOneHead = (CircularImageView) priviousListViewRl.findViewById(R.id.rank_one_head);
		priviousOneName = (TextView) priviousListViewRl.findViewById(R.id.rank_one_name);
		priviousOneMoney = (TextView) priviousListViewRl.findViewById(R.id.rank_one_money);
		priviousThreeHead = (CircularImageView) priviousListViewRl.findViewById(R.id.rank_three_head);
		priviousThreeName = (TextView) priviousListViewRl.findViewById(R.id.rank_three_name);
		priviousThreeMoney = (TextView) priviousListViewRl.findViewById(R.id.rank_three_money);

		// pages holds the four period pages shared by the star and rich boards, and giftPages holds
		// the current and previous gift pages. The order gives pager positions 0 to 3 and 0 to 1.
		pages.add(dayListViewRl);
		pages.add(weekListViewRl);
		pages.add(monthListViewRl);
		pages.add(superListviewRl);
		giftPages.add(currentListViewRl);
		giftPages.add(priviousListViewRl);

		dayRank = (TextView) rootView.findViewById(R.id.rank_button01);
		dayRank.setOnClickListener(this);
		weekRank = (TextView) rootView.findViewById(R.id.rank_button02);
		weekRank.setOnClickListener(this);
		monthRank = (TextView) rootView.findViewById(R.id.rank_button03);
		monthRank.setOnClickListener(this);
		superRank = (TextView) rootView.findViewById(R.id.rank_button04);
		superRank.setOnClickListener(this);
		line2 = rootView.findViewById(R.id.line2);
		line3 = rootView.findViewById(R.id.line3);

		rankLoad = false;
		// The star and rich boards share this one adapter over pages. setGiftData replaces it on
		// the pager, and setStartData and setRichData set it back.
		rankAdapter = new RanksAdapter(pages, periodTitles);// 初始化星光榜
		rankPager.setAdapter(rankAdapter);
		rankPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The star and rich branches both map positions 0 to 3 onto STATUS_DAY to
				// STATUS_SUPER, whose values equal the positions, after changeRankTabBg has saved
				// the position for that board. On the gift board, positions 0 and 1 reuse
				// STATUS_DAY and STATUS_WEEK to mean the current and previous issue. For example,
				// swiping to the previous issue sets both tabStatus and giftCurrentIndex to 1.
				if (boardStatus == STATUS_START && starBean != null) {
					changeRankTabBg(position, boardStatus);
					switch (position) {
					case 0:
						tabStatus = STATUS_DAY;
						break;
					case 1:
						tabStatus = STATUS_WEEK;
						break;
					case 2:
						tabStatus = STATUS_MONTH;
						break;
					case 3:
						tabStatus = STATUS_SUPER;
						break;
					default:
						break;
					}
				} else if (boardStatus == STATUS_RICH && richBean != null) {
					changeRankTabBg(position, boardStatus);
					switch (position) {
					case 0:
						tabStatus = STATUS_DAY;
						break;
					case 1:
						tabStatus = STATUS_WEEK;
						break;
					case 2:
						tabStatus = STATUS_MONTH;
						break;
					case 3:
						tabStatus = STATUS_SUPER;
						break;
					default:
						break;
					}
				} else if (boardStatus == STATUS_GIFT) {
					changeRankTabBg(position, boardStatus);
					switch (position) {
					case 0:
						// If the list is null this returns before tabStatus is updated, but
						// changeRankTabBg has already run, so the highlight and saved index still
						// follow the page.
						if (currentData == null) {
							return;
						}
						tabStatus = STATUS_DAY;
						break;
					case 1:
						if (prviousData == null) {
							return;
						}
						tabStatus = STATUS_WEEK;
						break;
					default:
						break;
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	// 设置明星榜、富豪榜头部数据
	private void setTopThreeData(ArrayList<Anchor> data, CircularImageView iv1, TextView tv1, TextView tv2, CircularImageView iv2, TextView tv3, TextView tv4, CircularImageView iv3, TextView tv5, TextView tv6, LinearLayout ll1, LinearLayout ll2, LinearLayout ll3) {
		// All three slots are hidden first, so a null or empty list leaves none of them showing.
		ll1.setVisibility(View.INVISIBLE);
		ll2.setVisibility(View.INVISIBLE);
		ll3.setVisibility(View.INVISIBLE);
		if (data == null || data.size() <= 0) {
			return;
		}
		// Parameter order is not rank order. ll2/iv2/tv3/tv4 receive entry 0, and callers pass the
		// "one" views there. ll1/iv1/tv1/tv2 receive entry 1 and ll3/iv3/tv5/tv6 entry 2. Slots
		// without an entry stay hidden.
		ll2.setVisibility(View.VISIBLE);
		NsApp.displayImage(iv2, data.get(0).getAvatar120());
		tv3.setText(data.get(0).getNickName());// 用户名
		// Any value other than 0 or 1 leaves the second text of each slot as it was.
		if (currentPosition == 0) {// 星光榜显示房间号，富豪榜显示用户的ID
			tv4.setText(data.get(0).getRoomId());
		} else if (currentPosition == 1) {
			tv4.setText(data.get(0).getUserNum());
		}
		if (data != null && data.size() > 1) {
			ll1.setVisibility(View.VISIBLE);
			NsApp.displayImage(iv1, data.get(1).getAvatar120());
			tv1.setText(data.get(1).getNickName());// 用户名
			if (currentPosition == 0) {
				tv2.setText(data.get(1).getRoomId());
			} else if (currentPosition == 1) {
				tv2.setText(data.get(1).getUserNum());
			}
		}
		if (data != null && data.size() > 2) {
			ll3.setVisibility(View.VISIBLE);
			NsApp.displayImage(iv3, data.get(2).getAvatar120());
			tv5.setText(data.get(2).getNickName());// 用户名
			if (currentPosition == 0) {
				tv6.setText(data.get(2).getRoomId());
			} else if (currentPosition == 1) {
				tv6.setText(data.get(2).getUserNum());
			}
		}
	}

	/**
	 * 为礼物榜头部赋值
	 * 
	 * @param data
	 * @param iv1
	 * @param tv1
	 * @param tv2
	 * @param iv2
	 * @param tv3
	 * @param tv4
	 * @param iv3
	 * @param tv5
	 * @param tv6
	 */
	private void setTopThreeGiftData(ArrayList<Gift> data, CircularImageView iv1, TextView tv1, TextView tv2, CircularImageView iv2, TextView tv3, TextView tv4, CircularImageView iv3, TextView tv5, TextView tv6, LinearLayout ll1, LinearLayout ll2, LinearLayout ll3) {
		// Same slot layout as setTopThreeData, but a null or empty list returns before any view is
		// touched. The second text of each slot holds the gift count.
		if (data == null || data.size() <= 0) {
			return;
		}
		// Entry 0 goes to the ll2 slot, which callers fill with the page's "one" views, entry 1
		// goes to ll1 and entry 2 to ll3. Nothing is hidden first, so with two entries, for
		// example, the third slot keeps whatever visibility and text it had before.
		ll2.setVisibility(View.VISIBLE);
		NsApp.displayImage(iv2, data.get(0).getIconUrl());
		tv3.setText(data.get(0).getReceiveName());// 名字
		tv4.setText(data.get(0).getGiftCount());// 数量
		if (data != null && data.size() > 1) {
			ll1.setVisibility(View.VISIBLE);
			NsApp.displayImage(iv1, data.get(1).getIconUrl());
			tv1.setText(data.get(1).getReceiveName());// 名字
			tv2.setText(data.get(1).getGiftCount());// 数量
		}
		if (data != null && data.size() > 2) {
			ll3.setVisibility(View.VISIBLE);
			NsApp.displayImage(iv3, data.get(2).getIconUrl());
			tv5.setText(data.get(2).getReceiveName());// 名字
			tv6.setText(data.get(2).getGiftCount());// 数量
		}
	}

	/**
	 * 榜单标题按钮的修改
	 * 
	 * @param position
	 *            哪个榜单具体到标题按钮是第几个
	 * @param typeBD
	 *            标题的榜单类型，是属于星光榜或者富豪榜还是礼物榜
	 */
	@SuppressWarnings("deprecation")
	private void changeRankTabBg(int position, int typeBD) {
		// Colours the tabs for the given position on the given board and records that position as
		// the board's saved index. The star and rich branches differ only in which index they
		// write. The gift branch touches just the first two tabs, since the others are hidden
		// there. A position outside the cases changes no colour but is still saved.
		if (typeBD == STATUS_START) {
			switch (position) {
			case 0:
				dayRank.setTextColor(getResources().getColor(R.color.common_color_11));
				dayRank.setBackgroundColor(getResources().getColor(R.color.public_selece_textcolor));
				weekRank.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				weekRank.setBackgroundColor(getResources().getColor(R.color.white_bg));
				monthRank.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				monthRank.setBackgroundColor(getResources().getColor(R.color.white_bg));
				superRank.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				superRank.setBackgroundColor(getResources().getColor(R.color.white_bg));
				break;
			case 1:
				dayRank.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				dayRank.setBackgroundColor(getResources().getColor(R.color.white_bg));
				weekRank.setTextColor(getResources().getColor(R.color.common_color_11));
				weekRank.setBackgroundColor(getResources().getColor(R.color.public_selece_textcolor));
				monthRank.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				monthRank.setBackgroundColor(getResources().getColor(R.color.white_bg));
				superRank.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				superRank.setBackgroundColor(getResources().getColor(R.color.white_bg));
				break;
			case 2:
				dayRank.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				dayRank.setBackgroundColor(getResources().getColor(R.color.white_bg));
				weekRank.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				weekRank.setBackgroundColor(getResources().getColor(R.color.white_bg));
				monthRank.setTextColor(getResources().getColor(R.color.common_color_11));
				monthRank.setBackgroundColor(getResources().getColor(R.color.public_selece_textcolor));
				superRank.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				superRank.setBackgroundColor(getResources().getColor(R.color.white_bg));
				break;
			case 3:
				dayRank.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				dayRank.setBackgroundColor(getResources().getColor(R.color.white_bg));
				weekRank.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				weekRank.setBackgroundColor(getResources().getColor(R.color.white_bg));
				monthRank.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				monthRank.setBackgroundColor(getResources().getColor(R.color.white_bg));
				superRank.setTextColor(getResources().getColor(R.color.common_color_11));
				superRank.setBackgroundColor(getResources().getColor(R.color.public_selece_textcolor));
				break;

			default:
				break;
			}
			startCurrentIndex = position;
		} else if (typeBD == STATUS_RICH) {
			switch (position) {
			case 0:
				dayRank.setTextColor(getResources().getColor(R.color.common_color_11));
				dayRank.setBackgroundColor(getResources().getColor(R.color.public_selece_textcolor));
				weekRank.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				weekRank.setBackgroundColor(getResources().getColor(R.color.white_bg));
				monthRank.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				monthRank.setBackgroundColor(getResources().getColor(R.color.white_bg));
				superRank.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				superRank.setBackgroundColor(getResources().getColor(R.color.white_bg));
				break;
			case 1:
				dayRank.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				dayRank.setBackgroundColor(getResources().getColor(R.color.white_bg));
				weekRank.setTextColor(getResources().getColor(R.color.common_color_11));
				weekRank.setBackgroundColor(getResources().getColor(R.color.public_selece_textcolor));
				monthRank.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				monthRank.setBackgroundColor(getResources().getColor(R.color.white_bg));
				superRank.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				superRank.setBackgroundColor(getResources().getColor(R.color.white_bg));
				break;
			case 2:
				dayRank.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				dayRank.setBackgroundColor(getResources().getColor(R.color.white_bg));
				weekRank.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				weekRank.setBackgroundColor(getResources().getColor(R.color.white_bg));
				monthRank.setTextColor(getResources().getColor(R.color.common_color_11));
				monthRank.setBackgroundColor(getResources().getColor(R.color.public_selece_textcolor));
				superRank.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				superRank.setBackgroundColor(getResources().getColor(R.color.white_bg));
				break;
			case 3:
				dayRank.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				dayRank.setBackgroundColor(getResources().getColor(R.color.white_bg));
				weekRank.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				weekRank.setBackgroundColor(getResources().getColor(R.color.white_bg));
				monthRank.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				monthRank.setBackgroundColor(getResources().getColor(R.color.white_bg));
				superRank.setTextColor(getResources().getColor(R.color.common_color_11));
				superRank.setBackgroundColor(getResources().getColor(R.color.public_selece_textcolor));
				break;
			default:
				break;
			}
			richCurrentIndex = position;
		} else {
			switch (position) {
			case 0:
				dayRank.setTextColor(getResources().getColor(R.color.common_color_11));
				dayRank.setBackgroundColor(getResources().getColor(R.color.public_selece_textcolor));
				weekRank.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				weekRank.setBackgroundColor(getResources().getColor(R.color.white_bg));
				break;
			case 1:
				dayRank.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				dayRank.setBackgroundColor(getResources().getColor(R.color.white_bg));
				weekRank.setTextColor(getResources().getColor(R.color.common_color_11));
				weekRank.setBackgroundColor(getResources().getColor(R.color.public_selece_textcolor));
				break;
			}
			giftCurrentIndex = position;
		}
	}

	/**
	 * 筛选弹窗监听
	 */
	public void initPopWindowListenner() {
		selectText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click while the popup is showing dismisses it, and a click while it is hidden
				// opens it, so the button toggles the popup.
				if (popupWindow == null) {
					return;
				}
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					// Drops the popup below the title button, shifted 30 pixels down.
					popupWindow.showAsDropDown(selectText, 0, 30);
				}
			}
		});
	}

	/**
	 * 获取排行榜数据
	 * 
	 * @param id
	 */
	private void getRankData(final String id) {
		NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		String url;
		// The id picks the endpoint: "0" for star, "1" for rich and anything else for the gift
		// one. The gift board itself loads through getGiftRankData.
		if (id.equals("0")) {// 星光榜
			url = "http://api.liveshow.example/rank/getartistrank";
		} else if (id.equals("1")) {// 富豪榜
			url = "http://api.liveshow.example/rank/getrichrank";
		} else {
			url = "http://api.liveshow.example/rank/getgiftrank";// 礼物榜
		}
		client.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// On failure the spinner is hidden and a timeout toast is shown whatever the
				// cause. The beans and views keep their previous content, and for the rich board
				// firstRich stays true, so the next selection retries.
				loadingView.setVisibility(View.GONE);
				Utils.MakeToast("网络连接超时");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				loadingView.setVisibility(View.GONE);
				try {
					if (response != null) {
						// Any parse error, such as a missing data object or a period value that is
						// not an array, lands in the catch below, which only prints the trace. By
						// then the loading view is already hidden.
						JSONObject json = new JSONObject(response);
						JSONObject data = json.getJSONObject("data");
						if (data != null) {
							ArrayList<Anchor> dayDatas = new ArrayList<Anchor>();
							ArrayList<Anchor> weekDatas = new ArrayList<Anchor>();
							ArrayList<Anchor> monthDatas = new ArrayList<Anchor>();
							ArrayList<Anchor> SuperDatas = new ArrayList<Anchor>();
							JSONArray day;
							// Keys "1" to "4" hold the day, week, month and total lists. A missing
							// key leaves that list empty, so its page then shows no heads and an
							// empty list instead of old data.
							if (data.has("1")) {
								day = data.getJSONArray("1");
								for (int i = 0; i < day.length(); i++) {
									JSONObject object = day.getJSONObject(i);
									Anchor anchor = ParseRankData(object);
									dayDatas.add(anchor);
								}
							}
							JSONArray week;
							if (data.has("2")) {
								week = data.getJSONArray("2");
								for (int i = 0; i < week.length(); i++) {
									JSONObject object = week.getJSONObject(i);
									Anchor anchor = ParseRankData(object);
									weekDatas.add(anchor);
								}
							}
							JSONArray month;
							if (data.has("3")) {
								month = data.getJSONArray("3");
								for (int i = 0; i < month.length(); i++) {
									JSONObject object = month.getJSONObject(i);
									Anchor anchor = ParseRankData(object);
									monthDatas.add(anchor);
								}
							}
							JSONArray Super;
							if (data.has("4")) {
								Super = data.getJSONArray("4");
								for (int i = 0; i < Super.length(); i++) {
									JSONObject object = Super.getJSONObject(i);
									Anchor anchor = ParseRankData(object);
									SuperDatas.add(anchor);
								}
							}
							// The four lists replace the bean's lists and every period page is
							// rebound, passing RankAdapter a flag of true for the star board. The
							// rich branch below passes false.
							if (id.equals("0")) {
								starBean.setDayRank(dayDatas);
								starBean.setWeekRank(weekDatas);
								starBean.setMonthRank(monthDatas);
								starBean.setSuperRank(SuperDatas);
								dayTopThree.setVisibility(View.VISIBLE);
								// 日榜界面
								setTopThreeData(starBean.getDayRank(), dayTwoHead, dayTwoName, dayTwoMoney, dayOneHead, dayOneName, dayOneMoney, dayThreeHead, dayThreeName, dayThreeMoney, day_rank_two_ll, day_rank_one_ll, day_rank_three_ll);
								RankAdapter dayAdapter = new RankAdapter(getActivity(), starBean.getDayRank(), true);
								dayListView.setAdapter(dayAdapter);
								// 周榜界面
								weekTopThree.setVisibility(View.VISIBLE);
								setTopThreeData(starBean.getWeekRank(), weekTwoHead, weekTwoName, weekTwoMoney, weekOneHead, weekOneName, weekOneMoney, weekThreeHead, weekThreeName, weekThreeMoney, week_rank_two_ll, week_rank_one_ll, week_rank_three_ll);
								RankAdapter weekAdapter = new RankAdapter(getActivity(), starBean.getWeekRank(), true);
								weekListView.setAdapter(weekAdapter);
								// 月榜界面
								monthTopThree.setVisibility(View.VISIBLE);
								setTopThreeData(starBean.getMonthRank(), monthTwoHead, monthTwoName, monthTwoMoney, monthOneHead, monthOneName, monthOneMoney, monthThreeHead, monthThreeName, monthThreeMoney, month_rank_two_ll, month_rank_one_ll, month_rank_three_ll);
								RankAdapter monthAdapter = new RankAdapter(getActivity(), starBean.getMonthRank(), true);
								monthListView.setAdapter(monthAdapter);
								// 总榜界面
								superTopThree.setVisibility(View.VISIBLE);
								setTopThreeData(starBean.getSuperRank(), superTwoHead, superTwoName, superTwoMoney, superOneHead, superOneName, superOneMoney, superThreeHead, superThreeName, superThreeMoney, super_rank_two_ll, super_rank_one_ll, super_rank_three_ll);
								RankAdapter superAdapter = new RankAdapter(getActivity(), starBean.getSuperRank(), true);
								superListView.setAdapter(superAdapter);
								// setStartData(0) rebinds the pages once more and switches the
								// title, tabs and boardStatus to the star board, with its saved
								// tab.
								firstStart = false;// 星光榜已加载
								setStartData(0);
							}
							// The rich board's first load reaches this branch only through
							// setRichData, which has already set boardStatus, currentPosition and the
							// title.
							if (id.equals("1")) {
								richBean.setDayRank(dayDatas);
								richBean.setWeekRank(weekDatas);
								richBean.setMonthRank(monthDatas);
								richBean.setSuperRank(SuperDatas);
								dayTopThree.setVisibility(View.VISIBLE);// 日榜界面
								setTopThreeData(richBean.getDayRank(), dayTwoHead, dayTwoName, dayTwoMoney, dayOneHead, dayOneName, dayOneMoney, dayThreeHead, dayThreeName, dayThreeMoney, day_rank_two_ll, day_rank_one_ll, day_rank_three_ll);
								RankAdapter dayAdapter = new RankAdapter(getActivity(), richBean.getDayRank(), false);
								dayListView.setAdapter(dayAdapter);

								weekTopThree.setVisibility(View.VISIBLE);// 周榜界面
								setTopThreeData(richBean.getWeekRank(), weekTwoHead, weekTwoName, weekTwoMoney, weekOneHead, weekOneName, weekOneMoney, weekThreeHead, weekThreeName, weekThreeMoney, week_rank_two_ll, week_rank_one_ll, week_rank_three_ll);
								RankAdapter weekAdapter = new RankAdapter(getActivity(), richBean.getWeekRank(), false);
								weekListView.setAdapter(weekAdapter);

								monthTopThree.setVisibility(View.VISIBLE);// 月榜界面
								setTopThreeData(richBean.getMonthRank(), monthTwoHead, monthTwoName, monthTwoMoney, monthOneHead, monthOneName, monthOneMoney, monthThreeHead, monthThreeName, monthThreeMoney, month_rank_two_ll, month_rank_one_ll, month_rank_three_ll);
								RankAdapter monthAdapter = new RankAdapter(getActivity(), richBean.getMonthRank(), false);
								monthListView.setAdapter(monthAdapter);

								superTopThree.setVisibility(View.VISIBLE);// 总榜界面
								setTopThreeData(richBean.getSuperRank(), superTwoHead, superTwoName, superTwoMoney, superOneHead, superOneName, superOneMoney, superThreeHead, superThreeName, superThreeMoney, super_rank_two_ll, super_rank_one_ll, super_rank_three_ll);
								RankAdapter superAdapter = new RankAdapter(getActivity(), richBean.getSuperRank(), false);
								superListView.setAdapter(superAdapter);
								firstRich = false;
							}
						} else {
							Utils.MakeToast(json.getString("message"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				// onStart shows the loading overlay before the request is sent, and both onSuccess
				// and onFailure hide it again.
				loadingView.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * 获取礼物榜数据
	 * 
	 * @param id
	 */
	private void getGiftRankData(final String id) {
		NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		String url = "http://api.liveshow.example/rank/getgiftrank";
		client.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				loadingView.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				loadingView.setVisibility(View.GONE);
				try {
					if (response != null) {
						JSONObject json = new JSONObject(response);
						JSONObject data = json.getJSONObject("data");
						if (data != null) {
							// Each gift entry copies nickname, wealthlevel, giftnum, giftname and
							// value into a Gift. Its icon address is built by appending the gid to
							// a fixed path and adding .png.
							if (data.has("2")) {// 上期
								JSONArray dayDatas2 = data.getJSONArray("2");
								prviousData.clear();
								for (int i = 0; i < dayDatas2.length(); i++) {
									JSONObject object = dayDatas2.getJSONObject(i);
									Gift gift = new Gift();
									gift.setIconUrl("http://img.img.liveshow.example/resource/mobile/image/gift/mgift" + object.optString("gid") + ".png");
									gift.setReceiveName(object.optString("nickname"));
									gift.setCredit(object.optString("wealthlevel"));
									gift.setGiftCount(object.optString("giftnum"));
									gift.setGiftName(object.optString("giftname"));
									gift.setValuse(object.optString("value"));
									prviousData.add(gift);
								}
							}
							if (data.has("1")) {// 本期
								JSONArray dayDatas1 = data.getJSONArray("1");
								currentData.clear();
								for (int i = 0; i < dayDatas1.length(); i++) {
									JSONObject object = dayDatas1.getJSONObject(i);
									Gift gift = new Gift();
									gift.setIconUrl("http://img.img.liveshow.example/resource/mobile/image/gift/mgift" + object.optString("gid") + ".png");
									gift.setReceiveName(object.optString("nickname"));
									gift.setCredit(object.optString("wealthlevel"));
									gift.setGiftCount(object.optString("giftnum"));
									gift.setGiftName(object.optString("giftname"));
									gift.setValuse(object.optString("value"));
									currentData.add(gift);
								}
							}
							// 填充本期界面
							currentTopThree.setVisibility(View.VISIBLE);
							setTopThreeGiftData(currentData, currentTwoHead, currentTwoName, currentTwoMoney, currentOneHead, currentOneName, currentOneMoney, currentThreeHead, currentThreeName, currentThreeMoney, current_rank_two_ll, current_rank_one_ll, current_rank_three_ll);
							GiftRankAdapter giftRankAdapter = new GiftRankAdapter(getActivity(), currentData);
							currentListView.setAdapter(giftRankAdapter);
							// 填充上期界面
							priviousTopThree.setVisibility(View.VISIBLE);
							setTopThreeGiftData(prviousData, priviousTwoHead, priviousTwoName, priviousTwoMoney, priviousOneHead, priviousOneName, priviousOneMoney, priviousThreeHead, priviousThreeName, priviousThreeMoney, privious_rank_two_ll, privious_rank_one_ll, privious_rank_three_ll);
							GiftRankAdapter adapter2 = new GiftRankAdapter(getActivity(), prviousData);
							priviousListView.setAdapter(adapter2);
							// firstGift is cleared only after both pages are bound, so a failed or
							// throwing response makes setGiftData fetch again next time. A failure
							// here only hides the spinner and shows no toast.
							firstGift = false;
						} else {
							Utils.MakeToast(json.getString("msg"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				loadingView.setVisibility(View.VISIBLE);
			}

		});
	}

	/**
	 * 解析头部数据
	 * 
	 * @param object
	 * @return
	 */
	public Anchor ParseRankData(JSONObject object) {
		try {
			Anchor anchor = new Anchor();
			anchor.setNickName(object.optString("nickname"));
			// The room ID is set here from rid or "0", and set again below with optString's "0"
			// default, so the later call decides the stored value. creditlevel and accountid also
			// fall back to "0", while the other fields fall back to optString's empty string.
			anchor.setRoomId(object.has("rid") ? object.getString("rid") : "0");
			anchor.setCredit(object.has("creditlevel") ? object.optString("creditlevel") : "0");
			anchor.setUserNum(object.has("accountid") ? object.optString("accountid") : "0");
			anchor.setAvatar120(object.optString("headimage120"));
			anchor.setWeath(object.optString("wealthlevel"));
			anchor.setTotal(object.optString("value"));
			anchor.setRoomId(object.optString("rid", "0"));
			anchor.setIsPlay(object.optString("status"));
			anchor.setDetail(object.optString("describle"));
			anchor.setUid(object.optString("uid"));
			anchor.setPublicnotice(object.optString("publicnotice"));
			return anchor;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only when a JSONException is thrown above. The trace is printed and null is
		// returned in place of an Anchor.
		return null;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Reports the page end under the same label used in onResume, so each visible period is
		// recorded as a start and end pair.
		StatisticsUtil.onPageEnd("排行榜");
	}

	@Override
	public void onResume() {
		super.onResume();
		StatisticsUtil.onPageStart("排行榜");

	}

	/**
	 * 初始化弹窗
	 */
	private void initPopWindow() {
		// Built once from onCreateView. The popup lists titleStrings through RankPopAdapter, so
		// rows 0 to 2 match the star, rich and gift boards.
		View view = getActivity().getLayoutInflater().inflate(R.layout.rank_poplayout, null);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		// A non-null background, together with outside touch and focus, lets a tap outside the
		// window or the back key dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popListView = (ListView) view.findViewById(R.id.rank_pop_listview);
		popAdapter = new RankPopAdapter(getActivity(), titleStrings);
		popListView.setAdapter(popAdapter);
		popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// currentPosition must be written before the setXData call, because
				// setTopThreeData reads it to choose between room ID and user number. The popup is
				// dismissed only after the board has been switched.
				currentPosition = position;
				switch (position) {
				case 0:
					setStartData(position);
					break;
				case 1:
					setRichData(position);
					break;
				case 2:
					setGiftData(position);
					break;
				}
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * 设置星光榜界面数据
	 * 
	 * @param currentPosition
	 */
	private void setStartData(int currentPosition) {
		// Order matters here. boardStatus is set only after the views are rebound, and before
		// changeTitlePosition and setCurrentItem, which both read it. setCurrentItem reads it
		// through onPageSelected.
		changeText(currentPosition);
		changeLayout(currentPosition);
		// Puts the period adapter back in case the gift board replaced it.
		rankPager.setAdapter(rankAdapter);
		setTopThreeData(starBean.getDayRank(), dayTwoHead, dayTwoName, dayTwoMoney, dayOneHead, dayOneName, dayOneMoney, dayThreeHead, dayThreeName, dayThreeMoney, day_rank_two_ll, day_rank_one_ll, day_rank_three_ll);
		RankAdapter dayAdapter = new RankAdapter(getActivity(), starBean.getDayRank(), true);
		dayListView.setAdapter(dayAdapter);
		setTopThreeData(starBean.getWeekRank(), weekTwoHead, weekTwoName, weekTwoMoney, weekOneHead, weekOneName, weekOneMoney, weekThreeHead, weekThreeName, weekThreeMoney, week_rank_two_ll, week_rank_one_ll, week_rank_three_ll);
		RankAdapter weekAdapter = new RankAdapter(getActivity(), starBean.getWeekRank(), true);
		weekListView.setAdapter(weekAdapter);
		setTopThreeData(starBean.getMonthRank(), monthTwoHead, monthTwoName, monthTwoMoney, monthOneHead, monthOneName, monthOneMoney, monthThreeHead, monthThreeName, monthThreeMoney, month_rank_two_ll, month_rank_one_ll, month_rank_three_ll);
		RankAdapter monthAdapter = new RankAdapter(getActivity(), starBean.getMonthRank(), true);
		monthListView.setAdapter(monthAdapter);
		setTopThreeData(starBean.getSuperRank(), superTwoHead, superTwoName, superTwoMoney, superOneHead, superOneName, superOneMoney, superThreeHead, superThreeName, superThreeMoney, super_rank_two_ll, super_rank_one_ll, super_rank_three_ll);
		RankAdapter superAdapter = new RankAdapter(getActivity(), starBean.getSuperRank(), true);
		superListView.setAdapter(superAdapter);
		boardStatus = STATUS_START;// 表示当前是星光榜状态
		// Restores this board's saved tab and copies it into tabStatus.
		changeTitlePosition(tabStatus, startCurrentIndex);
		rankPager.setCurrentItem(startCurrentIndex);
	}

	/**
	 * 设置富豪榜界面数据
	 * 
	 * @param currentPosition
	 */
	private void setRichData(int currentPosition) {
		changeText(currentPosition);
		changeLayout(currentPosition);
		rankPager.setAdapter(rankAdapter);
		// On first selection the data arrives asynchronously. This method sets boardStatus and the
		// tab at once, and the rich branch of getRankData fills the pages when the response comes,
		// reading currentPosition 1 to write user numbers. Until then the period pages still show
		// the star data bound earlier.
		if (firstRich) {
			getRankData("1");
		} else {
			setTopThreeData(richBean.getDayRank(), dayTwoHead, dayTwoName, dayTwoMoney, dayOneHead, dayOneName, dayOneMoney, dayThreeHead, dayThreeName, dayThreeMoney, day_rank_two_ll, day_rank_one_ll, day_rank_three_ll);
			RankAdapter dayAdapter = new RankAdapter(getActivity(), richBean.getDayRank(), false);
			dayListView.setAdapter(dayAdapter);

			setTopThreeData(richBean.getWeekRank(), weekTwoHead, weekTwoName, weekTwoMoney, weekOneHead, weekOneName, weekOneMoney, weekThreeHead, weekThreeName, weekThreeMoney, week_rank_two_ll, week_rank_one_ll, week_rank_three_ll);
			RankAdapter weekAdapter = new RankAdapter(getActivity(), richBean.getWeekRank(), false);
			weekListView.setAdapter(weekAdapter);

			setTopThreeData(richBean.getMonthRank(), monthTwoHead, monthTwoName, monthTwoMoney, monthOneHead, monthOneName, monthOneMoney, monthThreeHead, monthThreeName, monthThreeMoney, month_rank_two_ll, month_rank_one_ll, month_rank_three_ll);
			RankAdapter monthAdapter = new RankAdapter(getActivity(), richBean.getMonthRank(), false);
			monthListView.setAdapter(monthAdapter);

			setTopThreeData(richBean.getSuperRank(), superTwoHead, superTwoName, superTwoMoney, superOneHead, superOneName, superOneMoney, superThreeHead, superThreeName, superThreeMoney, super_rank_two_ll, super_rank_one_ll, super_rank_three_ll);
			RankAdapter superAdapter = new RankAdapter(getActivity(), richBean.getSuperRank(), false);
			superListView.setAdapter(superAdapter);
		}
		boardStatus = STATUS_RICH;// 表示当前已经点击富豪榜了
		changeTitlePosition(tabStatus, richCurrentIndex);
		rankPager.setCurrentItem(richCurrentIndex);
	}

	/**
	 * 设置礼物榜界面数据
	 * 
	 * @param currentPosition
	 */
	private void setGiftData(int currentPosition) {
		changeText(currentPosition);
		changeLayout(currentPosition);
		// As with the rich board, the first request is asynchronous. The pager is switched to the
		// gift pages below before the data arrives, and getGiftRankData binds them when it comes.
		if (firstGift) {
			getGiftRankData("3");
		} else {
			currentTopThree.setVisibility(View.VISIBLE);
			setTopThreeGiftData(currentData, currentTwoHead, currentTwoName, currentTwoMoney, currentOneHead, currentOneName, currentOneMoney, currentThreeHead, currentThreeName, currentThreeMoney, current_rank_two_ll, current_rank_one_ll, current_rank_three_ll);
			GiftRankAdapter giftRankAdapter = new GiftRankAdapter(getActivity(), currentData);
			currentListView.setAdapter(giftRankAdapter);
			priviousTopThree.setVisibility(View.VISIBLE);
			setTopThreeGiftData(prviousData, priviousTwoHead, priviousTwoName, priviousTwoMoney, priviousOneHead, priviousOneName, priviousOneMoney, priviousThreeHead, priviousThreeName, priviousThreeMoney, privious_rank_two_ll, privious_rank_one_ll, privious_rank_three_ll);
			GiftRankAdapter adapter2 = new GiftRankAdapter(getActivity(), prviousData);
			priviousListView.setAdapter(adapter2);
		}
		// A new two-page adapter is made on every visit, while the period adapter stays in
		// rankAdapter for the other boards.
		giftRanksAdapter = new RanksAdapter(giftPages, issueTitles);// 初始化礼物榜
		rankPager.setAdapter(giftRanksAdapter);
		boardStatus = STATUS_GIFT;
		changeTitlePosition(tabStatus, giftCurrentIndex);
		rankPager.setCurrentItem(giftCurrentIndex);
	}

	/**
	 * 改变标题名字时候对应改变title位置
	 * 
	 * @param position
	 *            哪个标题按钮具体是第几个
	 * @param currentIndex
	 *            改变切换位置中的currentIndex变量
	 */
	@SuppressWarnings("deprecation")
	private void changeTitlePosition(int position, int currentIndex) {
		// currentIndex decides the highlighted tab, and it also becomes tabStatus at the end.
		if (boardStatus == STATUS_GIFT) {
			switch (currentIndex) {
			case 0:
				dayRank.setTextColor(getResources().getColor(R.color.common_color_11));
				dayRank.setBackgroundColor(getResources().getColor(R.color.public_selece_textcolor));
				weekRank.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				weekRank.setBackgroundColor(getResources().getColor(R.color.white_bg));
				break;
			case 1:
				dayRank.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				dayRank.setBackgroundColor(getResources().getColor(R.color.white_bg));
				weekRank.setTextColor(getResources().getColor(R.color.common_color_11));
				weekRank.setBackgroundColor(getResources().getColor(R.color.public_selece_textcolor));
				break;
			}
		} else {
			// The star and rich boards share the four-tab highlight. Only boardStatus chooses
			// between the two-tab and four-tab form, so callers must set it before calling this
			// method.
			switch (currentIndex) {
			case 0:
				dayRank.setTextColor(getResources().getColor(R.color.common_color_11));
				dayRank.setBackgroundColor(getResources().getColor(R.color.public_selece_textcolor));
				weekRank.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				weekRank.setBackgroundColor(getResources().getColor(R.color.white_bg));
				monthRank.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				monthRank.setBackgroundColor(getResources().getColor(R.color.white_bg));
				superRank.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				superRank.setBackgroundColor(getResources().getColor(R.color.white_bg));
				break;
			case 1:
				dayRank.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				dayRank.setBackgroundColor(getResources().getColor(R.color.white_bg));
				weekRank.setTextColor(getResources().getColor(R.color.common_color_11));
				weekRank.setBackgroundColor(getResources().getColor(R.color.public_selece_textcolor));
				monthRank.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				monthRank.setBackgroundColor(getResources().getColor(R.color.white_bg));
				superRank.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				superRank.setBackgroundColor(getResources().getColor(R.color.white_bg));
				break;
			case 2:
				dayRank.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				dayRank.setBackgroundColor(getResources().getColor(R.color.white_bg));
				weekRank.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				weekRank.setBackgroundColor(getResources().getColor(R.color.white_bg));
				monthRank.setTextColor(getResources().getColor(R.color.common_color_11));
				monthRank.setBackgroundColor(getResources().getColor(R.color.public_selece_textcolor));
				superRank.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				superRank.setBackgroundColor(getResources().getColor(R.color.white_bg));
				break;
			case 3:
				dayRank.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				dayRank.setBackgroundColor(getResources().getColor(R.color.white_bg));
				weekRank.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				weekRank.setBackgroundColor(getResources().getColor(R.color.white_bg));
				monthRank.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				monthRank.setBackgroundColor(getResources().getColor(R.color.white_bg));
				superRank.setTextColor(getResources().getColor(R.color.common_color_11));
				superRank.setBackgroundColor(getResources().getColor(R.color.white_bg));
				break;
			}
		}
		// tabStatus follows the restored tab, so jumpLiveRoom reads the right period list.
		tabStatus = currentIndex;
	}

	/**
	 * 当页面切换成功之后，对应改变布局
	 * 
	 * @param currentPosition
	 */
	private void changeLayout(int currentPosition) {
		// Positions 0 and 1 show all four tabs and both dividers with period names. Position 2
		// hides the month and total tabs and both dividers, and renames the first two tabs for the
		// current and previous issue. Because the same tab views serve every board, cases 0 and 1
		// must restore everything case 2 hides.
		switch (currentPosition) {
		case 0:
			dayRank.setVisibility(View.VISIBLE);
			weekRank.setVisibility(View.VISIBLE);
			monthRank.setVisibility(View.VISIBLE);
			superRank.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
			line3.setVisibility(View.VISIBLE);
			dayRank.setText("日榜");
			weekRank.setText("周榜");
			break;
		case 1:
			dayRank.setVisibility(View.VISIBLE);
			weekRank.setVisibility(View.VISIBLE);
			monthRank.setVisibility(View.VISIBLE);
			superRank.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
			line3.setVisibility(View.VISIBLE);
			dayRank.setText("日榜");
			weekRank.setText("周榜");
			break;
		case 2:
			monthRank.setVisibility(View.GONE);
			superRank.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			line3.setVisibility(View.GONE);
			dayRank.setText("本期");
			weekRank.setText("上期");
			break;
		}
	}

	/**
	 * 切换标题文本
	 * 
	 * @param currentPosition
	 */
	private void changeText(int currentPosition) {
		if (selectText == null) {
			return;
		}
		// Maps the popup row onto its title. A value outside 0 to 2 leaves the text as it was.
		switch (currentPosition) {
		case 0:
			selectText.setText(titleStrings[0]);
			break;
		case 1:
			selectText.setText(titleStrings[1]);
			break;
		case 2:
			selectText.setText(titleStrings[2]);
			break;
		}
	}

	/**
	 * 弹窗列表的适配
	 */
	class RankPopAdapter extends BaseAdapter {
		Context context;
		String[] strings;

		/**
		 * Keeps the array it was given, and getCount and getView read it directly, so the rows
		 * follow titleStrings in order.
		 */
		public RankPopAdapter(Context context, String[] strings) {
			this.context = context;
			this.strings = strings;
		}

		@Override
		public int getCount() {
			return strings.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns no item, so the popup's click handler works from the click position rather
			// than the adapter's data.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextHolder holder;
			// Recycles rows. A row is inflated and its TextView cached in a TextHolder tag only
			// when no convertView is offered; otherwise the cached holder is reused and only the
			// text changes.
			if (convertView == null) {
				holder = new TextHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.rank_popitem, null);
				holder.textView = (TextView) convertView.findViewById(R.id.rank_poptext);
				convertView.setTag(holder);
			} else {
				holder = (TextHolder) convertView.getTag();
			}
			holder.textView.setText(strings[position]);// 对数据进行赋值
			return convertView;
		}

		class TextHolder {
			TextView textView;
		}
	}

	/**
	 * 排行榜适配器
	 */
	class RanksAdapter extends PagerAdapter {
		/**
		 * 这里定义了一个泛型的成员变量，指向即将显示到界面上的自定义视图
		 */
		private List<RelativeLayout> page;
		private String[] title;

		public RanksAdapter(List<RelativeLayout> page, String[] title) {
			this.page = page;
			this.title = title;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Needs the title array to be at least as long as the page list. Both pairings built
			// in this class match: four with four and two with two.
			return title[position];
		}

		/**
		 * 获取页卡个数
		 */
		@Override
		public int getCount() {
			return page.size();// 排行榜切换页卡的数量
		}

		/**
		 * 作用是解绑对应的位置的子视图布局
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(page.get(position));// 从顶级布局中删除该子视图布局
		}

		/**
		 * 实例化对应的子视图布局
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same RelativeLayout instance is added to the container and returned as the page
			// key, so isViewFromObject can compare by identity. Because page views are reused,
			// destroyItem must remove a page before it can be added again.
			container.addView(page.get(position));// 将子视图添加到顶级布局中
			return page.get(position);// 返回对应的子视图布局
		}

		/**
		 * 视图与instantiateItem返回的对象相同时即视为关联关系
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}

	@Override
	public void onClick(View v) {
		// Head views of all four period pages share the same ids, so one branch serves every page.
		// The period comes from tabStatus in jumpLiveRoom.
		if (v.getId() == R.id.title_back) {
			// Reachable only when initViews has made the back button visible and given it this
			// listener.
			if (getActivity() != null) {
				getActivity().finish();
			}
		} else if (v.getId() == R.id.rank_button01) {
			// Tab buttons only move the pager. onPageSelected then updates the highlight, saved
			// index and tabStatus for the current board.
			rankPager.setCurrentItem(0);
		} else if (v.getId() == R.id.rank_button02) {
			rankPager.setCurrentItem(1);
		} else if (v.getId() == R.id.rank_button03) {
			rankPager.setCurrentItem(2);
		} else if (v.getId() == R.id.rank_button04) {
			rankPager.setCurrentItem(3);
		} else if (v.getId() == R.id.rank_two_head) {// 二号位置
			// Head ids are shared by all period pages, and so by both star and rich data.
			// jumpLiveRoom returns early on the rich and gift boards.
			jumpLiveRoom(TWO);
		} else if (v.getId() == R.id.rank_one_head) {// 一号位置
			jumpLiveRoom(ONE);
		} else if (v.getId() == R.id.rank_three_head) {// 三号位置
			jumpLiveRoom(THREE);
		}
	}

	/**
	 * 进入对应的直播间
	 * 
	 * @param currentPosition
	 *            直播间的位置
	 */
	private void jumpLiveRoom(int currentPosition) {
		if (boardStatus == STATUS_RICH || boardStatus == STATUS_GIFT) {
			return;
		}
		// tabStatus picks the list that matches the visible period page, and the head index picks
		// the entry. For example, tapping the second head on the month page with three entries
		// opens monthRank entry 1. With only one entry, the size check stops the jump.
		switch (tabStatus) {
		case STATUS_DAY:
			if (starBean.getDayRank() != null && starBean.getDayRank().size() != 0 && starBean.getDayRank().size() > currentPosition) {
				jump(starBean.getDayRank().get(currentPosition));
			}
			break;
		case STATUS_WEEK:
			if (starBean.getWeekRank() != null && starBean.getWeekRank().size() != 0 && starBean.getWeekRank().size() > currentPosition) {
				jump(starBean.getWeekRank().get(currentPosition));
			}
			break;
		case STATUS_MONTH:
			if (starBean.getMonthRank() != null && starBean.getMonthRank().size() != 0 && starBean.getMonthRank().size() > currentPosition) {
				jump(starBean.getMonthRank().get(currentPosition));
			}
			break;
		case STATUS_SUPER:
			if (starBean.getSuperRank() != null && starBean.getSuperRank().size() != 0 && starBean.getSuperRank().size() > currentPosition) {
				jump(starBean.getSuperRank().get(currentPosition));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 跳转到直播间
	 * 
	 * @param anchor
	 */
	private void jump(Anchor anchor) {
		// Stops when the fragment is detached, when the anchor is null, or when its uid fails
		// Utils.isNotEmptyString, so an entry without a uid opens no room.
		if (getActivity() == null || anchor == null || "null".equals(anchor) || !Utils.isNotEmptyString(anchor.getUid())) {
			return;
		}
		// RoomUtils.viewLiveRoomNoLogin decides whether viewing may go on. A false result ends the
		// jump here with nothing else done.
		if(!RoomUtils.viewLiveRoomNoLogin(getActivity())){
			return;
		}
		AnchorInfo mAnchor = new AnchorInfo();
		mAnchor.setRid(anchor.getRoomId());
		// Room status is 1 only when the isPlay text is exactly "1", and any other text gives 0.
		// The AnchorInfo is passed to Utils.enterMBliveRoom under the key mb_anchor, the same key
		// the list row clicks use.
		mAnchor.setStatus(anchor.getIsPlay().equals("1") ? 1 : 0);
		Bundle bundle = new Bundle();
		bundle.putSerializable("mb_anchor", mAnchor);
		Utils.enterMBliveRoom(getActivity(),bundle);
	}
}
