/*
 * Names UI operations as bare constants with no values, so only each name and ordinal identifies
 * it. The first two names are lowercase, unlike the rest, and moving any constant changes the
 * ordinal() values of those after it.
 */
package com.fenvatro.sdk.models.ui;

public enum UiOperationCode {
    // Login
    autoLogin,

    // UserCenter
    deleteAccountConfirm,
    ForgetPassword,
    ResetPassword,
    ResetPasswordRedPacket,
    OtherWayFindPassword,
    exitGame,
    CustomerServiceOnline,
    CustomerServiceOnlineRedPacket,
    Pay,
    UserLogout,
    Public,
    FloatDialog,
    FloatWeb,
    FloatHideTip,
    RedPacketFloatMain,
    RedPacketDetail,
    RedPacketExchange,
    RealNameInfoConfirm,
    SendReward,
    WechatCheckRealName,
    WechatBinding,
    AlipayBinding,
    ShareGame,
    RedPacketActivityRule,
    ReceiveGift,
    SwitchAccount,
    Opening
}
