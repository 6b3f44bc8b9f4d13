/*
 * Decides how a saved account logs in automatically and tells the view what to show.
 * getLoginAccount must run first because it stores the account that every later method reads.
 * startAutoLogin then picks password login, phone-token login or the manual login dialog. A
 * successful login detaches the view before passing the server response to ChannelManager.
 */
package com.fenvatro.sdk.ui.autoLogin;

import android.text.TextUtils;

import com.fenvatro.sdk.interfaces.callback.IApiCallback;
import com.fenvatro.sdk.manager.ApiManager;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.models.account.LocalAccount;
import com.fenvatro.sdk.utils.Logger;

import java.util.List;

public class AutoLoginPresenter implements AutoLoginContract.Presenter {

    private AutoLoginContract.View mView;

    private LocalAccount mLocalAccount;

    public AutoLoginPresenter(AutoLoginContract.View view) {
        mView = view;
    }

    /**
     * After this, mView is null, so the view must not be used afterwards.
     */
    @Override
    public void onDetached() {
        mView.dismiss();
        mView = null;
    }

    @Override
    public void getLoginAccount() {
        Logger.log("getLoginAccount");

        try {
            List<LocalAccount> localAccounts = ChannelManager.getInstance().getLocalAccountList();

            Logger.log("Local Account List : " + localAccounts);

            // Only the first saved account is used; a null or empty list throws here, the
            // exception is printed, and startLoading is never called.
            mLocalAccount = localAccounts.get(0);

            Logger.log("Local Account : " + mLocalAccount);

            mView.startLoading(mLocalAccount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startAutoLogin() {
        Logger.log("startAutoLogin --> " + mLocalAccount);

        try {
            // Password wins over token: an account with a password uses login, one with only a
            // token uses phoneTokenLogin, and one with neither goes straight to the login dialog
            // with just the account filled in.
            if (TextUtils.isEmpty(mLocalAccount.getPassword())) {
                if (TextUtils.isEmpty(mLocalAccount.getToken())) {
                    mView.showLoginDialog(mLocalAccount.getAccount(), null, null);
                } else {
                    ApiManager.getInstance().phoneTokenLogin(mLocalAccount.getAccount(), mLocalAccount.getToken(),
                            new IApiCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    onDetached();
                                    // The stored password is empty on this path, since it was only
                                    // reached because getPassword() was empty.
                                    ChannelManager.getInstance().onLoginResult(response, mLocalAccount.getPassword());
                                }

                                @Override
                                public void onFailed(String message) {
                                    mView.showLoginDialog(mLocalAccount.getAccount(), null, message);
                                }
                            });
                }
            } else {
                ApiManager.getInstance().login(mLocalAccount.getAccount(), mLocalAccount.getPassword(), new IApiCallback() {
                    @Override
                    public void onSuccess(String response) {
                        onDetached();
                        ChannelManager.getInstance().onLoginResult(response, mLocalAccount.getPassword());
                    }

                    @Override
                    public void onFailed(String message) {
                        // The saved password is passed back so the login dialog can be prefilled
                        // after a failed attempt.
                        mView.showLoginDialog(mLocalAccount.getAccount(), mLocalAccount.getPassword(), message);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void switchLogin() {
        Logger.log("switchLogin --> " + mLocalAccount);

        try {

            mView.showLoginDialog(mLocalAccount.getAccount(), mLocalAccount.getPassword(),
                    null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
