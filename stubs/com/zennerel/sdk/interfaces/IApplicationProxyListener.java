// Stand-in for the merge SDK (a host program): Application events it hands to a plug-in.
package com.zennerel.sdk.interfaces;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

public interface IApplicationProxyListener {
    void onProxyCreate(Application application, Context context, Bundle savedInstanceState);

    void onProxyAttachBaseContext(Application application, Context base);

    void onProxyConfigurationChanged(Application application, Configuration newConfig);

    void onProxyTerminate(Application application);
}
