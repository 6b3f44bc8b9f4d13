/*
 * Pairs the auto-login dialog with its presenter: the presenter finds a saved account and drives
 * the view, which shows progress or falls back to the login dialog with prefilled credentials.
 */
package com.fenvatro.sdk.ui.autoLogin;

import com.fenvatro.sdk.models.account.LocalAccount;
import com.zennerel.extension.common.interfaces.IBasePresenter;
import com.zennerel.extension.common.interfaces.IBaseView;

public interface AutoLoginContract {

    interface View extends IBaseView {

        void startLoading(LocalAccount localAccount);

        void showLoginDialog(String account, String password, String message);

    }

    interface Presenter extends IBasePresenter {

        void getLoginAccount();

        void startAutoLogin();

        void switchLogin();

    }

}
