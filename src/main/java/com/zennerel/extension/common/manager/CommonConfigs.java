/*
 * Reads the start-up permission switch from meta-data; any value but the exact string "true", or
 * an exception while reading, yields false.
 */
package com.zennerel.extension.common.manager;

import android.app.Activity;

import com.zennerel.extension.common.utils.MetaDataUtils;

/**
 * 通用配置（读取 meta-data）
 */
public class CommonConfigs {

    /**
     * 启动时是否申请权限，meta-data isRequestPermission 为 "true" 时开启
     */
    public static boolean isRequestPermission(Activity activity) {
        try {
            return "true".equals(MetaDataUtils.getMetaData(activity, "isRequestPermission"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
