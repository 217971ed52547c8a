/*
 * Base class for modules that listen to app data broadcasts. The constructor initializes the
 * shared broadcast helper and, only when a subclass's registerReceiver returns true, gets a
 * receiver that forwards to onReceive, lets setBroadcastFilter fill the filter, and registers it.
 * These hooks run from the superclass constructor, before subclass fields are initialized.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.broadcast.NSDataBroadcast;

/**
 *	需要抽象化的广播接收器的基类。通过基类的方式方便模块的插拔
 */
public abstract class BaseManagerBroadcasterListener implements NSDataBroadcast.DataBroadcasterListener {
	/**
	 * Stays null when registerReceiver returns false.
	 */
	public BroadcastReceiver receiver;
	
	public BaseManagerBroadcasterListener() {
		AppBroadcastHelper.initialize(NsApp.applicationContext);
		if (registerReceiver()) {
			receiver = getDataBroadcase().getReceiver(this);
			IntentFilter filter = new IntentFilter();
			setBroadcastFilter(filter);
			getDataBroadcase().registerReceiver(receiver, filter);
		}
	}
	
	public boolean registerReceiver(){
		return false;
	}
	
	private NSDataBroadcast getDataBroadcase(){
		return AppBroadcastHelper.getInstance().getBroadcast();
	}

	@Override
	public void onReceive(String action, int type, Bundle bundle) {
		
	}
	
	
	public void setBroadcastFilter(IntentFilter filter) {
		
	}
	
	/**
	 * 反注册广播 必须写的
	 */
	public abstract void unregisterReceiver();

}
