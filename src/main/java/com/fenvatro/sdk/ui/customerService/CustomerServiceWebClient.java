/*
 * Web client for the customer service page that shows a loading dialog while a page loads and
 * dismisses it once loading finishes, on top of the base client's handling.
 */
package com.fenvatro.sdk.ui.customerService;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.fenvatro.sdk.manager.UiManager;
import com.zennerel.extension.common.ui.widget.webview.BaseWebViewClient;

public class CustomerServiceWebClient extends BaseWebViewClient {

    public CustomerServiceWebClient(Activity activity) {
        super(activity);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // super runs first, so the base client's handling comes before the loading dialog appears.
        super.onPageStarted(view, url, favicon);

        UiManager.getInstance().showLoadingDialog(mActivity, "正在加载...");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        UiManager.getInstance().dismissLoadingDialog();
    }
}
