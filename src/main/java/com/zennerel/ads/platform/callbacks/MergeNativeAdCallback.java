/*
 * Reports either a load failure with code and message, or success with the native ad view for the
 * host to place.
 */
package com.zennerel.ads.platform.callbacks;

import android.view.View;

/**
 * 原生广告回调，加载成功时交出原生广告视图
 */
public interface MergeNativeAdCallback {
    void onAdFailedToLoad(int code, String message);

    void onAdLoaded(View nativeAdView);
}
