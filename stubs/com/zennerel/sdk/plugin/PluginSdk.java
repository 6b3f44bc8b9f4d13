// Stand-in for the merge SDK (a host program) base class of a channel plug-in. init reads the
// plug-in config the host ships as the asset CONFIG_FILE; the result methods pass what they get on
// to the listener the host registered with setResultListener.
package com.zennerel.sdk.plugin;

import android.app.Activity;

import com.zennerel.sdk.interfaces.plugin.IActivityLifeCycle;
import com.zennerel.sdk.models.MergePayParams;
import com.zennerel.sdk.models.MergeUserExtraData;
import com.zennerel.sdk.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public abstract class PluginSdk implements IActivityLifeCycle {

    /**
     * Asset holding the plug-in config JSON (for this channel: appid / APPID, cpLoginKey / APPSECRET).
     */
    public static final String CONFIG_FILE = "merge_plugin_config.json";

    /**
     * What the host receives from the plug-in.
     */
    public interface ResultListener {
        void onInit();

        void onResult(int code, String msg);

        void onLoginResult(String extension);

        void onLogoutResult();

        void onPayResult(String orderId);

        void onExitResult();
    }

    private static volatile ResultListener resultListener;

    protected Activity mActivity;

    public static void setResultListener(ResultListener listener) {
        resultListener = listener;
    }

    public void init(Activity activity) {
        mActivity = activity;
        JSONObject config = new JSONObject();
        try (InputStream in = activity.getAssets().open(CONFIG_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            config = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.log("PluginSdk init , config keys : " + config.names());
        initChannelSdk(config);
    }

    protected abstract void initChannelSdk(JSONObject config);

    protected abstract void login();

    protected abstract void realName(String identityName);

    protected abstract void logout();

    protected abstract void submitExtraData(MergeUserExtraData mergeUserExtraData);

    protected abstract void exit(Activity activity);

    protected abstract void pay(MergePayParams mergePayParams);

    public void onInit() {
        Logger.log("PluginSdk onInit");
        ResultListener listener = resultListener;
        if (listener != null) {
            listener.onInit();
        }
    }

    public void onResult(int code, String msg) {
        Logger.log("PluginSdk onResult , code : " + code + " , msg : " + msg);
        ResultListener listener = resultListener;
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    public void onLoginResult(String extension) {
        Logger.log("PluginSdk onLoginResult , extension : " + extension);
        ResultListener listener = resultListener;
        if (listener != null) {
            listener.onLoginResult(extension);
        }
    }

    public void onLogoutResult() {
        Logger.log("PluginSdk onLogoutResult");
        ResultListener listener = resultListener;
        if (listener != null) {
            listener.onLogoutResult();
        }
    }

    public void onPayResult(String orderId) {
        Logger.log("PluginSdk onPayResult , orderId : " + orderId);
        ResultListener listener = resultListener;
        if (listener != null) {
            listener.onPayResult(orderId);
        }
    }

    public void onExitResult() {
        Logger.log("PluginSdk onExitResult");
        ResultListener listener = resultListener;
        if (listener != null) {
            listener.onExitResult();
        }
    }
}
