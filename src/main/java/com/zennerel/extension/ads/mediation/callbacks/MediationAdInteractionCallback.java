/*
 * Listener for ad events after loading (opened, closed, clicked), with no load results.
 */
package com.zennerel.extension.ads.mediation.callbacks;

public interface MediationAdInteractionCallback {
    void onAdOpened();

    void onAdClosed();

    void onAdClicked();
}
