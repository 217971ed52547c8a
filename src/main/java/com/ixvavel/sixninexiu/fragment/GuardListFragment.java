/*
 * Shows a room's guard list, handed in through the arguments, with a count of online guards over
 * the total and a button that asks for the guard purchase dialog. onActivityCreated reads the list
 * under "guardList", counts the online entries and then binds the views. The button hides the
 * float through the manager given to setManager, if there is one, and sends a broadcast.
 * goneGuardListView slides the panel out and then broadcasts that the chat and footer views should
 * be shown.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.LVGuardListAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.GuardEntity;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.broadcast.NSDataBroadcast;
import com.ixvavel.sixninexiu.common.util.MBContentFloatManager;

import java.io.Serializable;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class GuardListFragment extends BasePagerFragment {

    private ListView mbop_guard_list_lv;
    private TextView tv_nodata;
    private int onlineNum=0;
    private TextView tv_guardNum;
    private Button btn_guard;

    private View mGuardListView;
    private List<GuardEntity> guards;
    private MBContentFloatManager mbContentFloatManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated layout is kept and returned again when the view is recreated.
        if (mGuardListView == null) {
            mGuardListView = inflater.inflate(R.layout.live_guard_list_layout, null);
        }
        return mGuardListView;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // The list arrives under the key "guardList"; when it is absent, guards keeps its previous
        // value.
        Serializable object = bundle.getSerializable("guardList");
        if (null != object) {
            guards = (List<GuardEntity>) object;
        }

        // Counting runs before initViews because the header text uses onlineNum.
        countNum(guards);
        // getView() returns the view from onCreateView, which has already run by this point.
        initViews(getView());

    }

    private void countNum(List<GuardEntity> guards) {
        // Reset first so a repeated count does not add to an old total; only entries whose online
        // value is exactly 1 are counted.
        onlineNum=0;
        for(int i=0;i<guards.size();i++){
            if(guards.get(i).getOnline()==1){
                onlineNum++;
            }
        }
    }

    private void initViews(View view) {
        mbop_guard_list_lv = (ListView) view.findViewById(R.id.mbop_guard_list_lv);
        view.findViewById(R.id.click_guard_list);
        LinearLayout ll_guard_list = (LinearLayout) view.findViewById(R.id.ll_guard_list_View);
        tv_guardNum = (TextView) view.findViewById(R.id.tv_online_num);
        // Example: 3 online out of 5 guards reads "(3/5)".
        tv_guardNum.setText("("+onlineNum+"/"+guards.size()+")");
        tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
        tv_nodata.setVisibility(View.GONE);
        int screenHeight = NsApp.getScreenHeight(getActivity());
        // The list panel takes half the screen height, e.g. 960 pixels on a 1920-pixel screen.
        int videoHeight = screenHeight / 2;
        ViewGroup.LayoutParams lp = ll_guard_list.getLayoutParams();
        lp.height = videoHeight;
        ll_guard_list.setLayoutParams(lp);
        mGuardListView.setVisibility(View.VISIBLE);
        LVGuardListAdapter guardListAdapter = new LVGuardListAdapter(getActivity(), guards, LayoutInflater.from(getActivity()));
        if (guardListAdapter != null) {
            mbop_guard_list_lv.setAdapter(guardListAdapter);
        }
        // The no-data text shows when guards is null or empty.
        if (null != guards && guards.size() > 0) {
            tv_nodata.setVisibility(View.GONE);
        } else {
            tv_nodata.setVisibility(View.VISIBLE);
        }

        btn_guard=(Button) view.findViewById(R.id.btn_guard);
        btn_guard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mbContentFloatManager is set only through setManager; without it, the button
                // still sends the broadcast.
                if (mbContentFloatManager != null)
                    mbContentFloatManager.goneFloat();
                AppBroadcastHelper.getInstance().sendBroadcast("act_guard_pay_dialog");
            }
        });

    }

    private void goneGuardListView(final Context context) {
        Animation transportAnimation = AnimationUtils.loadAnimation(context, R.anim.activity_games_bottom_out);
        transportAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel is hidden only after the slide-out ends, so the animation stays
                // visible while it runs.
                mGuardListView.setVisibility(View.GONE);
                AppBroadcastHelper.getInstance().sendBroadcast("action_show_chat_and_footer_view",NSDataBroadcast.TYPE_OPERATION_DEFAULT,null);
            }
        });
        mGuardListView.startAnimation(transportAnimation);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Must be called before the guard button is tapped for the float to be hidden.
     */
    public void setManager(MBContentFloatManager manager) {
        this.mbContentFloatManager = manager;
    }

}
