/*
 * Shows a scrolling list of matches for one game, starting from local midnight today, with
 * pull-to-refresh and automatic load-more. When the game id is an empty string, it fetches a
 * banner list first, and the banner callback then always requests the schedule. Other ids go
 * straight to the schedule request. scheduleCallback is the single place where scheduleItems,
 * pastItemCount and the stored day bounds change. It sorts each response by the server day it
 * reports, relative to today: today rebuilds the list, an earlier day replaces it, and a later day
 * appends a load-more page. The scroll listener reads that same list and pastItemCount to drive
 * the floating date bar and the jump-back-to-today button.
 */
package com.aldano.game.future.match.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.aldano.esports.R;
import com.aldano.game.GameVideoApplication;
import com.aldano.game.future.match.adapter.MatchHeadPagerAdapter;
import com.aldano.game.future.match.adapter.MatchInfoAdapter2;
import com.aldano.game.future.match.activity.AllMatchActivity;
import com.aldano.game.future.video.activity.MatchVideoDetailActivity;
import com.aldano.game.future.video.entry.MatchBannerBean;
import com.aldano.game.server.api.API_Match;
import com.aldano.game.server.entry.MatchScheduleBean;
import com.aldano.library.base.BaseFragment;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.util.GsonUtils;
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
 * Acts as its own load-more handler through onLoadMore, and as its own pull-to-refresh handler
 * through checkCanDoRefresh and onRefreshBegin.
 */
public class MatchScheduleInfoFragment extends BaseFragment implements LoadMoreHandler, PtrHandler {
    /**
     * Inflated once and kept, so a later onCreateView returns the same view tree and skips all
     * setup and the first request.
     */
    private View rootView;
    PtrClassicFrameLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    /**
     * Passed as the tag on every API_Match request made here.
     */
    String requestTag = MatchScheduleInfoFragment.class.getSimpleName();
    /**
     * The same list instance is handed to the adapter at construction, so the callback changes it
     * in place and then calls notifyDataSetChanged instead of passing a new list.
     */
    ArrayList<MatchScheduleBean.ListBean.ListdataBean> scheduleItems = new ArrayList<>();
    private MatchInfoAdapter2 scheduleAdapter;
    private MatchHeadPagerAdapter bannerAdapter;
    private LoadMoreRecycleViewContainer loadMoreContainer;
    private EmptyLayout emptyLayout;
    private View placeholderView;
    private RelativeLayout headerLayout;
    /**
     * Set by getScrollY only while position 0 is visible; it stays 0 until then and is added to
     * the offsets of later rows.
     */
    int headerHeight;
    private final int requestCode = 1001;
    private final long timeoutMillis = 5000;
    /**
     * Refreshed on every scroll and used to read the row at the top of the list.
     */
    private int firstVisiblePosition;
    private int lastVisiblePosition;
    LinearLayoutManager layoutManager;

    private Calendar calendar;
    /**
     * Local midnight today in milliseconds; server days are in seconds, so comparisons divide this
     * by 1000.
     */
    private long dayStartMillis;
    private RoundLinearLayout locationLayout;
    private ImageView locationIcon;
    String gameId, defaultTabId = "0";

    /**
     * The id is stored under "gameid", which onCreateView reads back; an empty string selects the
     * banner-first path.
     */
    public static MatchScheduleInfoFragment newInstance(String gameid) {
        MatchScheduleInfoFragment xfragment = new MatchScheduleInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gameid", gameid);
        xfragment.setArguments(bundle);
        return xfragment;
    }

