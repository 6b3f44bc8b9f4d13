/*
 * Interstitial format of MediationAd. It keeps its load and interaction callbacks in protected
 * fields that the subclass reports through, and declares showAd, which takes the Activity and a
 * Bundle of parameters.
 */
package com.zennerel.extension.ads.mediation;

import android.app.Activity;
import android.os.Bundle;

import com.zennerel.extension.ads.mediation.callbacks.MediationInterstitialAdInteractionCallback;
import com.zennerel.extension.ads.mediation.callbacks.MediationInterstitialAdLoadCallback;

/**
 * 插屏广告
 */
public abstract class MediationInterstitialAd extends MediationAd {
    /**
     * Null until its setter runs; the loadAd result can only be delivered once it is set.
     */
    protected MediationInterstitialAdLoadCallback mediationAdLoadCallback;
    protected MediationInterstitialAdInteractionCallback mediationAdInteractionCallback;

    public void setMediationAdLoadCallback(MediationInterstitialAdLoadCallback mediationAdLoadCallback) {
        this.mediationAdLoadCallback = mediationAdLoadCallback;
    }

    public void setMediationAdInteractionCallback(MediationInterstitialAdInteractionCallback mediationAdInteractionCallback) {
        this.mediationAdInteractionCallback = mediationAdInteractionCallback;
    }

    public abstract void showAd(Activity activity, Bundle params);
}
