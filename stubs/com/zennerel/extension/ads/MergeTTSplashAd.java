// Stand-in for the ad network's splash ad (AdPlatform.CSJ): loads at once for any ad unit id and
// shows a plain Dialog with a TextView; a tap is a click, dismissing the Dialog closes the ad.
package com.zennerel.extension.ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.zennerel.extension.ads.mediation.MediationSplashAd;

public class MergeTTSplashAd extends MediationSplashAd {
    @Override
    public void loadAd(Activity activity, Bundle params) {
        if (TextUtils.isEmpty(params.getString("adUnitId"))) {
            mediationAdLoadCallback.onAdFailedToLoad(-1, "adUnitId is empty");
            return;
        }
        mediationAdLoadCallback.onAdLoaded(this);
    }

    @Override
    public void showAd(Activity activity, Bundle params) {
        TextView view = new TextView(activity);
        view.setText("Splash ad");
        view.setOnClickListener(v -> mediationAdInteractionCallback.onAdClicked());
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> mediationAdInteractionCallback.onAdClosed());
        dialog.show();
        mediationAdInteractionCallback.onAdOpened();
    }
}
