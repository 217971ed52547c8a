/*
 * Collects device and app facts once into a DeviceInfo record owned by a lazily created singleton.
 * The constructor runs initDeviceInfo, which fills model, OS release, network type and carrier
 * from the platform, and identifiers from DeviceIdentityProvider. setAppInfo then adds version and
 * channel from PackageManager and ChannelUtils. Every lookup goes through
 * NsApp.applicationContext, so that must be set before the first getInstance call. initDeviceInfo
 * runs only from the constructor, so the record is a snapshot taken at that first call.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.common.security.DeviceIdentityProvider;

/**
 * <p> <b>获取设备信息</b>
 * <ul>
 * <p>[设备信息]</p>
 * <p>1：设备名称					<p>
 * <p>2:  设备系统					<p>
 * <p>3:  联网环境/运营商		 	<p>
 * <li>获取设备标识				<p>
 * <li>程序版本号与渠道			<p>
 * </ul>
 */

public class DeviceInfoHelper {

    private static DeviceInfoHelper sDeviceInfoHelper;

    /**
     * 设备信息
     */
    public DeviceInfo sDeviceInfo;


    private DeviceInfoHelper() {
        initDeviceInfo();
    }


    /**
     * Builds the helper, and with it the DeviceInfo snapshot, on the first call only; later calls
     * return the cached object, so the values reflect the device state at that first call.
     */
    public static DeviceInfoHelper getInstance() {

        if (sDeviceInfoHelper == null) {
            sDeviceInfoHelper = new DeviceInfoHelper();
        }
        return sDeviceInfoHelper;
    }

    /**
     * 初始化设备信息
     */
    private void initDeviceInfo() {
        sDeviceInfo = new DeviceInfo();
        TelephonyManager tm = (TelephonyManager) NsApp.applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
        sDeviceInfo.setDeviceName(getDeviceName(NsApp.applicationContext));
        sDeviceInfo.setDeviceOsVer("Android " + android.os.Build.VERSION.RELEASE);
        // The network type is an int constant turned into its decimal text by the string
        // concatenation, e.g. 13 becomes "13".
        sDeviceInfo.setDeviceNetType(tm.getNetworkType() + "");
        DeviceIdentityProvider deviceIdentityProvider = new DeviceIdentityProvider();
        sDeviceInfo.setImeisr(deviceIdentityProvider.getImeiSource(NsApp.applicationContext));
        // An IMEI already held in NsApp.IMEIcode wins; DeviceIdentityProvider is asked for a
        // device ID only when that global is null or empty.
        if (TextUtils.isEmpty(NsApp.IMEIcode)) {
            sDeviceInfo.setDeviceId(deviceIdentityProvider.getDeviceID(NsApp.applicationContext));
        } else {
            sDeviceInfo.setDeviceId(NsApp.IMEIcode);
        }
        sDeviceInfo.androidId = deviceIdentityProvider.getAndroidID(NsApp.applicationContext);
        sDeviceInfo.setCarrierType(tm.getSimOperatorName());
        // Version and channel are filled last by setAppInfo, which catches its own exceptions, so
        // a failure there still leaves the device fields above in place.
        setAppInfo(sDeviceInfo);
    }

    /**
     * 设置程序信息
     *
     * @param pDeviceInfo
     */
    private void setAppInfo(DeviceInfo pDeviceInfo) {
        String channel = ChannelUtils.getChannel(NsApp.applicationContext);
        // A non-empty channel that differs from NsApp.UMENG_CHANNEL overwrites that global, so
        // code reading it afterwards sees the packaged channel; an empty channel leaves the global
        // as it was.
        if (!TextUtils.isEmpty(channel) && !TextUtils.equals(channel, NsApp.UMENG_CHANNEL)) {
            NsApp.UMENG_CHANNEL = channel;
            NSLog.e("info helper = " + channel);
        }
        PackageManager pm = NsApp.applicationContext.getPackageManager();
        try {
            // The returned ApplicationInfo is not used; the call's only effect here is that a
            // failed lookup throws and skips all the assignments below.
            pm.getApplicationInfo(NsApp.applicationContext.getPackageName(), PackageManager.GET_META_DATA);
            // An empty channel falls back to the fixed name "aldano_toutiao", which is stored in
            // DeviceInfo but not copied into NsApp.UMENG_CHANNEL.
            String ch = TextUtils.isEmpty(channel) ? "aldano_toutiao" : channel;

            PackageInfo packageInfo = pm.getPackageInfo(NsApp.applicationContext
                    .getPackageName(), 0);
            pDeviceInfo.setVersionName(packageInfo.versionName);
            pDeviceInfo.setVersionCode(packageInfo.versionCode);
            pDeviceInfo.setChanel(ch);
            NSLog.e("device  ch  = " + ch);


        } catch (Exception e) {
            // On any failure the version and channel fields keep their defaults: empty strings and
            // a versionCode of 0.
            e.printStackTrace();
        }
    }

    /**
     * 获取设备名称
     *
     * @param pContext
     * @return
     */
    private String getDeviceName(Context pContext) {
        // Avoids repeating the brand when the model already includes it; the match is
        // case-sensitive, e.g. BRAND "HUAWEI" with MODEL "HUAWEI P30" gives "HUAWEI P30", while
        // BRAND "google" with MODEL "Pixel 5" gives "google_Pixel 5". An empty model takes the
        // else branch and yields the brand followed by "_".
        if (!TextUtils.isEmpty(android.os.Build.MODEL) && android.os.Build.MODEL.contains(android.os.Build.BRAND)) {
            return android.os.Build.MODEL;
        } else {
            return android.os.Build.BRAND + "_" + android.os.Build.MODEL;
        }
    }

    /**
     * Inner (non-static) record of the collected values; string fields start as "" so unfilled
     * ones read as empty rather than null, and versionCode starts at 0.
     */
    public class DeviceInfo {
        /**
         * 设备名称
         */
        public String deviceName = "";
        /**
         * 设备操作系统
         */
        public String deviceOsVer = "";
        /**
         * 网络类型
         */
        public String deviceNetType = "";
        /**
         * imei码
         */
        public String deviceId = "";
        public String androidId = "";
        /**
         * 运行商
         */
        public String carrierType = "";

        /**
         * 应用版本号
         */
        public String versionName = "";

        /**
         * 渠道
         */
        public String chanel = "";
        /**
         * 应用版本Code
         */
        private int versionCode;

        public String imeisr = "";

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getDeviceOsVer() {
            return deviceOsVer;
        }

        public void setDeviceOsVer(String deviceOsVer) {
            this.deviceOsVer = deviceOsVer;
        }

        public String getDeviceNetType() {
            return deviceNetType;
        }

        public void setDeviceNetType(String deviceNetType) {
            this.deviceNetType = deviceNetType;
        }

        public String getCarrierType() {
            return carrierType;
        }

        public void setCarrierType(String carrierType) {
            this.carrierType = carrierType;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getVersionName() {
            return versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getChanel() {
            return chanel;
        }

        public void setChanel(String chanel) {
            this.chanel = chanel;
        }

        public String getImeisr() {
            return imeisr;
        }

        public void setImeisr(String imeisr) {
            this.imeisr = imeisr;
        }
    }
}
