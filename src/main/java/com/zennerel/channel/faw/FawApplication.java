/*
 * Passes application-level proxy events (create, base-context attachment, configuration change and
 * termination) to FawChannelApplication's static methods. Each call passes only the arguments its
 * static method takes. savedInstanceState is never forwarded, and the Application object reaches
 * only the create call.
 */
package com.zennerel.channel.faw;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fenvatro.sdk.FawChannelApplication;
import com.zennerel.sdk.interfaces.IApplicationProxyListener;

public class FawApplication implements IApplicationProxyListener {
    @Override
    public void onProxyCreate(Application application, Context context, Bundle savedInstanceState) {
        FawChannelApplication.onProxyCreate(application, context);
    }

    @Override
    public void onProxyAttachBaseContext(Application application, Context base) {
        FawChannelApplication.onProxyAttachBaseContext(base);
    }

    @Override
    public void onProxyConfigurationChanged(Application application, Configuration newConfig) {
        FawChannelApplication.onProxyConfigurationChanged(newConfig);
    }

    @Override
    public void onProxyTerminate(Application application) {
        FawChannelApplication.onProxyTerminate();
    }
}
