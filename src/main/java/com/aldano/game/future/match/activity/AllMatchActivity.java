/*
 * Shows a game's match schedule as one list that grows back from today on pull-to-refresh and
 * forward on load-more. Every request goes to API_Match with a day in milliseconds, and every
 * reply comes back through listCallback. The callback compares the reply's nowday (seconds) with
 * todayTime to decide whether the page rebuilds, is prepended to or is appended to listBeans. It
 * also moves the preday or nextday cursor that the next request reads. listBeans, todayPotion and
 * the cursors are shared by the callback, the scroll listeners and the refresh and load-more
 * handlers. initView must run first, because it fixes todayTime and sends the first request.
 */
package com.aldano.game.future.match.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.GameVideoApplication;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.match.adapter.MatchScheduleAdapter;
import com.aldano.game.server.api.API_Match;
import com.aldano.game.server.entry.MatchScheduleBean;
import com.aldano.game.utils.DeviceUtil;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.util.TimeUtil;
import com.aldano.library.widget.EmptyLayout;
import com.aldano.library.widget.loadmore.LoadMoreContainer;
import com.aldano.library.widget.loadmore.LoadMoreHandler;
import com.aldano.library.widget.loadmore.LoadMoreRecycleViewContainer;
import com.aldano.library.widget.recycle.WrapRecyclerView;
import com.aldano.library.widget.refresh.PtrClassicFrameLayout;
import com.aldano.library.widget.refresh.PtrDefaultHandler;
import com.aldano.library.widget.refresh.PtrFrameLayout;
import com.aldano.library.widget.refresh.PtrHandler;
import com.aldano.library.widget.shape.RoundLinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own PtrHandler and LoadMoreHandler, so a pull-down reaches onRefreshBegin and
 * load-more reaches onLoadMore.
 */
