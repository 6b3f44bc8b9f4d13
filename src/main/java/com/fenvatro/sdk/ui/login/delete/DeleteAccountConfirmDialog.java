/*
 * Shows a confirmation dialog for deleting one locally stored account and forwards its buttons to
 * the DeleteAccountConfirmPresenter built in initPresenter. In initData the presenter parses the
 * extension string and calls back setUsername, which fills the label. The delete button later
 * reads the username back out of that label, so both places must use the same prefix.
 */
package com.fenvatro.sdk.ui.login.delete;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.utils.Logger;
import com.zennerel.extension.common.ui.base.dialog.BasePresenterDialog;

public class DeleteAccountConfirmDialog extends BasePresenterDialog<DeleteAccountConfirmPresenter>
        implements DeleteAccountConfirmContract.View {
    private TextView accountTv;

    private Button deleteBtn, cancelBtn;

    public DeleteAccountConfirmDialog(Activity activity, String extension) {
        super(activity, extension);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_delete_local_account_confirm");
    }

    @Override
    protected void initView() {
        try {
            accountTv = rootView.findViewById(loadId("faw_account_tv"));
            deleteBtn = rootView.findViewById(loadId("faw_delete_btn"));
            cancelBtn = rootView.findViewById(loadId("faw_cancel_btn"));
            deleteBtn.setOnClickListener(this);
            cancelBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        mPresenter.parseExtensionData(extension);
    }

    @Override
    public void onClick(View view) {
        if (deleteBtn != null && view.getId() == deleteBtn.getId()) {
            // Strips the exact prefix that setUsername writes; if the two strings ever differ, the
            // prefix stays in the name passed to deleteAccount.
            String username = accountTv.getText().toString().replace("账号 : ", "");
            mPresenter.deleteAccount(mActivity, username);
        } else if (cancelBtn != null && view.getId() == cancelBtn.getId()) {
            // Cancel does not dismiss the dialog itself; the presenter's onDetached dismisses it
            // and drops its view reference.
            mPresenter.onDetached();
        }
    }

    @Override
    public void showLoading(String message) {
        runOnUiThread(() ->
                UiManager.getInstance().showLoadingDialog(mActivity, message));

    }

    @Override
    public void hideLoading() {
        runOnUiThread(() ->
                UiManager.getInstance().dismissLoadingDialog());

    }

    @Override
    public void dismiss() {
        Logger.log("DeleteAccountConfirmDialog --> dismiss");
        super.dismiss();
    }

    @Override
    protected DeleteAccountConfirmPresenter initPresenter() {
        return new DeleteAccountConfirmPresenter(this);
    }

    @Override
    public void setUsername(String username) {
        // runOnUiThread runs at once on the main thread and posts otherwise, so the presenter can
        // call this from any thread; the prefix here is the one onClick removes.
        mActivity.runOnUiThread(() -> accountTv.setText("账号 : " + username));

    }
}
