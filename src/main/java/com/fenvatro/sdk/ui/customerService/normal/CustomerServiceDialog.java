/*
 * Full-screen dialog that hosts the customer service page. initView finds the close image and the
 * WebView in the faw_dialog_customer_service layout and wraps the WebView in a
 * CustomerServiceWebView, which initData then loads with the type services2. Closing through the
 * image clears the web cache and asks UiManager to dismiss the CustomerServiceOnline UI, and each
 * call to dismiss shows the float view again. The public onActivity methods forward the host
 * Activity's lifecycle and results to the web view and do nothing until initView has created it.
 */
package com.fenvatro.sdk.ui.customerService.normal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.fenvatro.sdk.manager.FloatViewManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.ui.customerService.CustomerServiceWebView;
import com.fenvatro.sdk.utils.Logger;
import com.zennerel.extension.common.models.DialogType;
import com.zennerel.extension.common.ui.base.dialog.BaseDialog;

/**
 * Description : 客服Dialog
 */
public class CustomerServiceDialog extends BaseDialog {

    private ImageView closeImg;
    /**
     * Set only in initView; it stays null if that method throws before reaching the wrapper, which
     * is why the lifecycle forwards check it.
     */
    private CustomerServiceWebView mWebView;

    public CustomerServiceDialog(Activity activity) {
        super(activity, DialogType.FullScreen);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_customer_service");
    }

    @Override
    protected void initView() {
        try {
            closeImg = rootView.findViewById(loadId("faw_close_img"));
            WebView webView = rootView.findViewById(loadId("faw_web"));

            // 客服界面
            mWebView = new CustomerServiceWebView(mActivity, webView);

            closeImg.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        // Uses mWebView without a null check, so it depends on initView having created it.
        mWebView.show("services2");
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Runs after super.dismiss, so the float reappears only once the dialog has been
        // dismissed.
        FloatViewManager.getInstance().showFloat(true);
    }

    @Override
    public void onClick(View view) {
        // The null check covers an initView that threw before closeImg was assigned.
        if (closeImg != null && view.getId() == closeImg.getId()) {
            //清理缓存
            mWebView.clearWebCache();
            UiManager.getInstance().dismissUi(mActivity, UiOperationCode.CustomerServiceOnline);
        }
    }

    // **************************** 接口 ****************************

    public void onActivityResume() {
        Logger.log("Customer Service --> onActivityResume");
        try {
            if (mWebView != null) {
                mWebView.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityPause() {
        Logger.log("Customer Service --> onActivityPause");
        try {
            if (mWebView != null) {
                mWebView.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityDestroy() {
        Logger.log("Customer Service --> onActivityDestroy");
        try {
            if (mWebView != null) {
                mWebView.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log("Customer Service --> onActivityResult , " + requestCode + " , " + resultCode + " , " + data);
        try {
            if (mWebView != null) {
                mWebView.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
