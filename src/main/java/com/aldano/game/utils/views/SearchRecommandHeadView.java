/*
 * A search header that shows saved search history as a two-column grid, with buttons to clear it
 * or to expand it. It loads the history from UserManager once when it is built and again when
 * expanded. setData caps the list at eight entries until expansion, rebuilds the adapter each time
 * and hides the whole header when the list is empty.
 */
package com.aldano.game.utils.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.aldano.esports.R;
import com.aldano.game.future.rest.adapter.SearchHistoryAdapter;
import com.aldano.game.utils.logic.UserManager;

import java.util.ArrayList;
import java.util.List;

public class SearchRecommandHeadView extends LinearLayout implements View.OnClickListener {

    private ImageButton ib_history_clear;
    private RecyclerView rv_history;
    private SearchHistoryAdapter historyAdapter;
    private List<String> historyList;
    /**
     * Becomes true on the first expand and is never reset, so later setData calls also show the
     * full list.
     */
    private boolean isShowAll = false;

    public SearchRecommandHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.search_recommand_head_view, this);

        ib_history_clear = (ImageButton) findViewById(R.id.ib_history_clear);
        rv_history = (RecyclerView) findViewById(R.id.rv_history);

        rv_history.setLayoutManager(new GridLayoutManager(getContext(),2));
        if(historyList == null){
            historyList = new ArrayList<>();
        }
        ib_history_clear.setOnClickListener(this);
        findViewById(R.id.ib_open).setOnClickListener(this);
        setData(UserManager.ins().getSearchHistory());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_history_clear:
                UserManager.ins().clearSearchHistory();
                // The local list is cleared and the adapter notified, but the view is hidden only
                // when an adapter has already been created.
                if(historyList!= null){
                    historyList.clear();
                }
                if(historyAdapter !=null){
                    historyAdapter.notifyDataSetChanged();
                    setVisibility(GONE);
                }
                break;
            case  R.id.ib_open:
                isShowAll = true;
                setData(UserManager.ins().getSearchHistory());
                break;
        }

    }

    public void setData(List<String> list) {
        // A null list leaves the current contents and visibility unchanged, whereas an empty list
        // hides the header.
        if (list == null) return;
        historyList = list;
        if (historyList != null && historyList.size() > 0) {
            if (!isShowAll && historyList.size() > 8) {
                // subList gives a view onto the first eight entries of the passed list, not a
                // copy.
                historyList = historyList.subList(0, 8);
            }
            historyAdapter = new SearchHistoryAdapter(getContext(), historyList);
            rv_history.setAdapter(historyAdapter);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }

    }

}
