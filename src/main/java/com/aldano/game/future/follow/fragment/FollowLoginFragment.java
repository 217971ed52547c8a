/*
 * Shows a login prompt with a RecommendView header, and tapping the prompt text opens
 * LoginActivity. The view is built once and detached from its parent when the fragment's view is
 * destroyed, so the cached rootView can be returned again.
 */
package com.aldano.game.future.follow.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.future.follow.view.RecommendView;
import com.aldano.game.future.login.LoginActivity;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.library.base.BaseFragment;
import com.aldano.library.widget.recycle.WrapRecyclerView;

public class FollowLoginFragment extends BaseFragment implements View.OnClickListener {



    private TextView loginTextView;
    LinearLayout headerLayout;
    RecommendView recommendView;
    private View rootView;
    private WrapRecyclerView recyclerView;

    public FollowLoginFragment() {
    }

    private static final String TAG = "FollowLoginFragment";
    private static final int PAGE_SIZE = 20;


    public static FollowLoginFragment newInstance() {
        FollowLoginFragment fragment = new FollowLoginFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls skip the inflate and reuse rootView together with its RecommendView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_live_list_login, null);
            recommendView = new RecommendView(getActivity());
            headerLayout = (LinearLayout) rootView.findViewById(R.id.header_follow_ll);
            headerLayout.addView(recommendView);
            loginTextView = (TextView)rootView.findViewById(R.id.login_tv);
            loginTextView.setOnClickListener(this);
        }
        return rootView;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing rootView from its parent lets onCreateView return the same view to a new
        // container. A view that still has a parent cannot be added elsewhere.
        if (rootView!=null){
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any HTTP requests tagged with TAG once the fragment is destroyed.
        HttpUtils.ins().cancelTag(TAG);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the login_tv view has this listener attached, so this id check is the only action.
        if (id == R.id.login_tv) {
            LoginActivity.start(getActivity());

        }
    }


}
