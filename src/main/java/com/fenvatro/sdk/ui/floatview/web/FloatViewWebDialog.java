/*
 * Hosts the floating-ball web page in a dialog built from the faw_dialog_float_view_web layout,
 * with back and close buttons. initView wraps the layout's WebView in a FloatViewWebView and wires
 * both buttons to onClick. initData then loads the page for the service string given at
 * construction. Closing goes through UiManager with FloatWeb, and dismiss shows the float again.
 * The onActivity methods pass the host Activity's lifecycle and results to the web view, and do
 * nothing until initView has created it.
 */
package com.fenvatro.sdk.ui.floatview.web;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.fenvatro.sdk.manager.FloatViewManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.utils.Logger;
import com.zennerel.extension.common.models.DialogType;
import com.zennerel.extension.common.ui.base.dialog.BaseDialog;

/**
 * 功能描述: 悬浮球 Web WebView Dialog
 *
 */

public class FloatViewWebDialog extends BaseDialog {
    private ImageView backImg;
    private ImageView closeImg;
    private FloatViewWebView mWebView;
    /**
     * Passed to FloatViewWebView.show, which puts it in the url's type parameter and in the
     * signature.
     */
    private String service;

    public FloatViewWebDialog(Activity activity, String service) {
        super(activity, DialogType.FloatWeb5aw);
        this.service = service;
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_float_view_web");
    }

    @Override
    protected void initView() {
        try {
            backImg = rootView.findViewById(loadId("faw_back_img"));
            closeImg = rootView.findViewById(loadId("faw_close_img"));
            WebView webView = rootView.findViewById(loadId("faw_web"));
            mWebView = new FloatViewWebView(mActivity, webView);
            backImg.setOnClickListener(this);
            closeImg.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        // Depends on mWebView having been set in initView.
        mWebView.show(service);
    }

    @Override
    public void onClick(View v) {
        // Back steps through web history first; on the first page it clears the cache and closes
        // the dialog, the same as the close button.
        if (backImg != null && v.getId() == backImg.getId()) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                mWebView.clearWebCache();
                UiManager.getInstance().dismissUi(mActivity, UiOperationCode.FloatWeb);
            }
        } else if (closeImg != null && v.getId() == closeImg.getId()) {
            mWebView.clearWebCache();
            UiManager.getInstance().dismissUi(mActivity, UiOperationCode.FloatWeb);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Every dismissal of this dialog, whichever button or caller triggers it, shows the float
        // again.
        FloatViewManager.getInstance().showFloat(true);
    }

    public void onActivityResume() {
        Logger.log("Customer Service --> onActivityResume");
        try {
            // mWebView is null before initView runs, or if initView threw while building it.
            if (mWebView != null)
                mWebView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityPause() {
        Logger.log("Customer Service --> onActivityPause");
        try {
            if (mWebView != null)
                mWebView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityDestroy() {
        Logger.log("Customer Service --> onActivityDestroy");
        try {
            if (mWebView != null)
                mWebView.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log("Customer Service --> onActivityResult , " + requestCode + " , " + resultCode + " , " + data);
        try {
            if (mWebView != null)
                mWebView.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
