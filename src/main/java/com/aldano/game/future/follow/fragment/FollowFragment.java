/*
 * Hosts one child fragment in fragment_contract and swaps it between a login prompt and a
 * LiveFollowFragment. On first creation it picks the child from the login state, unless a child is
 * already present. It then registers eventListener with EvtRunManager, whose two event codes swap
 * the child in either direction. The listener is removed in onDestroy.
 */
package com.aldano.game.future.follow.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldano.esports.R;
import com.aldano.game.future.follow.view.CustomViewPager;
import com.aldano.game.utils.EvtRunManager;
import com.aldano.game.utils.adapter.TabAdapter;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.library.base.BaseFragment;
import com.aldano.library.log.DLOG;
import com.aldano.library.runtime.event.EventListener;

import java.util.ArrayList;

/**
 * <关注>
 */
public class FollowFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set-up runs only while rootView is null, so the child transaction and event registration
        // happen once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_follow, null);
            Bundle bundle = getArguments();
            // Requires arguments set by newInstance, or getString is called on null.
            tabId = bundle.getString("tabId", "0");
            try{
                FragmentTransaction mFragmentTransaction = getChildFragmentManager().beginTransaction();
                // Created on every first set-up even when not added here, because event 4098 later
                // uses this instance as the replacement.
                loginFragment = FollowLoginFragment.newInstance();
                if (getChildFragmentManager().findFragmentById(R.id.fragment_contract) != null) {
                    // A child restored by the child manager is kept as it is.
                } else if (!UserManager.ins().isLogin()) {
                    mFragmentTransaction.add(R.id.fragment_contract,loginFragment);
                }else {
                    mFragmentTransaction.add(R.id.fragment_contract, LiveFollowFragment.newInstance(tabId));
                }
                // Committing with state loss allowed avoids an exception when the host state has
                // already been saved. Any exception in this block is logged and the view is still
                // returned.
                mFragmentTransaction.commitAllowingStateLoss();
            }catch (Exception e){
                DLOG.e(e.getMessage());
            }

            // Registered once here and removed in onDestroy, so events stop reaching a destroyed
            // fragment.
            EvtRunManager.Companion.startEvent(eventListener);
        }
        return rootView;
    }

    private FollowLoginFragment  loginFragment;
    EventListener eventListener = new EventListener() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {

            try {
                //登录成功
                if (4097 == what) {
                    // Event 4097 always puts a new LiveFollowFragment built from tabId into the
                    // container, replacing whatever child is there.
                    FragmentTransaction mFragmentTransaction = getChildFragmentManager().beginTransaction();
                    mFragmentTransaction.replace(R.id.fragment_contract, LiveFollowFragment.newInstance(tabId));
                    mFragmentTransaction.commitAllowingStateLoss();
                }else if (4098 == what){
                    // 切回登录页
                    FragmentTransaction mFragmentTransaction = getChildFragmentManager().beginTransaction();
                    // Event 4098 puts back the loginFragment held in the field instead of creating
                    // a new one. Other event codes are ignored.
                    mFragmentTransaction.replace(R.id.fragment_contract, loginFragment);
                    mFragmentTransaction.commitAllowingStateLoss();
                }
            }catch (Exception e){
                DLOG.e(e.getMessage());
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the same listener object passed to startEvent.
        EvtRunManager.Companion.delect(eventListener);
    }

    private View rootView;
    private String tabId;
    private TabAdapter tabAdapter;
    private CustomViewPager viewPager;
    private FragmentTransaction fragmentTransaction;
    private ArrayList<BaseFragment> fragments = new ArrayList<>();

    public static FollowFragment newInstance(String tabId) {
        FollowFragment followFragment = new FollowFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tabId", tabId);
        followFragment.setArguments(bundle);
        return followFragment;
    }
}
