/*
 * Lazy singleton that only forwards to OaIdManager. At Application attach it runs OaIdManager's
 * attach step and then initOaId, and getOaId later returns whatever OaIdManager reports for the
 * Activity.
 */
package com.zennerel.extension.common.manager;

import android.app.Activity;
import android.content.Context;

import com.zennerel.oaid.manager.OaIdManager;

/**
 * Msa OAID 入口：应用启动时由 OaIdManager 加载证书并读取一次 OAID，之后取它读到（或缓存）的值
 */
public class MsaManager {

    private static volatile MsaManager instance;

    private MsaManager() {
    }

    public static MsaManager getInstance() {
        // Double-checked locking: the volatile field and the second check inside the lock keep two
        // threads from creating two instances.
        if (instance == null) {
            synchronized (MsaManager.class) {
                if (instance == null) {
                    instance = new MsaManager();
                }
            }
        }
        return instance;
    }

    /**
     * Application attachBaseContext：加载证书，开始读取 OAID
     */
    public void onApplicationAttachBaseContext(Context context) {
        // The attach step runs before initOaId starts the read.
        OaIdManager.getInstance().onApplicationAttachBaseContext(context);
        OaIdManager.getInstance().initOaId(context);
    }

    /**
     * 获取 OAID
     */
    public String getOaId(Activity activity) {
        return OaIdManager.getInstance().getOaId(activity);
    }
}
