/*
 * Reads channel settings from the app's manifest meta-data through MetaDataUtils. Each string
 * getter looks up one key and returns its value, or an empty string when the key is absent or the
 * lookup throws; in the throwing case it also logs the exception. isAutoLogin likewise falls back
 * to false. getEnterpriseId has no key of its own: it maps the SDK name from getSdkName to a fixed
 * id.
 */
package com.fenvatro.sdk.manager;

import android.content.Context;

import com.fenvatro.sdk.utils.Logger;
import com.zennerel.extension.common.utils.MetaDataUtils;

/**
 * 常量配置类
 */

public class ChannelConfigs {

    /**
     * 获取渠道SDK包名
     */
    public static String getImplSdkName(Context context) {
        try {
            String implSdkName = MetaDataUtils.getMetaData(context, "ImplSdkName");
            if (implSdkName != null) {
                return implSdkName;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        // Returns "" instead of null so that callers can compare the result directly;
        // getEnterpriseId relies on this when it calls equals.
        return "";
    }

    /**
     * 获取渠道SDK代理包名
     */
    public static String getImplSdkProxyName(Context context) {
        try {
            String implSdkProxyName = MetaDataUtils.getMetaData(context, "ImplSdkProxyName");
            if (implSdkProxyName != null) {
                return implSdkProxyName;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return "";
    }

    /**
     * 获取渠道CP
     */
    public static String getCompany(Context context) {
        try {
            String company = MetaDataUtils.getMetaData(context, "Company");
            if (company != null) {
                return company;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return "";
    }

    /**
     * 获取渠道SDK名字
     */
    public static String getSdkName(Context context) {
        try {
            String sdkName = MetaDataUtils.getMetaData(context, "SdkName");
            if (sdkName != null) {
                return sdkName;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return "";
    }

    /**
     * 获取渠道企业号
     */
    public static String getEnterpriseId(Context context) {
        try {
            String sdkName = getSdkName(context);
            // Exact match only: "5aw游戏" gives "1000" and "我爱玩" gives "1001". Any other name,
            // including "" for a missing key, falls through to the empty return.
            if (sdkName.equals("5aw游戏")) {
                return "1000";
            } else if (sdkName.equals("我爱玩")) {
                return "1001";
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return "";
    }

    /**
     * 是否自动弹出登录框，元数据为"true"时开启
     */
    public static boolean isAutoLogin(Context context) {
        try {
            String auto = MetaDataUtils.getMetaData(context, "isAutoLogin");
            if (auto != null) {
                // Case-sensitive: only the exact text "true" enables it, so "TRUE" or "1" returns
                // false.
                return auto.equals("true");
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return false;
    }
}
