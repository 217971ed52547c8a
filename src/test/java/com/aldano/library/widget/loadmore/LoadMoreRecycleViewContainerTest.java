/*
 * Tests the load-more container that wraps a RecyclerView. Once the first page has been reported,
 * bringing the last row into view calls the handler once. No further call comes while that load is
 * still pending, and none comes after the last page. Helpers build a list of fixed 20-pixel rows,
 * wrap it in a container with the default footer and auto-load set, and lay it out at 300 by 200
 * pixels. The field pages counts handler calls across the helpers of one test.
 */
package com.aldano.library.widget.loadmore;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreRecycleViewContainerTest {

    private int pages;

    /**
     * Adapter with count rows, each a TextView 20 px tall, so ten rows fill the 200 px height; 30
     * rows overflow it and 1 or 2 rows do not.
     */
    private static RecyclerView.Adapter<RecyclerView.ViewHolder> rows(final int count) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        };
    }

    private LoadMoreRecycleViewContainer container(RecyclerView recyclerView) {
        Context context = RuntimeEnvironment.getApplication();
        LoadMoreRecycleViewContainer container = new LoadMoreRecycleViewContainer(context);
        container.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // onFinishInflate is invoked by hand because the container is built in code rather than
        // inflated from XML.
        container.onFinishInflate();
        container.useDefaultFooter(View.GONE);
        container.setAutoLoadMore(true);
        container.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                pages++;
            }
        });
        return container;
    }

    /**
     * Measures and lays out at exactly 300 by 200 pixels; with 20 px rows, ten rows are visible at
     * a time.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 200);
    }

    /**
     * Builds a 30-row list and checks that the first layout requests nothing. It then brings the
     * last row into view after the first page is reported, which must bring exactly one request.
     * The array parameter hands the container back to the caller alongside the returned list.
     */
    private RecyclerView scrolledToEnd(LoadMoreRecycleViewContainer[] holder) {
        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        recyclerView.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        recyclerView.setAdapter(rows(30));
        holder[0] = container(recyclerView);
        layout(holder[0]);
        assertEquals(0, pages);
        // 第一页到了
        holder[0].loadMoreFinish(false, true);
        // With the first page reported as loaded (second argument true), scrolling to row 29 and
        // laying out again must bring exactly one request. The layout is repeated because
        // scrollToPosition takes effect on the next layout pass.
        recyclerView.scrollToPosition(29);
        layout(holder[0]);
        assertEquals(1, pages);
        return recyclerView;
    }

    @Test
    public void asksForTheNextPageWhenTheLastRowShows() {
        LoadMoreRecycleViewContainer[] container = new LoadMoreRecycleViewContainer[1];
        RecyclerView recyclerView = scrolledToEnd(container);
        // 正在加载时不重复请求
        recyclerView.scrollBy(0, -20);
        // Each scrollBy moves 20 px, one row, so this reaches the end again while the first
        // request is still unfinished.
        recyclerView.scrollBy(0, 20);
        assertEquals(1, pages);

        // Reporting the pending load as finished lets the same up-and-down scroll bring a second
        // request.
        container[0].loadMoreFinish(false, true);
        recyclerView.scrollBy(0, -20);
        recyclerView.scrollBy(0, 20);
        assertEquals(2, pages);
    }

    @Test
    public void asksNothingBeforeTheFirstPageIsIn() {
        // 只有头部的列表一排好就到了底, 第一页还没回来
        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        recyclerView.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        // One 20 px row in a 200 px container: the last row is visible at once, yet pages must
        // stay 0 because no first page has been reported.
        recyclerView.setAdapter(rows(1));
        LoadMoreRecycleViewContainer container = container(recyclerView);
        layout(container);
        assertEquals(0, pages);

        // 第一页到了, 一行也显示完
        container.loadMoreFinish(false, true);
        // Switching to a two-row adapter and laying out again shows the last row after the first
        // page was reported, so exactly one request follows.
        recyclerView.setAdapter(rows(2));
        layout(container);
        assertEquals(1, pages);
    }

    @Test
    public void noMoreRequestsAfterTheLastPage() {
        LoadMoreRecycleViewContainer[] container = new LoadMoreRecycleViewContainer[1];
        RecyclerView recyclerView = scrolledToEnd(container);
        // Finishing with false as the second argument ends paging; scrolling back to the end must
        // then request nothing.
        container[0].loadMoreFinish(false, false);
        recyclerView.scrollBy(0, -20);
        recyclerView.scrollBy(0, 20);
        assertEquals(1, pages);
    }
}
