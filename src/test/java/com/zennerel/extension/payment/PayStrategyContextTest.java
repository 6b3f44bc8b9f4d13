/*
 * Checks which strategy PayStrategyContext.execute picks for each PayChannel, using reflection to
 * find it. pickedFor builds an order with a price of 6 and a pay URL, and passes it to execute
 * with a new callback. It then scans the static PAY_STRATEGIES list for the strategy whose
 * mPayStrategyCallback field holds that exact callback. If no strategy holds it, pickedFor returns
 * the failures the callback got. init must run on a set-up activity before any pickedFor call.
 */
package com.zennerel.extension.payment;

import android.app.Activity;

import com.zennerel.extension.payment.callback.PayStrategyCallback;
import com.zennerel.extension.payment.models.OrderInfo;
import com.zennerel.extension.payment.models.PayChannel;
import com.zennerel.extension.payment.strategy.AbstractStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Which strategy PayStrategyContext.execute hands each channel to: the one that took the order
 * holds the order's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class PayStrategyContextTest {

    /**
     * Set by the test before pickedFor, which passes it to execute.
     */
    private Activity activity;

    private String pickedFor(PayChannel channel, String referrer) throws Exception {
        OrderInfo order = new OrderInfo.Builder().withPrice("6").build();
        order.setPayChannel(channel);
        order.setReferrer(referrer);
        order.setPayUrl("https://pay.example/h5?order=1");
        List<String> failures = new ArrayList<>();
        PayStrategyCallback callback = new PayStrategyCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code, String msg) {
                // Kept so a "none" result shows the code and message of the refusal.
                failures.add(code + " " + msg);
            }
        };
        PayStrategyContext.execute(activity, order, callback);

        Field strategies = PayStrategyContext.class.getDeclaredField("PAY_STRATEGIES");
        strategies.setAccessible(true);
        Field held = AbstractStrategy.class.getDeclaredField("mPayStrategyCallback");
        held.setAccessible(true);
        for (Object strategy : (List<?>) strategies.get(null)) {
            // Compared by identity: each call makes a new callback, so a strategy still holding
            // one from an earlier call does not match.
            if (held.get(strategy) == callback) {
                return strategy.getClass().getSimpleName();
            }
        }
        // A plain WeChat order with an empty referrer ends here as "none: [769 ...]", with the
        // failure the callback received.
        return "none: " + failures;
    }

    @Test
    public void eachChannelGoesToItsStrategy() throws Exception {
        // The activity goes through its lifecycle, then init is given it before the first execute.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayStrategyContext.init(activity);

        assertEquals("AlipayStrategy", pickedFor(PayChannel.Alipay, ""));
        assertEquals("IPayNowAlipayAppStrategy", pickedFor(PayChannel.IPayNowAlipayApp, ""));
        assertEquals("IPayNowAlipayH5Strategy", pickedFor(PayChannel.IPayNowAlipayH5, ""));
        assertEquals("TengtrenAlipayAppStrategy", pickedFor(PayChannel.TengtranAlipayApp, ""));
        assertEquals("TengtrenAlipayH5Strategy", pickedFor(PayChannel.TengtranAlipayH5, ""));
        assertEquals("TengtrenWechatAppStrategy", pickedFor(PayChannel.TengtranWeChatApp, ""));
        assertEquals("WechatAppPayStrategy", pickedFor(PayChannel.IPayNowWeChatApp, ""));
        // a WeChat order with a referrer is paid on the H5 page
        assertEquals("WechatH5PayStrategy", pickedFor(PayChannel.WeChat, "https://game.example"));
        assertEquals("WechatH5PayStrategy", pickedFor(PayChannel.IPayNowWeChatH5, "https://game.example"));
        // without one no strategy takes a plain WeChat order
        assertEquals("none: [769 不支持的支付渠道：微信支付]", pickedFor(PayChannel.WeChat, ""));
    }
}
