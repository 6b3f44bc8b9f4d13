/*
 * Reports the outcome of initialization, passing the ready MediationAdapter on success or a
 * message on failure.
 */
package com.zennerel.extension.ads.mediation.callbacks;

import com.zennerel.extension.ads.mediation.MediationAdapter;

public abstract interface MediationInitializationCallback {
    void onSuccess(MediationAdapter mediationAdapter);

    void onFailure(String msg);
}
