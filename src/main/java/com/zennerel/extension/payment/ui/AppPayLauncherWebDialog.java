/*
 * Shows a hidden, transparent web view that opens an order's pay URL and passes the payment app's
 * scheme on to that app. initData picks how the page loads from the order's pay channel. Alipay
 * channels load the URL directly. Other channels send the order's referrer, either as a Referer
 * header or, on Android 4.4.3 and 4.4.4, as the base URL of a script redirect. The WebViewClient
 * keeps http and https links inside the view. For IPayNow Alipay H5 or WeChat channels it starts
 * any other scheme as an ACTION_VIEW activity and then closes the dialog. setOrderInfo must be
 * called before initData runs, and setPayStrategyCallback before a hand-off can fail.
 */
package com.zennerel.extension.payment.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennerel.extension.common.ui.base.BaseWebViewDialog;
import com.zennerel.extension.payment.callback.PayStrategyCallback;
import com.zennerel.extension.payment.models.OrderInfo;
import com.zennerel.extension.payment.models.PayChannel;
import com.zennerel.extension.payment.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * APP支付拉起支付页
 */
public class AppPayLauncherWebDialog extends BaseWebViewDialog {
    /**
     * Order being paid; its pay channel decides both how the page loads and which URLs are handed
     * to another app, and its pay URL and referrer are what get loaded.
     */
    private OrderInfo orderInfo;

    /**
     * The paying strategy's callback; told of a payment app that cannot be started.
     */
    private PayStrategyCallback payStrategyCallback;

    public AppPayLauncherWebDialog(Activity activity) {
        super(activity);
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setPayStrategyCallback(PayStrategyCallback payStrategyCallback) {
        this.payStrategyCallback = payStrategyCallback;
    }

    /**
     * Fails the payment when no app takes the payment app's scheme.
     */
    private void onPayAppNotStarted() {
        // The callback is used without a null check, so setPayStrategyCallback must have been
        // called before any hand-off fails, or this throws from inside the catch blocks that call
        // it.
        payStrategyCallback.onFailure(769, "支付应用唤起失败");
    }

    @Override
    protected int getTitleBarLayoutId() {
        return 0;
    }

    @Override
    protected int getTitleBarPosition() {
        return TITLE_BAR_POSITION_TOP;
    }

    @Override
    protected BaseJSBridge getJSBridge() {
        // The bridge declares nothing beyond its constructor and carries only the name
        // app_launcher.
        return new AppPayLauncherBridge("app_launcher");
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("dialog_app_pay_launcher_webview");
    }

    @Override
    protected void initWidget() {

    }

    @Override
    protected void onPageStarted() {

    }

    @Override
    protected void onPageFinished() {
        // Finishing any page closes the dialog at once, the same as a scheme hand-off, so the
        // dialog lasts only until one of the two happens.
        onPageExit();
    }

    @Override
    protected void onPageExit() {
        dismiss();
    }

    @Override
    protected void initData() {
        super.initData();
        // Kept invisible and transparent so the user sees the app that gets opened rather than the
        // pay page itself.
        mWebView.setVisibility(View.INVISIBLE);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        // The background may be null, so alpha is zeroed only when a drawable exists.
        if (mWebView.getBackground() != null) {
            mWebView.getBackground().setAlpha(0);
        }
        // This client is set after super.initData(), so it is the one in effect for the loads at
        // the end of this method.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loadUrl keeps the WebView from handling the same http or
                // https link a second time.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    return true;
                }
                // Non-web schemes are acted on only for these two channels; on any other channel
                // the final return true drops the URL and nothing loads.
                if (TextUtils.equals(orderInfo.getPayChannel().getValue(), PayChannel.IPayNowAlipayH5.getValue())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        // Request code 771 marks the IPayNow Alipay hand-off; a missing handler
                        // app fails the payment, and the dialog still closes.
                        mActivity.startActivityForResult(intent, 771);
                    } catch (Exception e) {
                        e.printStackTrace();
                        onPayAppNotStarted();
                    }
                    onPageExit();
                } else if (orderInfo.getPayChannel().isWechatChannel()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        // Request code 770 marks the WeChat hand-off; failure to resolve the
                        // intent fails the payment, and the dialog still closes.
                        mActivity.startActivityForResult(intent, 770);
                    } catch (Exception e) {
                        e.printStackTrace();
                        onPayAppNotStarted();
                    }
                    onPageExit();
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Logger.log("onPageStarted url : " + url);
                if (!orderInfo.getPayChannel().isWechatChannel()) {
                    super.onPageStarted(view, url, favicon);
                    return;
                }

                if (url.startsWith("weixin://")) {
                    //加载的url是微信唤起支付的scheme
                    Logger.log("url::" + url);
                    // 调用第三方应用
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        // Uses the same request code, 770, as the WeChat branch of
                        // shouldOverrideUrlLoading, so both paths report back to the activity
                        // alike.
                        mActivity.startActivityForResult(intent, 770);
                    } catch (Exception e) {
                        e.printStackTrace();
                        onPayAppNotStarted();
                    }
                    onPageExit();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();//遇到证书错误时停止加载
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // GONE rather than INVISIBLE, so the failed view also gives up its layout space;
                // only errors reported through this four-argument callback hide it.
                mWebView.setVisibility(View.GONE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        // Alipay channels load through the base class's loadUrl with no extra headers; every other
        // channel carries the order's referrer.
        if (orderInfo.getPayChannel().isAlipayChannel()) {
            loadUrl(orderInfo.getPayUrl());
        } else if (!TextUtils.equals("4.4.3", Build.VERSION.RELEASE) && !TextUtils.equals("4.4.4", Build.VERSION.RELEASE)) {
            Map<String, String> headers = new HashMap<>();
            headers.put("Referer", orderInfo.getReferrer());
            mWebView.loadUrl(orderInfo.getPayUrl(), headers);
        } else {
            mWebView.loadDataWithBaseURL(orderInfo.getReferrer(), String.format("<script>window.location.href=\"%s\";</script>", orderInfo.getPayUrl()), "text/html", "utf-8", null);
        }
    }

    /**
     * Declares no methods of its own beyond the constructor that passes the name on.
     */
    private static class AppPayLauncherBridge extends BaseJSBridge {
        public AppPayLauncherBridge(String name) {
            super(name);
        }
    }
}
