/*
 * Keeps one process-wide NSDataBroadcast built from the Context passed to the first initialize
 * call, and forwards sends to it. initialize must run before getInstance, which returns null until
 * then; later initialize calls keep the first Context.
 */
package com.ixvavel.sixninexiu.broadcast;

import android.content.Context;
import android.os.Bundle;

public class AppBroadcastHelper {
    private NSDataBroadcast mBroadcast=null;

    private static AppBroadcastHelper instance=null;
    private AppBroadcastHelper(Context context){
        if(mBroadcast==null){
            mBroadcast=new NSDataBroadcast(context);
        }
    }

    /**
     * 初始化
     */
    public static void initialize(Context context){
        if(instance==null){
            instance=new AppBroadcastHelper(context);
        }
    }

    /**
     * 获取实例
     */
    public static AppBroadcastHelper getInstance(){
        return instance;
    }

    /**
     * 获取广播器
     * @return  广播器
     */
    public NSDataBroadcast getBroadcast(){
        return mBroadcast;
    }

    /**
     * 发送广播
     * @param action        动作码
     * @param operation     操作码
     * @param bundle        数据
     */
    public void sendBroadcast(String action,int operation,Bundle bundle){
        mBroadcast.sendBroadcast(action,operation,bundle);
    }

    /**
     * 发送广播
     * @param action    动作码
     * @param bundle    数据
     */
    public void sendBroadcast(String action,Bundle bundle){
        // Without an operation code the send uses TYPE_OPERATION_DEFAULT, the same value a
        // receiver falls back to when no type extra is found.
        mBroadcast.sendBroadcast(action,NSDataBroadcast.TYPE_OPERATION_DEFAULT,bundle);
    }

    /**
     * 发送广播
     * @param action    动作码
     */
    public void sendBroadcast(String action){
        // A null bundle leaves only the action and type extras on the intent.
        sendBroadcast(action,NSDataBroadcast.TYPE_OPERATION_DEFAULT,null);
    }
}
