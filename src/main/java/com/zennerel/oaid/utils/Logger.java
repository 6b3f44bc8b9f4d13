/*
 * Writes to Android Log under one tag built from Constants as "Msa-2.1.0"; log and debug pass text
 * through at info and debug level, while error writes a multi-line exception report at error
 * level.
 */
package com.zennerel.oaid.utils;

import android.util.Log;

import com.zennerel.oaid.models.Constants;

public class Logger {

    /**
     * LINE_SEPARATOR 换行符
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    public static void log(String content) {
        Log.i(Constants.LOG_TAG + '-' + Constants.SDK_VERSION, content);
    }

    public static void debug(String content) {
        Log.d(Constants.LOG_TAG + '-' + Constants.SDK_VERSION, content);
    }

    public static void error(Exception e) {
        StringBuilder builder = new StringBuilder();
        builder.append("Error:").append(LINE_SEPARATOR);
        builder.append("Message : ").append(e).append(LINE_SEPARATOR);
        StackTraceElement[] messages = e.getStackTrace();
        for (StackTraceElement message : messages) {
            // Each frame is prefixed with two U+3000 ideographic spaces, the same prefix used for
            // the cause's frames.
            builder.append("\u3000\u3000at ").append(message).append(LINE_SEPARATOR);
        }
        Throwable[] throwables = e.getSuppressed();
        if (throwables.length > 0) {
            // Suppressed exceptions add only their toString line, with no stack frames.
            for (Throwable throwable : throwables) {
                builder.append(throwable).append(LINE_SEPARATOR);
            }
        }
        Throwable throwable = e.getCause();
        // Only the direct cause is expanded; causes further down its chain are not walked.
        if (throwable != null) {
            builder.append("Caused by: ").append(throwable).append(LINE_SEPARATOR);
            StackTraceElement[] elements = throwable.getStackTrace();
            for (StackTraceElement element : elements) {
                builder.append("\u3000\u3000at ").append(element).append(LINE_SEPARATOR);
            }
        }
        Log.e(Constants.LOG_TAG + '-' + Constants.SDK_VERSION, builder.toString());
    }

}
