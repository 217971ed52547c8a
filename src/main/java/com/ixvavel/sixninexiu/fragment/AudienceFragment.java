/*
 * Shows a live room's online users and managers as two swipeable list pages under a tab indicator.
 * onCreateView inflates the layout once, and initViews builds the two lists, the indicator, the
 * pager and the pull-to-refresh and load-more handlers. onActivityCreated then reads the room
 * arguments and starts the first fetch. Each fetch through getViewerList updates roomUser and
 * roomManager, setListView drops stealth users and notifies the adapters, and refreshPage shows or
 * hides the shared empty view. Tapping a row opens an operation dialog whose codes depend on
 * whether the logged-in user is this room's artist.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.MBAudienceAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.MBUserBaseResult;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.LiveBaseInterface;
import com.ixvavel.sixninexiu.common.util.MBOperationManager;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrDefaultHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.ixvavel.sixninexiu.view.ColorFlipPagerTitleView;
import com.ixvavel.sixninexiu.view.magicindicator.FragmentContainerHelper;
import com.ixvavel.sixninexiu.view.magicindicator.MagicIndicator;
import com.ixvavel.sixninexiu.view.magicindicator.buildins.UIUtil;
import com.ixvavel.sixninexiu.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.ixvavel.sixninexiu.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.ixvavel.sixninexiu.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.ixvavel.sixninexiu.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.ixvavel.sixninexiu.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户列表页
 *
 */
@SuppressLint({"SimpleDateFormat"})
public class AudienceFragment extends BasePagerFragment implements View.OnClickListener {
  //资源
  private View view;
  //父activity
  private Activity activity;

  // Online users shown on page 0; this list instance is handed to audienceAdapter, which is
  // notified after every change.
  private List<UserBase> roomUser = new ArrayList();
  // Managers shown on page 1; it is replaced wholesale on each successful fetch.
  private List<UserBase> roomManager = new ArrayList();

  // Extra users passed in through the arguments; they are appended after each fetched page of
  // users.
  private List<UserBase> roomUserRobot;

  private MBAudienceAdapter managerAdapter;
  private MBAudienceAdapter audienceAdapter;

  private int ll_width = 0;

  /**
   * listview   没有数据的时候    显示没有用户的资源id
   */
  private LinearLayout ll_nodata;

  private MBOperationManager operationManager;


  private RoomInfo roomInfo;
  private AnchorInfo anchorInfo;

  //获取用户列表
  private boolean isLoading = true;
  // Page number sent with the next request. Pull-to-refresh resets it to 0, and a successful fetch
  // then sets it to 1 or increments it.
  private int pageNum = 0;// 获取用户列表页数

  private View loadingView;

  private String roomId;
  private Context mContext;
  private LiveBaseInterface fragment;

  private List<String> titles = new ArrayList<>();
  // The pager's page views in order: audience list at index 0, manager list at index 1. This order
  // must match titles and the cases in refreshPage.
  private List<View> mFragment = new ArrayList<>();
  private ViewStub mAudienceStub;
  private ViewPager mAudienceStubPager;

  private int roomType;

  private ArrayList<View> childViews;

  private int currentTab;
  private int num;

