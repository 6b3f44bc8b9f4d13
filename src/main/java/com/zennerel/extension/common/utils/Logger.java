package com.zennerel.extension.common.utils;

import com.zennerel.extension.common.utils.base.BaseLogger;

/**
 * Logger of the common extension (tag "Common").
 */
public class Logger extends BaseLogger {

    public static void error(Exception e) {
        // Fixed tag and version for every error from this module.
        error("Common", "1.0.0", e);
    }

}
