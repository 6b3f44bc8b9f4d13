/*
 * Shows one bundled HTML treaty page in a WebView with a close button, and lets its owner pass the
 * Activity's pause, resume and destroy on to that WebView.
 */
package com.zennerel.extension.treaty.ui;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.zennerel.extension.common.ui.base.dialog.BaseDialog;
import com.zennerel.extension.treaty.models.TreatyType;

/**
 * 协议弹窗: shows one treaty document in a WebView.
 */
public class TreatyDialog extends BaseDialog {

    private final TreatyType mTreatyType;

    private WebView mWebView;
    private ImageView closeImg;

    public TreatyDialog(Activity activity, TreatyType treatyType) {
        super(activity);
        this.mTreatyType = treatyType;
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("treaty_dialog");
    }

    @Override
    protected void initView() {
        try {
            // Failures in the view lookup are only printed; if the WebView is not found, loadUrl
            // in initData then throws, and that is caught too.
            mWebView = rootView.findViewById(loadId("treaty_web"));
            closeImg = rootView.findViewById(loadId("treaty_close_img"));
            closeImg.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            // For USER_PRIVACY this loads user_privacy.html from the treaty folder of the app's
            // assets.
            mWebView.loadUrl("file:///android_asset/treaty/" + mTreatyType.getFileName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (closeImg != null && v.getId() == closeImg.getId()) {
            dismiss();
        }
    }

    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    /**
     * Dismisses the dialog first, then destroys the WebView and nulls it, so later onResume,
     * onPause or onDestroy calls leave it alone.
     */
    public void onDestroy() {
        if (isShowing()) {
            dismiss();
        }
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }
}
