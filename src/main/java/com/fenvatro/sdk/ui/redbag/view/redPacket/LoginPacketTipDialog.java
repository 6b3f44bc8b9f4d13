/*
 * Tip dialog that RedPacket opens from showLoginRedPacketTip. It sets a fixed title saying the
 * prize pool grows tenfold and closes when the title bar's close image or the confirm button is
 * clicked. The title bar receives this dialog as an argument, and initData relies on mTitleBar
 * having been created in initView.
 */
package com.fenvatro.sdk.ui.redbag.view.redPacket;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvatro.sdk.ui.widget.titlebar.RedBagDialogTitleBar;
import com.zennerel.extension.common.ui.base.dialog.BaseDialog;

public class LoginPacketTipDialog extends BaseDialog {

    private RedBagDialogTitleBar mTitleBar;
    private TextView messageTv;
    private Button submitBtn;

    public LoginPacketTipDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_login_packet_tip");
    }

    @Override
    protected void initView() {
        mTitleBar = new RedBagDialogTitleBar(mActivity, rootView.findViewById(loadId("faw_title_bar")), this);
        messageTv = rootView.findViewById(loadId("faw_message_tv"));
        // The button is bound from faw_confirm_btn, and onClick matches clicks against this view's
        // id.
        submitBtn = rootView.findViewById(loadId("faw_confirm_btn"));
        submitBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTitleBar.setTitle("奖金池翻10倍");
    }

    @Override
    public void onClick(View v) {
        // Both branches only dismiss. The null checks stop a missing view from throwing, and
        // clicks on other views are ignored.
        if (mTitleBar.closeImg != null && v.getId() == mTitleBar.closeImg.getId()) {
            dismiss();
            return;
        }
        if (submitBtn != null && v.getId() == submitBtn.getId()) {
            dismiss();
            return;
        }
    }
}
