/*
 * A screen-wide popup that shows match tabs in a four-column grid and reports the index of the
 * chosen tab. Tapping a tab calls selectIndex with its position and then closes the popup. Tapping
 * the outer pop_ll area closes the popup without a callback, while the inner rel area swallows its
 * taps. The tab list and the callback come from the constructor and are used as given.
 */
package com.aldano.game.utils.views.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.future.match.adapter.MatchTabPopAdapter;
import com.aldano.game.server.entry.Tabs;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.aldano.library.widget.recycle.WrapRecyclerView;

import java.util.ArrayList;

public class MatchTabPop extends PopupWindow {

    private RelativeLayout pop_ll;
    private RelativeLayout rel;
    private ArrayList<Tabs.DataBean> tabs;
    private Context context;
    private WrapRecyclerView recycler;
    private SelectTabCallBack callBack;

    public interface SelectTabCallBack{
        void selectIndex(int index);
    }

    public MatchTabPop(Context context, ArrayList<Tabs.DataBean> tabs,SelectTabCallBack selectTabCallBack) {
        super(context);
        this.tabs = tabs;
        this.context = context;
        this.callBack = selectTabCallBack;
        this.setWidth(GameEnvironment.getScreenWidth());
        // An empty BitmapDrawable is set as the background, which PopupWindow uses when it handles
        // outside touches and the back key.
        this.setBackgroundDrawable(new BitmapDrawable());
        View view= LayoutInflater.from(context).inflate(R.layout.pop_match_tab,null);
        setContentView(view);
        this.setFocusable(true);
        initView(view);
    }

    private void initView(View view) {
        rel = (RelativeLayout) view.findViewById(R.id.rel);
        pop_ll = (RelativeLayout) view.findViewById(R.id.pop_ll);
        pop_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MatchTabPop.this.dismiss();
            }
        });
        // 拦截内容区域的点击，避免关闭弹窗
        rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        recycler = (WrapRecyclerView) view.findViewById(R.id.recycler);
        // Four tabs per row.
        GridLayoutManager manager=new GridLayoutManager(context,4);
        recycler.setLayoutManager(manager);
        MatchTabPopAdapter adapter = new MatchTabPopAdapter(context,tabs);
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, long itemId) {
                // callBack must not be null; it is called before the popup is dismissed.
                callBack.selectIndex(position);
                MatchTabPop.this.dismiss();
            }
        });

    }
}
