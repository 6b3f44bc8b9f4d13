// Stand-in for the ad network's banner ad (AdPlatform.CSJ): loads at once for any ad unit id into a
// plain FrameLayout (a TextView and a close mark); showing it in a container opens the ad, a tap
// on the text is a click, the close mark removes it and closes the ad.
package com.zennerel.extension.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zennerel.extension.ads.mediation.MediationBannerAd;

public class MergeTTBannerAd extends MediationBannerAd {
    private FrameLayout bannerView;

    @Override
    public void loadAd(Activity activity, Bundle params) {
        if (!StandInAds.hasAdUnit(params, mediationAdLoadCallback)) {
            return;
        }
        bannerView = new FrameLayout(activity);
        bannerView.addView(StandInAds.adText(activity, "Banner ad", () -> mediationAdInteractionCallback.onAdClicked()));
        TextView close = new TextView(activity);
        close.setText("×");
        close.setOnClickListener(v -> {
            destroy(activity);
            mediationAdInteractionCallback.onAdClosed();
        });
        bannerView.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END));
        StandInAds.openOnAttach(bannerView, () -> mediationAdInteractionCallback.onAdOpened());
        mediationAdLoadCallback.onAdLoaded(this);
    }

    @Override
    public View getBannerView() {
        return bannerView;
    }

    @Override
    public void destroy(Activity activity) {
        if (bannerView.getParent() != null) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
    }
}
