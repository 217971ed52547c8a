/*
 * Holds login, stealth, channel, notification and first-use settings through one SPUtil opened
 * under the name config. A single instance is built during class loading, so
 * NsApp.applicationContext must be set before this class is first touched. Each getter supplies a
 * default for a missing key and each setter writes the same key; clearAll empties the whole store,
 * so every getter returns its default again.
 */
package com.ixvavel.sixninexiu.common;

import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.common.util.SPUtil;

public class ConfigSpHelper {

    private final static String SP_CONFIG_FILE="config";            //配置文件名
    private final static String SP_APPCID="cid";                          //授权号
    private final static String SP_IS_LOGIN="is_login";                   //是否登陆
    private final static String SP_Stealth_STATE="SP_Stealth_State";                   //隐身状态
    private final static String SP_Stealth_DUE_TIME="SP_Stealth_Due_Time";                  //设定的隐身时长
    private final static String SP_PROGRESS_SUCCESS_FOR_THIRD_LOGIN_DISMISS="isSuccess"; //设置隐藏登入等待界面
    private final static String IS_FIRST_USED="is_first_used";                  //第一次打开应用
    private final static String SP_ISFIRST_PLAY="isFirstPlay";                  //是否是第一次直播，是否显示屏蔽弹幕提示
    private final static String SP_Notification_Status="is_inside";
    private final static String SP_SHOW_DEFAULT_COUNT_DANMU="danmu_count";      //设置默认显示几次屏蔽弹幕提示信息
    private static final String SP_DOUTU_IS_FIRST_USED="mb_is_first_doutu";          //第一次使用斗图表情
    private static final String SP_CHATALL= "msg_show_all";

    /**
     * One string with the names separated by full-width commas, not a list.
     */
    public static String cityStringList="北京市，上海市，杭州市，广州市，深圳市";
private final static String ADVERTISEMENT_URL="advertisement_url";
    /*********** singleton **************/
    private final static ConfigSpHelper instance=new ConfigSpHelper();
    private SPUtil mSpUtil=null;
    private ConfigSpHelper(){
        mSpUtil=new SPUtil(NsApp.applicationContext,SP_CONFIG_FILE);
    }

    public static ConfigSpHelper getInstance(){
        return instance;
    }

    /**
     * 获取渠道号
     */
    public String getChannel() {

        // Same key string as AppCnfSpHelper's channel, but read from the config store rather than
        // app_config.
        return mSpUtil.getStringValue("ch_an", "");
    }

    public void setVerify(boolean isVerify){
        // The verify flag uses the inline key vfffff; setVerify and isVerify must keep this
        // literal the same.
        mSpUtil.writeBooleanValue("vfffff", isVerify);
    }

    /**
     * 获取授权号
     * @return  授权号
     */
    public String getAppCid() {
        // Defaults to null, unlike the empty-string defaults elsewhere, so a missing cid reaches
        // callers as null.
        return mSpUtil.getStringValue(SP_APPCID,null);
    }

    /**
     * 设置授权号
     */
    public void setAppCid(String cid) {
        mSpUtil.writeStringValue(SP_APPCID, cid);
    }

    /**
     * 获取是否登陆
     */
    public boolean isLogin() {
        return mSpUtil.getBooleanValue(SP_IS_LOGIN,false);
    }

    /**
     *是否登陆
     */
    public void setIsLogin(boolean isLogin) {
        mSpUtil.writeBooleanValue(SP_IS_LOGIN, isLogin);
    }
    /**
     * Both notification methods use the inline literal SP_Notification_Status as their key,
     * defaulting to false.
     */
    public void setNotificationStatus(boolean isLogin){mSpUtil.writeBooleanValue("SP_Notification_Status",isLogin);}
    public boolean getNotificationStatus(){return mSpUtil.getBooleanValue("SP_Notification_Status",false);}
    /**
     * Get Stealth State
     */
    public int getStealthState() {
        // 0 is returned before any stealth state is saved.
        return mSpUtil.getIntValue(SP_Stealth_STATE,0);
    }

    /**
     * Set Stealth State
     *
     */
    public void setStealthState(int stateCode) {
        mSpUtil.writeIntValue(SP_Stealth_STATE,stateCode);
    }

    /**
     * Get Stealth Due Time
     */
    public long getStealthDueTime() {
        // Stored as a long through writeLongValue; 0 when no due time was saved.
        return mSpUtil.getLongValue(SP_Stealth_DUE_TIME,0);
    }

    /**
     *  Set Stealth Due Time
     *
     */
    public void setStealthDueTime(long due) {
        mSpUtil.writeLongValue(SP_Stealth_DUE_TIME,due);
    }
    public void setShowProgressforThirdLogin(boolean isSuccess) {
        mSpUtil.writeBooleanValue(SP_PROGRESS_SUCCESS_FOR_THIRD_LOGIN_DISMISS,isSuccess);
    }
    public boolean getShowProgressforThirdLogin() {
        return mSpUtil.getBooleanValue(SP_PROGRESS_SUCCESS_FOR_THIRD_LOGIN_DISMISS,false);
    }
    /***
     * 清除配置选项
     */
    public  void  clearAll(){
        // Empties the whole config store, so isLogin reads false and getAppCid returns null
        // afterwards.
        mSpUtil.removeAll();
    }

    public void setIsFirstPlay(boolean isLogin) {
        mSpUtil.writeBooleanValue(SP_ISFIRST_PLAY, isLogin);
    }
    public boolean getIsFirstPlay() {
       // Defaults to true until setIsFirstPlay(false) is written.
       return mSpUtil.getBooleanValue(SP_ISFIRST_PLAY,true);
    }
    public int getShowDefaultDanmuCount() {
        // 0 until a count is written.
        return  mSpUtil.getIntValue(SP_SHOW_DEFAULT_COUNT_DANMU,0);
    }
    public void setShowDefaultDanmuCount(int count) {
        mSpUtil.writeIntValue(SP_SHOW_DEFAULT_COUNT_DANMU,count);
    }




    //是否第一次打开应用
    public boolean isFirstUse() {
        // Defaults to true, so the app counts as opened for the first time until
        // setIsFirstUse(false) is stored.
        return mSpUtil.getBooleanValue(IS_FIRST_USED, true);
    }
    /**
     *记录是否第一次打开应用
     */
    public void setIsFirstUse(boolean channel) {
        mSpUtil.writeBooleanValue(IS_FIRST_USED, channel);
    }

    /**
     *设置渠道号
     */
    public void setChannel(String channel) {
        mSpUtil.writeStringValue("ch_an", channel);
    }

    public boolean isVerify(){
        return  mSpUtil.getBooleanValue("vfffff",false);
    }

    public boolean isFirstUseDoutu() {
        // Defaults to true until setFirstUseDoutu(false) is written.
        return  mSpUtil.getBooleanValue(SP_DOUTU_IS_FIRST_USED,true);
    }
    public void setFirstUseDoutu(boolean firstUse) {
        mSpUtil.writeBooleanValue(SP_DOUTU_IS_FIRST_USED, firstUse);
    }
    public boolean getChatShowAll() {
        // Defaults to true; setChatShowAll returns the SPUtil write result.
        return mSpUtil.getBooleanValue(SP_CHATALL, true);
    }

    public boolean setChatShowAll(boolean chatShowAll) {
        return   mSpUtil.writeBooleanValue(SP_CHATALL, chatShowAll);
    }



}
