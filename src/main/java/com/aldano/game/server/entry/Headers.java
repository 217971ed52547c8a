/*
 * Gathers device and app details into request header fields when constructed: model, OS version,
 * carrier code, device id, package name, version, channel, screen size, network type, MAC and
 * Android id. Each value is read once from GameEnvironment and the utility classes, so an existing
 * Headers keeps its old nettype after the network changes until a new one is built.
 */
package com.aldano.game.server.entry;

import android.os.Build;

import com.aldano.game.GameEnvironment;
import com.aldano.game.utils.DeviceUtil;
import com.aldano.game.utils.PhoneInfoUtil;
import com.aldano.library.util.NetUtils;

/**
 * 请求头部，可根据需要增减
 */
public class Headers {
    String carriertype;//运行商类型:UNKNOWN = 0;CMCC=46000=46002=46007=移动(含4G)移动VOLTE=46000=46002=46007=移动(含4G);CUCC=46001=联通(含4G)联通3G=46001=46006=联通(含4G)联通3G;CTCC=46003=46011=电信(含4G)电信3G=46003=46011=联通(含4G)联通3G
    String devicename;//设备型号 (SM-900T) 苹果如：app&1.0（设备类型&版本号）
    String deviceos;//手机系统版本 (4.0.4)
    String deviceid;//设备唯一标识
    String bundleid;//应用包名
    String versionname;//应用版本号
    String chid;//渠道名称 (qqandroid)
    String os;//1.	Android 2.	iOS 3.	Web
    String screenpx;//屏幕分辨率 (768x1280)
    String nettype;//WIFI=Wi-Fi 2G=2G 3G=3G G4=4G MOBILE=手机自带
    String mac;//mac地址
    String mid;//手机ID

    String subchid;//子渠道号

    public Headers() {
        devicename = PhoneInfoUtil.getDeviceModel();
        deviceos = Build.VERSION.RELEASE;
        carriertype = PhoneInfoUtil.getProvidersNameCode(GameEnvironment.getApp());
        deviceid = PhoneInfoUtil.getPhoneImei(GameEnvironment.getApp());
        // The empty-string prefix makes the result a String, and a null value would become the
        // text "null".
        bundleid = "" + GameEnvironment.getApp().getPackageName();
        // versionname holds the numeric version code as text, not the version name string.
        versionname = "" + DeviceUtil.getVersionCode(GameEnvironment.getApp());
        chid = DeviceUtil.getChannelName(GameEnvironment.getApp(), "qqandroid");
        os = "1";
        screenpx = GameEnvironment.getScreenWidth() + "x" + GameEnvironment.getScreenHeight();
        nettype = NetUtils.getNetTypeName(GameEnvironment.getApp());
        mac = PhoneInfoUtil.getMacAddress(GameEnvironment.getApp());
        mid = PhoneInfoUtil.getAndroidId(GameEnvironment.getApp());
    }
}
