/*
 * Shows one recommended-news tab: a header holding an auto-rotating banner, a two-column grid of
 * top items and a four-column channel grid, above a news list with pull-to-refresh and load-more.
 * Two requests start when the view is first built and again on each refresh. The news request
 * fills newsList and switches the empty view, while the banner request fills bannerList,
 * informationList and channelList and then restarts the banner. Adapters hold these same list
 * objects, so each callback clears or appends in place and then notifies. Channel taps and item
 * actions ask the parent HomeInformationFragment to select a tab, and the more action opens a
 * feedback popup.
 */
package com.aldano.game.future.information.matchchat;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.GameVideoApplication;
import com.aldano.game.future.information.adapter.BannerPagerAdapter;
import com.aldano.game.future.information.adapter.ChannelJumpAdapter;
import com.aldano.game.future.information.adapter.RecommendNewItemAdapter;
import com.aldano.game.future.information.adapter.RecommendNewTopListAdapter;
import com.aldano.game.future.information.dot.DotManager;
import com.aldano.game.server.api.API_News;
import com.aldano.game.server.entry.HomeInfoBannerBean;
import com.aldano.game.server.entry.HomeNewsInfoBean;
import com.aldano.game.server.entry.Information;
import com.aldano.game.server.entry.Tabs;
import com.aldano.game.server.entry.UnlikeBean;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.game.utils.GsonUtils;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.views.popup.InforUnlikePop;
import com.aldano.library.base.BaseFragment;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.util.PhoneUtil;
import com.aldano.library.widget.EmptyLayout;
import com.aldano.library.widget.loadmore.LoadMoreContainer;
import com.aldano.library.widget.loadmore.LoadMoreHandler;
import com.aldano.library.widget.loadmore.LoadMoreRecycleViewContainer;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.aldano.library.widget.recycle.WrapRecyclerView;
import com.aldano.library.widget.refresh.PtrClassicFrameLayout;
import com.aldano.library.widget.refresh.PtrDefaultHandler;
import com.aldano.library.widget.refresh.PtrFrameLayout;
import com.aldano.library.widget.refresh.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * All state comes from the arguments Bundle set in newInstance and read once, when the view is
 * first built.
 */
@SuppressLint("ValidFragment")
public class RecommendInfoFragment extends BaseFragment implements View.OnClickListener, LoadMoreHandler, PtrHandler {

    /**
     * Serves as the request tag for every API call here, so onDestroy can cancel them all at once
     * through HttpUtils.
     */
    private static final String TAG = "InfoRecommentoldFragment";
    public static final int DEFAULT_LIMIT = 100;
    /*********************************************************************************************************************************************************************************
     ********************************************************************* 参数 ************************************************************************************************
     *********************************************************************************************************************************************************************************
     */
    private View rootView;
    /**
     * Read from the arguments under "databean"; its id picks the tab whose news, banners and
     * channels are requested.
     */
    private Tabs.DataBean tabBean;
    private EmptyLayout emptyLayout;
    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreRecycleViewContainer loadMoreContainer;
    private WrapRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private View headerView;
    private ViewPager bannerPager;
    private LinearLayout bannerBottomLayout;
    private DotManager dotManager;
    private TextView bannerTitle;
    private RelativeLayout guessLayout;
    private WrapRecyclerView topRecyclerView;
    private WrapRecyclerView jumpTopList;
    private ChannelJumpAdapter channelAdapter;
    /**
     * The same object is handed to newsAdapter: newsCallback replaces its contents,
     * loadMoreCallback appends to it and a successful feedback removes from it.
     */
    private ArrayList<HomeNewsInfoBean.SectionListBean.SourceListBean> newsList = new ArrayList<>();

    /**
     * Also read by bannerHandler to wrap the page index, so it must hold what the pager shows.
     */
    private ArrayList<HomeInfoBannerBean.BannerListBean> bannerList = new ArrayList<>();
    private ArrayList<Information> informationList = new ArrayList<>();
    private ArrayList<HomeInfoBannerBean.ChannelList> channelList = new ArrayList<>();
    private RecommendNewTopListAdapter informationAdapter;
    private RecommendNewItemAdapter newsAdapter;
    /**
     * Four feedback options shared by both adapters and every popup; the position of an option is
     * the optionIndex that showUnlikePopup turns back into a reason name.
     */
    private List<UnlikeBean> unlikeList = new ArrayList<>();







