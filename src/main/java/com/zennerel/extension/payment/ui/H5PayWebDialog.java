/*
 * Full-screen web dialog that POSTs the order's price to its pay URL and lets the page report back
 * through a JavaScript bridge named qiqu_pay. The page calls setPayFlag to store a status string,
 * and exitPay to store one and close the dialog; the close button also closes it. setOrderInfo
 * must be called before initData, which reads the order. The bridge reaches the dialog through a
 * weak reference, so calls that arrive after the dialog has been collected are ignored.
 */
package com.zennerel.extension.payment.ui;

import android.app.Activity;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.zennerel.extension.common.models.DialogType;
import com.zennerel.extension.common.ui.base.BaseWebViewDialog;
import com.zennerel.extension.payment.models.OrderInfo;

import java.lang.ref.WeakReference;

@Deprecated
public class H5PayWebDialog extends BaseWebViewDialog {
    private OrderInfo orderInfo;

    /**
     * Raw status string set by the page; null until the page sends one.
     */
    private String payStatusCode;

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public H5PayWebDialog(Activity activity) {
        super(activity, DialogType.FullScreen);
    }

    @Override
    protected BaseJSBridge getJSBridge() {
        H5PayBridge bridge = new H5PayBridge("qiqu_pay");
        // Without setHostRef, both bridge methods return early and do nothing.
        bridge.setHostRef(this);
        return bridge;
    }

    @Override
    protected int getTitleBarLayoutId() {
        return loadLayout("hg6kw_layout_common_dialog_title_bar");
    }

    @Override
    protected void initWidget() {
        initBackButton();
        initCloseButton();
    }

    @Override
    protected void onPageStarted() {

    }

    @Override
    protected void onPageFinished() {

    }

    @Override
    protected void initData() {
        super.initData();
        loadPayPage();
    }

    private void loadPayPage() {
        String payUrl = orderInfo.getPayUrl();
        // Form-style body: for example, a price of 600 gives "&money=600", sent as bytes in the
        // platform default charset.
        String postData = "&money=" + orderInfo.getPrice();
        mWebView.postUrl(payUrl, postData.getBytes());
    }

    @Override
    protected int getTitleBarPosition() {
        return TITLE_BAR_POSITION_TOP;
    }

    @Override
    protected void onPageExit() {
        int payStatusCodeInt;
        try {
            // A null or non-numeric status such as "ok" falls back to -1 instead of throwing.
            payStatusCodeInt = Integer.parseInt(payStatusCode);
        } catch (Exception e) {
            e.printStackTrace();
            payStatusCodeInt = -1;
        }
        dismiss();
    }

    public void setPayStatusCode(String payStatusCode) {
        this.payStatusCode = payStatusCode;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the close button exits through onPageExit; every other click is left to the base
        // handler.
        if (v == mCloseImageView) {
            onPageExit();
        }
    }

    private static class H5PayBridge extends BaseJSBridge {
        private WeakReference<H5PayWebDialog> hostRef;

        public H5PayBridge(String name) {
            super(name);
        }

        public void setHostRef(H5PayWebDialog host) {
            this.hostRef = new WeakReference<>(host);
        }

        /**
         * Called from page JavaScript on a WebView background thread, not the main thread; it only
         * stores the code.
         */
        @JavascriptInterface
        public void setPayFlag(String data) {
            if (hostRef == null) {
                return;
            }
            H5PayWebDialog webDialog = hostRef.get();
            if (webDialog == null) {
                return;
            }
            webDialog.setPayStatusCode(data);
        }

        @JavascriptInterface
        public void exitPay(String data) {
            if (hostRef == null) {
                return;
            }
            H5PayWebDialog webDialog = hostRef.get();
            if (webDialog == null) {
                return;
            }
            webDialog.setPayStatusCode(data);
            // The code is stored before exiting, so onPageExit parses the value the page has just
            // sent.
            webDialog.onPageExit();
        }
    }
}
