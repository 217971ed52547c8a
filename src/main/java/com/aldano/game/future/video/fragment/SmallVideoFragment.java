/*
 * Shows a vertical, one-page-at-a-time feed of videos taken from the SmallVideoBean passed in the
 * arguments under "bean", opened at the bean's position. After a 200 ms handler message it starts
 * the video at that position. Each time a scroll comes to rest, it broadcasts the player's current
 * position as event 65555 and starts the video on the settled page if that page is not the one
 * playing. Event 65556 delivers more videos as JSON, which are appended to the shared videoList.
 * The listener is registered on the first onCreateView and removed in onDestroy.
 */
package com.aldano.game.future.video.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldano.esports.R;
import com.aldano.game.future.video.adapter.NormalVideoAdapter;
import com.aldano.game.future.video.entry.SmallVideoBean;
import com.aldano.game.future.video.entry.VideoModel;
import com.aldano.game.future.video.player.SampleCoverVideo;
import com.aldano.game.utils.GsonUtils;
import com.aldano.library.base.BaseFragment;
import com.aldano.library.log.DLOG;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.runtime.event.EventManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

public class SmallVideoFragment extends BaseFragment {

    /**
     * Set once in initRecyclerView; the scroll listener and playHandler both reach item views
     * through layoutManager.
     */
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    private NormalVideoAdapter adapter;
    private SmallVideoBean videoBean;
    private PagerSnapHelper snapHelper;
    View rootView;
    /**
     * Starts as a copy of the bean's list and grows when messageListener appends items.
     */
    List<VideoModel> videoList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built only once per fragment instance, so the arguments are read and the
        // listener is registered only once, even if onCreateView runs again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_small_video, null);
            // The arguments must hold a SmallVideoBean under "bean"; if they don't,
            // initRecyclerView fails on videoBean.getList().
            videoBean = (SmallVideoBean) getArguments().getSerializable("bean");
            initRecyclerView(rootView);
            EventManager.ins().registListener(65556, messageListener);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.ins().removeListener(65556, messageListener);
    }

    /**
     * Wires the back button, adapter, paging snap and scroll-driven autoplay, then schedules the
     * first playback.
     */
    private void initRecyclerView(View rootView) {
        rootView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        recyclerView = rootView.findViewById(R.id.list_item_recycler);
        videoList.addAll(videoBean.getList());
        adapter = new NormalVideoAdapter(getActivity(), videoList);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // PagerSnapHelper makes every fling settle on a single item, so the idle handler can treat
        // lastVisible as the page in view.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        // The item at the start position has no laid-out view yet, so findViewByPosition would
        // return null. Playback is therefore deferred to playHandler message 1, sent 200 ms later.
        recyclerView.scrollToPosition(videoBean.getPosition());
        playHandler.sendEmptyMessageDelayed(1, 200);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every onScrolled call and read once the scroll state turns idle.
            int firstVisible;
            int lastVisible;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisible = layoutManager.findFirstVisibleItemPosition();
                lastVisible = layoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE://停止
                        DLOG.v("");
                        // The position of the item GSYVideoManager is playing, broadcast in arg2
                        // of event 65555.
                        final int position = GSYVideoManager.instance().getPlayPosition();
                        EventManager.ins().sendEvent(65555, 0, position, null);
                        DLOG.e("firstVisibleItem=" + firstVisible + ", lastVisibleItem=" + lastVisible + ", position=" + position);
                        // Example: playing item 3, user swipes to item 4, so lastVisible is 4 and
                        // item 4 starts. Settling back on 3 starts nothing.
                        if (lastVisible != position) {
                            View view = layoutManager.findViewByPosition(lastVisible);
                            if (view != null) {
                                final SampleCoverVideo player = view.findViewById(R.id.video_item_player);
                                // startPlayLogic runs 200 ms after the scroll stops rather than
                                // immediately.
                                player.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        player.startPlayLogic();
                                    }
                                }, 200);

                                // Whenever the player calls onAutoPlay, playback restarts with the
                                // same 200 ms delay.
                                player.setOnAutoLinstener(new SampleCoverVideo.AutoPlayListener() {
                                    @Override
                                    public void onAutoPlay() {
                                        player.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                player.startPlayLogic();
                                            }
                                        }, 200);
                                    }
                                });

                            }
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:    //拖动状态
                        DLOG.v("正在滚动：SCROLL_STATE_TOUCH_SCROLL");
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        DLOG.v("");

                        break;
                }
            }
        });


    }

    /**
     * Handles only message 1, which plays the video at the bean's starting position.
     */
    Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // If the item is still not laid out after 200 ms, the view is null and nothing
                // starts; the message is not retried.
                View view = layoutManager.findViewByPosition(videoBean.getPosition());
                if (view != null) {
                    final SampleCoverVideo player = view.findViewById(R.id.video_item_player);
                    player.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            player.startPlayLogic();
                        }
                    }, 200);

                    player.setOnAutoLinstener(new SampleCoverVideo.AutoPlayListener() {
                        @Override
                        public void onAutoPlay() {
                            player.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    player.startPlayLogic();
                                }
                            }, 200);
                        }
                    });
                }
            }
        }
    };


    /**
     * For event 65556, obj must be a JSON array string of VideoModel. If the cast or parsing
     * throws, the exception is swallowed and the list is left unchanged.
     */
    EventListener messageListener = new EventListener() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            if (what == 65556) {
                try {
                    ArrayList<VideoModel> list = GsonUtils.jsonToList((String) obj, VideoModel.class);
                    videoList.addAll(list);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
            }
        }
    };

}
