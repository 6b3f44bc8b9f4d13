/*
 * Reports either a load failure with code and message, or success with the banner view for the
 * host to place, followed later by close.
 */
package com.zennerel.ads.platform.callbacks;

import android.view.View;

/**
 * Banner 广告回调，加载成功时交出 banner 视图
 */
public interface MergeBannerAdCallback {
    void onAdFailedToLoad(int code, String message);

    void onAdLoaded(View bannerView);

    void onAdClosed();
}
