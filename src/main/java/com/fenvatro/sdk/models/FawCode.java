package com.fenvatro.sdk.models;

/**
 * Result codes returned to the game: 1 means pay success, and negative values are failures.
 */
public class FawCode {

    /**
     * sdk 支付成功
     */
    public final static int COM_PAY_SUCCESS = 1;

    /**
     * sdk 初始化失败
     */
    public final static int COM_INIT_FAIL = -1;

    /**
     * sdk 登录失败
     */
    public final static int COM_LOGIN_FAIL = -2;

    /**
     * sdk 支付失败
     */
    public final static int COM_PAY_FAIL = -3;

    /**
     * sdk 支付取消
     */
    public final static int COM_PAY_CANCEL = -4;

    /**
     * sdk 注销失败
     */
    public final static int COM_LOGOUT_FAIL = -5;

    /**
     * sdk 提交进入游戏数据 错误
     */
    public final static int COM_SUBMIT_GAME_INFO_FAIL = -6;

    // ****************************** 心跳失败 ******************************
    // | Heart Bean Failed

    /**
     * 登录心跳失败，游戏被注销
     */
    public final static int HEART_BEAN_FAILED_LOGOUT = -7;

    // ****************************** 实名认证 ******************************
    // | Real Name

    /**
     * 未成年
     */
    public final static int REAL_NAME_FAILED_NOT_ADULT = -8;
}
