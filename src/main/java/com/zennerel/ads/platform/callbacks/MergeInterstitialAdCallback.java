/*
 * Reports a load failure with code and message, then open, click and close events with no
 * arguments.
 */
package com.zennerel.ads.platform.callbacks;

/**
 * 插屏广告回调
 */
public interface MergeInterstitialAdCallback {
    void onAdFailedToLoad(int code, String message);

    void onAdOpened();

    void onAdClicked();

    void onAdClosed();
}
