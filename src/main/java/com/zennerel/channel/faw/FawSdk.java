/*
 * Adapts the FawChannelSdk library to the merge SDK's PluginSdk contract as a process-wide
 * singleton. The merge side calls initChannelSdk with a JSON config. That method registers an
 * IChannelListener and starts the channel SDK on the inherited mActivity. Channel events then come
 * back through that listener and are translated into the PluginSdk result methods. Requests going
 * the other way (login, logout, role data, exit, pay) repack MergeUserExtraData or MergePayParams
 * into the positional String arguments the channel API takes. Activity lifecycle calls arriving
 * from FawUser and ChannelActivityLifeCycle are forwarded one to one. The listener is set only in
 * initChannelSdk, so before that method runs the channel has no route back to this class through
 * it.
 */
package com.zennerel.channel.faw;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;

import com.fenvatro.sdk.FawChannelSdk;
import com.fenvatro.sdk.interfaces.listener.IChannelListener;
import com.fenvatro.sdk.models.account.ResultAccount;
import com.fenvatro.sdk.models.extraData.ChannelExtraDataType;
import com.zennerel.sdk.models.MergePayParams;
import com.zennerel.sdk.models.MergeUserExtraData;
import com.zennerel.sdk.plugin.PluginSdk;
import com.zennerel.sdk.utils.Logger;

import java.util.Objects;

import org.json.JSONObject;

public class FawSdk extends PluginSdk {
    /**
     * volatile makes the reference written inside the lock visible, fully constructed, to threads
     * that read it in the first unlocked check.
     */
    private static volatile FawSdk instance;

    /**
     * The unsynchronised null test keeps later calls free of locking. The second test inside the
     * lock stops two threads that both saw null from each building an instance.
     */
    public static FawSdk getInstance() {
        if (instance == null) {
            synchronized (FawSdk.class) {
                if (instance == null) {
                    instance = new FawSdk();
                }
            }
        }

        return instance;
    }

    /**
     * The constructor is private, so getInstance is the only way to obtain an instance.
     */
    private FawSdk() {

    }

    /**
     * Reads credentials from the plugin config, registers the channel listener, then initialises
     * the channel SDK; a failure here reaches the merge SDK as an init failure (404101).
     */
    @Override
    protected void initChannelSdk(JSONObject config) {
        Logger.log("Init Channel Sdk");

        // The lower-case keys are read first; when one is absent or empty the upper-case key is
        // used, and only a config lacking both falls into the catch.
        try {
            // optString yields an empty string for a missing key, while getString throws
            // JSONException. That is how the fallback both detects an absent value and signals the
            // case where both keys are absent.
            String appId = config.optString("appid");
            if (TextUtils.isEmpty(appId)) {
                appId = config.getString("APPID");
            }

            String appKey = config.optString("cpLoginKey");
            if (TextUtils.isEmpty(appKey)) {
                appKey = config.getString("APPSECRET");
            }

            Logger.log("AppId : " + appId);

            // The callbacks reach the merge SDK through getInstance(), which returns this same
            // object because the constructor is private.
            FawChannelSdk.getInstance().setSdkListener(new IChannelListener() {
                @Override
                public void onInit() {
                    FawSdk.getInstance().onInit();
                }

                @Override
                public void onResult(int code, String msg) {
                    // Channel error codes are translated to the merge SDK's result codes
                    switch (code) {
                        // Only these four codes are remapped. Any other value, including -4 or a
                        // positive code, reaches onResult unchanged. For example, -3 becomes
                        // 404104 while -4 stays -4.
                        case -5:
                            FawSdk.getInstance().onResult(404106, msg);
                            break;

                        case -3:
                            FawSdk.getInstance().onResult(404104, msg);
                            break;

                        case -2:
                            FawSdk.getInstance().onResult(404103, msg);
                            break;

                        // -1 maps to 404101, the same code the catch block sends, so the two cases
                        // can be told apart only by msg.
                        case -1:
                            FawSdk.getInstance().onResult(404101, msg);
                            break;

                        default:
                            FawSdk.getInstance().onResult(code, msg);
                            break;
                    }
                }

                @Override
                public void onLoginResult(ResultAccount account) {
                    // Only the account's extension string is passed on; the other ResultAccount
                    // fields stop here.
                    FawSdk.getInstance().onLoginResult(account.getExtension());
                }

                @Override
                public void onLogout() {
                    FawSdk.getInstance().onLogoutResult();
                }

                @Override
                public void onPayResult(String orderId) {
                    Logger.log("5aw , orderId : " + orderId);
                    FawSdk.getInstance().onPayResult(orderId);
                }

                @Override
                public void onEnterGameResult() {
                    // The role-report and real-name confirmations are only logged; nothing is sent
                    // to the merge SDK for them.
                    Logger.log("渠道角色信息上报成功");
                }

                @Override
                public void onRealNameResult() {
                    Logger.log("渠道实名认证成功");
                }

                @Override
                public void onExitResult() {
                    FawSdk.getInstance().onExitResult();
                }
            });

            // mActivity is the field inherited from PluginSdk; initSdk receives whatever it holds
            // at this point.
            FawChannelSdk.getInstance().initSdk(mActivity, appId, appKey);
        } catch (Exception e) {
            e.printStackTrace();
            onResult(404101, e.toString());
        }
    }

