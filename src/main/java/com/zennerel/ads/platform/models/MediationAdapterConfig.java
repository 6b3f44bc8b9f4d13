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

    public void setAdPlatform(AdPlatform adPlatform) {
        this.adPlatform = adPlatform;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
