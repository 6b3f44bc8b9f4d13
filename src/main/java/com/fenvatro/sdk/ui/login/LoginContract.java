/*
 * Declares the contract between a login dialog, its three child screens and a shared presenter.
 * The dialog implements ContentView and each screen implements its own view interface. Every
 * screen-specific presenter method takes that view as an argument, so one presenter serves all
 * screens. Results return to the view through paired success and failure callbacks.
 */
package com.fenvatro.sdk.ui.login;

import android.app.Activity;

import com.fenvatro.sdk.models.account.LocalAccount;
import com.zennerel.extension.common.interfaces.IBasePresenter;
import com.zennerel.extension.common.interfaces.IBaseView;

import java.util.List;

/**
 * UI 契约类，定义接口/抽象方法，视图与业务逻辑分开
 */
public interface LoginContract {

    // 通用 View
    interface ContentView extends IBaseView {

        // 更新默认账号数据
        void updateExtension(String extension);

        // 切换显示子视图
        void showChildView(int position);
    }

    // 账户登录 View
    interface AccountLoginView extends IBaseView {

        // 设置账号/密码
        void setUsernamePassword(String username, String password);

        // 显示更多账号
        void showMoreAccount(List<LocalAccount> loginAccountDataList);

        // 显示/账号登录结果
        void requestLoginSuccess();
        void requestLoginFailed(String msg);
    }

    // 注册账号 View
    interface RegisterAccountView extends IBaseView {

        // 使用随机账号
        void setRandomAccountPassword(String username, String password);

        // 显示/隐藏注册结果
        void requestRegisterSuccess();
        void requestRegisterFailed(String msg);
    }

    // 手机验证码登录 View
    interface PhoneCodeLoginView extends IBaseView {

        // 开启倒计时
        void startCountTime(Long remainTime);

        // 开启倒计时并显示手机号
        void startCountTime(String phone, Long remainTime);

        // 发送短信验证码
        void requestSmsCodeSuccess();

        // 显示/隐藏验证码登录结果
        void requestPhoneCodeSuccess();
        /**
         * Single failure callback for the phone screen, used both for input-check messages and for
         * failed code requests or logins.
         */
        void requestFailed(String msg);
    }

    // 业务逻辑 Presenter
    interface Presenter extends IBasePresenter {

        // 拓展字段相关
        void parseExtensionData(String extension);
        /**
         * Extensions are JSON text holding an integer position and, optionally, username and
         * password. The dialog passes its stored value as old and an event's value as new.
         */
        void refreshExtension(String oldExtension, String newExtension);

        // 账号登录相关
        void loadCacheAccount(AccountLoginView accountLoginView, String extension);
        void refreshExtension(AccountLoginView accountLoginView, String oldExtension, String newExtension);
        void loadLocalAccountList(AccountLoginView accountLoginView);
        void getSelectLocalAccountData(AccountLoginView accountLoginView, List<LocalAccount> dataList, int position);
        /**
         * Replies through requestLoginFailed for bad input; otherwise it shows loading and waits
         * for the server's answer.
         */
        void accountLogin(AccountLoginView accountLoginView, String username, String password);

        // 账号注册相关
        void getRandomAccountPassword(RegisterAccountView registerAccountView);
        void registerAccount(RegisterAccountView registerAccountView, String username, String password);

        // 手机验证码登录相关
        void loadLastSendCodeData(Activity activity, PhoneCodeLoginView phoneCodeLoginView);
        void getSmsCode(Activity activity, PhoneCodeLoginView phoneCodeLoginView, String phone);
        void phoneCodeLogin(PhoneCodeLoginView phoneCodeLoginView, String phone, String smsCode);
    }
}
