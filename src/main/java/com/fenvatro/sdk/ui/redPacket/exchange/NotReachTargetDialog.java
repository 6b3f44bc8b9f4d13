/*
 * Shows a small prompt dialog with a fixed title and the message passed at construction as its
 * body text. Both the title bar's close icon and the confirm button simply dismiss it, and no
 * result is reported back to the caller.
 */
package com.fenvatro.sdk.ui.redPacket.exchange;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvatro.sdk.ui.widget.titlebar.RedBagDialogTitleBar;
import com.zennerel.extension.common.ui.base.dialog.BaseDialog;

public class NotReachTargetDialog extends BaseDialog {

    private RedBagDialogTitleBar mTitleBar;
    private TextView messageTv;
    private Button submitBtn;


    public NotReachTargetDialog(Activity activity, String message) {
        super(activity, message);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_not_reach_target");
    }

    @Override
    protected void initView() {
        // The title bar is handed this dialog, and onClick below also matches the bar's close icon
        // against the clicked view.
        mTitleBar = new RedBagDialogTitleBar(mActivity, rootView.findViewById(loadId("faw_title_bar")), this);
        messageTv = rootView.findViewById(loadId("faw_message_tv"));
        submitBtn = rootView.findViewById(loadId("faw_confirm_btn"));
        submitBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTitleBar.setTitle("提示");
        // The text shown is the inherited extension field, filled from the message argument given
        // to the base constructor.
        messageTv.setText(extension);
    }

    @Override
    public void onClick(View v) {
        // The null checks cover views that were not found in the layout. Both matching branches
        // only dismiss, so clicks on any other view do nothing.
        if (mTitleBar.closeImg != null && v.getId() == mTitleBar.closeImg.getId()) {
            this.dismiss();
            return;
        }

        if (submitBtn != null && v.getId() == submitBtn.getId()) {
            this.dismiss();
            return;
        }
    }
}
