/*
 * Collects the names of server API methods as string constants in a dotted sdk.<group>.<action>
 * form. The user group covers registration, login, passwords, phone binding and real-name
 * submission, and pay covers orders and payment status. The game group covers startup and role
 * entry, realName the verification countdown, and activity covers red packets, gifts, withdrawal
 * binding and rankings.
 */
package com.fenvatro.sdk.models;

/**
 * Constant names do not always mirror their values: SERVICE_INIT holds sdk.game.switchState while
 * SERVICE_NOTIFY_INIT holds sdk.game.initsdk, and SERVICE_RESET_PASSWORD (sdk.user.updatePwd)
 * differs from SERVICE_RESET_PASS_BY_MOBILE (sdk.user.resetPwd). The two anchor constants add a
 * _liver suffix to the exchange and wdDetail actions. Each value is a compile-time constant, so
 * code compiled against it holds a copy and must be recompiled after a change.
 */
public class ApiMethod {

    /**
     * sdk-服务器通知
     */
    public final static String SERVICE_IMPL_GET_PAY_INFO = "sdk.pay.channelReturn";
    /**
     * 用户注册接口
     */
    public final static String SERVICE_REG = "sdk.user.reg";

    /**
     * 登录
     */
    public final static String SERVICE_ACCOUNT_LOGIN = "sdk.user.login";

    /**
     * 获取开关状态
     */
    public final static String SERVICE_INIT = "sdk.game.switchState";

    /**
     * 通知初始化
     */
    public final static String SERVICE_NOTIFY_INIT = "sdk.game.initsdk";

    /**
     * 创建订单
     */
    public final static String SERVICE_GET_APP_ORDER = "sdk.pay.getAppOrder";

    /**
     * 轮询订单是否支付成功
     */
    public final static String SERVICE_CHECK_RESULT = "sdk.pay.query";


    /**
     * 获取手机验证码
     */
    public final static String SERVICE_GET_SMS_CODE = "sdk.user.code";

    /**
     * 重置密码接口
     */
    public final static String SERVICE_RESET_PASSWORD = "sdk.user.updatePwd";

    /**
     * 用户游戏角色上报
     */
    public final static String SERVICE_REPORT_GAME_ROLE_INFO = "sdk.game.enterGame";

    /**
     * 移动端手机短信登录
     */
    public final static String SERVICE_MOBILE_SMS_LOGIN = "sdk.user.mobileSmsLogin";

    /**
     * 移动端手机token一键登录
     */
    public final static String SERVICE_PHONE_TOKEN_LOGIN = "sdk.user.mobileTokenLogin";

    /**
     * 实名认证
     */
    public final static String SERVICE_REAL_NAME = "sdk.user.realName";

    /**
     * 校验手机后发送短信
     */
    public final static String SERVICE_SEND_SMS_WITH_VERIFYING = "sdk.user.checkMobileSendSms";

    /**
     * 校验手机验证码是否与手机一致
     */
    public final static String SERVICE_CHECK_MOBILE_SMS_CODE = "sdk.user.checkSmsMatchMobile";

    /**
     * 绑定手机
     */
    public final static String SERVICE_BIND_PHONE = "sdk.user.bindMobile";

    /**
     * 根据手机号重置密码
     */
    public static final String SERVICE_RESET_PASS_BY_MOBILE = "sdk.user.resetPwd";

    /**
     * 获取实名认证倒计时
     */
    public final static String SERVICE_REAL_NAME_TIME_COUNT = "sdk.realName.timing";

    /**
     * 我的页面获取信息
     */
    public final static String SERVICE_GET_MINE = "sdk.activity.my";

    /**
     * 获取红包详情
     * */
    public final static String SERVICE_RED_PACKET_DETAIL = "sdk.activity.wdDetail";

    /**
     * 兑换红包
     * */
    public final static String SERVICE_EXCHANGE_RED_BAG = "sdk.activity.exchange";

    /**
     * 获取绑定码
     * */
    public final static String SERVICE_GET_BIND_CODE = "sdk.activity.getBindCode";

    /**
     * 绑定支付宝
     * */
    public final static String SERVICE_BINDING_ALIPAY = "sdk.activity.bindZfb";


    /**
     *  礼包兑换码
     * */
    public final static String SERVICE_GET_GIFT_CODE = "sdk.activity.getCdk";

    /**获取用户游戏角色赠送游戏币或元宝的条件以及数量*/
    public final static String SERVICE_SEND_REWARD = "sdk.activity.sendReward";

    /**
     * 领取红包
     * */
    public final static String SERVICE_RECEIVE_RED_BAG = "sdk.activity.getReward";


    /**
     *  网页是否支付成功
     * */
    public final static String SERVICE_GET_PAY_STATE = "sdk.pay.getPayState";

    /**
     *  用户赚取排行
     * */
    public final static String SERVICE_GET_USER_GAIN = "sdk.activity.userGain";


    /**
     *  主播兑换红包
     * */
    public final static String SERVICE_ANCHOR_EXCHANGE_RED_BAG = "sdk.activity.exchange_liver";


    /**
     *  主播领取记录
     * */
    public final static String SERVICE_ANCHOR_RED_PACKET_DETAIL = "sdk.activity.wdDetail_liver";


    /**
     *  获取礼包列表
     * */
    public final static String SERVICE_GET_GIFT_LIST = "sdk.activity.getGiftList";
}