  private boolean isLandSpace = false;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }


  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The layout is inflated once and reused when the view is recreated, so the lists, adapters
    // and loaded data survive.
    if (view == null) {
      view = inflater.inflate(R.layout.mblive_audience_layout, null, false);
      initViews(view);
    }
    return view;
  }

  public void setLiveBaseInterface(LiveBaseInterface fragment, int roomType) {
    this.fragment = fragment;
    this.roomType = roomType;
  }

  @SuppressLint("HandlerLeak")
  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    initData();
  }

  private void initViews(View view) {
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Asks the parent not to intercept touches on this view. Returning false still lets the
        // event reach normal handling.
        view.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
      }
    });
    // Context and activity both come from the host activity here, which overrides anything set
    // earlier through setActivity.
    this.mContext = this.activity = getActivity();
    ll_audience = (LinearLayout) view.findViewById(R.id.ll_audience);
    ll_nodata = (LinearLayout) view.findViewById(R.id.mb_audience_nodata);
    loadingView = view.findViewById(R.id.loading_layout);

    // Both list containers are inflated without a parent; the pager adds them to its container in
    // instantiateItem.
    managerListView = (ListView) LayoutInflater.from(mContext).inflate(R.layout.mb_live_audience_listview, null);

    ptrClassicFrameLayout = (PtrClassicFrameLayout) LayoutInflater.from(mContext).inflate(R.layout.mb_live_audience_loadmore_listview, null);

    audienceListView = (ListView) ptrClassicFrameLayout.findViewById(R.id.audienceListView);

    // Tab order must match the mFragment order below.
    titles.clear();
    titles.add("在线用户");
    titles.add("管理员");

    mFragment.clear();

    mFragment.add(audienceListView);
    mFragment.add(managerListView);

    mAudienceStubPager = (ViewPager) view.findViewById(R.id.mblive_audience_pager);

    MagicIndicator indicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);

    CommonNavigator navigator = new CommonNavigator(getActivity());
    navigator.setAdjustMode(true);
    navigator.setAdapter(new CommonNavigatorAdapter() {
      @Override
      public int getCount() {
        return titles.size();
      }

      @Override
      public IPagerTitleView getTitleView(Context context, final int index) {
        ColorFlipPagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
        simplePagerTitleView.setTextSize(15);
        simplePagerTitleView.setPadding(45, 0, 55, 0);
        simplePagerTitleView.setNormalColor((getActivity().getResources().getColor(R.color.hall_tab_selece_textcolor)));
        simplePagerTitleView.setSelectedColor((getActivity().getResources().getColor(R.color.attention_list_live_red)));
        simplePagerTitleView.setText(titles.get(index));
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Tapping a tab moves the pager to that page, and the page-change listeners then
            // update the indicator and the empty view.
            mAudienceStubPager.setCurrentItem(index);
          }
        });
        return simplePagerTitleView;
      }

      @Override
      public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineWidth(UIUtil.dip2px(context, 16));
        indicator.setLineHeight(UIUtil.dip2px(context, 3));
        indicator.setRoundRadius(UIUtil.dip2px(context, 3));
        indicator.setColors(getActivity().getResources().getColor(R.color.public_selece_textcolor));
        return indicator;
      }
    });

    indicator.setNavigator(navigator);
    navigator.getTitleContainer().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
    final FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(indicator);
    fragmentContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
    fragmentContainerHelper.setDuration(300);
    // Forwards the selected position to the helper so the indicator animates. refreshPage is
    // skipped until the first successful load clears isLoading.
    mAudienceStubPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        fragmentContainerHelper.handlePageSelected(position);
        if (isLoading) {
          return;
        }
        refreshPage(position);
      }
    });
    // A limit of 2 keeps both list views attached while either page is shown.
    mAudienceStubPager.setOffscreenPageLimit(2);

    ptrClassicFrameLayout.setLoadMoreEnable(true);
    ptrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
      @Override
      public void loadMore() {
        // Load-more requests the current pageNum without clearing, so the results are appended to
        // roomUser.
        getViewerList(false);
      }
    });

    ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
        // Pull-to-refresh starts again from page 0 and passes true, so a successful response
        // clears roomUser first.
        pageNum = 0;
        getViewerList(true);
      }
    });

    // Must run after the lists exist, because it installs the pager adapter and the row click
    // listeners on them.
    setPagerData();

    // The landscape flag is read only here, so setIsLandspace has an effect only if it is called
    // before the view is created.
    operationManager = new MBOperationManager(isLandSpace);
    operationManager.setFragmentColseReceiver(true);
  }

  private void setPagerData() {
    mAudienceStubPager.setAdapter(new PagerAdapter() {
      private final String[] TITLES = {"在线用户", "管理员"};

      @Override
      public CharSequence getPageTitle(int position) {
        return TITLES[position];
      }

      @Override
      public int getCount() {
        return mFragment.size();
      }

      @Override
      public void destroyItem(ViewGroup container, int position, Object object) {
        // The pager object for a page is the view itself, so removal, insertion and
        // isViewFromObject all work by view identity.
        container.removeView(mFragment.get(position));
      }

      @Override
      public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mFragment.get(position));
        return mFragment.get(position);
      }

      @Override
      public boolean isViewFromObject(View view, Object object) {
        return view == object;
      }
    });

    // A second page-change listener that, like the first, refreshes the empty view only after the
    // first load.
    mAudienceStubPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        if (isLoading) {
          return;
        }
        refreshPage(position);
      }

      @Override
      public void onPageScrolled(int arg0, float arg1, int arg2) {
      }

      @Override
      public void onPageScrollStateChanged(int arg0) {
      }
    });

    audienceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

        // Ignores taps that the click throttle rejects.
        if (Utils.isNotClickable())
          return;
        // Rows outside roomUser are ignored; the clicked user is read from the adapter's list.
        if (position < roomUser.size()) {
          UserBase userBase = (UserBase) audienceAdapter.getmAudienceList().get(position);

          // Branches on whether the logged-in user is the room's artist. In that case a tap on the
          // artist shows the room dialog with roomInfo and anchorInfo, a tap on a user whose
          // identity is "3" uses code 8, and any other tap shows the user dialog.
          if (roomInfo != null && NsApp.mUserBase.getUid() == roomInfo.getArtistuid()) {
            if (roomInfo != null && roomInfo.getArtistuid() == userBase.getUid()) {
              operationManager.showOperationDialog((Activity) mContext, 1, 4, roomInfo, null, roomId, "", null, anchorInfo, null, fragment, roomType);
            } else if (userBase.getIdentity().equals("3")) {
              operationManager.showOperationDialog((Activity) mContext, 8, 4, roomInfo, null, roomId, "", null, anchorInfo, null, fragment, roomType);
            } else {
              operationManager.showOperationDialog((Activity) mContext, 1, 5, null, userBase, roomId, "", null, null, null, fragment, roomType);
            }
          } else {
            // Here the viewer is not the artist. A tap on the artist shows the room dialog, and
            // the first code is 2 if the viewer's manager level is above 0, otherwise 3.
            if (roomInfo != null && roomInfo.getArtistuid() == userBase.getUid()) {
              operationManager.showOperationDialog((Activity) mContext
                  , NsApp.mUserBase.getManagerLevel() > 0 ? 2 : 3
                  , 4, roomInfo, null, roomId, "", null, anchorInfo, null, fragment, roomType);
            } else if (TextUtils.equals(NsApp.mUserBase.getIdentity(), "3")) {
              operationManager.showOperationDialog((Activity) mContext, 8, 5, null, userBase, roomId, "", null, null, null, fragment, roomType);
            } else {
              operationManager.showOperationDialog((Activity) mContext
                  , NsApp.mUserBase.getManagerLevel() > 0 ? 2 : 3
                  , 5, null, userBase, roomId, "", null, null, null, fragment, roomType);
            }
          }

        }
      }
    });


    // Same dialog choice as for the audience list, but with no identity "3" branch.
    managerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        if (Utils.isNotClickable())
          return;
        if (position < roomManager.size()) {
          UserBase userBase = (UserBase) managerAdapter.getmAudienceList().get(position);

          if (roomInfo != null && NsApp.mUserBase.getUid() == roomInfo.getArtistuid()) {
            if (roomInfo != null && roomInfo.getArtistuid() == userBase.getUid()) {
              operationManager.showOperationDialog((Activity) mContext, 1, 4, roomInfo, null, roomId, "", null, anchorInfo, null, fragment, roomType);
            } else {
              operationManager.showOperationDialog((Activity) mContext, 1, 5, null, userBase, roomId, "", null, null, null, fragment, roomType);
            }
          } else {
            if (roomInfo != null && roomInfo.getArtistuid() == userBase.getUid()) {
              operationManager.showOperationDialog((Activity) mContext, NsApp.mUserBase.getManagerLevel() > 0 ? 2 : 3, 4, roomInfo, null, roomId, "", null, anchorInfo, null, fragment, roomType);
            } else {
              operationManager.showOperationDialog((Activity) mContext, NsApp.mUserBase.getManagerLevel() > 0 ? 2 : 3, 5, null, userBase, roomId, "", null, null, null, fragment, roomType);
            }
          }

        }

      }
    });


  }

  private void initData() {
    // The arguments must hold "roomInfo", "anchorInfo" and "roomUserRobot". If roomInfo is null,
    // roomId stays null and the request sends that.
    roomInfo = (RoomInfo) getArguments().getSerializable("roomInfo");
    if (roomInfo != null) {
      roomId = roomInfo.getRid() + "";
    }
    anchorInfo = (AnchorInfo) getArguments().getSerializable("anchorInfo");
    roomUserRobot = (ArrayList<UserBase>) getArguments().getSerializable("roomUserRobot");
    // The first fetch uses pageNum 0 and appends, so a success moves pageNum to 1.
    getViewerList(false);
  }

  private PtrClassicFrameLayout ptrClassicFrameLayout;
  private ListView audienceListView;
  private ListView managerListView;

  private LinearLayout ll_audience;

  /**
   * 获取观众列表
   */
  private void getViewerList(final boolean pullToRefresh) {
    // Uses the shared client instance with URL encoding turned off for this request.
    NSAsyncHttpClient httpClient = NSAsyncHttpClient.getInstance();
    httpClient.setURLEncodingEnabled(false);
    NSRequestParams params = new NSRequestParams();
    params.put("rid", roomId);
    params.put("os", "1");
    params.put("page", pageNum);
    httpClient.get("http://api.liveroom.example/v2/room_userlist/getUserList", params, new BaseJsonHttpResponseHandler<MBUserBaseResult>() {
      @Override
      public void onStart() {
        super.onStart();
      }

      @Override
      public void onSuccess(int arg0, Header[] arg1, String arg2, MBUserBaseResult result) {
        // Every success callback stops both spinners; passing true to loadMoreComplete keeps
        // load-more available.
        if (ptrClassicFrameLayout != null) {
          ptrClassicFrameLayout.refreshComplete();
          ptrClassicFrameLayout.loadMoreComplete(true);
        }
        // Data changes only for code 200 with a non-empty user list. An empty list calls
        // loadMoreComplete(false), and any other code leaves everything unchanged.
        if (result != null && result.getCode() == 200) {
          if (result.getData() != null && result.getData().getUser() != null && result.getData().getUser().size() > 0) {
            if (result.getData() != null && result.getData().getUser() != null) {
              // Example: a pull-to-refresh requests page 0, clears the list and sets pageNum to 1.
              // A later load-more requests page 1 and sets pageNum to 2.
              if (pullToRefresh) {//下拉刷新
                roomUser.clear();
                pageNum = 1;
              } else {
                pageNum++;
              }
              roomUser.addAll(result.getData().getUser());
              // The robot users are appended after every successful page, including refreshes.
              if (roomUserRobot != null) {
                roomUser.addAll(roomUserRobot);
              }
            }
            if (result.getData() != null && result.getData().getManager() != null) {
              roomManager.clear();
              roomManager.addAll(result.getData().getManager());
            }
            // The first successful load hides the loading view and clears isLoading, so page
            // switches update the empty view from then on. The current page is refreshed right
            // away.
            loadingView.setVisibility(View.GONE);
            isLoading = false;
            setListView();
            refreshPage(mAudienceStubPager.getCurrentItem());

          } else {
            ptrClassicFrameLayout.loadMoreComplete(false);
          }
        }
      }

      @Override
      public void onFailure(int arg0, Header[] arg1, Throwable arg2, String arg3, MBUserBaseResult result) {
        if (ptrClassicFrameLayout != null) {
          ptrClassicFrameLayout.refreshComplete();
          ptrClassicFrameLayout.loadMoreComplete(true);
        }
      }

      @Override
      protected MBUserBaseResult parseResponse(String rawJsonData, boolean isOldCache) throws Throwable {
        Gson gson = new GsonBuilder().create();
        MBUserBaseResult hallResult = null;
        try {
          hallResult = gson.fromJson(rawJsonData, MBUserBaseResult.class);
        } catch (JsonSyntaxException e) {
          e.printStackTrace();
        }
        return hallResult;
      }

    });
  }

  // Filters both lists in place, then binds the adapters the first time and notifies them on each
  // call.
  private void setListView() {

    if (roomUser.size() > 0) {
      for (int i = 0; i < roomUser.size(); i++) {
        UserBase userBase = (UserBase) roomUser.get(i);
        // A user is dropped if the stealth card or the stealth state equals 1.
        if (userBase.getStealthCard() == 1 || userBase.getStealthState() == 1) {
          roomUser.remove(i);
          // Steps back after a removal so the element that shifted into slot i is checked.
          // Example: for [A stealth, B], A is removed, i goes to -1, then the loop increment
          // checks B at 0.
          i--;
        }
      }
    }

    if (roomManager.size() > 0) {
      for (int i = 0; i < roomManager.size(); i++) {
        UserBase userBase = (UserBase) roomManager.get(i);
        if (userBase.getStealthCard() == 1 || userBase.getStealthState() == 1) {
          roomManager.remove(i);
          i--;
        }
      }
    }

    // Adapters are created once and bound to roomUser and roomManager themselves, so later
    // in-place changes need only notifyDataSetChanged.
    if (audienceAdapter == null) {
      audienceAdapter = new MBAudienceAdapter(mContext, roomUser, MBAudienceAdapter.USER);
      audienceListView.setAdapter(audienceAdapter);
    }
    if (managerAdapter == null) {
      managerAdapter = new MBAudienceAdapter(mContext, roomManager, MBAudienceAdapter.MANAGER);
      managerListView.setAdapter(managerAdapter);
    }

    audienceAdapter.notifyDataSetChanged();
    managerAdapter.notifyDataSetChanged();
  }

  @Override
  public void onDestroy() {
    NSLog.i("NSLocalBroadcastManager", "AudienceFragment   onDestroy()");
    // Sends the "action_closeing_fragment" action on destroy.
    AppBroadcastHelper.getInstance().sendBroadcast("action_closeing_fragment");
    super.onDestroy();
  }


  @Override
  public void onClick(View view) {
    // No view ids are handled; every click falls through to default.
    switch (view.getId()) {

      default:
        break;
    }
  }

  // initViews later overwrites both fields with getActivity().
  public void setActivity(Activity activity) {
    this.activity = activity;
    this.mContext = activity;
  }

  // Both pages share one empty view, shown when the list for the given position is empty.
  // Positions other than 0 and 1 leave it unchanged.
  private void refreshPage(final int position) {
    switch (position) {
      case 0://在线用户
        if (roomUser.isEmpty()) {
          ll_nodata.setVisibility(View.VISIBLE);
        } else {
          ll_nodata.setVisibility(View.GONE);
        }
        break;
      case 1://管理员
        if (roomManager.isEmpty()) {
          ll_nodata.setVisibility(View.VISIBLE);
        } else {
          ll_nodata.setVisibility(View.GONE);
        }
        break;
      default:
        break;
    }
  }

  public void setIsLandspace(boolean isLandSpace) {
    this.isLandSpace = isLandSpace;
  }
}
