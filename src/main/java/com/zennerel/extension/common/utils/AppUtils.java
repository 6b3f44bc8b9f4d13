/*
 * Static helpers that start other apps: the dialer pre-filled with a number, and an app found by
 * its package name.
 */
package com.zennerel.extension.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class AppUtils {

    /**
     * 跳转到拨号页面
     */
    public static void jumpToTelephonePage(Activity activity, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }

    /**
     * 打开微信，未安装时抛出异常（调用方提示先安装）
     */
    public static void jumpToWeChat(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        // Null means the package is missing or has no launchable entry; the exception hands that
        // case to the caller to catch.
        if (intent == null) {
            throw new ActivityNotFoundException("com.tencent.mm is not installed");
        }
        activity.startActivity(intent);
    }

}
