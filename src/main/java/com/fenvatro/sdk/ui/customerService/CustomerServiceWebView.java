/*
 * Sets up a WebView for customer service and builds the address it loads. The constructor sets the
 * scroll bar style and user agent, registers CustomerServiceBridge under the JavaScript name
 * qiqu_float and installs CustomerServiceWebClient, so pages get the bridge and the loading
 * dialog. show chooses between a fixed address for users who are not logged in and a redirect
 * address plus a query string built from the current account, device and role data.
 */
package com.fenvatro.sdk.ui.customerService;

import android.app.Activity;
import android.webkit.WebView;

import com.fenvatro.sdk.manager.ChannelConfigs;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.models.account.UserAccount;
import com.fenvatro.sdk.models.extraData.FawUserExtraData;
import com.fenvatro.sdk.utils.Logger;
import com.zennerel.extension.common.ui.widget.webview.BaseWebView;
import com.zennerel.extension.common.utils.CommonFunctionUtils;
import com.zennerel.extension.common.utils.DeviceUtils;

public class CustomerServiceWebView extends BaseWebView {

    public CustomerServiceWebView(Activity activity, WebView webView) {
        super(activity, webView);

        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        setUserAgentString("5aw");
        addJavascriptInterface(new CustomerServiceBridge(activity), "qiqu_float");
        setWebViewClient(new CustomerServiceWebClient(activity));
    }

    @Override
    public void show(String data) {
        Logger.log("show --> data : " + data);
        try {
            // The login check and the later account read are separate calls to ChannelManager;
            // each field below falls back to an empty string if the second read returns null.
            if (ChannelManager.getInstance().getCurrentLoginAccount() == null) {
                // 未登录
                String url = "https://customer-service.example/client?k=YOUR_SERVICE_KEY&wp=1&robotShuntSwitch=1&robotId=YOUR_ROBOT_ID&shuntId=0";
                showWebView(url);
            } else {
                // 已登录
                String uid;
                String username;
                String sid;
                String params;
                UserAccount userAccount = ChannelManager.getInstance().getCurrentLoginAccount();
                if (userAccount != null) {
                    uid = userAccount.getUid();
                } else {
                    uid = "";
                }
                if (userAccount == null) {
                    username = "";
                } else {
                    username = userAccount.getUserName();
                }
                if (userAccount == null) {
                    sid = "";
                } else {
                    sid = userAccount.getSid();
                }
                // The sign is computed from data, username and sid, and is sent as the sign
                // parameter.
                String sign = CommonFunctionUtils.getSignFloat(data, username, sid);

                // 客服参数
                params = String.format("&username=%s&sid=%s&appid=%s&deviceId=%s&sign=%s&uBtn=1&uid=%s&enterpriseId=%s",
                        username, sid, ChannelManager.getInstance().getConfigInfo().getAppId(), DeviceUtils.getDeviceId(mActivity),
                        sign, uid, ChannelConfigs.getEnterpriseId(mActivity));

                // 角色信息
                FawUserExtraData extraData = ChannelManager.getInstance().getCurrentUserExtraData();
                // Role fields are appended only when role data exists, and roleVip carries the
                // recharge level; with no role data the params end at enterpriseId.
                if (extraData != null) {
                    params += String.format("&serverId=%s&roleId=%s&roleName=%s&roleVip=%s&roleLevel=%s",
                            extraData.getServerId(), extraData.getRoleId(), extraData.getRoleName(), extraData.getRechargeLevel(),
                            extraData.getRoleLevel());
                }

                // 跳转地址
                String url = String.format("https://sdk.example/sdk_turn_url.php?type=%s", data);

                // 显示
                showWebView(url, params);
            }
        } catch (Exception e) {
            // Any failure while building the params is printed and swallowed, so no page is shown
            // for that call.
            e.printStackTrace();
        }
    }
}
