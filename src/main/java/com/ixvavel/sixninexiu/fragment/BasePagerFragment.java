/*
 * Broadcast registration and page statistics like the view-owning base fragment, but with no
 * layout handling, so subclasses build their own views. registerReceiver() and
 * setBroadcastFilter() let a subclass opt in to data broadcasts between onCreate and onDestroy.
 * getFragmentTag() turns on reporting of page start and end when it returns a non-empty tag.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.broadcast.NSDataBroadcast;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;

public class BasePagerFragment extends Fragment implements NSDataBroadcast.DataBroadcasterListener {
    /**
     * Non-null only when registerReceiver() returned true during onCreate.
     */
    private BroadcastReceiver receiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getActivity() != null){
            AppBroadcastHelper.initialize(NsApp.applicationContext);
        }

        if (registerReceiver()) {
            receiver = getDataBroadcase().getReceiver(this);
            IntentFilter filter = new IntentFilter();
            setBroadcastFilter(filter);
            getDataBroadcase().registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a start only if the pager currently shows this page; pages that are hidden at
        // resume are reported later through setUserVisibleHint.
        if (getUserVisibleHint() &&
            !TextUtils.isEmpty(getFragmentTag())) {
            StatisticsUtil.onPageStart(getFragmentTag());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint() &&
            !TextUtils.isEmpty(getFragmentTag())) {
            StatisticsUtil.onPageEnd(getFragmentTag());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // While not resumed the hint is only stored and onResume does the reporting, which keeps
        // start and end calls in pairs.
        if (!isResumed()) {
            return;
        }
        if (!TextUtils.isEmpty(getFragmentTag())) {
            if (isVisibleToUser) {
                StatisticsUtil.onPageStart(getFragmentTag());
            } else {
                StatisticsUtil.onPageEnd(getFragmentTag());
            }
        }
    }

    private NSDataBroadcast getDataBroadcase() {
        return AppBroadcastHelper.getInstance().getBroadcast();
    }

    public boolean registerReceiver() {
        return false;
    }

    public void setBroadcastFilter(IntentFilter filter) {
        // do nothing
    }

    @Override
    public void onReceive(String action, int status, Bundle data) {
        // do nothing
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Must match the answer given in onCreate, or the registered receiver is never released.
        if(registerReceiver()){
            getDataBroadcase().unregisterReceiver(receiver);
        }
    }

    public String getFragmentTag(){
        return "";
    }
}
