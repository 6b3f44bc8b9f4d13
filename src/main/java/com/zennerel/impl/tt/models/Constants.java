/*
 * Holds the log tag and version string passed to BaseLogger.
 */
package com.zennerel.impl.tt.models;

public class Constants {

    public static final String SDK_VERSION = "6.14.3";
    public static final String LOG_TAG = "Impl_Tt";

}