    @Override
    protected void login() {
        // Errors are printed and swallowed, so this method reports nothing to the merge SDK when
        // showLogin throws. The same holds for logout, submitExtraData, exit and pay below.
        try {
            FawChannelSdk.getInstance().showLogin();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void realName(String identityName) {

    }

    @Override
    protected void logout() {
        Logger.log("5aw --> logout");

        try {
            FawChannelSdk.getInstance().showLogout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void submitExtraData(MergeUserExtraData mergeUserExtraData) {
        Logger.log("5aw --> submitExtraData , MergeUserExtraData : " + mergeUserExtraData);

        try {
            String extraDataType = mergeUserExtraData.getDataType().getValue();
            // String concatenation turns the server id into text whatever its type; a null object
            // reference would become the text "null".
            String serverId = "" + mergeUserExtraData.getServerId();
            String serverName = mergeUserExtraData.getServerName();
            String roleId = mergeUserExtraData.getRoleId();
            String roleName = mergeUserExtraData.getRoleName();
            String roleLevel = mergeUserExtraData.getRoleLevel();
            String vipLevel = mergeUserExtraData.getRoleVipLevel();
            String extension = mergeUserExtraData.getExtension();
            String roleCreateTime = mergeUserExtraData.getRoleCreateTime();

            // type starts at None, so an unmatched or null type string is still sent. The checks
            // are independent ifs using Objects.equals, which accepts a null extraDataType.
            ChannelExtraDataType type = ChannelExtraDataType.None;
            if (Objects.equals(extraDataType, ChannelExtraDataType.SelectServer.getValue())) type = ChannelExtraDataType.SelectServer;
            if (Objects.equals(extraDataType, ChannelExtraDataType.CreateRole.getValue())) type = ChannelExtraDataType.CreateRole;
            if (Objects.equals(extraDataType, ChannelExtraDataType.EnterGame.getValue())) type = ChannelExtraDataType.EnterGame;
            if (Objects.equals(extraDataType, ChannelExtraDataType.LevelUp.getValue())) type = ChannelExtraDataType.LevelUp;
            if (Objects.equals(extraDataType, ChannelExtraDataType.ExitGame.getValue())) type = ChannelExtraDataType.ExitGame;

            // All arguments are positional Strings, so a swapped pair still compiles.
            // roleCreateTime goes before extension here, the reverse of the order in which they
            // were read.
            FawChannelSdk.getInstance().submitExtraData(type, serverId, serverName, roleId, roleName, roleLevel, vipLevel, roleCreateTime, extension);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void exit(Activity activity) {
        try {
            FawChannelSdk.getInstance().showExitGame(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * From create through restart the activity is passed on. The later callbacks pass only the
     * data that each channel method takes.
     */
    @Override
    public void onCreate(Activity activity) {
        FawChannelSdk.getInstance().onChannelActivityCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        FawChannelSdk.getInstance().onChannelActivityStart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        FawChannelSdk.getInstance().onChannelActivityPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        FawChannelSdk.getInstance().onChannelActivityResume(activity);
    }

    @Override
    public void onStop(Activity activity) {
        FawChannelSdk.getInstance().onChannelActivityStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        FawChannelSdk.getInstance().onChannelActivityDestroy(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        FawChannelSdk.getInstance().onChannelActivityRestart(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        FawChannelSdk.getInstance().onChannelNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        FawChannelSdk.getInstance().onChannelActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        FawChannelSdk.getInstance().onChannelRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        FawChannelSdk.getInstance().onChannelSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState, PersistableBundle persistentState) {

    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        FawChannelSdk.getInstance().onChannelWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        FawChannelSdk.getInstance().onChannelConfigurationChanged(newConfig);
    }

    @Override
    protected void pay(MergePayParams mergePayParams) {
        Logger.log("5aw --> pay , MergePayParams : " + mergePayParams);

        try {
            // Multiplication binds before string concatenation, so a buyNum of 2 and a price of 6,
            // both ints, give "12" rather than "26". The amount is sent as text.
            String money = "" + mergePayParams.getBuyNum() * mergePayParams.getPrice();
            String serverName = mergePayParams.getServerName();
            String serverId = "" + mergePayParams.getServerId();
            String roleName = mergePayParams.getRoleName();
            String roleId = mergePayParams.getRoleId();
            String roleLevel = "" + mergePayParams.getRoleLevel();
            String goodsName = mergePayParams.getProductName();
            String goodsId = mergePayParams.getProductId();

            // The merge SDK's own order id is what the channel receives as orderId.
            String orderId = mergePayParams.getMergeOrderId();
            String ext = mergePayParams.getExtension();

            FawChannelSdk.getInstance().showPay(money, serverName, serverId, roleName, roleId, roleLevel, goodsName, goodsId, orderId, ext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
