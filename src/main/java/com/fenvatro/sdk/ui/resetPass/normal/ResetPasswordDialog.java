/*
 * A dialog for setting a new password after phone verification. It keeps the username, token and
 * phone given at construction. On submit it sends them, with the two typed passwords, to
 * ResetPassPresenter.resetPassWordByMobile. The presenter answers through this dialog's NormalView
 * methods, and each of those posts its work with runOnUiThread and hides the loading dialog. On
 * success the presenter is detached and the login dialog opens. Closing instead goes back to the
 * forgot-password UI.
 */
package com.fenvatro.sdk.ui.resetPass.normal;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.ui.resetPass.ResetPassContract;
import com.fenvatro.sdk.ui.resetPass.ResetPassPresenter;
import com.fenvatro.sdk.ui.widget.titlebar.TitleBar;
import com.zennerel.extension.common.ui.base.dialog.BasePresenterDialog;

import java.util.Objects;

public class ResetPasswordDialog extends BasePresenterDialog<ResetPassPresenter> implements ResetPassContract.NormalView {
    /**
     * Passed unchanged to the presenter. The username is only compared against the new password;
     * the token and phone go into the request.
     */
    private final String username;
    private final String token;
    private final String phone;
    private TitleBar mTitleBar;

    private EditText passwordEdt;
    private EditText repeatPassEdt;

    private Button submitBtn;

    public ResetPasswordDialog(Activity activity, String username, String token, String phone) {
        super(activity);
        this.username = username;
        this.token = token;
        this.phone = phone;
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_reset_password");
    }

    @Override
    protected void initView() {
        try {
            mTitleBar = new TitleBar(mActivity, rootView.findViewById(loadId("faw_title_bar")), this);

            passwordEdt = rootView.findViewById(loadId("faw_password_edt"));
            repeatPassEdt = rootView.findViewById(loadId("faw_repeat_password_edt"));

            submitBtn = rootView.findViewById(loadId("submit_btn"));

            // If any lookup above throws, the fields after it stay null. This is why onClick
            // checks closeImg and submitBtn for null before comparing ids.
            submitBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        mTitleBar.showClose();
    }

    @Override
    public void onClick(View v) {
        try {
            // Detaching the presenter dismisses this dialog. The forgot-password UI is then shown
            // in its place.
            if (mTitleBar.closeImg != null && v.getId() == mTitleBar.closeImg.getId()) {
                mPresenter.onDetached();
                UiManager.getInstance().showUi(mActivity, UiOperationCode.ForgetPassword);
                return;
            }
            if (submitBtn != null && v.getId() == submitBtn.getId()) {
                // getText may return null. requireNonNull turns that into an exception, which is
                // caught below, so no request is sent.
                String password = Objects.requireNonNull(passwordEdt.getText()).toString();
                String repeatPassword = Objects.requireNonNull(repeatPassEdt.getText()).toString();
                mPresenter.resetPassWordByMobile(this, username, token, phone, password, repeatPassword);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected ResetPassPresenter initPresenter() {
        return new ResetPassPresenter(this);
    }

    @Override
    public void resetPassWordSuccess() {
        runOnUiThread(() -> {
            hideLoading();
            showToast("密码重置成功");
            // Detaching dismisses this dialog before the login dialog is shown.
            mPresenter.onDetached();

            UiManager.getInstance().showLoginDialog(mActivity, 1, "",
                    "");
        });
    }

    @Override
    public void requestFailed(String message) {
        runOnUiThread(() -> {
            hideLoading();
            showToast(message);
        });
    }

    @Override
    public void showLoading(String message) {
        // Because it goes through runOnUiThread, the presenter can call this from any thread.
        runOnUiThread(() -> UiManager.getInstance().showLoadingDialog(mActivity, message));
    }

    @Override
    public void hideLoading() {
        runOnUiThread(() -> UiManager.getInstance().dismissLoadingDialog());
    }
}
