/*
 * Shows the red packet activity rules in a dialog. The layout, its title bar and its text view are
 * looked up by resource name. The title is set to the rules heading, and the rule text comes from
 * the config passed in. Tapping the title bar's close image dismisses the dialog.
 */
package com.fenvatro.sdk.ui.redPacket.rule;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fenvatro.sdk.models.RedPacketConfig;
import com.fenvatro.sdk.ui.widget.titlebar.RedBagDialogTitleBar;
import com.zennerel.extension.common.ui.base.dialog.BaseDialog;

/**
 * 红包活动规则
 */
public class RedPacketActivityRuleDialog extends BaseDialog {
    private final RedPacketConfig mRedPacketConfig;
    private RedBagDialogTitleBar mTitleBar;
    private TextView ruleTv;

    public RedPacketActivityRuleDialog(Activity activity, RedPacketConfig redPacketConfig) {
        super(activity);
        mRedPacketConfig = redPacketConfig;
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_red_packet_activity_rule");
    }

    @Override
    protected void initView() {
        try {
            // Passes this dialog along with the bar view; onClick below compares each click
            // against the bar's close image.
            mTitleBar = new RedBagDialogTitleBar(mActivity, rootView.findViewById(loadId("faw_title_bar")),
                    this);
            ruleTv = rootView.findViewById(loadId("faw_rule_tv"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            mTitleBar.setTitle("活动规则");
            // Relies on initView having set mTitleBar and ruleTv; if either lookup failed, the
            // exception is caught here and the text stays unset.
            ruleTv.setText(mRedPacketConfig.getActivityRule());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (mTitleBar.closeImg != null
                    && v.getId() == mTitleBar.closeImg.getId()) {
                dismiss();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
