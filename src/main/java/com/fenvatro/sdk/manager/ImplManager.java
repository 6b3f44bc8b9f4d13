/*
 * Forwards SDK lifecycle and report events to an optional proxy object whose class name comes from
 * channel config and is loaded at runtime. init must run first; until it sets a proxy, no proxy
 * method is ever called. Each forwarding method looks up a declared method on the proxy's class by
 * a fixed name and parameter types, then invokes it. Any exception is logged and swallowed, so a
 * missing method or a failing proxy never reaches the caller. pay first asks the server for the
 * amount and whether to report, then reaches payReport through invokePay.
 */
package com.fenvatro.sdk.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.fenvatro.sdk.interfaces.callback.IApiCallback;
import com.fenvatro.sdk.utils.Logger;
import com.zennerel.extension.common.utils.ClassUtils;
import com.zennerel.extension.payment.models.OrderInfo;

import org.json.JSONObject;

import java.lang.reflect.Method;

public class ImplManager {

    /**
     * Volatile plus the double-checked lock in getInstance gives one instance that other threads
     * see fully built.
     */
    private static volatile ImplManager instance;

    private ImplManager() {
    }

    public static ImplManager getInstance() {
        if (null == instance) {
            synchronized (ImplManager.class) {
                if (null == instance) {
                    instance = new ImplManager();
                }
            }
        }
        return instance;
    }

    /**
     * An instance of the configured class, or null when none is configured or loading failed; null
     * turns every forwarding method into a no-op.
     */
    private Object mImplProxy;

