/*
 * Validates a new password pair, then sends a reset request through ApiManager, either by phone
 * with a token or by username. Both methods run the same four checks in the same order. The first
 * failure is reported through the view given at construction, and the method stops there. Only
 * when every check passes does the presenter show loading and start the request. The request's
 * result goes to the view passed into the call rather than the stored one. onDetached dismisses
 * the stored view and clears it.
 */
package com.fenvatro.sdk.ui.resetPass;

import com.fenvatro.sdk.interfaces.callback.IApiCallback;
import com.fenvatro.sdk.manager.ApiManager;
import com.fenvatro.sdk.utils.Logger;
import com.zennerel.extension.common.utils.CheckUtils;

public class ResetPassPresenter implements ResetPassContract.Presenter {
    private ResetPassContract.View mView;

    public ResetPassPresenter(ResetPassContract.View view) {
        mView = view;
    }

    @Override
    public void onDetached() {
        mView.dismiss();
        mView = null;
    }

    @Override
    public void resetPassWordByMobile(ResetPassContract.NormalView view, String username, String token, String phone, String password, String repeatPass) {
        Logger.log("reset PassWord By Mobile --> Username : " + username
                + " , Phone : " + phone);
        try {
            // A true result from checkPasswordFormat rejects the entry. The password is checked
            // first, then the repeat, then whether they match.
            if(CheckUtils.checkPasswordFormat(password)) {
                mView.requestFailed("密码应为6–12个数字,字母");
                return;
            }
            if(CheckUtils.checkPasswordFormat(repeatPass)) {
                mView.requestFailed("密码应为6–12个数字,字母");
                return;
            }
            if(!password.equals(repeatPass)) {
                mView.requestFailed("两次输入的密码不一致");
                return;
            }
            // This is an exact comparison. In this phone path, username is only used here and in
            // the log; it is never sent to the API.
            if(username.equals(password)) {
                mView.requestFailed("账号和密码不能一致");
                return;
            }
            // Reached only after all four checks pass, so early rejections never show loading. The
            // view's success or failure handler hides it again.
            mView.showLoading("正在请求中...");
            ApiManager.getInstance().resetAccountPassByMobile(token, phone, password, new IApiCallback() {
                @Override
                public void onSuccess(String json) {
                    view.resetPassWordSuccess();
                }

                @Override
                public void onFailed(String message) {
                    view.requestFailed(message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resetPassWord(ResetPassContract.RedPacketView view, String username, String password, String repeatPass) {
        Logger.log("reset PassWord --> Username : " + username);
        try {
            if(CheckUtils.checkPasswordFormat(password)) {
                mView.requestFailed("密码应为6–12个数字,字母");
                return;
            }
            if(CheckUtils.checkPasswordFormat(repeatPass)) {
                mView.requestFailed("密码应为6–12个数字,字母");
                return;
            }
            if(!password.equals(repeatPass)) {
                mView.requestFailed("两次输入的密码不一致");
                return;
            }
            if(username.equals(password)) {
                mView.requestFailed("账号和密码不能一致");
                return;
            }
            mView.showLoading("正在请求中...");
            // Unlike the phone path, this request sends the username. On success it hands the
            // validated password back, so the view can store it.
            ApiManager.getInstance().resetAccountPass(username, password, new IApiCallback() {
                @Override
                public void onSuccess(String json) {
                    view.resetPassWordSuccess(password);
                }

                @Override
                public void onFailed(String message) {
                    view.requestFailed(message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
