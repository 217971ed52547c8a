/*
 * getDeviceID and getImeiSource both go through getAndroidID, so they always agree on which source
 * is in use. The UUID fallback is written to shared preferences once and then reused.
 */
package com.ixvavel.sixninexiu.common.security;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.common.util.SPUtil;

import java.util.UUID;

/**
 * 设备标识：优先 ANDROID_ID，取不到时用首次生成并保存的 UUID
 */
public class DeviceIdentityProvider {

	private static final String SP_FILE = "device_identity";
	private static final String SP_UUID = "uuid";

	public String getDeviceID(Context context) {
		String androidId = getAndroidID(context);
		if (!TextUtils.isEmpty(androidId)) {
			return androidId;
		}
		SPUtil sp = new SPUtil(context, SP_FILE);
		String uuid = sp.getStringValue(SP_UUID, null);
		if (TextUtils.isEmpty(uuid)) {
			// Removing the dashes leaves 32 hex characters. The value is stored at once, so later
			// calls and app restarts return the same id.
			uuid = UUID.randomUUID().toString().replace("-", "");
			sp.writeStringValue(SP_UUID, uuid);
		}
		return uuid;
	}

	/**
	 * 设备标识的来源："androidid" 或 "uuid"
	 */
	public String getImeiSource(Context context) {
		return TextUtils.isEmpty(getAndroidID(context)) ? "uuid" : "androidid";
	}

	public String getAndroidID(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A null result becomes an empty string, so callers only need an isEmpty check.
		return id == null ? "" : id;
	}
}
