/*
 * Shows the gift tab as a container that holds one child view at a time. initView finds the
 * container, and initData passes this frame to the presenter with page 1. The contract methods
 * then swap that child between an empty placeholder and a gift list built from the data handed in.
 * Loading calls are posted to the UI thread, but the swap methods change views directly, so they
 * must be called on it.
 */
package com.fenvatro.sdk.ui.redbag.view;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.GiftInfo;
import com.fenvatro.sdk.ui.redbag.RedBagContract;
import com.fenvatro.sdk.ui.redbag.RedBagPresenter;
import com.fenvatro.sdk.ui.redbag.view.gift.Gift;
import com.fenvatro.sdk.ui.redbag.view.redPacket.RedPacketEmpty;
import com.fenvatro.sdk.utils.Logger;
import com.zennerel.extension.common.ui.base.BaseFrameLayout;

import java.util.List;

public class GiftFrame extends BaseFrameLayout implements RedBagContract.GiftFrame {

    /**
     * Container taken from the shared red packet frame layout. If the lookup throws, it stays
     * null, and every later swap fails inside its own catch and shows nothing.
     */
    private FrameLayout mFrameLayout;
    private BaseFrameLayout childView;
    private final RedBagPresenter mPresenter;
    /**
     * Fixed at 1, so initData always requests the first page.
     */
    private final int currentPage = 1;
    private int maxPage = 1;

    public GiftFrame(@NonNull Activity activity, RedBagPresenter mPresenter) {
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
            mPresenter.getGiftList(this, currentPage);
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
            // The previous child is dismissed and removed before the new one is added, so the
            // container never holds two children at once.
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
    public void showGift(List<GiftInfo> giftInfoList, int maxPage) {
        Logger.log("Show Gift");
        try {
            if (childView != null) {
                childView.dismiss();
            }
            mFrameLayout.removeAllViews();
            // The list and maxPage go into the new Gift view exactly as delivered, along with the
            // presenter.
            childView = new Gift(mActivity, mPresenter, giftInfoList, maxPage);
            mFrameLayout.addView(childView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
