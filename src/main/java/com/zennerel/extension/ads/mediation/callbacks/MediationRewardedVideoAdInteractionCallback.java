/*
 * Rewarded video interaction listener that adds a reward grant and an error message event.
 */
package com.zennerel.extension.ads.mediation.callbacks;

public interface MediationRewardedVideoAdInteractionCallback extends MediationAdInteractionCallback {
    void onRewarded();

    void onError(String message);
}
