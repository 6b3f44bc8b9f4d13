/*
 * Full-screen dialog for the red packet customer service page, built like CustomerServiceDialog
 * but from the faw_dialog_customer_service_red_packet layout. initView wraps the layout's WebView
 * in a CustomerServiceWebView that initData loads with the type services2. The close image clears
 * the web cache and dismisses the CustomerServiceOnlineRedPacket UI through UiManager, each
 * dismiss brings the float view back, and the public onActivity methods pass the host Activity's
 * lifecycle and results to the web view once it exists.
 */
package com.fenvatro.sdk.ui.customerService.redPacket;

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
public class RedPacketCustomerServiceDialog extends BaseDialog {

    private ImageView closeImg;
    /**
     * Null until initView builds it; the forwarding methods below skip their call while it is
     * null.
     */
    private CustomerServiceWebView mWebView;

    public RedPacketCustomerServiceDialog(Activity activity) {
        super(activity, DialogType.FullScreen);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_customer_service_red_packet");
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
        // Relies on initView having set mWebView, as nothing here checks it for null.
        mWebView.show("services2");
    }

    @Override
    public void dismiss() {
        super.dismiss();

        FloatViewManager.getInstance().showFloat(true);
    }

    @Override
    public void onClick(View view) {
        if (closeImg != null && view.getId() == closeImg.getId()) {
            //清理缓存
            mWebView.clearWebCache();
            // Dismissal goes through UiManager with this dialog's own operation code rather than
            // calling dismiss directly.
            UiManager.getInstance().dismissUi(mActivity, UiOperationCode.CustomerServiceOnlineRedPacket);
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

    /**
     * Logs the codes and intent, then forwards them unchanged to the web view if it exists.
     */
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
