/*
 * Adds a load-success notification to the shared open, close, click and failure events.
 */
package com.zennerel.extension.ads.mediation.callbacks;

public interface InterstitialAdCallback extends MediationAdCallback {
    void onAdLoaded();
}
