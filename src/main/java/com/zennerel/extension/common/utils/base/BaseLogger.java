package com.zennerel.extension.common.utils.base;

import android.util.Log;

/**
 * Base of the per-package Loggers: each subclass fixes its own tag and version and passes them in.
 * Tag of every line is "tag-version".
 */
public class BaseLogger {

    /**
     * LINE_SEPARATOR 换行符
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * The tag is "tag-version", so the same tag joined with another version shows as a separate
     * tag.
     */
    public static void log(String tag, String version, String msg) {
        Log.i(tag + '-' + version, msg);
    }

    public static void debug(String tag, String version, String msg) {
        Log.d(tag + '-' + version, msg);
    }

    /**
     * One multi-line entry: message, each frame, suppressed exceptions, and the first cause with its frames.
     */
    public static void error(String tag, String version, Exception e) {
        StringBuilder builder = new StringBuilder();
        builder.append("Error:").append(LINE_SEPARATOR);
        // e's toString: its class name plus its message, if there is one.
        builder.append("Message : ").append(e).append(LINE_SEPARATOR);
        for (StackTraceElement element : e.getStackTrace()) {
            builder.append("\u3000\u3000at ").append(element).append(LINE_SEPARATOR);
        }
        // Suppressed exceptions are written by toString only, without their frames.
        for (Throwable throwable : e.getSuppressed()) {
            builder.append(throwable).append(LINE_SEPARATOR);
        }
        // Only the first cause is written. Causes deeper in the chain, and suppressed ones of the
        // cause, are left out.
        Throwable cause = e.getCause();
        if (cause != null) {
            builder.append("Caused by: ").append(cause).append(LINE_SEPARATOR);
            for (StackTraceElement element : cause.getStackTrace()) {
                builder.append("\u3000\u3000at ").append(element).append(LINE_SEPARATOR);
            }
        }
        // The whole report goes in one Log.e call, so logcat may cut a very long entry.
        Log.e(tag + '-' + version, builder.toString());
    }

}
