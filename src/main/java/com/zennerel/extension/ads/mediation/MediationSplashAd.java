/*
 * Splash format of MediationAd. Its load and interaction callbacks live in protected fields that
 * the subclass reports through, and showAd takes an Activity with a Bundle of parameters.
 */
package com.zennerel.extension.ads.mediation;

import android.app.Activity;
import android.os.Bundle;

import com.zennerel.extension.ads.mediation.callbacks.MediationSplashAdInteractionCallback;
import com.zennerel.extension.ads.mediation.callbacks.MediationSplashAdLoadCallback;

/**
 * 开屏广告
 */
public abstract class MediationSplashAd extends MediationAd {
    /**
     * Null until set; loadAd needs it in place to report its single result.
     */
    protected MediationSplashAdLoadCallback mediationAdLoadCallback;
    protected MediationSplashAdInteractionCallback mediationAdInteractionCallback;

    public void setMediationAdLoadCallback(MediationSplashAdLoadCallback mediationAdLoadCallback) {
        this.mediationAdLoadCallback = mediationAdLoadCallback;
    }

    public void setMediationAdInteractionCallback(MediationSplashAdInteractionCallback mediationAdInteractionCallback) {
        this.mediationAdInteractionCallback = mediationAdInteractionCallback;
    }

    public abstract void showAd(Activity activity, Bundle params);
}
