/*
 * Runs the exchange request for the dialog after checking real-name status. A cached preference
 * flag decides the path. When the flag is false, the channel's real-name info operation runs and
 * the dialog closes. When it is true, a real-named account gets the API call with the current role
 * data, and an account without real-name gets a failure message and the real-name screen.
 */
package com.fenvatro.sdk.ui.redPacket.exchange;

import android.app.Activity;

import com.fenvatro.sdk.manager.ApiManager;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.extraData.FawUserExtraData;
import com.fenvatro.sdk.models.operation.RealNameOperationType;
import com.fenvatro.sdk.utils.Logger;
import com.zennerel.extension.common.utils.SharedPreferencesUtils;

public class RedPacketExchangePresenter implements RedPacketExchangeContract.Presenter {

    /**
     * Set to null by onDetached, so any call through it after detaching would fail.
     */
    private RedPacketExchangeContract.View mView;

    public RedPacketExchangePresenter(RedPacketExchangeContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void onDetached() {
        // Dismisses first, then drops the reference, so the view is released once the dialog is
        // closed.
        mView.dismiss();
        mView = null;
    }

    @Override
    public void exchange(Activity activity, int type, String amount) {
        Logger.debug("exchange --> type : " + type + " , amount : " + amount);
        try {
            // Read from the "Base5aw" preference store with a default of false, so without a
            // cached value the flow always takes the else branch below.
            Boolean isConfirmReal = SharedPreferencesUtils.loadCacheData(activity, "Base5aw", "isExchangeConfirmRealName", false);
            Logger.log("isExchangeConfirmRealName : " + isConfirmReal);
            if (isConfirmReal) {
                if (ChannelManager.getInstance().getCurrentLoginAccount().isRealName()) {
                    Logger.log("rewardType : " + type);
                    mView.showLoading("正在兑换中...");
                    FawUserExtraData userExtraData = ChannelManager.getInstance().getCurrentUserExtraData();
                    // The role fields all come from the current user extra data at the moment of
                    // the call, and the amount string is passed through String.valueOf.
                    ApiManager.getInstance().exChangeAmount(String.valueOf(amount), userExtraData.getServerId(), userExtraData.getServerName(), userExtraData.getRoleId(),
                            userExtraData.getRoleLevel(), userExtraData.getRoleName(), userExtraData.getRoleCreateTime(), type, new IRedPacketExchangeCallback() {
                                @Override
                                public void onShowMessage(String msg) {
                                    // Loading is hidden before the not-reached dialog appears, so
                                    // the two are never shown together.
                                    mView.hideLoading();
                                    mView.showNotReachDialog(msg);
                                }

                                @Override
                                public void onSuccess(String message) {
                                    // hideLoading is not called here; exchangeSuccess dismisses
                                    // the loading dialog itself.
                                    mView.exchangeSuccess();
                                }

                                @Override
                                public void onFailed(String message) {
                                    mView.hideLoading();
                                    mView.exchangeFailed(message);
                                }
                            });
                } else {
                    mView.exchangeFailed("用户尚未实名,请先进行实名认证");
                    // Opens the real-name screen with mode 1 and no follow-up operation, after the
                    // failure toast has been queued.
                    UiManager.getInstance().showRealName(activity, 1, RealNameOperationType.Nothing, null);
                }
            } else {
                ChannelManager.getInstance().realNameOperation(RealNameOperationType.RealNameInfo);
                // Closes the dialog right after the real-name operation starts, so an exchange is
                // never sent on this path.
                onDetached();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
