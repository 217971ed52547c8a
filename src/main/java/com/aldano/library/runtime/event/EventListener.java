package com.aldano.library.runtime.event;

/**
 * Receives a message as an int id, two int arguments and an object.
 */
public interface EventListener {

	/**
	 * 拦截Message
	 * @param what
	 * @param param
	 * @param paramExt
	 * @param userObj
	 */
	public void handleMessage(int what, int param, int paramExt, Object userObj);

}
