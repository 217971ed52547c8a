/*
 * Shows a full-screen vertical pager of short videos, snapping one item per swipe, starting at the
 * position carried in the "bean" argument along with its list. After the views are set up, a
 * delayed handler message starts the disc rotation and playback for that first item. Each time
 * scrolling stops, the scroll listener does the same for the last visible item if it differs from
 * the player's current position. Near the end of the list the listener fetches the next page from
 * API_Face, and listCallback appends the results. The handler message and the event listener
 * registration are both removed in onDestroy.
 */
package com.aldano.game.future.video.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.aldano.esports.R;
import com.aldano.game.future.video.holder.FaceListAdapter;
import com.aldano.game.future.video.entry.FaceSmallVideoBean;
import com.aldano.game.future.video.player.SampleCoverVideo;
import com.aldano.game.server.api.API_Face;
import com.aldano.game.server.entry.FaceListBean;
import com.aldano.game.utils.GsonUtils;
import com.aldano.library.base.BaseFragment;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.widget.recycle.WrapRecyclerView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FaceSmallVideoFragment extends BaseFragment {
    View rootView;
    WrapRecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    private PagerSnapHelper snapHelper;//使用这个类来控制每次滑动一个item
    private FaceSmallVideoBean videoBean;
    private FaceListAdapter adapter;
    private String TAG ="FaceSmallVideoFragment";
    /**
     * Holds the last page number already loaded, taken from the "page" argument (0 if absent); it
     * is raised before each fetch, so the first fetch asks for page + 1.
     */
    private int page = 1;
    List<FaceListBean> faceList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read only on the first call; initViews needs "bean" to be present, because
        // it reads the bean's list and position.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_small_face_video, null);
            videoBean = (FaceSmallVideoBean) getArguments().getSerializable("bean");
            page = getArguments().getInt("page");
            initViews(rootView);
            // Registered under the same id that onDestroy removes; the listener's body is empty.
            EventManager.ins().registListener(65556, eventListener);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending start message, so the handler won't touch views after the fragment is
        // destroyed.
        handler.removeMessages(1);
        EventManager.ins().removeListener(65556, eventListener);
    }

    EventListener eventListener = new EventListener() {
        @Override
        public void handleMessage(int eventId, int arg1, int arg2, Object data) {
        }
    };

    private void initViews(View view) {
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        recyclerView = view.findViewById(R.id.list_item_recycler);
        // faceList is the same list the adapter holds, so later pages appended by listCallback
        // show up after a notify.
        faceList.addAll(videoBean.getList());
        adapter = new FaceListAdapter(getActivity(), faceList);
        //创建布局管理
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        // The scroll takes effect on the next layout pass, so the start message is delayed 200 ms
        // to give the target item's view time to exist; if it still doesn't, nothing starts.
        recyclerView.scrollToPosition(videoBean.getPosition());

        handler.sendEmptyMessageDelayed(1, 200);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated in onScrolled and read when scrolling stops; both stay 0 until the first
            // scroll event.
            int firstVisible, lastVisible;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // With 10 items, a fetch fires when scrolling stops with the first visible item at 8.
                // It always fires on stop when the list holds 2 or fewer.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && (firstVisible == faceList.size() - 2 || faceList.size() <= 2)) {
                    // page is raised before every request, so repeated stops on the same item
                    // fetch successive pages.
                    page++;
                    API_Face.ins().getfacelist(TAG, page, listCallback);
                }
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        DLOG.v("已经停止：SCROLL_STATE_IDLE");
                        int position = GSYVideoManager.instance().getPlayPosition();
                        // Sends the player's current position as the second int argument of event
                        // 65555.
                        EventManager.ins().sendEvent(65555, 0, position, null);

                        DLOG.e("firstVisibleItem=" + firstVisible + ", lastVisibleItem=" + lastVisible + ", position=" + position);
                        // Starts a new item only when the settled last-visible item isn't the one
                        // already playing: if position 3 is playing and the list settles on 4,
                        // item 4 starts.
                        if (lastVisible != position) {
                            View view = layoutManager.findViewByPosition(lastVisible);
                            if (view != null) {
                                final ImageView ivDisc = view.findViewById(R.id.iv_cd);
                                final Animation rotate = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_anim_face);
                                LinearInterpolator lin = new LinearInterpolator();
                                rotate.setInterpolator(lin);
                                ivDisc.startAnimation(rotate);
                                final SampleCoverVideo player = view.findViewById(R.id.video_item_player);
                                // Playback starts 200 ms later, and the auto-play listener
                                // restarts it 200 ms after each onAutoPlay call.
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
                        break;

                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        DLOG.v("正在滚动：SCROLL_STATE_TOUCH_SCROLL");
                        break;

                    case RecyclerView.SCROLL_STATE_SETTLING:
                        DLOG.v("开始滚动：SCROLL_STATE_FLING");
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获取第一个可视的view位置
                firstVisible = layoutManager.findFirstVisibleItemPosition();
                //获取最后一个可视view的位置
                lastVisible = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * Accepts a page only when the result is non-null and errCode is 200. Each new item gets a
     * random like count from 2000 to 99999 (nextInt(98000) gives 0 to 97999, plus 2000).
     */
    StringResponseCallback listCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String result, int errCode, String msg, int callbackType, boolean isCache) {
            if (result != null && errCode == 200) {
                List<FaceListBean> subList = GsonUtils.jsonToList(result.toString(), FaceListBean.class);
                if (subList != null && subList.size() > 0) {
                    for (int j = 0; j < subList.size(); j++) {
                        subList.get(j).setZannum(new Random().nextInt(98000) + 2000);
                    }
                    faceList.addAll(subList);
                    // setItems is handed the same faceList that already holds the appended page.
                    adapter.setItems(faceList);
                    adapter.notifyDataSetChanged();
                }
            }
            return false;
        }
    };

    /**
     * Message 1 runs the same animation-and-play sequence as the scroll listener, but for the
     * bean's starting position.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                View view = layoutManager.findViewByPosition(videoBean.getPosition());
                if (view != null) {
                    final ImageView ivDisc = view.findViewById(R.id.iv_cd);
                    final Animation rotate = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_anim_face);
                    LinearInterpolator lin = new LinearInterpolator();
                    rotate.setInterpolator(lin);
                    ivDisc.startAnimation(rotate);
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

}
