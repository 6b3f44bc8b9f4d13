/*
 * Load results name the ad list and carry loadStatusList, the MergeAdBean entries with their
 * per-unit status. Every later event carries the MergeAdBean of the ad shown, so the host knows
 * which platform and unit it came from. The reward comes through onAdRewarded, apart from
 * onAdClosed.
 */
package com.zennerel.ads.platform.callbacks;

import com.zennerel.ads.platform.models.MergeAdBean;

import java.util.List;

/**
 * 激励视频广告回调，加载结果带上广告列表 id 与每个广告位的加载记录
 */
public interface MergeRewardedVideoCallback {
    void onAdFailedToLoad(String adListId, List<MergeAdBean> loadStatusList, int code, String message);

    void onAdLoaded(String adListId, List<MergeAdBean> loadStatusList);

    void onAdRewarded(MergeAdBean adBean);

    void onError(MergeAdBean adBean, int code, String message);

    void onAdOpened(MergeAdBean adBean);

    void onAdClicked(MergeAdBean adBean);

    void onAdClosed(MergeAdBean adBean);
}
