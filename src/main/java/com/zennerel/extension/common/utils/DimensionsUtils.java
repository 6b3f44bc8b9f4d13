/*
 * Converts dp to pixels and reports the screen size in pixels that an Activity sees.
 */
package com.zennerel.extension.common.utils;

import android.app.Activity;
import android.content.res.Resources;

public class DimensionsUtils {

    public static int dp2px(int dp) {
        // Uses the system density; e.g. 10 dp at 2.75 gives 27.5 + 0.5 = 28 px, so the 0.5 rounds
        // to nearest.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getPhoneWidthPixels(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getPhoneHeightPixels(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

}
