/*
 * Shows one channel's header details and a paged list of its items, for the channel id passed
 * through startActivity. initView wires the load-more container, the pull-to-refresh layout and
 * the recycler, then requests the channel header and page 1 of the list. initData adds the header
 * view whose widgets the header callback fills. Pull-to-refresh resets the shared page counter to
 * 1 and load-more increments it; both feed stringListCallback, which clears the list on page 1 and
 * appends otherwise. A scroll listener releases an off-screen video, and an event listener
 * registered in initView and removed in onDestroy updates a selected item's comment count.
 */
package com.aldano.game.future.match.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.match.adapter.ChannelDetailAdapter;
import com.aldano.game.server.api.API_Match;
import com.aldano.game.server.entry.ChannelInfoHeandBean;
import com.aldano.game.server.entry.Information;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.EvtRunManager;
import com.aldano.game.utils.GsonUtils;
import com.aldano.game.utils.ToastUtil;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.runtime.event.EventListener;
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

public class ChannelParListActivity extends BaseActivity implements LoadMoreHandler, PtrHandler {

    private PtrClassicFrameLayout refresh_layout;
    private LoadMoreRecycleViewContainer load_more;
    private WrapRecyclerView recycler;
    private ImageView iv_title;
    private TextView tv_title, tv_cotent;
    /**
     * Next page to request. It starts at 1, onLoadMore increments it, onRefreshBegin resets it,
     * and it is stepped back when a later page fails.
     */
    private int page = 1;
    private ChannelDetailAdapter channelListAdapter;
    /**
     * Backing list handed to the adapter; the list callback clears or appends to it and then
     * notifies the adapter.
     */
    private ArrayList<Information> channelItemAdapters;
    private String channelid;

    /**
     * The id goes under the "channelid" extra, which initView reads back into channelid before
     * issuing any request.
     */
    public static void startActivity(Context activity, String id) {
        Intent intent = new Intent(activity, ChannelParListActivity.class);
        intent.putExtra("channelid", id);
        activity.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.channel_particulars_item_layout;
    }

