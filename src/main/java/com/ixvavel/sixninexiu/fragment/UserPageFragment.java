/*
 * Shows one user's profile page inside a collapsing app bar. onCreateView reads "uid" from the
 * host activity's intent extras. It inflates and wires the layout once through initView, then
 * starts the profile and short-video requests. When the profile request returns code 200, the bean
 * is kept in userInfo and pushed by initViews into the header, the badge strip, the follow buttons
 * and the embedded UserPageInfoFragment. An AppBarLayout offset listener switches the header
 * between expanded, intermediate and collapsed looks. onClick routes taps to login, follow or
 * unfollow, friend requests, the fans and follow lists, or profile editing; it compares uid with
 * NsApp.mUserBase to tell the viewer's own page from someone else's.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.EditUserInfoActivity;
import com.ixvavel.sixninexiu.activity.RegisterActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.BadgeListAdapter;
import com.ixvavel.sixninexiu.adapter.UserCarListAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.MyPropsResult;
import com.ixvavel.sixninexiu.bean.UserPageInfoBean;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.MBOperationManager;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.StatusBarUtil;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixvavel.sixninexiu.lib.indicator.PagerSlidingTabStrip;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;
import com.ixvavel.sixninexiu.lib.view.widget.HorizontalListView;
import com.ixvavel.sixninexiu.view.ColorFlipPagerTitleView;
import com.ixvavel.sixninexiu.view.magicindicator.FragmentContainerHelper;
import com.ixvavel.sixninexiu.view.magicindicator.MagicIndicator;
import com.ixvavel.sixninexiu.view.magicindicator.buildins.UIUtil;
import com.ixvavel.sixninexiu.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.ixvavel.sixninexiu.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.ixvavel.sixninexiu.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.ixvavel.sixninexiu.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.ixvavel.sixninexiu.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.ixvavel.sixninexiu.view.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for a single user's home page; it is its own click listener, and each wired view is
 * told apart by its id in onClick.
 */
