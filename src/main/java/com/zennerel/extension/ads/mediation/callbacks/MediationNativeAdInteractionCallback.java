/*
 * Native-ad marker of the interaction listener, with no events beyond opened, closed and clicked.
 */
package com.zennerel.extension.ads.mediation.callbacks;

public interface MediationNativeAdInteractionCallback extends MediationAdInteractionCallback {
}