    //资讯
    public RecommendInfoFragment() {

    }
    /*********************************************************************************************************************************************************************************
     ********************************************************************* 创建与销毁 ***********************************************************************************************
     *********************************************************************************************************************************************************************************
     */
    public static RecommendInfoFragment newInstance(Tabs.DataBean model1) {


        // The key "databean" must match the one read in onCreateView, and the tab bean must be
        // Serializable to go into the Bundle.
        RecommendInfoFragment fragment = new RecommendInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable("databean", model1);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is built once and kept; later calls return the same view and only stop any
        // refresh animation still running, so data is not reloaded when the view is recreated.
        if (rootView == null) {
            // A null parent leaves the view unattached here; onDestroyView detaches it again so it
            // can be returned to a new container.
            rootView = inflater.inflate(R.layout.fragment_info_notify_root_new, null);
            // Requires creation through newInstance, since getArguments returns null when no
            // arguments were set.
            tabBean = (Tabs.DataBean) getArguments().getSerializable("databean");
            initView(inflater, container);
            // Runs after initView because the callbacks write into the adapters and views created
            // there.
            initData();
        } else {
            if (refreshLayout != null) {
                refreshLayout.refreshComplete();
            }
        }
        return rootView;
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
        loadMoreContainer = (LoadMoreRecycleViewContainer) rootView.findViewById(R.id.load_more);
        recyclerView = (WrapRecyclerView) rootView.findViewById(R.id.rv_community);
        recyclerView.setHasFixedSize(false);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(this);
        loadMoreContainer.setBackgroundColor(getResources().getColor(R.color.white));
        loadMoreContainer.useDefaultFooter(8);
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(this);
        loadMoreContainer.loadMoreFinish(true, true);
        loadMoreContainer.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // Image loading is paused while the list is dragged or settling and resumed
                    // once it stops.
                    case RecyclerView.SCROLL_STATE_IDLE://停止滑动
                        GameVideoApplication.instance.resumeImageLoader(getActivity());
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        GameVideoApplication.instance.pauseImageLoader(getActivity());
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Wraps refreshLayout and shows the loading state until newsCallback switches it to
        // content or empty.
        emptyLayout = new EmptyLayout(getActivity(), refreshLayout);
        emptyLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        emptyLayout.showLoading();
        emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emptyLayout.showLoading();
                // The retry button reuses newsCallback, so the result replaces newsList and
                // switches the empty view to content or back to empty.
                API_News.ins().getInformationList(TAG, tabBean.getId(), newsCallback);
            }
        });
        // Must run before the adapters are built, because both of them and every popup receive
        // unlikeList.
        initUnlikeOptions();
        headerView = View.inflate(getActivity(), R.layout.cell_tv_header_recomment, null);
        bannerPager = (ViewPager) headerView.findViewById(R.id.vp_title);
        bannerBottomLayout = (LinearLayout) headerView.findViewById(R.id.ll_banner_bottom);
        // Stays hidden until a banner response brings at least one banner.
        bannerBottomLayout.setVisibility(View.GONE);
        dotManager = (DotManager) headerView.findViewById(R.id.contr);
        bannerTitle = (TextView) headerView.findViewById(R.id.contr_text);
        topRecyclerView = (WrapRecyclerView) headerView.findViewById(R.id.topreycle);
        guessLayout = (RelativeLayout) headerView.findViewById(R.id.rl_gruess);
        bannerPager.setPageMargin(PhoneUtil.dip2px(getActivity(), 7.0F));
        jumpTopList = (WrapRecyclerView) headerView.findViewById(R.id.jump_top_list);
        //banner高度
        bannerPager.getLayoutParams().width = GameEnvironment.getScreenWidth();
        // Keeps a 331:175 width-to-height ratio with integer division; for a 1080-pixel screen
        // this gives 1080 * 175 / 331 = 570.
        bannerPager.getLayoutParams().height = GameEnvironment.getScreenWidth() * 175 / 331;
        // The header takes adapter position 0, which the span lookup below widens to both columns.
        recyclerView.addHeaderView(headerView);

        guessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        informationAdapter = new RecommendNewTopListAdapter(getActivity(), "", informationList, unlikeList);
        // The top items appear two per row under the banner.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        topRecyclerView.setLayoutManager(gridLayoutManager);
        topRecyclerView.setAdapter(informationAdapter);
        // The channel shortcuts appear four per row.
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getActivity(), 4);
        jumpTopList.setLayoutManager(gridLayoutManager1);

        channelAdapter = new ChannelJumpAdapter(getActivity(), channelList);
        jumpTopList.setAdapter(channelAdapter);
        all:
        {
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
            manager.setOrientation(GridLayoutManager.VERTICAL);

            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Position 0 holds the header, which spans both columns; every news item takes
                    // one column, so news appears two per row below it.
                    if (position == 0) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            });
            recyclerView.setLayoutManager(manager);
        }
        // Gets the same newsList object, so in-place changes made by the callbacks show up after
        // notifyDataSetChanged.
        newsAdapter = new RecommendNewItemAdapter(getActivity(), "", newsList, unlikeList);
        recyclerView.setAdapter(newsAdapter);
        newsAdapter.setListener(new RecommendNewItemAdapter.ItemActionListener() {
            @Override
            public void onDislike(int position) {
                // The position indexes newsList directly; the item's channel id is passed to the
                // parent to switch tabs.
                selectChannel(newsList.get(position).getChannel_id());
            }

            @Override
            public void onMore(int position, View view) {
                // Index 1 marks the news list, the only source whose item is removed locally after
                // feedback succeeds.
                showUnlikePopup(view, position, newsList.get(position), unlikeList, 1);
            }

        });

        informationAdapter.setListener(new RecommendNewTopListAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(int position) {
                // A top item tap switches the parent to the tab of that item's channel.
                selectChannel(informationList.get(position).getChannel_id());
            }

            @Override
            public void onMoreClick(int position, View view) {
                // The popup reads the top item's news id and type, which it carries under the same
                // JSON names as a news list item.
                showUnlikePopup(view, position, GsonUtils.json2Bean(new Gson().toJson(informationList.get(position)), HomeNewsInfoBean.SectionListBean.SourceListBean.class), unlikeList, 2);
            }
        });
        channelAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position, long itemid) {
                // Channel shortcuts switch tabs by the channel's own id.
                selectChannel(channelList.get(position).getId());
            }
        });
    }

    private void initUnlikeOptions() {
        // Clearing first keeps exactly four options, in this order, even if this is called again.
        unlikeList.clear();
        UnlikeBean bean = new UnlikeBean();
        bean.setIvid(R.drawable.icon_nunlike);
        bean.setName("不感兴趣");
        unlikeList.add(bean);

        UnlikeBean bean1 = new UnlikeBean();
        bean1.setIvid(R.drawable.icon_bushi);
        bean1.setName("引起不适");
        unlikeList.add(bean1);

        UnlikeBean bean2 = new UnlikeBean();
        bean2.setIvid(R.drawable.icon_taishui);
        bean2.setName("内容太水");
        unlikeList.add(bean2);

        UnlikeBean bean3 = new UnlikeBean();
        bean3.setIvid(R.drawable.icon_kanguo);
        bean3.setName("看过了");
        unlikeList.add(bean3);

    }

    private void initData() {

        // The two requests are independent and may finish in either order; each callback writes
        // only its own lists.
        API_News.ins().getInformationList(TAG, tabBean.getId(), newsCallback);
        API_News.ins().getHomeTuiJianTopBanner(TAG, tabBean.getId(), bannerCallback);

    }


    private void showBanner() {
        // With no banners the pager is hidden and no rotation is scheduled here.
        if (bannerList == null || bannerList.size() == 0) {
            bannerPager.setVisibility(View.GONE);
            return;
        } else {
            bannerPager.setVisibility(View.VISIBLE);
        }
        // The dots, the first page and its title are set before the adapter so they agree from the
        // start.
        dotManager.setDotCount(getActivity(), bannerList.size());
        dotManager.setDotPosition(0);
        bannerTitle.setText(bannerList.get(0).getTitle());
        // A new adapter is built on every call, so a refresh replaces all pages.
        BannerPagerAdapter pagerAdapter = new BannerPagerAdapter(getActivity(), bannerList);
        bannerPager.setAdapter(pagerAdapter);
        // Removing old listeners stops repeated calls from stacking one listener per refresh.
        bannerPager.clearOnPageChangeListeners();
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                dotManager.setDotPosition(position);
                bannerTitle.setText(bannerList.get(position).getTitle());

                // Each selection, by swipe or by the timer, restarts the countdown, so a page
                // always stays SWITCH_DELAY before the next switch.
                bannerHandler.removeMessages(MSG_SWITCH_BANNER);
                bannerHandler.sendEmptyMessageDelayed(MSG_SWITCH_BANNER, SWITCH_DELAY);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Schedules the first automatic switch after the banner is shown.
        bannerHandler.removeMessages(MSG_SWITCH_BANNER);
        bannerHandler.sendEmptyMessageDelayed(MSG_SWITCH_BANNER, SWITCH_DELAY);
    }

    private final int MSG_SWITCH_BANNER = 1001;
    private final long SWITCH_DELAY = 5000;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the fragment; messages
     * keep re-posting themselves until onDestroy removes them.
     */
    Handler bannerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SWITCH_BANNER) {
                int count = bannerList.size();
                if (count > 0) {
                    // Wraps to the first page after the last; with 3 banners and page 2 showing,
                    // (2 + 1) % 3 = 0.
                    bannerPager.setCurrentItem((bannerPager.getCurrentItem() + 1) % count);
                }
                // Re-posts even when there are no banners, so rotation resumes once a later banner
                // response fills bannerList.
                bannerHandler.sendEmptyMessageDelayed(MSG_SWITCH_BANNER, SWITCH_DELAY);
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends any running refresh so the cached view does not come back stuck in the refreshing
        // state.
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
        // Detaches the cached rootView from its old parent so the next onCreateView can return it
        // to a new container.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling by TAG stops pending callbacks from touching this fragment after it is gone,
        // and the handler call ends the banner loop.
        HttpUtils.ins().cancelTag(TAG);
        bannerHandler.removeCallbacksAndMessages(null);
    }

    /*********************************************************************************************************************************************************************************
     ********************************************************************* 控件绑定事件 *******************************************************************************************
     *********************************************************************************************************************************************************************************
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View contentView, View header) {
        // Checks recyclerView rather than the passed content view, so a pull starts only when the
        // list is scrolled to the top.
        return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, recyclerView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // Guards against a refresh arriving before initView has run.
        if (refreshLayout == null) {
            return;
        }
        // Reloads both sources; only newsCallback ends the refresh animation, so it stops when
        // news arrives whatever the banner request does.
        API_News.ins().getInformationList(TAG, tabBean.getId(), newsCallback);
        API_News.ins().getHomeTuiJianTopBanner(TAG, tabBean.getId(), bannerCallback);
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {

        // Issues the same request as the first load for this tab; loadMoreCallback appends its
        // result after the current items.
        API_News.ins().getInformationList(TAG, tabBean.getId(), loadMoreCallback);
    }


        //Banner
        JsonResponseCallback bannerCallback = new JsonResponseCallback() {
            @Override
            public boolean onJsonResponse(JSONObject response, int statusCode, String message, int extra, boolean channelNet) {
                // A null body or a non-200 status leaves the header showing its previous data.
                if (response != null && statusCode == 200) {
                    HomeInfoBannerBean bean = GsonUtils.json2Bean(response.toString(), HomeInfoBannerBean.class);
                    // Clear and add keep the same list objects that the adapters and bannerHandler
                    // hold.
                    bannerList.clear();
                    bannerList.addAll(bean.getBanner_list());
                    if (bannerList.size() > 0) {
                        bannerBottomLayout.setVisibility(View.VISIBLE);
                    }
                    informationList.clear();
                    informationList.addAll(bean.getNews_list());
                    if (informationList.size() > 0) {
                        guessLayout.setVisibility(View.VISIBLE);
                    }
                    // Passes the same list back to the adapter before notifying it.
                    informationAdapter.setmDataList(informationList);
                    informationAdapter.notifyDataSetChanged();
                    channelList.clear();
                    channelList.addAll(bean.getChannel_list());
                    channelAdapter.setmDataList(channelList);
                    channelAdapter.notifyDataSetChanged();

                    // Runs last because it reads the freshly filled bannerList.
                    showBanner();
                }
                return false;
            }
        };

        //最新推荐
        StringResponseCallback newsCallback = new StringResponseCallback() {
            @Override
            public boolean onStringResponse(String response, int statusCode, String message, int extra, boolean channelNet) {
                // Success replaces the whole list; any failure, a failed refresh included, shows
                // the empty view whose button retries the request.
                if (response != null && statusCode == 200) {

                    newsList.clear();
                    List<HomeNewsInfoBean.SectionListBean.SourceListBean> list = GsonUtils.jsonToList(response, HomeNewsInfoBean.SectionListBean.SourceListBean.class);
                    ArrayList<HomeNewsInfoBean.SectionListBean.SourceListBean> templist = new ArrayList<>();
                    templist.addAll(list);

                    newsList.addAll(templist);
                    newsAdapter.notifyDataSetChanged();
                    emptyLayout.showContent();
                } else {
                    emptyLayout.showEmpty();
                }
                // Runs on both paths, so the pull-to-refresh header always closes after a news
                // response.
                refreshLayout.refreshComplete();
                return false;
            }
        };

        StringResponseCallback loadMoreCallback = new StringResponseCallback() {
            @Override
            public boolean onStringResponse(String response, int statusCode, String message, int extra, boolean channelNet) {
                // Success appends to what is already shown, so items from each loaded batch build
                // up; both paths end the load-more state.
                if (response != null && statusCode == 200) {
                    List<HomeNewsInfoBean.SectionListBean.SourceListBean> list = GsonUtils.jsonToList(response, HomeNewsInfoBean.SectionListBean.SourceListBean.class);
                    newsList.addAll(list);
                    newsAdapter.notifyDataSetChanged();
                    loadMoreContainer.loadMoreFinish(false,true);
                } else {
                    loadMoreContainer.loadMoreFinish(false,false);
                }

                return false;
            }
        };

        //切换到对应频道
    private void selectChannel(String id) {
            // The parent must be a HomeInformationFragment; another parent causes a
            // ClassCastException and no parent a NullPointerException.
            HomeInformationFragment fragment = (HomeInformationFragment) getParentFragment();
            fragment.selectTab(id);
    }



    /**
     * The index says where the item came from: 1 for the news list and 2 for the top grid; only 1
     * changes a list after feedback succeeds.
     */
    private void showUnlikePopup(View view, int position, HomeNewsInfoBean.SectionListBean.SourceListBean bean, List<UnlikeBean> list, int index ) {
        InforUnlikePop pop = new InforUnlikePop(getActivity(),bean.getNews_id(),bean.getNews_type(),"",list);
        pop.setListener(new InforUnlikePop.ICancelArticleListener() {
            @Override
            public void onOver(int optionIndex) {
                // The reason sent is the name of the chosen option, so optionIndex follows the
                // order set in initUnlikeOptions.
                API_News.ins().newsUnLike(TAG, bean.getNews_id(),list.get(optionIndex).getName(), new StringResponseCallback() {
                    @Override
                    public boolean onStringResponse(String response, int statusCode, String message, int extra, boolean channelNet) {
                        // Only the status is checked; the response body is not read.
                        if (statusCode == 200) {
                            ToastUtil.showCenterToast("反馈成功");
                            if (index == 1) {
                                // The item is removed by the bean captured when the popup was
                                // opened, not by its position at that time.
                                newsList.remove(bean);
                                newsAdapter.setmDataList(newsList);
                                newsAdapter.notifyDataSetChanged();
                            }

                        }
                        // The popup closes after any response, successful or not.
                        pop.dismiss();
                        return false;
                    }
                });
            }
        });
        // Shows the popup anchored to the view that was tapped.
        pop.showFun(view);
    }

}
