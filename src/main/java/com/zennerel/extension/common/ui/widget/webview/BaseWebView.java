/*
 * Wraps a WebView that is already in a layout. The constructor turns on JavaScript and DOM storage
 * and installs a chrome client for file picking; subclasses load pages through show(). A page's
 * file request waits in a single pending callback until the host passes its activity result to
 * onActivityResult, which answers the page and clears the callback. The host also relays its
 * resume, pause and destroy events to the matching methods.
 */
package com.zennerel.extension.common.ui.widget.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.nio.charset.StandardCharsets;

/**
 * 基础 WebView 封装（包装一个已加载到布局中的 WebView）
 * Pages may pick files: the chooser result comes back through onActivityResult.
 */
public abstract class BaseWebView {

    /**
     * 网页选择文件的请求码
     */
    private static final int REQUEST_CODE_FILE_CHOOSER = 10101;

    protected Activity mActivity;

    protected WebView mWebView;

    /**
     * Holds at most one pending chooser request; null when no chooser is open.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    @SuppressLint("SetJavaScriptEnabled")
    public BaseWebView(Activity activity, WebView webView) {
        this.mActivity = activity;
        this.mWebView = webView;

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // An older pending request is answered with null (cancelled) before the new one
                // replaces it, so that page is not left waiting.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;
                try {
                    mActivity.startActivityForResult(fileChooserParams.createIntent(), REQUEST_CODE_FILE_CHOOSER);
                } catch (Exception e) {
                    e.printStackTrace();
                    mFilePathCallback = null;
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * 显示页面
     */
    public abstract void show(String data);

    protected void setUserAgentString(String userAgent) {
        mWebView.getSettings().setUserAgentString(userAgent);
    }

    @SuppressLint("JavascriptInterface")
    protected void addJavascriptInterface(Object bridge, String name) {
        mWebView.addJavascriptInterface(bridge, name);
    }

    protected void setWebViewClient(WebViewClient client) {
        mWebView.setWebViewClient(client);
    }

    /**
     * GET 加载
     */
    protected void showWebView(String url) {
        mWebView.loadUrl(url);
    }

    /**
     * POST 加载，params 为表单参数串（如 "&a=1&b=2"）
     */
    protected void showWebView(String url, String params) {
        // params becomes the raw UTF-8 request body; e.g. "&a=1&b=2" is sent as those 8 bytes.
        mWebView.postUrl(url, params.getBytes(StandardCharsets.UTF_8));
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public void goBack() {
        mWebView.goBack();
    }

    public void clearWebCache() {
        // true also deletes disk-cached files, not only the in-memory cache.
        mWebView.clearCache(true);
        mWebView.clearHistory();
    }

    public void onResume() {
        mWebView.onResume();
    }

    public void onPause() {
        mWebView.onPause();
    }

    public void onDestroy() {
        mWebView.stopLoading();
        mWebView.destroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, and results with no chooser pending, are ignored, so the host can
        // forward every result here.
        if (requestCode != REQUEST_CODE_FILE_CHOOSER || mFilePathCallback == null) {
            return;
        }
        // parseResult yields null for a cancelled pick, which the page receives as a cancellation.
        mFilePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        mFilePathCallback = null;
    }
}
