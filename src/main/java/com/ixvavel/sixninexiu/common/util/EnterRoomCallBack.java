/*
 * Callback pair for entering a room: the parsed result on success, or a failure code and message.
 */
package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.bean.EnterRoomResultInfo;

public interface EnterRoomCallBack {

	public void enterRoomSuccess(EnterRoomResultInfo info);
	
	public void enterRoomFailure(String code,String msg);
}
