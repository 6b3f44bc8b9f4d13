/*
 * Load listener for rewarded videos: success delivers the MediationRewardedVideoAd, and failure
 * arrives through the inherited error code and message.
 */
package com.zennerel.extension.ads.mediation.callbacks;

import com.zennerel.extension.ads.mediation.MediationRewardedVideoAd;

public interface MediationRewardedVideoAdLoadCallback extends MediationAdLoadCallback {
    void onAdLoaded(MediationRewardedVideoAd rewardedVideoAd);
}
