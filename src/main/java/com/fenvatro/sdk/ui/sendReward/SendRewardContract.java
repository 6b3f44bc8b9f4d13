/*
 * Pairs the send-reward dialog, as View, with its presenter, whose sendReward takes the count,
 * amount and duration from the form as strings.
 */
package com.fenvatro.sdk.ui.sendReward;

import android.app.Activity;

import com.zennerel.extension.common.interfaces.IBasePresenter;
import com.zennerel.extension.common.interfaces.IBaseView;

public interface SendRewardContract {
    interface Presenter extends IBasePresenter {
        void sendReward(Activity activity,String count,String amount,String time);
    }

    interface View extends IBaseView {

    }
}
