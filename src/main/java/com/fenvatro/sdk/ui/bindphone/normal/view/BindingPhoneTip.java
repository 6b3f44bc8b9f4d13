/*
 * Binding prompt screen with three buttons, each handing off to the shared presenter. The bind
 * button asks it to show child view 1, the phone-number entry. The ignore button calls onDetached.
 * The no-prompt button calls noPromptTip and passes this view, whose showLoading and hideLoading
 * post the shared loading dialog on the UI thread.
 */
package com.fenvatro.sdk.ui.bindphone.normal.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.ui.bindphone.BindingPhoneContract;
import com.fenvatro.sdk.ui.bindphone.BindingPhonePresenter;
import com.fenvatro.sdk.utils.Logger;
import com.zennerel.extension.common.ui.base.BaseFrameLayout;

public class BindingPhoneTip extends BaseFrameLayout implements BindingPhoneContract.TipView{

    private Button bindingPhoneBtn;
    private Button ignoreBtn;
    private Button noPromptBtn;
    private final BindingPhonePresenter mPresenter;


    public BindingPhoneTip(@NonNull Activity activity, String extension, BindingPhonePresenter mPresenter) {
        super(activity, extension);
        this.mPresenter = mPresenter;
        Logger.log("BindingPhoneTip --> Constructor");
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_layout_binding_phone_tip");
    }

    @Override
    protected void initView() {
        // If a button is missing from the layout, setOnClickListener on null throws, the exception
        // is printed, and the buttons after it get no listener.
        try {
            // 实例化控件
            bindingPhoneBtn = rootView.findViewById(loadId("faw_binding_phone_btn"));
            ignoreBtn = rootView.findViewById(loadId("faw_ignore_btn"));
            noPromptBtn = rootView.findViewById(loadId("faw_no_prompt_btn"));

            // 设置监听
            bindingPhoneBtn.setOnClickListener(this);
            ignoreBtn.setOnClickListener(this);
            noPromptBtn.setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {

        Logger.log("BindingPhoneTip --> initData , " + mPresenter);
    }

    @Override
    public void onClick(View view) {

        // Buttons are matched by view id; the null checks keep a click from failing when initView
        // did not assign a field.
        if(bindingPhoneBtn != null && view.getId() == bindingPhoneBtn.getId()) {
            // 切换到手机号输入视图
            mPresenter.showChildView(1);
        } else if (ignoreBtn != null && view.getId() == ignoreBtn.getId()) {
            mPresenter.onDetached();
        } else if (noPromptBtn != null && view.getId() == noPromptBtn.getId()) {
            mPresenter.noPromptTip(this);
        }
    }

    @Override
    public void showLoading(String message) {

        // The call is posted to the UI thread, so this method can be called from any thread.
        mActivity.runOnUiThread(() -> UiManager.getInstance().showLoadingDialog(mActivity, message));
    }

    @Override
    public void hideLoading() {

        mActivity.runOnUiThread(() -> UiManager.getInstance().dismissLoadingDialog());
    }
}
