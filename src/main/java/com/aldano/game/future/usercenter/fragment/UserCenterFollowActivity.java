/*
 * Shows either a followed list or a fans list as a paged, pull-to-refresh list of MyFollow
 * entries, chosen by the isAttention extra. initView reads that flag first, sets up the views and
 * requests page 1 from API_User.getAttentionList or getfansList. onLoadMore, onRefreshBegin and
 * the empty-view button send the same request for other pages. Every response goes to one
 * callback, which parses the page, merges it into list, redraws MyFollowAdapter and updates the
 * load-more footer and the empty view.
 */
package com.aldano.game.future.usercenter.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.rest.adapter.MyFollowAdapter;
import com.aldano.game.server.api.API_User;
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

public class UserCenterFollowActivity extends BaseActivity implements LoadMoreHandler, PtrHandler {
    private MyFollowAdapter collectAdapter;
    private WrapRecyclerView rv_community;
    private TextView txt_update_nums;
    private EmptyLayout emptyLayout;
    private ArrayList<MyFollow> follow;
    /**
     * Tag sent with every API_User request from this screen.
     */
    String TAG = "UserCenterFollowActivity";
    /**
     * Backing list shared with MyFollowAdapter. The callback edits it in place before notifying
     * the adapter, so it must keep being the same object.
     */
    ArrayList<MyFollow> list = new ArrayList<>();
    private PtrClassicFrameLayout refresh_layout;
    private LoadMoreRecycleViewContainer load_more;
    private LinearLayoutManager layoutManager;
    /**
     * 1-based page of the latest request. The callback uses it to choose between replacing and
     * appending, so it must be set before each request goes out.
     */
    int page_start = 1;
    private boolean isAttention;
    private TextView follow_manager;
    private boolean flag = false;

    public static void startActivity(Context context, boolean isAttention) {
        Intent intent = new Intent(context, UserCenterFollowActivity.class);
        intent.putExtra("isAttention", isAttention);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_center_follow;
    }


    @Override
    public void initView() {
        // Read first because the title, the visibility of follow_manager, the edit mode and the
        // endpoint called all depend on it. A missing extra means true, the followed list.
        isAttention = getIntent().getBooleanExtra("isAttention", true);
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
        emptyLayout.setEmptyText("这空空如也");
        emptyLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        emptyLayout.showLoading();
        emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (emptyLayout != null) {
                    emptyLayout.showLoading();
                }
                // Restarting at page 1 makes the callback replace the list rather than append to
                // it.
                page_start = 1;
                if (isAttention) { //关注列表
                    API_User.ins().getAttentionList(TAG, page_start, callback);
                } else { //粉丝列表
                    API_User.ins().getfansList(TAG, page_start, callback);
                }
            }
        });
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_community.setLayoutManager(layoutManager);
        rv_community.setHasFixedSize(false);
        rv_community.setOverScrollMode(View.OVER_SCROLL_NEVER);
        collectAdapter = new MyFollowAdapter(this, list);
        // Edit mode is on only for the fans list.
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
        // Only the fans branch changes the title text and hides follow_manager; the followed
        // branch keeps whatever title the layout already has.
        if (isAttention) {
            API_User.ins().getAttentionList(TAG, page_start, callback);
        } else {
            textView.setText("粉丝列表");
            follow_manager.setVisibility(View.GONE);
            API_User.ins().getfansList(TAG, page_start, callback);

        }

        GameEnvironment.setWhiteStatusBar(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {


    }


    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Advances before the call; a failed response steps it back. For example, a failing page 4
        // leaves page_start at 3, so the next load-more asks for 4 again.
        page_start++;
        if (isAttention) {
            API_User.ins().getAttentionList(TAG, page_start, callback);
        } else {
            API_User.ins().getfansList(TAG, page_start, callback);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-to-refresh starts only when rv_community cannot scroll further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, rv_community, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Going back to page 1 makes the callback clear list before adding the fresh entries.
        page_start = 1;
        if (isAttention) {
            API_User.ins().getAttentionList(TAG, page_start, callback);
        } else {
            API_User.ins().getfansList(TAG, page_start, callback);
        }
    }

    StringResponseCallback callback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String result, int errorCode, String errorMsg, int sign, boolean fromCache) {
            // Any non-null body with status 200 is parsed. If Gson yields null, the next check
            // substitutes an empty list so the size() calls below stay valid.
            if (errorCode == 200 && result != null) {
                follow = new Gson().fromJson(result, new TypeToken<List<MyFollow>>() {
                }.getType());
                if (follow == null) {
                    follow = new ArrayList<>();
                }

                // This choice looks only at the new page and is overridden below by the check on
                // the whole list. For example, an empty page 2 after 20 earlier entries still ends
                // up showing content.
                if (follow.size() <= 0) {
                    emptyLayout.showEmpty();
                } else {
                    emptyLayout.showContent();
                }
                // Page 1 replaces the entries; any later page is appended.
                if (page_start == 1) {
                    list.clear();
                    list.addAll(follow);
                } else {
                    list.addAll(follow);
                }
                // list is rebuilt from what Utils.removeFansDup returns for the merged entries,
                // then redrawn once.
                ArrayList<MyFollow> addtimes = Utils.removeFansDup(list);
                list.clear();
                list.addAll(addtimes);
                collectAdapter.notifyDataSetChanged();

                // A page of exactly 20 is treated as full, giving (true, true); any other size,
                // such as 7, gives (false, false) and ends paging.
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

                // A combined total under 10 overrides the previous footer call with (true, false).
                // For example, a first page of 4 items ends with (true, false).
                if (list.size() < 10) {
                    load_more.loadMoreFinish(true, false);
                }
            } else if (errorCode == 200 && result == null) {
                // Status 200 with a null body stops paging. A first-page request also empties list
                // and shows the empty view.
                load_more.loadMoreFinish(false, false);
                if (page_start == 1) {
                    list.clear();
                    emptyLayout.showEmpty();
                }
            } else if (page_start > 1) {
                // A failed later page steps page_start back so the same page is retried, and the
                // footer is told (false, true).
                page_start--;
                load_more.loadMoreFinish(false, true);
            } else {
                // A failed first page shows the empty view; non-200 codes then get the state
                // picked by showEmptyOrError.
                emptyLayout.showEmpty();
                if (errorCode == 200) {
                    emptyLayout.showEmpty();
                } else {
                    emptyLayout.showEmptyOrError(errorCode);
                }
            }
            // Each branch ends here, so the pull-to-refresh indicator is stopped whatever the
            // result.
            refresh_layout.refreshComplete();
            return true;
        }
    };


}
