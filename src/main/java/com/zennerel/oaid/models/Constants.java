package com.zennerel.oaid.models;

/**
 * Both values make up the log tag, giving "Msa-2.1.0".
 */
public class Constants {

    /**
     * 当前版本号
     */
    public static final String SDK_VERSION = "2.1.0";
    /**
     * 日志标签
     */
    public static final String LOG_TAG = "Msa";

}
