/*
 * Full-screen video interaction listener that adds an error report with a message to open, close
 * and click.
 */
package com.zennerel.extension.ads.mediation.callbacks;

public interface MediationFullScreenVideoAdInteractionCallback extends MediationAdInteractionCallback {
    void onError(String message);
}