    @Override
    public void initView() {
        channelid = getIntent().getStringExtra("channelid");
        recycler = findViewById(R.id.recycler);
        load_more = findViewById(R.id.load_more);
        tv_title = findViewById(R.id.tv_title);
        load_more.setBackgroundColor(getResources().getColor(R.color.white));
        load_more.useDefaultFooter(View.GONE);
        load_more.setAutoLoadMore(true);
        load_more.setLoadMoreHandler(this);

        refresh_layout = findViewById(R.id.refresh_layout);
        refresh_layout.setBackgroundColor(getResources().getColor(R.color.white));
        refresh_layout.disableWhenHorizontalMove(true);
        refresh_layout.setPtrHandler(this);
        // This is set before any response arrives; the list callback calls loadMoreFinish again
        // according to the size of the page received.
        load_more.loadMoreFinish(true, true);
        recycler.setHasFixedSize(false);
        recycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        channelItemAdapters = new ArrayList<>();
        channelListAdapter = new ChannelDetailAdapter(this, channelItemAdapters);
        recycler.setAdapter(channelListAdapter);
        GameEnvironment.setWhiteStatusBar(this);

        // Both requests go out while page is still 1, so the first list response clears the empty
        // list and fills it.
        API_Match.ins().getMatchTVInfo("ChannelParListActivity", channelid, stringHeadCallback);
        API_Match.ins().getMatchTVInfoList("ChannelParListActivity", channelid, page, stringListCallback);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int firstVisiblePosition;
            int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // a play position of 0 or more means a video is playing; release it once it leaves the screen
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    int position = GSYVideoManager.instance().getPlayPosition();
                    // Only a video started with the "ChannelItemAdapter" tag is released, and
                    // never while in full screen. For example, with rows 3 to 7 visible, a video
                    // playing at position 9 is released and the adapter is rebound.
                    if (GSYVideoManager.instance().getPlayTag().equals("ChannelItemAdapter")
                            && (position < firstVisiblePosition || position > lastVisiblePosition)
                            && !GSYVideoManager.isFullState(ChannelParListActivity.this)) {
                        GSYVideoManager.releaseAllVideos();
                        channelListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // Registration is undone in onDestroy, and the same listener instance must be passed to
        // both calls.
        EvtRunManager.Companion.startEvent(eventListener);
        setSwipeBackEnable(false);
    }

    @Override
    public void initData() {
        // The header's image and description widgets are what stringHeadCallback fills, so these
        // fields must be assigned before the header response is handled.
        View view = LayoutInflater.from(this).inflate(R.layout.channel_deila_head_view, null);
        View mBack = findViewById(R.id.close);
        iv_title = view.findViewById(R.id.iv_title);
        // tv_cotent is the header's tv_title view. It is distinct from the activity's tv_title
        // found in initView, which shows the channel name.
        tv_cotent = view.findViewById(R.id.tv_title);
        recycler.addHeaderView(view);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against calling finish a second time on repeated taps.
                if (!isFinishing()) {
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    StringResponseCallback stringHeadCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String arg0, int arg1, String arg2, int arg3, boolean arg4) {
            // On status 200 the body is parsed into a ChannelInfoHeandBean; any other status shows
            // arg2 as a centred toast.
            if (arg1 == 200) {
                ChannelInfoHeandBean bean = new Gson().fromJson(arg0, ChannelInfoHeandBean.class);
                tv_title.setText(bean.getName());
                tv_cotent.setText(bean.getDesc());
                BitmapLoader.ins().loadSpecilImage(ChannelParListActivity.this, bean.getPic(), R.drawable.ic_def_game, iv_title);
            } else {
                ToastUtil.showCenterToast(arg2);
            }

            return false;
        }
    };
    StringResponseCallback stringListCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String arg0, int arg1, String arg2, int arg3, boolean arg4) {
            // The refresh indicator is stopped first on every response, success or not, so a
            // pull-to-refresh does not stay spinning.
            refresh_layout.refreshComplete();
            if (arg1 == 200) {
                ArrayList<Information> list = GsonUtils.jsonToList(arg0, Information.class);
                // Page 1 comes from the initial load or a refresh, so it replaces the contents;
                // later pages append.
                if (page == 1) {
                    channelItemAdapters.clear();
                }
                // If parsing yields null, addAll throws and the exception is caught, leaving the
                // list as it was.
                try {
                    channelItemAdapters.addAll(list);
                } catch (Exception e) {

                }
                // A page of 20 or more items is taken to mean more may follow. For example, 20
                // items keep load-more on, while 12 items end it.
                if (list!=null && list.size() >= 20) {
                    load_more.loadMoreFinish(true, true);
                } else {
                    load_more.loadMoreFinish(false, false);
                }
                channelListAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.showCenterToast(arg2);
                // A failed later page undoes onLoadMore's increment. For example, if page 3 fails,
                // page goes back to 2, so the next load-more asks for 3 again. A failed page 1
                // leaves page at 1.
                if (page > 1) {
                    page--;
                    load_more.loadMoreFinish(true, true);
                }
            }
            return false;
        }
    };
    EventListener eventListener = new EventListener() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            // Only event code 12337 is handled. obj becomes the comment count of the adapter's
            // selectedPosition item when that position lies inside the list.
            if (what == 12337) {
                if (channelListAdapter.selectedPosition >= 0 && channelListAdapter != null && channelItemAdapters.size() > channelListAdapter.selectedPosition && channelListAdapter.getDataList().size() > 0) {
                    channelListAdapter.getDataList().get(channelListAdapter.selectedPosition).setComment_count(String.valueOf(obj));
                    channelListAdapter.notifyDataSetChanged();
                }
            }

        }
    };

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // The counter moves before the request, which is why a failure response steps it back.
        page++;
        API_Match.ins().getMatchTVInfoList("ChannelParListActivity", channelid, page, stringListCallback);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // The recycler is passed instead of the given content view, so whether a pull starts a
        // refresh depends on the list's scroll position.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recycler, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Resetting to 1 makes the list callback clear existing items before adding the fresh
        // first page.
        page = 1;
        API_Match.ins().getMatchTVInfoList("ChannelParListActivity", channelid, page, stringListCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in initView so events stop reaching this destroyed
        // activity.
        EvtRunManager.Companion.delect(eventListener);
    }
}
