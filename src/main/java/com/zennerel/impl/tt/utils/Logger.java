/*
 * Static logging shortcuts that forward each message or exception to the matching BaseLogger
 * method, always adding this module's LOG_TAG and SDK_VERSION.
 */
package com.zennerel.impl.tt.utils;

import com.zennerel.extension.common.utils.base.BaseLogger;
import com.zennerel.impl.tt.models.Constants;

public class Logger extends BaseLogger {

    public static void log(String content) {
        log(Constants.LOG_TAG, Constants.SDK_VERSION, content);
    }

    public static void debug(String content) {
        debug(Constants.LOG_TAG, Constants.SDK_VERSION, content);
    }

    public static void error(Exception e) {
        error(Constants.LOG_TAG, Constants.SDK_VERSION, e);
    }

}
