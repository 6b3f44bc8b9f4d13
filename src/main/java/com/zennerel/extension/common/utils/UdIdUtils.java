/*
 * Returns a stable device id: a random UUID made on the first call, cached under common_udid/udid
 * and read back on later calls.
 */
package com.zennerel.extension.common.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class UdIdUtils {

    /**
     * 读取本机 udid；第一次时生成并保存，之后返回同一个值
     */
    public static String createUdId(Context context) {
        String udId = SharedPreferencesUtils.loadCacheData(context, "common_udid", "udid", "");
        // An empty cached value and a missing one both mean no id has been made yet.
        if (TextUtils.isEmpty(udId)) {
            udId = UUID.randomUUID().toString();
            SharedPreferencesUtils.saveCacheData(context, "common_udid", "udid", udId);
        }
        return udId;
    }

}
