package com.aldano.library.widget.loadmore;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 包住一个RecyclerView, 滚到最后一项时向 LoadMoreHandler 要下一页
 */
public class LoadMoreRecycleViewContainer extends LinearLayout implements LoadMoreContainer {

    private RecyclerView mRecyclerView;
    private TextView mFooterView;
    private RecyclerView.OnScrollListener mOnScrollListener;
    private LoadMoreHandler mLoadMoreHandler;
    private boolean mAutoLoadMore = true;
    private boolean mLoading = false;
    // 第一页回来(loadMoreFinish)之前不要下一页
    private boolean mHasMore = false;
    private int mFooterVisibility = View.VISIBLE;
    private String mNoMoreText = "没有更多了";

    public LoadMoreRecycleViewContainer(Context context) {
        this(context, null);
    }

    public LoadMoreRecycleViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                setRecyclerView((RecyclerView) getChildAt(i));
                break;
            }
        }
    }

    private void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // 列表占满剩余高度, 底部View在其下方
        LayoutParams lp = (LayoutParams) recyclerView.getLayoutParams();
        lp.height = 0;
        lp.weight = 1;
        recyclerView.setLayoutParams(lp);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrolled(recyclerView, dx, dy);
                }
                if (isAtEnd(recyclerView)) {
                    tryLoadMore();
                }
            }
        });
    }

    private boolean isAtEnd(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= adapter.getItemCount() - 1;
        }
        return !recyclerView.canScrollVertically(1);
    }

    private void tryLoadMore() {
        if (!mAutoLoadMore || mLoading || !mHasMore || mLoadMoreHandler == null) {
            return;
        }
        mLoading = true;
        showFooter("加载中...");
        mLoadMoreHandler.onLoadMore(this);
    }

    private TextView getFooter() {
        if (mFooterView == null) {
            mFooterView = new TextView(getContext());
            mFooterView.setGravity(Gravity.CENTER);
            int padding = (int) (10 * getResources().getDisplayMetrics().density);
            mFooterView.setPadding(0, padding, 0, padding);
            mFooterView.setVisibility(GONE);
            addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return mFooterView;
    }

    private void showFooter(String text) {
        TextView footer = getFooter();
        footer.setText(text);
        footer.setVisibility(mFooterVisibility);
    }

    @Override
    public void useDefaultFooter(int visibility) {
        mFooterVisibility = visibility;
        if (visibility != VISIBLE) {
            getFooter().setVisibility(visibility);
        }
    }

    @Override
    public void useDefaultFooter(int visibility, String noMoreText) {
        mNoMoreText = noMoreText;
        useDefaultFooter(visibility);
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        mLoadMoreHandler = handler;
    }

    @Override
    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        mLoading = false;
        mHasMore = hasMore;
        if (hasMore) {
            getFooter().setVisibility(GONE);
        } else {
            showFooter(mNoMoreText);
        }
    }

    @Override
    public View getmFooterView() {
        return getFooter();
    }
}
