/*
 * Base load listener that reports failure as an integer error plus a message; subtypes add
 * success.
 */
package com.zennerel.extension.ads.mediation.callbacks;

public interface MediationAdLoadCallback {
    void onAdFailedToLoad(int error, String message);
}
