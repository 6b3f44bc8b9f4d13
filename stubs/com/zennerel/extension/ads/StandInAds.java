// Shared part of the ad-network stand-ins (the MergeTT* ads, AdPlatform.CSJ), not a class of the
// network's SDK: the ad-unit check of every load, the plain TextView of every ad and the plain
// Dialog that the full-screen formats show. The in-container formats load before their interaction
// callback is set, so the actions are given as Runnables that read it when they run.
package com.zennerel.extension.ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zennerel.extension.ads.mediation.callbacks.MediationAdInteractionCallback;
import com.zennerel.extension.ads.mediation.callbacks.MediationAdLoadCallback;

final class StandInAds {

    private StandInAds() {
    }

    /** Whether params carry an ad unit id; without one the load fails through the callback. */
    static boolean hasAdUnit(Bundle params, MediationAdLoadCallback callback) {
        if (TextUtils.isEmpty(params.getString("adUnitId"))) {
            callback.onAdFailedToLoad(-1, "adUnitId is empty");
            return false;
        }
        return true;
    }

    /** A TextView with the text; a tap on it runs onClick. */
    static TextView adText(Activity activity, String text, Runnable onClick) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setOnClickListener(v -> onClick.run());
        return view;
    }

    /** Runs onOpen once the ad view is shown in a container. */
    static void openOnAttach(View view, Runnable onOpen) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                onOpen.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** Shows a Dialog with the ad's text and opens the ad; dismissing the Dialog runs onDismiss. */
    static void showDialog(Activity activity, String text, MediationAdInteractionCallback callback, Runnable onDismiss) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(adText(activity, text, callback::onAdClicked));
        dialog.setOnDismissListener(d -> onDismiss.run());
        dialog.show();
        callback.onAdOpened();
    }
}
