/*
 * Shows one tab's news feed with pull-to-refresh and automatic load-more, under a header that
 * holds an auto-rotating banner and a short header news list. onCreateView builds the views once,
 * sends the first list and banner requests through API_News, and registers eventListener.
 * Responses arrive in initCallback, refreshCallback, loadMoreCallback and bannerCallback. Each of
 * the three list callbacks sets loadMode before calling parseNewsList, which filters the items,
 * may pass them through ADUtils, and then lets handleNewsList merge them into feedList according
 * to loadMode. feedList, headerNewsList and unlikeList are shared with the two
 * InformationNewsAdapter instances. onDestroy cancels requests tagged TAG, unregisters the
 * listener and stops the banner timer.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.GameVideoApplication;
import com.aldano.game.future.information.adapter.InformationBannerPagerAdapter;
import com.aldano.game.future.information.adapter.InformationNewsAdapter;
import com.aldano.game.future.information.dot.DotManager;
import com.aldano.game.future.rest.activity.GameInformationDetailActivity;
import com.aldano.game.future.video.player.SampleCoverVideo;
import com.aldano.game.server.api.API_News;
import com.aldano.game.server.entry.HomeInfoBannerBean;
import com.aldano.game.server.entry.Information;
import com.aldano.game.server.entry.Tabs;
import com.aldano.game.server.entry.UnlikeBean;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.game.utils.ADUtils;
import com.aldano.game.utils.EvtRunManager;
import com.aldano.game.utils.GsonUtils;
import com.aldano.game.utils.PreferenceHelper;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.views.popup.InforUnlikePop;
import com.aldano.library.base.BaseFragment;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.runtime.WeakHandler;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.util.NetUtils;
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
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 资讯推荐列表 Fragment
 */

@SuppressLint("ValidFragment")
public class InfoRecommendFragment extends BaseFragment implements View.OnClickListener, LoadMoreHandler, BaseRecyclerAdapter.OnItemClickListener, PtrHandler {
    /**
     * Passed as the tag on every API_News request in this class, and onDestroy passes it to
     * HttpUtils.cancelTag, so all pending requests of this fragment are cancelled together.
     */
    private static final String TAG = "InfoRecommentFragment";
    /**
     * getId() supplies the tab id for every list, banner and dislike request, and it also builds
     * the preference key "info" + id under which initCallback caches the raw list.
     */
    private Tabs.DataBean dataBean;
    /**
     * Used when the system re-creates the fragment; onCreateView then reads dataBean back from the
     * arguments bundle.
     */
    public InfoRecommendFragment() {
    }

    @SuppressLint("ValidFragment")
    public InfoRecommendFragment(Tabs.DataBean dataBean) {
        // dataBean supplies the tab id for every request, so it must be non-null. It is kept in the
        // arguments too, which the system hands back when it makes this fragment again.
        this.dataBean = dataBean;
        Bundle args = new Bundle();
        args.putSerializable("databean", dataBean);
        setArguments(args);
    }

