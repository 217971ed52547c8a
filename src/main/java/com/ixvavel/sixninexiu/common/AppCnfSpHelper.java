/*
 * Stores app-level settings as key-value pairs through one SPUtil opened under the name
 * app_config. Each getter reads one key and returns a fixed default when nothing is stored, and
 * each setter writes that key, some returning the SPUtil write result. clearAll wipes every key,
 * after which all getters give their defaults again. The single instance is built while the class
 * loads, so NsApp.applicationContext must already be set by then.
 */
package com.ixvavel.sixninexiu.common;

import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.common.util.SPUtil;

public class AppCnfSpHelper {
    private final static String SP_VERSION_ANNOUCEMENT="annouce_version";//公告版本
    /**
     * Every key below is stored under this name; ConfigSpHelper also uses the key ch_an but opens
     * SPUtil with the name config.
     */
    private final static String SP_CONFIG_FILE="app_config";            //配置文件名

    private final static String SP_ISFIRST_LOC= "deny_req_loc";//是否拒绝定位权限申请
    private final static String SP_CHANNELNAME= "ch_an";
    private final static String SP_VERIFY= "vf";
    private final static String SP_USETHIRD= "useThird";
    private final static String SP_IS_CLICK_DISCOVER="is_click_discover";//是否点击发现banner
    private final static String SP_IS_FIRST_USER_WWJ="is_first_use_wwj";
    private final static String SP_IS_FIRST_USER_SHORT_VIDEO="is_first_short_video";//首次启动短视频
    private final static String SP_IS_FIRST_OPEN="is_first_open";
    private final static String SP_SM_DEVICE_ID="sm_device_id";
    private final static String SP_NOW_SITENAME="neary";
    private final static String SP_SHORT_VIDEO_MATERIAL_RESOURCES = "st_dl_time";

    private final static String SP_VOICEBGM_PLAY_MODE= "voiceBGMPlayMode";//语音播放下的BGM 播放模式

    private final static String SP_GDT_AD_RATIO= "gdt_ad_ratio"; //广点通广告比例

    private final static String SP_SPLASH_AD_JSON= "splash_ad_json";
    private final static String SP_SKIP_TIME_CHECK="skip_time_check";//是否跳过时间检查
    private final static String SP_SHOW_GAME_CENTRE="show_game_center";//是否显示游戏中心

    private final static String SP_FIRST_ENTER_MAIN="first_enter_main";

    /*********** singleton **************/
    private final static AppCnfSpHelper instance=new AppCnfSpHelper();
    private SPUtil mSpUtil=null;
    private AppCnfSpHelper(){
        // Runs once, from the static field initializer above, the first time the class is used.
        mSpUtil=new SPUtil(NsApp.applicationContext,SP_CONFIG_FILE);
    }

    public static AppCnfSpHelper getInstance(){
        return instance;
    }

    /**
     * 获取渠道号
     * @return  渠道号
     */
    public String getChannel() {
        // An empty string, not null, is returned when no channel has been saved.
        return mSpUtil.getStringValue(SP_CHANNELNAME,"");
    }
    /**
     *设置渠道号
     */
    public void setChannel(String channel) {
        mSpUtil.writeStringValue(SP_CHANNELNAME, channel);
    }

    public boolean isVerify(){
       return  mSpUtil.getBooleanValue(SP_VERIFY,false);
    }
    public void setVerify(boolean isVerify){
        mSpUtil.writeBooleanValue(SP_VERIFY, isVerify);
    }
    /**
     *是否使用第三方
     */
    public boolean isUseThird() {
        return mSpUtil.getBooleanValue(SP_USETHIRD,false);
    }
    /**
     *设置是否使用第三方
     */
    public void setUseThird(boolean useThird){
        mSpUtil.writeBooleanValue(SP_USETHIRD,useThird);
    }
    //公告版本
    public void setAnnoucementVersion(int version){
        mSpUtil.writeIntValue(SP_VERSION_ANNOUCEMENT,version);
    }
    public int getAnnoucementVersion(){
        // -1 stands for no saved version and lies below any non-negative version a caller stores.
        return  mSpUtil.getIntValue(SP_VERSION_ANNOUCEMENT,-1);
    }
/*********** 发现 Banner******************/
    //是否点击进入发现的banner
    public boolean isClickDiscover() {
        return mSpUtil.getBooleanValue(SP_IS_CLICK_DISCOVER,false);
    }
    /**
     *记录点击
     */
    public void setClickDiscover(boolean channel) {
        mSpUtil.writeBooleanValue(SP_IS_CLICK_DISCOVER, channel);
    }
    //清楚所有的配置项
    public  void  clearAll(){
        // Removes every key under app_config, so flags that default to true, such as the first-use
        // ones, read true again afterwards.
        mSpUtil.removeAll();
    }
    /**
     * 第一次使用我的娃娃机
     */
    public boolean isFirstUseWwj() {
        // Defaults to true, so a first use is reported until setFirstUseWwj(false) is written.
        return mSpUtil.getBooleanValue(SP_IS_FIRST_USER_WWJ, true);
    }
    /**
     * 第一次使用我的娃娃机
     */
    public void setFirstUseWwj(boolean value) {
        mSpUtil.writeBooleanValue(SP_IS_FIRST_USER_WWJ, value);
    }
    /**
     * 第一次使用我短视频
     */
    public boolean isFirstUserShorVideo() {
        return mSpUtil.getBooleanValue(SP_IS_FIRST_USER_SHORT_VIDEO, true);
    }
    /**
     * 第一次使用短视频
     */
    public boolean setFirstUserShorVideo(boolean value) {
        // Unlike setFirstUseWwj, this setter passes back the boolean returned by the SPUtil write.
        return mSpUtil.writeBooleanValue(SP_IS_FIRST_USER_SHORT_VIDEO, value);
    }
    /**
     * 设置数美ID
     */
    public boolean setShuMeiDeviceID(String id){
        return mSpUtil.writeStringValue(SP_SM_DEVICE_ID,id);
    }
    public String getShuMeiDeviceID(){
        // Empty string when no device ID was stored.
        return mSpUtil.getStringValue(SP_SM_DEVICE_ID,"");
    }


