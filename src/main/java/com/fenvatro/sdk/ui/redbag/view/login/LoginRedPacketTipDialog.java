/*
 * Notice dialog with a title bar and one button, which RedPacket opens from
 * showNoReachStandardTip. It sets no text in code. The title bar is handed this dialog, and
 * onClick matches views by id so that the close image and the button both dismiss it.
 */
package com.fenvatro.sdk.ui.redbag.view.login;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.fenvatro.sdk.ui.widget.titlebar.RedBagDialogTitleBar;
import com.zennerel.extension.common.ui.base.dialog.BaseDialog;

public class LoginRedPacketTipDialog extends BaseDialog {

    private RedBagDialogTitleBar mTitleBar;
    private Button submitBtn;

    public LoginRedPacketTipDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_red_packet_login_not_reach_standard_tip");
    }

    @Override
    protected void initView() {
        mTitleBar = new RedBagDialogTitleBar(mActivity, rootView.findViewById(loadId("faw_title_bar")),this);
        submitBtn = rootView.findViewById(loadId("faw_submit_btn"));
        submitBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // The null checks keep a missing view from throwing. A click from any other view does
        // nothing.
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
