/*
 * Defines the view and presenter roles for the exchange dialog. The view switches among five
 * reward tabs, shows the outcome and a not-reached notice, and the presenter runs one exchange for
 * a reward type and an amount.
 */
package com.fenvatro.sdk.ui.redPacket.exchange;

import android.app.Activity;

import com.zennerel.extension.common.interfaces.IBasePresenter;
import com.zennerel.extension.common.interfaces.IBaseView;

public interface RedPacketExchangeContract {

    interface View extends IBaseView {

        /**
         * 显示当前视图
         *
         * @param type 0-等级，1-充值，2-点亮，3-瓜分，4-登录
         */
        void showView(int type);

        /**
         * 显示未达标弹窗
         *
         * @param msg 消息
         */
        void showNotReachDialog(String msg);

        /**
         * 兑换成功
         */
        void exchangeSuccess();

        /**
         * 兑换失败
         */
        void exchangeFailed(String msg);

    }


    interface Presenter extends IBasePresenter {
        /**
         * 兑换
         */
        void exchange(Activity activity, int rewardType, String amount);
    }
}
