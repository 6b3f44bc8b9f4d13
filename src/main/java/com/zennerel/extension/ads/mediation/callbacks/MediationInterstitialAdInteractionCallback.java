/*
 * Interstitial-specific marker of the interaction listener, declaring nothing beyond opened,
 * closed and clicked.
 */
package com.zennerel.extension.ads.mediation.callbacks;

public interface MediationInterstitialAdInteractionCallback extends MediationAdInteractionCallback {
}
