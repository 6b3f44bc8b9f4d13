/*
 * One element of mediationAdapterConfigList; with only getters, it is filled reflectively, as Gson
 * does in GameActivity.initAds, where appKey is absent and so stays null.
 */
package com.zennerel.ads.platform.models;

/**
 * 单个广告平台的初始化配置，初始化时作为适配器的 tag
 */
public class MediationAdapterConfig {
    private AdPlatform adPlatform;
    private String appId;
    private String appName;
    private String appKey;

    public AdPlatform getAdPlatform() {
        return adPlatform;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppKey() {
        return appKey;
    }
}
