/*
 * Holds fixed SDK settings: the version string and its numeric form, the file, tag and database
 * names, the API base address and %s templates for H5 page addresses.
 */
package com.fenvatro.sdk.models;

/**
 * SDK_VERSION_CODE strips the dots, so 5.3.2 becomes 532, which RedPacketConfig compares with 520
 * and 531; that ordering holds only while each version part is one digit, since 5.10.0 would
 * become 5100.
 */
public class Constants {

    /**
     * SDK版本
     */
    public final static String SDK_VERSION = "5.3.2";

    /**
     * SDK版本-号码 | 用作比较
     */
    public final static int SDK_VERSION_CODE = Integer.parseInt(SDK_VERSION.replace(".", ""));

    /**
     * local cache data filename
     */
    public final static String ShareFileName = "Base5aw";

    /**
     * api request url
     */
    public final static String API_REQUEST_URL = "https://api.gamesdk.example";

    /**
     * SDK-公共-H5地址-模板
     */
    public final static String SDK_COMMON_H5_URL_TEMPLATE = API_REQUEST_URL + "/sdk_turn_url.php?type=%s";

    /**
     * SDK-公共-H5地址-基础-参数-模板
     */
    public final static String SDK_COMMON_H5_URL_PARAMS_TEMPLATE = "&username=%s&sid=%s&appid=%s&deviceId=%s&sign=%s&uBtn=1&uid=%s&enterpriseId=%s";

    /**
     * SDK-公共-H5地址-角色-参数-模板
     */
    public final static String SDK_COMMON_H5_URL_ROLE_PARAMS_TEMPLATE = "&serverId=%s&roleId=%s&roleName=%s&roleVip=%s&roleLevel=%s";

    /**
     * log tag
     */
    public final static String LOG_TAG = "Base5aw";

    /**
     * sql
     */
    public final static int SQL_VERSION = 1;

    public final static String SQL_NAME = "Base5aw.db";

    public final static String SQL_TABLE_USER_ACCOUNT_NAME = "base_user_account";
}
