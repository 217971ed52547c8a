/*
 * Lays out a channel detail screen: a header with a video player and text views, above a list
 * driven by ChannelDetailAdapter. initView sets up the load-more container and a vertical list
 * holding eleven null entries. initData inflates the header, adds it to the recycler and sizes the
 * player at 16:9 of the screen width. No network request is made, and the header's text views are
 * looked up but not filled.
 */
package com.aldano.game.future.match.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.match.adapter.ChannelDetailAdapter;
import com.aldano.game.future.usercenter.view.RoundedAuthImageView;
import com.aldano.game.future.video.player.SampleCoverVideo;
import com.aldano.game.server.entry.Information;
import com.aldano.library.widget.loadmore.LoadMoreContainer;
import com.aldano.library.widget.loadmore.LoadMoreHandler;
import com.aldano.library.widget.loadmore.LoadMoreRecycleViewContainer;
import com.aldano.library.widget.recycle.WrapRecyclerView;

import java.util.ArrayList;

public class ChannelParticularsActivity extends BaseActivity implements LoadMoreHandler {

    private SampleCoverVideo detailPlayer;
    private LoadMoreRecycleViewContainer load_more;
    private WrapRecyclerView recycler;
    private ChannelDetailAdapter channelListAdapter;


    /**
     * Takes no channel id, unlike ChannelParListActivity, so nothing identifies a channel for this
     * screen.
     */
    public static void startActivity(Context activity) {
        Intent intent = new Intent(activity, ChannelParticularsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        // Shares ChannelParListActivity's layout, which supplies the recycler and load_more views
        // used below.
        return R.layout.channel_particulars_item_layout;
    }

    @Override
    public void initView() {
        recycler = findViewById(R.id.recycler);
        load_more = findViewById(R.id.load_more);

        load_more.setBackgroundColor(getResources().getColor(R.color.white));
        load_more.useDefaultFooter(View.GONE);
        load_more.setAutoLoadMore(true);
        load_more.setLoadMoreHandler(this);
        // Called with (false, false) at setup, the same arguments ChannelParListActivity passes
        // when a page has fewer than 20 items.
        load_more.loadMoreFinish(false, false);
        recycler.setHasFixedSize(false);
        recycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recycler.setLayoutManager(layoutManager);

        // Eleven null entries give the adapter eleven rows, and each row it binds here receives a
        // null Information item.
        ArrayList<Information> channelItemAdapters = new ArrayList<>();
        channelItemAdapters.add(null);
        channelItemAdapters.add(null);
        channelItemAdapters.add(null);
        channelItemAdapters.add(null);
        channelItemAdapters.add(null);
        channelItemAdapters.add(null);
        channelItemAdapters.add(null);
        channelItemAdapters.add(null);
        channelItemAdapters.add(null);
        channelItemAdapters.add(null);
        channelItemAdapters.add(null);
        channelListAdapter = new ChannelDetailAdapter(this, channelItemAdapters);
        recycler.setAdapter(channelListAdapter);
        GameEnvironment.setWhiteStatusBar(this);
    }

    @Override
    public void initData() {
        View view = LayoutInflater.from(this).inflate(R.layout.channel_head_view, null);
        detailPlayer = view.findViewById(R.id.detail_player);
        RoundedAuthImageView imageView = view.findViewById(R.id.user_icon);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_numer = view.findViewById(R.id.tv_numer);
        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView tv_next = view.findViewById(R.id.tv_next);
        TextView tv_timer = view.findViewById(R.id.tv_timer);
        recycler.addHeaderView(view);
        ViewGroup.LayoutParams lp = detailPlayer.getLayoutParams();
        // Integer arithmetic truncates; for example, a 1080-pixel width gives 1080 * 9 / 16 = 607.
        // The height is written into the params object returned by getLayoutParams.
        lp.height = GameEnvironment.getScreenWidth() * 9 / 16;
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {

    }
}
