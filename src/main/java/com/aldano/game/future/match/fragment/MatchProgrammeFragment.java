/*
 * Shows a TV programme list in a recycler view wrapped by an EmptyLayout. Every onCreateView call
 * requests the list for startTime, even when the cached view is reused, and programmeCallback
 * either fills the adapter or shows the empty or error state. A Handler reposts a message every 60
 * seconds while the adapter holds rows, and each tick rebinds the rows. onResume and becoming
 * visible again start this cycle, while onStop, onDestroyView and hiding cancel it.
 */
package com.aldano.game.future.match.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldano.esports.R;
import com.aldano.game.future.match.adapter.MatchTvProgramAdapter;
import com.aldano.game.server.api.API_Match;
import com.aldano.game.server.entry.MatchProgrammeListBean;
import com.aldano.library.base.BaseFragment;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.widget.EmptyLayout;
import com.aldano.library.widget.recycle.WrapRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 赛事-节目单
 */

public class MatchProgrammeFragment extends BaseFragment {

    private View rootView;
    private WrapRecyclerView recyclerView;
    private MatchTvProgramAdapter programmeAdapter;
    private EmptyLayout emptyLayout;
    private String channelId;
    /**
     * Passed as the first argument of the programme-list request.
     */
    private String tag = "MatchRoutineFragment";
    private LinearLayoutManager layoutManager;
    private long startTime;//查询时间戳
    /**
     * This overload sets empty arguments, so onCreateView reads no id and a time of 0.
     */
    public static MatchProgrammeFragment newInstance() {
        MatchProgrammeFragment fragment = new MatchProgrammeFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * 赛事节目单
     */
    public static MatchProgrammeFragment newInstance(String id, long time) {
        MatchProgrammeFragment fragment = new MatchProgrammeFragment();
        Bundle bundle = new Bundle();
        // The keys "id" and "time" must match the ones read back in onCreateView.
        bundle.putString("id", id);
        bundle.putLong("time", time);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the view setup is guarded. The request below sits outside this block, so it runs on
        // every call.
        if (rootView == null) {
            channelId = getArguments().getString("id");
            startTime = getArguments().getLong("time");
            rootView = inflater.inflate(R.layout.fragment_home_match_programmelist_child, container, false);
            recyclerView = (WrapRecyclerView) rootView.findViewById(R.id.rv_program);
            // With nested scrolling off, this list does not hand its scrolls to a nested-scrolling
            // parent.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(false);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            emptyLayout = new EmptyLayout(getActivity(), recyclerView);
            emptyLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            emptyLayout.showLoading();
            emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emptyLayout.showLoading();
                    API_Match.ins().getMatchTvProgramList(tag, startTime, programmeCallback);
                }
            });

            // The adapter starts with an empty list and is filled later through setData.
            programmeAdapter = new MatchTvProgramAdapter(getActivity(), new ArrayList<MatchProgrammeListBean.DataBean>());
            recyclerView.setAdapter(programmeAdapter);
        }

        // Sits outside the rootView check, so a recreated view fetches the list again every time.
        API_Match.ins().getMatchTvProgramList(tag, startTime, programmeCallback);
        return rootView;
    }

    /**
     * 节目单请求
     */
    StringResponseCallback programmeCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String result, int errorNo, String message, int resultCode, boolean cache) {
            // Only errorNo 200 with a non-empty parsed list shows content. A null body or an empty
            // list shows the empty view, and other codes go to showEmptyOrError with the code.
            if (errorNo == 200 && result != null) {
                // A TypeToken keeps the generic element type that Gson needs, which a plain class
                // object cannot carry because of erasure.
                Type type = new TypeToken<ArrayList<MatchProgrammeListBean.DataBean>>() {
                }.getType();
                Gson g = new Gson();
                ArrayList<MatchProgrammeListBean.DataBean> resultHero = g.fromJson(result, type);
                if (resultHero != null && resultHero.size() > 0) {
                    programmeAdapter.setData(resultHero);
                    emptyLayout.showContent();
                } else {
                    emptyLayout.showEmpty();
                }
            } else if (errorNo == 200 && result == null) {
                emptyLayout.showEmpty();
            } else {
                emptyLayout.showEmpty();
                if (errorNo == 200) {
                    emptyLayout.showEmpty();

                } else {

                    emptyLayout.showEmptyOrError(errorNo);
                }
            }
            return true;
        }
    };
    /////////////
    //刷新加载progress
    ////////////
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Pending copies are removed first, so at most one tick is ever queued. The next tick
            // is scheduled only while the adapter has rows, so an empty list stops the cycle until
            // the next resume or unhide.
            if (msg.what == refreshMessage) {
                refreshHandler.removeMessages(refreshMessage);
                if (programmeAdapter != null && programmeAdapter.getData() != null && programmeAdapter.getData().size() > 0) {
                    programmeAdapter.notifyDataSetChanged();
                    refreshHandler.sendEmptyMessageDelayed(refreshMessage, refreshInterval);
                } else
                    refreshHandler.removeMessages(refreshMessage);

            }
        }
    };
    private int refreshMessage = 1;
    /**
     * 60 × 1000 = 60000 ms, so one rebind per minute.
     */
    private int refreshInterval = 60 * 1000;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending ticks so the handler stops rebinding rows once the view is gone.
        refreshHandler.removeMessages(refreshMessage);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the timer while the fragment is not visible. onResume starts it again.
        refreshHandler.removeMessages(refreshMessage);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            refreshHandler.removeMessages(refreshMessage);
        } else {
            // Sends a tick at once, which rebinds the rows immediately and then every minute while
            // rows exist.
            refreshHandler.sendEmptyMessage(refreshMessage);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshHandler.sendEmptyMessage(refreshMessage);
    }

}
