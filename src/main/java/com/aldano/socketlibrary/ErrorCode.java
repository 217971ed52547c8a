package com.aldano.socketlibrary;

/**
 * 功能描述:客户端定义<br>
 * 文件名: ErrorCode.java <br>
 */
public class ErrorCode {

	public static final int ERROR_LOGIN = 1;  //服务端下发错误码,显示其错误返回信息
}
