/*
 * Base fragment whose subclasses supply their layout through inflate(); it wires an optional back
 * button, reports page start and end to StatisticsUtil, and can register for app data broadcasts.
 * onCreate and onDestroy bracket the receiver registration. onResume, onPause and
 * setUserVisibleHint together report a page as started only while it is both resumed and visible
 * to the user.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.broadcast.NSDataBroadcast;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.Utils;

public abstract class BaseFragment extends Fragment implements NSDataBroadcast.DataBroadcasterListener {
	/**
	 * Root view returned by inflate(); set in onCreateView and read by setBackListener and
	 * subclasses.
	 */
	protected View view;
    private String Tag = "BaseFragment";
    /**
     * Set only when registerReceiver() is true in onCreate; otherwise it stays null.
     */
    private BroadcastReceiver receiver;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(getActivity() != null){
			AppBroadcastHelper.initialize(NsApp.applicationContext);
		}

        // Subclasses opt in by overriding registerReceiver(); setBroadcastFilter runs before
        // registration so the subclass's actions are already in the filter.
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
		if (!TextUtils.isEmpty(getFragmentTag()) &&
			getUserVisibleHint()) {
			StatisticsUtil.onPageStart(getFragmentTag());
		}
    }
	
    @Override
    public void onPause() {
        super.onPause();
		if (!TextUtils.isEmpty(getFragmentTag()) &&
			getUserVisibleHint()) {
			StatisticsUtil.onPageEnd(getFragmentTag());
		}
    }

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Before the fragment is resumed the hint is only stored; onResume reads it and reports
		// the start itself, so nothing is reported twice.
		if(!isResumed()){
			return;
		}
		if (!TextUtils.isEmpty(getFragmentTag())) {
			if (isVisibleToUser) {
				StatisticsUtil.onPageStart(getFragmentTag());
			}else{
				StatisticsUtil.onPageEnd(getFragmentTag());
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflate(inflater);
    	// containTitleBar() defaults to true, so every subclass layout gets its left_btn wired
    	// unless it overrides this.
    	if(containTitleBar()){
			setBackListener();
    	}
		return view;
	}
	
	/**
	 * 设置左上角点击监听
	 */
	private void setBackListener() {
		// Layouts without a left_btn are skipped instead of failing.
		if(view.findViewById(R.id.left_btn) == null){
			return;
		}
		view.findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.exitActivityAnimation(getActivity());
			}
		});
	}
	
	protected boolean containTitleBar(){
		return true;
	}
	
	protected abstract View inflate(LayoutInflater inflater);
	
	/**
	 * An empty tag, the default, turns off all page statistics for the fragment.
	 */
	public String getFragmentTag(){
		return "";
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

        // registerReceiver() is asked again here, so it must give the same answer as in onCreate
        // for the receiver to be unregistered.
        if(registerReceiver()){
            getDataBroadcase().unregisterReceiver(receiver);
        }
    }
}
