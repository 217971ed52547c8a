/*
 * Shows a user's production list from API_User as a feed of Information items, with the content
 * type picked from the "Type" argument, and stops inline GSY videos that scroll out of view. Three
 * response callbacks each set requestMode and then call appendInformation. The refresh callback
 * builds a new adapter, the prepend callback adds rows at the head and briefly shows an
 * update-count banner, and the load-more callback inserts a range at the end. Scroll listeners
 * pause or resume image loading and track the first and last visible rows. A listener started with
 * EvtRunManager in onCreateView and removed in onDestroy handles network-change, follow, removal
 * and comment-count events.
 */
package com.aldano.game.future.rest.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.GameVideoApplication;
import com.aldano.game.future.information.adapter.InformationFeedAdapter;
import com.aldano.game.future.information.feedad.NewsViewHolder;
import com.aldano.game.future.rest.activity.GameInformationDetailActivity;
import com.aldano.game.future.video.player.SampleCoverVideo;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.Information;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.game.utils.EvtRunManager;
import com.aldano.game.utils.ToastUtil;
import com.aldano.library.base.BaseFragment;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.util.NetUtils;
import com.aldano.library.util.PhoneUtil;
import com.aldano.library.widget.EmptyLayout;
import com.aldano.library.widget.loadmore.LoadMoreContainer;
import com.aldano.library.widget.loadmore.LoadMoreHandler;
import com.aldano.library.widget.loadmore.LoadMoreRecycleViewContainer;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.aldano.library.widget.recycle.WrapRecyclerView;
import com.aldano.library.widget.refresh.PtrDefaultHandler;
import com.aldano.library.widget.refresh.PtrFrameLayout;
import com.aldano.library.widget.refresh.PtrHandler;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, load-more, item-click and pull-to-refresh handler for the containers it
 * registers with.
 */
@SuppressLint("ValidFragment")
public class InformationRecommendFragment extends BaseFragment implements View.OnClickListener, LoadMoreHandler, BaseRecyclerAdapter.OnItemClickListener, PtrHandler {
    private static final String FRAGMENT_TAG = "InfoRecommentFragment";
    private static final int PAGE_SIZE = 20;
    private static final int MAX_CACHE_SIZE = 100;
    public static final int REQUEST_SIZE = 100;


    private String userId;
    private int contentType;


    private SampleCoverVideo videoPlayer;


    private View rootView;
    private LoadMoreRecycleViewContainer loadMoreContainer;
    private WrapRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private EmptyLayout emptyLayout;
    private InformationFeedAdapter adapter;
    private TextView updateCountText;

    private int coverHeight;
    private int placeholderHeight;
    private int firstVisiblePosition;
    private int lastVisiblePosition;

    /**
     * Stays null until the first successful parse in appendInformation, so the failure paths check
     * for null before reading its size.
     */
    private ArrayList<Information> informationList;
    /**
     * Compared against the three mode values below, 0, 1 and 2; the mode is set by whichever
     * callback calls appendInformation, so appendInformation must run right after it is set.
     */
    private int requestMode = 0;//当前请求类型
    private int refreshMode = 0;
    private int loadMoreMode = 1;
    private int newerMode = 2;
    /**
     * Row of the last detail screen opened, or -1; event 12337 writes the returned comment count
     * into this row.
     */
    private int clickedPosition=-1;

    /**
     * Reflects the direction of the last scroll: true after an upward or zero scroll, false after
     * a downward one.
     */
    private boolean atTop=true;

    private void playVideo() {
       return;

    }

    @SuppressLint("ValidFragment")
    public InformationRecommendFragment() {

    }

    /**
     * Only valid after onCreateView, which creates recyclerView.
     */
    public void setListNestedScrolling(boolean value) {
        recyclerView.setNestedScrollingEnabled(value);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs setup once; later calls reuse the cached view, so requests and the event
        // registration are not repeated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_info_notify_per, container, false);
            updateCountText = (TextView) rootView.findViewById(R.id.txt_update_nums);

            loadMoreContainer = (LoadMoreRecycleViewContainer) rootView.findViewById(R.id.load_more);
            recyclerView = (WrapRecyclerView) rootView.findViewById(R.id.rv_community);

            recyclerView.setHasFixedSize(false);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);//去掉回弹边缘效果

