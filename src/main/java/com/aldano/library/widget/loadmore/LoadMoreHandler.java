package com.aldano.library.widget.loadmore;

/**
 * 加载更多回调
 */
public interface LoadMoreHandler {

    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
