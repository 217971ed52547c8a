/*
 * Pager fragment that shows an empty live-room layout and takes clicks on its view_touch area. It
 * can hold an MBLiveFragment, and checkHideScreen asks that fragment to checkHideScreen(false)
 * when one is set.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nineshow.nineshowsdk.R;

public class MBLiveEmptyFragment extends BasePagerFragment implements
        View.OnClickListener{
    private View rootView;
    public MBLiveFragment mMBLiveFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is cached, so later calls reuse the first inflated view and only set the
        // click listener again.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.mb_liveroom_empty_layout, null);
        rootView.findViewById(R.id.view_touch).setOnClickListener(this);
        return rootView;
    }

    public void setMBLiveFragment(MBLiveFragment fragment){
        mMBLiveFragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }

    private void checkHideScreen(){
        if (mMBLiveFragment != null)
            mMBLiveFragment.checkHideScreen(false);
    }
}
