/*
 * Runs a WeChat H5 payment by showing an AppPayLauncherWebDialog that is handed the order and the
 * caller's callback. selected claims WeChat-channel orders that carry a non-empty referrer.
 * onActivityResult turns a result for request code 770 into a failure report.
 */
package com.zennerel.extension.payment.strategy;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zennerel.extension.payment.callback.PayStrategyCallback;
import com.zennerel.extension.payment.models.OrderInfo;
import com.zennerel.extension.payment.ui.AppPayLauncherWebDialog;
import com.zennerel.extension.payment.utils.Logger;

/**
 * 微信H5支付策略
 */
public class WechatH5PayStrategy extends AbstractStrategy implements PayStrategy {

    @Override
    public void init(Activity activity) {

    }

    @Override
    public void pay(Activity activity, OrderInfo orderInfo, PayStrategyCallback callback) {
        if (callback == null) {
            Logger.log("WechatH5PayStrategy callback 为空!");
            return;
        }
        setPayStrategyCallback(callback);
        // WechatH5PayUI
        AppPayLauncherWebDialog payLauncherWebDialog = new AppPayLauncherWebDialog(activity);
        payLauncherWebDialog.setOrderInfo(orderInfo);
        // The dialog is given the same callback that was stored just above.
        payLauncherWebDialog.setPayStrategyCallback(callback);
        payLauncherWebDialog.show();
    }

    @Override
    public boolean selected(OrderInfo orderInfo) {
        if (orderInfo == null || orderInfo.getPayChannel() == null) {
            return false;
        }
        String referrer = orderInfo.getReferrer();
        // An order on a WeChat channel with no referrer is not claimed by this strategy.
        return orderInfo.getPayChannel().isWechatChannel() && !TextUtils.isEmpty(referrer);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(String tag, int req, int result, Intent data) {
        // Only request code 770 is handled, and the result code and data are not read. An empty
        // tag reports failure 769, and a non-empty one reports 771.
        if (req != 770) {
            // ignore
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            Logger.log("WechatH5PayStrategy#onActivityResult ===> 支付失败");
            onPayFailure(769, "支付失败");
        } else {
            Logger.log("WechatH5PayStrategy#onActivityResult ===> 支付结果未知");
            onPayFailure(771, "支付结果未知");
        }
    }

}
