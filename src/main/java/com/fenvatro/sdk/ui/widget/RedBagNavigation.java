/*
 * Runs a three-tab navigation (mine, red packet and gift) inside a supplied root view. Each tab is
 * a layout that holds an icon and a label. The three layouts are public and share one click
 * listener, which can compare the clicked view against them. Selection is expressed only through
 * View.setSelected, so any visual change must come from state-based drawables or colors in the
 * resources. Each show method clears all six icon and label views through unSelect and then marks
 * its own pair as selected.
 */
package com.fenvatro.sdk.ui.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennerel.extension.common.utils.Logger;
import com.zennerel.extension.common.utils.ResourceHelper;

public class RedBagNavigation {
    public LinearLayout mineLayout;
    private ImageView mineImg;
    private TextView mineTv;
    public LinearLayout redPacketLayout;
    private ImageView redPacketImg;
    private TextView redPacketTv;
    public LinearLayout giftLayout;
    private ImageView giftImg;
    private TextView giftTv;
    private Activity mActivity;

    /**
     * All nine views are looked up before any listener is attached. A missing layout makes
     * setOnClickListener throw, which Logger records, and any layouts after it get no listener.
     * Icons and labels are only stored for their selected state and get no listener of their own.
     */
    public RedBagNavigation(Activity activity, View rootView, View.OnClickListener listener) {
        try {
            this.mActivity = activity;
            mineLayout = rootView.findViewById(ResourceHelper.getViewId(mActivity, "faw_mine_layout"));
            mineImg = rootView.findViewById(ResourceHelper.getViewId(mActivity, "faw_mine_img"));
            mineTv = rootView.findViewById(ResourceHelper.getViewId(mActivity, "faw_mine_tv"));
            redPacketLayout = rootView.findViewById(ResourceHelper.getViewId(mActivity, "faw_red_packet_layout"));
            redPacketImg = rootView.findViewById(ResourceHelper.getViewId(mActivity, "faw_red_packet_img"));
            redPacketTv = rootView.findViewById(ResourceHelper.getViewId(mActivity, "faw_red_packet_tv"));
            giftLayout = rootView.findViewById(ResourceHelper.getViewId(mActivity, "faw_gift_layout"));
            giftImg = rootView.findViewById(ResourceHelper.getViewId(mActivity, "faw_gift_img"));
            giftTv = rootView.findViewById(ResourceHelper.getViewId(mActivity, "faw_gift_tv"));
            mineLayout.setOnClickListener(listener);
            redPacketLayout.setOnClickListener(listener);
            giftLayout.setOnClickListener(listener);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void showMine() {
        try {
            // Clearing first keeps the selection to one tab. For example, after showMine and then
            // showGift, only giftImg and giftTv remain selected.
            unSelect();
            if (mineImg != null) {
                mineImg.setSelected(true);
            }
            if (mineTv != null) {
                mineTv.setSelected(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showRedPacket() {
        try {
            unSelect();
            if (redPacketImg != null) {
                redPacketImg.setSelected(true);
            }
            if (redPacketTv != null) {
                redPacketTv.setSelected(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showGift() {
        try {
            unSelect();
            if (giftImg != null) {
                giftImg.setSelected(true);
            }
            if (giftTv != null) {
                giftTv.setSelected(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each of the six views is guarded separately, so views that failed to bind are skipped and
     * the bound ones are still cleared.
     */
    private void unSelect() {
        try {
            if (mineImg != null) {
                mineImg.setSelected(false);
            }
            if (mineTv != null) {
                mineTv.setSelected(false);
            }
            if (redPacketImg != null) {
                redPacketImg.setSelected(false);
            }
            if (redPacketTv != null) {
                redPacketTv.setSelected(false);
            }
            if (giftImg != null) {
                giftImg.setSelected(false);
            }
            if (giftTv != null) {
                giftTv.setSelected(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
