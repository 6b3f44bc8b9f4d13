/*
 * Reads a value from the application's manifest meta-data as text, with an overload that gives a
 * default for a missing key.
 */
package com.zennerel.extension.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaDataUtils {

    /**
     * 读取 application 的 meta-data，值一律转为文本；不存在时返回 null
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get(key);
                if (value != null) {
                    // String.valueOf renders values that are not strings, e.g. an integer entry 5
                    // gives "5" and a boolean gives "true".
                    return String.valueOf(value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing key, a missing meta-data block and a lookup error all end here with null.
        return null;
    }

    /**
     * 不存在时返回 def
     */
    public static String getMetaData(Context context, String key, String def) {
        String value = getMetaData(context, key);
        return value == null ? def : value;
    }

}
