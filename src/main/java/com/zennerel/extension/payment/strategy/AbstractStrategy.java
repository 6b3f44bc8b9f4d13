package com.zennerel.extension.payment.strategy;

import com.zennerel.extension.payment.callback.PayStrategyCallback;
import com.zennerel.extension.payment.utils.Logger;

/**
 * 支付策略基类: keeps the callback of the last pay() and reports the result to it.
 */
public abstract class AbstractStrategy {

    /**
     * Holds only the callback of the last pay(). A result that arrives after a newer pay() goes to
     * the newer caller.
     */
    private PayStrategyCallback mPayStrategyCallback;

    protected void setPayStrategyCallback(PayStrategyCallback callback) {
        this.mPayStrategyCallback = callback;
    }

    /**
     * Subclasses call this once the outcome is known. Without a callback the result is only
     * logged.
     */
    protected void onPaySuccess() {
        Logger.log(getClass().getSimpleName() + " onPaySuccess");
        if (mPayStrategyCallback == null) {
            // pay() never ran on this instance, so there is nobody to tell.
            Logger.log(getClass().getSimpleName() + " callback 为空!");
            return;
        }
        mPayStrategyCallback.onSuccess();
    }

    protected void onPayFailure(int code, String msg) {
        // Logged before the null check, so a dropped result still shows in the log.
        Logger.log(getClass().getSimpleName() + " onPayFailure , code : " + code + " , msg : " + msg);
        if (mPayStrategyCallback == null) {
            Logger.log(getClass().getSimpleName() + " callback 为空!");
            return;
        }
        mPayStrategyCallback.onFailure(code, msg);
    }
}
