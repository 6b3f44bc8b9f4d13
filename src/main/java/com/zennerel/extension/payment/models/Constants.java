/*
 * Holds the SDK version string and the log tag as shared constants.
 */
package com.zennerel.extension.payment.models;

public class Constants {

    //SDK 版本号
    public static final String SDK_VERSION = "1.1.2";
    //应用日志打印TAG
    public static final String LOG_TAG = "Payment";
}
