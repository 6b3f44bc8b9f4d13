/*
 * Stores two values in the SharedPreferences file CommonCache: whether the MSA certificate was set
 * up, and the last OAID result as a JSON string. When nothing has been saved, the reads give false
 * and an empty string.
 */
package com.zennerel.extension.common.manager;

import android.content.Context;

import com.zennerel.extension.common.utils.SharedPreferencesUtils;

import org.json.JSONObject;

/**
 * 通用缓存配置：MSA 证书初始化状态与 OAID 缓存
 */
public class CacheConfig {

    private static final String CACHE_FILE = "CommonCache";

    private static final String KEY_MSA_CERT_PEM = "isInitMsaCertPem";

    private static final String KEY_MSA_OAID = "MsaOaId";

    /**
     * 证书是否已初始化成功过（结果已缓存）
     */
    public static boolean isInitMsaCertPem(Context context) {
        Boolean isInit = SharedPreferencesUtils.loadCacheData(context, CACHE_FILE, KEY_MSA_CERT_PEM, false);
        // The null check turns a missing or unreadable value into false rather than an unboxing
        // error.
        return isInit != null && isInit;
    }

    /**
     * 缓存证书初始化结果
     */
    public static void initOaIdCertPem(Context context, boolean isInit) {
        SharedPreferencesUtils.saveCacheData(context, CACHE_FILE, KEY_MSA_CERT_PEM, isInit);
    }

    /**
     * 缓存 OAID，保存为 JSON：{"MsaVersion": .., "OaId": .., "Message": ..}
     */
    public static void saveOaId(Context context, String msaVersion, String oaId, String message) {
        // A JSON failure is only printed and nothing is written, so the previously cached string
        // stays.
        try {
            JSONObject json = new JSONObject();
            json.put("MsaVersion", msaVersion);
            json.put("OaId", oaId);
            json.put("Message", message);
            SharedPreferencesUtils.saveCacheData(context, CACHE_FILE, KEY_MSA_OAID, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取缓存的 OAID JSON，无缓存时返回 ""
     */
    public static String readOaId(Context context) {
        return SharedPreferencesUtils.loadCacheData(context, CACHE_FILE, KEY_MSA_OAID, "");
    }
}