    /**
     * List index the locate button scrolls to, recomputed by scheduleCallback and shifted by one
     * when a banner row is put at index 0.
     */
    int pastItemCount = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            calendar = Calendar.getInstance();
            // Only the date and the hour, minute and second fields are reset; the millisecond
            // field keeps the current value, but every use either divides by 1000 or formats the
            // date, so that remainder never matters.
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
            dayStartMillis = calendar.getTime().getTime();
            gameId = getArguments().getString("gameid");
            rootView = inflater.inflate(R.layout.fragment_match_schedule_info, null);
            refreshLayout = rootView.findViewById(R.id.refresh_layout);
            locationLayout = rootView.findViewById(R.id.ll_location);
            refreshLayout.disableWhenHorizontalMove(true);
            refreshLayout.setPtrHandler(this);
            locationIcon = rootView.findViewById(R.id.iv_stute);
            locationLayout.setVisibility(View.GONE);
            loadMoreContainer = rootView.findViewById(R.id.load_more);
            loadMoreContainer.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState) {
                        // 当不滚动时
                        case RecyclerView.SCROLL_STATE_IDLE:
                            // All three scroll states resume the image loader, so any change of
                            // scroll state resumes loading.
                            GameVideoApplication.instance.resumeImageLoader(getActivity());
                            break;
                        // 滚动时
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            GameVideoApplication.instance.resumeImageLoader(getActivity());
                            break;
                        // 滑动一下抬手时
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            GameVideoApplication.instance.resumeImageLoader(getActivity());
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
            // With auto load-more on, reaching the end calls onLoadMore without a tap, and the
            // default footer starts hidden.
            loadMoreContainer.useDefaultFooter(View.GONE);
            loadMoreContainer.setAutoLoadMore(true);
            loadMoreContainer.setLoadMoreHandler(this);
            recyclerView = rootView.findViewById(R.id.rv_community);
            recyclerView.setHasFixedSize(false);
            recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            // Only an exact empty string takes the banner path; a null id falls through to a
            // schedule request with null.
            if (gameId != null && gameId.equals("")) {
                API_Match.ins().getMatchBanner(requestTag, bannerCallback);
            } else {
                API_Match.ins().getCompetitionScheduleList(requestTag, gameId, dayStartMillis, scheduleCallback);
            }
            emptyLayout = new EmptyLayout(getActivity(), recyclerView);
            emptyLayout.setEmptyText("这空空如也");
            // The list shows the loading state until the first callback switches it to content,
            // empty or error.
            emptyLayout.showLoading();
            emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A retry requests only the schedule for today, even on the banner path, so a
                    // banner row uses whatever bannerList already holds.
                    emptyLayout.showLoading();
                    API_Match.ins().getCompetitionScheduleList(requestTag, gameId, dayStartMillis, scheduleCallback);
                }
            });
            scheduleAdapter = new MatchInfoAdapter2(getActivity(), scheduleItems, gameId);
            scheduleAdapter.setCurrentTime(dayStartMillis);
            recyclerView.setAdapter(scheduleAdapter);
            // Banner taps arrive through the schedule adapter; positions outside bannerList, or
            // entries with a null status, are ignored.
            scheduleAdapter.setListener(new MatchHeadPagerAdapter.OnBannerClickListener() {
                @Override
                public void onBannerClick(View view, int position) {
                    if (bannerList != null && bannerList.size() > position) {
                        if (bannerList.get(position).getStatus() == null) return;
                        if (bannerList.get(position).getStatus().equals("1")) {
                            // Status "1" hands the match id to the parent fragment; the cast
                            // throws ClassCastException unless that parent is a
                            // MatchScheduleFragment.
                            MatchScheduleFragment f = (MatchScheduleFragment) getParentFragment();
                            f.selectMatch("" + bannerList.get(position).getMatch_id());
                        } else {
                            switch (bannerList.get(position).getStatus()) {
                                case "2":
                                    // Statuses "2" and "3" open the video page only when both live
                                    // ids are present, and pass "-1" as the last argument; any
                                    // other status does nothing.
                                    if (bannerList.get(position).getLive_huya_id() == null || bannerList.get(position).getLive_group_id() == null)
                                        return;
                                    MatchVideoDetailActivity.startTActivity(
                                            getActivity(),
                                            "" + bannerList.get(position).getLive_huya_id(),
                                            bannerList.get(position).getLive_group_id(),
                                            "-1");
                                    break;
                                case "3":
                                    if (bannerList.get(position).getLive_huya_id() == null || bannerList.get(position).getLive_group_id() == null)
                                        return;
                                    MatchVideoDetailActivity.startTActivity(
                                            getActivity(),
                                            "" + bannerList.get(position).getLive_huya_id(),
                                            bannerList.get(position).getLive_group_id(),
                                            "-1");
                                    break;
                            }
                        }
                    }
                }
            });
            RelativeLayout topTimeLayout = rootView.findViewById(R.id.rl_toptime);

            TextView allMatchView = rootView.findViewById(R.id.tv_all_match);
            allMatchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AllMatchActivity.startActivity(getActivity(), gameId);
                }
            });
            TextView matchTimeView = rootView.findViewById(R.id.match_time);
            // The date bar starts with today's date, and onScrolled later replaces it with the
            // content description of the row under its top edge.
            matchTimeView.setText("" + TimeUtil.getCustonFormatTime(dayStartMillis, "yyyy年MM月dd日"));

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    //最后可见view的位置
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    // Rows with no play time, such as the banner row, leave the locate button as
                    // it was. play_time is in seconds, so it is multiplied by 1000 before being
                    // formatted or compared.
                    if (scheduleAdapter.getDataList().get(firstVisiblePosition).getPlay_time() != null) {
                        if (!TextUtils.equals(TimeUtil.getCustonFormatTime(Long.parseLong(scheduleAdapter.getDataList().get(firstVisiblePosition).getPlay_time()) * 1000, "yyyy年MM月dd日"), TimeUtil.getCustonFormatTime(dayStartMillis, "yyyy年MM月dd日"))) {
                            // The top row's day is not today, so the button appears. A row later
                            // than midnight today gets the up icon; an earlier one gets the other
                            // icon. For example, a top row for tomorrow at 09:00 gives the up
                            // icon.
                            if ((Long.parseLong(scheduleAdapter.getDataList().get(firstVisiblePosition).getPlay_time()) * 1000) > dayStartMillis) {
                                locationIcon.setImageResource(R.drawable.location_today_up);
                            } else {
                                locationIcon.setImageResource(R.drawable.location_today);
                            }
                            locationLayout.setVisibility(View.VISIBLE);
                        } else {
                            locationLayout.setVisibility(View.GONE);
                        }
                    }

                    //recyclerView findChildViewUnder 传入的坐标是相对于recylerView坐标系的坐标。
                    View childView = recyclerView.findChildViewUnder(topTimeLayout.getMeasuredWidth(), 5);
                    if (childView != null) {
                        if (childView.getContentDescription() != null) {
                            matchTimeView.setText(String.valueOf(childView.getContentDescription()));
                        }
                    }
                    // Probes just below the bar's bottom edge to find the row about to slide under
                    // it. Row tags must be Integer objects, or the cast below throws
                    // ClassCastException.
                    View touchView = recyclerView.findChildViewUnder(topTimeLayout.getMeasuredWidth(),
                            topTimeLayout.getMeasuredHeight() + 1);
                    if (touchView != null) {
                        if (touchView.getTag() != null) {
                            int touchTag = (int) touchView.getTag();
                            int viewTop = touchView.getTop() - topTimeLayout.getMeasuredHeight();
                            // The bar stays hidden until the estimated scroll offset reaches the
                            // height of the first attached child, and also while the list is
                            // empty.
                            if (getScrollY(MatchScheduleInfoFragment.this.recyclerView) < MatchScheduleInfoFragment.this.recyclerView.getChildAt(0).getHeight()) {
                                topTimeLayout.setVisibility(View.GONE);
                            } else {
                                if (scheduleItems.size() > 0) {
                                    topTimeLayout.setVisibility(View.VISIBLE);
                                } else {
                                    topTimeLayout.setVisibility(View.GONE);
                                }
                            }
                            // A row tagged 2 pushes the bar up by the gap between its top and the
                            // bar's height. For example, with a row top of 30 and a bar height of
                            // 80, translationY is -50; once that row's top is 0 or less, the bar
                            // resets to 0. Tag 3 always resets it.
                            if (touchTag == 2) {
                                if (touchView.getTop() > 0) {
                                    topTimeLayout.setTranslationY(viewTop);
                                } else {
                                    topTimeLayout.setTranslationY(0);
                                }
                            } else if (touchTag == 3) {
                                topTimeLayout.setTranslationY(0);

                            }
                        }
                    }
                }
            });

            locationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Scrolls only when pastItemCount is a valid index, so a list that ends at
                    // that index does nothing.
                    if (scheduleItems.size() > pastItemCount) {
                        scrollTo(pastItemCount, 0);
                    }
                }
            });
        }
        return rootView;
    }

    private void scrollTo(int n, int top) {
        // scrollToPosition brings the row into range, and the offset call then aligns its top edge
        // with the list top plus the given offset.
        recyclerView.scrollToPosition(n);
        layoutManager.scrollToPositionWithOffset(n, top);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Checks whether pulling is possible against the RecyclerView instead of the content view
        // passed in.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Resetting the page makes the next response clear the list. The request then repeats the
        // first-load path, including the banner fetch when the id is empty.
        pageIndex = 1;
        if (gameId != null && gameId.equals("")) {
            API_Match.ins().getMatchBanner(requestTag, bannerCallback);
        } else {
            API_Match.ins().getCompetitionScheduleList(requestTag, gameId, dayStartMillis, scheduleCallback);
        }
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Fetches from the next day reported by the server, converted from seconds to
        // milliseconds; nextDay only moves forward when a response for today or a later day
        // arrives.
        pageIndex++;
        this.loadMoreContainer.getmFooterView().setVisibility(View.INVISIBLE);
        API_Match.ins().getCompetitionScheduleList(requestTag, gameId, nextDay * 1000, scheduleCallback);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Ends any refresh still in progress so the pull header is not left showing after the
        // fragment pauses.
        refreshLayout.refreshComplete();
    }

    /**
     * Server day markers in seconds. Which of them a response updates depends on how its nowday
     * compares with today: equal updates both neighbours, earlier updates only the previous day,
     * later updates only the next day.
     */
    long currentDay;
    long nextDay;
    long previousDay;
    StringResponseCallback scheduleCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String res, int status, String msg, int cod, boolean isCacheData) {
            DLOG.e("" + res);
            if (status == 200 && res != null) {
                // Gson throws JsonSyntaxException on malformed text, which ends this callback
                // before refreshComplete runs.
                MatchScheduleBean bean = new Gson().fromJson(res, MatchScheduleBean.class);
                currentDay = bean.getNowday();
                if (currentDay == dayStartMillis / 1000) {
                    nextDay = bean.getNextday();
                    previousDay = bean.getPreday();
                } else if (currentDay < dayStartMillis / 1000) {
                    previousDay = bean.getPreday();
                } else if (currentDay > dayStartMillis / 1000) {
                    nextDay = bean.getNextday();
                }
                if (pageIndex == 1) {
                    scheduleItems.clear();
                }
                // Today's response rebuilds the list from scratch, flattening every non-empty
                // group in order and dropping empty or null groups.
                if (currentDay == dayStartMillis / 1000) {
                    scheduleItems.clear();
                    pastItemCount = 0;
                    for (int i = 0; i < bean.getList().size(); i++) {
                        if (bean.getList().get(i).getListdata() != null && bean.getList().get(i).getListdata().size() > 0) {
                            scheduleItems.addAll(bean.getList().get(i).getListdata());
                        }
                    }
                    boolean flag = false;
                    // Counts past matches up to and including the first past one dated today, then
                    // stops. For example, with now at noon and [yesterday, today 08:00, today
                    // 10:00], the count stops at 2 with flag set, so the locate target is today
                    // 10:00. Every play_time must be a numeric string, or parseLong throws.
                    for (int i = 0; i < scheduleItems.size(); i++) {
                        if (Long.parseLong(scheduleItems.get(i).getPlay_time()) * 1000 <= System.currentTimeMillis()) {
                            pastItemCount++;
                            if (TextUtils.equals(TimeUtil.getCustonFormatTime(Long.parseLong(scheduleItems.get(i).getPlay_time()) * 1000, "yyyy年MM月dd日"),
                                    TimeUtil.getCustonFormatTime(dayStartMillis, "yyyy年MM月dd日"))) {
                                flag = true;
                                break;
                            }
                        }
                    }
                    // With no past match today, a placeholder row for midnight today is added only
                    // when nothing follows the past matches. For example, [yesterday, yesterday]
                    // gives a count of 2 and inserts the placeholder at index 2. [yesterday,
                    // yesterday, tomorrow] inserts nothing.
                    if (!flag) {
                        if (scheduleItems.size() <= pastItemCount || scheduleItems.get(pastItemCount) == null) {
                            // 今天没有赛程时插入占位项
                            MatchScheduleBean.ListBean.ListdataBean stub = new MatchScheduleBean.ListBean.ListdataBean();
                            stub.setPlay_time("" + dayStartMillis / 1000);
                            stub.setNodata(true);
                            scheduleItems.add(pastItemCount, stub);
                        }
                    }
                    //添加轮播头部
                    if (gameId != null && gameId.equals("")) {
                        // The banner row goes at index 0, and pastItemCount moves up by one so the
                        // locate target still points at the same match.
                        if (bannerList.size() > 0 ) {
                            MatchScheduleBean.ListBean.ListdataBean mStub = new MatchScheduleBean.ListBean.ListdataBean();
                            mStub.setItemtype(1);
                            mStub.setBannerlist(bannerList);
                            scheduleItems.add(0, mStub);
                            pastItemCount++;
                        }
                    }
                    // Today's response passes true as the second load-more flag and keeps the
                    // footer hidden.
                    loadMoreContainer.loadMoreFinish(false, true);
                    loadMoreContainer.getmFooterView().setVisibility(View.INVISIBLE);
                } else if (currentDay < dayStartMillis / 1000) {
                    // An earlier-day response replaces the whole list with its matches, plus the
                    // banner row at the top when there is one, and sets the locate target to the
                    // number of those matches.
                    pastItemCount = 0;
                    List<MatchScheduleBean.ListBean.ListdataBean> list = new ArrayList<>();
                    for (int i = 0; i < bean.getList().size(); i++) {
                        if (bean.getList().get(i).getListdata() != null && bean.getList().get(i).getListdata().size() > 0) {
                            list.addAll(bean.getList().get(i).getListdata());
                        }

                    }
                    scheduleItems.clear();
                    if (gameId != null && gameId.equals("")) {
                        if (bannerList.size() > 0) {
                            scheduleItems.addAll(0, list);
                            MatchScheduleBean.ListBean.ListdataBean mStub = new MatchScheduleBean.ListBean.ListdataBean();
                            mStub.setItemtype(1);
                            mStub.setBannerlist(bannerList);
                            scheduleItems.add(0, mStub);
                        } else {
                            scheduleItems.addAll(0, list);
                        }
                    } else {
                        scheduleItems.addAll(0, list);
                    }
                    if (list.size() > 0) {
                        pastItemCount += list.size();
                    }
                } else {
                    // A later-day response appends its groups to the existing list. The flag
                    // passed to the container is true only when at least one non-empty group was
                    // added.
                    boolean mAllFinish = false;
                    for (int i = 0; i < bean.getList().size(); i++) {
                        if (bean.getList().get(i).getListdata() != null && bean.getList().get(i).getListdata().size() > 0) {
                            scheduleItems.addAll(bean.getList().get(i).getListdata());
                            mAllFinish = true;
                        }
                    }
                    loadMoreContainer.loadMoreFinish(false, mAllFinish);

                }
                // Empty or content is decided after all branches, so a today response that only
                // produced a placeholder still counts as content.
                if (scheduleItems.size() != 0) {
                    emptyLayout.showContent();
                } else {
                    emptyLayout.showEmpty();
                }
                scheduleAdapter.notifyDataSetChanged();
            } else if (status == 200 && res == null) {
                loadMoreContainer.loadMoreFinish(false, false);
                emptyLayout.showEmpty();
            } else {//这里如果请求失败不会再刷新一遍请求，而是不请求
                // On failure the existing rows stay and no retry is made; with no rows, a status
                // of 200 shows the empty state and any other status goes to showEmptyOrError.
                if (scheduleItems.size() > 0) {
                    loadMoreContainer.loadMoreFinish(false, true);
                } else {
                    emptyLayout.showEmpty();
                    if (status == 200) {
                        emptyLayout.showEmpty();
                    } else {
                        emptyLayout.showEmptyOrError(status);
                    }
                }


            }
            // Runs on every path except an exception, so the refresh indicator always stops after
            // a response.
            refreshLayout.refreshComplete();
            return false;
        }
    };
    /**
     * Only compared with 1 to decide whether a response clears the list first; onRefreshBegin
     * resets it and onLoadMore increments it.
     */
    int pageIndex = 1;

    @Override
    public void onResume() {
        super.onResume();
        // The adapter exists only after the first onCreateView, so a resume before that skips the
        // redraw.
        if (scheduleAdapter != null) {
            scheduleAdapter.notifyDataSetChanged();
        }
    }

    List<MatchBannerBean> bannerList = new ArrayList<>();

    StringResponseCallback bannerCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String res, int status, String msg, int cod, boolean isCacheData) {
            DLOG.e("" + res);

            if (status == 200 && res != null) {

                // A successful response replaces bannerList entirely; on failure the previous list
                // is kept.
                bannerList = GsonUtils.jsonToList(res, MatchBannerBean.class);
                refreshBanner();
            }
            // The schedule is requested whatever the banner status was, so a failed banner fetch
            // still loads the list, just without a fresh banner.
            API_Match.ins().getCompetitionScheduleList(requestTag, gameId, dayStartMillis, scheduleCallback);
            return false;
        }
    };

    private void refreshBanner() {
        // Pushes banners only when both the adapter and the list are non-null.
        if(bannerAdapter != null && bannerList != null) {
            bannerAdapter.setmDataList(bannerList);
            bannerAdapter.notifyDataSetChanged();
        }
    }

    public void clearState() {

    }


    /**
     * Estimates the scroll offset by assuming every row after position 0 has the height of the
     * current top row. For example, with the top at position 3, a height of 200, a top of -50 and
     * a header height of 300, the result is 600 + 50 + 300 = 950.
     */
    private int getScrollY(WrapRecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        //获取与该view的顶部的偏移量
        if (firstVisibleItemPosition == 0) {
            // 记录头部高度
            headerHeight = layoutManager.findViewByPosition(firstVisibleItemPosition).getHeight();
        }
        View itemView = layoutManager.findViewByPosition(firstVisibleItemPosition);
        int itemHeight = itemView.getHeight();
        // At position 0 this is simply minus the row's top, because the header term is skipped.
        return (itemHeight * firstVisibleItemPosition) - itemView.getTop() + (firstVisibleItemPosition == 0 ? 0 : headerHeight);
    }
}
