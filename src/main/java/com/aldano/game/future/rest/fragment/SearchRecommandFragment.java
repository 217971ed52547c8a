/*
 * Builds the search recommendation screen, with a search-history view and a two-column grid of hot
 * words. Each time the view is created, the hot words are requested through API_User under TAG,
 * and hotWordCallback fills the shared hotWords list in place. When the list is not empty, the
 * callback shows the title row and passes the first word's title to the hosting
 * SearchVideoActivity as the search hint. The history view reloads from UserManager on every
 * resume and on each event 16386. The event listener is registered in onCreateView and removed in
 * onDestroy, which also cancels the tagged request.
 */
package com.aldano.game.future.rest.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.aldano.esports.R;
import com.aldano.game.future.information.activity.SearchVideoActivity;
import com.aldano.game.future.rest.adapter.HotWordAdapter;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.HotWord;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.game.utils.views.SearchRecommandHeadView;
import com.aldano.library.base.BaseFragment;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.GsonUtils;
import com.aldano.library.widget.recycle.HorizontalDividerItemDecoration;
import com.aldano.library.widget.recycle.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索推荐页面
 */
public class SearchRecommandFragment extends BaseFragment {
    /**
     * Tags the hot-word request so that onDestroy can cancel it by this tag.
     */
    private static final String TAG = "SearchRecommandFragment";
    private SearchRecommandHeadView historyView;
    private WrapRecyclerView hotRecycler;
    /**
     * The adapter keeps this exact list, so the callback must change it in place rather than
     * assign a new list.
     */
    private List<HotWord> hotWords;
    private HotWordAdapter hotWordAdapter;
    private LinearLayout titleLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_recommand, container, false);
        historyView = (SearchRecommandHeadView) view.findViewById(R.id.sr_history);
        hotRecycler = (WrapRecyclerView) view.findViewById(R.id.rv_hot);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        titleLayout = (LinearLayout) view.findViewById(R.id.ll_title);
        hotRecycler.setLayoutManager(layoutManager);
        hotRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(getResources().getColor(R.color.transparent)).size(1).build());
        hotRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // If the fragment instance outlives its view, the old list is kept, and the new adapter
        // shows the earlier hot words until the new request returns.
        if (hotWords == null) {
            hotWords = new ArrayList<>();
        }
        hotWordAdapter = new HotWordAdapter(getContext(), hotWords);
        hotRecycler.setAdapter(hotWordAdapter);
        // A new request is sent on every onCreateView, and the result arrives in hotWordCallback.
        API_User.ins().getHotWord(TAG, hotWordCallback);
        // 16386: search history changed
        EventManager.ins().registListener(16386, historyListener);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // historyView stays null until onCreateView has run.
        if (historyView != null) {
            historyView.setData(UserManager.ins().getSearchHistory());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateView, and cancels any hot-word request still pending
        // under TAG.
        EventManager.ins().removeListener(16386, historyListener);
        HttpUtils.ins().cancelTag(TAG);
    }
    StringResponseCallback hotWordCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String content, int state, String desc, int cacheSize, boolean isNewData) {
            // Only a 200 response with a non-empty body replaces the list; any other response
            // leaves the current words and title visibility as they are.
            if (state == 200 && !TextUtils.isEmpty(content)) {
                if (hotWords != null) {
                    hotWords.clear();
                }
                ArrayList<HotWord> data = GsonUtils.jsonToList(content, HotWord.class);
                hotWords.addAll(data);
                hotWordAdapter.notifyDataSetChanged();
                // The title row shows only when at least one word arrived, and in that case the
                // first word's title becomes the activity's search hint.
                if (hotWords == null || hotWords.size() == 0) {
                    titleLayout.setVisibility(View.GONE);
                } else {
                    titleLayout.setVisibility(View.VISIBLE);
                    // getActivity returns null once the fragment is detached, and the cast assumes
                    // the host is a SearchVideoActivity.
                    if ((SearchVideoActivity) getActivity() != null) {
                        ((SearchVideoActivity) getActivity()).setSearchContentHint(hotWords.get(0).getTitle());
                    }
                }
            }
            return false;
        }
    };

    private EventListener historyListener = new EventListener() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            // The listener may receive other event codes, but only 16386 reloads the history.
            if (what == 16386) {
                if (historyView != null) {
                    historyView.setData(UserManager.ins().getSearchHistory());
                }
            }
        }
    };

}
