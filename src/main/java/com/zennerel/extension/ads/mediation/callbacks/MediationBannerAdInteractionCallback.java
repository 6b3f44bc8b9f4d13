/*
 * Banner-specific marker of the interaction listener, adding no methods beyond open, close and
 * click.
 */
package com.zennerel.extension.ads.mediation.callbacks;

public interface MediationBannerAdInteractionCallback extends MediationAdInteractionCallback {
}
