/*
 * Placeholder panel for when there are no gifts. It inflates its layout, finds one text view and
 * sets it to a fixed message saying there are no gift packs yet.
 */
package com.fenvatro.sdk.ui.redbag.view.gift;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zennerel.extension.common.ui.base.BaseFrameLayout;

public class GiftEmpty extends BaseFrameLayout {

    private TextView giftTipTv;

    public GiftEmpty(@NonNull Activity activity) {
        super(activity, true);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_layout_gift_empty");
    }

    @Override
    protected void initView() {
        try {
            giftTipTv = rootView.findViewById(loadId("faw_gift_tip_tv"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            // If the lookup in initView failed, giftTipTv is null, and the resulting exception is
            // caught and printed.
            giftTipTv.setText("暂无礼包");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

    }
}
