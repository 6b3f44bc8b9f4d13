/*
 * Launches an Alipay app payment through the IpaynowPlugin SDK and receives the outcome
 * asynchronously through the ReceivePayResult callbacks this class implements. init prepares the
 * plugin and keeps its default loading view. pay hands the order's pay data to the plugin with
 * this object as result receiver. onIpaynowTransResult and onPluginError then turn the plugin's
 * answer into onPaySuccess or a coded onPayFailure, and onDestroy passes the activity's
 * destruction on to the plugin.
 */
package com.zennerel.extension.payment.strategy;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.plugin.view.IpaynowLoading;
import com.zennerel.extension.payment.callback.PayStrategyCallback;
import com.zennerel.extension.payment.models.OrderInfo;
import com.zennerel.extension.payment.models.PayChannel;
import com.zennerel.extension.payment.utils.Logger;

/**
 * IPayNow - 支付宝App支付策略
 */
public class IPayNowAlipayAppStrategy extends AbstractStrategy implements PayStrategy, ReceivePayResult {

    /**
     * Both are set in init; pay reports failure 769 while the plugin is null.
     */
    private IpaynowPlugin mIPayNowPlugin;
    private IpaynowLoading mIPayNowLoading;

    @Override
    public void init(Activity activity) {
        mIPayNowPlugin = IpaynowPlugin.getInstance().init(activity);
        mIPayNowPlugin.unCkeckEnvironment();
        mIPayNowLoading = mIPayNowPlugin.getDefaultLoading();
    }

    @Override
    public void pay(Activity activity, OrderInfo orderInfo, PayStrategyCallback callback) {
        if (callback == null) {
            Logger.log("IPayNowAlipayStrategy callback is null!");
            return;
        }
        setPayStrategyCallback(callback);

        if (mIPayNowPlugin == null) {
            onPayFailure(769, "IPayNowAlipayStrategy#未正常初始化");
            return;
        }

        if (orderInfo == null) {
            onPayFailure(769, "IPayNowAlipayStrategy#订单信息为空");
            return;
        }

        String payData = orderInfo.getPayData();
        Logger.log("IPayNowAlipayStrategy 开始支付, payData = " + payData);
        // Registering this object as result receiver on each call is what routes the answer to
        // onIpaynowTransResult or onPluginError.
        mIPayNowPlugin.setCustomLoading(mIPayNowLoading).setCallResultReceiver(this).pay(payData);
    }

    @Override
    public boolean selected(OrderInfo orderInfo) {
        if (orderInfo == null || orderInfo.getPayChannel() == null) {
            return false;
        }
        return TextUtils.equals(orderInfo.getPayChannel().getValue(), PayChannel.IPayNowAlipayApp.getValue());
    }

    @Override
    public void onDestroy() {
        // Skips the plugin call when onDestroy runs before init.
        if (mIPayNowPlugin != null) {
            mIPayNowPlugin.onActivityDestroy();
        }
    }

    @Override
    public void onActivityResult(String tag, int req, int result, Intent data) {
        // ignore, do nothing here.
    }

    @Override
    public void onIpaynowTransResult(ResponseParams response) {
        String respCode = response.respCode;
        String errCode = response.errorCode;
        String errMsg = response.respMsg;

        // Codes 00 to 03 each have a branch. Cancellation (02) uses 770, and 01 and 03 use 769
        // with the error code and message in the text, so 01 with E1 and timeout gives
        // "交易失败：errorCode=E1, errorMsg=timeout".
        switch (respCode) {
            case "00":
                onPaySuccess();
                break;
            case "01":
                onPayFailure(769, String.format("交易失败：errorCode=%s, errorMsg=%s", errCode, errMsg));
                break;
            case "02":
                onPayFailure(770, "交易取消");
                break;
            case "03":
                onPayFailure(769, String.format("交易未知：errorCode=%s, errorMsg=%s", errCode, errMsg));
                break;
            default:
                // Any other code reports 771 with code and message on two lines, so 99 with busy
                // gives respCode=99, a newline, then respMsg=busy.
                onPayFailure(771, "respCode=" + respCode + "\n" + "respMsg=" + errMsg);
                break;
        }
    }

    @Override
    public void onPluginError(Throwable tr) {
        // Plugin errors are logged and reported as failure 769 with the throwable's text.
        Logger.log(tr.toString());
        onPayFailure(769, tr.toString());
    }
}
