package com.zennerel.extension.payment.strategy;

import android.content.Intent;
import android.text.TextUtils;

import com.zennerel.extension.payment.models.OrderInfo;
import com.zennerel.extension.payment.models.PayChannel;

/**
 * IPayNow - 支付宝H5支付策略
 * Pays as WechatH5PayStrategy does: the launcher dialog loads the pay URL and hands the Alipay
 * scheme URL to the wallet, here with request code 771; the wallet's return never proves payment,
 * so the result is asked from the server.
 */
public class IPayNowAlipayH5Strategy extends WechatH5PayStrategy {

    /**
     * Matches on the value string, so only IPayNowAlipayH5 orders use this strategy.
     */
    @Override
    public boolean selected(OrderInfo orderInfo) {
        if (orderInfo == null || orderInfo.getPayChannel() == null) {
            return false;
        }
        return TextUtils.equals(orderInfo.getPayChannel().getValue(), PayChannel.IPayNowAlipayH5.getValue());
    }

    @Override
    public void onActivityResult(String tag, int req, int result, Intent data) {
        // Only request code 771 (started by the launcher dialog for this channel) belongs here; its
        // answer reads as the WeChat H5 one (770).
        if (req == 771) {
            super.onActivityResult(tag, 770, result, data);
        }
    }
}
