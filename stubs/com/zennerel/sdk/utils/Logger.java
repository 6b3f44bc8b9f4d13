// Stand-in for the merge SDK host's logger (com.zennerel.sdk.utils.Logger): the host program is not
// part of this project, so only the member the plug-in calls is given, writing to the Android log.
package com.zennerel.sdk.utils;

import android.util.Log;

public class Logger {

    public static void log(String msg) {
        Log.i("MergeSdk", msg);
    }

}
