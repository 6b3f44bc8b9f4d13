/*
 * WebView dialog template built on BaseDialog. initView finds the WebView and inflates the
 * subclass's title bar into the top or right stub when one is given. It then calls initWidget, the
 * first point where initBackButton and initCloseButton can find their buttons. initData turns on
 * JavaScript and DOM storage, registers the subclass's JS bridge and forwards page start and
 * finish to the subclass hooks.
 */
package com.zennerel.extension.common.ui.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.zennerel.extension.common.models.DialogType;
import com.zennerel.extension.common.ui.base.dialog.BaseDialog;

/**
 * 基础 WebView Dialog
 * Layout (default common_base_webview): a WebView "webview" and the ViewStubs
 * "viewStub_top_title_bar" / "viewStub_right_title_bar" into which the title bar layout of
 * getTitleBarLayoutId() is inflated (position 1 = top, otherwise right; 0 = no title bar).
 * The title bar may hold "common_back_img" and "common_close_img".
 */
public abstract class BaseWebViewDialog extends BaseDialog {

    /**
     * 标题栏位置：顶部
     */
    protected static final int TITLE_BAR_POSITION_TOP = 1;

    protected WebView mWebView;

    protected ImageView mCloseImageView;

    private ImageView mBackImageView;

    private View mTitleBar;

    public BaseWebViewDialog(Activity activity) {
        super(activity);
    }

    public BaseWebViewDialog(Activity activity, DialogType dialogType) {
        super(activity, dialogType);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("common_base_webview");
    }

    @Override
    protected void initView() {
        mWebView = rootView.findViewById(loadId("webview"));
        int titleBarLayoutId = getTitleBarLayoutId();
        // 0 means no title bar. Any position other than TITLE_BAR_POSITION_TOP picks the right
        // stub, so position 2 inflates into viewStub_right_title_bar.
        if (titleBarLayoutId != 0) {
            String stubName = getTitleBarPosition() == TITLE_BAR_POSITION_TOP ? "viewStub_top_title_bar" : "viewStub_right_title_bar";
            ViewStub viewStub = rootView.findViewById(loadId(stubName));
            // A missing stub leaves mTitleBar null; both button initializers then do nothing.
            if (viewStub != null) {
                viewStub.setLayoutResource(titleBarLayoutId);
                mTitleBar = viewStub.inflate();
            }
        }
        initWidget();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void initData() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        BaseJSBridge bridge = getJSBridge();
        // A null bridge means no interface is registered; otherwise page scripts reach it under
        // the name given at construction.
        if (bridge != null) {
            mWebView.addJavascriptInterface(bridge, bridge.name);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The subclass hook runs after WebViewClient's own handling of the event.
                BaseWebViewDialog.this.onPageStarted();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                BaseWebViewDialog.this.onPageFinished();
            }
        });
    }

    /**
     * 返回按钮：网页可后退则后退，否则退出页面
     */
    @Override
    public void onClick(View v) {
        // Clicks on the close button also arrive here but are left to subclass overrides; only the
        // back button is handled.
        if (mBackImageView != null && v == mBackImageView) {
            // Walks back the WebView history first; onPageExit runs only when there is no page to
            // return to.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                onPageExit();
            }
        }
    }

    protected void initBackButton() {
        if (mTitleBar != null) {
            // The button is wired only if the subclass calls this after the title bar is inflated;
            // otherwise mBackImageView stays null and onClick ignores every click.
            mBackImageView = mTitleBar.findViewById(loadId("common_back_img"));
            if (mBackImageView != null) {
                mBackImageView.setVisibility(View.VISIBLE);
                mBackImageView.setOnClickListener(this);
            }
        }
    }

    protected void initCloseButton() {
        if (mTitleBar != null) {
            mCloseImageView = mTitleBar.findViewById(loadId("common_close_img"));
            if (mCloseImageView != null) {
                mCloseImageView.setVisibility(View.VISIBLE);
                mCloseImageView.setOnClickListener(this);
            }
        }
    }

    protected void loadUrl(String url) {
        // mWebView is set in initView, so calling this earlier throws a NullPointerException.
        mWebView.loadUrl(url);
    }

    protected abstract BaseJSBridge getJSBridge();

    /**
     * @return title bar layout id, 0 for none
     */
    protected abstract int getTitleBarLayoutId();

    protected abstract int getTitleBarPosition();

    protected abstract void initWidget();

    protected abstract void onPageStarted();

    protected abstract void onPageFinished();

    protected abstract void onPageExit();

    /**
     * JS 桥接对象，以构造时给出的名字注册到 WebView
     */
    public static class BaseJSBridge {

        /**
         * Read by the outer class as the JavaScript interface name when the bridge is registered.
         */
        private final String name;

        public BaseJSBridge(String name) {
            this.name = name;
        }
    }
}
