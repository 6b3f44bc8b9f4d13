/*
 * Runs a game SDK session as one lazily created instance. init fetches the remote config, and from
 * then on login, role reporting, payment and logout share the same state: the init and login
 * flags, the current account and the stored activity. Most public entry points check init and then
 * login state, and report refusals through onResult, which posts to the UI thread and calls the
 * listener. The on* callbacks finish each step: they update state, report to ImplManager, then
 * notify the listener. setSdkListener and init must come first, because mListener and mActivity
 * are used without null checks. Real-name verification gates both login completion and payment,
 * and accounts with real-name type 4 get a per-minute heartbeat that can log them out. The
 * activity and application lifecycle hooks forward to the other managers.
 */
package com.fenvatro.sdk.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenvatro.sdk.interfaces.callback.IApiCallback;
import com.fenvatro.sdk.interfaces.listener.IChannelListener;
import com.fenvatro.sdk.models.FawCode;
import com.fenvatro.sdk.models.RedPacketConfig;
import com.fenvatro.sdk.models.SdkConfigInfo;
import com.fenvatro.sdk.models.account.LocalAccount;
import com.fenvatro.sdk.models.account.ResultAccount;
import com.fenvatro.sdk.models.account.UserAccount;
import com.fenvatro.sdk.models.extraData.ChannelExtraDataType;
import com.fenvatro.sdk.models.extraData.FawUserExtraData;
import com.fenvatro.sdk.models.operation.BindingPhoneOperationType;
import com.fenvatro.sdk.models.operation.RealNameOperationType;
import com.fenvatro.sdk.models.ui.UiExtension;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.utils.Logger;
import com.google.gson.Gson;
import com.zennerel.extension.common.manager.MsaManager;
import com.zennerel.extension.common.models.ChannelInfo;
import com.zennerel.extension.common.utils.AssetsUtils;
import com.zennerel.extension.common.utils.ClassUtils;
import com.zennerel.extension.common.utils.CommonFunctionUtils;
import com.zennerel.extension.common.utils.SharedPreferencesUtils;
import com.zennerel.extension.common.utils.UdIdUtils;
import com.zennerel.extension.payment.PayStrategyContext;
import com.zennerel.extension.payment.models.OrderInfo;
import com.zennerel.extension.payment.models.PayChannel;
import com.zennerel.extension.treaty.manager.TreatyManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * State lives in plain instance fields with no locking beyond instance creation. Most changes
 * happen inside runOnUiThread lambdas, while the heartbeat task reads currentLoginAccount and the
 * login flag from its own executor thread.
 */
public class ChannelManager {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile ChannelManager instance;

    /**
     * Set true only in onInit, after the remote config has been stored, and cleared only by
     * onExitResult.
     */
    private boolean isInit = false;
    /**
     * Set true at the end of the final login step and cleared by onLogoutResult and onExitResult.
     * checkLoginState also requires currentLoginAccount to be non-null.
     */
    private boolean isLogin = false;

    private SdkConfigInfo mConfigInfo;
    private IChannelListener mListener;
    /**
     * Package-private. It is filled from the login response JSON and is null whenever no one is
     * logged in. realNameOperation and pay read it without a null check, so they assume a
     * completed login.
     */
    UserAccount currentLoginAccount;
    private FawUserExtraData currentUserExtraData;
    /**
     * Only set through setCurrentOrderInfo. onActivityResult reads its order id to pass to the
     * payment strategies, and uses an empty string when it is null.
     */
    private OrderInfo currentOrderInfo;
    /**
     * May stay null. getRedPacketConfig then hands out a fresh empty config instead.
     */
    private RedPacketConfig mRedPacketConfig;
    /**
     * A single-thread scheduler that exists only while a type-4 account's heartbeat runs.
     * stopHeartBeat shuts it down and nulls it before any new one is created.
     */
    private ScheduledExecutorService mHeartBeatService;

    /**
     * Public, and getDownloadList returns this same map, so callers share and modify one instance.
     */
    public HashMap<Long, String> downloadList;

    /**
     * Assigned in init and used by nearly every method as the context and for runOnUiThread, so
     * calls made before init find it null.
     */
    Activity mActivity;
    /**
     * Replaced with fresh channel data each time getChannelId runs. getChannelInfo returns
     * whatever the last call stored.
     */
    private ChannelInfo mChannelInfo;
    /**
     * Starts empty and is replaced in init by the entries of the bundled domain properties file.
     */
    private Map<String, String> domainConfig;

