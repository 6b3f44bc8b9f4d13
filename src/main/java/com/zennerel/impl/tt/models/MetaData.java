/*
 * Holds three meta-data key names as string constants whose values match their Javadoc text.
 */
package com.zennerel.impl.tt.models;

public class MetaData {

    /**
     * AppLog_Aid
     */
    public static final String APP_LOG_AID = "AppLog_Aid";
    /**
     * AppLog_Host
     */
    public static final String APP_LOG_HOST = "AppLog_Host";
    /**
     * AppLog_Debug
     */
    public static final String APP_LOG_DEBUG = "AppLog_Debug";

}
