/*
 * Reads device identifiers, operator, model, version name and notification state. Several getters
 * catch failures such as a missing permission and return an empty string instead of throwing.
 */
package com.aldano.game.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 设备信息：IMEI、Android ID、MAC、运营商、机型、版本名
 */
public class PhoneInfoUtil {

    /**
     * IMEI，没有权限或取不到时为 ""
     */
    public static String getPhoneImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone-state permission this throws SecurityException, which the catch
            // turns into "".
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Callers never get null here: a missing value becomes "".
        return id == null ? "" : id;
    }

    public static String getMacAddress(Context context) {
        try {
            // The Wi-Fi service is taken from the application context, so it holds no reference to
            // an Activity.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 运营商代码（MCC+MNC，如 46000 移动、46001 联通、46003 电信），未知为 "0"
     */
    public static String getProvidersNameCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // tm is null on devices without telephony; that and an empty operator, as with no SIM,
        // both map to "0".
        String operator = tm == null ? null : tm.getSimOperator();
        return TextUtils.isEmpty(operator) ? "0" : operator;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isNotificationEnabled(Context context) {
        // False when notifications for this app are turned off in system settings.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
