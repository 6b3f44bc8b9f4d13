/*
 * Reports load failure, open, click and close; GameActivity records each one as "splash " plus the
 * method name.
 */
package com.zennerel.ads.platform.callbacks;

/**
 * 开屏广告回调
 */
public interface MergeSplashAdCallback {
    void onAdFailedToLoad(int code, String message);

    void onAdOpened();

    void onAdClicked();

    void onAdClosed();
}
