/*
 * Shows the user's read history as a paged list, with pull-to-refresh, automatic load-more,
 * multi-select deletion and a clear-all action. Every fetch goes through API_User.getReadList and
 * lands in one of three string callbacks. Each callback sets gainData before calling
 * transformData, so that method knows whether to build a new adapter, replace the list with a
 * fresh page, or just append. Historylist is the shared backing list and page tracks the last page
 * requested. Edit mode (isEdit, checknum and each row's select flag) decides whether a tap toggles
 * selection or opens a detail screen, and both delete and clear end by clearing Historylist and
 * reloading page 1.
 */
package com.aldano.game.future.usercenter.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.GameVideoApplication;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.information.activity.SearchVideoActivity;
import com.aldano.game.future.information.adapter.InformationListAdapter;
import com.aldano.game.future.match.activity.SwitchMatchActivity;
import com.aldano.game.future.rest.activity.GameInformationDetailActivity;
import com.aldano.game.future.video.activity.SwitchDetailActivity;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.Information;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.game.utils.EvtRunManager;
import com.aldano.game.utils.ToastUtil;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.runtime.WeakHandler;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.runtime.event.EventManager;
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
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own click, load-more, item-click and pull-to-refresh handler, so the overrides below
 * are called by the views wired up in initView.
 */
public class HistoryActivity extends BaseActivity implements View.OnClickListener, LoadMoreHandler, BaseRecyclerAdapter.OnItemClickListener, PtrHandler {


