/*
 * Load listener for banners: success hands over the loaded MediationBannerAd, and failure comes
 * from the base.
 */
package com.zennerel.extension.ads.mediation.callbacks;

import com.zennerel.extension.ads.mediation.MediationBannerAd;

public interface MediationBannerAdLoadCallback extends MediationAdLoadCallback {
    void onAdLoaded(MediationBannerAd bannerAd);
}
