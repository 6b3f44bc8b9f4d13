package com.zennerel.extension.author.manager;

import android.app.Activity;

import com.zennerel.extension.author.utils.Logger;
import com.zennerel.extension.common.utils.MetaDataUtils;

/**
 * Start screen switches, read from the manifest meta-data; each is on only for the exact value
 * "true" and off when the key is missing.
 */
public class PreAuthorConfigs {

    /**
     * 是否显示渠道闪屏（Activity）
     */
    public static boolean isChannelSplashActivity(Activity activity) {
        return isTrue(activity, "isChannelSplashActivity");
    }

    /**
     * 是否显示渠道闪屏图片
     */
    public static boolean isChannelSplashPng(Activity activity) {
        return isTrue(activity, "isChannelSplashPng");
    }

    /**
     * 是否显示预授权弹窗
     */
    public static boolean isPreAuthorization(Activity activity) {
        return isTrue(activity, "isPreAuthorization");
    }

    /**
     * 是否为 Demo 测试（进入 Demo 的游戏 Activity）
     */
    public static boolean isDemoTest(Activity activity) {
        return isTrue(activity, "isDemoTest");
    }

    private static boolean isTrue(Activity activity, String key) {
        // Compared with "true".equals(value), so a null value is off and case matters: "TRUE" is
        // off too.
        String value = MetaDataUtils.getMetaData(activity, key);
        // Every lookup is logged, missing keys included, so the log shows which switches were
        // read.
        Logger.log(key + " : " + value);
        return "true".equals(value);
    }
}
