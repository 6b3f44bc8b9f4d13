package com.zennerel.extension.payment.strategy;

import android.app.Activity;
import android.content.Intent;

import com.zennerel.extension.payment.callback.PayStrategyCallback;
import com.zennerel.extension.payment.models.OrderInfo;

/**
 * 支付策略
 * PayStrategyContext pays with the first registered strategy whose selected() accepts the order,
 * and hands every Activity callback to all of them.
 */
public interface PayStrategy {

    void init(Activity activity);

    void pay(Activity activity, OrderInfo orderInfo, PayStrategyCallback callback);

    /**
     * Asked in registration order and the first true wins, so a strategy must reject every order
     * it cannot pay.
     */
    boolean selected(OrderInfo orderInfo);

    /**
     * @param tag the id of the current order, or "" when there is none
     */
    void onActivityResult(String tag, int requestCode, int resultCode, Intent data);

    void onDestroy();
}
