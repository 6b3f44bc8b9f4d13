/*
 * Events the channel SDK reports back to the game, from init and login through real-name,
 * enter-game, pay, exit and logout; onResult carries any other event as a code and message.
 */
package com.fenvatro.sdk.interfaces.listener;

import com.fenvatro.sdk.models.account.ResultAccount;

public interface IChannelListener {

    /**
     * SDK初始化完成回调
     */
    void onInit();

    /**
     * SDK登录成功回调
     */
    void onLoginResult(ResultAccount account);
    void onRealNameResult();
    /**
     * 进入游戏上报返回结果
     */
    void onEnterGameResult();

    /**
     * SDK退出回调
     */
    void onExitResult();

    void onLogout();


    /**
     * Webview支付回调
     */
    void onPayResult(String url);

    //其他回调数据的code和msg集合
    void onResult(int code, String msg);
}
