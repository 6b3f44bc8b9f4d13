/*
 * Fixes the log tag and SDK version from Constants, so payment code can log, debug or report
 * exceptions through BaseLogger by passing only a message or exception.
 */
package com.zennerel.extension.payment.utils;

import com.zennerel.extension.common.utils.base.BaseLogger;
import com.zennerel.extension.payment.models.Constants;

public class Logger extends BaseLogger {
    public static void log(String msg) {
        log(Constants.LOG_TAG, Constants.SDK_VERSION, msg);
    }

    public static void debug(String msg) {
        debug(Constants.LOG_TAG, Constants.SDK_VERSION, msg);
    }

    public static void error(Exception e) {
        error(Constants.LOG_TAG, Constants.SDK_VERSION, e);
    }
}
