/*
 * Holds the list of mediation adapter configs naming the ad platforms to initialize, read through
 * its one getter.
 */
package com.zennerel.ads.platform.models;

import java.util.List;

/**
 * 聚合广告初始化配置：要初始化的广告平台列表
 */
public class MergeAdsPlatformInitConfig {
    private List<MediationAdapterConfig> mediationAdapterConfigList;

    public List<MediationAdapterConfig> getMediationAdapterConfigList() {
        return mediationAdapterConfigList;
    }
}
