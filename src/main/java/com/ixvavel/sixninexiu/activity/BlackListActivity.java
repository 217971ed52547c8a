/*
 * Shows the user's blacklist as a paged list with pull-to-refresh and load-more. onCreate wires
 * the views and requests page 0. Load-more requests the current pageNum, and refresh resets
 * pageNum to 0 and passes isPullToRefresh true. Each successful non-empty response appends to the
 * shared blackItems list and advances pageNum. The adapter is created on the first non-empty page
 * and updated after that, and it gets a Handler whose messages only redraw the list.
 */
package com.ixvavel.sixninexiu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.BlackListAdapter;
import com.ixvavel.sixninexiu.bean.BlackItem;
import com.ixvavel.sixninexiu.bean.BlackListResultInfo;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrDefaultHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class BlackListActivity extends BaseActivity {

    private ListView blacklist;
    private TextView title;
    private BlackListAdapter adapter;
    private LinearLayout ll_nothing;
    /**
     * Next page to request; it starts at 0 and is incremented only after a successful, non-empty
     * page, so a failed or empty load asks for the same page again.
     */
    private int pageNum = 0;
    /**
     * Accumulates rows across pages; this same list instance is handed to the adapter on every
     * update.
     */
    private ArrayList<BlackItem> blackItems = new ArrayList<>();
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * A page with fewer items than this is taken as the last one: for example, 15 items gives
     * loadMoreComplete(false), while 20 keeps load-more enabled.
     */
    private int pageSize = 20;
    /**
     * Full-screen loading indicator, shown only for the initial load and not for refresh or
     * load-more.
     */
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById();
        getBlackList(false, pageNum);
    }

    protected void findViewById() {
        title = (TextView) findViewById(R.id.title);
        title.setText("黑名单");
        blacklist = (ListView) findViewById(R.id.blacklist_lv);
        ll_nothing = (LinearLayout) findViewById(R.id.no_data);
        loadingView = findViewById(R.id.loading_layout);

        ptrClassicFrameLayout = (PtrClassicFrameLayout)findViewById(R.id.ptrpFrameLayout);
        ptrClassicFrameLayout.setLoadMoreEnable(true);
        ptrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                // pageNum already points past the last loaded page, because onSuccess increments
                // it.
                getBlackList(false, pageNum);
            }
        });
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resets the page before requesting so the refresh fetches page 0; old rows stay
                // visible until onSuccess clears blackItems.
                pageNum = 0;
                getBlackList(true, pageNum);
            }
        });
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.blacklist_layout);
    }

    protected void setListener() {
    }

    @Override
    protected String getActStatisticsTag() {
        return getClass().getSimpleName();
    }

    /**
     * Any message from the adapter just triggers a redraw; what the message holds is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 黑名单请求  刷新和加载更多的请求都用它
     *
     * @param page  刷新,加载第几页
     */
    private void getBlackList(final boolean isPullToRefresh, final int page) {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        NSRequestParams params = new NSRequestParams();
        // The page index is the only request parameter sent here.
        params.put("page", page);

        client.get("http://api.liveshow.example/user/getUserBlackList", params, new BaseJsonHttpResponseHandler<BlackListResultInfo>() {

            @Override
            public void onStart() {
                super.onStart();
                // The loading view appears only when page 0 is fetched by the first, non-refresh
                // load; refresh and load-more have their own indicators.
                if (pageNum==0 && !isPullToRefresh){
                    loadingView.setVisibility(View.VISIBLE);
                }else{
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonData, BlackListResultInfo response) {

                loadingView.setVisibility(View.GONE);

                if (ptrClassicFrameLayout != null) {
                    // Ends the pull header on every successful HTTP response, whatever the body's
                    // code.
                    ptrClassicFrameLayout.refreshComplete();
                }
                if (response != null && response.getCode() == 200) {
                    try {
                        // The list is cleared only once a refresh response arrives, so a failed
                        // refresh leaves the old rows in place.
                        if (isPullToRefresh) {//清空集合   重新添加
                            blackItems.clear();
                            pageNum = 0;
                        }
                        if (response.getData() != null && response.getData().size() > 0) {
                            NSLog.e("AttentionFragment", "response.getData().size()=" + response.getData().size());

                            // A short page ends paging; a full page of exactly pageSize items
                            // allows one more request, which may come back empty.
                            if (response.getData().size() < pageSize) {
                                ptrClassicFrameLayout.loadMoreComplete(false);
                            } else {
                                ptrClassicFrameLayout.loadMoreComplete(true);
                            }

                            blackItems.addAll(response.getData());
                            pageNum ++;
                        } else {//集合没有数据
                            // An empty or missing data array stops further load-more without
                            // advancing pageNum.
                            ptrClassicFrameLayout.loadMoreComplete(false);
                        }
                        if (blackItems.size() == 0) {
                            // The empty-state view is shown only when page 0 was requested; the
                            // adapter is still given the empty list so a refresh that returns
                            // nothing clears the rows.
                            if (page == 0)
                                ll_nothing.setVisibility(View.VISIBLE);
                            if (adapter != null) {
                                adapter.setList(blackItems);
                                adapter.notifyDataSetChanged();
                            }
                            return;
                        }
                        ll_nothing.setVisibility(View.GONE);
                        if (adapter != null) { // 更新
                            adapter.setList(blackItems);
                            adapter.notifyDataSetChanged();
                        } else { // 重新创建
                            adapter = new BlackListAdapter(BlackListActivity.this, blackItems, handler);
                            blacklist.setAdapter(adapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyToast.MakeToast(BlackListActivity.this, "数据解析异常，请重试");
                    }
                } else { // 后台接口访问失败
                    if (response != null)
                        MyToast.MakeToast(BlackListActivity.this, "服务器异常   code = " + response.getCode() + "  " + response.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BlackListResultInfo errorResponse) {
                if (ptrClassicFrameLayout != null) {
                    ptrClassicFrameLayout.refreshComplete();
                    // Load-more is re-enabled after a failure so the user can retry; pageNum is
                    // unchanged, so the retry asks for the same page.
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }
                loadingView.setVisibility(View.GONE);
            }

            @Override
            protected BlackListResultInfo parseResponse(String rawJsonData,
                                                        boolean isFailure) throws Throwable {
                NSLog.e("AttentionFragment", "page="+page+";rawJsonData" + rawJsonData + "");
                Gson gson = new GsonBuilder().create();
                BlackListResultInfo result;
                try {
                    // Malformed JSON yields null, which onSuccess treats as neither success nor a
                    // server error.
                    result = gson.fromJson(rawJsonData, BlackListResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    result = null;
                    MyToast.MakeToast(BlackListActivity.this, "数据解析异常，请重试");
                }
                return result;
            }
        });
        // 8 * 1000 milliseconds, that is eight seconds.
        client.setTimeout(8 * 1000);
    }
}
