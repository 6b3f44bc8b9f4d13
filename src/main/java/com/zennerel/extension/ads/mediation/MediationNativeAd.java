/*
 * Native format of MediationAd. Callers hand it a load callback and an interaction callback. The
 * subclass reports through these protected fields, returns its view from getNativeAdView and frees
 * it with destroy.
 */
package com.zennerel.extension.ads.mediation;

import android.app.Activity;
import android.view.View;

import com.zennerel.extension.ads.mediation.callbacks.MediationNativeAdInteractionCallback;
import com.zennerel.extension.ads.mediation.callbacks.MediationNativeAdLoadCallback;

/**
 * 原生广告，加载后交出视图
 */
public abstract class MediationNativeAd extends MediationAd {
    /**
     * Must be set before loadAd, which reports its single outcome here; it is null until then.
     */
    protected MediationNativeAdLoadCallback mediationAdLoadCallback;
    protected MediationNativeAdInteractionCallback mediationAdInteractionCallback;

    public void setMediationAdLoadCallback(MediationNativeAdLoadCallback mediationAdLoadCallback) {
        this.mediationAdLoadCallback = mediationAdLoadCallback;
    }

    public void setMediationAdInteractionCallback(MediationNativeAdInteractionCallback mediationAdInteractionCallback) {
        this.mediationAdInteractionCallback = mediationAdInteractionCallback;
    }

    public abstract View getNativeAdView();

    public abstract void destroy(Activity activity);
}
