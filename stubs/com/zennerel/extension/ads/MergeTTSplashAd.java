// Stand-in for the ad network's splash ad (AdPlatform.CSJ): loads at once for any ad unit id and
// shows a plain Dialog with a TextView; a tap is a click, dismissing the Dialog closes the ad.
package com.zennerel.extension.ads;

import android.app.Activity;
import android.os.Bundle;

import com.zennerel.extension.ads.mediation.MediationSplashAd;

public class MergeTTSplashAd extends MediationSplashAd {
    @Override
    public void loadAd(Activity activity, Bundle params) {
        if (StandInAds.hasAdUnit(params, mediationAdLoadCallback)) {
            mediationAdLoadCallback.onAdLoaded(this);
        }
    }

    @Override
    public void showAd(Activity activity, Bundle params) {
        StandInAds.showDialog(activity, "Splash ad", mediationAdInteractionCallback, mediationAdInteractionCallback::onAdClosed);
    }
}
