package com.zennerel.extension.payment.models;

/**
 * 支付渠道
 * value: the server's key for the channel (keys of payChannel{} in sdk.pay.getPayState, sent back as
 * payChannel / channel); name: the label the pay dialog shows (it picks the icon by it).
 * InApp and H5 are the pay type of an order (payState), not channels.
 */
public enum PayChannel {

    /**
     * InApp and H5 are pay types, so isWechatChannel and isAlipayChannel are false for both.
     */
    InApp("inapp", "应用内支付"),
    H5("h5", "H5支付"),

    Alipay("alipay", "支付宝"),
    WeChat("wechat", "微信支付"),
    /**
     * Several channels share one label, so the dialog shows one icon for all WeChat and one for
     * all Alipay channels.
     */
    IPayNowWeChatH5("ipaynow_wechat_h5", "微信支付"),
    IPayNowWeChatApp("ipaynow_wechat_app", "微信支付"),
    TengtranWeChatApp("tengtran_wechat_app", "微信支付"),
    IPayNowAlipayH5("ipaynow_alipay_h5", "支付宝"),
    IPayNowAlipayApp("ipaynow_alipay_app", "支付宝"),
    TengtranAlipayH5("tengtran_alipay_h5", "支付宝"),
    TengtranAlipayApp("tengtran_alipay_app", "支付宝");

    /**
     * Must match the server's key exactly; the strategies' selected() compare on it.
     */
    private final String value;
    private final String name;

    PayChannel(String value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    /**
     * A new WeChat or Alipay channel has to be added to the matching check too, or it is not
     * counted as one.
     */
    public boolean isWechatChannel() {
        return this == WeChat || this == IPayNowWeChatH5 || this == IPayNowWeChatApp || this == TengtranWeChatApp;
    }

    public boolean isAlipayChannel() {
        return this == Alipay || this == IPayNowAlipayH5 || this == IPayNowAlipayApp
                || this == TengtranAlipayH5 || this == TengtranAlipayApp;
    }
}
