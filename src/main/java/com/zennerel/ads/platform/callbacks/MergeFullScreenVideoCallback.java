/*
 * onError is kept separate from onAdFailedToLoad, and both carry a code and message; the other
 * three events carry no arguments.
 */
package com.zennerel.ads.platform.callbacks;

/**
 * 全屏视频广告回调
 */
public interface MergeFullScreenVideoCallback {
    void onAdFailedToLoad(int code, String message);

    void onError(int code, String message);

    void onAdOpened();

    void onAdClicked();

    void onAdClosed();
}
