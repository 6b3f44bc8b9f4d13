/*
 * Launches an Alipay H5 payment through the Tengtren PayApi singleton, using the order's pay URL
 * where the app strategies use pay data. pay registers this instance's listener, builds the
 * request with channel ALI and a payType chosen from the URL's scheme, then calls toPay. The
 * listener maps the returned PayStatus to onPaySuccess or a coded onPayFailure. An empty URL is
 * reported as failure before anything is sent.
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

/**
 * Tengtren - 支付宝H5支付策略
 */
public class TengtrenAlipayH5Strategy extends AbstractStrategy implements PayStrategy {

    /**
     * SUCCESS reports success and CANCEL reports failure 770. FAIL reports 769 with the code and
     * message, while UNKNOWN and any other status report 771.
     */
    private final PayResultListener mPayResultListener = new PayResultListener() {
        @Override
        public void onPayResult(RespParams result) {
            PayStatus payStatus = result.payStatus;
            ErrorCode errorCode = result.errorCode;
            String errorMsg = result.errorMsg;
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
            Logger.log("TengtrenAlipayH5Strategy callback is null!");
            return;
        }

        setPayStrategyCallback(callback);
        // The listener is registered before the URL check, so it stays set even when an empty URL
        // ends the call early.
        PayApi.getInstance().setPayResultListener(mPayResultListener);
        
        ReqParams params = new ReqParams();
        params.orderNo = orderInfo.getPaymentPlatformOrderId();
        params.payData = orderInfo.getPayUrl();
        String payURL = orderInfo.getPayUrl();
        // A null or empty URL reports failure 769, and toPay is never called.
        if (TextUtils.isEmpty(payURL)) {
            onPayFailure(769, "TengtrenAlipayH5Strategy payURL为空");
            return;
        }
        if (payURL.startsWith("https://") || payURL.startsWith("http://")) {
            params.payType = "1";
        } else {
            params.payType = "2";
        }
        params.payChannel = "ALI";

        // TengtrenAlipayH5Strategy 调起Alipay支付
        PayApi.getInstance().toPay(params);
    }

    @Override
    public boolean selected(OrderInfo orderInfo) {
        if (orderInfo == null || orderInfo.getPayChannel() == null) {
            return false;
        }
        return TextUtils.equals(orderInfo.getPayChannel().getValue(), PayChannel.TengtranAlipayH5.getValue());
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(String tag, int req, int result, Intent data) {
        // ignore, do nothing here.
    }
}
