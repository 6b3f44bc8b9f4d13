/*
 * Wraps a layout WebView for the floating-ball pages. The constructor sets the scrollbar style and
 * the "5aw" user agent, registers a FloatViewWebBridge under the name qiqu_float, and installs the
 * loading-dialog client. show then POSTs the current account's session data to a fixed URL. The
 * service goes into the type query parameter, and the form body carries the account fields, app
 * id, device id, a signature over service, username and sid, and the enterprise id.
 */
package com.fenvatro.sdk.ui.floatview.web;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.fenvatro.sdk.manager.ChannelConfigs;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.models.account.UserAccount;
import com.fenvatro.sdk.utils.Logger;
import com.zennerel.extension.common.ui.widget.webview.BaseWebView;
import com.zennerel.extension.common.utils.CommonFunctionUtils;
import com.zennerel.extension.common.utils.DeviceUtils;

import java.nio.charset.StandardCharsets;

/**
 * 功能描述: 悬浮球 Web WebView
 *
 */

public class FloatViewWebView extends BaseWebView {

    public FloatViewWebView(Activity activity, WebView webView) {
        super(activity, webView);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        setUserAgentString("5aw");
        addJavascriptInterface(new FloatViewWebBridge(activity), "qiqu_float");
        setWebViewClient(new FloatViewWebClient(activity));
    }

    @Override
    public void show(String service) {
        UserAccount currentLoginAccount = ChannelManager.getInstance().getCurrentLoginAccount();
        // With no logged-in account, uid, username and sid become empty strings, and the page is
        // still requested with blank values.
        String uid = currentLoginAccount == null ? "" : currentLoginAccount.getUid();
        String userName = currentLoginAccount == null ? "" : currentLoginAccount.getUserName();
        String sid = currentLoginAccount == null ? "" : currentLoginAccount.getSid();
        // Values are inserted as they are, without URL encoding. For username "u1" the body begins
        // "&username=u1&sid=".
        String postParams = String.format("&username=%s&sid=%s&appid=%s&deviceId=%s&sign=%s&uBtn=1&uid=%s&enterpriseId=%s",
                userName,
                sid,
                ChannelManager.getInstance().getConfigInfo().getAppId(),
                DeviceUtils.getDeviceId(mActivity),
                CommonFunctionUtils.getSignFloat(service, userName, sid),
                uid,
                ChannelConfigs.getEnterpriseId(mActivity));
        String url = String.format("https://qd.sdk-host.example/sdk_turn_url.php?type=%s", service);
        Logger.log("Url : " + url);
        // the session id is masked in the log
        Logger.log("Params : " + (sid == null || sid.isEmpty() ? postParams : postParams.replace(sid, "***")));
        // postUrl sends the body as the POST payload, encoded as UTF-8 bytes.
        mWebView.postUrl(url, postParams.getBytes(StandardCharsets.UTF_8));
    }
}
