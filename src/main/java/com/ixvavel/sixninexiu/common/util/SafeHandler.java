/*
 * Forwards each message to a host held only weakly, so queued messages do not keep the host
 * reachable; after the host is collected, messages are silently dropped.
 */
package com.ixvavel.sixninexiu.common.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class SafeHandler extends Handler{
	public interface IHandlerHost {
		public void handleMessage(Message msg);
	}

	private final WeakReference<IHandlerHost> mThis;
	public SafeHandler(IHandlerHost inh) {
		mThis = new WeakReference<SafeHandler.IHandlerHost>(inh);
	}

	@Override
	public void handleMessage(Message msg) {
		IHandlerHost realOb = mThis.get();
		if (realOb == null) return;
		
		realOb.handleMessage(msg);
	}
}
