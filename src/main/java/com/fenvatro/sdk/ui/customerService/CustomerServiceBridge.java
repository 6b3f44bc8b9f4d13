/*
 * Binds the customer service page's JavaScript to the host Activity, adding nothing beyond the
 * BaseJavaScriptBridge constructor.
 */
package com.fenvatro.sdk.ui.customerService;

import android.app.Activity;

import com.zennerel.extension.common.ui.widget.webview.BaseJavaScriptBridge;

public class CustomerServiceBridge extends BaseJavaScriptBridge {

    public CustomerServiceBridge(Activity activity) {
        super(activity);
    }
}
