/*
 * Pager fragment that only inflates the ns_live_newmore_layout layout without attaching it to the
 * container, and adds no data or listeners.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nineshow.nineshowsdk.R;

public class LiveNewMoreFragment extends BasePagerFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ns_live_newmore_layout,container,false);
    }
}
