/*
 * Defines the payment view and presenter: the presenter places an order and checks its state, then
 * reports the outcome to the view as success or as a failure message.
 */
package com.fenvatro.sdk.ui.pay;

import android.app.Activity;

import com.zennerel.extension.common.interfaces.IBasePresenter;
import com.zennerel.extension.common.interfaces.IBaseView;
import com.zennerel.extension.payment.models.OrderInfo;

public interface PayContract {

    interface View extends IBaseView {

        void onPaySuccess();

        void onPayFailure(String failMessage);

    }

    interface Presenter extends IBasePresenter {

        void pay(Activity activity, OrderInfo orderInfo);

        void checkOrderState(int resultCode, OrderInfo orderInfo, String failMessage);

    }

}
