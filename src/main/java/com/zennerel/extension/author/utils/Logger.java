package com.zennerel.extension.author.utils;

import com.zennerel.extension.common.utils.base.BaseLogger;

/**
 * Logger of the pre-authorization extension (tag "Author").
 */
public class Logger extends BaseLogger {

    public static void log(String msg) {
        // Every message goes out with the tag "Author" and version "1.0.0".
        log("Author", "1.0.0", msg);
    }

}
