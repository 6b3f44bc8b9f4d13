// Stand-in for the IPayNow payment plugin (com.ipaynow.plugin.api.IpaynowPlugin), which no
// registry serves. Billing service: it never pays. pay() answers respCode "02" (cancelled) on the
// main thread.
package com.ipaynow.plugin.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.plugin.view.IpaynowLoading;

public class IpaynowPlugin {

    private static volatile IpaynowPlugin instance;

    public static IpaynowPlugin getInstance() {
        if (null == instance) {
            synchronized (IpaynowPlugin.class) {
                if (null == instance) {
                    instance = new IpaynowPlugin();
                }
            }
        }
        return instance;
    }

    private final IpaynowLoading defaultLoading = new IpaynowLoading();
    private ReceivePayResult receiver;

    public IpaynowPlugin init(Activity activity) {
        return this;
    }

    public IpaynowPlugin unCkeckEnvironment() {
        return this;
    }

    public IpaynowLoading getDefaultLoading() {
        return defaultLoading;
    }

    /**
     * This stub drops the given loading view; the real plug-in uses the custom loading view it is
     * given.
     */
    public IpaynowPlugin setCustomLoading(IpaynowLoading loading) {
        return this;
    }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    public void pay(String payData) {
        final ReceivePayResult target = receiver;
        if (target == null) {
            return;
        }
        final ResponseParams params = new ResponseParams();
        params.respCode = "02";
        params.errorCode = "";
        params.respMsg = "用户取消";
        new Handler(Looper.getMainLooper()).post(() -> target.onIpaynowTransResult(params));
    }

    public void onActivityDestroy() {
    }
}
