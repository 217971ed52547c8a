package com.aldano.library.widget.loadmore;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 加载更多容器
 */
public interface LoadMoreContainer {

    /**
     * 使用默认底部View
     *
     * @param visibility 底部View的显示状态
     */
    void useDefaultFooter(int visibility);

    /**
     * @param noMoreText 没有更多数据时的提示
     */
    void useDefaultFooter(int visibility, String noMoreText);

    /**
     * 滚到底部时自动加载
     */
    void setAutoLoadMore(boolean autoLoadMore);

    void setLoadMoreHandler(LoadMoreHandler handler);

    void setOnScrollListener(RecyclerView.OnScrollListener listener);

    /**
     * 一页加载完成
     *
     * @param emptyResult 本页是否为空
     * @param hasMore     是否还有下一页, false 时不再加载
     */
    void loadMoreFinish(boolean emptyResult, boolean hasMore);

    View getmFooterView();

    void setBackgroundColor(int color);
}
