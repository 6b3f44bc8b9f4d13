/*
 * Runs an Alipay app payment through the Alipay SDK's PayTask and turns the returned result map
 * into a success or a coded failure report. init must run first to create the PayTask. pay then
 * checks its inputs, calls payV2 on a new thread and maps resultStatus to onPaySuccess or
 * onPayFailure. selected claims orders whose channel value equals PayChannel.Alipay's.
 */
package com.zennerel.extension.payment.strategy;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.zennerel.extension.payment.callback.PayStrategyCallback;
import com.zennerel.extension.payment.models.OrderInfo;
import com.zennerel.extension.payment.models.PayChannel;
import com.zennerel.extension.payment.utils.Logger;

import java.util.Map;

/**
 * 支付宝支付策略
 */
public class AlipayStrategy extends AbstractStrategy implements PayStrategy {

    /**
     * Keys of the map returned by payV2; only the status key decides the outcome.
     */
    private static final String RESULT_STATUS = "resultStatus";
    private static final String RESULT_INFO = "result";
    private static final String RESULT_MEMO = "memo";
    /**
     * resultStatus values with their own branch; any other non-empty status takes the generic
     * failure branch.
     */
    private static final String RESULT_SUCCESS = "9000";
    private static final String RESULT_USER_CANCEL = "6001";
    private static final String RESULT_NET_ERROR = "6002";

    /**
     * Created in init; while it is null, pay reports failure 769 instead of paying.
     */
    private PayTask mAlipayTask;

    @Override
    public void init(Activity activity) {
        mAlipayTask = new PayTask(activity);
    }

    @Override
    public void pay(Activity activity, OrderInfo orderInfo, PayStrategyCallback callback) {
        // With no callback there is nowhere to report, so the call is only logged. The callback is
        // stored before the other checks so that their failures reach it.
        if (callback == null) {
            Logger.log("AlipayStrategy callback 为空!");
            return;
        }

        setPayStrategyCallback(callback);

        if (mAlipayTask == null) {
            onPayFailure(769, "AlipayStrategy#未正确初始化");
            return;
        }

        if (orderInfo == null) {
            onPayFailure(769, "AlipayStrategy#订单信息为空");
            return;
        }

        final String payData = orderInfo.getPayData();
        // payV2 blocks until the payment flow ends, so it runs on its own thread, and every
        // success or failure report below is made on that worker thread.
        new Thread(() -> {
            Map<String, String> result = mAlipayTask.payV2(payData, true);
            // A null or empty map, or a map without a status, is reported as failure 769.
            if (result == null || result.isEmpty()) {
                onPayFailure(769, "调起支付失败");
                return;
            }

            String resultStatus = result.get(RESULT_STATUS);
            String resultInfo = result.get(RESULT_INFO);
            String memo = result.get(RESULT_MEMO);

            if (TextUtils.isEmpty(resultStatus)) {
                onPayFailure(769, "支付结果状态为空");
                return;
            }

            // For example, status 6001 reports 770, 6002 reports 769, and an unlisted value such
            // as 4000 reports the generic failure 769.
            switch (resultStatus) {
                case RESULT_SUCCESS:
                    onPaySuccess();
                    break;
                case RESULT_USER_CANCEL:
                    onPayFailure(770, "用户取消");
                    break;
                case RESULT_NET_ERROR:
                    onPayFailure(769, "网络连接出错");
                    break;
                default:
                    onPayFailure(769, "支付不成功");
                    break;
            }
        }).start();
    }

    @Override
    public boolean selected(OrderInfo orderInfo) {
        if (orderInfo == null) {
            return false;
        }
        PayChannel payChannel = orderInfo.getPayChannel();
        if (payChannel == null) {
            return false;
        }
        return TextUtils.equals(payChannel.getValue(), PayChannel.Alipay.getValue());
    }

    @Override
    public void onActivityResult(String tag, int req, int result, Intent data) {
        // ignore, do nothing here.
    }

    @Override
    public void onDestroy() {

    }
}