    public void init(Context context) {
        try {
            String proxyName = ChannelConfigs.getImplSdkProxyName(context);
            // With no name configured, init returns early, and any proxy from an earlier init is
            // kept.
            if (TextUtils.isEmpty(proxyName)) {
                Logger.log("没有配置媒体代理");
                return;
            }
            Logger.log("Proxy Name : " + proxyName);
            Class<?> aClass = ClassUtils.getInstance().loadClass(context, proxyName);
            if (null != aClass) {
                // newInstance needs an accessible no-argument constructor. If it throws, the error
                // is logged and the proxy is left unchanged.
                mImplProxy = aClass.newInstance();
            }
            Logger.log("ImplManager : " + mImplProxy);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Application类回调
     *
     * @param application Application对象
     * @param context     上下文对象
     * @param channelId   渠道ID
     */
    public void applicationOnCreate(Application application, Context context, String channelId) {
        Logger.log("applicationOnCreate --> Context : " + context + " , ChannelId : " + channelId);
        try {
            if (null == mImplProxy) {
                return;
            }
            Class<?> aClass = mImplProxy.getClass();
            // getDeclaredMethod finds only methods declared on the proxy's own class, not
            // inherited ones, and the parameter types must match exactly.
            Method method = aClass.getDeclaredMethod("applicationOnCreate", Application.class, Context.class, String.class);
            method.invoke(mImplProxy, application, context, channelId);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 初始化回调
     *
     * @param context   上下文对象
     * @param channelId 渠道ID
     */
    public void channelSdkOnInit(Context context, String channelId) {
        Logger.log("channelSdkOnInit --> Context : " + context + " , ChannelId : " + channelId);
        try {
            if (null == mImplProxy) {
                return;
            }
            Class<?> aClass = mImplProxy.getClass();
            Method method = aClass.getDeclaredMethod("channelSdkOnInit", Context.class, String.class);
            method.invoke(mImplProxy, context, channelId);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 登录报告
     *
     * @param context 上下文对象
     * @param uuId    当前用户UUId
     */
    public void login(Context context, String uuId) {
        Logger.log("login --> Context : " + context + " , uuId : " + uuId);
        try {
            if (null == mImplProxy) {
                return;
            }
            Class<?> aClass = mImplProxy.getClass();
            // The SDK's login is forwarded to the proxy's loginReport.
            Method method = aClass.getDeclaredMethod("loginReport", Context.class, String.class);
            method.invoke(mImplProxy, context, uuId);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 注册报告
     *
     * @param context 上下文对象
     * @param uuId    当前用户UUId
     */
    public void register(Context context, String uuId) {
        Logger.log("register --> Context : " + context + " , uuId : " + uuId);
        try {
            if (null == mImplProxy) {
                return;
            }
            Class<?> aClass = mImplProxy.getClass();
            // The SDK's register is forwarded to the proxy's registerReport.
            Method method = aClass.getDeclaredMethod("registerReport", Context.class, String.class);
            method.invoke(mImplProxy, context, uuId);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 支付报告，先从服务器获取实际的支付金额，再通知媒体
     * @param context 上下文对象
     * @param orderInfo 订单信息
     */
    public void pay(Context context, OrderInfo orderInfo){
        Logger.log("pay --> Context : " + context + " , OrderInfo : " + orderInfo);
        // The server call is asynchronous; the proxy is told about the payment from inside this
        // callback, not before pay returns.
        ApiManager.getInstance().implGetPayInfo(
                orderInfo,
                new IApiCallback() {
                    @Override
                    public void onSuccess(String value) {
                        try{
                            JSONObject jsonObject = new JSONObject(value);
                            // optString gives an empty string when money is missing; invokePay
                            // then fails to parse it, logs the error and reports nothing.
                            String money = jsonObject.optString("money");
                            // Only reportState 1 triggers a report. Any other value, or a missing
                            // field (optInt gives 0), means no report at all.
                            boolean isNotify = jsonObject.optInt("reportState") == 1;
                            if(isNotify){
                                // The rebuilt order takes uid and user name from the current
                                // account and the price from the server. The server, role, order
                                // and extension fields are kept, and an empty product id or name
                                // becomes "pay".
                                invokePay(
                                        context,
                                        new OrderInfo.Builder()
                                                .withUid(ChannelManager.getInstance().getCurrentLoginAccount().getUid())
                                                .withUserName(ChannelManager.getInstance().getCurrentLoginAccount().getUserName())
                                                .withPrice(money)
                                                .withServerId(orderInfo.getServerId())
                                                .withServerName(orderInfo.getServerName())
                                                .withRoleId(orderInfo.getRoleId())
                                                .withRoleName(orderInfo.getRoleName())
                                                .withRoleLevel(orderInfo.getRoleLevel())
                                                .withProductId(TextUtils.isEmpty(orderInfo.getProductId()) ? "pay" : orderInfo.getProductId())
                                                .withProductName(TextUtils.isEmpty(orderInfo.getProductName()) ? "pay" : orderInfo.getProductName())
                                                .withCpOrderId(orderInfo.getCpOrderId())
                                                .withExtension(orderInfo.getExtension())
                                                .build()
                                );
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        // If the server call fails, the original order, with its own price, is
                        // reported unchanged.
                        invokePay(context, orderInfo);
                    }
                }
        );
    }

    private void invokePay(Context context, OrderInfo orderInfo){
        Logger.log("invokePay --> Context : " + context + " , OrderInfo : " + orderInfo);
        if(null == mImplProxy){
            return;
        }
        try{
            // The price is rounded up to a whole number: "6.01" becomes 7 and "6" stays 6. A null
            // or non-numeric price throws, is logged, and skips the report.
            int price = (int)Math.ceil(Double.valueOf(orderInfo.getPrice()));
            Class<?> aClass = mImplProxy.getClass();
            // Expects payReport(Context, product id, product name, int price) on the proxy.
            Method method = aClass.getDeclaredMethod(
                    "payReport",
                    Context.class,
                    String.class,
                    String.class,
                    int.class
            );
            method.invoke(
                    mImplProxy,
                    context,
                    orderInfo.getProductId(),
                    orderInfo.getProductName(),
                    price
            );
        }catch(Exception e){
            Logger.error(e);
        }
    }

    /**
     * 登出通知
     * @param context 上下文对象
     */
    public void logout(Context context){
        Logger.log("logout --> Context : " + context);
        try{
            if(null == mImplProxy){
                return;
            }
            Class<?> aClass = mImplProxy.getClass();
            // Expects logoutReport(Context) declared on the proxy's class.
            Method method = aClass.getDeclaredMethod(
                    "logoutReport",
                    Context.class
            );
            method.invoke(
                    mImplProxy,
                    context
            );
        }catch(Exception e){
            Logger.error(e);
        }
    }

    /**
     * 创建角色
     * @param context 上下文对象
     * @param roleId 角色ID
     */
    public void createRole(Context context, String roleId){
        Logger.log("createRole --> Context : " + context + " , RoleId : " + roleId);
        try{
            if(null == mImplProxy){
                return;
            }
            Class<?> aClass = mImplProxy.getClass();
            // Expects createRoleReport(Context, String role id) on the proxy.
            Method method = aClass.getDeclaredMethod(
                    "createRoleReport",
                    Context.class,
                    String.class
            );
            method.invoke(
                    mImplProxy,
                    context,
                    roleId
            );
        }catch(Exception e){
            Logger.error(e);
        }
    }

    /**
     * 角色等级上报
     * @param context 上下文对象
     * @param level 角色等级
     */
    public void roleLevel(Context context, int level){
        Logger.log("roleLevel --> Context : " + context + " , Level : " + level);
        try{
            if(null == mImplProxy){
                return;
            }
            Class<?> aClass = mImplProxy.getClass();
            // int.class matches a primitive int parameter; invoke unboxes the boxed level to fit
            // it.
            Method method = aClass.getDeclaredMethod(
                    "roleLevelReport",
                    Context.class,
                    int.class
            );
            method.invoke(
                    mImplProxy,
                    context,
                    level
            );
        }catch(Exception e){
            Logger.error(e);
        }
    }

    /**
     * 退出游戏回调
     * @param context 上下文对象
     */
    public void exitGame(Context context){
        Logger.log("exitGame --> Context : " + context);
        try{
            if(null == mImplProxy){
                return;
            }
            Class<?> aClass = mImplProxy.getClass();
            // Expects exitGameReport(Context) on the proxy.
            Method method = aClass.getDeclaredMethod(
                    "exitGameReport",
                    Context.class
            );
            method.invoke(
                    mImplProxy,
                    context
            );
        }catch(Exception e){
            Logger.error(e);
        }
    }

    /**
     * Activity的onResume回调
     */
    public void onActivityResume(Activity activity) {
        Logger.log("Impl --> onActivityResume");
        try {
            if (null == mImplProxy) {
                return;
            }
            Class<?> aClass = mImplProxy.getClass();
            // The proxy method has the same name as this one and takes the Activity.
            Method method = aClass.getDeclaredMethod("onActivityResume", Activity.class);
            method.invoke(mImplProxy, activity);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Activity的onPause回调
     */
    public void onActivityPause(Activity activity) {
        Logger.log("Impl --> onActivityPause");
        try {
            if (null == mImplProxy) {
                return;
            }
            Class<?> aClass = mImplProxy.getClass();
            Method method = aClass.getDeclaredMethod("onActivityPause", Activity.class);
            method.invoke(mImplProxy, activity);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Activity的onDestroy回调
     */
    public void onActivityDestroy(Activity activity) {
        Logger.log("Impl --> onActivityDestroy");
        try {
            if (null == mImplProxy) {
                return;
            }
            Class<?> aClass = mImplProxy.getClass();
            Method method = aClass.getDeclaredMethod("onActivityDestroy", Activity.class);
            method.invoke(mImplProxy, activity);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Activity回调onRequestPermissionsResult回调
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.log("Impl --> onRequestPermissionsResult");
        try {
            if (null == mImplProxy) {
                return;
            }
            Class<?> aClass = mImplProxy.getClass();
            // The three values go to invoke as separate arguments, so the String[] is passed
            // through as one parameter and not spread out as varargs.
            Method method = aClass.getDeclaredMethod("onRequestPermissionsResult", int.class, String[].class, int[].class);
            method.invoke(mImplProxy, requestCode, permissions, grantResults);
        } catch (Exception e) {
            Logger.error(e);
        }
    }



}
