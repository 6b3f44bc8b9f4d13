/*
 * Shows the red packet tab as a container holding a single child view that is swapped as the flow
 * moves on. initData passes this frame to the presenter. setRedPacketData stores the config and
 * six packet lists, and showRedPacket then builds a RedPacket view from those stored values, so it
 * needs setRedPacketData first or the view gets nulls. showReward and showRewardDataList replace
 * the child with views built from one RedPacketReward. RedPacket, Reward and RewardDataList all
 * receive both the presenter and this frame. Loading calls are posted to the UI thread, while the
 * swap methods change views directly.
 */
package com.fenvatro.sdk.ui.redbag.view;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.RedPacketConfig;
import com.fenvatro.sdk.models.RedPacketInfo;
import com.fenvatro.sdk.models.RedPacketReward;
import com.fenvatro.sdk.ui.redbag.RedBagContract;
import com.fenvatro.sdk.ui.redbag.RedBagPresenter;
import com.fenvatro.sdk.ui.redbag.view.redPacket.RedPacket;
import com.fenvatro.sdk.ui.redbag.view.redPacket.RedPacketEmpty;
import com.fenvatro.sdk.ui.redbag.view.redPacket.Reward;
import com.fenvatro.sdk.ui.redbag.view.redPacket.RewardDataList;
import com.fenvatro.sdk.utils.Logger;
import com.zennerel.extension.common.ui.base.BaseFrameLayout;

import java.util.List;

public class RedPacketFrame extends BaseFrameLayout implements RedBagContract.RedPacketFrame {

    private FrameLayout mFrameLayout;
    private BaseFrameLayout childView;
    private final RedBagPresenter mPresenter;
    /**
     * Lists and config from the last setRedPacketData call. They stay null until then and are
     * passed unchanged to each new RedPacket view.
     */
    private List<RedPacketInfo> noviceList;
    private List<RedPacketInfo> levelList;
    private List<RedPacketInfo> rechargeList;
    private List<RedPacketInfo> lightingList;
    private List<RedPacketInfo> carveList;
    private List<RedPacketInfo> loginList;
    private RedPacketConfig mRedPacketConfig;

    public RedPacketFrame(@NonNull Activity activity, RedBagPresenter mPresenter) {
        super(activity, true);
        this.mPresenter = mPresenter;
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_layout_red_packet_frame");
    }

    @Override
    protected void initView() {
        try {
            mFrameLayout = rootView.findViewById(loadId("faw_red_packet_frame_layout"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            mPresenter.getRedBagList(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void showLoading(String message) {
        mActivity.runOnUiThread(() -> UiManager.getInstance().showLoadingDialog(mActivity, message));
    }

    @Override
    public void hideLoading() {
        mActivity.runOnUiThread(() -> UiManager.getInstance().dismissLoadingDialog());
    }

    @Override
    public void showEmptyFrame() {
        Logger.log("Show Empty Frame");
        try {
            // Every swap method does the same steps: dismiss the old child, clear the container,
            // then add the new one, so only one child is ever attached. A failure, such as a null
            // container after a failed initView, is printed and leaves the container either
            // unchanged or empty.
            if (childView != null) {
                childView.dismiss();
            }
            mFrameLayout.removeAllViews();
            childView = new RedPacketEmpty(mActivity);
            mFrameLayout.addView(childView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setRedPacketData(RedPacketConfig redPacketConfig, List<RedPacketInfo> noviceList, List<RedPacketInfo> levelList, List<RedPacketInfo> rechargeList, List<RedPacketInfo> lightingList, List<RedPacketInfo> carveList, List<RedPacketInfo> loginList) {
        try {
            // Only stores the references and changes nothing on screen. A RedPacket view already
            // shown keeps the values it was built with until showRedPacket runs again.
            this.mRedPacketConfig = redPacketConfig;
            this.noviceList = noviceList;
            this.levelList = levelList;
            this.rechargeList = rechargeList;
            this.lightingList = lightingList;
            this.carveList = carveList;
            this.loginList = loginList;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showRedPacket() {
        Logger.log("Show RedPacket");
        try {
            if (childView != null) {
                childView.dismiss();
            }
            mFrameLayout.removeAllViews();
            // Built from the stored fields, not from arguments, so calling this before
            // setRedPacketData passes a null config and null lists.
            childView = new RedPacket(mActivity, mPresenter, this, mRedPacketConfig, noviceList, levelList, rechargeList, lightingList, carveList, loginList);
            mFrameLayout.addView(childView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showReward(RedPacketReward reward) {
        Logger.log("Show Reward");
        try {
            if (childView != null) {
                childView.dismiss();
            }
            mFrameLayout.removeAllViews();
            // The reward goes straight into the new view and is not kept here. A later
            // showRedPacket still uses the stored lists.
            childView = new Reward(mActivity, mPresenter, reward, this);
            mFrameLayout.addView(childView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showRewardDataList(RedPacketReward reward) {
        Logger.log("Show Reward DataList");
        try {
            if (childView != null) {
                childView.dismiss();
            }
            mFrameLayout.removeAllViews();
            // Same swap as showReward, but with a RewardDataList built from the same kind of
            // reward.
            childView = new RewardDataList(mActivity, mPresenter, reward, this);
            mFrameLayout.addView(childView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