public class AllMatchActivity extends BaseActivity implements LoadMoreHandler, PtrHandler {
    private Calendar calendar;
    private MatchScheduleAdapter communityAdapter;
    private EmptyLayout emptyLayout;
    /**
     * Comes from the "gameid" extra written by startActivity and is sent with every schedule
     * request.
     */
    private String gameid;
    private ImageView iv_stute;
    private RoundLinearLayout ll_location;
    private LoadMoreRecycleViewContainer load_more;
    private LinearLayoutManager manager;
    /**
     * The day cursors hold Unix seconds as the server returns them, and the request methods
     * multiply them by 1000. They stay 0 until a reply sets them, so a refresh or load-more before
     * the first reply asks for time 0.
     */
    private long nextday;
    private long nowday;
    private long preday;
    private PtrClassicFrameLayout refresh_layout;
    private RelativeLayout rel_title;
    private WrapRecyclerView rv_community;
    /**
     * Local midnight of the day the screen was built, in milliseconds; it is compared with nowday
     * only after dividing by 1000.
     */
    private long todayTime;
    private String TAG = "AllMatchActivity";
    /**
     * Index in listBeans of today's row. The today button and the scroll after a fresh load both
     * use it, and it shifts by the size of each prepended page.
     */
    int todayPotion = 0;
    /**
     * Rows behind the adapter in server order: earlier pages are inserted at 0 and later pages are
     * appended.
     */
    private ArrayList<MatchScheduleBean.ListBean.ListdataBean> listBeans = new ArrayList<>();
    /**
     * Handles the reply to every request, whether first load, retry, refresh or load-more. The
     * request day is not passed back, so the branch is chosen from nowday alone.
     */
    StringResponseCallback listCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int code, String desc, int requestCode, boolean cache) {
            DLOG.e("" + response);
            // Gson maps the body onto MatchScheduleBean, and getList() is then walked without a
            // null check, so a successful reply must carry a list.
            if (code == 200 && response != null) {
                MatchScheduleBean matchScheduleBean = new Gson().fromJson(response, MatchScheduleBean.class);
                AllMatchActivity.this.nowday = matchScheduleBean.getNowday();
                // nowday is in seconds and todayTime in milliseconds, hence the division. Equality
                // marks today's load, which resets both cursors.
                if (AllMatchActivity.this.nowday == AllMatchActivity.this.todayTime / 1000) {
                    AllMatchActivity.this.nextday = matchScheduleBean.getNextday();
                    AllMatchActivity.this.preday = matchScheduleBean.getPreday();
                } else if (AllMatchActivity.this.nowday < AllMatchActivity.this.todayTime / 1000) {
                    // An earlier page moves only the backward cursor, so the next pull-down
                    // reaches further into the past while nextday stays put.
                    AllMatchActivity.this.preday = matchScheduleBean.getPreday();
                } else if (AllMatchActivity.this.nowday > AllMatchActivity.this.todayTime / 1000) {
                    // A later page moves only the forward cursor.
                    AllMatchActivity.this.nextday = matchScheduleBean.getNextday();
                }
                if (AllMatchActivity.this.nowday == AllMatchActivity.this.todayTime / 1000) {
                    // Today's load rebuilds from empty, so a retry or a repeated first load does
                    // not duplicate rows.
                    AllMatchActivity.this.listBeans.clear();
                    AllMatchActivity.this.todayPotion = 0;
                    // Flattens the day groups into one list in server order, skipping groups whose
                    // listdata is null or empty.
                    for (int i = 0; i < matchScheduleBean.getList().size(); i++) {
                        if (matchScheduleBean.getList().get(i).getListdata() != null && matchScheduleBean.getList().get(i).getListdata().size() > 0) {
                            AllMatchActivity.this.listBeans.addAll(matchScheduleBean.getList().get(i).getListdata());
                        }
                    }
                    // Count the matches already started and look for one played today
                    MatchScheduleBean.ListBean.ListdataBean listdataBean = null;
                    int i = 0;
                    while (true) {
                        if (i >= AllMatchActivity.this.listBeans.size()) {
                            break;
                        }
                        // play_time is in seconds, so ×1000 compares it with the current time.
                        // Rows not yet started are passed over without ending the loop. Example at
                        // noon with [yesterday 20:00, today 10:00, tomorrow]: index 0 has started,
                        // so todayPotion=1, but it is not today. Index 1 has started, so
                        // todayPotion=2; it is today, so it is kept and the loop stops.
                        if (Long.parseLong(AllMatchActivity.this.listBeans.get(i).getPlay_time()) * 1000 <= System.currentTimeMillis()) {
                            AllMatchActivity.this.todayPotion++;
                            if (TextUtils.equals(TimeUtil.getCustonFormatTime(Long.parseLong(AllMatchActivity.this.listBeans.get(i).getPlay_time()) * 1000, "yyyy年MM月dd日"), TimeUtil.getCustonFormatTime(AllMatchActivity.this.todayTime, "yyyy年MM月dd日"))) {
                                listdataBean = AllMatchActivity.this.listBeans.get(i);
                                break;
                            }
                        }
                        i++;
                    }
                    // No match today: insert a placeholder entry for today
                    if (listdataBean == null && (AllMatchActivity.this.listBeans.size() <= AllMatchActivity.this.todayPotion || AllMatchActivity.this.listBeans.get(AllMatchActivity.this.todayPotion) == null)) {
                        listdataBean = new MatchScheduleBean.ListBean.ListdataBean();
                        // Midnight in seconds, so the date checks in the scroll listener count the
                        // placeholder as today.
                        listdataBean.setPlay_time("" + AllMatchActivity.this.todayTime / 1000);
                        listdataBean.setNodata(true);
                        AllMatchActivity.this.listBeans.add(AllMatchActivity.this.todayPotion, listdataBean);
                    }
                    // Keeps load-more enabled after a fresh load and hides the footer.
                    AllMatchActivity.this.load_more.loadMoreFinish(false, true);
                    AllMatchActivity.this.load_more.getmFooterView().setVisibility(View.INVISIBLE);
                } else if (AllMatchActivity.this.nowday < AllMatchActivity.this.todayTime / 1000) {
                    // Emptied first so that the jump after notifyDataSetChanged uses only this
                    // page's size.
                    AllMatchActivity.this.prependedPage.clear();
                    ArrayList earlierPage = new ArrayList();
                    for (int i = 0; i < matchScheduleBean.getList().size(); i++) {
                        if (matchScheduleBean.getList().get(i).getListdata() != null && matchScheduleBean.getList().get(i).getListdata().size() > 0) {
                            earlierPage.addAll(matchScheduleBean.getList().get(i).getListdata());
                        }
                    }
                    // Rows already shown move down by the page size.
                    AllMatchActivity.this.listBeans.addAll(0, earlierPage);
                    AllMatchActivity.this.prependedPage.addAll(earlierPage);
                    if (earlierPage.size() > 0) {
                        // Keeps todayPotion on the same row after the shift; 3 earlier rows move
                        // it from 2 to 5.
                        AllMatchActivity.this.todayPotion += earlierPage.size();
                        DeviceUtil.dp2px(AllMatchActivity.this.getResources(), 40.0f);
                    }
                } else {
                    // Records whether this later page added any rows and passes that to
                    // loadMoreFinish, where the today branch passes true.
                    boolean hasMatches = false;
                    for (int i = 0; i < matchScheduleBean.getList().size(); i++) {
                        if (matchScheduleBean.getList().get(i).getListdata() != null && matchScheduleBean.getList().get(i).getListdata().size() > 0) {
                            AllMatchActivity.this.listBeans.addAll(matchScheduleBean.getList().get(i).getListdata());
                            hasMatches = true;
                        }
                    }
                    AllMatchActivity.this.load_more.loadMoreFinish(false, hasMatches);
                }
                // Checks the whole list, not only this page, whichever branch ran.
                if (AllMatchActivity.this.listBeans.size() != 0) {
                    AllMatchActivity.this.emptyLayout.showContent();
                } else {
                    AllMatchActivity.this.emptyLayout.showEmpty();
                }
                AllMatchActivity.this.communityAdapter.notifyDataSetChanged();
                // After a prepend, jumps to the first item that was shown before, so the view does
                // not leap to the new top. The page is then dropped, so later responses do not jump.
                if (AllMatchActivity.this.prependedPage != null && AllMatchActivity.this.prependedPage.size() > 0) {
                    AllMatchActivity.this.moveToPosition(AllMatchActivity.this.prependedPage.size(), 0);
                    AllMatchActivity.this.prependedPage.clear();
                }
                // A fresh load of today brings today's entry into view; other pages keep the position.
                if (AllMatchActivity.this.nowday == AllMatchActivity.this.todayTime / 1000) {
                    AllMatchActivity.this.rv_community.smoothScrollToPosition(AllMatchActivity.this.todayPotion);
                }
            } else if (code == 200 && response == null) {
                AllMatchActivity.this.load_more.loadMoreFinish(false, false);
                AllMatchActivity.this.emptyLayout.showEmpty();
            } else if (AllMatchActivity.this.listBeans.size() > 0) {
                // A failed page keeps the rows already shown and lets load-more try again.
                AllMatchActivity.this.load_more.loadMoreFinish(false, true);
            } else {
                AllMatchActivity.this.emptyLayout.showEmpty();
                if (code == 200) {
                    AllMatchActivity.this.emptyLayout.showEmpty();
                } else {
                    // Reached only with a non-200 code and no rows; the code is handed to
                    // showEmptyOrError.
                    AllMatchActivity.this.emptyLayout.showEmptyOrError(code);
                }
            }
            // Runs after every reply, so the refresh header is released on success and on failure
            // alike.
            AllMatchActivity.this.refresh_layout.refreshComplete();
            return false;
        }
    };
    /**
     * Declared after listCallback, but the callback reads it only when a reply arrives, which is
     * after construction, so it is not null by then.
     */
    List<MatchScheduleBean.ListBean.ListdataBean> prependedPage = new ArrayList();

    /**
     * Entry point for other screens; initView reads back the "gameid" extra.
     */
    public static void startActivity(Context context, String gameid) {
        Intent intent = new Intent(context, AllMatchActivity.class);
        intent.putExtra("gameid", gameid);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        GameEnvironment.setWhiteStatusBar(this);
        this.rel_title = (RelativeLayout) findViewById(R.id.rel_title);
        this.rel_title.setVisibility(View.VISIBLE);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllMatchActivity.this.finish();
            }
        });
        this.gameid = getIntent().getStringExtra("gameid");
        this.calendar = Calendar.getInstance();
        // This moves to local midnight.
        // MILLISECOND is not reset, so todayTime can be up to 999 ms past midnight. Dividing by
        // 1000 drops that remainder, and 1700000000437 becomes 1700000000.
        this.calendar.set(this.calendar.get(Calendar.YEAR), this.calendar.get(Calendar.MONTH), this.calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // Read after the calendar reset, so it holds midnight rather than the current moment.
        this.todayTime = this.calendar.getTime().getTime();
        this.refresh_layout = (PtrClassicFrameLayout) findViewById(R.id.refresh_layout);
        this.ll_location = (RoundLinearLayout) findViewById(R.id.ll_location);
        this.iv_stute = (ImageView) findViewById(R.id.iv_stute);
        this.refresh_layout.disableWhenHorizontalMove(true);
        this.refresh_layout.setPtrHandler(this);
        // The back-to-today button starts hidden; the list's scroll listener shows or hides it.
        this.ll_location.setVisibility(View.GONE);
        this.load_more = (LoadMoreRecycleViewContainer) findViewById(R.id.load_more);
        this.load_more.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                // Pauses the application's image loader while the list is dragged or settling, and
                // resumes it once idle.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        GameVideoApplication.instance.resumeImageLoader(AllMatchActivity.this);
                        return;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        GameVideoApplication.instance.pauseImageLoader(AllMatchActivity.this);
                        return;
                    default:
                        return;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        this.load_more.useDefaultFooter(View.GONE);
        this.load_more.setAutoLoadMore(true);
        // Routes load-more to onLoadMore, which requests the nextday page.
        this.load_more.setLoadMoreHandler(this);
        this.rv_community = (WrapRecyclerView) findViewById(R.id.rv_community);
        this.rv_community.setHasFixedSize(false);
        this.rv_community.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.manager = new LinearLayoutManager(this);
        this.manager.setOrientation(LinearLayoutManager.VERTICAL);
        this.rv_community.setLayoutManager(this.manager);
        this.emptyLayout = new EmptyLayout(this, this.rv_community);
        this.emptyLayout.setEmptyText("这空空如也");
        // Stays in the loading state until the first reply chooses content, empty or error.
        this.emptyLayout.showLoading();
        this.emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllMatchActivity.this.emptyLayout.showLoading();
                // Retry repeats the initial request for todayTime, whose reply runs the rebuild
                // branch when nowday matches today.
                API_Match.ins().getCompetitionScheduleList(AllMatchActivity.this.TAG, AllMatchActivity.this.gameid, AllMatchActivity.this.todayTime, AllMatchActivity.this.listCallback);
            }
        });
        this.communityAdapter = new MatchScheduleAdapter(this, this.listBeans, this.gameid, true);
        this.communityAdapter.setCurrentTime(this.todayTime);
        this.rv_community.setAdapter(this.communityAdapter);
        this.rv_community.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastPosition;
            private int firstPosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                this.firstPosition = AllMatchActivity.this.manager.findFirstVisibleItemPosition();
                this.lastPosition = AllMatchActivity.this.manager.findLastVisibleItemPosition();
                // Show the "back to today" button only when the first visible item is not today
                if (TextUtils.equals(TimeUtil.getCustonFormatTime(Long.parseLong(((MatchScheduleBean.ListBean.ListdataBean) AllMatchActivity.this.communityAdapter.getDataList().get(this.firstPosition)).getPlay_time()) * 1000, "yyyy年MM月dd日"), TimeUtil.getCustonFormatTime(AllMatchActivity.this.todayTime, "yyyy年MM月dd日"))) {
                    AllMatchActivity.this.ll_location.setVisibility(View.GONE);
                    return;
                }
                // Days are compared by formatted date first. On another day, a first visible row
                // later than today's midnight means today lies above, so the up icon is shown;
                // otherwise the other one is. A first row at tomorrow 10:00 gives up, and
                // yesterday gives the plain icon.
                if (Long.parseLong(((MatchScheduleBean.ListBean.ListdataBean) AllMatchActivity.this.communityAdapter.getDataList().get(this.firstPosition)).getPlay_time()) * 1000 > AllMatchActivity.this.todayTime) {
                    AllMatchActivity.this.iv_stute.setImageResource(R.drawable.location_today_up);
                } else {
                    AllMatchActivity.this.iv_stute.setImageResource(R.drawable.location_today);
                }
                AllMatchActivity.this.ll_location.setVisibility(View.VISIBLE);
            }
        });
        this.ll_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls only when todayPotion is a valid index in listBeans.
                if (AllMatchActivity.this.listBeans.size() > AllMatchActivity.this.todayPotion) {
                    AllMatchActivity.this.moveToPosition(AllMatchActivity.this.todayPotion, 0);
                }
            }
        });
        // First request; its reply selects the rebuild branch when nowday equals todayTime/1000.
        API_Match.ins().getCompetitionScheduleList(this.TAG, this.gameid, this.todayTime, this.listCallback);
    }

    /**
     * Scrolls item position into range, then pins it to the top with offset pixels.
     */
    private void moveToPosition(int position, int offset) {
        this.rv_community.scrollToPosition(position);
        this.manager.scrollToPositionWithOffset(position, offset);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-down is allowed only when rv_community itself cannot scroll further up; the content
        // view passed in is ignored.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, this.rv_community, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Requests the page before the earliest loaded day, converting preday from seconds to the
        // milliseconds form that todayTime uses.
        API_Match.ins().getCompetitionScheduleList(this.TAG, this.gameid, this.preday * 1000, this.listCallback);
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        this.load_more.getmFooterView().setVisibility(View.INVISIBLE);
        // Requests the page after the latest loaded day, converted the same way.
        API_Match.ins().getCompetitionScheduleList(this.TAG, this.gameid, this.nextday * 1000, this.listCallback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_match;
    }
}