    /**
     * Goes through the one-argument constructor, so the arguments bundle that onCreateView reads
     * is always set.
     */
    public static InfoRecommendFragment newInstance(Tabs.DataBean infoClass) {
        InfoRecommendFragment fragment = new InfoRecommendFragment(infoClass);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is cached in a field, so after the first call later calls return the same view
        // tree and only end a pending refresh indicator; onDestroyView detaches it from its parent
        // so it can be attached again.
        if (rootView == null) {
            // Restores dataBean from the arguments, which is the only source after the no-argument
            // constructor has been used.
            dataBean = (Tabs.DataBean) getArguments().getSerializable("databean");
            rootView = inflater.inflate(R.layout.fragment_info_notify_root, null);
            refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.refresh_layout);
            refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
            loadMoreContainer = (LoadMoreRecycleViewContainer) rootView.findViewById(R.id.load_more);
            recyclerView = (WrapRecyclerView) rootView.findViewById(R.id.rv_community);
            recyclerView.setHasFixedSize(false);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // Screen width minus 20 dp on each side, in 16:9 ratio. Example: width 1080 px with 40
            // dp giving 120 px yields (1080 - 120) * 9 / 16 = 540, and miniCoverHeight is then 540
            // * 2 / 3 = 360.
            coverHeight = (GameEnvironment.getScreenWidth() - PhoneUtil.dipToPixel(20 * 2, getActivity())) * 9 / 16;
            miniCoverHeight = coverHeight * 2 / 3;
            refreshLayout.disableWhenHorizontalMove(true);
            refreshLayout.setPtrHandler(this);
            loadMoreContainer.setBackgroundColor(getResources().getColor(R.color.white));
            // The footer is hidden and loading starts by itself near the end of the list. The
            // first loadMoreFinish(true, true) uses the same arguments handleNewsList uses after a
            // page arrives, while (false, false) is used wherever no more data came back.
            loadMoreContainer.useDefaultFooter(View.GONE);
            loadMoreContainer.setAutoLoadMore(true);
            loadMoreContainer.setLoadMoreHandler(this);
            loadMoreContainer.loadMoreFinish(true, true);
            // Image loading pauses while the list is dragged or flung and resumes once it stops.
            // autoPlayVideo is tried only when NetUtils does not report a mobile connection.
            loadMoreContainer.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            //当屏幕停止滚动，加载图片并在移动网络与非移动网络状态中处理视频是否自动播放
                            GameVideoApplication.instance.resumeImageLoader(InfoRecommendFragment.this.getActivity());
                            if (!NetUtils.isMobile(getContext())) {
                                autoPlayVideo();
                            }
                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING: //拖动
                            //在拖动的时候暂停加载
                            GameVideoApplication.instance.pauseImageLoader(InfoRecommendFragment.this.getActivity());
                            break;
                        case RecyclerView.SCROLL_STATE_SETTLING: //fling
                            GameVideoApplication.instance.pauseImageLoader(InfoRecommendFragment.this.getActivity());
                            break;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    //记录第一个和最后一个可见的位置
                    firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                    lastVisiblePos = layoutManager.findLastVisibleItemPosition();
                }
            });


            // EmptyLayout wraps refreshLayout and shows a loading state until the first list
            // response switches it to content or empty.
            emptyLayout = new EmptyLayout(getActivity(), refreshLayout);
            emptyLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            emptyLayout.showLoading();
            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);

            // The retry button resends only the list request, through initCallback; the banner is
            // not requested again here.
            emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    emptyLayout.showLoading();
                    API_News.ins().getInformationList(TAG, dataBean.getId(), initCallback);
                }
            });
            // The list result goes to initCallback, which parses it in MODE_REFRESH, and the
            // banner result goes to bannerCallback. bannerCallback uses bannerPager,
            // bannerContainer and headerAdapter, which are created later in this method, so it
            // depends on the response being delivered after onCreateView has finished.
            API_News.ins().getInformationList(TAG, dataBean.getId(), initCallback);
            API_News.ins().getHomeTuiJianTopBanner(TAG, dataBean.getId(),bannerCallback);
            // The listener stays registered until onDestroy removes it with
            // EvtRunManager.Companion.delect.
            EvtRunManager.Companion.startEvent(eventListener);

            // Filled before either adapter is created, because both adapters and every dislike
            // popup share this list.
            initUnlikeList();

            // Holds the banner pager, its dots and title, and a nested list for headerNewsList; it
            // is attached as the header of the main list below.
            headerView = View.inflate(getActivity(), R.layout.cell_tv_info_header, null);
            bannerPager = headerView.findViewById(R.id.vp_title);
            bannerContainer = headerView.findViewById(R.id.ll_banner_bottom);
            // Kept hidden until bannerCallback receives at least one banner.
            bannerContainer.setVisibility(View.GONE);
            dotManager = headerView.findViewById(R.id.contr);
            bannerTitle = headerView.findViewById(R.id.contr_text);
            headerRecycler = headerView.findViewById(R.id.topreycle);
            bannerPager.getLayoutParams().width= GameEnvironment.getScreenWidth();
            // Aspect 331:175 from the screen width. Example: width 1080 gives 1080 * 175 / 331 =
            // 570 px after integer division.
            bannerPager.getLayoutParams().height=GameEnvironment.getScreenWidth()*175/331;
            bannerPager.setPageMargin(PhoneUtil.dip2px(getActivity(), 7));
            // The adapter receives the feedList instance itself, so handleNewsList changes the
            // list in place and then only has to notify the adapter.
            feedAdapter = new InformationNewsAdapter(getActivity(), feedList,unlikeList);
            recyclerView.setAdapter(feedAdapter);
            recyclerView.setNestedScrollingEnabled(true);
            feedAdapter.setOnItemClickListener(this);
            recyclerView.addHeaderView(headerView);

            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            headerAdapter = new InformationNewsAdapter(getActivity(), headerNewsList, unlikeList);
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            headerRecycler.setLayoutManager(llm);
            // Header items open the detail screen only when news_type is "1". Unlike feed clicks,
            // they do not set clickedPosition, so the event that writes a comment count at
            // clickedPosition never targets header items.
            headerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int i, long l) {
                    if (!TextUtils.isEmpty(headerNewsList.get(i).getNews_type()) && headerNewsList.get(i).getNews_type().equals("1")) {
                        GameInformationDetailActivity.start(getActivity(), headerNewsList.get(i).getNews_id());
                    }
                }
            });

            // Source 2 makes showUnlikePopup remove the chosen item from headerNewsList once the
            // server confirms.
            headerAdapter.setItemClickListener(new InformationNewsAdapter.ItemActionListener() {


                @Override
                public void onUnlikeClick(int position, View view) {
                    //点击不喜欢
                    showUnlikePopup(view, position, headerNewsList.get(position), unlikeList, 2);
                }
            });

            // Source 1 makes showUnlikePopup remove the chosen item from feedList once the server
            // confirms.
            feedAdapter.setItemClickListener(new InformationNewsAdapter.ItemActionListener() {

                @Override
                public void onUnlikeClick(int position, View view) {
                    showUnlikePopup(view, position, feedList.get(position), unlikeList, 1);
                }
            });
            headerRecycler.setAdapter(headerAdapter);
            // Releases the playing video once its play position leaves the visible range, unless
            // the player is full screen. Example: play position 3 with visible items 5 to 9 gives
            // 3 < 5, so all videos are released if one is playing, and the feed is redrawn so its
            // cells drop the player.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                int firstVisible;
                int lastVisible;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    firstVisible=layoutManager.findFirstVisibleItemPosition();
                    lastVisible=layoutManager.findLastVisibleItemPosition();
                    if (GSYVideoManager.instance().getPlayPosition()>=0) {
                        //当前播放的位置

                        int position = GSYVideoManager.instance().getPlayPosition();
                        DLOG.d("position====="+position);
                        //播放项滑出屏幕且非全屏时释放视频
                        if ((position < firstVisible || position > lastVisible) && GSYVideoManager.instance().isPlaying()) {
                            if (!GSYVideoManager.isFullState(getActivity())) {
                                GSYVideoManager.releaseAllVideos();
                                feedAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                }
            });

        } else {
            // On a reused view nothing is rebuilt or requested; this only ends a refresh indicator
            // left over from the earlier view.
            if (refreshLayout != null) {
                refreshLayout.refreshComplete();
            }
        }

        return rootView;
    }

    /**
     * Four fixed dislike reasons, each an icon and a label. The list is cleared first so repeated
     * calls do not add duplicates. The label at the index picked in the popup is what newsUnLike
     * sends to the server.
     */
    private void initUnlikeList() {
        unlikeList.clear();
        UnlikeBean bean=new UnlikeBean();
        bean.setIvid(R.drawable.icon_nunlike);
        bean.setName("不感兴趣");
        unlikeList.add(bean);
        UnlikeBean bean1=new UnlikeBean();
        bean1.setIvid(R.drawable.icon_bushi);
        bean1.setName("引起不适");
        unlikeList.add(bean1);
        UnlikeBean bean2=new UnlikeBean();
        bean2.setIvid(R.drawable.icon_taishui);
        bean2.setName("内容太水");
        unlikeList.add(bean2);
        UnlikeBean bean3=new UnlikeBean();
        bean3.setIvid(R.drawable.icon_kanguo);
        bean3.setName("看过了");
        unlikeList.add(bean3);
    }

    private static final int PAGE_SIZE = 20;
    private static final int MAX_ITEMS = 100;

    private View headerView;
    private FrameLayout placeholderLayout;
    private WrapRecyclerView recyclerView, headerRecycler;
    private LoadMoreRecycleViewContainer loadMoreContainer;
    private PtrClassicFrameLayout refreshLayout;
    private View rootView;
    private LinearLayoutManager layoutManager;
    private InformationNewsAdapter feedAdapter, headerAdapter;
    private EmptyLayout emptyLayout;
    private ArrayList<Information> feedList = new ArrayList<>();
    /**
     * Set by each list callback just before parseNewsList. Because the ad path may call
     * handleNewsList later, handleNewsList reads whatever value this field holds at that moment.
     */
    private int loadMode = 0;
    /**
     * Initial or retried load: items are appended to feedList and the adapter is rebound.
     */
    private int MODE_REFRESH = 0;
    /**
     * Page from automatic load-more: items are appended to the end.
     */
    private int MODE_LOAD_MORE = 1;
    /**
     * Pull-to-refresh result: items are inserted at the front of feedList.
     */
    private int MODE_PREPEND = 2;
    private int coverHeight;
    private int miniCoverHeight;
    private SampleCoverVideo videoView;
    private int firstVisiblePos;
    private int lastVisiblePos;
    /**
     * -1 means no feed item has been opened. onItemClick sets it, and the event case that writes a
     * comment count uses it as the index.
     */
    private int clickedPosition = -1;
    private boolean needRefresh = false;


    /**
     * Every send is preceded by removeMessages with this code, so at most one rotation message is
     * pending at a time.
     */
    private final int bannerMsgWhat=1001;
    private ViewPager bannerPager;
    private LinearLayout bannerContainer;
    private DotManager dotManager;
    private TextView bannerTitle;
    private final long bannerIntervalMs=5000;
    /**
     * Each message moves the pager one page forward, wrapping with modulo, and posts the next
     * message, so the pager rotates every 5 seconds until onDestroy removes the message. Example:
     * 3 banners while on item 2 gives (2 + 1) % 3 = 0.
     */
    Handler bannerHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==bannerMsgWhat){
                if (bannerList.size() > 0) {
                    bannerPager.setCurrentItem((bannerPager.getCurrentItem()+1)%bannerList.size());
                }
                // Posted again even when bannerList is empty, so the loop keeps running after a
                // banner refresh that returned nothing.
                bannerHandler.sendEmptyMessageDelayed(bannerMsgWhat,bannerIntervalMs);
            }
        }
    };


    private List<UnlikeBean> unlikeList=new ArrayList<>();
    private ArrayList<Information> headerNewsList = new ArrayList<>();
    /**
     * On requestId 200 with a JSON body, replaces bannerList and headerNewsList completely (clear,
     * then addAll). A pull-to-refresh therefore replaces the header content, while the feed gets
     * new items in front. bannerContainer is shown here but never hidden again.
     */
    JsonResponseCallback bannerCallback=new JsonResponseCallback() {
        @Override
        public boolean onJsonResponse(JSONObject json, int requestId, String url, int errorNo, boolean isCache) {
            if(json!=null&&requestId== 200){
                HomeInfoBannerBean homeInfoBannerBean= GsonUtils.json2Bean(json.toString(),HomeInfoBannerBean.class);
                bannerList.clear();
                bannerList.addAll(homeInfoBannerBean.getBanner_list());
                if(bannerList.size()>0)
                    bannerContainer.setVisibility(View.VISIBLE);
                initBanner();
                headerNewsList.clear();
                headerNewsList.addAll(homeInfoBannerBean.getNews_list());
                headerAdapter.setmDataList(headerNewsList);
                headerAdapter.notifyDataSetChanged();
            }
            return false;
        }
    };
    /**
     * Success caches the raw response and parses it in MODE_REFRESH. A failure or an empty body
     * shows the empty state and hides the list only when feedList has no items yet; otherwise the
     * current items stay visible.
     */
    StringResponseCallback initCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int requestId, String url, int errorNo, boolean isCache) {

            if (requestId == 200 && !TextUtils.isEmpty(response)) {
                // Example: tab id 7 gives the key "info7"; each response overwrites the one cached
                // before it.
                PreferenceHelper.ins().storeShareStringData("info"+dataBean.getId(), response);
                PreferenceHelper.ins().commit();
                loadMode = MODE_REFRESH;
                needRefresh = false;
                parseNewsList(response);
            } else {
                if (feedList != null) {
                    if (feedList.size() == 0) {
                        emptyLayout.showEmpty();
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        emptyLayout.showContent();
                    }
                } else {
                    emptyLayout.showEmpty();
                    recyclerView.setVisibility(View.GONE);
                }
            }
            return false;
        }
    };

    /**
     * The pull indicator is always ended first. A 200 with a body prepends items; a 200 with an
     * empty body changes nothing; only a non-200 shows the network toast.
     */
    StringResponseCallback refreshCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int requestId, String url, int errorNo, boolean isCache) {
            refreshLayout.refreshComplete();
            if (requestId == 200 && !TextUtils.isEmpty(response)) {
                loadMode = MODE_PREPEND;
                parseNewsList(response);
                recyclerView.setVisibility(View.VISIBLE);
            } else if (requestId != 200) {
                ToastUtil.showCenterToast("网络异常啦");
            }
            return false;
        }
    };

    /**
     * A failure or an empty body ends load-more with (false, false) and shows a no-more-data
     * toast; otherwise the page is appended in MODE_LOAD_MORE.
     */
    StringResponseCallback loadMoreCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int requestId, String url, int errorNo, boolean isCache) {
            if (requestId == 200 && !TextUtils.isEmpty(response)) {
                loadMode = MODE_LOAD_MORE;
                parseNewsList(response);
            } else {
                loadMoreContainer.loadMoreFinish(false, false);
                ToastUtil.showCenterToast("啊~没有数据了！");
            }
            return false;
        }
    };

    public static final int ITEM_LIMIT = 100;

    /**
     * Dispatches on event ids delivered by EvtRunManager. The cases change video playback, enable
     * or disable pull-to-refresh, and update or remove feed items through
     * feedAdapter.getDataList().
     */
    EventListener eventListener = new EventListener() {
        @Override
        public void handleMessage(int eventID, int initiator, int params, Object evtObj) {
            switch (eventID) {
                case 36873:
                    if (evtObj instanceof Long) {
                        onLongEvent((Long) evtObj);
                    } else if (evtObj instanceof Integer) {
                        // Converts an Integer payload to Long through its decimal string, for
                        // example 5 becomes "5" and then 5L.
                        onLongEvent(Long.valueOf("" + (Integer) evtObj));
                    }
                    break;

                case 4101://网络状态
                    // Network type 0 or a mobile connection pauses videoView if it is playing; any
                    // other network type tries autoPlayVideo.
                    if (NetUtils.getNetWorkType(InfoRecommendFragment.this.getContext()) == 0) {
                        if (videoView != null && videoView.isInPlayingState()) {
                            videoView.onVideoPause();
                        }
                    } else if (NetUtils.isMobile(InfoRecommendFragment.this.getContext())) {
                        if (videoView != null && videoView.isInPlayingState()) {
                            videoView.onVideoPause();
                        }
                    } else {
                        autoPlayVideo();
                    }
                    break;

                case 36899:
                    // params 0 enables pull-to-refresh; any other value disables it.
                    if (params == 0) {
                        refreshLayout.setEnabled(true);
                    } else {
                        refreshLayout.setEnabled(false);
                    }
                    break;

                case 20483:

                    try {
                        // initiator is an int, so remove(initiator) removes by index rather than
                        // by object. When params is not 0, params itself is used as the index
                        // whose is_follow becomes "0". An index outside the list throws, and the
                        // catch only prints it, leaving the list unchanged.
                        if (initiator != -1 && feedAdapter != null) {
                            if (params == 0) {
                                feedAdapter.getDataList().remove((initiator));
                                feedAdapter.notifyDataSetChanged();
                            } else {
                                feedAdapter.getDataList().get(params).setIs_follow("0");
                                feedAdapter.notifyDataSetChanged();
                            }

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                    break;
                case 12337:
                    // Writes String.valueOf(evtObj) as the comment count of the item opened last,
                    // only while clickedPosition is inside feedList. A null payload is stored as
                    // the text "null".
                    if (clickedPosition >= 0) {
                        if (feedAdapter != null) {
                            if (feedList.size() > clickedPosition) {
                                if (feedAdapter.getDataList().size() > 0) {
                                    DLOG.a("打印资讯评论个数" + evtObj);
                                    feedAdapter.getDataList().get(clickedPosition).setComment_count(String.valueOf(evtObj));
                                    feedAdapter.notifyItemChanged(clickedPosition);
                                }
                            }
                        }
                    }
                    break;
                // Redraws every feed row without changing the data.
                case 65559:
                    if (feedAdapter != null) {
                        feedAdapter.notifyDataSetChanged();
                    }
                    break;

                case 12290:
                    ((Integer) evtObj).intValue();
                    new WeakHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 200);
                    break;

                default:
                    break;
            }
        }
    };

    private void onLongEvent(long t) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void autoPlayVideo() {
    }

    /**
     * A View can have only one parent, so the cached rootView is detached here; the container can
     * then add it again when onCreateView returns it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(refreshLayout != null){
            refreshLayout.refreshComplete();
        }
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
    }

    /**
     * Cancelling the tagged requests keeps their callbacks from touching views after destruction.
     * The listener is unregistered and the rotation message is removed so the banner loop stops.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        HttpUtils.ins().cancelTag(TAG);
        EvtRunManager.Companion .delect(eventListener);
        bannerHandler.removeMessages(bannerMsgWhat);
    }

    /**
     * position indexes feedList directly. Only news_type "1" opens the detail screen, and the
     * position is kept so a later comment-count event can update that row.
     */
    @Override
    public void onItemClick(View itemView, int position, long itemId) {
        if (!TextUtils.isEmpty(feedList.get(position).getNews_type()) && feedList.get(position).getNews_type().equals("1")) {
            clickedPosition = position;
            GameInformationDetailActivity.start(getActivity(), feedList.get(position).getNews_id());
        }

    }

    /**
     * Pulling down starts a refresh only when recyclerView cannot scroll further up.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
    }

    /**
     * Refreshes the feed in prepend mode and the banner block in replace mode at the same time.
     * Both use the same tab id as the first load.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        if (refreshLayout != null) {
            API_News.ins().getInformationList(TAG, dataBean.getId(), refreshCallback);
            API_News.ins().getHomeTuiJianTopBanner(TAG, dataBean.getId(),bannerCallback);
        }
    }

    /**
     * Sends the same tab request as the first load and pull-to-refresh, with no page argument;
     * loadMoreCallback appends whatever comes back.
     */
    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        API_News.ins().getInformationList(TAG, dataBean.getId(), loadMoreCallback);
    }

    /**
     * The empty branch ends load-more when items exist and otherwise shows the empty state. The
     * callbacks in this class only call this method with a non-empty response.
     */
    private void parseNewsList(String response) {
        if (TextUtils.isEmpty(response)) {
            if (feedList != null && feedList.size() > 0) {
                loadMoreContainer.loadMoreFinish(false, false);
            } else {
                if (feedList != null) {
                    if (feedList.size() == 0) {
                        emptyLayout.showEmpty();
                    }
                } else {
                    emptyLayout.showEmpty();
                }
            }
        } else {
            if (feedList == null) {
                feedList = new ArrayList<>();
            }
            Gson gson = new Gson();
            Type type = new TypeToken<List<Information>>() {
            }.getType();
            // The whole body is parsed as a JSON array of Information. A body that is not such an
            // array makes Gson throw, and this method does not catch it.
            ArrayList<Information> newsList = gson.fromJson(response, type);
            if(newsList!=null&&newsList.size()>0){
                //去掉非 "0" 的原创标记条目
                for (int i = 0; i < newsList.size(); i++) {
                    // Keeps only items whose is_original is null or "0". i-- after a removal
                    // rechecks the element that shifted into slot i. Example: [A null, B "1", C
                    // "0"] removes B at i = 1, i becomes 0, the loop moves on to i = 1, which is
                    // now C, and C is kept.
                    if(newsList.get(i).getIs_original()!=null&&!newsList.get(i).getIs_original().equals("0")){
                        newsList.remove(i);
                        i--;
                    }
                }
            }
            // When the ad switch is on, ADUtils receives the filtered list and calls back with
            // data on both success and error, so handleNewsList runs either way, with the list the
            // callback supplies.
            if (ADUtils.checkCSJAdSwitch()) {
                ADUtils.setCSJFeedAd(getActivity(), newsList, new ADUtils.InitCSJAdCallBack() {
                    @Override
                    public void getCSJAdSuccess(ArrayList<Information> data) {
                        handleNewsList(data);
                    }

                    @Override
                    public void getCSJAdError(ArrayList<Information> data) {
                        handleNewsList(data);
                    }
                });
            } else {
                handleNewsList(newsList);
            }
        }
    }

    /**
     * Merges one parsed batch into feedList according to loadMode, then shows content or empty
     * based on the final size of feedList, whatever the mode.
     */
    private void handleNewsList(ArrayList<Information> newsList) {
        if (loadMode == MODE_REFRESH) {
            if (newsList != null && newsList.size() > 0) {
                feedList.addAll(newsList);
            } else {
                // An empty batch on the first load ends load-more at once.
                loadMoreContainer.loadMoreFinish(false, false);
            }
            feedAdapter.setmDataList(feedList);
            feedAdapter.notifyDataSetChanged();
            if (feedList != null && feedList.size() > 0) {
                emptyLayout.showContent();
            }
            recyclerView.setVisibility(View.VISIBLE);
        } else if (loadMode == MODE_PREPEND) { // 下拉刷新：插入到列表头部
            if (feedAdapter == null) {
                feedAdapter.setmDataList(feedList);
                feedAdapter.notifyDataSetChanged();
            } else {
                // Refreshed items go in front of the current ones; items that are already in the
                // list are not filtered out.
                feedList.addAll(0, newsList);
                feedAdapter.notifyDataSetChanged();
            }
        } else if (loadMode == MODE_LOAD_MORE) {
            // First marks the load as done with more available; an empty page then overrides this
            // with (false, false).
            loadMoreContainer.loadMoreFinish(true, true);
            if (newsList != null && newsList.size() > 0) {
                feedList.addAll(newsList);
            } else {
                loadMoreContainer.loadMoreFinish(false, false);
            }
            feedAdapter.notifyDataSetChanged();
        }

        if (feedList.size() > 0) {
            emptyLayout.showContent();
        } else {
            emptyLayout.showEmpty();
        }

    }
    /**
     * Shared by bannerHandler, the pager adapter and the page listener, which all read its size or
     * items by position.
     */
    private ArrayList<HomeInfoBannerBean.BannerListBean> bannerList = new ArrayList<>();
    /**
     * Rebuilt on every banner response: new adapter, dots reset to the first page, and the page
     * listeners cleared before one is added so listeners do not pile up across refreshes. The
     * rotation timer then starts from zero.
     */
    private void initBanner() {
        if(bannerList==null||bannerList.size()==0){
            bannerPager.setVisibility(View.GONE);
            return;
        }
        bannerPager.setVisibility(View.VISIBLE);
        dotManager.setDotCount(getActivity(), bannerList.size());
        dotManager.setDotPosition(0);
        bannerTitle.setText(bannerList.get(0).getTitle());
        InformationBannerPagerAdapter mAdapter = new InformationBannerPagerAdapter(getActivity(),bannerList);
        bannerPager.setAdapter(mAdapter);
        bannerPager.clearOnPageChangeListeners();
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                dotManager.setDotPosition(position);
                bannerTitle.setText(bannerList.get(position).getTitle());
                // Any page selection, by a swipe or by the timer, restarts the 5-second countdown,
                // so a swipe is not followed at once by an automatic advance.
                bannerHandler.removeMessages(bannerMsgWhat);
                bannerHandler.sendEmptyMessageDelayed(bannerMsgWhat,bannerIntervalMs);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        bannerHandler.removeMessages(bannerMsgWhat);
        bannerHandler.sendEmptyMessageDelayed(bannerMsgWhat,bannerIntervalMs);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:

                break;
        }
    }

    /**
     * 显示不喜欢的提示框
     *
     * @param view
     * @param position 点击的下标
     * @param data 资讯数据
     * @param unlikes 不喜欢的原因列表
     * @param source 1 为资讯列表，其他为头部列表
     *
     */
    private void showUnlikePopup(View view, final int position, final Information data ,final List<UnlikeBean> unlikes,final int source) {

        // The popup receives the item's id, type and follow state together with the shared reasons
        // list. onOver gives the index of the chosen reason, and that reason's label is sent with
        // the news id.
        final InforUnlikePop pop = new InforUnlikePop(getActivity(), data.getNews_id(),
                data.getNews_type(), data.getIs_follow(), unlikes);
        pop.setListener(new InforUnlikePop.ICancelArticleListener() {
            @Override
            public void onOver(int index) {
                API_News.ins().newsUnLike(TAG,data.getNews_id(), unlikes.get(index).getName(), new StringResponseCallback() {
                    @Override
                    public boolean onStringResponse(String response, int requestId, String url, int errorNo, boolean isCache) {
                       // Remove the disliked item itself, not the position captured when the
                       // popup opened, only after the server returns 200.
                       if(requestId== 200){
                           ToastUtil.showCenterToast("反馈成功");
                           if(source==1){
                               feedList.remove(data);
                               feedAdapter.setmDataList(feedList);
                               feedAdapter.notifyDataSetChanged();
                           }else{
                               headerNewsList.remove(data);
                               headerAdapter.setmDataList(headerNewsList);
                               headerAdapter.notifyDataSetChanged();
                           }
                       }
                        // The popup is dismissed on every response, whether or not the server
                        // returned 200.
                        pop.dismiss();
                        return false;
                    }
                });
            }
        });
        pop.showFun(view);
    }

    /**
     * run only switches on the mute flag of the shared GSYVideoManager instance, which affects
     * every player using that manager; it reads no state of the stored fragment.
     */
    static class FirstMuteTask implements Runnable {
        final InfoRecommendFragment fragment;

        FirstMuteTask(InfoRecommendFragment fragment) {
            this.fragment = fragment;
        }

        public void run() {
            GSYVideoManager.instance().setNeedMute(true);
        }
    }

    /**
     * Same effect as FirstMuteTask: run only sets the shared GSYVideoManager mute flag to true.
     */
    static class SecondMuteTask implements Runnable {
        final InfoRecommendFragment fragment;

        SecondMuteTask(InfoRecommendFragment fragment) {
            this.fragment = fragment;
        }

        public void run() {
            GSYVideoManager.instance().setNeedMute(true);
        }
    }
}