    /**
     *设置是否拒绝定位权限申请
     */
    public boolean setDenyRequestLoc(boolean isReq) {
        return mSpUtil.writeBooleanValue(SP_ISFIRST_LOC, isReq);
    }
    //是否拒绝定位权限申请
    public boolean isDenyRequestLoc() {
        // Defaults to false, so nothing counts as denied until setDenyRequestLoc(true) is written.
        return mSpUtil.getBooleanValue(SP_ISFIRST_LOC, false);
    }

    public String getNearby() {
        // Falls back to the literal 附近 when no site name was saved.
        return mSpUtil.getStringValue(SP_NOW_SITENAME,"附近");
    }

    public void saveNearby(String sitename) {
        mSpUtil.writeStringValue(SP_NOW_SITENAME, sitename);
    }


    public boolean setSTResourceTime(String ATime) {
        return mSpUtil.writeStringValue(SP_SHORT_VIDEO_MATERIAL_RESOURCES,ATime);
    }
    public String getSTResourceTime(){
        // The time is kept as a plain string and comes back empty before the first write.
        return mSpUtil.getStringValue(SP_SHORT_VIDEO_MATERIAL_RESOURCES,"");
    }


    /**
     *保存特效,贴纸
     */
    public void saveLastStickerDatas(String datas){
        // The key is an inline literal rather than a constant; the save and get methods must keep
        // the same string.
        mSpUtil.writeStringValue("ar_effect_dts",datas);
    }
    public String getLastStickerDatas(){
        return mSpUtil.getStringValue("ar_effect_dts","");
    }

    public boolean setVoiceBGMPlayMode(int mode){
        return mSpUtil.writeIntValue(SP_VOICEBGM_PLAY_MODE,mode);
    }
    public int getVoiceBGMPlayMode(){
        // 0 until a mode is written.
        return mSpUtil.getIntValue(SP_VOICEBGM_PLAY_MODE,0);
    }
    public boolean setGdtAdRatio(int ratio) {
        return mSpUtil.writeIntValue(SP_GDT_AD_RATIO,ratio);
    }

    public int getGdtAdRatio(){
        // 0 until a ratio is written.
        return mSpUtil.getIntValue(SP_GDT_AD_RATIO,0);
    }
    public boolean saveAdsJson(String json) {
        return mSpUtil.writeStringValue(SP_SPLASH_AD_JSON,json);
    }
    public String getAdsJson() {
        // The JSON is stored and returned as raw text, or as an empty string when none was saved.
        return mSpUtil.getStringValue(SP_SPLASH_AD_JSON,"");
    }

    public boolean setFirstOpenStatus(boolean  isOpen) {
        return mSpUtil.writeBooleanValue(SP_IS_FIRST_OPEN,isOpen);
    }

    public boolean getFirstOpenStatus() {
        // Defaults to false, the opposite of the first-use flags above.
        return mSpUtil.getBooleanValue(SP_IS_FIRST_OPEN,false);
    }
    public boolean getSkipTimeCheck(){return mSpUtil.getBooleanValue(SP_SKIP_TIME_CHECK,false);}
    public boolean setSkipTimeCheck(boolean isSkip){return mSpUtil.writeBooleanValue(SP_SKIP_TIME_CHECK,isSkip);}
    public void setShowGameCenter(int show) {
        mSpUtil.writeIntValue(SP_SHOW_GAME_CENTRE,show);
    }
    public int getShowGameCenter() {
        // Kept as an int rather than a boolean; 1 is returned when nothing was saved.
        return mSpUtil.getIntValue(SP_SHOW_GAME_CENTRE,1);
    }
    public void setFirstEnterMain(boolean isFirst){
        mSpUtil.writeBooleanValue(SP_FIRST_ENTER_MAIN, isFirst);
    }
    public boolean getFirstEnterMain(){
        // Defaults to true until setFirstEnterMain(false) is written, and again after clearAll.
        return mSpUtil.getBooleanValue(SP_FIRST_ENTER_MAIN,true);
    }


}
