/*
 * Exit confirmation dialog with a cancel button and an exit button from the faw_dialog_exit
 * layout. Cancel only closes the dialog; exit closes it and then reports the exit through
 * ChannelManager.onExitResult.
 */
package com.fenvatro.sdk.ui.exit;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.fenvatro.sdk.manager.ChannelManager;
import com.zennerel.extension.common.ui.base.dialog.BaseDialog;

/**
 * Description : 退出Dialog
 */
public class ExitDialog extends BaseDialog {

    private Button cancelBtn;
    private Button exitBtn;

    public ExitDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_exit");
    }

    @Override
    protected void initView() {
        try {
            cancelBtn = rootView.findViewById(loadId("faw_cancel_btn"));
            exitBtn = rootView.findViewById(loadId("faw_exit_btn"));

            cancelBtn.setOnClickListener(this);
            exitBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty; all setup happens in initView.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        try {
            // The null checks cover an initView that threw before assigning the buttons.
            if (cancelBtn != null && view.getId() == cancelBtn.getId()) {
                dismiss();
                return;
            }

            if (exitBtn != null && view.getId() == exitBtn.getId()) {
                // The dialog is dismissed before the exit result is reported, so it is gone before
                // any exit handling runs.
                dismiss();
                ChannelManager.getInstance().onExitResult();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
