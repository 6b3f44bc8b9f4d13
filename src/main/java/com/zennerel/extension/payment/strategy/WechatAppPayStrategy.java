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
 * 微信App支付策略 (IPayNow)
 * The app sibling of WechatH5PayStrategy: pays an IPayNowWeChatApp order with the order's payData
 * through the IPayNow plugin. Other WeChat channels are left to the H5 and Tengtren strategies.
 */
public class WechatAppPayStrategy extends AbstractStrategy implements PayStrategy, ReceivePayResult {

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
            Logger.log("WechatAppPayStrategy callback is null!");
            return;
        }
        setPayStrategyCallback(callback);

        if (mIPayNowPlugin == null) {
            onPayFailure(769, "WechatAppPayStrategy#未正常初始化");
            return;
        }

        if (orderInfo == null) {
            onPayFailure(769, "WechatAppPayStrategy#订单信息为空");
            return;
        }

        String payData = orderInfo.getPayData();
        Logger.log("WechatAppPayStrategy 开始支付, payData = " + payData);
        // The plugin is shared with IPayNowAlipayAppStrategy, so the receiver is set on every pay.
        mIPayNowPlugin.setCustomLoading(mIPayNowLoading).setCallResultReceiver(this).pay(payData);
    }

    @Override
    public boolean selected(OrderInfo orderInfo) {
        if (orderInfo == null || orderInfo.getPayChannel() == null) {
            return false;
        }
        return TextUtils.equals(orderInfo.getPayChannel().getValue(), PayChannel.IPayNowWeChatApp.getValue());
    }

    @Override
    public void onActivityResult(String tag, int req, int result, Intent data) {
        // ignore, do nothing here.
    }

    @Override
    public void onDestroy() {
        if (mIPayNowPlugin != null) {
            mIPayNowPlugin.onActivityDestroy();
        }
    }

    @Override
    public void onIpaynowTransResult(ResponseParams response) {
        String respCode = response.respCode;
        String errCode = response.errorCode;
        String errMsg = response.respMsg;

        // Same mapping as IPayNowAlipayAppStrategy.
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
                onPayFailure(771, "respCode=" + respCode + "\n" + "respMsg=" + errMsg);
                break;
        }
    }

    @Override
    public void onPluginError(Throwable tr) {
        Logger.log(tr.toString());
    }
}
