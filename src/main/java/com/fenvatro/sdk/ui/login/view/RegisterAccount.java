/*
 * Shows the account registration form. initData asks the caller-supplied LoginPresenter for a
 * generated username and password, which setRandomAccountPassword writes into both fields on the
 * main thread. Tapping register sends whatever the fields then hold, edited or not, but only after
 * the user agreement is accepted. requestRegisterSuccess detaches the presenter, and
 * requestRegisterFailed shows the message as a toast; both hide the loading dialog.
 */
package com.fenvatro.sdk.ui.login.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.ui.login.LoginContract;
import com.fenvatro.sdk.ui.login.LoginPresenter;
import com.fenvatro.sdk.ui.widget.UserTreaty;
import com.fenvatro.sdk.utils.Logger;
import com.zennerel.extension.common.ui.base.BaseFrameLayout;

import java.util.Objects;

public class RegisterAccount extends BaseFrameLayout implements LoginContract.RegisterAccountView {
    private final LoginPresenter mPresenter;

    private EditText usernameEdt;
    private EditText passwordEdt;
    private UserTreaty mUserTreaty;
    private Button registerBtn;

    public RegisterAccount(@NonNull Activity activity, LoginPresenter presenter) {
        super(activity);
        this.mPresenter = presenter;
        Logger.log("RegisterAccount --> Constructor");
    }


    @Override
    protected int initLayoutId() {
        return loadLayout("faw_layout_register_account");
    }

    @Override
    protected void initData() {
        try {
            // A presenter failure is caught here, so the fields keep whatever the layout defines
            // and the rest of the view still works.
            mPresenter.getRandomAccountPassword(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        try {
            usernameEdt = rootView.findViewById(loadId("faw_username_edt"));
            passwordEdt = rootView.findViewById(loadId("faw_password_edt"));
            mUserTreaty = new UserTreaty(mActivity, rootView);
            registerBtn = rootView.findViewById(loadId("faw_register_btn"));

            registerBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {

        try {
            if (registerBtn != null && view.getId() == registerBtn.getId()) {
                if (mUserTreaty.isAgreeUserTreaty()) {
                    String username = Objects.requireNonNull(usernameEdt.getText()).toString();
                    String password = Objects.requireNonNull(passwordEdt.getText()).toString();
                    // The values are sent exactly as typed, including empty strings; no checks are
                    // made here.
                    mPresenter.registerAccount(this, username, password);
                } else {
                    requestRegisterFailed("请先阅读并同意用户协议");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading(String message) {
        mActivity.runOnUiThread(() ->
                UiManager.getInstance().showLoadingDialog(mActivity, message));
    }

    @Override
    public void hideLoading() {
        mActivity.runOnUiThread(() ->
                UiManager.getInstance().dismissLoadingDialog());

    }

    @Override
    public void setRandomAccountPassword(String username, String password) {
        // runOnUiThread lets this be called from any thread; it overwrites anything the user has
        // already typed.
        mActivity.runOnUiThread(() -> {
            usernameEdt.setText(username);
            passwordEdt.setText(password);
        });

    }

    @Override
    public void requestRegisterSuccess() {
        mActivity.runOnUiThread(() -> {
            // The toast, hiding the loading dialog and detaching the presenter all run in order
            // within one main-thread task.
            showToast("账号注册成功");
            hideLoading();
            mPresenter.onDetached();
        });
    }

    @Override
    public void requestRegisterFailed(String message) {
        mActivity.runOnUiThread(() -> {
            hideLoading();
            showToast(message);
        });

    }
}
