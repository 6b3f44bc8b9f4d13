/*
 * Relays the application's lifecycle to the ChannelManager singleton. Each overridden callback
 * first runs the framework's own handling through super, then calls the matching public static
 * onProxy method, which forwards the event to the manager. Because those proxy methods are static
 * and take their inputs as arguments, another Application subclass can call them from its own
 * callbacks and get the same forwarding without extending this class.
 */
package com.fenvatro.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.fenvatro.sdk.manager.ChannelManager;

public class FawChannelApplication extends Application {

    /**
     * **************************************
     * 生命周期
     * ***************************************
     */

    @Override
    public void onCreate() {
        super.onCreate();
        // Passes both this Application and its application context, as two separate arguments.
        onProxyCreate(this,getApplicationContext());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        onProxyAttachBaseContext(base);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        onProxyTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onProxyConfigurationChanged(newConfig);
    }

    /**
     * **************************************
     * 代理方法
     * ***************************************
     */

    public static void onProxyCreate(Application application,Context context) {
        ChannelManager.getInstance().onProxyApplicationCreate(application,context);
    }

    public static void onProxyAttachBaseContext(Context base) {
        ChannelManager.getInstance().onProxyApplicationAttachBaseContext(base);
    }

    public static void onProxyTerminate() {
        ChannelManager.getInstance().onProxyApplicationTerminate();
    }

    public static void onProxyConfigurationChanged(Configuration newConfig) {
        ChannelManager.getInstance().onProxyApplicationConfigurationChanged(newConfig);
    }
}
