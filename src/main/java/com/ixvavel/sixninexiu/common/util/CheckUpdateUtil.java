/*
 * Lazy singleton that holds one callback. Each setCheckUpdateCallBack call replaces the previous
 * one, so only the last registrant is kept.
 */
package com.ixvavel.sixninexiu.common.util;

/**
 * 版本检查：共用一个实例，请求结束时回调最后设置的 CheckUpdateCallBack
 */
public class CheckUpdateUtil {

	public interface CheckUpdateCallBack {
		void onReqFinish();
	}

	private static CheckUpdateUtil instance;
	private CheckUpdateCallBack mCallBack;

	public static synchronized CheckUpdateUtil getInstance() {
		if (instance == null) {
			instance = new CheckUpdateUtil();
		}
		return instance;
	}

	public void setCheckUpdateCallBack(CheckUpdateCallBack callBack) {
		mCallBack = callBack;
	}
}
