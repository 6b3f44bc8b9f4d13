package com.zennerel.extension.payment.callback;

/**
 * 支付策略结果回调
 * The caller turns onSuccess into 768 and passes the failure code on as it is
 * (769 failure, 770 cancel, 771 unknown: the server is asked for the result).
 */
public interface PayStrategyCallback {

    void onSuccess();

    /**
     * The code is passed on unchanged, so a new kind of failure needs a value the caller already
     * knows.
     */
    void onFailure(int failCode, String failMessage);
}
