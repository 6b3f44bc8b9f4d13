// Stand-in for the ad network (AdPlatform.CSJ adapter): no network SDK is called;
// initialize succeeds when an appId is given.
package com.zennerel.extension.ads;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.zennerel.extension.ads.mediation.MediationAdapter;
import com.zennerel.extension.ads.mediation.callbacks.MediationInitializationCallback;

public class MergeTTAdapter extends MediationAdapter {
    @Override
    public void initialize(Activity activity, Bundle params, MediationInitializationCallback callback) {
        if (TextUtils.isEmpty(params.getString("appId"))) {
            callback.onFailure("appId is empty");
            return;
        }
        callback.onSuccess(this);
    }
}
