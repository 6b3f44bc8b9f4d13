/*
 * Asks the user to confirm an account switch. Close and cancel both dismiss this dialog through
 * UiManager under the SwitchAccount code. Submit turns off auto-login for the current user, closes
 * this dialog and the RedPacketFloatMain UI, then logs the account out. The dialog has nothing to
 * load, so initData is empty.
 */
package com.fenvatro.sdk.ui.switchAccount;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.SqlManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.zennerel.extension.common.ui.base.dialog.BaseDialog;

public class SwitchAccountDialog extends BaseDialog {

    private ImageView closeImg;
    private Button cancelBtn;
    private Button submitBtn;

    public SwitchAccountDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_switch_account");
    }

    @Override
    protected void initView() {
        try {
            closeImg = rootView.findViewById(loadId("faw_close_img"));
            // Each lookup string must match the id name in the layout exactly, or loadId finds
            // nothing and the listener setup below fails.
            cancelBtn = rootView.findViewById(loadId("faw_cacnel_btn"));
            submitBtn = rootView.findViewById(loadId("faw_submit_btn"));

            closeImg.setOnClickListener(this);
            cancelBtn.setOnClickListener(this);
            submitBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        try {
            if (closeImg != null && v.getId() == closeImg.getId()) {
                UiManager.getInstance().dismissUi(mActivity, UiOperationCode.SwitchAccount);
            } else if (cancelBtn != null && v.getId() == cancelBtn.getId()) {
                UiManager.getInstance().dismissUi(mActivity, UiOperationCode.SwitchAccount);
            } else if (submitBtn != null && v.getId() == submitBtn.getId()) {

                // The user name is read first because logoutCurrentAccount runs last and ends that
                // session. If reading the account throws, the catch also skips both dismissals and
                // the logout.
                SqlManager.getInstance().updateAccountAutoLoginState(ChannelManager.getInstance().getCurrentLoginAccount().getUserName(), false);
                UiManager.getInstance().dismissUi(mActivity, UiOperationCode.SwitchAccount);
                // Dismisses the floating main UI as well as this dialog, so neither stays on
                // screen once the account is logged out.
                UiManager.getInstance().dismissUi(mActivity, UiOperationCode.RedPacketFloatMain);
                ChannelManager.getInstance().logoutCurrentAccount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
