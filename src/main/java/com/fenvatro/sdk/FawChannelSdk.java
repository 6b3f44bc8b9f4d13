/*
 * Gives the game a single entry point into the channel SDK. Every public method delegates straight
 * to ChannelManager.getInstance(), so this class keeps no state besides its own lazily created
 * singleton. The first group of methods starts the flows: listener setup, init, login, logout,
 * role report, pay and exit. The second group relays activity lifecycle and result events to the
 * manager, each one from the host override of the same name.
 */
package com.fenvatro.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fenvatro.sdk.interfaces.listener.IChannelListener;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.models.extraData.ChannelExtraDataType;

public class FawChannelSdk {
    /**
     * Volatile so that a thread which reads a non-null value in the unlocked check also sees the
     * fully constructed object; without it, double-checked locking could publish a
     * half-initialised instance.
     */
    private static volatile FawChannelSdk instance;

    public static FawChannelSdk getInstance() {
        // The unlocked check lets every call after the first creation skip the lock.
        if (instance == null) {
            synchronized (FawChannelSdk.class) {
                // Rechecked under the lock because two threads can both pass the outer check; only
                // the first one to enter creates the instance.
                if (instance == null) {
                    instance = new FawChannelSdk();
                }
            }
        }
        return instance;
    }

    /**
     * 设置SDK回调监听器
     */
    public void setSdkListener(IChannelListener listener) {
        ChannelManager.getInstance().setSdkListener(listener);
    }

    /**
     * 初始化SDK
     */
    public void initSdk(Activity activity, String appId, String appName) {
        ChannelManager.getInstance().init(activity, appId, appName);
    }

    /**
     * 触发SDK登录流程
     */
    public void showLogin() {
        ChannelManager.getInstance().login();
    }

    /**
     * 触发SDK注销登录账号流程
     */
    public void showLogout() {
        ChannelManager.getInstance().logoutCurrentAccount();
    }

    /**
     * 触发SDK角色信息上报流程
     */
    public void submitExtraData(ChannelExtraDataType channelExtraDataType, String serverId, String serverName,
                                String roleId, String roleName, String roleLevel, String vipLevel,
                                String roleCreateTime, String extension) {
        ChannelManager.getInstance().submitExtraData(channelExtraDataType, serverId, serverName,
                roleId, roleName, roleLevel, vipLevel, roleCreateTime, extension);
    }

    /**
     * 触发SDK支付流程
     */
    public void showPay(String price, String serverName, String serverId, String roleName,
                        String roleId, String roleLevel, String productName, String productId,
                        String cpOrderId, String ext) {
        // The argument order here differs from submitExtraData: serverName comes before serverId,
        // and roleName before roleId. Every parameter is a String, so a caller that swaps them
        // still compiles without error, and the values pass through to pay in exactly this order.
        ChannelManager.getInstance().pay(price, serverName, serverId, roleName,
                roleId, roleLevel, productName, productId,
                cpOrderId, ext);
    }

    /**
     * 触发SDK退出流程
     */
    public void showExitGame(Activity activity) {
        ChannelManager.getInstance().exitGame(activity);
    }

    /**************************************
     * 代理方法 ↓↓↓↓↓↓↓↓↓↓
     ***************************************/

    public void onChannelActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes all three values through unchanged; this class does no filtering by requestCode
        // or resultCode.
        ChannelManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onChannelActivityCreate(Activity activity) {
        ChannelManager.getInstance().onActivityCreate(activity);
    }

    public void onChannelActivityStart(Activity activity) {
        ChannelManager.getInstance().onActivityStart(activity);
    }

    public void onChannelActivityPause(Activity activity) {
        ChannelManager.getInstance().onActivityPause(activity);
    }

    public void onChannelActivityResume(Activity activity) {
        ChannelManager.getInstance().onActivityResume(activity);
    }

    public void onChannelActivityStop(Activity activity) {
        ChannelManager.getInstance().onActivityStop(activity);
    }

    public void onChannelActivityDestroy(Activity activity) {
        ChannelManager.getInstance().onActivityDestroy(activity);
    }

    public void onChannelActivityRestart(Activity activity) {
        ChannelManager.getInstance().onActivityRestart(activity);
    }

    public void onChannelNewIntent(Intent intent) {
        ChannelManager.getInstance().onActivityNewIntent(intent);
    }

    public void onChannelRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes both arrays as received; per Android's contract, permissions and grantResults are
        // index-aligned.
        ChannelManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onChannelWindowFocusChanged(boolean hasFocus) {
        ChannelManager.getInstance().onActivityWindowFocusChanged(hasFocus);
    }

    public void onChannelConfigurationChanged(Configuration newConfig) {
        ChannelManager.getInstance().onActivityConfigurationChanged(newConfig);
    }

    public void onChannelSaveInstanceState(Bundle outState) {
        ChannelManager.getInstance().onActivitySaveInstanceState(outState);
    }

}
