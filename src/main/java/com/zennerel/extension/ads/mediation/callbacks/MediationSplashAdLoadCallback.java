/*
 * Load listener for splash ads: success passes the MediationSplashAd, and failure is inherited
 * from the base.
 */
package com.zennerel.extension.ads.mediation.callbacks;

import com.zennerel.extension.ads.mediation.MediationSplashAd;

public interface MediationSplashAdLoadCallback extends MediationAdLoadCallback {
    void onAdLoaded(MediationSplashAd ad);
}
