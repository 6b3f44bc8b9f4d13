/*
 * Holds library-wide constants, currently the mediation version string.
 */
package com.zennerel.ads.platform.core.models;

public class Constants {
    /**
     * 中介版本号
     */
    public static final String VERSION = "1.0.5";
}
