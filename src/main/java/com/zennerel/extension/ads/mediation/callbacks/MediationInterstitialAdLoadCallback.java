/*
 * Load listener for interstitials: success hands over the MediationInterstitialAd, and failure
 * uses the inherited code-and-message method.
 */
package com.zennerel.extension.ads.mediation.callbacks;

import com.zennerel.extension.ads.mediation.MediationInterstitialAd;

public interface MediationInterstitialAdLoadCallback extends MediationAdLoadCallback {
    void onAdLoaded(MediationInterstitialAd interstitialAd);
}
