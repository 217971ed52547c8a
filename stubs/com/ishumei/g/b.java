// Stand-in for the Shumei device fingerprint SDK: the device id is derived on the device from its Android id and the app, with no network.
package com.ishumei.g;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.util.UUID;

public class b {

    private static String deviceId = "";

    /** The options of the SDK. */
    public static class b_2 {
        private String organization;

        /** Sets the organization the app is registered under. */
        public void d(String organization) {
            this.organization = organization;
        }
    }

    /** Starts the SDK: works out the device id of this device and app. */
    public static synchronized void a(Context context, b_2 options) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            // no Android id: an id made once for this install stands in for it
            SharedPreferences sp = context.getSharedPreferences("smsdk", Context.MODE_PRIVATE);
            androidId = sp.getString("install_id", null);
            if (androidId == null) {
                androidId = UUID.randomUUID().toString();
                sp.edit().putString("install_id", androidId).apply();
            }
        }
        String seed = options.organization + "/" + context.getPackageName() + "/" + androidId;
        deviceId = UUID.nameUUIDFromBytes(seed.getBytes(Charset.forName("UTF-8"))).toString().replace("-", "");
    }

    /** The device id, empty until the SDK was started. */
    public static synchronized String a() {
        return deviceId;
    }
}