    /**
     * Private, so only getInstance can create the object. It starts with empty channel info and
     * empty maps so the getters return objects before init runs.
     */
    private ChannelManager() {
        Logger.log("Constructor");
        try {
            if (mChannelInfo == null) {
                mChannelInfo = new ChannelInfo();
            }

            if (domainConfig == null) {
                domainConfig = new HashMap<>();
            }

            if (downloadList == null) {
                downloadList = new HashMap<>();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads from each building one.
     */
    public static ChannelManager getInstance() {
        if (instance == null) {
            synchronized (ChannelManager.class) {
                if (instance == null) {
                    instance = new ChannelManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must be called before init. onInit and every result callback call mListener directly.
     */
    public void setSdkListener(final IChannelListener listener) {
        this.mListener = listener;
    }

    /**
     * Completes asynchronously. The loading dialog opens before the remote config request, and
     * both the success and failure callbacks close it. The SDK only counts as initialized once
     * onInit runs on the UI thread.
     */
    public void init(Activity activity, final String appId, final String appKey) {
        Logger.log("Init --> " + activity + " , " + appId);
        try {
            mActivity = activity;

            PayStrategyContext.init(mActivity);

            UiManager.getInstance().init(mActivity);
            UiManager.getInstance().showLoadingDialog(mActivity, "正在初始化，请稍后...");

            SqlManager.getInstance().init(mActivity);

            // Replaces the empty map built in the constructor, so getDomainConfig returns file
            // values only after init has reached this point.
            domainConfig = AssetsUtils.getAssetPropConfig(mActivity, "domain_config.properties");
            Logger.log("Domain Config: " + domainConfig);

            // Written as false on every init, so the value only lasts until the next init.
            SharedPreferencesUtils.saveCacheData(mActivity, "Base5aw", "isAlreadyShowBindingAlipay", false);
            ApiManager.getInstance().init(mActivity, appId, appKey);
            ApiManager.getInstance().switchState(new IApiCallback() {
                @Override
                public void onSuccess(String msg) {
                    UiManager.getInstance().dismissLoadingDialog();
                    // The response body is the SDK config JSON. appId and appKey come from the
                    // init arguments, not from the response.
                    mConfigInfo = new Gson().fromJson(msg, SdkConfigInfo.class);
                    mConfigInfo.setAppId(appId);
                    mConfigInfo.setAppKey(appKey);

                    // A null or empty sdkName or company from the server falls back to the locally
                    // configured value.
                    if (mConfigInfo.getSdkName() == null || TextUtils.isEmpty(mConfigInfo.getSdkName())) {
                        mConfigInfo.setSdkName(ChannelConfigs.getSdkName(mActivity));
                    }
                    
                    if (mConfigInfo.getCompany() == null || TextUtils.isEmpty(mConfigInfo.getCompany())) {
                        mConfigInfo.setCompany(ChannelConfigs.getCompany(mActivity));
                    }
                    Logger.log("SdkConfigInfo : " + mConfigInfo.getSdkName());
                    // isInit is not set here. onInit sets it later on the UI thread, after the
                    // one-time activation report has started.
                    onInit();
                }

                @Override
                public void onFailed(String msg) {
                    UiManager.getInstance().dismissLoadingDialog();
                    // isInit stays false after a failure, so later gated calls report that init is
                    // not finished.
                    onResult(FawCode.COM_INIT_FAIL, msg);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the login UI. If local accounts exist, the first one has auto-login on and the
     * channel allows auto-login, the auto-login UI opens. Otherwise, with local accounts, the
     * dialog opens in mode 1. With no accounts, mode 0 is used when the config allows phone login
     * only, else mode 2. Example: one stored account with auto-login off gives mode 1.
     */
    public void login() {
        Logger.log("login --> isInit : " + isInit);
        try {
            if (checkInitState()) {
                if (checkLoginState()) {
                    // A second login while one is active is reported as a login failure; no dialog
                    // is shown.
                    onResult(FawCode.COM_LOGIN_FAIL, "账号已登录");
                    return;
                }

                boolean isAutoLogin = ChannelConfigs.isAutoLogin(mActivity);
                Logger.log("isAutoLogin : " + isAutoLogin);

                // 本地是否有账户信息
                if (getLocalAccountList().size() > 0) {
                    // Only the first entry of the stored list decides the auto-login branch.
                    LocalAccount account = getLocalAccountList().get(0);
                    Logger.log("Local Account AutoLogin : " + account.isAutoLogin());

                    if (account.isAutoLogin() && isAutoLogin) {
                        UiManager.getInstance().showUi(mActivity, UiOperationCode.autoLogin);
                    } else {
                        UiManager.getInstance().showLoginDialog(mActivity, 1);
                    }
                } else {
                    // mConfigInfo is non-null here because checkInitState required it.
                    if (mConfigInfo.getOnlyPhoneLogin()) {
                        UiManager.getInstance().showLoginDialog(mActivity, 0);
                    } else {
                        UiManager.getInstance().showLoginDialog(mActivity, 2);
                    }
                }

            } else {
                onResult(FawCode.COM_LOGIN_FAIL, "Sdk初始化未完成");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only checks the gates. The state reset and listener call happen in onLogoutResult on the UI
     * thread, and a refusal is reported with COM_LOGOUT_FAIL.
     */
    public void logoutCurrentAccount() {
        Logger.log("logout --> isInit : " + isInit);
        try {
            if (checkInitState()) {
                if (checkLoginState()) {
                    onLogoutResult();
                } else {
                    onResult(FawCode.COM_LOGOUT_FAIL, "账号尚未登录");
                }
            } else {
                onResult(FawCode.COM_LOGOUT_FAIL, "Sdk初始化未完成");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips the init check that logoutCurrentAccount makes and shows the message first when it is
     * non-empty. The heartbeat uses it for play-time cutoffs.
     */
    public void forceLogoutCurrentAccount(String msg) {
        try {
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            }

            if (checkLoginState()) {
                onLogoutResult();
            } else {
                Logger.log("账号尚未登录");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void submitExtraData(final ChannelExtraDataType type, String serverId, String serverName, String roleId, String roleName, String roleLevel, String vipLevel, String roleCreateTime, String extension) {
        Logger.log("submitExtraData --> Type : " + type + " , ServerId : " + serverId + " , ServerName : " + serverName + " , RoleId : " + roleId + " , RoleName : " + roleName + " , RoleLevel : " + roleLevel + " , PayLevel : " + vipLevel + " , RoleCreateTime : " + roleCreateTime + " , ExtendStr : " + extension);
        try {
            Logger.log("submitExtraData --> isInit : " + isInit);
            if (checkInitState()) {

                if (checkLoginState()) {
                    // The constructor takes roleCreateTime before vipLevel, the reverse of this
                    // method's parameter order, so keep both orders matched when editing.
                    final FawUserExtraData data = new FawUserExtraData(type, serverId, serverName, roleId, roleName, roleLevel, roleCreateTime, vipLevel, extension);
                    Logger.log("submitExtraData --> FawUserExtraData : " + data);

                    ApiManager.getInstance().reportGameInfo(data, new IApiCallback() {
                        @Override
                        public void onSuccess(final String msg) {
                            // Server callbacks are handled on the UI thread because they open
                            // dialogs and notify the listener.
                            mActivity.runOnUiThread(() -> {
                                onSubmitGameRoleInfoResult(data);

                                if (type == ChannelExtraDataType.CreateRole) {
                                    // The flag is per user name. Once it is stored as true for a
                                    // user, the opening dialog is skipped for that user on later
                                    // role creations.
                                    String cacheKey = "isAlreadyShowOpening-" + currentLoginAccount.getUserName();
                                    Logger.log("Cache Key : " + cacheKey);
                                    Boolean isAlreadyShow = SharedPreferencesUtils.loadCacheData(mActivity, "Base5aw", cacheKey, false);
                                    Logger.log("isAlreadyShow : " + isAlreadyShow);

                                    if (isAlreadyShow) {
                                        Logger.log("已经展示过开局红包");
                                        return;
                                    }

                                    try {
                                        // A missing windowStatus reads as 0, so the dialog opens
                                        // only when the server explicitly sends 1. The whole
                                        // success body is passed to the dialog.
                                        int windowStatus = new JSONObject(msg).optInt("windowStatus", 0);
                                        if (windowStatus == 1) {
                                            UiManager.getInstance().showOpeningDialog(mActivity, msg);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        }

                        @Override
                        public void onFailed(final String msg) {
                            mActivity.runOnUiThread(() -> onResult(FawCode.COM_SUBMIT_GAME_INFO_FAIL, msg));
                        }
                    });
                } else {
                    onResult(FawCode.COM_SUBMIT_GAME_INFO_FAIL, "账号尚未登录");
                }
            } else {
                onResult(FawCode.COM_SUBMIT_GAME_INFO_FAIL, "Sdk初始化未完成");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty productId or productName is replaced with "pay". The order carries the uid and user
     * name of the current account. Whether payment goes ahead is decided by realNameOperation.
     */
    public void pay(String price, String serverName, String serverId, String roleName, String roleId, String roleLevel, String productName, String productId, String cpOrderId, String extension) {
        Logger.log("Pay --> Price : " + price + " , ServerId : " + serverId + " , ServerName : " + serverName + " , RoleId : " + roleId + " , RoleName : " + roleName + " , RoleLevel : " + roleLevel + " , ProductId : " + productId + " , ProductName : " + productName + " , CpOrder : " + cpOrderId + " , Extension : " + extension);

        try {
            if (checkInitState()) {
                if (checkLoginState()) {
                    OrderInfo orderInfo = new OrderInfo.Builder()
                            .withUid(currentLoginAccount.getUid())
                            .withUserName(currentLoginAccount.getUserName())
                            .withPrice(price)
                            .withServerId(serverId)
                            .withServerName(serverName)
                            .withRoleId(roleId)
                            .withRoleName(roleName)
                            .withRoleLevel(roleLevel)
                            .withProductId(TextUtils.isEmpty(productId) ? "pay" : productId)
                            .withProductName(TextUtils.isEmpty(productName) ? "pay" : productName)
                            .withCpOrderId(cpOrderId)
                            .withExtension(extension)
                            .build();


                    // For test accounts the order also goes to ImplManager.pay right here, before
                    // the real-name and payment steps run.
                    if (getCurrentLoginAccount().isTest()) {
                        ImplManager.getInstance().pay(mActivity, orderInfo);
                    }

                    // If the account is already verified, this goes straight to getPayChannelInfo.
                    // Otherwise the real-name UI opens and carries the order along.
                    realNameOperation(RealNameOperationType.Pay, orderInfo);
                } else {
                    onResult(FawCode.COM_PAY_FAIL, "账号尚未登录");
                }
            } else {
                onResult(FawCode.COM_PAY_FAIL, "Sdk初始化未完成");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the activity passed in rather than mActivity.
     */
    public void exitGame(Activity activity) {
        Logger.log("ExitGame --> " + activity);
        try {
            UiManager.getInstance().showUi(activity, UiOperationCode.exitGame);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getOaId(Activity activity) {
        return MsaManager.getInstance().getOaId(activity);
    }

    /**
     * Passes no order, so it suits Login and RealNameInfo. The Pay branch needs an order.
     */
    public void realNameOperation(RealNameOperationType type) {
        realNameOperation(type, null);
    }

    /**
     * For verified accounts, Login finishes the login, Pay fetches pay channels and RealNameInfo
     * opens the confirmation UI; Nothing does nothing. Unverified accounts get the real-name UI in
     * mode 0 with the type and order. onRealNameResult continues Login and Pay the same way this
     * switch does.
     */
    public void realNameOperation(RealNameOperationType type, OrderInfo orderInfo) {
        // This log line reads currentLoginAccount before the try block, so the method must only
        // run while an account is logged in.
        Logger.log("realNameOperation --> RealNameType : " + currentLoginAccount.getRealNameType() + " , isRealName : " + currentLoginAccount.isRealName() + " , RealNameOperationType : " + type);
        try {
            if (currentLoginAccount.isRealName()) {
                switch (type) {
                    case Login:
                        onLoginResult();
                        break;
                    case Pay:
                        getPayChannelInfo(orderInfo);
                        break;
                    case RealNameInfo:
                        UiManager.getInstance().showUi(mActivity, UiOperationCode.RealNameInfoConfirm);
                        break;
                }
            } else {
                UiManager.getInstance().showRealName(mActivity, 0, type, orderInfo);
            }

        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * The whole request is posted to the UI thread because it opens the loading dialog. On success
     * the dialog closes and the order, filled in by parsePayChannel, opens the pay UI. On failure
     * a toast shows and COM_PAY_FAIL is reported, which also dismisses the pay UI through
     * onResult.
     */
    public void getPayChannelInfo(OrderInfo orderInfo) {
        Logger.log("getPayChannelInfo --> OrderInfo : " + orderInfo);

        mActivity.runOnUiThread(() -> {
            try {
                UiManager.getInstance().showLoadingDialog(mActivity, "正在获取支付信息...");

                ApiManager.getInstance().getPayState(orderInfo, new IApiCallback() {
                    @Override
                    public void onSuccess(final String msg) {
                        mActivity.runOnUiThread(() -> {
                            try {
                                UiManager.getInstance().dismissLoadingDialog();
                                JSONObject extension = new JSONObject();
                                // The order is serialized to a JSON string and stored under
                                // "orderInfo", so the pay UI receives a string field, not a nested
                                // object.
                                extension.put("orderInfo", new Gson().toJson(parsePayChannel(orderInfo, msg)));
                                UiManager.getInstance().showUi(mActivity, UiOperationCode.Pay, new UiExtension(extension));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    }

                    @Override
                    public void onFailed(final String msg) {
                        mActivity.runOnUiThread(() -> {
                            UiManager.getInstance().dismissLoadingDialog();
                            Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                            onResult(FawCode.COM_PAY_FAIL, msg);
                        });
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Two independent reflection steps. Each one logs its own exception and lets the next step
     * still run.
     */
    private void closeAndroidPDialog(Context context) {
        try {
            // Looks up the hidden class's single-String constructor and makes it accessible; it is
            // never invoked.
            Class packageClass = ClassUtils.getInstance().loadClass(context, "android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = packageClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            Logger.log("反射失败 --> " + e.getMessage());
        }

        try {
            Class activityThreadClass = ClassUtils.getInstance().loadClass(context, "android.app.ActivityThread");
            Method declaredMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver.
            Object currentActivityThread = declaredMethod.invoke(null);

            //mHiddenApiWarningShown==>true
            Field mHiddenApiWarningShown = activityThreadClass.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Marks the current ActivityThread's hidden-API warning flag as already shown.
            mHiddenApiWarningShown.setBoolean(currentActivityThread, true);
        } catch (Exception e) {
            Logger.log("反射失败 --> " + e.getMessage());
        }
    }

    /**
     * Mutates the given order and returns that same object. payState "1" selects in-app payment
     * and any other value selects H5. Each key of the payChannel object that matches one of the
     * listed channel values is added in key-iteration order, and unknown keys are ignored.
     * Example: payState "1" with keys equal to Alipay's value plus an unknown key gives InApp and
     * [Alipay]. If parsing throws, the exception is printed and the order comes back partly or not
     * at all updated.
     */
    final OrderInfo parsePayChannel(OrderInfo orderInfo, String payChannelInfo) {
        try {
            JSONObject payInfo = new JSONObject(payChannelInfo);
            if (payInfo.getString("payState").equals("1")) {
                orderInfo.setPayType(PayChannel.InApp);
            } else {
                orderInfo.setPayType(PayChannel.H5);
            }

            // The payload is parsed a second time here. A missing payChannel object throws before
            // setPayChannelList runs, so the order keeps its previous channel list.
            Iterator<String> iterator = new JSONObject(payChannelInfo).getJSONObject("payChannel").keys();
            List<PayChannel> channels = new ArrayList<>();
            while (iterator.hasNext()) {
                String key = iterator.next();

                if (key.equals(PayChannel.Alipay.getValue())) {
                    channels.add(PayChannel.Alipay);
                }

                if (key.equals(PayChannel.WeChat.getValue())) {
                    channels.add(PayChannel.WeChat);
                }

                if (key.equals(PayChannel.IPayNowWeChatH5.getValue())) {
                    channels.add(PayChannel.IPayNowWeChatH5);
                }

                if (key.equals(PayChannel.IPayNowWeChatApp.getValue())) {
                    channels.add(PayChannel.IPayNowWeChatApp);
                }

                if (key.equals(PayChannel.TengtranWeChatApp.getValue())) {
                    channels.add(PayChannel.TengtranWeChatApp);
                }

                if (key.equals(PayChannel.IPayNowAlipayH5.getValue())) {
                    channels.add(PayChannel.IPayNowAlipayH5);
                }

                if (key.equals(PayChannel.IPayNowAlipayApp.getValue())) {
                    channels.add(PayChannel.IPayNowAlipayApp);
                }

                if (key.equals(PayChannel.TengtranAlipayH5.getValue())) {
                    channels.add(PayChannel.TengtranAlipayH5);
                }

                if (key.equals(PayChannel.TengtranAlipayApp.getValue())) {
                    channels.add(PayChannel.TengtranAlipayApp);
                }
            }

            orderInfo.setPayChannelList(channels);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return orderInfo;
    }

    /**
     * init installs the shake callback, which shows the floating view and vibrates. register then
     * starts listening on the activity, so init must run first.
     */
    public void initSensor() {
        SensorManager.getInstance().init(mActivity, () -> {
            Logger.log("摇一摇监听");
            FloatViewManager.getInstance().showFloat(true);
            SensorManager.getInstance().vibrate();
        });
        SensorManager.getInstance().register(mActivity);
    }

    /**
     * For Interface
     */

    public void onInit() {
        // Everything runs on the UI thread. The first-launch activation report clears its flag
        // only on success, so a failed report is retried on the next init.
        Logger.log("OnInit");

        try {
            mActivity.runOnUiThread(() -> {

                // Defaults to true when the key has never been written, so the first run always
                // reports.
                Boolean isFirstActiveAppReport = SharedPreferencesUtils.loadCacheData(mActivity, "Base5aw", "isFirstActiveAppReport", true);
                Logger.log("isFirstActiveAppReport : " + isFirstActiveAppReport);
                if (isFirstActiveAppReport) {
                    ApiManager.getInstance().activeAppReport(new IApiCallback() {
                        @Override
                        public void onSuccess(String msg) {
                            Logger.log("isFirstActiveAppReport Success");
                            SharedPreferencesUtils.saveCacheData(mActivity, "Base5aw", "isFirstActiveAppReport", false);
                        }

                        @Override
                        public void onFailed(String msg) {
                            Logger.log("isFirstActiveAppReport Failed , Message : " + msg);
                        }
                    });
                }

                // getChannelId also refreshes mChannelInfo as a side effect.
                ImplManager.getInstance().channelSdkOnInit(mActivity, getChannelId(mActivity));

                // isInit turns true only now. checkInitState also needs mConfigInfo, which init's
                // callback stored before calling this method.
                isInit = true;
                mListener.onInit();
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a raw login response. It parses the account, keeps the raw JSON as its extension,
     * and saves the local record with auto-login on, the password, the token and the login time.
     * It then asks for phone binding unless the account is already bound or the user chose to
     * always skip the prompt. Either way the real-name step follows. It does not post to the UI
     * thread itself.
     */
    public void onLoginResult(String msg, String password) {
        Logger.log("onLoginResult");
        try {
            currentLoginAccount = new Gson().fromJson(msg, UserAccount.class);
            currentLoginAccount.setExtension(msg);
            Logger.log("Current Login Account : " + currentLoginAccount.getUserName());

            LocalAccount localAccount = new LocalAccount();

            LocalAccount sqlAccount = SqlManager.getInstance().getAccountInfo(currentLoginAccount.getUserName());
            Logger.log("Local Sql Account : " + (sqlAccount != null));
            if (sqlAccount != null) {
                // Reuses the stored record for this user name, so stored fields not set below keep
                // their values.
                localAccount = sqlAccount;
            }

            localAccount.setAccount(currentLoginAccount.getUserName());
            localAccount.setAutoLogin(true);
            localAccount.setPassword(password);
            localAccount.setToken(currentLoginAccount.getToken());
            // Stored as epoch milliseconds in string form.
            localAccount.setDate(String.valueOf(System.currentTimeMillis()));

            Logger.log("Local Account : " + currentLoginAccount.getUserName());
            SqlManager.getInstance().saveAccountInfo(localAccount);

            // The skip-binding preference is stored per user name.
            String cacheKey = "isAlwaysIgnoreBindingPhoneTip-" + currentLoginAccount.getUserName();
            Logger.log("Phone Binding Cache Key : " + cacheKey);
            Boolean isAlwaysIgnoreBindingPhoneTip = SharedPreferencesUtils.loadCacheData(mActivity, "Base5aw", cacheKey, false);
            Logger.log("alwaysIgnoreBindingPhoneTip : " + isAlwaysIgnoreBindingPhoneTip);
            if (isAlwaysIgnoreBindingPhoneTip) {
                realNameOperation(RealNameOperationType.Login);
            } else {
                if (currentLoginAccount.isBindMobile()) {
                    realNameOperation(RealNameOperationType.Login);
                } else {
                    UiManager.getInstance().showBindingPhone(mActivity, BindingPhoneOperationType.Login);
                }
            }

        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * The final login step. It builds the result for the game, reports the login to ImplManager,
     * notifies the listener, then marks the account logged in and shows the floating view. isLogin
     * turns true only after the listener returns, so a listener that synchronously calls
     * login-gated methods is told the account is not logged in.
     */
    public void onLoginResult() {
        Logger.log("onLoginResult");
        try {
            mActivity.runOnUiThread(() -> {
                ResultAccount resultAccount = new ResultAccount();
                resultAccount.setUid(currentLoginAccount.getUid());
                resultAccount.setUsername(currentLoginAccount.getUserName());
                resultAccount.setTrueName(currentLoginAccount.isRealName());
                resultAccount.setAdult(currentLoginAccount.getAdult());
                // The result's token is taken from the account's sid, not its token field.
                resultAccount.setToken(currentLoginAccount.getSid());
                resultAccount.setExtension(currentLoginAccount.getExtension());

                ImplManager.getInstance().login(mActivity, currentLoginAccount.getUid());

                mListener.onLoginResult(resultAccount);

                isLogin = true;

                FloatViewManager.getInstance().init(mActivity);
                FloatViewManager.getInstance().showFloat();

                Logger.log("RealName Type : " + currentLoginAccount.getRealNameType());
                // Only real-name type 4 starts the heartbeat. Stopping any previous scheduler
                // first keeps repeated logins from stacking heartbeat tasks.
                if (currentLoginAccount.getRealNameType() == 4) {
                    stopHeartBeat();

                    mHeartBeatService = Executors.newScheduledThreadPool(1);
                    // Runs on the executor thread, not the UI thread, first immediately and then
                    // every minute until stopHeartBeat shuts the scheduler down.
                    mHeartBeatService.scheduleAtFixedRate(() -> {
                        try {
                            Logger.log("心跳 --> " + System.currentTimeMillis());
                            if (checkLoginState()) {
                                ApiManager.getInstance().realNameTiming(currentLoginAccount.getUserName(), new IApiCallback() {
                                    @Override
                                    public void onSuccess(String msg) {
                                        try {
                                            // login_time_out equal to 1 logs a verified account
                                            // out through the normal path, which requires init. A
                                            // missing field throws and is only logged.
                                            if (new JSONObject(msg).getInt("login_time_out") == 1) {
                                                if (currentLoginAccount != null && currentLoginAccount.isRealName()) {
                                                    logoutCurrentAccount();
                                                }
                                            }
                                        } catch (Exception e) {
                                            Logger.error(e);
                                        }
                                    }

                                    @Override
                                    public void onFailed(String msg) {
                                        Logger.log("心跳失败 --> " + msg);

                                        // Only a failure message that starts with the minors'
                                        // play-time notice forces a logout. Other failures are
                                        // just logged.
                                        if (msg.startsWith("当前非未成年人法定游戏时间")) {
                                            if (checkLoginState()) {
                                                forceLogoutCurrentAccount(msg);
                                            }
                                        }
                                    }
                                });
                            } else {
                                Logger.log("心跳失败 --> 当前用户尚未登录");
                            }
                        } catch (Exception e) {
                            Logger.error(e);
                        }
                    }, 0, 1, TimeUnit.MINUTES);
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * After registration it reports the new uid to ImplManager, then logs in with the same user
     * name and password. Success reaches onLoginResult with that password. Failure reopens the
     * login dialog in mode 1 and shows the message. A missing uid or user_name throws and is only
     * printed.
     */
    public void onRegisterResult(String msg, String password) {
        Logger.log("onRegisterResult");
        mActivity.runOnUiThread(() -> {
            try {
                JSONObject registerResult = new JSONObject(msg);
                final String uid = registerResult.getString("uid");
                final String userName = registerResult.getString("user_name");
                ImplManager.getInstance().register(mActivity, uid);

                registerResult.put("password", password);
                UiManager.getInstance().showLoadingDialog(mActivity, "正在登录...");
                ApiManager.getInstance().login(userName, password, new IApiCallback() {
                    @Override
                    public void onSuccess(final String msg) {
                        mActivity.runOnUiThread(() -> {
                            UiManager.getInstance().dismissLoadingDialog();

                            // Goes through getInstance, which returns this same object.
                            ChannelManager.getInstance().onLoginResult(msg, password);
                        });
                    }

                    @Override
                    public void onFailed(final String msg) {
                        mActivity.runOnUiThread(() -> {
                            try {
                                UiManager.getInstance().dismissLoadingDialog();
                                UiManager.getInstance().showLoginDialog(mActivity, 1);
                                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Forwards CreateRole, LevelUp and ExitGame to ImplManager. Other types are only stored. The
     * data is stored and the listener notified for every type.
     */
    public void onSubmitGameRoleInfoResult(FawUserExtraData dataResult) {
        Logger.log("onSubmitGameRoleInfoResult --> FawUserExtraData : " + dataResult);
        try {
            mActivity.runOnUiThread(() -> {
                switch (dataResult.getType()) {
                    case CreateRole:
                        ImplManager.getInstance().createRole(mActivity, dataResult.getRoleId());
                        break;
                    case LevelUp:
                        try {
                            // The level must be a plain integer string. Example: "12" reports 12,
                            // while "Lv12" throws NumberFormatException, which skips only this
                            // report.
                            ImplManager.getInstance().roleLevel(mActivity, Integer.parseInt(dataResult.getRoleLevel()));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        break;
                    case ExitGame:
                        ImplManager.getInstance().exitGame(mActivity);
                        break;
                }

                currentUserExtraData = dataResult;
                mListener.onEnterGameResult();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Continues the step that needed verification. Login finishes the login. For Pay, msg must be
     * the order as JSON, which is deserialized and used to fetch pay channels. RealNameInfo and
     * Nothing only log. The listener is notified in every case.
     */
    public void onRealNameResult(RealNameOperationType requestType, String msg) {
        Logger.log("onRealNameResult --> requestType : " + requestType);

        mActivity.runOnUiThread(() -> {
            switch (requestType) {
                case Login:
                    getInstance().onLoginResult();
                    break;
                case Pay:
                    OrderInfo orderInfo = new Gson().fromJson(msg, OrderInfo.class);
                    getInstance().getPayChannelInfo(orderInfo);
                    break;
                case RealNameInfo:
                    Logger.log("ReadNameInfo Type");
                    break;
                case Nothing:
                    Logger.log("Nothing Type");
                    break;
            }

            mListener.onRealNameResult();
        });
    }

    /**
     * Reports the order to ImplManager, closes the loading dialog and the pay UI, then notifies
     * the listener with the game's own order id.
     */
    public void onPayResult(OrderInfo orderInfo) {
        Logger.log("onPayResult --> OrderInfo : " + orderInfo);

        try {
            mActivity.runOnUiThread(() -> {
                ImplManager.getInstance().pay(mActivity, orderInfo);
                UiManager.getInstance().dismissLoadingDialog();
                UiManager.getInstance().dismissUi(mActivity, UiOperationCode.Pay);
                mListener.onPayResult(orderInfo.getCpOrderId());
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves isInit untouched, so the user can log in again without re-initializing. Account, role
     * data, heartbeat and floating view are cleared before the listener is told.
     */
    public void onLogoutResult() {
        Logger.log("onLogoutResult");
        try {
            mActivity.runOnUiThread(() -> {
                ImplManager.getInstance().logout(mActivity);
                isLogin = false;
                currentLoginAccount = null;
                currentUserExtraData = null;

                stopHeartBeat();

                FloatViewManager.getInstance().recycle();

                mListener.onLogout();
            });

        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Unlike a logout, this also clears isInit, so every gated call fails until init runs again.
     * currentUserExtraData is left as it was.
     */
    public void onExitResult() {
        Logger.log("onExitResult");
        try {
            mActivity.runOnUiThread(() -> {
                isInit = false;
                isLogin = false;
                currentLoginAccount = null;

                stopHeartBeat();

                FloatViewManager.getInstance().recycle();

                mListener.onExitResult();
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Every result dismisses the loading dialog, so callers that report a failure don't close it
     * themselves. Pay failure and pay cancel also close the pay UI. Example: COM_LOGIN_FAIL only
     * closes the loading dialog.
     */
    public void onResult(int code, String msg) {
        Logger.log("onResult , code : " + code + " , message : " + msg);
        try {
            mActivity.runOnUiThread(() -> {
                if (code == FawCode.COM_PAY_FAIL || code == FawCode.COM_PAY_CANCEL) {
                    UiManager.getInstance().dismissUi(mActivity, UiOperationCode.Pay);
                }

                UiManager.getInstance().dismissLoadingDialog();
                mListener.onResult(code, msg);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For Activity
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to payment, UI and treaty handling in that order. Payment receives
        // the current order id, or an empty string when no order is set.
        Logger.log("onActivityResult , OrderInfo : " + currentOrderInfo);
        try {
            String orderId = "";
            if (currentOrderInfo != null) {
                orderId = currentOrderInfo.getOrderId();
            }
            Logger.log("onActivityResult , orderId : " + orderId);

            PayStrategyContext.onActivityResult(orderId, requestCode, resultCode, data);
            UiManager.getInstance().onActivityResult(requestCode, resultCode, data);
            TreatyManager.getInstance().onActivityResult(requestCode, resultCode, data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityCreate(Activity activity) {
        Logger.log("onActivityCreate");
    }

    public void onActivityStart(Activity activity) {
        Logger.log("onActivityStart");
    }

    public void onActivityPause(Activity activity) {
        // Hides the floating view while paused. onActivityResume shows it again.
        Logger.log("onActivityPause");

        try {
            ImplManager.getInstance().onActivityPause(activity);

            FloatViewManager.getInstance().hideFloat();

            UiManager.getInstance().onActivityPause();

            TreatyManager.getInstance().onActivityPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityResume(Activity activity) {
        // Mirrors onActivityPause: forwards to ImplManager, shows the floating view, and forwards
        // to the UI and treaty managers in the same order.
        Logger.log("onActivityResume");
        try {
            ImplManager.getInstance().onActivityResume(activity);

            FloatViewManager.getInstance().showFloat();

            UiManager.getInstance().onActivityResume();

            TreatyManager.getInstance().onActivityResume();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityStop(Activity activity) {
        Logger.log("onActivityStop");
    }

    public void onActivityDestroy(Activity activity) {
        Logger.log("onActivityDestroy");
        try {
            // Passes mActivity, not the activity argument, to ImplManager below.
            PayStrategyContext.onDestroy();

            UiManager.getInstance().onActivityDestroy();

            TreatyManager.getInstance().onActivityDestroy();

            ImplManager.getInstance().onActivityDestroy(mActivity);

            // Resets both send-code timestamps so a countdown does not carry over. The long cast
            // selects the long-valued store.
            SharedPreferencesUtils.saveCacheData(mActivity, "Base5aw", "ForgetPassLastSendCodeCountTime", (long) 0);
            SharedPreferencesUtils.saveCacheData(mActivity, "Base5aw", "PhoneCodeLoginLastSendCodeCountTime", (long) 0);

            // Recycled after the other managers have been told about the destroy.
            FloatViewManager.getInstance().recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityRestart(Activity activity) {
        Logger.log("onActivityRestart");
    }

    public void onActivityNewIntent(Intent intent) {
        Logger.log("onActivityNewIntent");
    }

    /**
     * Only logs and forwards to ImplManager.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.log("onRequestPermissionsResult , RequestCode : " + requestCode + " , Permissions : " + Arrays.toString(permissions) + " , GrantResults : " + Arrays.toString(grantResults));
        try {
            ImplManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityWindowFocusChanged(boolean hasFocus) {
        Logger.log("onActivityWindowFocusChanged");
    }

    public void onActivityConfigurationChanged(Configuration configuration) {
        Logger.log("onActivityConfigurationChanged");
    }

    public void onActivitySaveInstanceState(Bundle outState) {
        Logger.log("onActivitySaveInstanceState");
    }

    /**
     * For Application
     */
    public void onProxyApplicationCreate(Application application, Context base) {
        Logger.log("onProxyApplicationCreate  , " + application + " , " + base);
        try {
            // Runs before any activity exists, so the channel id is read from the base context.
            // This also fills mChannelInfo.
            ImplManager.getInstance().applicationOnCreate(application, base, getChannelId(base));

        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void onProxyApplicationAttachBaseContext(Context base) {
        Logger.log("onProxyApplicationAttachBaseContext  , " + base);

        try {
            // The reflection step comes first, then ImplManager and MsaManager get the base
            // context.
            closeAndroidPDialog(base);
            ImplManager.getInstance().init(base);
            MsaManager.getInstance().onApplicationAttachBaseContext(base);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void onProxyApplicationTerminate() {
        Logger.log("onProxyApplicationTerminate");
    }

    public void onProxyApplicationConfigurationChanged(Configuration newConfig) {
        Logger.log("onProxyApplicationConfigurationChanged , " + newConfig);
    }


    public ChannelInfo getChannelInfo() {
        return mChannelInfo;
    }

    /**
     * Re-reads the channel on every call with the "u8channel_" prefix and replaces mChannelInfo
     * with the result.
     */
    public String getChannelId(Context context) {
        mChannelInfo = CommonFunctionUtils.getLogicChannel(context, "u8channel_");
        return mChannelInfo.getChannelId();
    }

    public String getUdId(Context context) {
        return UdIdUtils.createUdId(context);
    }

    /**
     * Loads from the database on every call. login and isAppFirstLauncher depend on its size.
     */
    public List<LocalAccount> getLocalAccountList() {
        return SqlManager.getInstance().loadAccountData();
    }

    @SuppressWarnings("unused")
    public SdkConfigInfo getConfigInfo() {
        return mConfigInfo;
    }

    @SuppressWarnings("unused")
    public UserAccount getCurrentLoginAccount() {
        return currentLoginAccount;
    }

    public FawUserExtraData getCurrentUserExtraData() {
        return currentUserExtraData;
    }

    /**
     * While nothing has been set, each call returns a new empty config that is not stored.
     */
    public RedPacketConfig getRedPacketConfig() {
        if (mRedPacketConfig == null) {
            return new RedPacketConfig();
        }
        return mRedPacketConfig;
    }

    /**
     * Returns null for a key that is not in the loaded file.
     */
    public String getDomainConfig(String key) {
        return domainConfig.get(key);
    }

    /**
     * Returns the live map, not a copy.
     */
    public HashMap<Long, String> getDownloadList() {
        return downloadList;
    }

    public void setCurrentOrderInfo(OrderInfo currentOrderInfo) {
        this.currentOrderInfo = currentOrderInfo;
    }

    public void setRedPacketConfig(RedPacketConfig redPacketConfig) {
        this.mRedPacketConfig = redPacketConfig;
    }

    /**
     * Stops the minor heartbeat, if one runs.
     */
    private void stopHeartBeat() {
        // shutdown cancels further periodic runs, and a run already in progress can still finish.
        // The field is nulled so the next type-4 login builds a new scheduler.
        if (mHeartBeatService != null) {
            mHeartBeatService.shutdown();
            mHeartBeatService = null;
        }
    }

    /**
     * Both the stored config and the flag are required. onExitResult clears only the flag, which
     * is enough to fail this check.
     */
    private boolean checkInitState() {
        try {
            if (mConfigInfo == null) {
                return false;
            }

            return isInit;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Requires both the flag and an account. It logs on every call, including each heartbeat run.
     */
    final boolean checkLoginState() {
        try {
            Logger.log("checkLoginState --> isLogin : " + isLogin + " , " + (currentLoginAccount != null ? currentLoginAccount.getUserName() : null));
            return isLogin && currentLoginAccount != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True only when no local accounts are stored. An exception while loading yields false.
     */
    private boolean isAppFirstLauncher() {
        Logger.log("isAppFirstLauncher");
        try {
            if (getLocalAccountList().size() == 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
