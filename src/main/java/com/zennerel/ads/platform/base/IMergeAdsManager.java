/*
 * The manager contract: init takes the activity and the per-platform adapter configs, then
 * showRewardedVideoAd takes an ad list config and reports every result through its callback.
 */
package com.zennerel.ads.platform.base;

import android.app.Activity;

import com.zennerel.ads.platform.callbacks.MergeRewardedVideoCallback;
import com.zennerel.ads.platform.models.MergeAdConfig;
import com.zennerel.ads.platform.models.MergeAdsPlatformInitConfig;

/**
 * 聚合广告管理入口
 */
public interface IMergeAdsManager {
    void init(Activity activity, MergeAdsPlatformInitConfig configs);

    void showRewardedVideoAd(Activity activity, MergeAdConfig mergeAdConfig, MergeRewardedVideoCallback callback);
}
