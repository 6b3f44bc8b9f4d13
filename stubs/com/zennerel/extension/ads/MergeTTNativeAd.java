// Stand-in for the ad network's native ad (AdPlatform.CSJ): loads at once for any ad unit id into a
// plain TextView; showing it in a container opens the ad, a tap is a click.
package com.zennerel.extension.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennerel.extension.ads.mediation.MediationNativeAd;

public class MergeTTNativeAd extends MediationNativeAd {
    private TextView nativeAdView;

    @Override
    public void loadAd(Activity activity, Bundle params) {
        if (!StandInAds.hasAdUnit(params, mediationAdLoadCallback)) {
            return;
        }
        nativeAdView = StandInAds.adText(activity, "Native ad", () -> mediationAdInteractionCallback.onAdClicked());
        StandInAds.openOnAttach(nativeAdView, () -> mediationAdInteractionCallback.onAdOpened());
        mediationAdLoadCallback.onAdLoaded(this);
    }

    @Override
    public View getNativeAdView() {
        return nativeAdView;
    }

    @Override
    public void destroy(Activity activity) {
        if (nativeAdView.getParent() != null) {
            ((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);
        }
    }
}
