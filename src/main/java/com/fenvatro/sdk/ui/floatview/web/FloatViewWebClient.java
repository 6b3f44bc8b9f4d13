/*
 * Ties page loading to the SDK loading dialog: a dialog reading "正在加载..." opens when a page starts
 * and is dismissed when it finishes, each time after the base client has handled the event.
 */
package com.fenvatro.sdk.ui.floatview.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.fenvatro.sdk.manager.UiManager;
import com.zennerel.extension.common.ui.widget.webview.BaseWebViewClient;

public class FloatViewWebClient extends BaseWebViewClient {
    public FloatViewWebClient(Activity activity) {
        super(activity);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        UiManager.getInstance().showLoadingDialog(mActivity, "正在加载...");
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        UiManager.getInstance().dismissLoadingDialog();

    }
}
