package com.zennerel.extension.payment.strategy;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zennerel.extension.payment.callback.PayStrategyCallback;
import com.zennerel.extension.payment.models.OrderInfo;
import com.zennerel.extension.payment.models.PayChannel;
import com.zennerel.extension.payment.ui.AppPayLauncherWebDialog;
import com.zennerel.extension.payment.utils.Logger;

/**
 * IPayNow - 支付宝H5支付策略
 * The launcher dialog loads the pay URL and hands the Alipay scheme URL to the wallet with request
 * code 771; the wallet's return never proves payment, so the result is asked from the server.
 */
public class IPayNowAlipayH5Strategy extends AbstractStrategy implements PayStrategy {

    @Override
    public void init(Activity activity) {

    }

    @Override
    public void pay(Activity activity, OrderInfo orderInfo, PayStrategyCallback callback) {
        if (callback == null) {
            Logger.log("IPayNowAlipayH5Strategy callback 为空!");
            return;
        }
        setPayStrategyCallback(callback);
        AppPayLauncherWebDialog payLauncherWebDialog = new AppPayLauncherWebDialog(activity);
        payLauncherWebDialog.setOrderInfo(orderInfo);
        payLauncherWebDialog.show();
    }

    @Override
    public boolean selected(OrderInfo orderInfo) {
        if (orderInfo == null || orderInfo.getPayChannel() == null) {
            return false;
        }
        return TextUtils.equals(orderInfo.getPayChannel().getValue(), PayChannel.IPayNowAlipayH5.getValue());
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(String tag, int req, int result, Intent data) {
        // Only request code 771 (started by the launcher dialog for this channel) belongs here.
        if (req != 771) {
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            Logger.log("IPayNowAlipayH5Strategy#onActivityResult ===> 支付失败");
            onPayFailure(769, "支付失败");
        } else {
            Logger.log("IPayNowAlipayH5Strategy#onActivityResult ===> 支付结果未知");
            onPayFailure(771, "支付结果未知");
        }
    }
}
