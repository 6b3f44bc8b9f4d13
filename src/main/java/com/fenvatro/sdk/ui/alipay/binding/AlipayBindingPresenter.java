/*
 * Presenter that shows a loading state, asks ApiManager to bind the given account and forwards the
 * callback's success or failure message to its view. onDetached dismisses the view and clears the
 * reference, so binding must not run after it.
 */
package com.fenvatro.sdk.ui.alipay.binding;

import com.fenvatro.sdk.interfaces.callback.IApiCallback;
import com.fenvatro.sdk.manager.ApiManager;

public class AlipayBindingPresenter implements AlipayBindingContract.Presenter {
    private AlipayBindingContract.View mView;

    public AlipayBindingPresenter(AlipayBindingContract.View view) {
        this.mView = view;
    }

    @Override
    public void onDetached() {
        mView.dismiss();
        mView = null;
    }

    @Override
    public void binding(String account) {
        mView.showLoading("正在绑定");
        ApiManager.getInstance().bindingAlipay(account, new IApiCallback() {
            @Override
            public void onSuccess(String msg) {
                mView.requestSuccess();
            }

            @Override
            public void onFailed(String msg) {
                mView.requestFailed(msg);
            }
        });
    }
}
