package com.zennerel.extension.payment.utils;

import com.zennerel.extension.common.utils.base.BaseLogger;

/**
 * Tags every payment log line with module name "Payment" and version "1.1.2".
 */
public class Logger extends BaseLogger {
    public static void log(String msg) {
        log("Payment", "1.1.2", msg);
    }

    public static void debug(String msg) {
        debug("Payment", "1.1.2", msg);
    }

    public static void error(Exception e) {
        error("Payment", "1.1.2", e);
    }
}
