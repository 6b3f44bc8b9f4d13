package com.fenvatro.sdk.ui.resetPass;

import com.zennerel.extension.common.interfaces.IBasePresenter;
import com.zennerel.extension.common.interfaces.IBaseView;

/**
 * The two view kinds share the failure callback. Only the red-packet kind receives the new
 * password on success, because it stores it locally.
 */
public interface ResetPassContract {
    interface NormalView extends View {
        void resetPassWordSuccess();
    }

    interface RedPacketView extends View {
        void resetPassWordSuccess(String password);
    }

    interface View extends IBaseView {
        void requestFailed(String message);
    }

    /**
     * The view is passed with each call because success and server failures are reported to that
     * argument.
     */
    interface Presenter extends IBasePresenter {
        /**
         * 重设密码
         *
         * @param username 用户名
         * @param password 新密码
         * @param repeatPass 重复输入密码
         */
        void resetPassWord(RedPacketView redPacketView, String username, String password, String repeatPass);

        /**
         * 重设密码-电话方式
         *
         * @param username 用户名
         * @param password 新密码
         * @param repeatPass 重复输入密码
         */
        void resetPassWordByMobile(NormalView normalView, String username, String token, String phone, String password, String repeatPass);
    }
}