    public static final int TIME = 100;
    /**
     * A reply with at least this many items counts as a full page; e.g. 20 items keep load-more
     * going, 13 items end it.
     */
    private static final int PAGE_SIZE = 20;
    private static final int DELAY_TIME = 100;
    String TAG = "HistoryActivity";
    private ImageButton history_back;
    private View history_clear;//清空按钮
    private PtrClassicFrameLayout refresh_layout;
    private LoadMoreRecycleViewContainer load_more;
    private InformationListAdapter communityAdapter;
    private WrapRecyclerView rv_community;
    private LinearLayoutManager layoutManager;
    private TextView tv_modification, tv_delect, tv_cancel;
    private View ll_delect_root;
    private ArrayList<Information> Historylist;
    private ImageView img_search;
    /**
     * Set by each fetch callback just before it calls transformData, which reads it to choose how
     * the list and adapter are updated; it holds one of the three values below.
     */
    private int gainData = 0;
    private int INIT_LIST_DATA = 0;
    private int ADD_LIST_DATA = 1;
    private int UPDATA_LIST_DATA = 2;
    /**
     * Position of the last tapped row; event 12337 writes the new comment count into this row.
     */
    private int clickPotiton = 0;
    /**
     * Number of rows selected in edit mode. onItemClick keeps it in step with each Information's
     * select flag, and it is reset to 0 when edit mode is entered.
     */
    private int checknum = 0;
    /**
     * True while the list is in select-for-delete mode. onItemClick branches on it, and isShowEdit
     * sets it back to false whenever the reloaded list has items.
     */
    private boolean isEdit = false;
    private int lastVisibleItem;
    private int firstVisibleItem;
    private int video_height, offset_height;
    private int type;
    /**
     * Reacts to app-wide events by patching the loaded list in place. It is registered with
     * EvtRunManager in initView and removed in onDestroy, so it does not outlive the activity.
     */
    EventListener eventListener = new EventListener() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            switch (what) {

                case 20483:
                    try {
                        // arg1 == -1 means no row. With arg2 == 0 the row at arg1 is removed;
                        // otherwise the row at arg2 gets is_follow "0". A bad index is caught and
                        // only printed.
                        if (arg1 != -1 && communityAdapter != null) {
                            if (arg2 == 0) {
                                communityAdapter.getDataList().remove(arg1);
                                communityAdapter.notifyDataSetChanged();
                            } else {
                                communityAdapter.getDataList().get(arg2).setIs_follow("0");
                                communityAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 12337:
                    DLOG.a("1设置条目评论");
                    // Only the row at clickPotiton is updated, and only when Historylist has more
                    // than clickPotiton items and the adapter list is not empty.
                    if (clickPotiton >= 0 && communityAdapter != null) {
                        DLOG.a("2设置条目评论");
                        if (Historylist.size() > clickPotiton && communityAdapter.getDataList().size() > 0) {
                            DLOG.a("3设置条目评论" + obj);
                            communityAdapter.getDataList().get(clickPotiton).setComment_count(String.valueOf(obj));
                            communityAdapter.notifyItemChanged(clickPotiton);
                        }
                    }
                    break;
                case 12290:
                    ((Integer) obj).intValue();
                    WeakHandler handler = new WeakHandler();
                    handler.postDelayed(new Runnable() {

                                            @Override
                                            public void run() {
                                            }
                                        }
                            , 200);

                    break;

                case 36899:
                    // arg2 == 0 re-enables pull-to-refresh; any other value blocks it.
                    if (arg2 == 0)
                        refresh_layout.setEnabled(true);
                    else
                        refresh_layout.setEnabled(false);

                    break;
            }
        }
    };
    /**
     * Handles the first load, a retry from the empty view, and every reload after a delete or
     * clear. gainData INIT makes transformData build a fresh adapter.
     */
    StringResponseCallback getPullDataCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int errno, String errmsg, int requestId, boolean isRetry) {
            // The empty view is shown up front. transformData switches it to content when the list
            // has items, so only a failed reply or an empty list leaves it showing.
            emptyLayout.showEmpty();
            if (errno == 200 && !TextUtils.isEmpty(response)) {
                gainData = INIT_LIST_DATA;
                transformData(response);
            } else {
                emptyLayout.showEmpty();
                rv_community.setVisibility(View.GONE);
            }
            if (communityAdapter != null) {
                // The search and edit buttons follow whether the adapter now has items.
                isShowEdit((List) communityAdapter.getDataList());
            }
            return false;
        }
    };
    /**
     * Handles pull-to-refresh replies. refreshComplete runs first so the header retracts on both
     * success and failure.
     */
    StringResponseCallback updataPullDataCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int errno, String errmsg, int requestId, boolean isRetry) {
            refresh_layout.refreshComplete();
            if (errno == 200 && !TextUtils.isEmpty(response)) {
                gainData = UPDATA_LIST_DATA;
                transformData(response);
                rv_community.setVisibility(View.VISIBLE);
            } else {
                // A failed refresh hides the list only if nothing was loaded before; otherwise the
                // old rows stay visible.
                if (Historylist == null || Historylist.isEmpty()) {
                    rv_community.setVisibility(View.GONE);
                    emptyLayout.showEmpty();
                }
                // A 200 reply with an empty body leaves load-more as it was; only a non-200 code
                // ends it.
                if (errno != 200) {
                    load_more.loadMoreFinish(false, false);
                }
            }
            if (communityAdapter != null) {
                isShowEdit((List) communityAdapter.getDataList());
            }
            return false;
        }
    };
    /**
     * Handles load-more pages. On success transformData appends the rows; on failure load-more is
     * closed and a "no more data" toast shows.
     */
    StringResponseCallback newsPullDataCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int errno, String errmsg, int requestId, boolean isRetry) {
            if (errno == 200 && !TextUtils.isEmpty(response)) {
                gainData = ADD_LIST_DATA;
                transformData(response);
            } else {
                load_more.loadMoreFinish(false, false);
                ToastUtil.showCenterToast("啊~没有数据了！");
            }
            return false;
        }
    };
    private EmptyLayout emptyLayout;

    /**
     * Handles the reply to delectData. On success it removes the selected rows locally, leaves
     * edit mode and sends event 4385 with arg1 1. In every case it then clears Historylist and
     * refetches page 1.
     */
    StringResponseCallback delectPullDataCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int errno, String errmsg, int requestId, boolean isRetry) {
            if (errno == 200) {
                List<Information> laiveNewsList = communityAdapter.getDataList();
                // Stepping i back after each removal keeps the next row from being skipped. E.g.
                // for [A*, B*, C], removing A at 0 shifts B to 0; i becomes -1 then 0, so B is
                // checked and removed.
                for (int i = 0; i < laiveNewsList.size(); i++) {
                    if (laiveNewsList.get(i).isSelect()) {
                        laiveNewsList.remove(i);
                        i--;
                    }
                }
                ToastUtil.showCenterToast("删除成功");
                EventManager.ins().sendEvent(4385, 1, 0, null);
                ll_delect_root.setVisibility(View.GONE);
                communityAdapter.setSelectMode(false);

                communityAdapter.setmDataList(laiveNewsList);
                communityAdapter.notifyDataSetChanged();
                if (communityAdapter.getDataList().size() == 0) {
                    rv_community.setVisibility(View.GONE);
                    emptyLayout.showEmpty();
                }

            } else {
                ToastUtil.showCenterToast("唉！网络出现问题了！");
            }
            if (communityAdapter != null) {
                isShowEdit((List) communityAdapter.getDataList());
            }
            // transformData appends to Historylist, so without this clear the page-1 reply would
            // be added after the old rows.
            Historylist.clear();
            API_User.ins().getReadList(TAG, 1, getPullDataCallback);
            return false;
        }
    };
    int page = 1;

    /**
     * Opens this screen from any context, with no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, HistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        // needUpdate is reset here, in onResume and in onDestroy; onStop reads it to decide
        // whether to pause video.
        GameEnvironment.needUpdate = false;
    }

    @Override
    public void initView() {
        history_back = (ImageButton) findViewById(R.id.history_back);
        history_back.setOnClickListener(this);
        refresh_layout = (PtrClassicFrameLayout) findViewById(R.id.refresh_layout);
        refresh_layout.setBackgroundColor(getResources().getColor(R.color.white));
        load_more = (LoadMoreRecycleViewContainer) findViewById(R.id.load_more);
        rv_community = (WrapRecyclerView) findViewById(R.id.rv_community);
        ll_delect_root = findViewById(R.id.ll_delect_root);
        img_search = (ImageView) findViewById(R.id.img_search);
        tv_delect = (TextView) findViewById(R.id.tv_delect);
        rv_community.setHasFixedSize(false);
        rv_community.setOverScrollMode(View.OVER_SCROLL_NEVER);
        history_clear = findViewById(R.id.history_clear);
        tv_modification = (TextView) findViewById(R.id.tv_modification);
        // No reply has arrived yet, so Historylist has not been assigned here. The first
        // successful load replaces this adapter in transformData.
        communityAdapter = new InformationListAdapter(this, Historylist, true);
        rv_community.setAdapter(communityAdapter);
        rv_community.setNestedScrollingEnabled(true);
        communityAdapter.setOnItemClickListener(this);
        // Height of a 16:9 box whose width is the screen inset by 40dp. E.g. a 1080px screen where
        // 40dp is 120px gives 960 * 9 / 16 = 540, and offset_height is two thirds of that, 360,
        // all in integer math.
        video_height = (GameEnvironment.getScreenWidth() - PhoneUtil.dipToPixel(40.0F, this)) * 9 / 16;
        offset_height = video_height * 2 / 3;
        history_clear.setOnClickListener(this);
        refresh_layout.disableWhenHorizontalMove(true);
        refresh_layout.setPtrHandler(this);
        load_more.setBackgroundColor(getResources().getColor(R.color.white));
        load_more.useDefaultFooter(View.GONE);
        load_more.setAutoLoadMore(true);
        load_more.setLoadMoreHandler(this);
        // Load-more starts enabled before any data arrives; transformData resets it after each
        // successful reply.
        load_more.loadMoreFinish(true, true);
        // Toggles edit mode. Leaving it hides the delete bar and sends event 4385 with arg1 0.
        // Entering it clears every select flag and the counter, so the delete button starts grey
        // with no count.
        tv_modification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEdit) {
                    isEdit = false;
                    tv_modification.setText("编辑");
                    ll_delect_root.setVisibility(View.GONE);
                    EventManager.ins().sendEvent(4385, 0, 0, null);
                    communityAdapter.setSelectMode(isEdit);
                } else {
                    isEdit = true;
                    tv_modification.setText("取消");
                    ll_delect_root.setVisibility(View.VISIBLE);
                    communityAdapter.setSelectMode(isEdit);
                    checknum = 0;
                    setDelectPosition();
                    tv_delect.setTextColor(Color.parseColor("#BFBFBF"));
                    tv_delect.setText("删除");
                }
            }
        });

        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchVideoActivity.start(HistoryActivity.this, 2);
            }
        });
        load_more.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        GameVideoApplication.instance.resumeImageLoader(HistoryActivity.this);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING://拖动状态
                    case RecyclerView.SCROLL_STATE_SETTLING://惯性滑动
                        // Image loading is paused while the list is dragged or flinging, and
                        // resumed once it comes to rest.
                        GameVideoApplication.instance.pauseImageLoader(HistoryActivity.this);
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 判断滚动到底部
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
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

        // The empty layout wraps the refresh layout and shows a spinner until the first reply
        // arrives.
        emptyLayout = new EmptyLayout(this, refresh_layout);
        emptyLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        emptyLayout.showLoading();
        emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyLayout.showLoading();
            }
        });
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_community.setLayoutManager(layoutManager);
        // Tapping the empty view's button shows the spinner again and refetches page 1 through the
        // first-load callback.
        emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emptyLayout.showLoading();
                API_User.ins().getReadList(TAG, 1, getPullDataCallback);
            }
        });
        // First load; its reply goes through getPullDataCallback, which builds the real adapter.
        API_User.ins().getReadList(TAG, 1, getPullDataCallback);
        EvtRunManager.Companion.startEvent(eventListener);
        // The delete button asks for confirmation; confirming sends the selected ids through
        // delectData, and cancelling just dismisses the dialog.
        tv_delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(HistoryActivity.this);
                builder.setMessage("确认要清空吗？");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        delectData();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.create().show();
            }
        });

        GameEnvironment.setWhiteStatusBar(this);
    }


    /**
     * Parses the reply as a JSON array of Information and appends it to Historylist, then updates
     * the adapter by gainData. INIT builds a new adapter over the list, UPDATA replaces the list
     * contents with the new page when an adapter exists, and ADD only notifies. page returns to 1
     * on INIT and UPDATA.
     */
    private void transformData(String json) {
        if (TextUtils.isEmpty(json)) {
            emptyLayout.showEmpty();
            return;
        }
        if (Historylist == null) {
            Historylist = new ArrayList<>();
        }
        ArrayList<Information> list = new Gson().fromJson(json, new TypeToken<List<Information>>() {
        }.getType());
        Historylist.addAll(list);
        if (gainData == INIT_LIST_DATA) {
            page = 1;
            communityAdapter = new InformationListAdapter(this, Historylist, true);
            rv_community.setAdapter(communityAdapter);
            rv_community.setNestedScrollingEnabled(true);
            communityAdapter.setOnItemClickListener(this);
            rv_community.setVisibility(View.VISIBLE);
        } else if (gainData == UPDATA_LIST_DATA) {
            page = 1;
            if (communityAdapter == null) {
                communityAdapter = new InformationListAdapter(this, Historylist, true);
                rv_community.setAdapter(communityAdapter);
                rv_community.setNestedScrollingEnabled(true);
                communityAdapter.setOnItemClickListener(this);
            } else {
                // With an adapter already in place, the list is cleared and refilled from a second
                // parse. A refresh therefore leaves only the fresh page 1, not the old rows plus
                // the new ones appended above.
                Historylist.clear();
                ArrayList<Information> beanArrayList = new Gson().fromJson(json, new TypeToken<List<Information>>() {
                }.getType());
                Historylist.addAll(beanArrayList);
                communityAdapter.notifyDataSetChanged();
            }
        } else if (gainData == ADD_LIST_DATA) {
            communityAdapter.notifyDataSetChanged();
        }
        // A full page of 20 or more reports (true, true) to the load-more container and a shorter
        // page reports (false, false); e.g. 20 items keep auto load-more going, 7 end it.
        if (list.size() >= PAGE_SIZE) {
            load_more.loadMoreFinish(true, true);
        } else {
            load_more.loadMoreFinish(false, false);
        }
        // Emptiness is judged on the whole list, not on this page, so an empty extra page still
        // shows content.
        if (Historylist.size() > 0) {
            emptyLayout.showContent();
        } else {
            emptyLayout.showEmpty();
        }
    }

    @Override
    public void onClick(View v) {
        // history_back closes the screen; history_clear asks before clearing the whole history on
        // the server.
        switch (v.getId()) {
            case R.id.history_back:
                finish();
                break;
            case R.id.history_clear:
                // Clearing needs a non-empty adapter list; otherwise a toast says the list is
                // empty and the empty view is shown.
                if (communityAdapter != null && communityAdapter.getDataList() != null && communityAdapter.getDataList().size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("确认要清空吗？");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            API_User.ins().resectReadList(TAG, new JsonResponseCallback() {
                                @Override
                                public boolean onJsonResponse(JSONObject response, int errno, String errmsg, int requestId, boolean isRetry) {
                                    if (errno == 200) {
                                        // On success the adapter gets a new empty list. In every
                                        // case Historylist is then cleared and page 1 refetched,
                                        // which rebuilds the adapter when that reply succeeds.
                                        communityAdapter.setmDataList(new ArrayList<Information>());
                                        communityAdapter.notifyDataSetChanged();
                                    } else {
                                        // Server errors are shown only when errmsg has text.
                                        if (!TextUtils.isEmpty(errmsg)) {
                                            ToastUtil.showCenterToast(errmsg);
                                        }
                                    }
                                    if (communityAdapter != null) {
                                        isShowEdit((List) communityAdapter.getDataList());
                                    }
                                    Historylist.clear();
                                    API_User.ins().getReadList(TAG, 1, getPullDataCallback);
                                    return false;
                                }
                            });
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.create().show();
                } else {
                    ToastUtil.showCenterToast("列表为空喔！");
                    rv_community.setVisibility(View.GONE);
                    emptyLayout.showEmpty();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Ends any refresh, stops and releases video, and cancels requests under TAG, the tag
        // every request here is sent with. It then unregisters the event listener.
        super.onDestroy();
        if (refresh_layout != null)
            refresh_layout.refreshComplete();
        GameEnvironment.needUpdate = false;
        GSYVideoManager.onPause();
        GSYVideoManager.releaseAllVideos();
        HttpUtils.ins().cancelTag(TAG);

        EvtRunManager.Companion.delect(eventListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameEnvironment.needUpdate = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Video is paused on stop unless needUpdate was set to true after onResume reset it.
        if (!GameEnvironment.needUpdate) {
            GSYVideoManager.onPause();
        }
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        clickPotiton = position;
        if (isEdit) {
            // In edit mode a tap flips the row's select flag and moves checknum by one. E.g.
            // selecting two rows shows "删除(2)" in red, and deselecting both returns it to grey
            // "删除".
            if (Historylist.get(position).isSelect()) {
                Historylist.get(position).setSelect(false);
                checknum--;
            } else {
                Historylist.get(position).setSelect(true);
                checknum++;
            }
            if (checknum != 0) {
                tv_delect.setText("删除(" + checknum + ")");
                tv_delect.setTextColor(Color.parseColor("#F64141"));
            } else {
                tv_delect.setTextColor(Color.parseColor("#BFBFBF"));
                tv_delect.setText("删除");
            }
            communityAdapter.notifyDataSetChanged();
        } else {
            // Outside edit mode, news_type picks the screen to open: "1" an information detail,
            // "2" a video detail started from the application context, "4" a match screen. Any
            // other type does nothing.
            if (Historylist.get(position).getNews_type().equals("1")) {
                GameInformationDetailActivity.start(this, Historylist.get(position).getNews_id());
            } else if (Historylist.get(position).getNews_type().equals("2")) {
                SwitchDetailActivity.startTActivity(GameEnvironment.application, Historylist.get(position).getNews_id(), "1");
            } else if (Historylist.get(position).getNews_type().equals("4")) {
                SwitchMatchActivity.startTActivity(this, Historylist.get(position).getNews_id(), false);
            }
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Checks the RecyclerView itself rather than the passed content view, so a pull starts
        // only when the list is at its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, rv_community, header);
    }

    /**
     * Joins the ids of every selected row with a trailing comma (e.g. ids 5 and 9 give "5,9,") and
     * sends them to the server. With nothing selected it only shows a toast asking for a
     * selection.
     */
    private void delectData() {
        List<Information> laiveNewsList = communityAdapter.getDataList();
        StringBuffer delect_id = new StringBuffer();
        for (int i = 0; i < laiveNewsList.size(); i++) {
            if (laiveNewsList.get(i).isSelect()) {
                delect_id.append(laiveNewsList.get(i).getNews_id() + ",");
            }
        }
        if (TextUtils.isEmpty(delect_id)) {
            ToastUtil.showCenterToast("请先选择删除的条目");
        } else {
            API_User.ins().delectHistoryList(TAG, delect_id.toString(), delectPullDataCallback);
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Pull-to-refresh always asks for page 1; the reply goes to updataPullDataCallback.
        if (refresh_layout != null)
            API_User.ins().getReadList(TAG, 1, updataPullDataCallback);
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // page is raised before the request, so after the first load the first load-more asks for
        // page 2. A successful first load or refresh resets it to 1.
        page++;
        API_User.ins().getReadList(TAG, page, newsPullDataCallback);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first goes to the video player's fullscreen check; when that call returns true the
        // key is consumed, otherwise normal back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (GSYVideoManager.backFromWindowFull(this)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so the share SDK receives the result of screens it
        // launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears the select flag on every loaded row and redraws; called when edit mode is entered.
     */
    private void setDelectPosition() {
        if (communityAdapter != null && communityAdapter.getDataList().size() > 0) {
            List<Information> laiveNewsList = communityAdapter.getDataList();
            for (int i = 0; i < laiveNewsList.size(); i++) {
                communityAdapter.getDataList().get(i).setSelect(false);
            }
            communityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * With items, shows search and edit and puts the edit label and isEdit back to the non-editing
     * state. With no items or a null list, hides both buttons.
     */
    private void isShowEdit(List<Information> list) {
        if (list != null && list.size() > 0) {
            img_search.setVisibility(View.VISIBLE);
            tv_modification.setVisibility(View.VISIBLE);
            isEdit = false;
            tv_modification.setText("编辑");
        } else {
            img_search.setVisibility(View.GONE);
            tv_modification.setVisibility(View.GONE);
        }
    }

}
