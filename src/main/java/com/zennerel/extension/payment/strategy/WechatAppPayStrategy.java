package com.zennerel.extension.payment.strategy;

import android.text.TextUtils;

import com.zennerel.extension.payment.models.OrderInfo;
import com.zennerel.extension.payment.models.PayChannel;

/**
 * 微信App支付策略 (IPayNow)
 * The app sibling of WechatH5PayStrategy: pays an IPayNowWeChatApp order with the order's payData
 * through the IPayNow plugin, as IPayNowAlipayAppStrategy pays its channel. Other WeChat channels
 * are left to the H5 and Tengtren strategies.
 */
public class WechatAppPayStrategy extends IPayNowAlipayAppStrategy {

    /**
     * Only selection differs; paying and results come from IPayNowAlipayAppStrategy.
     */
    @Override
    public boolean selected(OrderInfo orderInfo) {
        if (orderInfo == null || orderInfo.getPayChannel() == null) {
            return false;
        }
        // Exact match on the value, so TengtranWeChatApp and the H5 WeChat channels are not taken
        // here.
        return TextUtils.equals(orderInfo.getPayChannel().getValue(), PayChannel.IPayNowWeChatApp.getValue());
    }
}
