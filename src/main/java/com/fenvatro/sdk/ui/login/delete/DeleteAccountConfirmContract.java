/*
 * Pairs a confirmation view that only needs to show a username with a presenter that parses the
 * passed data and deletes that account.
 */
package com.fenvatro.sdk.ui.login.delete;

import android.app.Activity;

import com.zennerel.extension.common.interfaces.IBasePresenter;
import com.zennerel.extension.common.interfaces.IBaseView;

public interface DeleteAccountConfirmContract {
    interface View extends IBaseView {

        void setUsername(String username);
    }

    interface Presenter extends IBasePresenter {

        void parseExtensionData(String extension);

        void deleteAccount(Activity activity, String username);
    }
}
