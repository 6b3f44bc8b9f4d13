/*
 * Sends the reward request for the logged-in account and reports the result through the view and a
 * toast. sendReward shows loading, then calls ApiManager with the user name and the three strings.
 * On either result the callback switches to the activity's UI thread, hides loading and calls
 * onDetached, which dismisses the dialog and clears mView.
 */
package com.fenvatro.sdk.ui.sendReward;

import android.app.Activity;
import android.widget.Toast;

import com.fenvatro.sdk.interfaces.callback.IApiCallback;
import com.fenvatro.sdk.manager.ApiManager;
import com.fenvatro.sdk.manager.ChannelManager;
import com.zennerel.extension.common.events.HgEventBus;

public class SendRewardPresenter implements SendRewardContract.Presenter {

    SendRewardContract.View mView;

    public SendRewardPresenter(SendRewardContract.View view) {
        this.mView = view;
    }

    @Override
    public void onDetached() {
        // Dismisses first and then clears the reference, so nothing may use mView after this; both
        // callbacks call it last.
        mView.dismiss();
        mView = null;
    }

    @Override
    public void sendReward(Activity activity,String count, String amount, String time) {
        try {
            mView.showLoading("正在发放");
            ApiManager.getInstance().sendReward(ChannelManager.getInstance().getCurrentLoginAccount().getUserName(), count, amount, time, new IApiCallback() {
                @Override
                public void onSuccess(String result) {
                    activity.runOnUiThread(()->{
                        mView.hideLoading();
                        // Only success posts the refreshMineData event, with a null payload, for
                        // its listeners to reload.
                        HgEventBus.get().with("refreshMineData").post(null);
                        Toast.makeText(activity,"发放成功",Toast.LENGTH_SHORT).show();
                        onDetached();
                    });
                }

                @Override
                public void onFailed(String errMsg) {
                    activity.runOnUiThread(()->{
                        mView.hideLoading();
                        Toast.makeText(activity,"发放失败,"+errMsg,Toast.LENGTH_SHORT).show();
                        onDetached();
                    });
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
