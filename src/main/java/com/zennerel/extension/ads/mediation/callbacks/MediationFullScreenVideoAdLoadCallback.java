/*
 * Load listener for full-screen video ads: success delivers the MediationFullScreenVideoAd, while
 * failure uses the inherited error code and message.
 */
package com.zennerel.extension.ads.mediation.callbacks;

import com.zennerel.extension.ads.mediation.MediationFullScreenVideoAd;

public interface MediationFullScreenVideoAdLoadCallback extends MediationAdLoadCallback {
    void onAdLoaded(MediationFullScreenVideoAd fullScreenVideoAd);
}
