/*
 * Pairs a presenter that takes the account to bind with a view that receives success or a failure
 * message.
 */
package com.fenvatro.sdk.ui.alipay.binding;

import com.zennerel.extension.common.interfaces.IBasePresenter;
import com.zennerel.extension.common.interfaces.IBaseView;

public interface AlipayBindingContract {
    interface Presenter extends IBasePresenter {
        void binding(String account);
    }

    interface View extends IBaseView {
        void requestSuccess();

        void requestFailed(String msg);
    }
}
