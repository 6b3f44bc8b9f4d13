/*
 * Launches an Alipay app payment through the Tengtren PayApi singleton, sending the order's
 * identifiers and pay data with channel ALI. pay registers this instance's listener on the
 * singleton and then calls toPay. The result arrives later in that listener, which maps the
 * PayStatus to onPaySuccess or a coded onPayFailure. init, onActivityResult and onDestroy do
 * nothing.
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

/** Tengtren - 支付宝App支付策略 */
public class TengtrenAlipayAppStrategy extends AbstractStrategy implements PayStrategy {

    /**
     * SUCCESS reports success and CANCEL reports failure 770. FAIL reports 769 with the error code
     * and message, UNKNOWN reports 771 with the message, and any other status reports 771 with a
     * fixed text.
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
            Logger.log("TengtrenAlipayAppStrategy callback is null!");
            return;
        }
        setPayStrategyCallback(callback);

        // The listener is set before toPay so that the result of this request is delivered to this
        // strategy.
        PayApi.getInstance().setPayResultListener(mPayResultListener);

        ReqParams reqParams = new ReqParams();
        // The request carries the platform order id, the pay data and its type exactly as the
        // order gives them; only the channel is fixed here.
        reqParams.orderNo = orderInfo.getPaymentPlatformOrderId();
        reqParams.payData = orderInfo.getPayData();
        reqParams.payType = orderInfo.getPayDataType();
        reqParams.payChannel = "ALI";

        // TengtrenAlipayStrategy 调起Alipay支付
        PayApi.getInstance().toPay(reqParams);
    }

    @Override
    public boolean selected(OrderInfo orderInfo) {
        if (orderInfo == null || orderInfo.getPayChannel() == null) {
            return false;
        }
        return TextUtils.equals(orderInfo.getPayChannel().getValue(), PayChannel.TengtranAlipayApp.getValue());
    }

    @Override
    public void onActivityResult(String tag, int req, int result, Intent data) {
        // ignore, do nothing here.
    }

    @Override
    public void onDestroy() {

    }

}
