/*
 * Load listener for native ads: success passes the MediationNativeAd, and failure is inherited.
 */
package com.zennerel.extension.ads.mediation.callbacks;

import com.zennerel.extension.ads.mediation.MediationNativeAd;

public interface MediationNativeAdLoadCallback extends MediationAdLoadCallback {
    void onAdLoaded(MediationNativeAd nativeAd);
}
