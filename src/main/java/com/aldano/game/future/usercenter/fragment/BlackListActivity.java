/*
 * Shows a blacklist as a paged, pull-to-refresh list of MyFollow entries. initView wires the views
 * and sends the first request through API_Stting.getBlackList. Later pages come from onLoadMore,
 * and restarts come from onRefreshBegin and from the empty-layout button. All requests share
 * page_start and one callback, which parses the JSON page, merges it into list, redraws the
 * adapter and sets the load-more footer and empty-layout states.
 */
package com.aldano.game.future.usercenter.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.rest.adapter.BlacklistAdapter;
import com.aldano.game.server.api.API_Stting;
import com.aldano.game.server.entry.MyFollow;
import com.aldano.game.utils.Utils;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.widget.EmptyLayout;
import com.aldano.library.widget.loadmore.LoadMoreContainer;
import com.aldano.library.widget.loadmore.LoadMoreHandler;
import com.aldano.library.widget.loadmore.LoadMoreRecycleViewContainer;
import com.aldano.library.widget.recycle.WrapRecyclerView;
import com.aldano.library.widget.refresh.PtrClassicFrameLayout;
import com.aldano.library.widget.refresh.PtrDefaultHandler;
import com.aldano.library.widget.refresh.PtrFrameLayout;
import com.aldano.library.widget.refresh.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class BlackListActivity extends BaseActivity implements LoadMoreHandler, PtrHandler {
    private BlacklistAdapter collectAdapter;
    private WrapRecyclerView rv_community;
    private TextView txt_update_nums;
    private EmptyLayout emptyLayout;
    private ArrayList<MyFollow> follow;
    /**
     * Request tag passed with every getBlackList call from this screen.
     */
    String TAG = "UserCenterFollowActivity";
    /**
     * Backing list shared with BlacklistAdapter. The callback edits it in place and then notifies
     * the adapter, so it must not be swapped for a new list object.
     */
    ArrayList<MyFollow> list = new ArrayList<>();
    private PtrClassicFrameLayout refresh_layout;
    private LoadMoreRecycleViewContainer load_more;
    private LinearLayoutManager layoutManager;
    /**
     * 1-based page number of the latest request. The callback reads it to decide whether to
     * replace or append, so it must be set before each request is sent.
     */
    int page_start = 1;
    private boolean isAttention;
    private TextView follow_manager;
    private boolean flag = false;

    /**
     * Starts the screen with isAttention as an extra; on this screen the flag changes only the
     * adapter's edit mode.
     */
    public static void startActivity(Context context, boolean isAttention) {
        Intent intent = new Intent(context, BlackListActivity.class);
        intent.putExtra("isAttention", isAttention);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_center_follow;
    }


    @Override
    public void initView() {
        refresh_layout = (PtrClassicFrameLayout) findViewById(R.id.refresh_layout);
        load_more = (LoadMoreRecycleViewContainer) findViewById(R.id.load_more);
        rv_community = (WrapRecyclerView) findViewById(R.id.rv_community);
        txt_update_nums = (TextView) findViewById(R.id.txt_update_nums);
        TextView textView = (TextView) findViewById(com.cheng.channel.R.id.title);

        refresh_layout.setBackgroundColor(getResources().getColor(R.color.white));
        refresh_layout.disableWhenHorizontalMove(true);
        refresh_layout.setPtrHandler(this);
        load_more.useDefaultFooter(View.GONE);
        load_more.setAutoLoadMore(true);
        load_more.setLoadMoreHandler(this);
        emptyLayout = new EmptyLayout(this, refresh_layout);
        emptyLayout.setEmptyDrawable(R.drawable.ic_empty_follow);
        emptyLayout.setEmptyText("你是一个不拉黑别人的好人");
        emptyLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        // The loading view stays up until the first callback switches it to content, empty or
        // error.
        emptyLayout.showLoading();
        emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (emptyLayout != null) {
                    emptyLayout.showLoading();
                }
                // Retrying from the empty view restarts at page 1, so the callback clears list
                // before filling it.
                page_start = 1;
                if (isAttention) {
                    API_Stting.ins().getBlackList(TAG, page_start, callback);
                } else {
                    API_Stting.ins().getBlackList(TAG, page_start, callback);
                }
            }
        });
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_community.setLayoutManager(layoutManager);
        rv_community.setHasFixedSize(false);
        rv_community.setOverScrollMode(View.OVER_SCROLL_NEVER);
        collectAdapter = new BlacklistAdapter(this, list);
        // A missing extra reads as false, which puts the adapter into edit mode. The empty-button
        // listener above reads this field only when clicked, so it sees the value set here.
        isAttention = getIntent().getBooleanExtra("isAttention", false);
        if (isAttention) {
            collectAdapter.setEditMode(false);
        } else {
            collectAdapter.setEditMode(true);
        }
        rv_community.setAdapter(collectAdapter);
        findViewById(R.id.go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        page_start = 1;
        follow_manager = (TextView) findViewById(R.id.follow_manager);
        follow_manager.setOnClickListener(this);
        textView.setText("黑名单");
        GameEnvironment.setWhiteStatusBar(this);

        // The first load asks for page 1, matching the page_start set just above.
        API_Stting.ins().getBlackList(TAG, 1, callback);

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Advances before requesting. If the request fails, the callback steps page_start back so
        // the same page is asked for again: a failed page 3 leaves page_start at 2, and the next
        // load-more requests 3 again.
        page_start++;
        if (isAttention) {
            API_Stting.ins().getBlackList(TAG, page_start, callback);
        } else {
            API_Stting.ins().getBlackList(TAG, page_start, callback);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-to-refresh may start only when rv_community cannot scroll further up, as decided by
        // PtrDefaultHandler.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, rv_community, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Resetting to 1 makes the callback clear list instead of appending.
        page_start = 1;
        if (isAttention) {
            API_Stting.ins().getBlackList(TAG, 1, callback);
        } else {
            API_Stting.ins().getBlackList(TAG, 1, callback);
        }
    }

    StringResponseCallback callback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String result, int errorCode, String errorMsg, int sign, boolean fromCache) {
            // A status 200 with a non-empty body is parsed as a JSON array of MyFollow.
            if (errorCode == 200 && !TextUtils.isEmpty(result)) {
                follow = new Gson().fromJson(result, new TypeToken<List<MyFollow>>() {
                }.getType());

                // Page 1 replaces the current entries; later pages are appended after them.
                if (page_start == 1) {
                    list.clear();
                    list.addAll(follow);
                } else {
                    list.addAll(follow);
                }
                // list is rebuilt from what Utils.removeFansDup returns for the merged entries,
                // and then the adapter redraws once.
                ArrayList<MyFollow> addtimes = Utils.removeFansDup(list);
                list.clear();
                list.addAll(addtimes);
                collectAdapter.notifyDataSetChanged();

                // A page of exactly 20 counts as full, so more may follow. For example, 20 items
                // give (true, true), while 13 items give (false, false) and stop further loading.
                if (follow.size() != 20) {
                    load_more.loadMoreFinish(false, false);
                } else {
                    load_more.loadMoreFinish(true, true);
                }
                if (list == null || list.size() == 0) {
                    emptyLayout.showEmpty();
                } else {
                    emptyLayout.showContent();
                }
                // Fewer than 10 entries in total overrides the previous footer call with (true,
                // false). For example, a first page of 6 items first gets (false, false) and then
                // (true, false).
                if (list.size() < 10) {
                    load_more.loadMoreFinish(true, false);
                }
                if (list.size() <= 0) {
                    emptyLayout.showEmpty();
                } else {
                    emptyLayout.showContent();
                }
            } else if (errorCode == 200 && TextUtils.isEmpty(result)) {
                // Status 200 with an empty body stops paging. Only a first-page request also shows
                // the empty view; on later pages the entries already shown stay.
                if (page_start == 1) {
                    load_more.loadMoreFinish(false, false);
                    emptyLayout.showEmpty();
                } else {
                    load_more.loadMoreFinish(false, false);
                }

            } else if (page_start > 1) {
                // A failed later page rolls page_start back so the next load-more retries it, and
                // the footer is told (false, true).
                page_start--;
                load_more.loadMoreFinish(false, true);
            } else {
                // A failed first page shows the empty view, and non-200 codes then get the state
                // chosen by showEmptyOrError.
                emptyLayout.showEmpty();
                if (errorCode == 200) {
                    emptyLayout.showEmpty();
                } else {
                    emptyLayout.showEmptyOrError(errorCode);
                }
            }
            // Each branch ends here, stopping the pull-to-refresh indicator whatever the outcome.
            refresh_layout.refreshComplete();
            return true;
        }
    };
}
