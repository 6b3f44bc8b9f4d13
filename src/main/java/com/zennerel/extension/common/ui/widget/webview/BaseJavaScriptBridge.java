/*
 * Keeps the host Activity for subclasses, whose exposed methods WebView calls on a background
 * thread.
 */
package com.zennerel.extension.common.ui.widget.webview;

import android.app.Activity;

/**
 * 基础 JS 桥接类：子类用 @JavascriptInterface 声明网页可调用的方法
 */
public class BaseJavaScriptBridge {

    protected Activity mActivity;

    public BaseJavaScriptBridge(Activity activity) {
        this.mActivity = activity;
    }
}