            // A 16:9 height for the screen width minus 40 dp; for a 1080 px screen where 40 dp is
            // 120 px this gives 540, and the placeholder height 360.
            coverHeight = (GameEnvironment.getScreenWidth() - PhoneUtil.dipToPixel(40.0F, getActivity())) * 9 / 16;
            placeholderHeight = coverHeight * 2 / 3;


            loadMoreContainer.setBackgroundColor(getResources().getColor(R.color.white));
            loadMoreContainer.useDefaultFooter(View.GONE);
            loadMoreContainer.setAutoLoadMore(true);
            loadMoreContainer.setLoadMoreHandler(this);
            // Sets the footer state before any data arrives; appendInformation updates it after
            // each reply.
            loadMoreContainer.loadMoreFinish(true, true);
            loadMoreContainer.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    switch (newState) {
                        /*静止*/
                        case RecyclerView.SCROLL_STATE_IDLE:
                            // When scrolling stops, image loading resumes, and playVideo is called
                            // only when the connection is not a mobile one.
                            GameVideoApplication.instance.resumeImageLoader(getActivity());
                            if(!NetUtils.isMobile(getContext())) {
                                playVideo();
                            }

                            break;
                        /*滑动开始*/
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            GameVideoApplication.instance.pauseImageLoader(getActivity());
                            break;
                        /*惯性滚动*/
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            GameVideoApplication.instance.pauseImageLoader(getActivity());
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Visible positions are refreshed on every scroll; the second listener below
                    // also uses them to decide whether a playing video is still on screen.
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                    if (!recyclerView.canScrollVertically(-1)) {
                        DLOG.e("onScrolledToTop");
                    } else if (!recyclerView.canScrollVertically(1)) {
                        DLOG.e("onScrolledToBottom");
                    } else if (dy < 0) {
                        DLOG.e("onScrolledUp");
                    } else if (dy > 0) {
                        DLOG.e("onScrolledDown");
                    }
                }
            });

            emptyLayout = new EmptyLayout(getActivity(), loadMoreContainer);
            emptyLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            emptyLayout.showLoading();

            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);

            // The retry button reads userId and contentType when it is clicked, so it sees the
            // values read from the arguments below.
            emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emptyLayout.showLoading();
                    API_User.ins().getProductionList(FRAGMENT_TAG, userId, 1, contentType, 1, refreshCallback);
                }
            });

            /*Type：用来标示Fragment类型
            * buid：用户ID信息*/
            Bundle bundle=getArguments();
            // A Type that matches neither string leaves contentType at its default 0.
            String type=bundle.getString("Type", null);
            if(TextUtils.equals(type,"资讯")){
                contentType=1;
            }else if(TextUtils.equals(type,"视频")){
                contentType=2;
            }
            userId=bundle.getString("buid", null);
            // atTop here follows the same rule as in DynamicListFragment: upward or zero scroll
            // sets true.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if(dy<=0){
                        atTop=true;
                    }else{
                        atTop=false;

                    }
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                        int position = GSYVideoManager.instance().getPlayPosition();
                        if (GSYVideoManager.instance().getPlayTag().equals(NewsViewHolder.TAG)) {
                            // A video playing at row 3 while rows 5 to 9 are visible is paused and
                            // released, and the adapter is refreshed so rows drop their player
                            // state.
                            if ((position < firstVisiblePosition || position > lastVisiblePosition)) {
                                DLOG.d(NewsViewHolder.TAG, "刷新~~~~~~~~");
                                GSYVideoManager.onPause();
                                GSYVideoManager.releaseAllVideos();
                                if(adapter!=null) adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
            // The first page is requested with page 1, while pageIndex stays 1, so the first
            // load-more asks for page 2.
            API_User.ins().getProductionList(FRAGMENT_TAG, userId, 1, contentType,1, refreshCallback);

            EvtRunManager.Companion.startEvent(eventListener);
        }
        return rootView;
    }

    StringResponseCallback refreshCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int tag, String errorMsg, int code, boolean success) {

            // A tag of 200 with a non-empty body is treated as success; on failure the empty view
            // replaces the list only when no items are loaded yet.
            if (tag == 200 && !TextUtils.isEmpty(response)) {
                requestMode=refreshMode;
                appendInformation(response);
            } else {
                if(informationList!=null){
                    if(informationList.size()==0){
                        emptyLayout.showEmpty();
                        recyclerView.setVisibility(View.GONE);
                    }
                }else{
                    emptyLayout.showEmpty();
                    recyclerView.setVisibility(View.GONE);
                }

            }
            return false;
        }
    };



    StringResponseCallback prependCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int tag, String errorMsg, int code, boolean success) {

            // Goes through appendInformation in the newer mode; on failure it shows a toast only
            // for a tag other than 200, and an empty 200 reply changes nothing.
            if (tag == 200 && !TextUtils.isEmpty(response)) {
                requestMode=newerMode;
                appendInformation(response);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                if(tag!=200){
                    ToastUtil.showCenterToast("网络异常啦");
                }

            }
            return false;
        }
    };

    StringResponseCallback loadMoreCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int tag, String errorMsg, int code, boolean success) {
            // On failure the footer is set to (false, false) and a toast is shown.
            if (tag == 200 && !TextUtils.isEmpty(response)) {
                requestMode=loadMoreMode;
                appendInformation(response);
            } else {
                loadMoreContainer.loadMoreFinish(false, false);
                ToastUtil.showCenterToast("啊~没有数据了！");
            }
            return false;
        }
    };



    public boolean isAtTop(){
        return atTop;
    }

    /**
     * Page counter for load-more only; each onLoadMore adds 1 before its request.
     */
    int pageIndex=1;

    /**
     * Parses response as a JSON array of Information, adds the items to informationList, then
     * updates the adapter according to requestMode. In refresh mode the items are added to the
     * existing list and a new adapter is built over it. In newer mode the update banner is shown.
     * In load-more mode the new range is inserted. It ends by choosing between the content and
     * empty states.
     */
    private void appendInformation(String response){

        // An empty response only updates the footer or the empty view and returns before any
        // parsing.
        if (TextUtils.isEmpty(response)){
            if(informationList!=null && informationList.size()>0){
                loadMoreContainer.loadMoreFinish(false, false);
            }else if(informationList!=null){
                if(informationList.size()==0){
                    emptyLayout.showEmpty();
                }
            }else{
                emptyLayout.showEmpty();
            }
            return;
        }
        if(informationList==null){
            informationList = new ArrayList();
        }
        Gson gson = new Gson();
        List<Information> list = gson.fromJson(response, new TypeToken<List<Information>>() { }.getType());
        // A parse that yields no items still runs the mode handling below, with the footer set to
        // (false, false).
        if(list!=null && list.size()>0){
            informationList.addAll(list);
        }else{
            loadMoreContainer.loadMoreFinish(false, false);
        }
        if(requestMode==refreshMode){
            // A fresh adapter is built and attached each refresh, so the click listener has to be
            // set on it again.
            adapter = new InformationFeedAdapter(getActivity(), informationList);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
            if(informationList!=null && informationList.size()>0){
                emptyLayout.showContent();
            }
            recyclerView.setVisibility(View.VISIBLE);
        } else if(requestMode==newerMode){
            if(adapter!=null){
                //获取更新数据并更新adapter
                final Gson gsonNew = new Gson();
                informationList.addAll(0,gsonNew.fromJson(response, new TypeToken<List<Information>>() {}.getType()));
                adapter.notifyDataSetChanged();

            }else{
                adapter = new InformationFeedAdapter(getActivity(), informationList);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(this);
            }
            // The banner is hidden again 2000 ms later by a Runnable posted on the same view.
            updateCountText.setVisibility(View.VISIBLE);
            updateCountText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateCountText.setVisibility(View.GONE);
                }
            }, 2000L);
        } else if(requestMode==loadMoreMode){
            // With 20 old and 20 new items, this range covers positions 20 to 39.
            if(list!=null && list.size()>0){
                adapter.notifyItemRangeInserted(informationList.size()-list.size(), list.size());
                // The footer is updated only when this page added rows.
                loadMoreContainer.loadMoreFinish(true, true);
            }
        }
        // The banner text uses this reply's item count, for example 8 for an 8-item reply.
        updateCountText.setText("为您更新了" + list.size() + "条数据");
        if(informationList.size()>0){
            emptyLayout.showContent();
        }else{
            emptyLayout.showEmpty();
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    @Override
    public void onDestroyView() {
        // Detaches the cached root from its old parent so it can be returned from onCreateView
        // again without already having a parent.
        super.onDestroyView();
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and releases any GSY video before cancelling pending requests and removing the
        // event listener started in onCreateView.
        GSYVideoManager.onPause();
        GSYVideoManager.releaseAllVideos();

        HttpUtils.ins().cancelTag(FRAGMENT_TAG);
        EvtRunManager.Companion.delect(eventListener);
    }



    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        // Only items whose news_type is "1" open the detail screen and record clickedPosition;
        // clicks on other types are ignored.
        if (informationList.get(position).getNews_type().equals("1")) {
            clickedPosition=position;
            GameInformationDetailActivity.start(getActivity(), informationList.get(position).getNews_id());
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Checks whether the recycler view can be pulled down instead of the content view passed
        // in.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
    }



    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // For example, the first call moves pageIndex from 1 to 2 before requesting, and each
        // later call adds one more.
        pageIndex=pageIndex+1;
        API_User.ins().getProductionList(FRAGMENT_TAG, userId, pageIndex,contentType, 1, loadMoreCallback);
    }

    EventListener eventListener = new EventListener() {
        @Override
        public void handleMessage(int msgType, int param1, int param2, Object msgObj) {
            switch (msgType) {
                case 4101: {
                    //网络链接发生改变
                    if (NetUtils.getNetWorkType(getContext()) == 0) {
                        //没有网络

                        if (videoPlayer != null && videoPlayer.isInPlayingState()) {
                            videoPlayer.onVideoPause();
                        }
                    } else {
                        if (NetUtils.isMobile(getContext())) {
                            //流量
                            if (videoPlayer != null && videoPlayer.isInPlayingState()) {
                                videoPlayer.onVideoPause();
                            }
                        } else {
                            playVideo();
                        }
                    }
                }
                break;
                case 12290: {

                }
                break;

                case 20483: {
                    try {
                        // param1 of -1 or a missing adapter skips the event. A non-zero param2
                        // marks the item at index param2 with is_follow "0", while a zero param2
                        // removes the item at index param1; for example, param1 4 with param2 0
                        // removes row 4.
                        if (param1 != -1 && adapter != null) {
                            if (param2 != 0) {
                                Information information = (Information) adapter.getDataList().get
                                        (param2);
                                information.setIs_follow("0");
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.getDataList().remove(param1);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 65559:{
                    if(null != adapter){
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
                case 12337:{
                    // Runs only when a row was opened from this list and that index is in range;
                    // the count is written with String.valueOf, so 12 becomes "12", and only that
                    // row is redrawn.
                    if(clickedPosition>=0 && null!=adapter && informationList.size()>clickedPosition && adapter.getDataList().size()>0){
                        DLOG.a("打印资讯评论个数"+msgObj);
                        Information informationCenter=(Information)adapter.getDataList().get(clickedPosition);
                        informationCenter.setComment_count(String.valueOf(msgObj));
                        adapter.notifyItemChanged(clickedPosition);

                    }
                }
                break;
                default:
                    break;
            }
        }
    };




    /**
     * Runnable that turns on muting in the shared GSYVideoManager singleton when it runs; the
     * fragment reference is stored but not read in run.
     */
    static class FirstMuteTask implements Runnable {
        final InformationRecommendFragment fragment;

        FirstMuteTask(InformationRecommendFragment informationRecommendFragment) {
            this.fragment = informationRecommendFragment;
        }

        @Override
        public void run() {
            GSYVideoManager.instance().setNeedMute(true);
        }
    }

    static class SecondMuteTask implements Runnable {
        final InformationRecommendFragment fragment;

        SecondMuteTask(InformationRecommendFragment informationRecommendFragment) {
            this.fragment = informationRecommendFragment;
        }

        @Override
        public void run() {
            GSYVideoManager.instance().setNeedMute(true);
        }
    }
}
