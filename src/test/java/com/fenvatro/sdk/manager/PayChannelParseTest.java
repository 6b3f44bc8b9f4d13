/*
 * Feeds ChannelManager.parsePayChannel reply JSON and checks the pay type and channel list it sets
 * on an OrderInfo. In the first reply, payState "1" gives InApp; of the five channel keys,
 * "unionpay" is dropped and the other four stay in key order. In the second, payState "0" gives H5
 * and only the one key besides "unionpay" remains.
 */
package com.fenvatro.sdk.manager;

import com.zennerel.extension.payment.models.OrderInfo;
import com.zennerel.extension.payment.models.PayChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PayChannelParseTest {

    /**
     * Each call builds a fresh price-6 order, so the two parses share no state.
     */
    private static OrderInfo parse(String reply) {
        return ChannelManager.getInstance().parsePayChannel(new OrderInfo.Builder().withPrice("6").build(), reply);
    }

    @Test
    public void payStateReplyGivesPayTypeAndKnownChannelsInOrder() {
        OrderInfo inApp = parse("{\"payState\":\"1\",\"payChannel\":{\"tengtran_alipay_h5\":\"1\",\"unionpay\":\"1\","
                + "\"wechat\":\"1\",\"ipaynow_wechat_app\":\"1\",\"alipay\":\"1\"}}");
        assertEquals(PayChannel.InApp, inApp.getPayType());
        assertEquals(Arrays.asList(PayChannel.TengtranAlipayH5, PayChannel.WeChat, PayChannel.IPayNowWeChatApp,
                PayChannel.Alipay), inApp.getPayChannelList());

        OrderInfo h5 = parse("{\"payState\":\"0\",\"payChannel\":{\"unionpay\":\"1\",\"ipaynow_alipay_h5\":\"1\"}}");
        assertEquals(PayChannel.H5, h5.getPayType());
        assertEquals(Arrays.asList(PayChannel.IPayNowAlipayH5), h5.getPayChannelList());
    }
}
