/*
 * Full-screen video format of MediationAd. The two callbacks are stored in protected fields so the
 * subclass can report through them. Both stay null until their setters run, and showAd takes the
 * Activity plus a Bundle of parameters.
 */
package com.zennerel.extension.ads.mediation;

import android.app.Activity;
import android.os.Bundle;

import com.zennerel.extension.ads.mediation.callbacks.MediationFullScreenVideoAdInteractionCallback;
import com.zennerel.extension.ads.mediation.callbacks.MediationFullScreenVideoAdLoadCallback;

/**
 * 全屏视频广告
 */
public abstract class MediationFullScreenVideoAd extends MediationAd {
    /**
     * Set it before loadAd, since loadAd reports its single result through this field.
     */
    protected MediationFullScreenVideoAdLoadCallback mediationAdLoadCallback;
    protected MediationFullScreenVideoAdInteractionCallback mediationAdInteractionCallback;

    public void setMediationAdLoadCallback(MediationFullScreenVideoAdLoadCallback mediationAdLoadCallback) {
        this.mediationAdLoadCallback = mediationAdLoadCallback;
    }

    public void setMediationAdInteractionCallback(MediationFullScreenVideoAdInteractionCallback mediationAdInteractionCallback) {
        this.mediationAdInteractionCallback = mediationAdInteractionCallback;
    }

    public abstract void showAd(Activity activity, Bundle params);
}
