/*
 * Gives WebViewClient subclasses the host Activity; nothing is overridden, so platform defaults
 * apply.
 */
package com.zennerel.extension.common.ui.widget.webview;

import android.app.Activity;
import android.webkit.WebViewClient;

/**
 * 基础 WebViewClient：页面在当前 WebView 内加载
 */
public class BaseWebViewClient extends WebViewClient {

    protected Activity mActivity;

    public BaseWebViewClient(Activity activity) {
        this.mActivity = activity;
    }
}
