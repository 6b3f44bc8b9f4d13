// Stand-in for the ad network's rewarded video ad (AdPlatform.CSJ): loads at once for any ad unit
// id and shows a plain Dialog with a TextView (no video); a tap is a click, dismissing the Dialog
// counts as watched to the end (reward, then close); showing on a finishing Activity is a playback
// error.
package com.zennerel.extension.ads;

import android.app.Activity;
import android.os.Bundle;

import com.zennerel.extension.ads.mediation.MediationRewardedVideoAd;

public class MergeTTRewardedVideoAd extends MediationRewardedVideoAd {
    @Override
    public void loadAd(Activity activity, Bundle params) {
        if (StandInAds.hasAdUnit(params, mediationAdLoadCallback)) {
            mediationAdLoadCallback.onAdLoaded(this);
        }
    }

    @Override
    public void showAd(Activity activity, Bundle params) {
        if (activity.isFinishing()) {
            mediationAdInteractionCallback.onError("activity is finishing");
            return;
        }
        StandInAds.showDialog(activity, "Rewarded video ad", mediationAdInteractionCallback, () -> {
            mediationAdInteractionCallback.onRewarded();
            mediationAdInteractionCallback.onAdClosed();
        });
    }
}
