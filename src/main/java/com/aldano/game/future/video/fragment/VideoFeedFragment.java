/*
 * Shows one tab's video feed in a vertical list with pull-to-refresh and automatic load-more. It
 * first fills the list from a preference cache keyed by "video"+tabId, then requests fresh data.
 * Every list request ends in listCallback, which caches the raw response and passes the parsed
 * items to loadFeedAds. The ad callback then replaces or extends videoList and pushes it to the
 * adapter. Scroll listeners pause image loading while the list moves and release the shared
 * GSYVideoManager player when its item leaves view. A broadcast on the action TAG+tabId starts a
 * three-second countdown that scrolls to the next item and starts its player, fetching that item's
 * play URL through detailCallback first when it is missing.
 */
package com.aldano.game.future.video.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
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

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.GameVideoApplication;
import com.aldano.game.future.video.adapter.VideoListAdapter;
import com.aldano.game.future.video.entry.VideoModel;
import com.aldano.game.future.video.player.SampleCoverVideo;
import com.aldano.game.server.api.API_News;
import com.aldano.game.server.api.API_Video;
import com.aldano.game.server.entry.Tabs;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.game.utils.CountDownTimerCopyFromAPI26;
import com.aldano.game.utils.EvtRunManager;
import com.aldano.game.utils.GsonUtils;
import com.aldano.game.utils.PreferenceHelper;
import com.aldano.game.utils.Utils;
import com.aldano.game.utils.doubleUseUtil;
import com.aldano.library.base.BaseFragment;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.util.NetUtils;
import com.aldano.library.util.PhoneUtil;
import com.aldano.library.widget.EmptyLayout;
import com.aldano.library.widget.loadmore.LoadMoreContainer;
import com.aldano.library.widget.loadmore.LoadMoreHandler;
import com.aldano.library.widget.loadmore.LoadMoreRecycleViewContainer;
import com.aldano.library.widget.recycle.WrapRecyclerView;
import com.aldano.library.widget.refresh.PtrClassicFrameLayout;
import com.aldano.library.widget.refresh.PtrDefaultHandler;
import com.aldano.library.widget.refresh.PtrFrameLayout;
import com.aldano.library.widget.refresh.PtrHandler;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The fragment is its own refresh handler (checkCanDoRefresh, onRefreshBegin) and its own
 * load-more handler (onLoadMore), so all three request paths share the same fields and
 * listCallback.
 */
public class VideoFeedFragment extends BaseFragment implements LoadMoreHandler, PtrHandler {

    public static final int REQUEST_CODE = 100;
    /**
     * page is 0 for a first-page request and is raised by onLoadMore. It is not sent with the
     * request. listCallback reads it to choose between replacing and appending the list, and
     * between the empty and content views.
     */
    int page = 0;
    private View rootView;
    private WrapRecyclerView recyclerView;
    private PtrClassicFrameLayout refreshLayout;
    private EmptyLayout emptyLayout;
    private SampleCoverVideo coverVideo;
    private SampleCoverVideo currentPlayer;
    private LinearLayoutManager layoutManager;
    private VideoListAdapter adapter;
    private String tabId;
    private LoadMoreRecycleViewContainer loadMoreContainer;
    private int pendingPosition = 0;
    private TextView updateNumsText;
    /**
     * Worked example: screen width 1080 px, where 40 dip is 120 px, gives (1080 - 120) * 9 / 16 =
     * 540, so thumbHeight becomes 360.
     */
    private int playerHeight;
    private int thumbHeight;
    /**
     * Created once per fragment and registered in onCreateView, so repeated view creation does not
     * register a second receiver.
     */
    private NextVideoReceiver receiver;

    /**
     * Only "tabId" is read back from these arguments by this class, in onCreateView.
     */
    public static VideoFeedFragment newInstance(String tabId, int position,  ArrayList<Tabs.SubBean> subBeans) {
        VideoFeedFragment videoListFragment = new VideoFeedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tabId", tabId);
        bundle.putInt("position", position);
        bundle.putSerializable("subBeans", subBeans);

        videoListFragment.setArguments(bundle);
        return videoListFragment;
    }

