/*
 * Static helpers that forward to BaseLogger's log, debug and error methods with Constants.LOG_TAG
 * and Constants.SDK_VERSION filled in, so callers pass only the content or the exception.
 */
package com.fenvatro.sdk.utils;

import com.fenvatro.sdk.models.Constants;
import com.zennerel.extension.common.utils.base.BaseLogger;

/**
 * Tags every line with Constants.LOG_TAG and Constants.SDK_VERSION.
 */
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
