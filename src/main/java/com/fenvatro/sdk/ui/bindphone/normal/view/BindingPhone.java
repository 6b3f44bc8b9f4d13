/*
 * Phone-number entry screen for the binding flow. Its button sends the typed number to the
 * presenter's getSmsCode and passes this view as the one to call back. requestSmsCodeSuccess then
 * hides the loading indicator, shows a toast and asks the presenter for the code view, reading the
 * number again from the field. requestFailed hides the loading indicator and shows the error text
 * as a toast.
 */
package com.fenvatro.sdk.ui.bindphone.normal.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.ui.bindphone.BindingPhoneContract;
import com.fenvatro.sdk.ui.bindphone.BindingPhonePresenter;
import com.fenvatro.sdk.utils.Logger;
import com.zennerel.extension.common.ui.base.BaseFrameLayout;

import java.util.Objects;

public class BindingPhone extends BaseFrameLayout implements BindingPhoneContract.BindingPhoneView {

    private Button bindingPhoneBtn;
    private final BindingPhonePresenter mPresenter;

    private EditText phoneEdt;

    public BindingPhone(@NonNull Activity activity, String extension, BindingPhonePresenter mPresenter) {

        super(activity, extension);
        this.mPresenter = mPresenter;
        Logger.log("BindingPhone --> Constructor");

    }

    @Override
    protected int initLayoutId() {

        return loadLayout("faw_layout_binding_phone");
    }

    @Override
    protected void initView() {
        try {
            // 实例化控件
            phoneEdt = rootView.findViewById(loadId("faw_phone_edt"));
            bindingPhoneBtn = rootView.findViewById(loadId("faw_binding_phone_btn"));
            // 设置监听
            bindingPhoneBtn.setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {

        Logger.log("BindingPhone --> initData , " + mPresenter);
    }

    @Override
    public void onClick(View view) {

        try {
            if(bindingPhoneBtn != null && view.getId() == bindingPhoneBtn.getId()) {

                // The number is passed exactly as typed, empty or not, and no format check happens
                // here; a null getText makes requireNonNull throw, which the catch below prints.
                String phone = Objects.requireNonNull(phoneEdt.getText()).toString();
                mPresenter.getSmsCode(this, phone);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading(String message) {

        mActivity.runOnUiThread(() ->  UiManager.getInstance().showLoadingDialog(mActivity, message));
    }

    @Override
    public void hideLoading() {

        mActivity.runOnUiThread(() -> UiManager.getInstance().dismissLoadingDialog());
    }

    @Override
    public void requestSmsCodeSuccess() {

        // Callbacks may come from a non-UI thread. Inside this block hideLoading's own
        // runOnUiThread runs at once, since Activity.runOnUiThread executes immediately when it is
        // already on the UI thread.
        mActivity.runOnUiThread(() -> {
            // 关闭Loading
            hideLoading();

            // 提示消息
            showToast("验证码发送成功");

            // 切换视图
            mPresenter.showCodeView(Objects.requireNonNull(phoneEdt.getText()).toString());
        });
    }

    /**
     * A failure leaves the phone field as it is, so the user can correct the number and tap again.
     */
    @Override
    public void requestFailed(String errorMessage) {

        mActivity.runOnUiThread(() -> {
            // 关闭Loading
            hideLoading();

            // 提示消息
            showToast(errorMessage);
        });
    }
}
