/*
 * Defines the contract between the forgot-password dialog and its presenter: the presenter
 * validates input and makes the SMS requests, then reports back through the View callbacks, such
 * as starting the countdown or showing a failure.
 */
package com.fenvatro.sdk.ui.forgetPass;

import android.app.Activity;

import com.zennerel.extension.common.interfaces.IBasePresenter;
import com.zennerel.extension.common.interfaces.IBaseView;

public interface ForgetPassContract {

    interface View extends IBaseView {
        void startCountTime(Long seconds);

        void requestSmsCodeSuccess();

        /**
         * Receives the account and token read from the code-check response, plus the phone number
         * that was checked.
         */
        void requestSmsCodeCheckSuccess(String username, String token, String phone);

        void requestFailed(String msg);

        void showOtherWayFindPass();// 显示其它找回密码方式
    }

    interface Presenter extends IBasePresenter {
        void loadLastSendCodeData(Activity activity);

        void getSmsCode(Activity activity, String phone);

        void smsCodeCheck(String phone, String code);
    }
}
