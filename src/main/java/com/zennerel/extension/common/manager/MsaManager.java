package com.zennerel.extension.common.manager;

import android.app.Activity;
import android.content.Context;

/**
 * Msa OAID 入口：交给 OAID 库（com.zennerel.oaid）的 OaIdManager，库不在包内时返回 ""
 */
public class MsaManager {

    private static final String OAID_MANAGER_CLASS = "com.zennerel.oaid.manager.OaIdManager";

    private static volatile MsaManager instance;

    private MsaManager() {
    }

    public static MsaManager getInstance() {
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
     * 获取 OAID
     */
    public String getOaId(Activity activity) {
        try {
            Class<?> cls = Class.forName(OAID_MANAGER_CLASS);
            Object oaIdManager = cls.getMethod("getInstance").invoke(null);
            Object oaId = cls.getMethod("getOaId", Context.class).invoke(oaIdManager, activity);
            return oaId == null ? "" : (String) oaId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
