/*
 * Returns the ANDROID_ID secure setting, a hex string, read through the Activity's content
 * resolver.
 */
package com.zennerel.extension.common.utils;

import android.app.Activity;
import android.provider.Settings;

public class DeviceUtils {

    /**
     * 设备 id（ANDROID_ID）
     */
    public static String getDeviceId(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

}
