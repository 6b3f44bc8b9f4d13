/*
 * Listener for ad lifecycle events: opened, closed, clicked, and load failure with an integer
 * error code.
 */
package com.zennerel.extension.ads.mediation.callbacks;

public interface MediationAdCallback {
    void onAdOpened();

    void onAdClosed();

    void onAdFailedToLoad(int adError);

    void onAdClicked();
}