public class UserPageFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private ViewPager viewPager;
    private UserPageInfoFragment userPageInfoFragment;
    /**
     * Header text views, assigned in initView and filled in by initViews once the profile response
     * arrives.
     */
    private TextView user_nickname, user_attention, user_fans, beautiful_number, tv_id;
    private ImageView user_vip_icon, user_level_icon, iv_nodata, back_btn, backdrop;
    private CircularImageView user_icon;
    private TextView user_page_video, user_page_infomation, user_guard;
    private PagerSlidingTabStrip indicator;
    private DisplayImageOptions mOptions;
    private ListView car_list;
    private RelativeLayout ll_attention, ll_cancel_attention, ll_sendMsg, ll_add_friend;
    private FrameLayout fl_bottom_btns, fl_pending_video_icon;
    /**
     * Badge image URLs rebuilt from scratch by getBadgeUrls on every profile response; the same
     * list object is handed to BadgeListAdapter.
     */
    private List<String> badgeUrls = new ArrayList<String>();
    private HorizontalListView hlv_badge_list;
    /**
     * Regular badge ids are wrapped between this prefix and badgeEndUrl to form an image URL; task
     * badges already arrive as full URLs and skip this.
     */
    private String badgePreUrl = "https://img.img.liveshow.example/public/img/badge/";
    private String badgeEndUrl = "_B.png";
    /**
     * Stays null until the first profile response with code 200; the send-message click returns
     * early while it is null.
     */
    private UserPageInfoBean.UserBean userInfo;
    /**
     * Chooses in initView which of the add-friend and send-message buttons is visible, and onClick
     * checks it before allowing a message.
     */
    private Boolean isFriend = false;
    private TextView anchor_more, toolbar_title;
    /**
     * Set once in initView when a logged-in user's uid equals the page uid; it selects the edit or
     * "more" icon and what anchor_more does on click.
     */
    private boolean isSelf = false; // 是否是自己
    private MBOperationManager operationManager;
    /**
     * Pages backing the ViewPager adapter; initView clears it and adds only the info fragment.
     */
    private List<Fragment> mFragment = new ArrayList<Fragment>();
    private int mOffset = 0;
    private List<String> mDataList;
    /**
     * Page owner's id as a string; it is compared as text against NsApp.mUserBase.getUid() + ""
     * and parsed with Integer.parseInt in several click branches.
     */
    private String uid;
    private AppBarLayout appbar;
    /**
     * Starts as null, so the first offset callback always applies one of the three header looks
     * whatever the offset is.
     */
    private CollapsingToolbarLayoutState state;
    private Toolbar toolbar;
    private RelativeLayout rl_tab_root;
    private CollapsingToolbarLayout collapsing_toolbar;
    /**
     * The fl_root header container; its height and top padding are set in sttingHitght.
     */
    private View RuserInfo;

    /**
     * Appearance states of the collapsing header; remembering the current one lets the offset
     * listener reapply colours and icons only when the state changes, not on every scroll pixel.
     */
    private enum CollapsingToolbarLayoutState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only delegates; all setup happens in onCreateView, where the activity's extras are
        // available.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Repeats the own-page check from initView on each resume, so a login that happened while
        // away is reflected; when no user is logged in, the buttons keep whatever visibility they
        // last had. It relies on onCreateView having already assigned the two layouts.
        if (NsApp.mUserBase != null) {
            if (TextUtils.equals(uid, NsApp.mUserBase.getUid() + "")) {
                fl_bottom_btns.setVisibility(View.GONE);
                fl_pending_video_icon.setVisibility(View.GONE);
            } else {
                fl_bottom_btns.setVisibility(View.VISIBLE);
                fl_pending_video_icon.setVisibility(View.GONE);
            }
        }
        super.onResume();
    }

    @Override
    protected View inflate(LayoutInflater mInflater) {
        // Inflation is done in onCreateView below, which does not call the base class's version,
        // so this hook returns null.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The uid is read again on every onCreateView call, even when the cached view is reused
        // below.
        if (getActivity() != null) {
            Bundle bundle = getActivity().getIntent().getExtras();
            if (bundle != null) {
                uid = bundle.getString("uid");
                NSLog.e("uid = " + uid);
            }
        }
        // The root view is kept in a field, so later calls return the same tree without rebuilding
        // widgets or repeating the requests.
        if (view == null) {
            view = inflater.inflate(R.layout.user_homepage_fragment_layout, container, false);
            // Avatar options: RGB_565 uses two bytes per pixel instead of four; the same
            // placeholder is shown while loading, for an empty URI and on failure; decoded images
            // are cached on disk and downsampled by an integer factor.
            mOptions = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showStubImage(R.drawable.anthor_moren)
                    .showImageForEmptyUri(R.drawable.anthor_moren)
                    .showImageOnFail(R.drawable.anthor_moren)
                    .showImageOnLoading(R.drawable.anthor_moren).cacheOnDisc()
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
            // initView must run first, because initViews (called from the profile callback) writes
            // into the widget fields that it assigns.
            initView();
            getUserInfo();
            getUserVideo();
        }
        return view;
    }

    private void getUserVideo() {
        // Requests the first page (page 0) of type 1 short videos for this uid.
        NSAsyncHttpClient httpClient = NSAsyncHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("uid", uid);
        params.put("type", 1);
        params.put("page", 0);
        httpClient.get("https://api.liveshow.example/dynamic/videoshort/userIndex", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
            }
        });
    }

    private void getUserInfo() {
        // Fetches the full profile for uid; the data is applied only when the parsed result is
        // non-null and its code is 200.
        NSAsyncHttpClient httpClient = NSAsyncHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("uid", uid);
        httpClient.get("https://api.liveshow.example/im/getuserallinfo", params, new BaseJsonHttpResponseHandler<UserPageInfoBean>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, UserPageInfoBean resultInfo) {
                // A null result comes from parseResponse after a JSON syntax error, so a malformed
                // body leaves the page untouched.
                if (resultInfo != null) {
                    if (resultInfo.getCode() == 200) {
                        // Stored before initViews runs, so the send-message branch in onClick can
                        // go past its null check from this point on.
                        userInfo = resultInfo.getData();
                        initViews(resultInfo.getData());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String response, UserPageInfoBean resultInfo) {
            }

            @Override
            protected UserPageInfoBean parseResponse(String responseStr, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                UserPageInfoBean resultInfo = null;
                // Only JsonSyntaxException is caught and turned into a null result; any other
                // throwable propagates to the response handler.
                try {
                    resultInfo = gson.fromJson(responseStr, UserPageInfoBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return resultInfo;
            }
        });
    }

    /**
     * Copies one profile bean into the header, badge list, follow buttons and info tab.
     */
    private void initViews(UserPageInfoBean.UserBean userBean) {
        // The same portrait URL is loaded twice: into the round avatar through the universal image
        // loader with mOptions, and into the backdrop through Glide when the fragment is attached.
        NsApp.mImageLoader.displayImage(userBean.getPortrait(), user_icon, mOptions);
        if (getActivity() != null) {
            com.bumptech.glide.Glide.with(getActivity()).load(userBean.getPortrait()).into(backdrop);
        }
        user_nickname.setText(userBean.getNickname());
        // The wealth level is passed as a decimal string, for example 12 becomes "12".
        Utils.setUserLevelByInt("" + userBean.getWealthlevel(), user_level_icon);
        int vipIdDrawable = Utils.getVipIdDrawable(userBean.getVipid());
        // A result of 0 is treated as "no VIP drawable", and the VIP icon is hidden.
        if (vipIdDrawable == 0) {
            user_vip_icon.setVisibility(View.GONE);
        } else {
            user_vip_icon.setVisibility(View.VISIBLE);
            user_vip_icon.setImageResource(vipIdDrawable);
        }
        // The account number is shown only when its length is 3 to 7 inclusive: "12345" (5) is
        // shown, "12" (2) and "12345678" (8) are hidden.
        if (userBean.getAccountid().length() > 2 && userBean.getAccountid().length() <= 7) {
            beautiful_number.setVisibility(View.VISIBLE);
            beautiful_number.setText(userBean.getAccountid());
        } else {
            beautiful_number.setVisibility(View.GONE);
        }
        // A new adapter is set only when at least one badge URL was built; with no badges the
        // strip's adapter is left as it was.
        if (getBadgeUrls(userBean)) {
            BadgeListAdapter badgeListAdapter = new BadgeListAdapter(getActivity(), badgeUrls);
            hlv_badge_list.setAdapter(badgeListAdapter);
        }
        // Counts are shown with a fixed suffix: "粉丝" (fans) and "关注" (following).
        user_fans.setText(userBean.getFansNum() + " 粉丝");
        user_attention.setText(userBean.getFollowNum() + " 关注");
        // The info fragment is created in initView, so after it has run this hands the bean to the
        // second tab.
        if (userPageInfoFragment != null) {
            userPageInfoFragment.setUI(userBean);
        }
        // An is_follow of exactly 1 shows the unfollow button; any other value shows the follow
        // button.
        if (userBean.getIs_follow() == 1) {
            ll_attention.setVisibility(View.GONE);
            ll_cancel_attention.setVisibility(View.VISIBLE);
        } else {
            ll_attention.setVisibility(View.VISIBLE);
            ll_cancel_attention.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the widgets, sizes the toolbar and header, decides between own page and someone
     * else's, and builds the tab indicator and the pager.
     */
    private void initView() {
        // Sets up a translucent status bar over fl_root so the backdrop image can extend under it.
        StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), view.findViewById(R.id.fl_root));
        back_btn = (ImageView) view.findViewById(R.id.back_btn);
        user_icon = (CircularImageView) view.findViewById(R.id.user_icon);
        user_nickname = (TextView) view.findViewById(R.id.user_nickname);
        user_level_icon = (ImageView) view.findViewById(R.id.user_level_icon);
        user_vip_icon = (ImageView) view.findViewById(R.id.user_vip_icon);
        beautiful_number = (TextView) view.findViewById(R.id.beautiful_number);
        backdrop = (ImageView) view.findViewById(R.id.backdrop);
        tv_id = (TextView) view.findViewById(R.id.tv_id);
        // Uses the raw uid string, so a missing "uid" extra shows as "ID: null" through string
        // concatenation.
        tv_id.setText("ID: " + uid);
        viewPager = (ViewPager) view.findViewById(R.id.user_page_viewPager);
        hlv_badge_list = (HorizontalListView) view.findViewById(R.id.hlv_badge_list);
        user_nickname = (TextView) view.findViewById(R.id.user_nickname);
        user_fans = (TextView) view.findViewById(R.id.user_fans);
        user_attention = (TextView) view.findViewById(R.id.user_attention);
        fl_bottom_btns = (FrameLayout) view.findViewById(R.id.fl_bottom_btns);
        fl_pending_video_icon = (FrameLayout) view.findViewById(R.id.fl_pending_video_icon);
        ll_cancel_attention = (RelativeLayout) view.findViewById(R.id.ll_cancel_attention);
        ll_attention = (RelativeLayout) view.findViewById(R.id.ll_attention);
        ll_attention.setOnClickListener(this);
        ll_cancel_attention.setOnClickListener(this);
        fl_pending_video_icon.setOnClickListener(this);
        user_fans.setOnClickListener(this);
        collapsing_toolbar = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar);
        appbar = (AppBarLayout) view.findViewById(R.id.appbar);
        toolbar_title = (TextView) view.findViewById(R.id.toolbar_title);
        rl_tab_root = (RelativeLayout) view.findViewById(R.id.rl_tab_root);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        RuserInfo = view.findViewById(R.id.fl_root);
        // Must run after toolbar, appbar and RuserInfo are assigned, since it reads all three.
        sttingHitght();
        // On one's own page the bottom buttons are hidden; on other pages they are shown. The
        // pending-video icon is hidden in both cases. When nobody is logged in, the layout
        // defaults stay.
        if (NsApp.mUserBase != null) {
            if (TextUtils.equals(uid, NsApp.mUserBase.getUid() + "")) {
                fl_bottom_btns.setVisibility(View.GONE);
                fl_pending_video_icon.setVisibility(View.GONE);
            } else {
                fl_bottom_btns.setVisibility(View.VISIBLE);
                fl_pending_video_icon.setVisibility(View.GONE);
            }
        }

        user_attention.setOnClickListener(this);
        ll_sendMsg = (RelativeLayout) view.findViewById(R.id.ll_sendMsg);
        ll_add_friend = (RelativeLayout) view.findViewById(R.id.ll_add_friend);
        anchor_more = (TextView) view.findViewById(R.id.anchor_more);
        // With no logged-in user, isSelf stays false, so the page behaves as someone else's.
        if (NsApp.mUserBase != null) {
            if (TextUtils.equals(uid, NsApp.mUserBase.getUid() + "")) {
                isSelf = true;
            }
        }
        if (isSelf) {
            // setCompoundDrawables uses the drawable's existing bounds, so the bounds are set to
            // the minimum size first; without them the icon would not appear.
            Drawable drawable = this.getResources().getDrawable(R.drawable.edit_user_profile_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            anchor_more.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = this.getResources().getDrawable(R.drawable.more);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            anchor_more.setCompoundDrawables(null, null, drawable, null);
        }
        anchor_more.setOnClickListener(this);
        // isFriend is false unless set elsewhere, so the add-friend button is the one shown here.
        if (isFriend) {
            ll_add_friend.setVisibility(View.GONE);
            ll_sendMsg.setVisibility(View.VISIBLE);
        } else {
            ll_add_friend.setVisibility(View.VISIBLE);
            ll_sendMsg.setVisibility(View.GONE);
        }
        ll_add_friend.setOnClickListener(this);
        ll_sendMsg.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        // Title source for the navigator; its getCount reads this list's size, so a tab title is
        // drawn only for each entry in it.
        mDataList = new ArrayList<>();
        MagicIndicator indicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setNormalColor(getActivity().getResources().getColor(R.color.livehall_tab_text_unselected));
                simplePagerTitleView.setSelectedColor(getActivity().getResources().getColor(R.color.public_selece_textcolor));
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The underline is 16 dp wide and 3 dp tall, with a 3 dp corner radius, in the
                // selected text colour.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineWidth(UIUtil.dip2px(context, 16));
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setColors(getActivity().getResources().getColor(R.color.public_selece_textcolor));
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // The helper animates the indicator when a page is selected, using an overshoot curve of
        // tension 2.0 over 300 ms.
        final FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(indicator);
        fragmentContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
        fragmentContainerHelper.setDuration(300);

        // Forwards swipe-driven page changes to the helper so the indicator follows the pager and
        // not only title taps.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                fragmentContainerHelper.handlePageSelected(position);
            }
        });
        // Keeps up to two pages on each side of the current one alive instead of the default
        // single page.
        viewPager.setOffscreenPageLimit(2);
        userPageInfoFragment = new UserPageInfoFragment();
        // Clearing first keeps the list at exactly one page, this info fragment, the same instance
        // that initViews later updates with setUI.
        mFragment.clear();
        mFragment.add(userPageInfoFragment);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragment.get(position);
            }

            @Override
            public int getCount() {
                return mFragment.size();
            }
        };
        viewPager.setAdapter(fragmentPagerAdapter);
        initToolBarListener();
    }

    /**
     * Sizes the toolbar and header around the status bar height. Example: with a 72 px status bar
     * and dip2px(44) = 132 px, the toolbar is 204 px tall with a 73 px top padding.
     */
    private void sttingHitght() {
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        params.height = getWindowBar() + Utils.dip2px(getActivity(), 44);
        toolbar.setLayoutParams(params);
        toolbar.setPadding(0, getWindowBar() + 1, 0, 0);
        // A status bar taller than 40 dp gives the header one status-bar height of top padding,
        // otherwise two. Example: 72 px against dip2px(40) = 120 px gives 144 px of padding.
        if (getWindowBar() > Utils.dip2px(getActivity(), 40)) {
            RuserInfo.setPadding(0, getWindowBar(), 0, 0);
        } else {
            RuserInfo.setPadding(0, getWindowBar() * 2, 0, 0);
        }

        // Posted so RuserInfo.getHeight() is read after the header has been laid out; read
        // synchronously during initView it would still be 0.
        appbar.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = appbar.getLayoutParams();
                // App bar height = status bar + 44 dp toolbar + measured header height + 10 dp.
                params.height = getWindowBar() + Utils.dip2px(getActivity(), 44)+RuserInfo.getHeight()+Utils.dip2px(getActivity(), 10);
                appbar.setLayoutParams(params);
            }
        });
    }

    /**
     * 设置appbar的滑动监听
     */
    private void initToolBarListener() {
        // verticalOffset is 0 when the bar is fully expanded and grows negative while collapsing,
        // down to minus getTotalScrollRange().
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Moves the backdrop by the same amount the bar has scrolled, so the image moves
                // with the header.
                backdrop.setTranslationY(verticalOffset);
                if (verticalOffset == 0) {
                    if (getActivity() != null) {
                        // The dark status bar mode is reapplied on every callback at offset 0, not
                        // just when the state changes.
                        StatusBarUtil.setDarkMode(getActivity());
                    }
                    // The expanded look is a white title and white back and edit/more icons,
                    // applied only on entering this state.
                    if (state != CollapsingToolbarLayoutState.EXPANDED) {
                        state = CollapsingToolbarLayoutState.EXPANDED;//修改状态标记为展开
                        collapsing_toolbar.setTitle("EXPANDED");//设置title为EXPANDED
                        toolbar_title.setTextColor(getResources().getColor(R.color.white));
                        back_btn.setImageResource(R.drawable.anchor_back_pic);
                        rl_tab_root.setBackgroundColor(getResources().getColor(R.color.white));
                        if (isSelf) {
                            Drawable drawable = getResources().getDrawable(R.drawable.edit_user_profile_icon);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            anchor_more.setCompoundDrawables(null, null, drawable, null);
                        } else {
                            Drawable drawable = getResources().getDrawable(R.drawable.more);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            anchor_more.setCompoundDrawables(null, null, drawable, null);
                        }
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    // The collapsed look switches the status bar to light mode and uses black text
                    // and black icons, applied only on entering this state.
                    if (state != CollapsingToolbarLayoutState.COLLAPSED) {
                        if (getActivity() != null) {
                            StatusBarUtil.setLightMode(getActivity());
                        }
                        collapsing_toolbar.setTitle("");
                        state = CollapsingToolbarLayoutState.COLLAPSED;//修改状态标记为折叠
                        toolbar_title.setTextColor(getResources().getColor(R.color.black));
                        back_btn.setImageResource(R.drawable.anchor_back_pic_black);
                        rl_tab_root.setBackgroundColor(getResources().getColor(R.color.white));
                        if (isSelf) {
                            Drawable drawable = getResources().getDrawable(R.drawable.edit_user_profile_icon_black);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            anchor_more.setCompoundDrawables(null, null, drawable, null);
                        } else {
                            Drawable drawable = getResources().getDrawable(R.drawable.more_black);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            anchor_more.setCompoundDrawables(null, null, drawable, null);
                        }

                    }
                } else {
                    // Between the two ends only the title and state change; the icons and colours
                    // keep the last expanded or collapsed look.
                    if (state != CollapsingToolbarLayoutState.INTERNEDIATE) {
                        collapsing_toolbar.setTitle("INTERNEDIATE");
                        state = CollapsingToolbarLayoutState.INTERNEDIATE;//修改状态标记为中间
                    }
                }
            }
        });
    }

    /**
     * Rebuilds badgeUrls with regular badges first, then task badges. Id "12" becomes badgePreUrl
     * + "12" + "_B.png"; each task badge URL gets a fixed query string appended. Returns true when
     * at least one URL was added.
     */
    private boolean getBadgeUrls(UserPageInfoBean.UserBean userBean) {
        boolean isContent;
        badgeUrls.clear();
        List<String> badge = userBean.getBadgeInfo().getBadge();
        // Null and empty lists are skipped alike, so either kind of badge may be absent.
        if (badge != null && badge.size() > 0) {
            for (int i = 0; i < badge.size(); i++) {
                badgeUrls.add(badgePreUrl + badge.get(i) + badgeEndUrl);
            }
        }
        List<String> taskBadge = userBean.getBadgeInfo().getTaskBadge();
        if (taskBadge != null && taskBadge.size() > 0) {
            for (int i = 0; i < taskBadge.size(); i++) {
                badgeUrls.add(taskBadge.get(i) + "?9696");
            }
        }
        isContent = badgeUrls.size() > 0;
        return isContent;
    }

    private void getUserCarList(String uid) {
        // Loads the user's vehicle list; every missing layer of the response (null result, code
        // other than 200, null data, null or empty carlist) shows the no-data image.
        NSAsyncHttpClient httpClient = NSAsyncHttpClient.getInstance();
        // URL encoding of the parameters is turned off on the client instance before the request
        // is sent.
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("uid", uid);
        httpClient.get("https://api.liveshow.example/v2/room_userlist/getUserCarList", params, new BaseJsonHttpResponseHandler<MyPropsResult>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, MyPropsResult resultInfo) {
                if (resultInfo != null) {
                    if (resultInfo.getCode() == 200) {
                        if (resultInfo.getData() != null) {
                            if (resultInfo.getData().getCarlist() != null) {
                                if (resultInfo.getData().getCarlist().size() > 0) {
                                    // The no-data image is hidden before the attachment check, so
                                    // a detached fragment just stops without setting an adapter.
                                    iv_nodata.setVisibility(View.GONE);
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    UserCarListAdapter userCarListAdapter = new UserCarListAdapter(getActivity(), resultInfo.getData().getCarlist());
                                    car_list.setAdapter(userCarListAdapter);
                                } else {
                                    iv_nodata.setVisibility(View.VISIBLE);
                                }
                            } else {
                                iv_nodata.setVisibility(View.VISIBLE);
                            }
                        } else {
                            iv_nodata.setVisibility(View.VISIBLE);
                        }
                    } else {
                        iv_nodata.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv_nodata.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String response, MyPropsResult resultInfo) {
                // Network failure shows a toast, "网络异常，加载座驾失败" (network error, failed to load
                // vehicles), and leaves the no-data image as it was.
                MyToast.MakeToast(NsApp.applicationContext, "网络异常，加载座驾失败");
            }

            @Override
            protected MyPropsResult parseResponse(String responseStr, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                MyPropsResult resultInfo = null;
                try {
                    resultInfo = gson.fromJson(responseStr, MyPropsResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return resultInfo;
            }
        });
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        super.setBroadcastFilter(filter);
    }

    @Override
    public boolean registerReceiver() {
        return super.registerReceiver();
    }

    @Override
    public void onReceive(String action, int roomNumber, Bundle bundle) {
        super.onReceive(action, roomNumber, bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Most branches first check that a user is logged in: if not, and the fragment is
        // attached, the login screen opens with the audience prompt and the click ends.
        int viewId = v.getId();
        if (viewId == R.id.back_btn) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (viewId == R.id.ll_add_friend) {
            if (NsApp.mUserBase == null) {
                if (getActivity() != null) {
                    Utils.startLogin(getActivity(), getResources().getString(R.string.live_login_audience));
                    return;
                }
            }
            // Without a page uid there is nobody to send a request to.
            if (TextUtils.isEmpty(uid)) {
                return;
            }
            // uid must be a decimal integer string here, since Integer.parseInt throws on anything
            // else; a uid equal to one's own triggers "不能加自己为好友!" (can't add yourself as a
            // friend).
            if (Integer.parseInt(uid) == NsApp.mUserBase.getUid()) {
                MyToast.MakeSysToast(NsApp.applicationContext, "不能加自己为好友!");
                return;
            }
            addFriends();

        } else if (viewId == R.id.ll_sendMsg) {
            if (NsApp.mUserBase == null) {
                if (getActivity() != null) {
                    Utils.startLogin(getActivity(), getResources().getString(R.string.live_login_audience));
                    return;
                }
            }
            if (TextUtils.isEmpty(uid)) {
                return;
            }
            // Messaging waits until the profile has loaded at least once.
            if (userInfo == null) {
                return;
            }
            if (Integer.parseInt(uid) == NsApp.mUserBase.getUid()) {
                MyToast.MakeSysToast(NsApp.applicationContext, "不能给自己发送消息!");
                return;
            }
            // Non-friends get a hint to add the user first; friends get a "该功能正在维护中" (feature
            // under maintenance) toast, so no message is sent from this page.
            if (!isFriend) {
                MyToast.MakeSysToast(NsApp.applicationContext, "加为好友之后沟通更方便哦~");
                return;
            }
            MyToast.MakeSysToast(NsApp.applicationContext, "该功能正在维护中");
        } else if (viewId == R.id.user_attention) {
            if (NsApp.mUserBase == null) {
                if (getActivity() != null) {
                    Utils.startLogin(getActivity(), getResources().getString(R.string.live_login_audience));
                    return;
                }
            }
            // Opens SubPageActivity with the fragment class under the "CLASSFRAMENT" extra and the
            // page uid in the bundle; the fans branch below does the same with
            // UserFansListFragment.
            Intent intent = new Intent(getActivity(), SubPageActivity.class);
            intent.putExtra("CLASSFRAMENT", AttentionManagementFragment.class);
            Bundle bundle = new Bundle();
            bundle.putString("uid", uid);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (viewId == R.id.fl_pending_video_icon) {
            if (NsApp.mUserBase == null) {
                if (getActivity() != null) {
                    Utils.startLogin(getActivity(), getResources().getString(R.string.live_login_audience));
                    return;
                }
            }
        } else if (viewId == R.id.user_fans) {
            if (NsApp.mUserBase == null) {
                if (getActivity() != null) {
                    Utils.startLogin(getActivity(), getResources().getString(R.string.live_login_audience));
                    return;
                }
            }
            Intent intent = new Intent(getActivity(), SubPageActivity.class);
            intent.putExtra("CLASSFRAMENT", UserFansListFragment.class);
            Bundle bundleFans = new Bundle();
            bundleFans.putString("uid", uid);
            intent.putExtras(bundleFans);
            startActivity(intent);
        } else if (viewId == R.id.ll_attention) {
            if (NsApp.mUserBase == null) {
                if (getActivity() != null) {
                    Utils.startLogin(getActivity(), getResources().getString(R.string.live_login_audience));
                    return;
                }
            }
            // true selects the follow endpoint; the unfollow branch below passes false.
            doAttention(true);
        } else if (viewId == R.id.ll_cancel_attention) {
            if (NsApp.mUserBase == null) {
                if (getActivity() != null) {
                    Utils.startLogin(getActivity(), getResources().getString(R.string.live_login_audience));
                    return;
                }
            }
            doAttention(false);
        } else if (viewId == R.id.anchor_more) {
            if (NsApp.mUserBase == null) {
                if (getActivity() != null) {
                    Utils.startLogin(getActivity(), getResources().getString(R.string.live_login_audience));
                    return;
                }
            }
            // Own page opens profile editing; any other page shows a personal popup anchored on
            // the root view for the numeric uid.
            if (isSelf) {
                Intent intent = new Intent(getActivity(), EditUserInfoActivity.class);
                startActivity(intent);
            } else {
                // The manager is created on first use and reused for later taps.
                if (operationManager == null) {
                    operationManager = new MBOperationManager();
                }
                operationManager.initPersonalPopupWindow(view, getActivity(), Integer.parseInt(uid));
            }
        }
    }

    private void changeTabBg(int index) {
        // Tab at index 0 or 1 gets the highlight colour and the other gets the hint colour, then
        // the indicator padding is recomputed for the chosen tab.
        user_page_video.setTextColor(index == 0
                ? getActivity().getResources().getColor(R.color.mb_liveroom_head_desc_bg)
                : getActivity().getResources().getColor(R.color.chat_input_hint));
        user_page_infomation.setTextColor(index == 1
                ? getActivity().getResources().getColor(R.color.mb_liveroom_head_desc_bg)
                : getActivity().getResources().getColor(R.color.chat_input_hint));
        calculateIndexLength(index);
    }

    @SuppressLint("NewApi")
    public void calculateIndexLength(int index) {
        // Pads the indicator by the chosen tab's text width plus 10; any index other than 0 or 1
        // gives a padding of 10.
        int textViewLength;
        switch (index) {
            case 0:
                textViewLength = Utils.getTextViewLength(user_page_video, user_page_video.getText().toString());
                break;
            case 1:
                textViewLength = Utils.getTextViewLength(user_page_infomation, user_page_infomation.getText().toString());
                break;
            default:
                textViewLength = 0;
                break;
        }
        indicator.setIndicatorPadding(textViewLength + 10);
    }

    private void addFriends() {
        // Sends a friend request to uid with a fixed message, "请求加为好友" (request to add as friend),
        // as a POST.
        NSAsyncHttpClient httpClient = NSAsyncHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        String addStr = "请求加为好友";
        params.put("dstuid", uid);
        params.put("content", addStr);
        httpClient.post("https://api.liveshow.example/im/sendfriendrequest", params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, BaseResultInfo resultInfo) {
                // A null result (unparseable body) shows nothing here; the parse toast comes from
                // parseResponse instead.
                if (resultInfo != null) {
                    // 添加加好友成功,返回状态码
                    if (resultInfo.getCode() == 200) {
                        MyToast.MakeSysToast(NsApp.applicationContext, resultInfo.getMessage());
                    } else if (resultInfo.getCode() == 408) {
                        if (getActivity() != null) {
                            Intent i = new Intent(getActivity(), RegisterActivity.class);
                            i.putExtra("type", 3);
                            getActivity().startActivity(i);
                        }
                        MyToast.MakeSysToast(NsApp.applicationContext, resultInfo.getMessage());
                    } else {
                        MyToast.MakeSysToast(NsApp.applicationContext, resultInfo.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String response, BaseResultInfo resultInfo) {
                // Transport failures show "网络异常，好友请求发送失败" (network error, friend request failed to
                // send).
                MyToast.MakeToast(NsApp.applicationContext, "网络异常，好友请求发送失败");
            }

            @Override
            protected BaseResultInfo parseResponse(String responseStr, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                BaseResultInfo resultInfo = null;
                try {
                    resultInfo = gson.fromJson(responseStr, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    MyToast.MakeSysToast(NsApp.applicationContext, "数据解析异常!");
                    e.printStackTrace();
                }
                return resultInfo;
            }
        });
    }

    private void doAttention(final boolean attention) {
        // Follows (attention true) or unfollows (false) uid through one of two endpoints picked by
        // the flag.
        NSAsyncHttpClient httpClient = NSAsyncHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("followuid", uid);
        String url = attention ? "https://api.liveshow.example/dynamic/videoshort/followUser"
                : "https://api.liveshow.example/dynamic/videoshort/cancleFollowUser";
        httpClient.get(url, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, BaseResultInfo resultInfo) {
                // Only code 200 swaps the follow buttons and broadcasts "action_follow_change"
                // with the new attention_status, so other screens can update.
                if (resultInfo != null
                        && resultInfo.getCode() == 200) {
                    if (attention) {
                        ll_attention.setVisibility(View.GONE);
                        ll_cancel_attention.setVisibility(View.VISIBLE);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("attention_status", attention);
                        AppBroadcastHelper.getInstance().sendBroadcast(
                                "action_follow_change", bundle);
                    } else {
                        ll_attention.setVisibility(View.VISIBLE);
                        ll_cancel_attention.setVisibility(View.GONE);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("attention_status", attention);
                        AppBroadcastHelper.getInstance().sendBroadcast(
                                "action_follow_change", bundle);
                    }
                }
                // The server message is shown whenever it is non-empty, both on success and on
                // error codes.
                if (resultInfo != null && !TextUtils.isEmpty(resultInfo.getMessage())) {
                    MyToast.MakeSysToast(NsApp.applicationContext, resultInfo.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String response, BaseResultInfo resultInfo) {
                MyToast.MakeToast(NsApp.applicationContext, "网络异常，操作失败");
            }

            @Override
            protected BaseResultInfo parseResponse(String responseStr, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                BaseResultInfo resultInfo = null;
                try {
                    resultInfo = gson.fromJson(responseStr, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    // Besides returning null, a syntax error shows a "数据解析异常，请重试" (data parse
                    // error, please retry) toast.
                    MyToast.MakeToast(NsApp.applicationContext, "数据解析异常，请重试");
                }
                return resultInfo;
            }
        });
    }

    /**
     * 获取状态栏高度
     */
    private int getWindowBar() {
        // Returns 0 when detached, which makes sttingHitght use a 44 dp toolbar with no header
        // padding, because 0 > 40 dp is false and 0 * 2 = 0.
        if (getActivity() == null) {
            return 0;
        } else {
            int statusBarHeight = 0;
            // Looks up the platform dimen "status_bar_height"; getIdentifier returns 0 when it is
            // not found, which leaves the height at 0.
            int resourceId = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getActivity().getResources().getDimensionPixelSize(resourceId);
            }
            return statusBarHeight;
        }
    }

}
