/*
 * Rewarded video format of MediationAd. The load and interaction callbacks are kept in protected
 * fields for the subclass to call. showAd takes the Activity and a Bundle of parameters, in the
 * same way as the other full-screen formats.
 */
package com.zennerel.extension.ads.mediation;

import android.app.Activity;
import android.os.Bundle;

import com.zennerel.extension.ads.mediation.callbacks.MediationRewardedVideoAdInteractionCallback;
import com.zennerel.extension.ads.mediation.callbacks.MediationRewardedVideoAdLoadCallback;

/**
 * 激励视频广告
 */
public abstract class MediationRewardedVideoAd extends MediationAd {
    /**
     * Stays null until setMediationAdLoadCallback runs; set it before loadAd reports.
     */
    protected MediationRewardedVideoAdLoadCallback mediationAdLoadCallback;
    protected MediationRewardedVideoAdInteractionCallback mediationAdInteractionCallback;

    public void setMediationAdLoadCallback(MediationRewardedVideoAdLoadCallback mediationAdLoadCallback) {
        this.mediationAdLoadCallback = mediationAdLoadCallback;
    }

    public void setMediationAdInteractionCallback(MediationRewardedVideoAdInteractionCallback mediationAdInteractionCallback) {
        this.mediationAdInteractionCallback = mediationAdInteractionCallback;
    }

    public abstract void showAd(Activity activity, Bundle params);
}
