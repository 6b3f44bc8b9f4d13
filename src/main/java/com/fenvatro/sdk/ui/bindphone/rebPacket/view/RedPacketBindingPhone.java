/*
 * Phone-number entry page of the red-packet binding flow, shown inside the binding dialog's frame.
 * Tapping the button sends the raw field text to the shared presenter's getSmsCode, with this page
 * as the callback. The presenter reports back through requestSmsCodeSuccess or requestFailed. On
 * success the field text is handed to showCodeView to move on to the code page.
 */
package com.fenvatro.sdk.ui.bindphone.rebPacket.view;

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

public class RedPacketBindingPhone extends BaseFrameLayout implements BindingPhoneContract.BindingPhoneView {
    private EditText phoneEdt;
    private Button bindingPhoneBtn;

    /**
     * Shared with the hosting dialog, so both act on the same binding state.
     */
    private final BindingPhonePresenter mPresenter;

    public RedPacketBindingPhone(@NonNull Activity activity, String extension, BindingPhonePresenter presenter) {
        super(activity, extension);
        this.mPresenter = presenter;
        Logger.log("RedPacketBindingPhone --> Constructor");
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_layout_binding_phone_red_packet");
    }

    @Override
    protected void initView() {
        try {
            phoneEdt = rootView.findViewById(loadId("faw_phone_edt"));
            bindingPhoneBtn = rootView.findViewById(loadId("faw_binding_phone_btn"));

            // The page itself is the listener, and onClick filters by the button's id.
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
    public void onClick(View v) {
        try {
            if (bindingPhoneBtn != null && v.getId() == bindingPhoneBtn.getId()) {
                // No format check happens here, so an empty or partial number goes straight to the
                // presenter.
                String phoneNumber = Objects.requireNonNull(phoneEdt.getText()).toString();
                mPresenter.getSmsCode(this, phoneNumber);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading(String message) {
        mActivity.runOnUiThread(() -> UiManager.getInstance().showLoadingDialog(mActivity, message));
    }

    @Override
    public void hideLoading() {
        mActivity.runOnUiThread(() -> UiManager.getInstance().dismissLoadingDialog());
    }

    @Override
    public void requestSmsCodeSuccess() {
        mActivity.runOnUiThread(() -> {
            hideLoading();
            showToast("验证码发送成功");
            // Reads the field again instead of a saved copy, so the number passed on is whatever
            // the field holds when the success arrives.
            mPresenter.showCodeView(Objects.requireNonNull(phoneEdt.getText()).toString());
        });
    }

    @Override
    public void requestFailed(String error) {
        // On failure the page stays as it is, so the user can correct the number and tap again.
        mActivity.runOnUiThread(() -> {
            hideLoading();
            showToast(error);
        });
    }
}