    /**
     * Tags every list and detail request, so onDestroy can cancel them with one call, and is the
     * prefix of the broadcast action the receiver listens for.
     */
    private static final String TAG = "VideoNormalFragment";
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view tree is built only once. Later calls reuse the same rootView, with its loaded
        // list and scroll position, and only close an open refresh.
        if (rootView == null) {
            // Falls back to "0" when the argument is absent, and this id is also the suffix of the
            // cache key and the broadcast action.
            tabId = getArguments().getString("tabId","0");

            rootView = inflater.inflate(R.layout.fragment_info_notify_root, null);

            updateNumsText = rootView.findViewById(R.id.txt_update_nums);
            refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.refresh_layout);
            refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
            loadMoreContainer=rootView.findViewById(R.id.load_more);
            // Pauses image loading while the container is dragged or settling, and resumes it when
            // scrolling stops, to keep scrolling smooth.
            this.loadMoreContainer.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState) {

                        case RecyclerView.SCROLL_STATE_IDLE://停止滚动状态
                            GameVideoApplication.instance.resumeImageLoader(getActivity());
                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING://用户用手指拖动
                        case RecyclerView.SCROLL_STATE_SETTLING://自由滚状态（手指离开屏幕）
                            GameVideoApplication.instance.pauseImageLoader(getActivity());
                            break;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                }
            });
            // The player width is the screen width minus 40 dip of side space, and the height
            // keeps a 16:9 ratio.
            playerHeight = (GameEnvironment.getScreenWidth() - PhoneUtil.dipToPixel(40f, getActivity()))*9/16;
            thumbHeight = (playerHeight*2/3);
            refreshLayout.disableWhenHorizontalMove(true);
            refreshLayout.setPtrHandler(this);
            // The footer is hidden and auto load-more is on, so reaching the end of the list calls
            // onLoadMore without any visible prompt.
            loadMoreContainer.useDefaultFooter(View.GONE);
            loadMoreContainer.setAutoLoadMore(true);
            loadMoreContainer.setLoadMoreHandler(this);
            loadMoreContainer.setBackgroundColor(getResources().getColor(R.color.white));
            loadMoreContainer.loadMoreFinish(true, true);
            recyclerView=(WrapRecyclerView)rootView.findViewById(R.id.rv_community);
            recyclerView.setHasFixedSize(false);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            adapter = new VideoListAdapter(getActivity());
            adapter.setCategory(tabId,"");
            layoutManager= new LinearLayoutManager(getActivity());
            //Linear 水平还是垂直可以设置
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);

            recyclerView.setAdapter(adapter);
            //监听列表项的滚动
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE://停止滚动状态
                            GameVideoApplication.instance.resumeImageLoader(getActivity());
                            // On a non-mobile network, ending a scroll resets display mode 0.
                            // Ending a scroll clears keepPlaying, so later scroll-outs release the
                            // player again.
                            if (!NetUtils.isMobile(getContext())) {
                                adapter.setDisplayMode(0);
                                adapter.notifyDataSetChanged();
                            }
                            keepPlaying = false;
                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING://用户用手指拖动
                        case RecyclerView.SCROLL_STATE_SETTLING://自由滚状态（手指离开屏幕）
                            GameVideoApplication.instance.pauseImageLoader(getActivity());
                            // A drag or settle also resets display mode 0 on a non-mobile network,
                            // so the mode is reset both when scrolling starts and when it ends.
                            if (!NetUtils.isMobile(getContext())) {
                                adapter.setDisplayMode(0);
                                adapter.notifyDataSetChanged();
                            }
                            break;
                    }
                }
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Stores the current visible range so the playing item can be tested against
                    // it on every scroll step.
                    firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                    lastVisiblePos = layoutManager.findLastVisibleItemPosition();
                    // A negative play position means no list item currently owns the player, so
                    // nothing needs releasing.
                    if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                        //当前播放的位置
                        int position = GSYVideoManager.instance().getPlayPosition();
                        //对应的播放列表TAG
                        if (GSYVideoManager.instance().getPlayTag().equals("RecyclerItemNormalHolder")
                                && (position < firstVisiblePos || position > lastVisiblePos)) {

                            // In full screen the player is not shown inside the list, so scrolling
                            // its item away must not stop it.
                            if (GSYVideoManager.isFullState(getActivity())) {
                                return;
                            }
                            DLOG.a("暂停---aa");
                            // keepPlaying is set by the countdown before its scroll, so the scroll
                            // that moves to the next item does not release the player that is
                            // started there.
                            if (!keepPlaying) {
                                GSYVideoManager.releaseAllVideos();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
            // The empty layout covers refreshLayout and shows the loading state until the first
            // response or cached data arrives.
            emptyLayout = new EmptyLayout(getActivity(), refreshLayout);
            emptyLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            emptyLayout.showLoading();
            // The retry button resets to page 0, so the answer is handled as a fresh first page.
            emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emptyLayout.showLoading();
                    page = 0;
                    API_News.ins().getInformationList(TAG, tabId, lastNewsId, listCallback);  //request
                }
            });
            //先直接显示缓存的数据，然后刷新网络数据
            if(!TextUtils.isEmpty(PreferenceHelper.ins().getStringShareData("video"+tabId, ""))) {

                ArrayList<VideoModel> videoModels = (ArrayList<VideoModel>) GsonUtils.jsonToList(PreferenceHelper.ins().getStringShareData("video"+tabId, ""), VideoModel.class);
                // Cached items are appended here. The first-page response later replaces videoList
                // as a whole in loadFeedAds.
                videoList.addAll(videoModels);
                emptyLayout.showContent();
                adapter.setVideos(videoList);
                adapter.notifyDataSetChanged();
            }

            page = 0;
            API_News.ins().getInformationList(TAG, tabId, lastNewsId, listCallback);  //request
            // Registers the event listener that toggles pull-to-refresh and redraws the list, and
            // onDestroy removes it again.
            EvtRunManager.Companion.startEvent(eventListener);
        } else {
            if (refreshLayout != null) {
                refreshLayout.refreshComplete();
            }
        }
        if (receiver == null) {
            receiver = new NextVideoReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // An action of TAG+tabId means each tab's fragment only hears the next-video
            // broadcasts for its own tab.
            intentFilter.addAction(TAG+tabId);
            getActivity().registerReceiver(receiver, intentFilter);
        }
        return rootView;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts a refresh only when the list is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
    }



    @Override
    public void onPause() {
        super.onPause();
        // Hides the update-count banner so it is not still showing when the fragment returns.
        updateNumsText.setVisibility(View.GONE);
    }


    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (refreshLayout != null) {
            // The pull header is closed at once. The list and empty layout change later, when
            // listCallback gets the response.
            refreshLayout.refreshComplete();
            page=0;
            API_News.ins().getInformationList(TAG, tabId, lastNewsId, listCallback);  //request
        }
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // The page is raised before the request, so listCallback treats this response as an
        // append.
        page++;
        API_News.ins().getInformationList(TAG, tabId, lastNewsId, listCallback);  //request
    }

    /**
     * Shared by the retry button, the start-up request, pull-to-refresh and load-more, and it
     * tells them apart only through page.
     */
    StringResponseCallback listCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String string, int errno, String strMsg, int nIndex, boolean bCache) {
            // Only a 200 status with a body is parsed. Every other answer keeps the list if it has
            // items and shows the empty view if not.
            if (errno == 200 && string != null) {
                int lastNewsIds = page;
                try {

                    ArrayList<VideoModel> tempTags = (ArrayList<VideoModel>) GsonUtils.jsonToList( string, VideoModel.class);
                    // An empty page shows the empty view only on a first-page request. It then
                    // returns early, before the cache write and before the adapter is notified at
                    // the end.
                    if(tempTags.size()==0){
                        if(page==0){
                            emptyLayout.showEmpty();
                        }else{
                            emptyLayout.showContent();
                        }
                        loadMoreContainer.loadMoreFinish(false, false);
                        return false;
                    }
                    // Each non-empty response is saved as raw JSON under the tab's key, and
                    // onCreateView reads it back on the next start.
                    PreferenceHelper.ins().storeShareStringData("video"+tabId, string);
                    PreferenceHelper.ins().commit();
                    // The list is not updated here. loadFeedAds updates it in its ad callback,
                    // replacing the list for page 0 and appending to it otherwise.
                    if (page == 0) {
                        loadFeedAds(true, tempTags);
                    } else {
                        loadFeedAds(false, tempTags);
                    }

                    emptyLayout.showContent();
                    if (page == 0) {
                        // Only a first-page response shows the banner with the number of parsed
                        // items, and it hides again after 2000 ms.
                        Utils.translate(updateNumsText);
                        updateNumsText.setText("为您更新" + tempTags.size() + "条视频");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateNumsText.setVisibility(View.GONE);
                            }
                        }, 2000);
                    }
                } catch (Exception e) {
                    // On a parse failure the choice between empty and content depends on whether
                    // videoList already holds items.
                    DLOG.e(e.toString());
                    if(videoList.size()==0){
                        emptyLayout.showEmpty();
                    }else{
                        emptyLayout.showContent();
                    }
                }
            }else {
                if(videoList.size()==0){
                    emptyLayout.showEmpty();
                }else{
                    emptyLayout.showContent();
                }
            }
            if (page != 0) {
                loadMoreContainer.loadMoreFinish(false, true);
            } else {
                loadMoreContainer.loadMoreFinish(false, true);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return false;
        }
    };

    private int firstVisiblePos, lastVisiblePos;
    private final int pageSize = 10;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels all pending requests tagged TAG, so no callback runs against this fragment after
        // it is destroyed.
        HttpUtils.ins().cancelTag(TAG);
        // The countdown is stopped so its onFinish does not scroll or start a player after
        // destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        GSYVideoManager.releaseAllVideos();
        // Matches the registration in onCreateView, which happens once because the receiver is
        // created only once.
        getActivity().unregisterReceiver(receiver);
        EvtRunManager.Companion.delect(eventListener);

    }

    /**
     * true from the countdown's scroll until the list next becomes idle, and while true, scrolling
     * the playing item out of view leaves the player running.
     */
    private boolean keepPlaying = false;
    /**
     * Set when a broadcast arrives, then read by the countdown's onFinish and by detailCallback to
     * find the next item.
     */
    private int playPosition = 0;

    /**
     * Handles the end-of-video broadcast: it shows a countdown on the playing item and then moves
     * playback to the next item.
     */
    private class NextVideoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, final Intent intent) {
            // Runs only when doubleUseUtil.isFastClick() returns true.
            if (doubleUseUtil.isFastClick()) {
                playPosition = GSYVideoManager.instance().getPlayPosition();
                // Goes on only if a next item exists, the playing item's view is attached and that
                // view has a tv_next label.
                if (playPosition + 1 < videoList.size()&&layoutManager.findViewByPosition(playPosition)!=null&&layoutManager.findViewByPosition(playPosition).findViewById(R.id.tv_next)!=null) {
                    final TextView tvNext=(TextView)layoutManager.findViewByPosition(playPosition).findViewById(R.id.tv_next);
                    tvNext.setVisibility(View.VISIBLE);
                    // A next item without a play URL gets its details requested now, so
                    // detailCallback can fill in the URL during the countdown.
                    if(videoList.get(playPosition + 1).getPlay_url()==null||videoList.get(playPosition + 1).getPlay_url().equals("")) {
                        loadVideoDetail(videoList.get(playPosition + 1).getNews_id());
                    }
                    // Cancels any running countdown so only one timer drives the label and the
                    // switch to the next item.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // 3000 ms in 1000 ms steps. Rounding the remaining seconds gives labels such
                    // as 2999 ms → "3", 1999 ms → "2", 999 ms → "1".
                    countDownTimer = new CountDownTimerCopyFromAPI26(3000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                           String time=String.valueOf(Math.round(millisUntilFinished/1000d));
                           tvNext.setText(time+"秒播放下一条");
                        }

                        @Override
                        public void onFinish() { //释放播放器，列表滚动到下一条并开始播放
                            int earlyPos = layoutManager.findFirstVisibleItemPosition();
                            int laterPos = layoutManager.findLastVisibleItemPosition();
                            // Child indexes count from the first visible item. For example,
                            // playPosition 5 with earlyPos 3 gives child 2.
                            View playingView = recyclerView.getChildAt(playPosition - earlyPos);
                            int positionTop = playingView != null ? playingView.getTop() : 0;
                            // If the playing item is visible and not the last visible one,
                            // scrolling by the gap between the two tops moves the next item to
                            // where the playing one was. For example, tops 100 and 460 give
                            // scrollBy(0, 360).
                            if (playPosition >= earlyPos && playPosition < laterPos) {
                                //当前项可见且不是最后一个可见项
                                keepPlaying = true;
                                GSYVideoManager.releaseAllVideos();
                                adapter.notifyDataSetChanged();
                                int Ptop = recyclerView.getChildAt(playPosition + 1 - earlyPos).getTop();
                                recyclerView.scrollBy(0, Ptop - positionTop);
                            } else if (playPosition == laterPos) {
                                //最后一个可见
                                keepPlaying = true;
                                GSYVideoManager.releaseAllVideos();
                                adapter.notifyDataSetChanged();
                                // When the playing item is the last visible one, scrolling by its
                                // own top brings it to the top of the list, so the next item can
                                // come into view below it.
                                recyclerView.scrollBy(0, positionTop);
                            }
                            // The visible range is read again after the scroll, and the next
                            // player starts only if its item is now visible.
                            int earlyPos1 = layoutManager.findFirstVisibleItemPosition();
                            int laterPos1 = layoutManager.findLastVisibleItemPosition();

                            if (playPosition + 1 >= earlyPos1 && playPosition + 1 <= laterPos1) {
                                View view = layoutManager.findViewByPosition(playPosition + 1);
                                currentPlayer = (SampleCoverVideo) view.findViewById(R.id.video_item_player);
                                if (currentPlayer != null) {
                                    currentPlayer.startPlayLogic();
                                }
                            }
                            // Hides the countdown label and clears the timer, so the next
                            // broadcast starts fresh.
                            tvNext.setVisibility(View.GONE);
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                        }
                    };
                    countDownTimer.start();
                }
            }
        }
    }

    /**
     * Requests up to five feed ads and merges them into newVideos. If the ad request fails, the
     * videos are applied without ads, so the list still updates.
     */
    private void loadFeedAds(final boolean refresh, final List<VideoModel> newVideos){
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(5)
                .build();
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(getActivity());
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                if (refresh) {
                    videoList = newVideos;
                } else {
                    videoList.addAll(newVideos);
                }
                adapter.setVideos(videoList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                int count=newVideos.size();
                // count is the size before any insert, and ads go into the list as it grows. For
                // 20 videos, ads go in at 6, 12 and 18, with 6 videos before the first ad and 5
                // between later ones. For 10 videos only index 6 is used.
                for (int i = 0; i < list.size(); i++) {
                    VideoModel ads=new VideoModel();
                    ads.setAd(list.get(i));
                    // Gives the ad entry news type "102", the value every inserted ad gets here.
                    ads.setNews_type("102");
                    if(adInterval*(i+1) <count) {
                        newVideos.add(adInterval * (i + 1), ads);
                    }
                }
                // On a refresh videoList becomes the new page list object itself, which drops any
                // cached or earlier items.
                if (refresh) {
                    videoList = newVideos;
                } else {
                    videoList.addAll(newVideos);
                }
                adapter.setVideos(videoList);
                adapter.notifyDataSetChanged();
            }
        });
    }
    private int adInterval=6;//广告间隔项数
    private CountDownTimerCopyFromAPI26 countDownTimer;
    List<VideoModel> videoList = new ArrayList<>();
    int lastNewsId = 0;
    /**
     * Event 36899 turns pull-to-refresh on when arg2 is 0 and off otherwise. Event 65559 only
     * redraws the list.
     */
    private EventListener eventListener = new EventListener() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            switch (what) {
                case 36899:
                    if (arg2 == 0) {
                        refreshLayout.setEnabled(true);
                    } else {
                        refreshLayout.setEnabled(false);
                    }
                    break;

                case 65559:
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    DLOG.e("收到了广播");
                    break;
            }

        }
    };

    /**
     * The result arrives in detailCallback, tagged TAG so onDestroy can cancel it.
     */
    private void loadVideoDetail(String newsId){
        API_Video.ins().getVideoDetail(TAG,newsId,detailCallback);
    }
    /**
     * Writes the fetched play URL into the item after playPosition, reading playPosition when the
     * response arrives. The bounds check skips the write if the list has become shorter.
     */
    JsonResponseCallback detailCallback=new JsonResponseCallback() {
        @Override
        public boolean onJsonResponse(JSONObject json, int errno, String strMsg, int nIndex, boolean bCache) {
            if(errno == 200 && json != null){
                DLOG.e( json.toString());
                VideoModel playerDetail=GsonUtils.json2Bean(json.toString(), VideoModel.class);
                if(playerDetail!=null){
                    if(playPosition+1<videoList.size()){
                        videoList.get(playPosition + 1).setPlay_url(playerDetail.getPlay_url());
                        adapter.setVideos(videoList);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            return false;
        }
    };
}
