// Stand-in for Umeng common/analytics SDK (not served): only the members this app calls.
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.provider.Settings;

public class DeviceConfig {
    public static String getDeviceIdForGeneral(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Since Android 6 apps are given this fixed value instead of the real MAC address. */
    public static String getMac(Context context) {
        return "02:00:00:00:00:00";
    }
}
