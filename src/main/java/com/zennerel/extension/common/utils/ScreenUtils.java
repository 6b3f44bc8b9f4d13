package com.zennerel.extension.common.utils;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * Reads the orientation from the current resources.
 */
public class ScreenUtils {

    public static boolean isScreenLandscape(Activity activity) {
        // The value follows rotation. Square or undefined orientation reads as false.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

}
