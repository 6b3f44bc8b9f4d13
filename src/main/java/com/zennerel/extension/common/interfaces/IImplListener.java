/*
 * Lists the hooks of a data-report proxy: SDK init with a sub-channel, the account, payment, role
 * and exit reports, plus Application, Activity lifecycle and permission-result hooks. Callers find
 * them by name and parameter types at run time, so renaming a method or changing a parameter type
 * breaks the lookup without any compile error.
 */
package com.zennerel.extension.common.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Methods a data-report proxy (meta-data ImplSdkProxyName) offers; they are called by reflection
 * with exactly these names and parameter types.
 */
public interface IImplListener {

    void channelSdkOnInit(Context context, String subChannelId);

    void loginReport(Context context, String uuId);

    void registerReport(Context context, String uuId);

    void payReport(Context context, String productId, String productName, int price);

    void logoutReport(Context context);

    void createRoleReport(Context context, String roleId);

    void roleLevelReport(Context context, int level);

    void exitGameReport(Context context);

    void applicationOnCreate(Application application, Context context, String qAppKey);

    void onActivityDestroy(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityResume(Activity activity);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
