/*
 * Keeps one static, ordered list of payment strategies and routes each order to the first one that
 * claims it. init builds eight strategies, hands each the Activity, then appends them to the
 * shared list. execute checks its arguments and asks each strategy in list order whether it is
 * selected for the order; the first match runs pay and the search stops. onActivityResult and
 * onDestroy forward to every registered strategy, so init must run before any of these calls does
 * anything.
 */
package com.zennerel.extension.payment;

import android.app.Activity;
import android.content.Intent;

import com.zennerel.extension.payment.callback.PayStrategyCallback;
import com.zennerel.extension.payment.models.OrderInfo;
import com.zennerel.extension.payment.strategy.AlipayStrategy;
import com.zennerel.extension.payment.strategy.IPayNowAlipayAppStrategy;
import com.zennerel.extension.payment.strategy.IPayNowAlipayH5Strategy;
import com.zennerel.extension.payment.strategy.PayStrategy;
import com.zennerel.extension.payment.strategy.TengtrenAlipayAppStrategy;
import com.zennerel.extension.payment.strategy.TengtrenAlipayH5Strategy;
import com.zennerel.extension.payment.strategy.TengtrenWechatAppStrategy;
import com.zennerel.extension.payment.strategy.WechatAppPayStrategy;
import com.zennerel.extension.payment.strategy.WechatH5PayStrategy;
import com.zennerel.extension.payment.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class PayStrategyContext {

    /**
     * Shared by all static methods; its iteration order is the selection priority in execute. It
     * starts empty and is never cleared here, so every call to init appends another eight
     * instances.
     */
    private static final List<PayStrategy> PAY_STRATEGIES = new ArrayList<>();

    /**
     * Each strategy's own init runs before it is added, so a strategy is already initialised when
     * execute or the lifecycle methods first reach it.
     */
    public static void init(Activity activity) {
        Logger.log("init --> " + activity);

        PayStrategy wechatAppPayStrategy = new WechatAppPayStrategy();
        wechatAppPayStrategy.init(activity);

        PayStrategy wechatH5PayStrategy = new WechatH5PayStrategy();
        wechatH5PayStrategy.init(activity);

        PayStrategy alipayStrategy = new AlipayStrategy();
        alipayStrategy.init(activity);

        PayStrategy iPayNowAlipayAppLauncherStrategy = new IPayNowAlipayAppStrategy();
        iPayNowAlipayAppLauncherStrategy.init(activity);

        PayStrategy iPayNowAlipayWebStrategy = new IPayNowAlipayH5Strategy();
        iPayNowAlipayWebStrategy.init(activity);

        PayStrategy tengtrenAlipayAppStrategy = new TengtrenAlipayAppStrategy();
        tengtrenAlipayAppStrategy.init(activity);

        PayStrategy tengtrenAlipayH5Strategy = new TengtrenAlipayH5Strategy();
        tengtrenAlipayH5Strategy.init(activity);

        PayStrategy tengtrenWechatAppStrategy = new TengtrenWechatAppStrategy();
        tengtrenWechatAppStrategy.init(activity);

        // The adding order differs from the construction order above: the WeChat H5 strategy sits
        // after the three Alipay ones. Because execute stops at the first match, moving a line
        // here changes which strategy wins when two accept the same order.
        PAY_STRATEGIES.add(wechatAppPayStrategy);

        PAY_STRATEGIES.add(alipayStrategy);
        PAY_STRATEGIES.add(iPayNowAlipayAppLauncherStrategy);
        PAY_STRATEGIES.add(iPayNowAlipayWebStrategy);

        PAY_STRATEGIES.add(wechatH5PayStrategy);

        PAY_STRATEGIES.add(tengtrenAlipayAppStrategy);
        PAY_STRATEGIES.add(tengtrenAlipayH5Strategy);
        PAY_STRATEGIES.add(tengtrenWechatAppStrategy);
    }

    /**
     * Every outcome goes through the callback: a failure call, or whatever the chosen strategy's
     * pay reports.
     */
    public static void execute(Activity activity, OrderInfo orderInfo, PayStrategyCallback callback) {
        Logger.log("Execute --> OrderInfo : " + orderInfo);
        Logger.log("Execute --> PayStrategies : " + PAY_STRATEGIES);

        // With no callback there is nowhere to report to, so the call ends silently without trying
        // any strategy.
        if (null == callback) {
            return;
        }

        if (null == activity) {
            // Code 769 is used for every failure in this method; only the message tells the cases
            // apart.
            callback.onFailure(769, "activity为空");
            return;
        }

        if (null == orderInfo) {
            callback.onFailure(769, "orderInfo 为空");
            return;
        }

        // For example, if the second and fifth strategies both return true from selected, only the
        // second pays, and no other strategy is asked.
        for (PayStrategy payStrategy : PAY_STRATEGIES) {
            if (payStrategy.selected(orderInfo)) {
                payStrategy.pay(activity, orderInfo, callback);
                return;
            }
        }

        // Reached when no strategy matched, including when init was never called and the list is
        // empty.
        callback.onFailure(769, "不支持的支付渠道：" + orderInfo.getPayChannel().getName());
    }

    /**
     * Each strategy gets every result and must decide itself whether the request code is its own.
     */
    public static void onActivityResult(String TAG, int requestCode, int resultCode, Intent data) {
        for (PayStrategy payStrategy : PAY_STRATEGIES) {
            payStrategy.onActivityResult(TAG, requestCode, resultCode, data);
        }
    }

    /**
     * Strategies stay in the list after this, so a later execute still reaches them.
     */
    public static void onDestroy() {
        for (PayStrategy payStrategy : PAY_STRATEGIES) {
            payStrategy.onDestroy();
        }
    }
}
