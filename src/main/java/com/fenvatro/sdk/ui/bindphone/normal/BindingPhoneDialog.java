/*
 * Hosts a phone-binding flow in one dialog whose frame shows one child screen at a time. After the
 * presenter parses the extension string in initData, showChildView swaps the frame's content by an
 * integer: 0 builds the binding prompt, 1 the phone-number entry and 2 the code entry, and all
 * three share this dialog's presenter. Every swap dismisses and removes the previous child first,
 * then sets the title bar and content background for the new one. Loading calls go to the shared
 * UiManager dialog on the UI thread, and the close icon hands off to the presenter's onDetached.
 */
package com.fenvatro.sdk.ui.bindphone.normal;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.ui.bindphone.BindingPhoneContract;
import com.fenvatro.sdk.ui.bindphone.BindingPhonePresenter;
import com.fenvatro.sdk.ui.bindphone.normal.view.BindingPhone;
import com.fenvatro.sdk.ui.bindphone.normal.view.BindingPhoneTip;
import com.fenvatro.sdk.ui.bindphone.normal.view.CodeView;
import com.fenvatro.sdk.ui.widget.titlebar.TitleBar;
import com.fenvatro.sdk.utils.Logger;
import com.zennerel.extension.common.ui.base.BaseFrameLayout;
import com.zennerel.extension.common.ui.base.dialog.BasePresenterDialog;

public class BindingPhoneDialog extends BasePresenterDialog<BindingPhonePresenter> implements BindingPhoneContract.ContentView {

    private FrameLayout mFrameLayout;
    private TitleBar mTitleBar;
    private ConstraintLayout contentLayout;
    private BaseFrameLayout childView;

    public BindingPhoneDialog(Activity activity, String extension) {

        super(activity, extension);
    }

    @Override
    protected int initLayoutId() {

        return loadLayout("faw_dialog_binding_phone");
    }

    @Override
    protected void initView() {
        try {

            // The dialog itself is passed as the title bar's click target, so taps on its close
            // icon arrive in onClick below.
            mTitleBar = new TitleBar(mActivity, rootView.findViewById(loadId("faw_title_bar")), this);

            contentLayout = rootView.findViewById(loadId("faw_content_layout"));

            mFrameLayout = rootView.findViewById(loadId("faw_frame_layout"));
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

        if (mTitleBar.closeImg != null && view.getId() == mTitleBar.closeImg.getId()) {

            mPresenter.onDetached();
        }
    }

    /**
     * 显示内容视图
     */
    @Override
    public void showChildView(int bindingType) {
        Logger.log("Show View : " + bindingType);
        // The child views are built and attached inside runOnUiThread because Android allows view
        // changes only on the UI thread, so callers need not be on it.
        runOnUiThread(() -> {
            try {

                // Dismissing the old child first lets it release its own resources; CodeView
                // cancels its countdown timer in dismiss, and skipping this would leave that timer
                // updating a detached view.
                if (childView != null) {
                    childView.dismiss();
                }
                mFrameLayout.removeAllViews();

                // This reset keeps an unrecognized bindingType from re-adding the child that was
                // just removed; in that case childView stays null.
                childView = null;
                switch (bindingType) {
                    // 绑定提示视图
                    case 0:
                        childView = new BindingPhoneTip(mActivity, extension, mPresenter);
                        mTitleBar.hideTitle();
                        contentLayout.setBackgroundResource(loadDrawable("faw_bg_rc_solid_white_15"));
                        break;
                    // 手机号输入视图
                    case 1:
                        childView = new BindingPhone(mActivity, extension, mPresenter);
                        mTitleBar.showClose();
                        contentLayout.setBackgroundResource(loadDrawable("faw_root_layout_background"));
                        break;
                    // 验证码视图
                    case 2:
                        // CodeView reads the phone number from the Phone key of this string, so it
                        // takes the presenter's current extension instead of the dialog's original
                        // one.
                        childView = new CodeView(mActivity, mPresenter.getExtension(), mPresenter);
                        mTitleBar.showClose();
                        contentLayout.setBackgroundResource(loadDrawable("faw_bg_rc_solid_white_15"));
                        break;
                    default:
                        break;
                }

                mFrameLayout.addView(childView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    @Override
    protected BindingPhonePresenter initPresenter() {

        // The presenter is given this dialog as its content view, which exposes showChildView and
        // the loading methods to it.
        return new BindingPhonePresenter(this, mActivity);
    }

    @Override
    public void showLoading(String message) {

        runOnUiThread(() -> UiManager.getInstance().showLoadingDialog(mActivity, message));
    }

    @Override
    public void hideLoading() {

        runOnUiThread(() -> UiManager.getInstance().dismissLoadingDialog());
    }
}
