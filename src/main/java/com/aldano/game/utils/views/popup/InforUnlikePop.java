/*
 * An anchored popup that lists UnlikeBean choices and reports the position of the tapped row to an
 * ICancelArticleListener. Construction inflates pop_unlike_infor, fills a one-column RecyclerView
 * through InforUnLikePopAdapter and dims the Activity window to 0.4 alpha right away. The dismiss
 * listener restores full alpha and unregisters from EventManager. The five-argument constructor
 * also registers for event 20483, and on that event the popup dismisses itself. showFun measures
 * the anchor, opens the popup below or above it and shows the matching arrow image.
 */
package com.aldano.game.utils.views.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.server.entry.Information;
import com.aldano.game.server.entry.UnlikeBean;
import com.aldano.game.utils.DeviceUtil;
import com.aldano.game.utils.adapter.InforUnLikePopAdapter;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class InforUnlikePop extends PopupWindow{

    private Information information;
    private static final String TAG = "UnLikeInforPop";
    private ICancelArticleListener listener;
    private int position;
    private List<UnlikeBean> mData = new ArrayList<>();
    private TextView tv_cancel_attention;
    /**
     * 158 dp in pixels: the content height showFun needs below the anchor before it opens the
     * popup above instead.
     */
    private int contentHeight;
    /**
     * 50 dp in pixels, subtracted from the space measured under the anchor.
     */
    private int bottomHeight;
    private ImageView ivTop;
    private ImageView ivDown;

    public InforUnlikePop(Context context, String uid, String itemId, String extra, List<UnlikeBean> data) {
        this(context, null, uid, itemId, extra, data);
        // Registration happens only in this constructor; building the popup through the
        // AttributeSet constructor directly skips it.
        EventManager.ins().registListener(20483, eventListener);
    }

    /**
     * Initialized in the delegated constructor right after super, so it is already set when this
     * constructor registers it and when the dismiss listener refers to it.
     */
    EventListener eventListener =new EventListener() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            if(what==20483){
                dismiss();
                // dismiss also fires onDismiss, which removes this listener a second time.
                EventManager.ins().removeListener(20483,eventListener);
            }
        }
    };

    public void setListener(ICancelArticleListener listener) {
        this.listener = listener;
    }

    public InforUnlikePop(final Context context, AttributeSet attrs, String uid, String itemId, String extra, List<UnlikeBean> data) {
        super(context, attrs);

        contentHeight = (int) DeviceUtil.dp2px(context.getResources(),158);
        bottomHeight = (int) DeviceUtil.dp2px(context.getResources(),50);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_unlike_infor, null);
        ivTop = (ImageView)view.findViewById(R.id.iv_top);
        ivDown = (ImageView)view.findViewById(R.id.iv_down);

        // The root's width is the screen width minus 30 dp, and the same value goes to setWidth so
        // the window and the layout match.
        LinearLayout.LayoutParams fl_params = new LinearLayout.LayoutParams(
                GameEnvironment.getScreenWidth() - (int) DeviceUtil.dp2px(context.getResources(), 30), ViewGroup.LayoutParams.WRAP_CONTENT);

        view.setLayoutParams(fl_params);
        setContentView(view);
        setWidth(fl_params.width);
        this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        // 弹出时调暗所在窗口，关闭时恢复
        Activity myActivity = (Activity)context;
        // Dimming is applied when the popup is built, not in showFun, and it assumes the context
        // is an Activity.
        WindowManager.LayoutParams lp = myActivity.getWindow().getAttributes();
        lp.alpha = 0.4f;
        myActivity.getWindow().setAttributes(lp);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ((Activity) context).getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                ((Activity) context).getWindow().setAttributes(lp);
                EventManager.ins().removeListener(20483, eventListener);
            }
        });

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.mRecycleView);
        // A span count of 1 turns the grid into a single vertical column.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getContentView().getContext(), 1);
        recyclerView.setLayoutManager(linearLayoutManager);
        InforUnLikePopAdapter mAdapter = new InforUnLikePopAdapter(getContentView().getContext(), data);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long itemId) {
                // Passes the adapter position through unchanged; the popup is not dismissed here.
                listener.onOver(position);
            }
        });
    }
    public interface ICancelArticleListener{
        void onOver(int position);
    }

    public void showFun(View v) {
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        // Space left below the anchor's top edge after reserving bottomHeight. For example, at
        // density 3 on a 1920 px screen, an anchor at y 1700 gives 1920 - 1700 - 150 = 70, which
        // is less than the 474 px contentHeight, so the popup opens above.
        int bottom = GameEnvironment.getScreenHeight() - loc[1] - bottomHeight;
        // 下方空间不足时显示在锚点上方
        if (bottom < contentHeight) {
            ivTop.setVisibility(View.GONE);
            ivDown.setVisibility(View.VISIBLE);
            // Places the popup's top contentHeight plus 90 more pixels above the anchor's top; the
            // 90 is in raw pixels, not dp.
            this.showAtLocation(v, Gravity.TOP, loc[0], loc[1]-contentHeight -90);
            // Only for anchors in the left half of the screen, the arrow is moved left by the
            // anchor's x plus 25 dp.
            if(loc[0] < (GameEnvironment.getScreenWidth()/2)){
                ivDown.setX(-loc[0] - (int) DeviceUtil.dp2px(getContentView().getResources(),25));
            }
        } else {
            ivTop.setVisibility(View.VISIBLE);
            ivDown.setVisibility(View.GONE);
            // Opens directly under the anchor, with the upward arrow shown.
            this.showAsDropDown(v);
            if(loc[0] < (GameEnvironment.getScreenWidth()/2)){
                ivTop.setX(-loc[0] - (int) DeviceUtil.dp2px(getContentView().getResources(),25));
            }
        }
    }
}
