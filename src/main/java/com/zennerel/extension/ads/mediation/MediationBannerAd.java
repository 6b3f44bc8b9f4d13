/*
 * Banner format of MediationAd. Callers give it a load callback and an interaction callback
 * through the setters. The subclass reports through these protected fields, hands out its view
 * with getBannerView and releases it with destroy.
 */
package com.zennerel.extension.ads.mediation;

import android.app.Activity;
import android.view.View;

import com.zennerel.extension.ads.mediation.callbacks.MediationBannerAdInteractionCallback;
import com.zennerel.extension.ads.mediation.callbacks.MediationBannerAdLoadCallback;

/**
 * Banner 广告，加载后交出视图
 */
public abstract class MediationBannerAd extends MediationAd {
    /**
     * Null until setMediationAdLoadCallback runs, so it has to be set before loadAd can report its
     * result.
     */
    protected MediationBannerAdLoadCallback mediationAdLoadCallback;
    protected MediationBannerAdInteractionCallback mediationAdInteractionCallback;

    public void setMediationAdLoadCallback(MediationBannerAdLoadCallback mediationAdLoadCallback) {
        this.mediationAdLoadCallback = mediationAdLoadCallback;
    }

    public void setMediationAdInteractionCallback(MediationBannerAdInteractionCallback mediationAdInteractionCallback) {
        this.mediationAdInteractionCallback = mediationAdInteractionCallback;
    }

    public abstract View getBannerView();

    public abstract void destroy(Activity activity);
}
