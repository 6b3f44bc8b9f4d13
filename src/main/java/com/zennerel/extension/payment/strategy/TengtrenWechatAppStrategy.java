/*
 * Launches a WeChat app payment through the Tengtren PayApi singleton, sending the order's
 * identifiers and pay data with channel WX. pay registers this instance's listener on the
 * singleton before calling toPay. The listener later maps the returned PayStatus to onPaySuccess
 * or a coded onPayFailure. selected claims orders whose channel equals
 * PayChannel.TengtranWeChatApp, and the remaining hooks do nothing.
 */
package com.zennerel.extension.payment.strategy;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zennerel.extension.payment.callback.PayStrategyCallback;
import com.zennerel.extension.payment.models.OrderInfo;
import com.zennerel.extension.payment.models.PayChannel;
import com.zennerel.extension.payment.utils.Logger;
import com.tengtren.api.PayApi;
import com.tengtren.api.dto.ReqParams;
import com.tengtren.api.dto.RespParams;
import com.tengtren.api.enums.ErrorCode;
import com.tengtren.api.enums.PayStatus;
import com.tengtren.api.listener.PayResultListener;

/** Tengtren - 微信App支付策略 */
public class TengtrenWechatAppStrategy extends AbstractStrategy implements PayStrategy {

    /**
     * CANCEL reports 770 and FAIL reports 769 with the error code and message in the text. UNKNOWN
     * and any unrecognised status report 771.
     */
    private final PayResultListener mPayResultListener = new PayResultListener() {
        @Override
        public void onPayResult(RespParams response) {
            PayStatus payStatus = response.payStatus;
            ErrorCode errorCode = response.errorCode;
            String errorMsg = response.errorMsg;
            StringBuilder sb = new StringBuilder();
            if (payStatus.equals(PayStatus.SUCCESS)) {
                onPaySuccess();
            } else if (payStatus.equals(PayStatus.CANCEL)) {
                onPayFailure(770, "交易取消");
            } else if (payStatus.equals(PayStatus.FAIL)) {
                onPayFailure(769, String.format("交易失败，错误码：%s，错误原因：%s", errorCode, errorMsg));
            } else if (payStatus.equals(PayStatus.UNKNOWN)) {
                onPayFailure(771, String.format("未知的交易状态: %s", errorMsg));
            } else {
                onPayFailure(771, "未知的交易状态");
            }
        }
    };

    @Override
    public void init(Activity activity) {

    }

    @Override
    public void pay(Activity activity, OrderInfo orderInfo, PayStrategyCallback callback) {
        if (callback == null) {
            Logger.log("TengtrenWechatAppStrategy callback is null!");
            return;
        }
        setPayStrategyCallback(callback);

        // The listener is set before toPay so that the result of this request reaches this
        // strategy.
        PayApi.getInstance().setPayResultListener(mPayResultListener);

        ReqParams reqParams = new ReqParams();
        // Pay data and its type are passed through from the order unchanged.
        reqParams.orderNo = orderInfo.getPaymentPlatformOrderId();
        reqParams.payData = orderInfo.getPayData();
        reqParams.payType = orderInfo.getPayDataType();
        // WX selects WeChat on the shared API; the Alipay strategies send ALI through the same
        // request type.
        reqParams.payChannel = "WX";

        // TengtrenWechatStrategy 调起Wechat支付
        PayApi.getInstance().toPay(reqParams);
    }

    @Override
    public boolean selected(OrderInfo orderInfo) {
        if (orderInfo == null || orderInfo.getPayChannel() == null) {
            return false;
        }
        return TextUtils.equals(orderInfo.getPayChannel().getValue(), PayChannel.TengtranWeChatApp.getValue());
    }

    @Override
    public void onActivityResult(String tag, int req, int result, Intent data) {
        // ignore, do nothing here.
    }

    @Override
    public void onDestroy() {

    }
}
